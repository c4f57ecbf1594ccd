package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.FavoriteInfoDao;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 收藏的类
 * 用于保存在本地的收藏数据
 */
@DatabaseTable(daoClass = FavoriteInfoDao.class, tableName = "FavoriteInfo")
public class FavoriteInfo extends SquareInfo {
}

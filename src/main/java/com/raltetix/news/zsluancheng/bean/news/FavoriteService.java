package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.FavoriteServiceDao;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 收藏服务的类，继承自News
 */
@DatabaseTable(daoClass = FavoriteServiceDao.class, tableName = "FavoriteService")
public class FavoriteService extends News {
}

package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 处理新闻的类
 */
@DatabaseTable(daoClass = DisposeNewsDao.class, tableName = "DisposeNews")
public class DisposeNewsContent extends BaseNewsContent {
}

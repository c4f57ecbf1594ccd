/*
 * Stores a favourited article in its own FavoriteNews table, reusing Article's fields and
 * accessors unchanged.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 收藏新闻的类，继承自Article
 */
@DatabaseTable(daoClass = FavoriteNewsDao.class, tableName = "FavoriteNews")
public class FavoriteNews extends Article {
	private static final long serialVersionUID = 1L;
}

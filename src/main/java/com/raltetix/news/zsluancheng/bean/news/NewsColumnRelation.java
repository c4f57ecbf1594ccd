/*
 * Join row that links a News article to a column id, stored by ORMLite in the NewsColumnRelation
 * table through NewsColumnRelationDao.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.NewsColumnRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsColumnRelationDao.class, tableName = "NewsColumnRelation")
public class NewsColumnRelation {

	@DatabaseField(generatedId = true)
	long Id;

	/**
	 * As a foreign field, only the News primary key, its string Id, is stored in the NewsId
	 * column. A relation loaded from the database therefore holds a News with just that Id filled
	 * in unless it is refreshed.
	 */
	@DatabaseField( foreign = true, columnName = "NewsId")
	private News News;

	@DatabaseField(canBeNull = false)
	private long ColumnId;


	public NewsColumnRelation() {
	}

	/**
	 * Id stays 0 until ORMLite generates it on insert.
	 */
	public NewsColumnRelation(News news, long columnId)
	{
		this.News = news;
		this.ColumnId = columnId;
	}

	public long getId() { return Id; }
	public void setId (long value) { this.Id = value; }

	public News getNews() { return News; }
	public void setNews(News news) {this.News = news;}

	public long getColumnId() { return ColumnId; }
	public void setColumnId (long value) { this.ColumnId = value; }
}

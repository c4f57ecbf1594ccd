/*
 * Records a parent-child link between news items as a row of the NewsRelation table. The child is
 * a foreign reference to a News row, and the parent is a plain string id.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.db.dao.NewsRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 表示数据间的关系表
 * 
 */
@DatabaseTable(daoClass = NewsRelationDao.class, tableName = "NewsRelation")
public class NewsRelation {
	// 自增长id
	@DatabaseField(generatedId = true)
	long Id;
	@DatabaseField(canBeNull = false)
	private String ParentNewsId;

	public NewsRelation() {

	}

	/**
	 * The child is saved by its id in the NewsId column, and an insert with a null parentId fails
	 * because that column is not nullable.
	 */
	public NewsRelation(News News, String parentId) {
		this.News = News;
		this.ParentNewsId = parentId;
	}

	// 外键映射到News表
	@DatabaseField(foreign = true, columnName = "NewsId")
	private News News;

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public News getNews() {
		return News;
	}

	public void setNews(News news) {
		News = news;
	}

	public String getParentNewsId() {
		return ParentNewsId;
	}

	public void setParentNewsId(String parentId) {
		this.ParentNewsId = parentId;
	}

}

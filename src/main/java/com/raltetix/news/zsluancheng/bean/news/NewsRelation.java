/*
 * Links a News row to the id of a parent news item in the NewsRelation table. The child is a
 * foreign reference, while the parent is only an id string that must not be null.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.NewsRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsRelationDao.class, tableName = "NewsRelation")
public class NewsRelation
{
	
	public NewsRelation()
	{	
	}
	
	public NewsRelation(News news,String parentNewsId){
		this.News = news;
		this.ParentNewsId = parentNewsId;
	}
	
	@DatabaseField(generatedId = true)
	long Id;
	
	public long getId()
	{
		return Id;
	}
	
	public void setId(long id)
	{
		Id = id;
	}
	
	/**
	 * Only the News object's id goes into the NewsId column; rows read back hold a News with just
	 * that id set unless it is refreshed.
	 */
	@DatabaseField(columnName = "NewsId",foreign=true)
	private News News;
	
	@DatabaseField(canBeNull = false)
	private String ParentNewsId;
	
	public String getParentNewsId(){
		return ParentNewsId;
	}
	
	public void setParentNewsId(String parentNewsId){
		this.ParentNewsId = parentNewsId;
	}

	public News getNews()
	{
		return News;
	}

	public void setNews(News news)
	{
		News = news;
	}
}

/*
 * Join row linking a stored NewsPhoto to a news item, kept in the NewsPhotoRelation table under
 * its own generated Id.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsPhotoRelationDao.class, tableName = "NewsPhotoRelation")
public class NewsPhotoRelation
{

	public NewsPhotoRelation()
	{
	}

	public NewsPhotoRelation(NewsPhoto photoEntity, String newsUid)
	{
		this.Photo = photoEntity;
		this.NewsId = newsUid;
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
	 * ORMLite keeps only the photo's Id in PhotoEntityID, so the photo must be saved first; an
	 * unsaved one has Id 0, and that 0 is what gets stored.
	 */
	@DatabaseField(columnName = "PhotoEntityID", foreign = true)
	private NewsPhoto Photo;

	@DatabaseField(canBeNull = false)
	private String NewsId;

	public String getNewsId()
	{
		return NewsId;
	}

	public void setNewsId(String newsId)
	{
		NewsId = newsId;
	}

	public NewsPhoto getPhoto()
	{
		return Photo;
	}

	public void setPhoto(NewsPhoto photoEntity)
	{
		this.Photo = photoEntity;
	}
}

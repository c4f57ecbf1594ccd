/*
 * Links a stored NewsPhoto to a news id as one row of the NewsPhotoRelation table, so a photo row
 * can be tied to news items by a string id.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.db.dao.NewsPhotoRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 表示数据间的关系表
 * 
 */
@DatabaseTable(daoClass = NewsPhotoRelationDao.class, tableName = "NewsPhotoRelation")
public class NewsPhotoRelation {
	// 自增长id
	@DatabaseField(generatedId = true)
	long Id;
	@DatabaseField(canBeNull = false)
	private String NewsId;

	public NewsPhotoRelation() {

	}

	/**
	 * ORMLite stores only the photo's id in PhotoEntityID, so a photo not yet inserted is linked
	 * as id 0.
	 */
	public NewsPhotoRelation(NewsPhoto Photo, String newsId) {
		this.Photo = Photo;
		this.NewsId = newsId;
	}

	// 外键映射到Photo表
	@DatabaseField(foreign = true, columnName = "PhotoEntityID")
	private NewsPhoto Photo;

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public NewsPhoto getPhoto() {
		return Photo;
	}

	public void setPhoto(NewsPhoto photo) {
		Photo = photo;
	}

}

/*
 * Records that a news item was read: its id is the NewsRead primary key, so each id is stored at
 * most once.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.NewsReadDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = NewsReadDao.class, tableName = "NewsRead")
public class NewsRead
{
	@DatabaseField(id = true)
	private String Id;

	public NewsRead(){
		
	}
	public NewsRead(String newsId)
	{
		Id = newsId;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}
}

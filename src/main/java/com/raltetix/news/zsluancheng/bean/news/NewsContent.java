/*
 * Detail record for one news item: it adds a stored favorite flag and a photo list to
 * BaseNewsContent, is filled from XML whose element is MobileNewsContentDto, and is saved by
 * ORMLite into the NewsDetail table through NewsDetailDao.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.NewsDetailDao;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("MobileNewsContentDto")
@DatabaseTable(daoClass = NewsDetailDao.class, tableName = "NewsDetail")
public class NewsContent extends BaseNewsContent implements Serializable
{

	private static final long serialVersionUID = 1922853532429924280L;

	@DatabaseField
	private boolean IsFavorite;

	/**
	 * There is no DatabaseField here, so this list is never written to or read from NewsDetail; it
	 * holds only what XML or setListMobilePhoto put in.
	 */
	private List<NewsPhoto> ListMobilePhoto;

	public boolean isIsFavorite()
	{
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite)
	{
		IsFavorite = isFavorite;
	}

	public List<NewsPhoto> getListMobilePhoto()
	{
		return ListMobilePhoto;
	}

	public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto)
	{
		ListMobilePhoto = listMobilePhoto;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}

/*
 * Maps one news detail to the NewsDetail table through its DAO and to XML elements aliased
 * MobileNewsContentDto. It adds a stored favorite flag and a photo list to the fields it inherits.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.db.dao.NewsDetailDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(daoClass = NewsDetailDao.class, tableName = "NewsDetail")
@XStreamAlias("MobileNewsContentDto")
public class NewsContent extends BaseNewsContent implements Serializable {

	private static final long serialVersionUID = 1922853532429924280L;

	// 是否已收藏
	@DatabaseField
	private boolean IsFavorite;
	/**
	 * This field has no DatabaseField annotation, so the ORM leaves the photo list out of the
	 * NewsDetail row.
	 */
	private List<NewsPhoto> ListMobilePhoto;

	public boolean isIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		IsFavorite = isFavorite;
	}

	public List<NewsPhoto> getListMobilePhoto() {
		return ListMobilePhoto;
	}

	public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
		ListMobilePhoto = listMobilePhoto;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

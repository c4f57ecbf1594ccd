/*
 * Carries a service article read from XML aliased MobileServiceContentDto and adds a photo list to
 * BaseNewsContent. Unlike the stored news detail type, it has no table annotation of its own.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.bean.news.BaseNewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 贴目內容
 * 
 */
@XStreamAlias("MobileServiceContentDto")
public class ServiceNewsContent extends BaseNewsContent {

	private static final long serialVersionUID = 1922853532429924280L;

	private List<NewsPhoto> ListMobilePhoto;

	public List<NewsPhoto> getListMobilePhoto() {
		return ListMobilePhoto;
	}

	public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
		ListMobilePhoto = listMobilePhoto;
	}
}

/*
 * Holds one list of Article objects behind a getter and setter; Java serialization of it succeeds
 * only if the list and each Article in it are serializable too.
 */
package com.raltetix.news.zsluancheng.bean.system;

import com.raltetix.news.zsluancheng.bean.news.Article;

import java.io.Serializable;
import java.util.List;

public class GuidArtResult implements Serializable{
	private List<Article> TouchArticleList;

	/**
	 * 引导页图片信息集合
	 * @return
	 */
	public List<Article> getTouchArticleList() {
		return TouchArticleList;
	}
	/**
	 *引导页图片信息集合
	 */
	public void setTouchArticleList(List<Article> touchArticleList) {
		TouchArticleList = touchArticleList;
	}
	

}

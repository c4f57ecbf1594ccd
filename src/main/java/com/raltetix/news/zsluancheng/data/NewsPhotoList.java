/*
 * Gives a concrete, serializable class name to a list of NewsPhoto items.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;

import java.util.ArrayList;

public class NewsPhotoList extends ArrayList<NewsPhoto> {

	private static final long serialVersionUID = 1L;

}

/*
 * Declares a cache store for ChannelItem entries: add one item, clear the feed table, and delete,
 * list, view or update rows picked by a where clause with positional arguments. The list and view
 * calls return rows as string maps.
 */
package com.raltetix.news.zsluancheng.channet;

import android.content.ContentValues;

import com.raltetix.news.zsluancheng.bean.news.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	public boolean addCache(ChannelItem Item);

	public void clearFeedTable();

	public boolean deleteCache(String strWere, String[] whereValue);

	public List<Map<String, String>> listCache(String selections,
			String[] selectionArgs);

	public Map<String, String> viewCache(String selections,
			String[] selectionArgs);

	public boolean updateCache(ContentValues Value, String strWere,
			String[] whereValue);

}

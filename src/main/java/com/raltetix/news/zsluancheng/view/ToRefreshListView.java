/*
 * A MyRefreshListView with pull-to-refresh turned off at construction, so touches never start a
 * refresh, while instantLoad can still show the header.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上拉加载更多的列表（由页面的滚动监听在底部加载下一页），即 MyRefreshListView 不带下拉刷新。
 */
public class ToRefreshListView extends MyRefreshListView {

	public ToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}
}

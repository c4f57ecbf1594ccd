/*
 * Opens the activity list page in the inherited web page by putting its address on the launch
 * intent.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;

/**
 * 城市玩乐：本报的活动列表网页（活动详情里可报名），由活动网页页面显示。
 */
public class CityPlayActivity extends WebActivity {
	private static final String PLAY_URL = "https://cmswebv38.raltetix.com/Activity/SignActivityList?NewsPaperGroupId=8646";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate, so the address is already on the intent when WebActivity's
		// onCreate runs.
		getIntent().putExtra("Url", AppConfig.rewrite(PLAY_URL));
		super.onCreate(savedInstanceState);
	}
}

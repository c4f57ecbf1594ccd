/*
 * Finds the item with the NEWS_ID extra in the list passed on the intent, shows its title and
 * issue time, and loads its HTML content address, passed through AppConfig.rewrite, into a web
 * view.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.News;

import java.util.List;

/**
 * 服务收藏里的文字新闻：在列表（NEWS_DATA_LIST）中找到 NEWS_ID 这条，显示标题并打开它的 H5 正文。
 */
public class ServiceNewsContentActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_news);
		String id = getIntent().getStringExtra("NEWS_ID");
		List<News> list = getIntent().getParcelableArrayListExtra("NEWS_DATA_LIST");
		for (News news : list) {
			// The comparison is called on each item's id, so every item in the list needs a
			// non-null id.
			if (news.getId().equals(id)) {
				((TextView) findViewById(R.id.push_title)).setText(news.getTitle());
				((TextView) findViewById(R.id.push_source)).setText(news.getIssueDateTime());
				((WebView) findViewById(R.id.push_content)).loadUrl(AppConfig.rewrite(news.getHtmlContentUrl()));
			}
		}
	}
}

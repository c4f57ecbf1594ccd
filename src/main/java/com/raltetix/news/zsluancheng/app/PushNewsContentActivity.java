/*
 * Shows a pushed news item carried whole on the intent: its title, a line with source and time,
 * and HTML built by body(), which subclasses override to add content.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;

/**
 * 推送新闻正文：显示推送带来的新闻（INTENT_PUSH_NEWS），来源地址为 INTENT_PUSH_URL。
 */
public class PushNewsContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_news);
		// The news object has to be on the intent; the line below shows "source  time", or only
		// the time when the source is empty.
		NewsContent news = (NewsContent) getIntent().getSerializableExtra("INTENT_PUSH_NEWS");
		((TextView) findViewById(R.id.push_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.push_source)).setText(TextUtils.isEmpty(news.getNewsSource())
				? news.getPublishDateTime() : news.getNewsSource() + "  " + news.getPublishDateTime());
		// Used as the base URL, so relative links and images in the HTML resolve against the
		// source page; an empty or missing value gives no base.
		String url = getIntent().getStringExtra("INTENT_PUSH_URL");
		((WebView) findViewById(R.id.push_content)).loadDataWithBaseURL(TextUtils.isEmpty(url) ? null : url,
				body(news), "text/html", "UTF-8", null);
	}

	/** 正文的 HTML */
	protected String body(NewsContent news) {
		// Null content gives an empty body.
		return news.getContent() == null ? "" : news.getContent();
	}
}

/*
 * Shows one news item the user published, read from the local store by the NEWS_ID extra, with its
 * title, publish time and HTML content.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;

import java.sql.SQLException;

/**
 * 我发布的新闻详情：从本地保存的发布记录中按 NEWS_ID 取出标题、时间和正文。
 */
public class PublishNewsDetailActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_news);
		try {
			// A null lookup result leaves the views as the layout defines them.
			DisposeNewsContent news = new DisposeNewsDao(getHelper()).queryForId(getIntent().getStringExtra("NEWS_ID"));
			if (news != null) {
				((TextView) findViewById(R.id.push_title)).setText(news.getTitle());
				((TextView) findViewById(R.id.push_source)).setText(news.getPublishDateTime());
				((WebView) findViewById(R.id.push_content)).loadDataWithBaseURL(null,
						news.getContent() == null ? "" : news.getContent(), "text/html", "UTF-8", null);
			}
		} catch (SQLException e) {
			// A database error is only printed, and the page stays empty.
			e.printStackTrace();
		}
	}
}

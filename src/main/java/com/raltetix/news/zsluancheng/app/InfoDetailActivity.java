/*
 * Finds one item by id in the list passed on the intent and shows its title, then its detail HTML
 * in a web view, with the image placed above the detail when there is one.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.SquareInfo;

import java.util.List;

/**
 * 同城信息详情：在列表（INTENT_INFO_DATA）中找到 INTENT_INFO_ID 这条，显示标题、图片和内容。
 */
public class InfoDetailActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_news);
		// String.valueOf turns the extra into text whatever its type, so it can be compared with
		// each idx by equals; a missing extra becomes "null".
		String id = String.valueOf(getIntent().getExtras().get("INTENT_INFO_ID"));
		List<SquareInfo> list = getIntent().getParcelableArrayListExtra("INTENT_INFO_DATA");
		for (SquareInfo info : list) {
			if (id.equals(info.getIdx())) {
				((TextView) findViewById(R.id.push_title)).setText(info.getTitle());
				StringBuilder html = new StringBuilder();
				// A missing or empty image adds no tag; otherwise the HTML starts with <p><img
				// width="100%" src="a.jpg"/></p>, followed by the detail.
				if (info.getImage() != null && info.getImage().length() > 0) {
					html.append("<p><img width=\"100%\" src=\"").append(info.getImage()).append("\"/></p>");
				}
				html.append(info.getDetail() == null ? "" : info.getDetail());
				((WebView) findViewById(R.id.push_content)).loadDataWithBaseURL(null, html.toString(), "text/html",
						"UTF-8", null);
			}
		}
	}
}

/*
 * Extends the pushed-news page by appending each photo at full width, with its caption, after the
 * text body.
 */
package com.raltetix.news.zsluancheng.app;

import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;

/**
 * 推送的图片新闻：正文之后依次显示各张图片及说明。
 */
public class PushPhotoNewsActivity extends PushNewsContentActivity {

	@Override
	protected String body(NewsContent news) {
		StringBuilder html = new StringBuilder(super.body(news));
		// With no photo list the text body is returned as it is; a null caption adds nothing after
		// the line break.
		if (news.getListMobilePhoto() != null) {
			for (NewsPhoto photo : news.getListMobilePhoto()) {
				html.append("<p><img width=\"100%\" src=\"").append(photo.getImageSrc()).append("\"/><br/>")
						.append(photo.getDescription() == null ? "" : photo.getDescription()).append("</p>");
			}
		}
		return html.toString();
	}
}

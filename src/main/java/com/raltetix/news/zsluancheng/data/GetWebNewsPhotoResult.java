/*
 * Two read-only strings: the image source, and the text from its alt or title.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 正文网页里一张图片（页面脚本 ImageJson 中的一项）。
 */
public class GetWebNewsPhotoResult {
	private String ImageSrc;
	private String ImageAltOrTitle;

	public String getImageSrc() {
		return ImageSrc;
	}

	public String getImageAltOrTitle() {
		return ImageAltOrTitle;
	}
}

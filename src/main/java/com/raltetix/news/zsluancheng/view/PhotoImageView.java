/*
 * An image view for one photo that fits the image, keeps its aspect ratio and is capped at the
 * given screen size.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图浏览里的一张图片：按屏幕大小等比缩放居中显示。
 */
public class PhotoImageView extends ImageView {

	public PhotoImageView(Context context, int screenWidth, int screenHeight) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setMaxWidth(screenWidth);
		setMaxHeight(screenHeight);
		// Adjusting view bounds is what makes the max width and height take effect.
		setAdjustViewBounds(true);
	}
}

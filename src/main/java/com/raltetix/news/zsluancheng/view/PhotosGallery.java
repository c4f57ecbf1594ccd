/*
 * A Gallery that holds screen dimensions set by its owner for laying out each photo, and turns any
 * fling into a single one-item step.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片新闻的大图浏览：一次滑动只翻一张，记住屏幕大小供每张图片排版。
 */
public class PhotosGallery extends Gallery {
	private int mScreenWidth;
	private int mScreenHeight;

	public PhotosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Passing a D-pad key instead of the fling moves exactly one item; a positive velocity
		// (finger moving right) steps to the previous item. Returning true consumes the fling.
		onKeyDown(velocityX > 0 ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}

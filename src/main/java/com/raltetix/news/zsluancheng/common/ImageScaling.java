/*
 * Scales a bitmap by the larger of the two screen ratios so that it covers the screen, then cuts a
 * centred, screen-sized window out of it.
 */
package com.raltetix.news.zsluancheng.common;

import android.graphics.Bitmap;

/**
 * 启动图按屏幕缩放：等比放大到铺满屏幕，再居中裁掉多出的部分。
 */
public class ImageScaling {

	public Bitmap getResizedBitmap(Bitmap bitmap, int screenWidth, int screenHeight, float density) {
		// Example: a 1000x1000 bitmap on a 1080x1920 screen gives scale 1.92, a 1920x1920 scaled
		// bitmap, and a crop starting at x 420, y 0.
		float scale = Math.max((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
		// Taking the max with the screen size stops rounding from leaving the scaled bitmap one
		// pixel short of the crop size, which createBitmap would reject.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(screenWidth, Math.round(bitmap.getWidth() * scale)),
				Math.max(screenHeight, Math.round(bitmap.getHeight() * scale)), true);
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - screenWidth) / 2, (scaled.getHeight() - screenHeight) / 2, screenWidth, screenHeight);
	}
}

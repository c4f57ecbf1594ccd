/*
 * ImageView that clips its drawing to the largest circle centred in the view.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像。
 */
public class CircleImage extends ImageView {
	private final Path mClip = new Path();

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// Rebuilt on every draw from the current size. A 200×120 view gives a circle centred at
		// (100, 60) with radius 60. Reusing one Path avoids an allocation per frame.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(mClip);
		super.onDraw(canvas);
	}
}

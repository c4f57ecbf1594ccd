/*
 * A frame layout with front, left and right child layouts, found by id after inflation. show()
 * makes at most one side visible, shifts the front by 80% of the width toward the exposed side and
 * brings that side to the top. onInterceptTouchEvent compares the horizontal distance between down
 * and up with a quarter of the width to switch layers, unless the gesture began on an ignored
 * view.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.raltetix.news.zsluancheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三层滑动布局：front_layout 在上，left_layout / right_layout 在下；横向滑动或调用 show*Layout 露出左右层。
 */
public class SlidingLayout extends FrameLayout {

	private View mLeft, mFront, mRight;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private float mDownX;
	private boolean mIgnoring;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Left and right may be missing, since the show and isShow methods check them for null;
		// show() needs the front layout.
		mLeft = findViewById(R.id.left_layout);
		mFront = findViewById(R.id.front_layout);
		mRight = findViewById(R.id.right_layout);
		showFrontLayout();
	}

	private void show(View side) {
		if (mLeft != null) mLeft.setVisibility(side == mLeft ? VISIBLE : INVISIBLE);
		if (mRight != null) mRight.setVisibility(side == mRight ? VISIBLE : INVISIBLE);
		// e.g. a 1080 px wide layout shifts the front by 864 px.
		int offset = side == null ? 0 : (int) (getWidth() * 0.8f);
		mFront.setTranslationX(side == mLeft ? offset : side == mRight ? -offset : 0);
		// bringToFront changes the child order, so the exposed side draws above the shifted front.
		if (side != null) side.bringToFront();
	}

	public void showFrontLayout() {
		show(null);
	}

	public void showLeftLayout() {
		show(mLeft);
	}

	public void showRightLayout() {
		show(mRight);
	}

	public boolean isLeftShow() {
		return mLeft != null && mLeft.getVisibility() == VISIBLE;
	}

	public boolean isRightShow() {
		return mRight != null && mRight.getVisibility() == VISIBLE;
	}

	public boolean isFrontShow() {
		return !isLeftShow() && !isRightShow();
	}

	/** 该控件内的横向滑动不切换层（如图片画廊） */
	public void addIgnoredView(View v) {
		mIgnoredViews.add(v);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mIgnoring = false;
			Rect rect = new Rect();
			for (View v : mIgnoredViews) {
				// Ignored views are matched in screen coordinates.
				if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					mIgnoring = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// The threshold uses integer division, e.g. 1080 gives 270. A swipe right closes the
			// right layer or opens the left one, and a swipe left closes the left layer or opens
			// the right one. Returning true intercepts the UP, so children receive a cancel
			// instead of a click.
			if (!mIgnoring && Math.abs(dx) > getWidth() / 4) {
				if (dx > 0) {
					if (isRightShow()) showFrontLayout(); else if (mLeft != null) showLeftLayout();
				} else {
					if (isLeftShow()) showFrontLayout(); else if (mRight != null) showRightLayout();
				}
				return true;
			}
			break;
		}
		return false;
	}
}

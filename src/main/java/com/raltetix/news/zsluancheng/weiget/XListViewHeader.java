/*
 * Pull-to-refresh header that shows an arrow, a hint text and a progress bar inside an inflated
 * container whose height is set from outside. The owner calls setVisiableHeight to reveal the
 * header and setState to switch between normal, ready and refreshing. setState compares the new
 * state with the stored one to pick which arrow rotation to play, so the stored state must only
 * change through it.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	/**
	 * Duration in milliseconds shared by both arrow rotations.
	 */
	private final int rotateDuration = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The container starts at height 0, so the header is collapsed until setVisiableHeight
		// grows it; bottom gravity keeps the content pinned to the lower edge while it is
		// revealed.
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// 初始化动画
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// Fill-after keeps the arrow turned to -180 degrees once the animation ends, until
		// rotateDownAnimation brings it back from -180 to 0.
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int s) {

		// A repeated call with the same state returns early, so a running arrow animation is not
		// restarted.
		if (s == state)
			return;

		if (s == STATE_REFRESHING) {
			// 显示进度
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// 显示箭头
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (s) {
		case STATE_NORMAL:

			// Only a ready-to-normal change rotates the arrow back; coming from refreshing, the
			// arrow was hidden without rotation, so its animation is just cleared.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.pull_down_for_refresh);
			break;

		case STATE_READY:

			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;

		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		// Stored only after the switch because the cases above read the previous state.
		state = s;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, e.g. -15 becomes 0, since a layout height below zero would
		// clash with the layout constants.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reports the laid-out height, which trails setVisiableHeight until the next layout pass.
		return container.getHeight();
	}

}

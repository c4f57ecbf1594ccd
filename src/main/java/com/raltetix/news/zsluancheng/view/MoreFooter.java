/*
 * A horizontal footer with a small spinner and a text label, switched between a loading state and
 * an idle state; it starts idle because the constructor calls reset().
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

/**
 * 列表底部“加载更多”：loading() 显示正在加载，reset() 恢复。
 */
public class MoreFooter extends LinearLayout {
	private final ProgressBar mProgress;
	private final TextView mText;

	public MoreFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 12 dp of vertical padding in pixels, e.g. 36 at density 3; the label gets half of it as
		// left spacing.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(pad / 2, 0, 0, 0);
		addView(mText);
		reset();
	}

	public void loading() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.dataining);
	}

	public void reset() {
		// GONE rather than INVISIBLE, so the idle label stays centred without keeping space for
		// the spinner.
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.more_load);
	}
}

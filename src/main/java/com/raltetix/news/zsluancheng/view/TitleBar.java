package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回键，中间标题，右边按钮（默认隐藏，设置文字后显示）。
 */
public class TitleBar extends RelativeLayout {

	private ImageButton mBack;
	private TextView mTitle;
	private Button mButton;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBack = new ImageButton(context);
		mBack.setImageResource(android.R.drawable.ic_media_previous);
		mBack.setBackgroundColor(0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(mBack, lp);
		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(mTitle, lp);
		mButton = new Button(context);
		mButton.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(mButton, lp);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/** 可点击的标题（如切换城市） */
	public void setClickableTitle(String title, OnClickListener listener) {
		mTitle.setText(title);
		mTitle.setOnClickListener(listener);
	}

	public void setOnBackClickListener(OnClickListener listener) {
		mBack.setOnClickListener(listener);
	}

	public void setButtonText(String text) {
		mButton.setText(text);
		mButton.setVisibility(View.VISIBLE);
	}

	public void setButtonHided() {
		mButton.setVisibility(View.GONE);
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		mButton.setOnClickListener(listener);
	}
}

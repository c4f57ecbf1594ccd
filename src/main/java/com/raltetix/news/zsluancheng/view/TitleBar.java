/*
 * A horizontal bar built in code: a back icon, a centred title and a right-hand button. Click
 * listeners are attached to each view through OnSingleClickListener, and the other setters only
 * change text.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 标题栏：左边返回，中间标题，右边一个按钮。
 */
public class TitleBar extends LinearLayout {
	private final ImageView mBack;
	private final TextView mTitle;
	private final Button mButton;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		mBack = new ImageView(context);
		mBack.setImageResource(R.drawable.back_image);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		// The single-argument setTextSize uses sp, so 18 scales with the user's font setting.
		mTitle.setTextSize(18);
		mButton = new Button(context);
		addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1 lets the title fill all the space between the icon and the
		// button.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setButtonText(String text) {
		mButton.setText(text);
	}

	public void setOnBackClickListener(OnSingleClickListener listener) {
		mBack.setOnClickListener(listener);
	}

	public void setOnButtonClickListener(OnSingleClickListener listener) {
		mButton.setOnClickListener(listener);
	}
}

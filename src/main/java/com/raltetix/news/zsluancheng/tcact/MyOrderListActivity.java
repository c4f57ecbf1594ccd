/*
 * Hosts four order-list screens as tabs and drives them from four custom buttons rather than the
 * tab widget's own indicators. onCreate adds the tabs in a fixed order and then calls
 * InitTextView, which gives each button a MyOnClickListener carrying that tab's index. A click
 * switches the TabHost to that index, records it in currIndex and currentView, and calls textColor
 * so that only the chosen button looks selected. The back image finishes the activity.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrderListActivity extends TabActivity {
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private List<View> listViews; // Tab页面列表
	private TextView bar_name;
	private Button first_bu;
	private Button second_bu;
	private Button third_bu;
	private Button fourth;
	private TabHost myTabHost;
	private LocalActivityManager manager = null;
	
	private int offset = 0;
	private int currIndex = 0;// 当前页卡编号
	private final Context context = this;
	private int one;
	private int two;
	private int three;
	private int[] skewing;
	private boolean flag = false;
	private static int maxTabIndex = 3;
	private int currentTabID;
	private int tabPointerW;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderlist);
		// The layout set just above must contain the TabHost that TabActivity looks up. Tabs are
		// added in order, so their indices 0 to 3 match the indices given to the listeners in
		// InitTextView.
		myTabHost = getTabHost();
		
		// Every indicator is an empty string, so the four buttons act as the visible tab bar.
		myTabHost.addTab(myTabHost.newTabSpec("AllOrderList").setIndicator("")
				.setContent(new Intent(this, AllOrderList.class)));
		myTabHost.addTab(myTabHost.newTabSpec("WeiFuActivity").setIndicator("")
				.setContent(new Intent(this, WeiFuActivity.class)));
		myTabHost.addTab(myTabHost.newTabSpec("NoUseActivity").setIndicator("")
				.setContent(new Intent(this, NoUseActivity.class)));
		myTabHost.addTab(myTabHost.newTabSpec("NoCommentActivity").setIndicator("")
				.setContent(new Intent(this, NoCommentActivity.class)));

		// Created in single mode and given the saved state so that it is restored along with the
		// activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// Runs after the tabs exist, because the listeners it installs call setCurrentTab on them.
		InitTextView();// 初始化顶部导航
	}

	// 设置顶部导航逻辑
	private void InitTextView() {
		ImageView back = (ImageView) findViewById(R.id.order_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		first_bu = (Button) findViewById(R.id.button_shangquan);
		second_bu = (Button) findViewById(R.id.bu_nopayment);
		third_bu = (Button) findViewById(R.id.button_nouse);
		fourth = (Button) findViewById(R.id.button_talkabout);
		// The first tab added is the current one when the screen opens, so index 0 is styled as
		// selected to match it.
		textColor(0);
		first_bu.setOnClickListener(new MyOnClickListener(0));
		second_bu.setOnClickListener(new MyOnClickListener(1));
		third_bu.setOnClickListener(new MyOnClickListener(2));
		fourth.setOnClickListener(new MyOnClickListener(3));

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		private Animation animation = null;

		public void onClick(View v) {
			// Switches the hosted activity first, then stores the same index in both selection
			// fields before restyling.
			myTabHost.setCurrentTab(index);
			currIndex = index;
			currentView = index;
			textColor(index);

		}
	}
	/**
	 * 循环改变字体颜色
	 * 
	 * @param index
	 */
	@SuppressLint("ResourceAsColor")
	private void textColor(int index) {
		switch (index) {
		case 0:
			first_bu.setBackgroundResource(R.drawable.shop_left_h);
			first_bu.setTextColor(0xffffffff);
			second_bu.setBackgroundResource(R.drawable.shop_center);
			second_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			third_bu.setBackgroundResource(R.drawable.shop_center);
			third_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			// Unlike the other buttons, the fourth uses a selector drawable as its unselected
			// background.
			fourth.setBackgroundResource(R.drawable.shop_right_selector);
			fourth.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			break;
		case 1:
			first_bu.setBackgroundResource(R.drawable.shop_left);
			first_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			second_bu.setBackgroundResource(R.drawable.shop_center_h);
			second_bu.setTextColor(0xffffffff);
			third_bu.setBackgroundResource(R.drawable.shop_center);
			third_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			fourth.setBackgroundResource(R.drawable.shop_right_selector);
			fourth.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			break;
		case 2:
			first_bu.setBackgroundResource(R.drawable.shop_left);
			first_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			second_bu.setBackgroundResource(R.drawable.shop_center);
			second_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			third_bu.setBackgroundResource(R.drawable.shop_center_h);
			third_bu.setTextColor(0xffffffff);
			fourth.setBackgroundResource(R.drawable.shop_right_selector);
			fourth.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			break;
		case 3:
			first_bu.setBackgroundResource(R.drawable.shop_left);
			first_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			second_bu.setBackgroundResource(R.drawable.shop_center);
			second_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));

			third_bu.setBackgroundResource(R.drawable.shop_center);
			third_bu.setTextColor(getResources().getColor(
					R.color.shop_textcolor_selector));
			fourth.setBackgroundResource(R.drawable.shop_right_h);
			fourth.setTextColor(0xffffffff);
			break;

		default:
			break;
		}

	}

	private void tabMove() {

	}

	/**
	 * Starts at 0 to match the initially shown tab and is overwritten on every button click.
	 */
	int currentView = 0;

}

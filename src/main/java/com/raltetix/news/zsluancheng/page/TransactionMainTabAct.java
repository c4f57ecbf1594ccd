/*
 * Hosts the main screen as a five-tab TabHost, where each tab runs its own activity and a custom
 * bottom bar of icon-and-label buttons drives the tab changes. onCreate builds the tab intents,
 * adds the tabs, then looks up the bottom-bar views, and it must keep that order because the
 * tab-change listener styles those views. A button click stores a tab index on the application
 * object and switches to that tab. Each tab change resets every button's style, then highlights
 * the current one. Back must be pressed twice within two seconds to exit.
 */
package com.raltetix.news.zsluancheng.page;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.test.ReTaoChengAct;

import java.lang.reflect.Field;

@SuppressLint({ "ParserError", "ParserError" })
public class TransactionMainTabAct extends TabActivity {

	/** 上一次返回键时刻记录 */
	private long exitTime = 0;

	private TabHost tabHost;  //实质为一个FrameLayout控件，与Activity相关联
	private AheadNews2Application myApp;


	Field mBottomLeftStrip;// 分割线
	Field mBottomRightStrip;// 分割线

	private LinearLayout home_bottom; // 底部
	/** 底部按钮 **/
	public static LinearLayout mBut0;

	public static LinearLayout mBut1;

	public static LinearLayout mBut2;

	public static LinearLayout mBut3;

	public static LinearLayout mBut4;
	
	public static LinearLayout mBut5;

	
	/** 底部六个图标 **/
	public static ImageView mIv0;

	public static ImageView mIv1;

	public static ImageView mIv2;

	public static ImageView mIv3;

	public static ImageView mIv4;
		
	public static ImageView mIv5;

	
	/** 底部六个文字 **/
	public static TextView mTv0;

	public static TextView mTv1;

	public static TextView mTv2;

	public static TextView mTv3;

	public static TextView mTv4;
	
	public static TextView mTv5;

	private TabWidget tabWidget;
	private Intent mBorrowIntent;// 新闻
	private Intent mInvestIntent;// 服务
	private Intent mAccountIntent;// 淘城
	private Intent mMoneyIntent;
	private Intent mNoticeIntent;
	private Intent mFourthIntent;
	private Intent mFivethIntent;

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(-1, -1);
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tabmain);
		home_bottom = (LinearLayout) findViewById(R.id.home_bottom);
		// Alpha is on a 0–255 scale, so 50 leaves the bottom bar background about one-fifth
		// opaque.
		home_bottom.getBackground().setAlpha(50);

		// The application object carries the login flag read below, and setupIntent and the click
		// listener store the TabHost and the selected index on it.
		this.myApp = (AheadNews2Application) this.getApplication();

		// The order matters: setupIntent needs the intents, and prepareView must fill the static
		// views before any setCurrentTab call below, because a tab change runs the listener that
		// styles them.
		prepareIntent();
		setupIntent();
		prepareView();

		// Adding the first tab already made tab 0 current, so setCurrentTab(0) fires no change
		// event and the highlight has to be applied by hand here; switching to tab 2 does fire the
		// listener.
		if (!this.myApp.isLogin) {
			tabHost.setCurrentTab(0);
			mIv0.setBackgroundResource(R.drawable.lifeimgselfirst);
			mTv0.setTextColor(getResources().getColor(R.color.orange));
			mTv1.setTextColor(getResources().getColorStateList(
	                R.color.transaction_maintab_tv_color_style));
			mTv3.setTextColor(getResources().getColorStateList(
	                R.color.transaction_maintab_tv_color_style));
		} else {
			tabHost.setCurrentTab(2);
			mTv3.setTextColor(getResources().getColor(R.color.orange));
			
		}

	}

	/***
	 * 准备Intent
	 * 
	 */
	private void prepareIntent() {

		// Tab positions follow the addTab order in setupIntent: mBorrowIntent becomes tab 0,
		// mInvestIntent tab 1, mAccountIntent tab 2, mFourthIntent tab 3 and mFivethIntent tab 4.
		mBorrowIntent = new Intent(this, SecondtabActivity.class); // 新闻

		mInvestIntent = new Intent(this, FirsttabActivity.class); // 服务

		mAccountIntent = new Intent(this, ReTaoChengAct.class); // 淘城

		mFourthIntent = new Intent(this, FourthActivity.class); // 发现

		mFivethIntent = new Intent(this, FiveActivity.class); // 我的
	}

	/**
	 * 设置Tab
	 * 
	 */
	private void setupIntent() {
		this.tabHost = this.getTabHost();
		// Shares the host through the application object.
		myApp.mainTab = tabHost;
		TabHost localTabHost = this.tabHost;

		localTabHost.setup();
		TabHost.TabSpec localTabSpec0 = tabHost
				.newTabSpec("新闻")
				.setIndicator(
						"新闻")
				.setContent(this.mBorrowIntent);

		TabHost.TabSpec localTabSpec1 = tabHost.newTabSpec("服务")
				.setIndicator("服务")
				.setContent(this.mInvestIntent);

		TabHost.TabSpec localTabSpec3 = tabHost.newTabSpec("淘城")
				.setIndicator("淘城")
				.setContent(this.mAccountIntent);

		TabHost.TabSpec localTabSpec4 = tabHost.newTabSpec("发现")
				.setIndicator("发现")

				.setContent(this.mFourthIntent);
		TabHost.TabSpec localTabSpec5 = tabHost.newTabSpec("我的")
				.setIndicator("我的")

				.setContent(this.mFivethIntent);
		// Tab indices follow this add order, 0 to 4; the first addTab also makes tab 0 current
		// before the listener is attached, so no change event fires for it.
		tabHost.addTab(localTabSpec0);
		tabHost.addTab(localTabSpec1);
		tabHost.addTab(localTabSpec3);
		tabHost.addTab(localTabSpec4);
		tabHost.addTab(localTabSpec5);

		this.tabHost
				.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

					// The callback gets the new tab's tag, but styling goes by the current index
					// instead. Every button is first set back to its default selector drawable and
					// color list, and then the button for the current index gets its selected
					// drawable and orange text.
					@Override
					public void onTabChanged(String tabId) {
					
						//重置所有按钮颜色
						mIv0.setBackgroundResource(R.drawable.btn_tab0_style);
						mTv0.setTextColor(getResources()
				                .getColorStateList(
				                R.color.transaction_maintab_tv_color_style));
				        
						mIv1.setBackgroundResource(R.drawable.btn_tab1_style);
						mTv1.setTextColor(getResources()
				                .getColorStateList(
				                R.color.transaction_maintab_tv_color_style));
				        
						mIv3.setBackgroundResource(R.drawable.btn_tab3_style);
						mTv3.setTextColor(getResources()
				                .getColorStateList(
				                R.color.transaction_maintab_tv_color_style));
				        
						mIv4.setBackgroundResource(R.drawable.btn_tab4_style);
						mTv4.setTextColor(getResources()
				                .getColorStateList(
				                R.color.transaction_maintab_tv_color_style));
				        
						mIv5.setBackgroundResource(R.drawable.btn_tab5_style);
						mTv5.setTextColor(getResources()
				                .getColorStateList(
				                R.color.transaction_maintab_tv_color_style));
				        
						
						//设置当前tab的样式
						switch (tabHost.getCurrentTab()) {
						case 0:
							mIv0.setBackgroundResource(R.drawable.lifeimgselfirst);
							mTv0.setTextColor(getResources().getColor(R.color.orange));
							break;
						case 1:
							mIv1.setBackgroundResource(R.drawable.localimgsel);
							mTv1.setTextColor(getResources().getColor(R.color.orange));
							break;

						// Index 2 maps to the views numbered 3, and indices 3 and 4 map to the
						// views numbered 4 and 5, matching the button ids handled in MyListener.
						case 2:
							mIv3.setBackgroundResource(R.drawable.myimgsel);
							mTv3.setTextColor(getResources().getColor(R.color.orange));
							break;

						case 3:
							mIv4.setBackgroundResource(R.drawable.newimgselpres);
							mTv4.setTextColor(getResources().getColor(R.color.orange));
							break;
							
						case 4:
							mIv5.setBackgroundResource(R.drawable.shopimgsel);
							mTv5.setTextColor(getResources().getColor(R.color.orange));
							break;
						}
				
					}
				});

	}

	/***
	 * 设置底部按钮
	 * 
	 */
	private void prepareView() {
		// Fills the static view fields, so each new instance of this activity overwrites what an
		// earlier one stored.
		mBut0 = (LinearLayout) findViewById(R.id.main_tab0);
		mIv0 = (ImageView) findViewById(R.id.transaction_main_tab0_iv);
		mTv0 = (TextView) findViewById(R.id.transaction_main_tab0_tv);

		mBut1 = (LinearLayout) findViewById(R.id.main_tab1);
		mIv1 = (ImageView) findViewById(R.id.transaction_main_tab1_iv);
		mTv1 = (TextView) findViewById(R.id.transaction_main_tab1_tv);

		mBut3 = (LinearLayout) findViewById(R.id.main_tab3);
		mIv3 = (ImageView) findViewById(R.id.transaction_main_tab3_iv);
		mTv3 = (TextView) findViewById(R.id.transaction_main_tab3_tv);

		mBut4 = (LinearLayout) findViewById(R.id.main_tabf);
		mIv4 = (ImageView) findViewById(R.id.transaction_main_tab4);
		mTv4 = (TextView) findViewById(R.id.transaction_main_tv4);
		
		
		mBut5 = (LinearLayout) findViewById(R.id.main_tabv);
		mIv5 = (ImageView) findViewById(R.id.transaction_main_iv5);
		mTv5 = (TextView) findViewById(R.id.transaction_main_tv5);
		
		// One listener serves all five buttons and tells them apart by view id.
		MyListener myListener = new MyListener();
		mBut0.setOnClickListener(myListener);
		mBut1.setOnClickListener(myListener);

		mBut3.setOnClickListener(myListener);
		mBut4.setOnClickListener(myListener);
		
		mBut5.setOnClickListener(myListener);

	}

	/***
	 * 键盘监听事件
	 * 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only back-key down events are handled here; every other key event, including the back
		// key's up event, goes through the normal dispatch.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK
				|| event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(event);
		}
		// Example: with exitTime 0, a press at 10000 ms is more than 2000 ms later, so the toast
		// shows and exitTime becomes 10000; a second press at 11500 ms is only 1500 ms later and
		// exits. The 0 passed to makeText is Toast.LENGTH_SHORT.
		if (System.currentTimeMillis() - this.exitTime > 2000L) {
			Toast.makeText(getApplicationContext(), R.string.warn_exit_msg,
					0).show();
			this.exitTime = System.currentTimeMillis();
		} else {
			// After finishing the activity, System.exit then ends the whole process.
			finish();

			System.exit(0);
		}
		// Returning true consumes the back press, so the default handling does not also finish the
		// activity.
		return true;

	}

	/***
	 * 控件点击事件类
	 * 
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An id outside these five cases leaves tabHostId at its previous value, so the tab
			// stored last is selected again.
			switch (v.getId()) {
			case R.id.main_tab0:
				myApp.tabHostId = 0;
				break;
			case R.id.main_tab1:
				myApp.tabHostId = 1;
				break;
			case R.id.main_tab3:
				myApp.tabHostId = 2;
				break;
			case R.id.main_tabf:
				myApp.tabHostId = 3;
				break;
			case R.id.main_tabv:
				myApp.tabHostId = 4;
				break;
				
			}
			// Selecting the tab already shown fires no change event, so the styling stays as it
			// is.
			tabHost.setCurrentTab(myApp.tabHostId);
		}
	}

}

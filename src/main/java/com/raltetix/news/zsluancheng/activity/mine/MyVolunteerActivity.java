/*
 * Shows three fragment pages of the user's volunteer records behind three text tabs, with an
 * underline image that slides under the chosen tab. initViewPager builds the fragments and adapter
 * and wires the tabs, then initIndicator measures the screen to place the underline and fill
 * tabOffsets. A tab tap animates the underline from the current tab's offset to the new one and
 * calls selectTab, which switches the page and recolours the tab texts.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerParticipateFragment;
import com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerSeekhelpFragment;
import com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerShcFragment;
import com.raltetix.news.zsluancheng.weiget.ViewPagerNoScroll;

import java.util.ArrayList;

public class MyVolunteerActivity extends BaseNewActivity implements View.OnClickListener {
	/**
	 * 顶部
	 */
	private FrameLayout titleBar;
	/**
	 * tab页游标
	 */
	private ImageView tabPointer;
	/**
	 * 三个页签文字
	 */
	private TextView collectionTab,participateTab,seekHelpTab;
	/**
	 * 三个页卡
	 */
	private ViewPagerNoScroll viewPager;
	/**
	 * 游标显示动画
	 */
	private int lineWidth, tabSpacing, offset2, offset3;
	/**
	 * 游标在各页卡的位置
	 */
	private int[] tabOffsets;
	/**
	 * Tab the underline currently sits under; the next animation starts from its offset.
	 */
	private int currentTab = 0;

	private int beginOffset = 0;

	/**
	 * 碎片list
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private ArrayList<String> titles = new ArrayList<>();

	/**
	 * 下面三页切换的动画类
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;
		private Animation slideAnimation = null;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Offsets are relative to the start position set by the image matrix, so tab 0 is 0;
			// e.g. going from tab 0 to tab 2 with a 360-pixel slot moves from 0 to 720.
			slideAnimation = new TranslateAnimation(tabOffsets[currentTab],tabOffsets[index], 0, 0);
			currentTab = index;
			// Keeps the underline at its end position after the 300 ms animation instead of
			// snapping back.
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(300);
			tabPointer.startAnimation(slideAnimation);
			selectTab(index);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_volunteer);
		initStatueBarColor(R.id.top_view, themeColor, false);
		initViews();
	}

	private void initViews() {
		// 初始化View
		viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
		titleBar = (FrameLayout)findViewById(R.id.title_bg);
		ImageView back = (ImageView) findViewById(R.id.co_mylog);
		collectionTab = (TextView) findViewById(R.id.id_collection);
		participateTab = (TextView) findViewById(R.id.tv_participate_in);
		seekHelpTab = (TextView) findViewById(R.id.tv_seekhelp_in);
		back.setOnClickListener(this);
		// 初始化动画导航图片
		initViewPager();
		initIndicator();
	}

	private void initViewPager() {
		// Colours the first tab as selected before any tap.
		selectTab(0);
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		collectionTab.setOnClickListener(new TabClickListener(0));
		participateTab.setOnClickListener(new TabClickListener(1));
		seekHelpTab.setOnClickListener(new TabClickListener(2));
		titles.add(getString(R.string.shc));
		titles.add(getString(R.string.volunteer_participate_in));
		titles.add(getString(R.string.volunteer_seekhelp));
		fragments.add(new VolunteerShcFragment());
		fragments.add(new VolunteerParticipateFragment());
		fragments.add(new VolunteerSeekhelpFragment());
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) { }

			// 当当前页面被滑动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab text colours in step when the page changes.
				selectTab(arg0);
			}
		});
	}

	private void initIndicator() {
		tabPointer = (ImageView) findViewById(R.id.tabPointerId);
		tabPointer.setColorFilter(Color.parseColor(themeColor));
		Bitmap beginBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_line);
		lineWidth = beginBitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the underline within the first third of the screen; e.g. a 1080-pixel-wide
		// screen and a 60-pixel image give (360 - 60) / 2 = 150.
		beginOffset = (dm.widthPixels / 3 - lineWidth) / 2 + 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(beginOffset, 0);
		tabPointer.setImageMatrix(matrix);
		// One slot spans both margins plus the line, a third of the screen up to integer rounding;
		// with the numbers above, 150 * 2 + 60 = 360, so tabOffsets is {0, 360, 720, 1080}.
		tabSpacing = beginOffset * 2 + lineWidth;
		offset2 = tabSpacing * 2;
		offset3 = tabSpacing * 3;
		tabOffsets = new int[]{0, tabSpacing, offset2, offset3};
	}

	/**
	 * 切换页卡并改变文字颜色
	 */
	@SuppressLint("ResourceAsColor")
	private void selectTab(int index) {
		// Indices 0 to 2 follow the order the fragments were added; any other index leaves the tab
		// colours unchanged.
		viewPager.setCurrentItem(index);
		switch (index) {
			case 0:
				collectionTab.setTextColor(Color.parseColor(themeColor));
				participateTab.setTextColor(getResources().getColor(R.color.color_323232));
				seekHelpTab.setTextColor(getResources().getColor(R.color.color_323232));
				break;
			case 1:
				collectionTab.setTextColor(getResources().getColor(R.color.color_323232));
				seekHelpTab.setTextColor(getResources().getColor(R.color.color_323232));
				participateTab.setTextColor(Color.parseColor(themeColor));
				break;
			case 2:
				collectionTab.setTextColor(getResources().getColor(R.color.color_323232));
				participateTab.setTextColor(getResources().getColor(R.color.color_323232));
				seekHelpTab.setTextColor(Color.parseColor(themeColor));
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; it closes the screen.
		switch (v.getId()) {
			case R.id.co_mylog:
				finish();
				break;
		}
	}
}

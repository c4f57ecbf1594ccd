/*
 * Shows two news lists in a ViewPager under a SegmentTabLayout. FragmentFactory builds the pages
 * for ids "17" and "10", each paired with a localized title. Picking a tab moves the pager, and
 * swiping the pager moves the tab, so the two stay in step. Leaving by the back key or the back
 * button sets result code 123 before finishing.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.fragment.factory.FragmentFactory;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class YanBianZSTActivity extends BaseActivity {

	private TextView backButton;
	private ViewPager mViewPager;
	private SegmentTabLayout tabLayout;
	ArrayList<Fragment> mFragments;
	ArrayList<String> titles;
	@Override
	public void onBackPressed() {
		// Both ways out set 123, so the caller sees the same result however the user leaves.
		setResult(123);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanbian_zst);
		// themeColor comes from BaseActivity and colors the status bar, the title bar and the
		// selected tab text.
		initStatueBarColor(R.id.title_bg, themeColor, false);
		FrameLayout titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		backButton=(TextView)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(123);
				finish();
			}
		});
		tabLayout = (SegmentTabLayout) findViewById(R.id.tablayout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mFragments = new ArrayList<>();
		// The fragments list and the titles list are paired by index, so adding a page means
		// adding to both in the same order.
		mFragments.add(FragmentFactory.newInstance("17"));
		mFragments.add(FragmentFactory.newInstance("10"));
		titles = new ArrayList<>();
		titles.add(getString(R.string.zw_pulic));
		titles.add(getString(R.string.micro_blog));
		TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments, titles);
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 keeps both pages alive when switching.
		mViewPager.setOffscreenPageLimit(2);
		// The tab labels come from the same titles list the adapter gets, so tab i matches page i.
		tabLayout.setTabData(titles.toArray(new String[titles.size()]));
		tabLayout.setTextSelectColor(Color.parseColor(themeColor));
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		// Feeds pager swipes back to the tab strip; the tab listener above handles the other
		// direction.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

}

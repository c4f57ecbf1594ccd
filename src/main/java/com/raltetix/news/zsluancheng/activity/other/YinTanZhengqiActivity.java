/*
 * Shows three news channels as a strip of icon tabs above a ViewPager of NewsListFragment pages.
 * refreshTabs fills three parallel lists (titles, icons and channel ids) from static arrays. It
 * then builds one rounded TextView tab per entry and one fragment per channel, passing each
 * fragment its channel id and the theme color. Selecting a page recolors the tabs and scrolls the
 * strip so the chosen tab sits near the middle. Tapping a tab recolors the strip and moves the
 * pager. onActivityResult rebuilds everything when a given request and result code pair comes
 * back.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.fragment.news.NewsListFragment;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.weiget.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class YinTanZhengqiActivity extends BaseActivity {
	private static final String TAG = "YinTanZhengqiActivity";

	// 额外的频道和唯一标志
	private static final String[] channelIds = { "17", "10", "16" };

	/**
	 * channelIdList, iconList and titleList are parallel and indexed by tab position; loadTitles
	 * rebuilds all three together.
	 */
	private ArrayList<String>	channelIdList	= new ArrayList<String>();
	private ArrayList<Integer>	iconList		= new ArrayList<Integer>();

	/**
	 * Replaced in onCreate by localized strings. Because it is static, all instances share it. It
	 * must keep the same length as icons and channelIds, since loadTitles indexes all three by
	 * titles.length.
	 */
	private static String[]	titles	= { "政  务", "商  务", "政商通" };
	private static final int[]		icons		= { R.mipmap.zhengwu,R.mipmap.shangwu,R.mipmap.zhengshang };
	// 布局变量定义
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView	mColumnHorizontalScrollView;
	private LinearLayout				mRadioGroup_content;
	/** 布局位置层 */
	private LinearLayout				ll_more_columns;
	private RelativeLayout				rl_column;

	private ArrayList<String>			titleList			= new ArrayList<String>();

	private ImageView					listButton;

	/** 选中的button和viewpager位置 */
	private int							currentIndex	= 0;

	private ArrayList<Fragment>			fragments;

	private ViewPager mViewPager;

	// 当前选择的栏目
	private Fragment					mContent;

	private ImageView					shade_left;
	private ImageView					shade_right;
	int									tabCount			= 0;
	private ClassifyDao					classifyDao;

	private ClassifyList				classifyList		= new ClassifyList();

	private int							screenWidth			= 0;

	private int							columnWidth			= 0;

	private TabPagerAdapter mViewPagerAdapter;
	private FrameLayout titleBg;
	/**
	 * onActivityResult rebuilds the tabs only when this request code comes back with
	 * CHANNELRESULT.
	 */
	public static final int CHANNELREQUEST= 1;

	public static final int CHANNELRESULT = 10;
	private TextView tempTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yintanzhenqi_activity);
		// Must run before initViews, which reaches loadTitles through refreshTabs.
		titles = new String[] { getString(R.string.zw), getString(R.string.business),
				getString(R.string.zheng_shang_tong) };
		fragments = new ArrayList<Fragment>();
		screenWidth = ScreenUtil3.getScreenWidth(this);
		// screenWidth is read later by the scroll strip setup and by selectTab's centering, so it
		// is set before initViews.
		columnWidth = screenWidth / 5;
		initStatueBarColor(R.id.top_view, themeColor, false); // 改变状态栏颜色
		initViews();

	}

	/** 初始化视图 */
	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);

		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);

		// list列表所在的布局
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);

		listButton = (ImageView) findViewById(R.id.listsr);
		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Viewpager
		mViewPager = (ViewPager) findViewById(R.id.fViewPager);
		ImageView button_more_columns = (ImageView) findViewById(R.id.button_more_columns);

		button_more_columns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the stored adapter reference; the ViewPager keeps the adapter
				// setupPager gave it.
				mViewPagerAdapter = null;
			}
		});
		refreshTabs();
	}



	/**
	 * loadTitles must run first because the other two steps index the lists it fills.
	 */
	private void refreshTabs() {
		loadTitles();
		buildTabViews();
		setupPager();
	}

	private void buildTabViews() {
		// Emptying the strip and scrolling it to the start keep a rebuild from appending a second
		// set of tabs.
		mRadioGroup_content.removeAllViews();

		mColumnHorizontalScrollView.scrollTo(0, 0);
		mColumnHorizontalScrollView.setParam(this,screenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);

		LinearLayout.LayoutParams params;
		for (int i = 0; i < titleList.size(); i++) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins, padding and corner radius below are raw pixels, not dp; only the icon
			// padding is converted with dip2px.
			params.leftMargin = 5;
			params.rightMargin = 5;
			tempTextView = new TextView(this);
			tempTextView.setTextAppearance(this, R.style.common_view_item);

			GradientDrawable gd = new GradientDrawable();
			// 设置背景圆角
			gd.setCornerRadius(5);
			tempTextView.setBackgroundDrawable(gd);
			// 设置文字图片
			Drawable drawable = getResources().getDrawable(iconList.get(i));
			// 设置图片大小
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// 设置图片位置
			tempTextView.setCompoundDrawables(drawable, null, null, null);
			tempTextView.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5));

			tempTextView.getPaint().setFakeBoldText(true);// 字体加粗// 文字居中对齐
			tempTextView.setGravity(Gravity.CENTER);

			tempTextView.setPadding(8, 5, 10, 5);
			// Each tab's id and child index equal its page position.
			tempTextView.setId(i);
			tempTextView.setTextSize(14);
			tempTextView.setText(titleList.get(i));
			tempTextView.setTextColor(Color.parseColor(themeColor));

			// The first tab starts highlighted (white background, theme text) to match the pager,
			// which opens on page 0.
			if (i == 0) {
				gd.setColor(Color.WHITE);
				tempTextView.setTextColor(Color.parseColor(themeColor));
			} else {

				gd.setColor(Color.parseColor(themeColor));
				tempTextView.setTextColor(getResources().getColorStateList(R.color.color_ffffff));
			}
			tempTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The inner i shadows the outer one and walks the children; the index where
					// the child is the tapped view becomes the page to show.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						// 设置背景颜色
						View localView = mRadioGroup_content.getChildAt(i);
						GradientDrawable gd = new GradientDrawable();
						gd.setCornerRadius(5);

						if (localView != v) {
							gd.setColor(Color.parseColor(themeColor));
							((TextView) localView).setTextColor(getResources().getColor(R.color.color_ffffff));
						} else {
							gd.setColor(Color.WHITE);
							((TextView) localView).setTextColor(Color.parseColor(themeColor));
							// When the page changes, onPageSelected then runs selectTab, which
							// recolors again and scrolls the strip.
							mViewPager.setCurrentItem(i);
						}
						localView.setBackgroundDrawable(gd);
					}
				}
			});
			// Inserting at index i keeps child positions aligned with pages.
			mRadioGroup_content.addView(tempTextView, i, params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置pager的适配器，数据源，刷新fragment等
	 */
	private void setupPager() {
		// 绑定viewpager，绑定适配器
		fragments.clear();
		// Each fragment gets its channel id under "EXTRA_ALBUM_INDEX" plus the theme color.
		for (int i = 0; i < titleList.size(); i++) {
			Bundle data = new Bundle();
			NewsListFragment nf = new NewsListFragment();
			data.putString("EXTRA_ALBUM_INDEX", channelIdList.get(i));
			data.putString("themeColor", themeColor);
			nf.setArguments(data);
			fragments.add(nf);
		}
		mViewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titleList);
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPager.setAdapter(mViewPagerAdapter);
		// setOnPageChangeListener replaces the previous listener instead of adding one, so
		// repeated refreshes do not stack listeners.
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setOffscreenPageLimit(2);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {


		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);

		}
	};

	@SuppressLint("NewApi")
	private void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		int columnWidth;
		int columnLeft = 0;
		int scrollPos = 0;

		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			tempTextView = (TextView) mRadioGroup_content.getChildAt(tab_postion);

			columnWidth = tempTextView.getMeasuredWidth();
			columnLeft = tempTextView.getLeft();
			scrollPos = columnLeft - (screenWidth / 2) + columnWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollPos,0);


		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			tempTextView = (TextView) mRadioGroup_content.getChildAt(j);

			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(5);

			if (j == tab_postion) {
				// 设置背景颜色
				gd.setColor(Color.WHITE);
				tempTextView.setTextColor(Color.parseColor(themeColor));
			} else {
				gd.setColor(Color.parseColor(themeColor));
				tempTextView.setTextColor(Color.WHITE);
			}

			tempTextView.setBackgroundDrawable(gd);
		}

	}

	/**
	 * Clearing first lets refreshTabs run again without duplicating entries.
	 */
	private void loadTitles() {
		titleList.clear();
		iconList.clear();
		channelIdList.clear();
		for (int i = 0; i < titles.length; i++) {

			titleList.add(titles[i]);
			iconList.add(icons[i]);
			channelIdList.add(channelIds[i]);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Rebuilds only for this request and result pair; other results go straight to the
		// superclass.
		if (requestCode == CHANNELREQUEST) {
			if (resultCode == CHANNELRESULT) {
				refreshTabs();
				mViewPagerAdapter=null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

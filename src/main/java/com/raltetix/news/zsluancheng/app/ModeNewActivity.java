/*
 * Shows a titled screen with a strip of sub-column tabs above a ViewPager, with one page per name
 * passed in the launching Intent. onCreate reads three index-aligned lists from the Intent (names,
 * column ids and URLs), turns the ids into Long values and opens the DAOs. It then calls
 * initViews, which builds the tabs and the pages, and find, which fills the title. A page whose
 * URL is empty shows ServiceNewDetail; any other page shows a WebViewFragment loaded with that
 * URL. Tapping a tab moves the pager, and swiping the pager highlights and centres the matching
 * tab through selectTab.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.channet.ChannelItem;
import com.raltetix.news.zsluancheng.common.ScreenTool;
import com.raltetix.news.zsluancheng.data.ClassifyInfo;
import com.raltetix.news.zsluancheng.data.ClassifyList;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.db.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.db.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.fragment.WebViewFragment;
import com.raltetix.news.zsluancheng.page.ColumnHorizontalScrollView;
import com.raltetix.news.zsluancheng.page.FragmentPagersAdapter;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ModeNewActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Opened on the first call to getHelper and reused by every later call.
	 */
	private volatile DatabaseHelper mHelper;
	private long columnId;
	private ClassifyDao classifyDao;
	private ClassifyList mClassifys = new ClassifyList();
	private ClassifyRelationDao classifyRelationDao;
	/**
	 * Column ids kept at the same index as namelist and mUrls, so entry i of each list describes
	 * the same tab and page.
	 */
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	private static final String TAG="ModeNewActivity";

	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();//用户选择的频道的列表

	/** 左阴影部分 */
	private ImageView shade_left;
	/** 右阴影部分 */
	private ImageView shade_right;

	private ViewPager viewPager;
	private FragmentPagersAdapter mAdapetr;//创建适配器
	private ArrayList<Fragment> fragments;
	private RelativeLayout rl_column;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	private long mServiceId;
	private ArrayList<String> namelist=new ArrayList<String>();
	private List<String> namelist2;
	/**
	 * Index of the tab drawn as selected when the strip is built; selectTab updates it when the
	 * page changes.
	 */
	private int columnSelectIndex = 0;
	private TextView title_name;
	private String title;
	private ImageButton back;
	private int pidx;
	private ArrayList<String> mUrls;
	private Fragment Vnewfragment;
	/**
	 * Width of one tab, set in onCreate to a fifth of the screen width.
	 */
	private int mItemWidth = 0;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.modenew_activity);
	        fragments = new ArrayList<Fragment>();
			mScreenWidth = ScreenTool.getWindowsWidth(this);//获得屏幕的大小
			// Integer division, so a 1080 px wide screen gives tabs of 216 px and any remainder is
			// dropped.
			mItemWidth = mScreenWidth / 5;//分成五份
	        namelist=getIntent().getStringArrayListExtra("namelist");
			// Both the name list and this id list are iterated directly, so each extra must be
			// present or the loops below throw a NullPointerException.
			ArrayList<Integer> namelist1=getIntent().getIntegerArrayListExtra("ColumnIdlist");
			mUrls = getIntent().getStringArrayListExtra("mUrls");
			for(String name:namelist){
				Log.d(TAG, name+">子栏目名字");
			}
			for(Integer columnIdValue:namelist1){
				Log.d(TAG, columnIdValue+">子栏目Id值");
			}
			// Each Integer goes through its string form into a Long, so 12 becomes "12" and then
			// 12L.
			for(Integer in:namelist1){
	    		ColumnIdlist.add(Long.valueOf(String.valueOf(in))); 
	    	} 
	        // A SQLException is only printed, and the DAOs stay null.
	        try {
	 			classifyDao = new ClassifyDao(getHelper());
	 			classifyRelationDao=new ClassifyRelationDao(getHelper());
	 		} catch (SQLException e) {
	 			e.printStackTrace();
	 		}
	        // initViews must run before find, because find uses the title text and the back button
	        // that initViews looks up.
	        initViews();//初始化 界面
	        find();
	 }
	 @Override
	    protected void onResume() {
		 super.onResume();
	 }
	 @Override
	 public DatabaseHelper getHelper(){
    	    if(mHelper==null){
    	       mHelper=OpenHelperManager.getHelper(this,DatabaseHelper.class);
    	    }
    	    return mHelper;
    }
	private void find(){
		title_name.setText(title);
		back.setOnClickListener(this);
	}
	private void initViews(){
		title=getIntent().getStringExtra("title");
		title_name=(TextView)findViewById(R.id.title_mode);
		back=(ImageButton)findViewById(R.id.mode_byback);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollViewm);
    	mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_contentm);
    	shade_left = (ImageView) findViewById(R.id.shade_leftm);
    	shade_right = (ImageView) findViewById(R.id.shade_rightm);
    	ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columnsm);
    	rl_column = (RelativeLayout) findViewById(R.id.rl_columnm);
    	viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
		setChangelView();
		
	}
	private void setChangelView() {
		// Both steps make one entry per namelist item, so tab i always matches page i.
		initTabColumn();
		initFragment();
	}

	private void initFragment() {
		fragments.clear();// 清空
		int count = userChannelList.size();

		// ColumnIdlist and mUrls are read at the same index, so each must hold at least as many
		// entries as namelist.
		for (int i = 0; i < namelist.size(); i++) {
			Bundle data = new Bundle();
	        data.putLong("columngetId", ColumnIdlist.get(i));
	        data.putString("titlename", namelist.get(i));
	        String url = "";
	        url = mUrls.get(i);
	        data.putString("mUrls", url);
			// With an empty URL the page is a ServiceNewDetail. With a URL such as a web link, the
			// page is a WebViewFragment that also gets the URL under INTENT_LINK_URL.
			if (mUrls.get(i).equals("")) {
				Vnewfragment = new ServiceNewDetail();
			 } else {
			  	Vnewfragment = new WebViewFragment();
			  	data.putString("INTENT_LINK_URL", mUrls.get(i));
			 }
			Vnewfragment.setArguments(data);
			fragments.add(Vnewfragment);
		}
		// namelist is passed as the page titles, in the same order as the fragments.
		mAdapetr = new FragmentPagersAdapter(getSupportFragmentManager(),
				fragments,namelist);
		mAdapetr.notifyDataSetChanged();
		viewPager.setAdapter(mAdapetr);
		// Without this listener, swiping would change the page but leave the old tab highlighted.
		viewPager.setOnPageChangeListener(pageListener);
	}
	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {	
			viewPager.setCurrentItem(position);
			// Keeps the tab strip in step with a page that was reached by swiping.
			selectTab(position);
		}
	};

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// The scroll target centres the chosen tab. For example, a tab at left 648 px with
			// width 216 px on a 1080 px screen gives 648 + 108 - 540 = 216.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/* 获取Column栏目 数据 */
	private  void initColumnData(){
		// Loads the classify entries for column 7 and appends each one's id and name to
		// ColumnIdlist and namelist at the same position. Query failures are only printed.
		int service=7;
		columnId=service;
		try {
			classifyDao = new ClassifyDao(getHelper());
			List<ClassifyInfo> list = classifyDao.queryClassifyList(columnId, -1L);
			
			if (list != null && list.size() > 0) {
				
				mClassifys.clear();
				mClassifys.addAll(list);
				for(ClassifyInfo info:mClassifys){
					ColumnIdlist.add(Long.valueOf(info.getId()));
					namelist.add(info.getName());
					Log.d(TAG, info.getName()+"这是打印的name啊why");
					Log.d(TAG, info.getId()+"UUU"+info.getName());
				}
				
				Log.d(TAG, mClassifys.size()+"查询集合>>>mClassifys.size()");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clears the old tabs so that rebuilding the strip does not add duplicates.
		mRadioGroup_content.removeAllViews();// 删除以前的所有item
		// Gives the scroll view the tab container, the shade images and the surrounding layouts it
		// works with.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < namelist.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth , LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.common_view_item);
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id equals the tab index.
			columnTextView.setId(i);
			columnTextView.setText(namelist.get(i));
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.define_text_color));// 字体的颜色值
			// Only the tab at columnSelectIndex starts out selected.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every other tab, selects the tapped one and moves the pager to its
					// index. The page listener then recentres the strip.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							viewPager.setCurrentItem(i);
						}
					}
				}
			});
			// The tab is inserted at index i, so child order matches page order.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.mode_byback:
			finish();
			break;
		default:
			break;
		}
	}
	
}

/*
 * Builds a home tab screen with a header (weather, scan and search entries), a horizontal row of
 * column tabs, and a ViewPager holding one page fragment per column. The columns come from the
 * local classify table, filtered to rows marked as added and sorted. They are held in three
 * parallel lists of ids, names and URLs, which drive both the tab row and the pager. Tab taps and
 * page swipes update currentPage and currentIndex and restyle the tabs, and page 0 also restarts
 * the HzSDK display through triggerSdk. The channel dialog saves the user's added and unadded
 * columns and rebuilds tabs and pages, while results from scanning, city choice and login come
 * back here and are passed on to the current page.
 */
package com.raltetix.news.zsluancheng.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseFragmentActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;
import com.raltetix.news.zsluancheng.activity.mine.SwitchWeatherCityActivity;
import com.raltetix.news.zsluancheng.activity.news.SearchNewsActivity;
import com.raltetix.news.zsluancheng.activity.other.YinTanZhengqiActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.mine.NewCurrentWeatherResult;
import com.raltetix.news.zsluancheng.bean.news.Channel;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.fragment.party.PartyMediaFragment;
import com.raltetix.news.zsluancheng.fragment.follow.FollowFragment;
import com.raltetix.news.zsluancheng.fragment.mine.MyShowFragment;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ClassifyStorageUtils;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.util.comparator.ClassifyComparator;
import com.raltetix.news.zsluancheng.weiget.ColumnHorizontalScrollView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.dialog.ChannelEditDialog;
import com.raltetix.news.zsluancheng.weiget.dialog.ShareDialog;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Views are bound in initViews, called from onActivityCreated, and every tab, pager and weather
 * step writes into those views, so none of them can run earlier.
 */
public class YanbianMainActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    //TabTitle栏模块
    private ImageView iconBgView;
    private RelativeLayout titleBgTop;
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherCityText;
    private TextView tempText;
    private TextView scanText;
    private TextView searchNewsText;
    //顶部导航模块
    private LinearLayout tabTitleLayout;
    private RelativeLayout columnLayout;
    private ImageView shadeLeftView;
    private ImageView shadeRightView;
    private LinearLayout moreColumnsLayout;
    private LinearLayout frameContainer;
    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout tabContainer;
    private ImageView categoryIcon;
    private LinearLayout tabBar;
    private TextView tabTextView;

    /**
     * Page selected when the tabs are first built.
     */
    private static final int DEFAULT_PAGE_INDEX = 0;

    // 定义LOG_TAG
    private static final String LOG_TAG = "SecondtabActivity";
    /**
     * Index of the selected page, read by triggerSdk, by result forwarding and by the visibility
     * hooks; every tab tap and page change sets it together with currentIndex.
     */
    private int currentPage;
    private Fragment cachedFragment;
    private NetWorkChangReceiver netReceiver;
    private boolean receiverRegistered;

    /**
     * Last position passed to highlightTab.
     */
    private int selectedIndex = 0;
    /**
     * Classify type passed to the DAO query; loadClassifies sets it to 4 before each query.
     */
    private long classifyType = 0L;
    // 存放分类Id
    private ArrayList<Long> columnIds = new ArrayList<>();
    /**
     * Parallel to columnIds and columnUrls: entry i of each list describes tab i and page i, so
     * loadClassifies clears and fills all three together.
     */
    private ArrayList<String> columnNames = new ArrayList<>();
    private ArrayList<String> columnUrls = new ArrayList<>();
    /**
     * Page fragments in tab order, rebuilt by setupPager; the list object itself is created once
     * in onCreate.
     */
    private ArrayList<Fragment> pageFragments;
    private TabPagerAdapter pagerAdapter;


    /**
     * Screen width in pixels, used to center the selected tab in the scroll view.
     */
    private int screenWidth = 0;
    /**
     * One fifth of the screen width, for example 216 on a 1080-pixel-wide screen.
     */
    private int tabWidth = 0;
    // Fragment对象
    private Fragment tempFragment;
    //分类数据
    private ClassifyDao classifyDao;
    /**
     * Every classify row of type 4 from the last query, both added and unadded; the channel dialog
     * maps names back to these rows.
     */
    private List<ClassifyInfo> allClassifies;
    /**
     * Only the added rows, sorted, from which the parallel column lists are filled.
     */
    private ClassifyList savedClassifies = new ClassifyList();
    /**
     * Rows not marked as added, sorted; filled by splitClassifies and refilled after each channel
     * edit.
     */
    ArrayList<ClassifyInfo> unaddedClassifies = new ArrayList<>();
    /**
     * Rows marked as added, sorted the same way; together with unaddedClassifies they seed the
     * channel dialog.
     */
    ArrayList<ClassifyInfo> addedClassifies = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Selected page used by the header's scroll-to-top tap; set wherever currentPage is set, and
     * also on its own when the channel dialog only switches pages.
     */
    private int currentIndex;
    private LinearLayout bottomLayout;
    /**
     * Column URL that selects FollowFragment; it is compared against the lower-cased column URL.
     */
    private String followUrl = "aheading://follow/index";
    /**
     * While true, onItemClick returns at once.
     */
    boolean isItemClickBlocked = false;
    /**
     * Read only by the network receiver, which reloads the weather only when this holds a
     * non-empty high temperature.
     */
    private NewCurrentWeatherResult currentWeather;
    /**
     * Private preferences file opened in onCreate; triggerSdk reads the IsTemp flag from it.
     */
    private SharedPreferences prefs;

    /**
     * Last IsTemp value read by triggerSdk; a nonzero value makes the SDK web view open show the
     * bind dialog and refuse.
     */
    private int tempMode;

    /**
     * Request code for the city picker; onActivityResult matches it to fetch the weather again.
     */
    private int weatherRequestCode = 2;

    /**
     * Request code for the QR scanner, also used when the scanner opens after the camera
     * permission is granted.
     */
    private int scanRequestCode = 1;

    /**
     * Reads the screen width here, before any view exists, so the tab layout math in later
     * callbacks already has it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        pageFragments = new ArrayList<>();
        screenWidth = ScreenUtil3.getScreenWidth(getActivity());
        tabWidth = screenWidth /5;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to container
        // itself.
        return inflater.inflate(R.layout.activity_yanbian_new_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews loads the rows into allClassifies through reloadTabs, and
        // splitClassifies then divides that list. Swapping the two calls would leave the dialog
        // lists empty.
        initViews();
        splitClassifies();
    }

    /**
     * Divides allClassifies into addedClassifies (columnIsAdd equal to "1") and unaddedClassifies
     * (any other value), each sorted by ClassifyComparator. It appends without clearing, so it
     * runs once here; the channel dialog clears both lists itself before refilling them.
     */
    private void splitClassifies() {
        if (allClassifies != null && allClassifies.size() > 0) {
            for (ClassifyInfo classifyInfo : allClassifies) {
                // Calling equals on the literal "1" means a null flag does not throw and counts as
                // unadded.
                if ("1".equals(classifyInfo.getColumnIsAdd())) {
                    addedClassifies.add(classifyInfo);
                } else {
                    unaddedClassifies.add(classifyInfo);
                }
            }
            Collections.sort(addedClassifies, new ClassifyComparator());
            Collections.sort(unaddedClassifies, new ClassifyComparator());
        }
    }

    //初始化Views
    private void initViews() {
        //TabTitle 栏模快
        titleBgTop = (RelativeLayout) getView().findViewById(R.id.title_bg_top);
        titleBgTop.setBackgroundColor(Color.parseColor("#ffffff"));
        tabTitleLayout = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        iconBgView = (ImageView) getView().findViewById(R.id.iv_icon_bg);
        // The theme color string goes through Color.parseColor, which accepts forms such as
        // #RRGGBB and throws IllegalArgumentException on anything it cannot parse.
        iconBgView.setColorFilter(Color.parseColor(themeColor));
        weatherLayout = (LinearLayout) getView().findViewById(R.id.ll_weather);
        // Opens the city picker for a result; onActivityResult handles weatherRequestCode with
        // result codes 4 and 5.
        weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent, weatherRequestCode);
            }
        });

        weatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        weatherIcon.setColorFilter(Color.WHITE);
        weatherCityText = (TextView) getView().findViewById(R.id.tv_weather_city);
        tempText = (TextView) getView().findViewById(R.id.text_temp);
        //加载当前城市的天气
        loadWeather();
        //点击扫一扫打开二维码扫描页面
        scanText = (TextView) getView().findViewById(R.id.tv_sao);
        // The tv_sao branch of onClick handles this tap, including the camera permission check.
        scanText.setOnClickListener(this);
        searchNewsText = (TextView) getView().findViewById(R.id.search_news);
        //搜索框左边图标设置
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.icon_search);
        // setCompoundDrawables draws the drawable at the bounds it already has, so fixed
        // 60-by-60-pixel bounds must be set first or nothing is drawn.
        searchDrawable.setBounds(0, 0, 60, 60);
        searchNewsText.setCompoundDrawables(searchDrawable, null, null, null);
        // A view holds only one click listener, so the anonymous listener set next replaces this
        // one and the search tap does not reach onClick.
        searchNewsText.setOnClickListener(this);
        searchNewsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                intent.putExtra("NEWS_TYPE", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        // Looked up on the host activity, not on this fragment's view, because the bottom bar
        // belongs to the activity's layout.
        bottomLayout = (LinearLayout) getActivity().findViewById(R.id.home_bottom);
        categoryIcon = (ImageView) getView().findViewById(R.id.icon_category);

        //TAB导航栏
        columnScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        tabBar = (LinearLayout) getView().findViewById(R.id.rl_tab);
        shadeLeftView = (ImageView) getView().findViewById(R.id.shade_left);
        shadeRightView = (ImageView) getView().findViewById(R.id.shade_right);
        moreColumnsLayout = (LinearLayout) getView().findViewById(R.id.ll_more_columns);
        columnLayout = (RelativeLayout) getView().findViewById(R.id.rl_column);
        viewPager = (ViewPager) getView().findViewById(R.id.fViewPager);
        frameContainer = (LinearLayout) getView().findViewById(R.id.framefragment);
        //点击打开频道
        categoryIcon.setOnClickListener(this);
        ImageView buttonMoreColumns = (ImageView) getView().findViewById(R.id.button_more_columns);
        buttonMoreColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerAdapter = null;
            }
        });
        // Builds the tabs and pages with the first column selected.
        reloadTabs(DEFAULT_PAGE_INDEX);
    }

    /**
     * Full rebuild: reload the rows from the database into the parallel lists, then recreate the
     * tab views and page fragments from those lists with the given page selected. loadClassifies
     * must run first, because both later steps read the sizes and entries of those lists.
     */
    private void reloadTabs(int currentPage) {
        loadClassifies();
        buildTabs(currentPage);
        setupPager(currentPage);
    }


    private void buildTabs(int descIndex) {
        // Cleared first, so a rebuild after a channel edit does not leave the old tabs in front of
        // the new ones.
        tabContainer.removeAllViews();
        columnScrollView.setParam(getActivity(), screenWidth, tabBar, shadeLeftView, shadeRightView, moreColumnsLayout, columnLayout);
        int count = columnNames.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = 30;
            param.rightMargin = 30;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            tabTextView = new TextView(getActivity());
            tabTextView.setTextAppearance(getActivity(),
                    R.style.common_view_item);
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setPadding(10, 5, 10, 5);
            // Each tab view's id is its index, from 0 to count minus 1.
            tabTextView.setId(i);
            tabTextView.setTextSize(16);
            tabTextView.setText(columnNames.get(i));
            tabTextView.setTextColor(0xff999999);
            // Only the tab at descIndex starts in the theme color at 18sp; every other tab starts
            // gray at 16sp.
            if (i == descIndex) {
                tabTextView.setTextColor(Color.parseColor(themeColor));
                tabTextView.setTextSize(18);
            } else {
                tabTextView.setTextSize(16);
                tabTextView.setTextColor(0xff999999);
            }
            // Scans all tabs and grays every tab except the tapped one. For the tapped tab it
            // moves the pager to the loop index and records that index in currentPage and
            // currentIndex. The index matches the page because buildTabs and setupPager read the
            // same lists in the same order.
            tabTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View checkView = tabContainer.getChildAt(i);
                        if (checkView != v) {
                            ((TextView) checkView).setTextColor(getResources().getColor(R.color.color_999999));
                            tabTextView.setTextSize(16);
                        } else {
                            tabTextView.setTextSize(18);
                            ((TextView) checkView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            currentPage = i;
                            currentIndex = currentPage;

                            // On the first page the SDK display is stopped and triggered again for
                            // that page; on any other page it is only stopped.
                            if (currentPage == 0) {
                                    HzSDK.getInstance().stopShow();
                                    triggerSdk(currentPage);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }

                        }
                    }
                }
            });
            // Inserted at index i so that child i of tabContainer is tab i, which highlightTab and
            // the click listener rely on.
            tabContainer.addView(tabTextView, i, param);
        }
    }

    /**
     * Called by the hosting pager when this fragment's visibility changes. When it becomes visible
     * and is resumed, the SDK display restarts for the current page. Otherwise the display stops,
     * and if the current page is an ArticleListFragment, that page is told it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            triggerSdk(currentPage);
        } else {
            HzSDK.getInstance().stopShow();
            // getActivity is checked first, and the size check keeps a hint that arrives before
            // the pages are built from indexing past the end of the list.
            if (getActivity() != null && pageFragments.size() > currentPage && pageFragments.get(currentPage) instanceof ArticleListFragment) {
                ((ArticleListFragment) pageFragments.get(currentPage)).onHidden();
            }
        }
    }

    /**
     * Repeats the SDK restart for page 0 when the fragment is visible, because setUserVisibleHint
     * skips that restart while the fragment is not yet resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //判断当前页面是否为首页的第一个
        if (currentPage == 0) {
            if (getUserVisibleHint()) {
                    HzSDK.getInstance().stopShow();
                    triggerSdk(currentPage);
            }
        }
        // Tapping the header scrolls the current page to the top when it is an article list or a
        // web page; other page types ignore the tap. The listener is registered again on each
        // resume and replaces the earlier one.
        titleBgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageFragments != null && pageFragments.size() > 0) {
                    // currentIndex must be a valid page index here; page changes, tab taps and
                    // channel edits set it.
                    if (pageFragments.get(currentIndex) instanceof ArticleListFragment) {
                        ((ArticleListFragment) pageFragments.get(currentIndex)).scrollToTop();
                    } else if (pageFragments.get(currentIndex) instanceof WebFragment) {
                        ((WebFragment) pageFragments.get(currentIndex)).scrollToTop();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds one fragment per column and picks its type from the column URL: empty means an
     * article list, the follow URL means FollowFragment, a URL starting with the party media
     * scheme means PartyMediaFragment, and anything else a web page. It then installs a fresh
     * adapter and selects the page. Each URL must be non-null, since it is compared with equals
     * and lower-cased.
     */
    private void setupPager(int currentIndex) {
        LogUtil2.debug("mUrls", "" + columnUrls);
        pageFragments.clear();
        int pagerCount = columnNames.size();
        for (int i = 0; i < pagerCount; i++) {
            Bundle data = new Bundle();
            data.putLong("columngetId", columnIds.get(i));
            data.putString("titlename", columnNames.get(i));
            data.putString("mUrls", columnUrls.get(i));
            // Empty URL: a native article list. Only the first page also gets hasChannel true, and
            // every list gets flag 4.
            if (columnUrls.get(i).equals("")) {
                tempFragment = new ArticleListFragment();
                if (i == 0) {
                    data.putBoolean("hasChannel", true);
                }
                data.putInt("flag", 4);
            } else if (followUrl.equals(columnUrls.get(i).toLowerCase())) {
                // Matches followUrl after lower-casing the column URL, so a mixed-case spelling of
                // the same URL also selects this page.
                tempFragment = new FollowFragment();
            }
            else if (columnUrls.get(i).toLowerCase().startsWith("aheading://thepartymedia")) {
                //检验媒体号的页面
                tempFragment = new PartyMediaFragment();
            } else {
                // Any other URL opens as a web page, with the URL passed under INTENT_LINK_URL.
                tempFragment = new WebFragment();
                data.putString("INTENT_LINK_URL", columnUrls.get(i));
            }
            tempFragment.setArguments(data);
            pageFragments.add(tempFragment);
        }
        // The adapter receives the same fragment list and the column names, so page i takes its
        // title from columnNames entry i.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), pageFragments, columnNames);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any earlier listener, so repeated rebuilds still leave
        // exactly one listener.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Called after setAdapter, because setCurrentItem can only move to pages the adapter
        // already supplies.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Swipes and programmatic page changes both arrive in onPageSelected, which syncs currentIndex
     * and currentPage and restyles the tab row.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            currentIndex = arg0;

            viewPager.setCurrentItem(arg0);
            currentPage = arg0;
            highlightTab(arg0);


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 高亮TAB
     *
     * @param position
     */
    @SuppressLint("NewApi")
    private void highlightTab(int position) {
        selectedIndex = position;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabTextView = (TextView) tabContainer.getChildAt(position);
            int textWidth = tabTextView.getMeasuredWidth();
            // Scroll offset that centers the selected tab: tab center minus half the screen. For
            // left 600, width 120 and screen width 1080: 600 + 60 - 540 = 120. A tab near the
            // start gives a negative value.
            int scrollX = (tabTextView.getLeft() + textWidth / 2) - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }
        // Second pass restyles every tab: the selected one in the theme color at 18sp, the rest
        // gray at 16sp.
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            tabTextView = (TextView) tabContainer.getChildAt(j);
            if (j == position) {

                tabTextView.setTextSize(18);
                tabTextView.setTextColor(Color.parseColor(themeColor));
            } else {
                tabTextView.setTextSize(16);
                tabTextView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }

    }

    /**
     * Clears the three parallel lists first, so after an empty query result or a SQLException they
     * stay empty and the rebuild produces no tabs and no pages.
     */
    private void loadClassifies() {
        columnIds.clear();
        columnNames.clear();
        columnUrls.clear();
        classifyType = 4L;
        try {
            classifyDao = new ClassifyDao(getDatabaseHelper());
            // Queries classify type 4 with -1L as the second argument; the result also replaces
            // allClassifies, which the channel dialog reads.
            allClassifies = classifyDao.queryClassifyList(classifyType, -1L);
            if (allClassifies != null && allClassifies.size() > 0) {
                // savedClassifies is cleared only when rows came back; on an empty result it keeps
                // its previous entries, but nothing copies them into the column lists.
                savedClassifies.clear();
                for (ClassifyInfo classifyInfo : allClassifies) {
                    if ("1".equals(classifyInfo.getColumnIsAdd())) {
                        savedClassifies.add(classifyInfo);
                    }
                }
                // Sorted before copying, so tab order, page order and list order all follow
                // ClassifyComparator.
                Collections.sort(savedClassifies, new ClassifyComparator());
                for (ClassifyInfo classifyInfo : savedClassifies) {
                    columnIds.add(classifyInfo.getId());
                    columnNames.add(classifyInfo.getName());
                    String mUrl = classifyInfo.getUrl();
                    columnUrls.add(mUrl);
                    LogUtil2.debug(LOG_TAG, mUrl + ">>>url");
                    LogUtil2.debug(LOG_TAG, classifyInfo.getId() + "UUU" + classifyInfo.getName());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives taps from the views that registered this fragment as their listener; in this file
     * those are the category icon and the scan text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击打开频道
            case R.id.icon_category:
                showChannelDialog();
                break;
            case R.id.text_zhengqi:
                startActivity(new Intent(getActivity(), YinTanZhengqiActivity.class));
                break;
            case R.id.title_zhenq:
                // MyShowFragment, with isShowTitle set to false, is stored in the static
                // AppConfig.targetFragment before BaseFragmentActivity starts with the title
                // extra.
                AppConfig.targetFragment = new MyShowFragment();
                Bundle data = new Bundle();
                data.putBoolean("isShowTitle", false);
                AppConfig.targetFragment.setArguments(data);
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, getString(R.string.zqzc));
                startActivity(intent);

                break;
            //点击二维码页面
            case R.id.tv_sao:
                // Runtime camera permission applies from API 23; below that the scanner opens
                // directly. Request code 0 is answered in onRequestPermissionsResult, which opens
                // the scanner once the permission is granted.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns at once while isItemClickBlocked is true.
        if (isItemClickBlocked) {
            return;
        }

        switch (parent.getId()) {

        }
    }


    /**
     * 根据城市名请求天气数据
     */
    private void fetchWeather(String cityName) {
        // Looks up the city's id in the city properties file among the raw resources, then
        // requests that id's weather on the io scheduler and updates the header on the main
        // thread.
        String id = "";
        Properties props = new Properties();
        Map<String, String> paramMap = new HashMap<>();
        try {
            props.load(getResources().openRawResource(R.raw.city));
            // A city missing from the file falls back to a fixed default id.
            id = props.getProperty(cityName, "101090104");
            props.clear();
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be read, id stays empty, and the city name shown on success is
            // also empty.
            cityName = "";
        }
        // Copied into a final local so the anonymous callback can read it.
        final String weatherCity = cityName;

        String weatherUrl = "https://weather.example/api/Region/GetWeather?";
        // The id goes into the URL as a query parameter, and paramMap is sent empty.
        String newUrl = weatherUrl + "Id=" + id;
        ApiClient.getInstance(getActivity()).getApi().getWeather(newUrl, paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(
                        getActivity(),
                        new ResultCallback<NewCurrentWeatherResult>() {
                            @Override
                            public void onSuccess(final NewCurrentWeatherResult result) {
                                // Only a non-null result with code 0 updates the header; other
                                // codes leave the previous text and icon in place.
                                if (result != null && result.getCode() == 0) {
                                    weatherIcon.setVisibility(View.VISIBLE);
                                    String wea = result.getData().getType();
                                    String templow = result.getData().getTempLow();
                                    String temphig = result.getData().getTempHigh();
                                    weatherCityText.setText(weatherCity);
                                    // For example, a low of 3 and a high of 12 display as 3℃~12℃.
                                    tempText.setText(templow + "℃" + "~" + temphig + "℃");
                                    // The weather type is compared in order against localized
                                    // string resources, and the first match sets the icon. Any
                                    // non-empty type that matches none shows the sunny icon, and a
                                    // null or empty type leaves the previous icon.
                                    if (wea != null && wea.length() > 0) {
                                        if (wea.equals(getResources().getString(R.string.baoyu))) {// 暴雨
                                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon_big);
                                        } else if (wea.equals(getResources().getString(R.string.dayu))) {// 大雨
                                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon);
                                        } else if (wea.equals(getResources().getString(R.string.zhongyu))) { // 中雨
                                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if (wea.equals(getResources().getString(R.string.leizhengyu))) { // 雷阵雨
                                            weatherIcon.setImageResource(R.mipmap.thunder_shower_icon);
                                        } else if (wea.equals(getResources().getString(R.string.zhyu))) { // 阵雨
                                            weatherIcon.setImageResource(R.mipmap.showers);
                                        } else if (wea.equals(getResources().getString(R.string.xiaoyu))) {// 小雨
                                            weatherIcon.setImageResource(R.mipmap.light_rain_icon);
                                        } else if (wea.equals(getResources().getString(R.string.yujiaxue))) { // 雨夹雪
                                            weatherIcon.setImageResource(R.mipmap.sleet_icon);
                                        } else if (wea.equals(getResources().getString(R.string.yuyu))) {
                                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if (wea.equals(getResources().getString(R.string.baoxue))) {// 暴雪
                                            weatherIcon.setImageResource(R.mipmap.heavy_snow_big);
                                        } else if (wea.equals(getResources().getString(R.string.daxue))) {
                                            weatherIcon.setImageResource(R.mipmap.heavy_snow);
                                        } else if (wea.equals(getResources().getString(R.string.zhongxue))) {// 中雪
                                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if (wea.equals(getResources().getString(R.string.xiaoxuey))) {// 小雪
                                            weatherIcon.setImageResource(R.mipmap.light_snow);
                                        } else if (wea.equals(getResources().getString(R.string.xuey))) { // 雪
                                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if (wea.equals(getResources().getString(R.string.taifen))) { // 台风
                                            weatherIcon.setImageResource(R.mipmap.typhoon_icon);
                                        } else if (wea.equals(getResources().getString(R.string.duoyun))) { // 多云
                                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                        } else if (wea.equals(getResources().getString(R.string.yiny))) { // 阴
                                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                        } else { // 晴
                                            weatherIcon.setImageResource(R.mipmap.sunny_icon);
                                        }
                                    }

                                }
                            }

                            // Errors get no handling here, so after a failed request the header
                            // keeps the city name that loadWeather set.
                            @Override
                            protected void onError(Throwable e, boolean flag) throws Exception {
                            }
                        }));
    }

    /**
     * @description 加载天气信息
     */
    private void loadWeather() {
        // Starts the asynchronous fetch, then at once shows the stored weather city name. If the
        // fetch succeeds, its callback later writes the city name it used over this text.
        String cityName;
        cityName = UserManager.getWeatherInfo().getWeatherCity();
        fetchWeather(cityName);
        cityName = UserManager.getWeatherInfo().getWeatherCity();  //当前天气的城市名称
        weatherCityText.setText(cityName);
        weatherCityText.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义广播  响应网络变化
     */
    public class NetWorkChangReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity branch below changes anything; the Wi-Fi state read here leads
            // to no action.
            if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                }
            }
            // Only a connected, available Wi-Fi or mobile network causes a reload, and only when
            // currentWeather holds a non-empty high temperature.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                android.net.NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && NetworkInfo.State.CONNECTED == info.getState()&&info.isAvailable() && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    if (currentWeather !=null && currentWeather.getData().getTempHigh().length()>0){
                            loadWeather();
                    }
                }
            }
        }
    }
    /**
     * Does nothing when offline. Otherwise it reads IsTemp into tempMode and, when the package and
     * id conditions hold, builds an HzSDKBean with user, location, sex and a login event. It then
     * attaches a listener, initializes the SDK and triggers it on the host activity.
     */
    public void triggerSdk(int currentPage) {
        LogUtil2.info(LOG_TAG, "==========" + currentPage);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        // Read before the condition so tempMode is current for the listener, which reads it later
        // when a web view opens.
        tempMode = prefs.getInt("IsTemp", 0);
        if (((currentPage == 0 && "8618".equals("8646") && "com.raltetix.news.zspyrb".equals(getActivity().getPackageName())))
                ||(currentPage == 0 && "8623".equals("8646") && "com.raltetix.news.yunduanzhongwei".equals(getActivity().getPackageName()))
        ) {
            HzSDKBean hzSDKBean = new HzSDKBean();
            // A logged-in user (non-empty session id) with tempMode 0 sends the stored phone
            // number as both user name and mobile. Otherwise, or when that number is empty, a
            // fixed number is sent for both.
            if (UserManager.getUserInfo().getSessionId() != null && UserManager.getUserInfo().getSessionId().length() > 0 && tempMode == 0) {
                String userName = UserManager.getUserInfo().getTel();
                if (userName != null && userName.length() > 0) {
                    hzSDKBean.setUserName(UserManager.getUserInfo().getTel());
                    hzSDKBean.setMobile(UserManager.getUserInfo().getTel());
                } else {
                    hzSDKBean.setUserName("13000000000");
                    hzSDKBean.setMobile("13000000000");
                }
            } else {
                hzSDKBean.setUserName("13000000000");
                hzSDKBean.setMobile("13000000000");
            }
            hzSDKBean.setProvince(UserManager.getLocationInfo().getProvince());
            hzSDKBean.setCity(UserManager.getLocationInfo().getCity());
            // getSex true maps to the man string and false to the woman string.
            if (UserManager.getUserInfo().getSex()) {
                hzSDKBean.setSex(getString(com.raltetix.news.zsluancheng.R.string.man));
            } else {
                hzSDKBean.setSex(getString(com.raltetix.news.zsluancheng.R.string.woman));
            }
            // 登陆事件
            hzSDKBean.setEvent(HzSDKEventType.LOGIN.getType());
            hzSDKBean.setHzSDKListener(new HzSDKListener() {
                @Override
                public boolean onWebViewOpen(Context context, String url) {
                    // Lets the SDK web view open only for a logged-in user with tempMode 0. With a
                    // nonzero tempMode it shows BindUidDialog and refuses; when logged out,
                    // ensureLoggedIn opens the login screen and it refuses.
                    if (ensureLoggedIn()) {
                        //弹出窗
                        if (tempMode!=0){
                            new BindUidDialog(getActivity()).showDialog();
                            return false;
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onWebViewFinish() {

                }

                @Override
                public void onWebViewShareClick(Context context, String title, String shareText, String linkUrl, String imgUrl, String extend) {
                    // The context is cast to Activity, so the SDK must pass an Activity here for
                    // ShareDialog to be built.
                    new ShareDialog((Activity) context, linkUrl, shareText, title, imgUrl, 0, "0").showDialog();
                }
            });
            // init runs before trigger on every call.
            HzSDK.getInstance().init(getActivity());
            HzSDK.getInstance().trigger(getActivity(), hzSDKBean);
            LogUtil2.info(LOG_TAG, "++++++++++end");
        }
    }

    /**
     * Treats a non-null, non-empty session id as logged in. Otherwise it opens LoginActivity with
     * request code 101 and returns false; that result later reaches onActivityResult, which passes
     * it to the current page.
     */
    public boolean ensureLoggedIn() {
        if (UserManager.getUserInfo().getSessionId() != null && UserManager.getUserInfo().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SDK display so it does not outlive this fragment.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        // Tells the SDK the host activity paused, then unregisters the network receiver only when
        // receiverRegistered is set, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        super.onPause();
        HzSDK.getInstance().onActivityPause(getActivity());
        if (receiverRegistered){
        getActivity().unregisterReceiver(netReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first forwarded to the current page when it is a web or article list
        // fragment, and only then are the scan and city results handled here. currentPage must be
        // a valid index.
        super.onActivityResult(requestCode, resultCode, data);
        if (pageFragments != null && pageFragments.size() > 0) {
            if (pageFragments.get(currentPage) instanceof WebFragment) {
                pageFragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
            if (pageFragments.get(currentPage) instanceof ArticleListFragment) {
                pageFragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
        }
        // Defaults to an empty string, so the branches below never get null when the extra is
        // missing.
        String scanResult = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            scanResult = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // 二维码扫描
        if (requestCode == scanRequestCode) {
            // Result 1 treats the scan as a news id and requests its content. Result 2 opens it as
            // a web link titled with the browser string, and result 3 shows the raw text in a
            // dialog; other codes are ignored.
            switch (resultCode) {
                case 1:
                    loadScannedContent(scanResult);
                    break;
                case 2:
                    Intent linkActivity = new Intent();
                    linkActivity.setClass(getActivity(), WebServiceActivity.class);
                    linkActivity.putExtra("INTENT_LINK_URL", scanResult);
                    linkActivity.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(linkActivity);
                    break;
                case 3:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(scanResult);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
            }
        }
        // 更换城市
        if (requestCode == weatherRequestCode) {
            // Result 4 fetches weather for the located city and result 5 for the chosen weather
            // city; when offline a toast appears and the old display stays.
            switch (resultCode) {
                case 4:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        fetchWeather(UserManager.getLocationInfo().getCity());
                    } else {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    }
                    break;
                case 5:

                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        fetchWeather(UserManager.getWeatherInfo().getWeatherCity());
                    } else {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    }
                    break;
            }
        }
    }

    private void loadScannedContent(String newsId) {
        Map<String, Object> paramMap = new HashMap<>();
        // Requests news content for the scanned id with an empty parameter map, subscribing on the
        // io scheduler and observing on the main thread.
        ApiClient.getInstance(getActivity()).getApi().getNewsContent(newsId, paramMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber<>(
                getActivity(), new ResultCallback<NewsContent>() {
                    @Override
                    public void onSuccess(NewsContent result) {

                    }

                    @Override
                    protected void onError(Throwable e, boolean flag) throws Exception {
                    }
                }
        ));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the camera request from the scan tap. A grant opens the scanner with
        // scanRequestCode; an empty or denied result shows a toast.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else {
                ToastUtil.makeText(getActivity(), R.string.permission_camera_unusable).show();
            }
        }
    }

    /**
     * 频道弹出窗
     */
    private void showChannelDialog() {
        // Converts the added and unadded rows into Channel objects (name, and id as text) for the
        // dialog, passing currentPage as the selected position.
        List<Channel> addedChannels = new ArrayList<>();
        List<Channel> unaddedChannels = new ArrayList<>();
        for (int i = 0; i < addedClassifies.size(); i++) {
            Channel channel = new Channel();
            channel.setChannelName(addedClassifies.get(i).getName());
            channel.setChannelId("" + addedClassifies.get(i).getId());
            addedChannels.add(channel);
        }
        for (int i = 0; i < unaddedClassifies.size(); i++) {
            Channel channel = new Channel();
            channel.setChannelName(unaddedClassifies.get(i).getName());
            channel.setChannelId("" + unaddedClassifies.get(i).getId());
            unaddedChannels.add(channel);
        }
        ChannelEditDialog channelDialog = ChannelEditDialog.newInstance(addedChannels, unaddedChannels, currentPage);
        channelDialog.setChannelEditListener(new ChannelEditDialog.ChannelEditListener() {
            @Override
            public void onChannelsChanged(List<Channel> addedChannels, List<Channel> unaddedChannels, String selectedLabel, boolean isEdited) {
                // Edited: each returned channel maps back to the first row in allClassifies with
                // the same name, so two rows sharing a name both map to that first row, and a
                // channel whose name matches no row is dropped.
                if (isEdited) {
                    ArrayList<ClassifyInfo> addedList = new ArrayList<>();
                    ArrayList<ClassifyInfo> unaddedList = new ArrayList<>();
                    for (int i = 0; i < addedChannels.size(); i++) {
                        for (int j = 0; j < allClassifies.size(); j++) {
                            if (addedChannels.get(i).getChannelName().equals(allClassifies.get(j).getName())) {
                                addedList.add(allClassifies.get(j));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < unaddedChannels.size(); i++) {
                        for (int j = 0; j < allClassifies.size(); j++) {
                            if (unaddedChannels.get(i).getChannelName().equals(allClassifies.get(j).getName())) {
                                unaddedList.add(allClassifies.get(j));
                                break;
                            }
                        }
                    }
                    // Saves the new split before reloadTabs, which reads the rows back from the
                    // database.
                    ClassifyStorageUtils.updateColumns(classifyDao, addedList, unaddedList);
                    // Finds the selected label in the new added order; for example, a label at
                    // index 2 selects page 2, and no match keeps the current page.
                    int selectedPosition = -1;
                    for (int i = 0; i < addedList.size(); i++) {
                        if (addedList.get(i).getName().equals(selectedLabel)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    if (selectedPosition >= 0) {
                        currentPage = selectedPosition;
                    }
                    currentIndex = currentPage;
                    // The rebuild reloads allClassifies, so the split below works from the rows
                    // that were just read back.
                    reloadTabs(currentPage);
                    // Cleared before refilling, because the loop below appends.
                    addedClassifies.clear();
                    unaddedClassifies.clear();
                    if (allClassifies != null && allClassifies.size() > 0) {
                        for (ClassifyInfo classifyInfo : allClassifies) {
                            if ("1".equals(classifyInfo.getColumnIsAdd())) {
                                addedClassifies.add(classifyInfo);
                            } else {
                                unaddedClassifies.add(classifyInfo);
                            }
                        }
                        Collections.sort(addedClassifies, new ClassifyComparator());
                        Collections.sort(unaddedClassifies, new ClassifyComparator());
                    }

                } else {
                    // Not edited: jump to the tab whose name equals the label, and do nothing when
                    // the label is empty. The loop keeps the last match, and no match goes to page
                    // 0; for channels A, B, C and label B the pager moves to 1.
                    if (!TextUtils.isEmpty(selectedLabel)) {
                        int position = 0;
                        for (int i = 0; i < addedChannels.size(); i++) {
                            if (addedChannels.get(i).getChannelName().equals(selectedLabel)) {
                                position = i;
                            }
                        }
                        viewPager.setCurrentItem(position);
                        currentIndex = position;
                    }
                }
            }


        });
        // Shown through this fragment's own fragment manager under the tag CHANNEL.
        channelDialog.show(getFragmentManager(), "CHANNEL");
    }


}

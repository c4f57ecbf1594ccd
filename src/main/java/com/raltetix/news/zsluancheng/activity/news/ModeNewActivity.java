/*
 * Shows a set of columns passed in the intent as a scrolling row of text tabs above a ViewPager,
 * with one fragment per column. onCreate reads three intent lists (names, column ids and URLs) as
 * parallel lists matched by index, and the first onResume alone builds the views, tabs and
 * fragments. Each column's URL picks its fragment: an empty URL gives an article list, a subject
 * link gives a SubjectFragment with its numeric id, a help link gives a NeedHelpFragment, and
 * anything else gives a WebFragment. Tab clicks move the pager, and page changes restyle and
 * centre the tabs, so the two stay in step.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.bean.news.ChannelItem;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.subject.SubjectFragment;
import com.raltetix.news.zsluancheng.fragment.volunteer.NeedHelpFragment;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ColumnHorizontalScrollView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class ModeNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "ModeNewActivity";
    private FrameLayout titleLayout;
    private TextView tabView;
    private String titleText;
    /**
     * Column id from the SERVICEID extra, 0 if absent; the page whose column id equals it is shown
     * first.
     */
    private int serviceId;
    private ImageButton backButton;
    private View topView;
    private View dividerLine;
    private RelativeLayout noContentLayout;
    private LinearLayout columnLinearLayout;
    private TextView titleTextView;
    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout tabContainer;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    /** head 右侧的LinearLayout */
    private LinearLayout moreColumnsLayout;
    /** 自定义HorizontalScrollView 的父RelativeLayout */
    private RelativeLayout columnRelativeLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /** 各种Fragement */
    private ArrayList<Fragment> fragmentList;
    private Fragment currentFragment;
    /**
     * Screen width in pixels, read once in loadData and used to centre the selected tab.
     */
    private int screenWidth = 0;
    /** 所有标签 */
    private ArrayList<String> titleList = new ArrayList<String>();
    /** 当前选中的栏目 */
    private int currentPosition = 0;
    /** 栏目id列表 */
    private ArrayList<Long> columnIdList = new ArrayList<>();
    /** 所有的标签列表 */
    private ArrayList<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    /**
     * Set lazily by getHelper and then cached; volatile, so a value written on one thread is seen
     * by others.
     */
    private volatile DatabaseHelper databaseHelper2;
    /** 前缀 */
    private String subjectLinkPrefix = "aheading://taocity/subject?subid";
    /**
     * Like the subject prefix, this is compared with startsWith against the lower-cased column
     * URL.
     */
    private String helpLinkPrefix = "aheading://volunteer/needhelp";
    /**
     * Column URLs from the mUrls extra, indexed like titleList and columnIdList; an empty string
     * selects the article list.
     */
    private ArrayList<String> urlList;
    // 判断是否是第一次启动
    private boolean firstResume = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modenew_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // 须在 onResume 的 initViews 之前取完数据（放在子线程里时 initViews 可能先于它运行）
        loadData();
    }

    /**
     * setupFragments later indexes urlList and columnIdList at each titleList position, so both
     * lists must be at least as long as the names list.
     */
    private void loadData() {
        fragmentList = new ArrayList<>();
        screenWidth = ScreenUtil3.getScreenWidth(this);
        // 获取数据
        titleList = getIntent().getStringArrayListExtra("namelist");
        ArrayList<Integer> columnIdlist = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        urlList = getIntent().getStringArrayListExtra("mUrls");
        // Each Integer id is widened to Long through its text form; the ColumnIdlist extra must be
        // present for this loop to run.
        for (Integer columnId : columnIdlist) {
            columnIdList.add(Long.valueOf(String.valueOf(columnId)));
        }
        // A SQLException here is only printed, which leaves the DAO fields null.
        try {
            this.classifyDao = new ClassifyDao(getHelper());
            this.classifyRelationDao = new ClassifyRelationDao(getHelper());
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Views are built only on the first resume, so returning to this screen keeps the existing
        // tabs, fragments and current page.
        if (firstResume) {
            // 刷新页面
            initViews();
            firstResume = false;
        }
    }
    @Override
    public DatabaseHelper getHelper() {
        // The ORMLite helper is fetched from OpenHelperManager only on first use and reused after
        // that.
        if (databaseHelper2 == null) {
            databaseHelper2 = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper2;
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        titleLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleLayout.setBackgroundColor(Color.parseColor(themeColor));
        topView = findViewById(R.id.top_view);
        dividerLine = findViewById(R.id.line);
        titleText = getIntent().getStringExtra("title");
        serviceId = getIntent().getIntExtra("SERVICEID", 0);
        // 获取控件
        titleTextView = (TextView) findViewById(R.id.title_mode);
        backButton = (ImageButton) findViewById(R.id.mode_byback);
        columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollViewm);
        tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_contentm);
        shadeLeft = (ImageView) findViewById(R.id.shade_leftm);
        shadeRight = (ImageView) findViewById(R.id.shade_rightm);
        moreColumnsLayout = (LinearLayout) findViewById(R.id.ll_more_columnsm);
        columnRelativeLayout = (RelativeLayout) findViewById(R.id.rl_columnm);
        viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
        noContentLayout = (RelativeLayout) findViewById(R.id.no_content);
        columnLinearLayout = (LinearLayout) findViewById(R.id.columnm_linear);
        // 赋值
        titleTextView.setText(titleText);
        backButton.setOnClickListener(this);
        // When offline, a toast shows and the column strip is hidden, but the tabs and pages are
        // still built below; the empty-list check runs only when online, and then it skips
        // building.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeToast(this, R.string.bad_net).show();
            columnLinearLayout.setVisibility(View.GONE);
        } else if (titleList.size() == 0) {
            viewPager.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            columnLinearLayout.setVisibility(View.GONE);
            return;
        }
        refreshColumns();
    }

    /**
     * 刷新栏目
     */
    private void refreshColumns() {
        createTabs();
        setupFragments();
    }
    /**
     * 通过ViewPager显示各个栏目所有的fragment
     */
    private void setupFragments() {
        // Clears earlier fragments so that a rebuild does not append to them.
        fragmentList.clear();
        channelItemList.size();
        for (int i = 0; i < titleList.size(); i++) {
            String mUrls = urlList.get(i);
            Bundle data = new Bundle();
            data.putLong("columngetId",columnIdList.get(i));
            data.putString("titlename",titleList.get(i));
            data.putString("mUrls",mUrls);
            // An empty URL gives an ArticleListFragment with the 'flag' extra, or 7 when that
            // extra is absent.
            if (mUrls.equals("")) {
                currentFragment = new ArticleListFragment();
                int flag = getIntent().getIntExtra("flag", 7);
                data.putInt("flag",flag);
            } else if (mUrls.toLowerCase().startsWith(subjectLinkPrefix)) {
                // 专题
                String sId = mUrls.substring(mUrls.indexOf("="));
                int subId = Integer.parseInt(sId.substring(1, sId.length()));
                currentFragment = new SubjectFragment();
                data.putString("qTitle", titleList.get(i));
                data.putInt("Idx", subId);
            } else if (mUrls.toLowerCase().startsWith(helpLinkPrefix)) {
                // The help fragment gets only the common bundle.
                currentFragment = new NeedHelpFragment();
            } else {
                // 网页
                currentFragment = new WebFragment();
                data.putString("INTENT_LINK_URL", mUrls);
            }
            // Every fragment, whatever its kind, receives the column id, title and URL put in
            // above.
            currentFragment.setArguments(data);
            fragmentList.add(currentFragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageListener);
        // Runs after the adapter is set, so that setCurrentItem has pages to move to.
        setCurrentPage(serviceId);
    }
    /**
     * 设置当前显示的页面
     * @param id 栏目id
     */
    public void setCurrentPage(int id) {
        // The int id is compared with each Long column id by value, and the first match selects
        // that page and tab. With ids [3, 8, 12] and id 8, page 1 is shown; with no match the
        // pager stays on page 0, whose tab createTabs already highlighted.
        for (int i = 0; i < columnIdList.size(); i++) {
            if (id == columnIdList.get(i)) {
                viewPager.setCurrentItem(i);
                selectTab(i);
                return;
            }
        }
    }
    /**
     * 选择的column里面的Tab
     */
    private void selectTab(int tab_position) {
        currentPosition = tab_position;
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            LogUtil2.info(LOG_TAG, "selectTab: " + tabContainer.getChildCount());
            tabView = (TextView) tabContainer.getChildAt(tab_position);
            int l = tabView.getMeasuredWidth();
            int i2 = tabView.getLeft();
            // Centres the tab: its left edge plus half its width, minus half the screen. A tab at
            // left 400 and 100 wide on a 1080-pixel screen gives 400 + 50 - 540 = -90, a tab near
            // the start of the strip.
            int scrollX = i2 + l / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            tabView = (TextView) tabContainer.getChildAt(j);
            if (j == tab_position) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18.0f);
            } else {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(16.0f);
                tabView.setTextColor(0xff999999);
            }

        }
    }
    /**
     * 创建tabs
     */
    private void createTabs() {
        // Removes the old tabs and scrolls the strip back to the start, so the tabs are rebuilt
        // from titleList each time.
        tabContainer.removeAllViews();
        columnScrollView.scrollTo(0, 0);
        columnScrollView.setParam(this, screenWidth, tabContainer, shadeLeft, shadeRight, null, columnRelativeLayout);
        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 25;
            params.rightMargin = 25;
            tabView = new TextView(this);
            tabView.setTextAppearance(this, R.style.common_view_item);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(12,5,12,5);
            // The view id is the tab's index.
            tabView.setId(i);
            tabView.setTextSize(16.0f);
            tabView.setText(titleList.get(i));
            tabView.setTextColor(0xff999999);
            // Tab 0 starts highlighted; setCurrentPage may move the highlight once the pager is
            // set up.
            if (i == 0) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18.0f);
            } else {
                tabView.setTextSize(16.0f);
                tabView.setTextColor(0xff999999);
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches the clicked view by identity: the other tabs are greyed at 16sp and
                    // the clicked one is enlarged. Moving the pager to a different page fires
                    // onPageSelected, which recentres the strip through selectTab.
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View localView = tabContainer.getChildAt(i);
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.color_999999));
                            ((TextView) localView).setTextSize(16.0f);
                        } else {
                            ((TextView) localView).setTextSize(18.0f);
                            ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            LogUtil2.debug(LOG_TAG, String.valueOf(fragmentList.get(i)) + urlList.get(i));
                        }
                    }
                }
            });

            tabContainer.addView(tabView, i, params);
        }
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
            // Both swipes and page changes made in code land here, and selectTab then restyles and
            // centres the tabs.
            viewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; the tabs have their own listeners, and their
        // ids are their indexes.
        switch (v.getId()) {
            case R.id.mode_byback:
                finish();
                break;
        }
    }

    /**
     * Enters fullscreen and hides the top view and the divider; titleVisible undoes exactly these
     * three changes.
     */
    public void titleGone() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    public void titleVisible() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }
}

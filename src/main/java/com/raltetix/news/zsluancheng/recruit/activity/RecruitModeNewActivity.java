/*
 * Hosts a scrollable row of column tabs above a ViewPager, with one page for each column passed in
 * through the launching Intent. onCreate reads the parallel lists of titles, column ids and URLs
 * and opens the DAOs. The first onResume then binds the views, builds the tabs and pages, and
 * jumps to the column whose id equals the SERVICEID extra. Tapping a tab moves the pager, and a
 * swipe on the pager calls selectTab, so the tab strip and the pages stay on the same index. The
 * public titleGone and titleVisible methods hide or restore the header and the tab bar.
 */
package com.raltetix.news.zsluancheng.recruit.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.fragment.subject.SubjectFragment;
import com.raltetix.news.zsluancheng.fragment.volunteer.NeedHelpFragment;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ColumnHorizontalScrollView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class RecruitModeNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = "ModeNewActivity";
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;

    /**
     * Tab labels. Index i lines up with columnIds and urls, so those two lists must hold at least
     * as many entries as this one, or initPages reads past their end.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Index last highlighted by selectTab.
     */
    private int selectedIndex = 0;
    /**
     * Column id to open on start, taken from the SERVICEID extra (0 when absent), and matched
     * against columnIds in setCurrentPage.
     */
    private int serviceId;
    private TextView titleModeView;
    private ImageView backButton, shadeLeft, shadeRight;
    private LinearLayout moreColumnsLayout,tabContainer,columnLinear;
    private RelativeLayout columnLayout, noContentLayout;
    //菜单条
    private ColumnHorizontalScrollView columnScrollView;
    private ViewPager viewPager;
    /**
     * Column ids widened from the Integer extra to Long, and compared by value with serviceId.
     */
    private ArrayList<Long> columnIds = new ArrayList<>();

    private ArrayList<Fragment> fragments;
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<ChannelItem> channelItems = new ArrayList<>();
    private Fragment currentFragment;
    private ArrayList<String> urls;
    private TextView tabView;
    /**
     * Both prefixes are compared against the lower-cased page URL, so letter case in the incoming
     * URL does not affect the match; the prefixes are themselves all lower case.
     */
    private String subjectPrefix = "aheading://taocity/subject?subid";
    private String needHelpPrefix = "aheading://volunteer/needhelp";
    private FrameLayout titleBg;
    private View topView, lineView;

    /**
     * Created lazily by getHelper; volatile so a value written on one thread is seen on others.
     */
    private volatile DatabaseHelper databaseHelper3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruitmodenew_activity);
        //透明状态栏，颜色加深
        initStatueBarColor(R.id.title_bg,"#fafafa",true);
        // 须在 onResume 的 initViews 之前取完数据（放在子线程里时 initViews 可能先于它运行）
        initData();
    }

    private void initData() {
        fragments = new ArrayList<>();
        mScreenWidth = ScreenUtil3.getScreenWidth(this);
        titles = getIntent().getStringArrayListExtra("namelist");
        ArrayList<Integer> columnIds1 = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        urls = getIntent().getStringArrayListExtra("mUrls");
        // getIntegerArrayListExtra returns null when the extra is missing, and this loop would
        // then throw. Each id is converted to Long through its String form, so 12 becomes 12L.
        for (Integer columnId : columnIds1) {
            columnIds.add(Long.valueOf(String.valueOf(columnId)));
        }
        // DAO creation can throw SQLException, which is only printed, leaving the DAO fields null.
        try {
            classifyDao = new ClassifyDao(getHelper());
            classifyRelationDao = new ClassifyRelationDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are built only on the first resume, so coming back from another screen does not
        // rebuild the tabs and fragments or reset the current page.
        if (firstResume) {
            firstResume = false;
            initViews();

        }
    }

    private boolean firstResume = true;
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper3 == null) {
            databaseHelper3 = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper3;
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor("#fafafa"));
        topView = findViewById(R.id.top_view);
        lineView = findViewById(R.id.line);
        // SERVICEID defaults to 0, which selects a page only if some column id is 0.
        serviceId = this.getIntent().getIntExtra("SERVICEID",0);
        titleModeView = (TextView) findViewById(R.id.title_mode);
        backButton = (ImageView) findViewById(R.id.mode_byback);
        columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollViewm);
        tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_contentm);
        shadeLeft = (ImageView) findViewById(R.id.shade_leftm);
        shadeRight = (ImageView) findViewById(R.id.shade_rightm);
        moreColumnsLayout= (LinearLayout) findViewById(R.id.ll_more_columnsm);
        columnLayout = (RelativeLayout) findViewById(R.id.rl_columnm);
        viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
        noContentLayout = (RelativeLayout) findViewById(R.id.no_content);
        columnLinear = (LinearLayout) findViewById(R.id.columnm_linear);
        backButton.setOnClickListener(this);
        // With no network, a toast is shown and the tab bar is hidden, but the pages are still
        // built. With a network and no titles, the empty-content view replaces the pager and setup
        // stops here.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeLongText(this, R.string.bad_net).show();
            columnLinear.setVisibility(View.GONE);
        } else {
            if (titles.size() == 0) {
                viewPager.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                columnLinear.setVisibility(View.GONE);
                return;
            }
        }
        setupViews();
    }

    private void setupViews(){
        initTabs();
        initPages();
    }

    /**
     * Builds one fragment per title, choosing its type from the URL at the same index, then
     * installs the adapter and moves to the requested column.
     */
    private void initPages() {

        // Cleared first so that a second call does not append duplicate pages.
        fragments.clear();
        int count = channelItems.size();
        if(titles.size() > 0){

            // The header starts on the first title; setCurrentPage may replace it through
            // selectTab.
            titleModeView.setText(titles.get(0));
        }
        for (int i = 0; i < titles.size(); i++) {
            String url = urls.get(i);
            Bundle data = new Bundle();
            data.putLong("columngetId",columnIds.get(i));
            data.putString("titlename",titles.get(i));
            data.putString("mUrls",url);
            // An empty URL selects the native article list, and the flag extra is passed through
            // to it, defaulting to 7.
            if (url.equals("")) {
                currentFragment = new ArticleListFragment();
                int flag = getIntent().getIntExtra("flag",7);
                data.putInt("flag", flag);
            } else if (url.toLowerCase().startsWith(subjectPrefix)) {
                // Example: a URL ending in subid=42 becomes =42 here, and substring(1) below
                // leaves 42. The slicing works on the original URL, not the lower-cased copy. If
                // the URL has no '=', indexOf gives -1 and substring throws; non-digits after the
                // '=' make parseInt throw.
                url = url.substring((url.indexOf("=")));
                int Ids = Integer.parseInt(url.substring(1, url.length()));
                currentFragment = new SubjectFragment();
                data.putString("qTitle", titles.get(i));
                data.putInt("Idx", Ids);
            } else if (url.toLowerCase().startsWith(needHelpPrefix)) {
                currentFragment = new NeedHelpFragment();
            } else {
                currentFragment = new WebFragment();
                data.putString("INTENT_LINK_URL", url);
            }
            currentFragment.setArguments(data);
            fragments.add(currentFragment);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageListener);
        // Runs after setAdapter so that setCurrentItem has pages to move to.
        setCurrentPage(serviceId);
    }

    /**
     * Scans for the first column whose id equals serviceId, comparing the int with the unboxed
     * Long. For example, ids [5, 9, 12] with serviceId 9 open page 1 and highlight tab 1. With no
     * match nothing changes, which leaves page 0 and the tab 0 styling set in initTabs.
     */
    public void setCurrentPage(int serviceId){
        for(int i = 0;i < columnIds.size();i++ ){
            if(serviceId == columnIds.get(i)){
                viewPager.setCurrentItem(i);
                selectTab(i);
                return;
            }
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Keeps the tab bar in step when the user swipes between pages.
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    /**
     * Highlights tab_position, scrolls the bar toward it and copies its label into the header.
     */
    private void selectTab(int tab_position) {
        selectedIndex = tab_position;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LogUtil2.info(logTag, "selectTab: "+tabContainer.getChildCount() );
            tabView = (TextView) tabContainer.getChildAt(tab_position);
            /**
             * 得到当前的条目的宽度
             */
            int itemWidth = tabView.getMeasuredWidth();
            // Scroll offset that centres the tab: the tab's centre minus half the screen width.
            // For example, with a screen of 1080, a tab left of 600 and a width of 200: 600 + 100
            // − 540 = 160.
            int j = (tabView.getLeft() + itemWidth / 2) - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(j, 0);
        }
        //判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            tabView = (TextView) tabContainer.getChildAt(j);
            if (j == tab_position) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18);
                titleModeView.setText(tabView.getText().toString());
            } else {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(16);
                tabView.setTextColor(0xff999999);
            }
        }

    }

    /**
     * Rebuilds the tab strip from titles. removeAllViews and scrollTo(0, 0) clear any earlier tabs
     * and any earlier scroll position.
     */
    private void initTabs() {
        tabContainer.removeAllViews();
        columnScrollView.scrollTo(0, 0);
        columnScrollView.setParam(this, mScreenWidth, tabContainer, shadeLeft, shadeRight,null,columnLayout);

        for (int i = 0; i < titles.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins, and the padding below, are raw pixels, not dp.
            params.leftMargin = 25;
            params.rightMargin = 25;
            tabView = new TextView(this);
            tabView.setTextAppearance(this, R.style.common_view_item);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(12, 5, 12, 5);
            // The child index doubles as the view id, so the ids run from 0 to n−1.
            tabView.setId(i);
            tabView.setTextSize(16);
            tabView.setText(titles.get(i));
            tabView.setTextColor(0xff999999);
            // Tab 0 starts highlighted, matching the pager's default first page.
            if (i == 0) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18);
            } else {
                tabView.setTextSize(16);
                tabView.setTextColor(0xff999999);
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles every tab and moves the pager to the tapped index. When the page
                    // actually changes, the pager's onPageSelected then runs selectTab.
                    for (int j = 0; j < tabContainer.getChildCount(); j++) {
                        View localView = tabContainer.getChildAt(j);
                        if (localView != v) {
                            TextView textView = (TextView) localView;
                            textView.setTextColor(getResources().getColor(R.color.color_999999));
                            tabView.setTextSize(16);
                        } else {
                            tabView.setTextSize(18);
                            TextView textView = (TextView) localView;
                            textView.setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(j);
                            LogUtil2.debug(logTag, String.valueOf(fragments.get(j)) + urls.get(j));
                            titleModeView.setText(textView.getText().toString());
                        }
                    }
                }
            });
            tabContainer.addView(tabView, i, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mode_byback:
                finish();
                break;
        }
    }

    /**
     * Enters full screen and hides the top view, the divider, the header and the tab bar.
     * titleVisible reverses each of these changes. Both methods need initViews to have assigned
     * these views first.
     */
    public void titleGone(){
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        titleBg.setVisibility(View.GONE);
        columnLinear.setVisibility(View.GONE);

    }
    /**
     * Shows the tab bar even if initViews hid it because there was no network.
     */
    public void titleVisible(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        titleBg.setVisibility(View.VISIBLE);
        columnLinear.setVisibility(View.VISIBLE);
    }
}

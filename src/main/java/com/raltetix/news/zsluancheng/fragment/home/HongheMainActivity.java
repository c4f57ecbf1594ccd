/*
 * Shows the home screen: a header with weather, scan and search entries, a sideways-scrolling
 * strip of column tabs, and a ViewPager with one page fragment per subscribed column. Columns are
 * read from the local database for home type 4. loadColumns, buildColumnTabs and setupPages always
 * run together through setupColumns, so channelTitles, classifyList, the tab views and fragments
 * stay index-aligned: position i in each is the same column. Once the views exist, a one-shot
 * location fix is compared with the stored region code. The server may then offer a region switch,
 * or fetchColumns reloads columns, writes them through saveColumns and rebuilds the pager.
 * currentPage and selectedIndex track the visible page and are updated by tab taps, swipes, the
 * channel dialog and column reloads.
 */
package com.raltetix.news.zsluancheng.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.raltetix.news.zsluancheng.activity.city.CountiesAndCitiesActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;
import com.raltetix.news.zsluancheng.activity.mine.SwitchWeatherCityActivity;
import com.raltetix.news.zsluancheng.activity.news.SearchNewsActivity;
import com.raltetix.news.zsluancheng.activity.other.YinTanZhengqiActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.app.PushNewsContentActivity;
import com.raltetix.news.zsluancheng.app.PushPhotoNewsActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.city.RegionalColumn;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.bean.dao.SecondClassifyDao;
import com.raltetix.news.zsluancheng.bean.mine.NewCurrentWeatherResult;
import com.raltetix.news.zsluancheng.bean.news.Channel;
import com.raltetix.news.zsluancheng.bean.news.ClassHonghe;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.fragment.follow.FollowFragment;
import com.raltetix.news.zsluancheng.fragment.mine.MyShowFragment;
import com.raltetix.news.zsluancheng.fragment.party.PartyMediaFragment;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ClassifyStorageUtils;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.util.comparator.ClassifyComparator;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ColumnHorizontalScrollView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.dialog.ChannelEditDialog;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.dialog.ShareDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
 * Registering this fragment as a click listener sends clicks to the id-based switch in onClick;
 * views that get their own anonymous listeners never reach that switch.
 */
public class HongheMainActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView scanText;
    private ImageView categoryIcon;
    protected ViewPager viewPager;
    private TextView searchNewsView;

    /**
     * Scratch reference used only while setupPages builds the page list; it ends up holding the
     * last page created.
     */
    private Fragment currentFragment;
    /**
     * Index of the page on screen. It picks the target of forwarded activity results, the page
     * told it is hidden, and whether the HzSDK trigger runs; it must stay below fragments.size().
     */
    private int currentPage;
    private int tabPosition = 0;

    /**
     * Both widths are set once in onCreate from the screen width in pixels; for example, a 1080 px
     * screen gives a tabWidth of 216.
     */
    private int screenWidth = 0;//屏幕宽度
    private int tabWidth = 0;// Tab宽度

    /**
     * Request codes told apart in onActivityResult: 2 for the weather city screen, 1 for the
     * scanner, 23 for the region picker, 86 for location settings and 101 for login. Code 0 is the
     * camera permission request.
     */
    private int weatherRequestCode = 2;
    private int scanRequestCode = 1;
    /**
     * Compared with the lower-cased column URL in setupPages, so a URL that differs only in letter
     * case still opens a FollowFragment.
     */
    private String followUrl = "aheading://follow/index";
    /**
     * Every stored home column row, subscribed or not, as last returned by the database query in
     * loadColumns; sortColumns and the channel dialog read from it.
     */
    private List<ClassifyInfo> classifyInfos;
    /**
     * The two lists split classifyInfos on columnIsAdd being "1" and are each sorted with
     * ClassifyComparator; they supply the two sides of the channel edit dialog.
     */
    ArrayList<ClassifyInfo> unsubscribedChannels = new ArrayList<ClassifyInfo>();
    ArrayList<ClassifyInfo> subscribedChannels = new ArrayList<ClassifyInfo>();

    /**
     * When true, onItemClick returns at once.
     */
    boolean itemClickLocked = false;

    private SharedPreferences prefs;
    private int tempMode;
    /**
     * Tab titles in display order; the tab strip and the page list are both built by looping over
     * this list, so its size decides how many tabs and pages exist.
     */
    private ArrayList<String> channelTitles = new ArrayList<String>();

    /**
     * Subscribed columns sorted for display; setupPages reads ids, URLs, styles and child lists
     * from it at the same index as channelTitles.
     */
    protected ClassifyList classifyList = new ClassifyList();
    private static final int DEFAULT_POSITION = 0;
    private static final int DEFAULT_PAGE = 0;
    private static final String LOG_TAG = "SecondtabActivity";
    private NetWorkChangReceiver netReceiver;
    private boolean receiverRegistered = false;
    private NewCurrentWeatherResult currentWeather;
    private LinearLayout homeBottomLayout;
    private RelativeLayout titleBgLayout;
    private ImageView iconBgImage;
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherCityText;
    private TextView tempText;

    private TextView citiesText;
    private RelativeLayout regionLayout;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String lastAddress = "";
    /**
     * The region picker reports a chosen region with result code 7 and an "addCode" extra.
     */
    private int regionRequestCode = 23;
    private Dialog switchCityDialog;
    private Dialog locationSettingDialog;
    /**
     * Written as 4 in loadColumns, the same home type passed to the database query and the server
     * request.
     */
    private long classifyTypeId = 0;
    /**
     * Page fragments, one per entry of channelTitles; cleared and refilled on every setupPages
     * call.
     */
    private ArrayList<Fragment> fragments;
    private LinearLayout tabContainer;
    private TextView tabTextView;
    private ColumnHorizontalScrollView columnScrollView;
    private Fragment lastFragment;
    private LinearLayout tabBar;
    private ImageView shadeLeftImage;
    private ImageView shadeRightImage;
    private LinearLayout moreColumnsLayout;
    private LinearLayout tabTitleLayout;
    private RelativeLayout columnLayout;
    private LinearLayout frameFragmentLayout;
    /**
     * Page that a tap on the title bar scrolls to the top; kept equal to currentPage by the tab,
     * swipe and reload paths.
     */
    private int selectedIndex;
    private View categoryLine;

    //数据库
    private DatabaseHelper databaseHelper;
    /**
     * The DAOs are created again in loadColumns and fetchColumns before each use, each wrapping
     * the fragment's database helper.
     */
    private ClassifyDao classifyDao;
    private SecondClassifyDao secondClassifyDao;
    private ClassifyRelationDao classifyRelationDao;
    /**
     * Replaced by a new adapter on every setupPages call.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE; the same "PrefsFile" store is read again for
        // "DefaultCode" in the location listener and for "IsTemp" in triggerHzSdk.
        this.prefs = getActivity().getSharedPreferences("PrefsFile", 0);
        // Created here so setUserVisibleHint and onActivityResult can check its size before any
        // pages exist.
        fragments = new ArrayList<Fragment>();
        this.screenWidth = ScreenUtil3.getScreenWidth(getActivity());
        // Screen width must be known before views are built, because buildColumnTabs passes it to
        // the scroll view and highlightColumn uses it to centre tabs.
        tabWidth = screenWidth / 5;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds every view that initViews looks up; no lookups happen here because
        // getView() returns null until this method returns.
        return inflater.inflate(R.layout.activity_honghe_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取数据库对象
        databaseHelper = getDatabaseHelper();
        databaseHelper.getReadableDatabase();
        //初始化视图
        initViews();
        //对数据库中数据排序
        sortColumns();


        // Only the GPS provider is checked. If it is off, the settings dialog is shown instead,
        // and a return with request code 86 checks GPS again and starts locating.
        boolean flag = isGpsEnabled(getActivity());
        if (flag) {
            startLocation();
        } else {
            showLocationSettingDialog();
        }
    }

    /**
     * A new client is built on each call. Once-location mode delivers a single fix to
     * locationListener, which stops the client in both its success and error branches.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getActivity());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * 检查定位的地区与设置地区是否相同
     *
     * @param cityName
     * @param addCode
     * @param regionAddCode
     */
    private void checkRegionAndSwitch(final String cityName, final String addCode, final String regionAddCode) {
        // Asks the server whether the located region code (addCode) has its own column set. If it
        // does, the user is offered a switch to that city; if not, columns are fetched again for
        // the region already stored (regionAddCode), with flag 1 so the pager opens on the first
        // page.
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8646");
        params.put("regionsCode", addCode);
        // The request runs on the IO scheduler and the callback on the main thread, which is
        // required because both outcomes show a dialog or rebuild views.
        ApiClient.getInstance(getActivity()).getService().postMap("https://cms-web.example/api/Article/ExistClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new RequestSubscriber<RegionalColumn>(getActivity(), new ResultCallback<RegionalColumn>() {
                    @Override
                    public void onSuccess(RegionalColumn result) {
                        // A null result does nothing. When result is non-null, getData() is read
                        // without a check, so the response must carry a data object.
                        if (result != null) {
                            boolean isExistCode = result.getData().isIsExistClassify();
                            if (isExistCode) {
                                showSwitchCityDialog(cityName, addCode);
                            } else {
                                fetchColumns(regionAddCode, 1);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }
                }));
    }

    /**
     * 对数据库中的数据排序
     */
    private void sortColumns() {
        // Clearing first makes repeated calls rebuild the lists rather than append duplicates.
        // With a null or empty classifyInfos both lists end empty.
        this.subscribedChannels.clear();
        this.unsubscribedChannels.clear();
        if (this.classifyInfos != null && this.classifyInfos.size() > 0) {
            for (ClassifyInfo channel : this.classifyInfos) {
                // Putting the literal first means a null columnIsAdd counts as not subscribed
                // rather than throwing.
                if ("1".equals(channel.getColumnIsAdd())) {
                    this.subscribedChannels.add(channel);
                } else {
                    this.unsubscribedChannels.add(channel);
                }
            }
            Collections.sort(this.subscribedChannels, new ClassifyComparator());
            Collections.sort(this.unsubscribedChannels, new ClassifyComparator());
        }
    }



    /**
     * 定位回调函数
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 is the success case. Any other code only stops the client, and a
            // null location shows a failure toast.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    String addCode = aMapLocation.getAdCode();
                    String cityName = aMapLocation.getCity();

                    // The stored region code is the reference. If it is empty, "DefaultCode" from
                    // preferences is used and written back into UserManager so later reads agree.
                    // For example, with stored "A" and located "B", checkRegionAndSwitch runs with
                    // ("B", "A"); if the located code is empty or equals the stored one, nothing
                    // is requested.
                    String regionAddCode = UserManager.getRegionInfo().getAddCode();
                    if (!TextUtils.isEmpty(regionAddCode)) {
                        if (!TextUtils.isEmpty(addCode) && !addCode.equals(regionAddCode)) {
                            checkRegionAndSwitch(cityName, addCode, regionAddCode);
                        }
                    } else {
                        SharedPreferences prefs = getActivity().getSharedPreferences("PrefsFile", 0);
                        regionAddCode = prefs.getString("DefaultCode", "");
                        UserManager.getRegionInfo().setAddCode(regionAddCode);
                        if (!TextUtils.isEmpty(addCode) && !addCode.equals(regionAddCode)) {
                            checkRegionAndSwitch(cityName, addCode, regionAddCode);
                        }
                    }
                    // Stops the one-shot client after a success so it releases the location
                    // source.
                    locationClient.stopLocation();
                } else {
                    locationClient.stopLocation();
                }
            } else {
                ToastUtil.makeText(getActivity(), R.string.location_fail).show();
            }
        }
    };

    private void initViews() {
        // Every lookup goes through getView(), so this must run after onCreateView;
        // onActivityCreated gives that order.
        this.titleBgLayout = (RelativeLayout) getView().findViewById(R.id.title_bg_top);
        this.titleBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        tabTitleLayout = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        this.iconBgImage = (ImageView) getView().findViewById(R.id.iv_icon_bg);
        // themeColor is parsed as a colour string here and again for the selected tab;
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        this.iconBgImage.setColorFilter(Color.parseColor(this.themeColor));

        this.weatherLayout = (LinearLayout) getView().findViewById(R.id.ll_weather);
        // Opens the weather city picker for a result. Result code 4 reloads weather for the
        // located city, and 5 reloads it for the chosen weather city.
        this.weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent, weatherRequestCode);
            }
        });
        this.weatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        this.weatherIcon.setColorFilter(Color.WHITE);
        this.weatherCityText = (TextView) getView().findViewById(R.id.tv_weather_city);
        this.tempText = (TextView) getView().findViewById(R.id.text_temp);
        // refreshWeather writes to weatherCityText and reads tempText and weatherIcon through the
        // request callback, so it must stay after the three lookups above.
        refreshWeather();

        this.scanText = (TextView) getView().findViewById(R.id.tv_sao);
        this.scanText.setOnClickListener(this);

        this.searchNewsView = (TextView) getView().findViewById(R.id.search_news);
        // setCompoundDrawables draws a drawable only within its own bounds, so the icon is given a
        // 60 by 60 pixel box first; without bounds it would not show.
        Drawable nav_up = getResources().getDrawable(R.mipmap.icon_search);
        nav_up.setBounds(0, 0, 60, 60);
        this.searchNewsView.setCompoundDrawables(nav_up, null, null, null);
        this.searchNewsView.setOnClickListener(this);

        // Looked up in the host activity's view tree, not this fragment's, because the bottom bar
        // belongs to the activity.
        this.homeBottomLayout = (LinearLayout) getActivity().findViewById(R.id.home_bottom);

        // A view keeps one click listener, so this one replaces the registration to this above.
        // The search view is handled here, not in the onClick switch.
        this.searchNewsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type1 = "4";
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                // The search screen receives the news type as the string "4".
                intent.putExtra("NEWS_TYPE", type1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        this.categoryIcon = (ImageView) getView().findViewById(R.id.icon_category);
        this.columnScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        this.tabContainer = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        this.tabBar = (LinearLayout) getView().findViewById(R.id.rl_tab);
        this.shadeLeftImage = (ImageView) getView().findViewById(R.id.shade_left);
        this.shadeRightImage = (ImageView) getView().findViewById(R.id.shade_right);
        this.moreColumnsLayout = (LinearLayout) getView().findViewById(R.id.ll_more_columns);
        this.columnLayout = (RelativeLayout) getView().findViewById(R.id.rl_column);// 应该是放更多栏目编辑的

        // This line is looked up and kept in a field only.
        this.categoryLine = (View) getView().findViewById(R.id.category_line);

        viewPager = (ViewPager) getView().findViewById(R.id.fViewPager);

        frameFragmentLayout = (LinearLayout) getView().findViewById(R.id.framefragment);


        // The category icon goes through onClick, which opens the channel edit dialog.
        categoryIcon.setOnClickListener(this);
        ImageView moreImageButton = (ImageView) getView().findViewById(R.id.button_more_columns);
        moreImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pagerAdapter = null;
            }
        });

        // Builds tabs and pages with the first column selected. It needs columnScrollView,
        // tabContainer, the tab bar views and viewPager, which are all assigned above.
        setupColumns(0);
        // The region row is handled by onClick, which opens the region picker for a result with
        // request code 23.
        this.regionLayout = (RelativeLayout) getView().findViewById(R.id.rl_region);
        this.regionLayout.setOnClickListener(this);
        this.citiesText = (TextView) getView().findViewById(R.id.tv_cities);
        if ("8679".equals("8646")) {
            this.citiesText.setText(getString(R.string.county_area));
        } else {
            this.citiesText.setText(getString(R.string.counties_and_cities));
        }
    }

    private void setupColumns(int position) {
        // loadColumns must run first: buildColumnTabs and setupPages both loop over the
        // channelTitles it fills, so they agree on count and order.
        loadColumns();
        buildColumnTabs(position);
        setupPages(position);
    }

    private void buildColumnTabs(int position) {
        // Removing old tabs first lets this be called again after a column reload without stacking
        // a second set.
        this.tabContainer.removeAllViews();
        // Hands the scroll view the screen width and the bar, shade and more-columns views so it
        // can manage them as the strip scrolls.
        columnScrollView.setParam(getActivity(), this.screenWidth, this.tabBar, this.shadeLeftImage, this.shadeRightImage, this.moreColumnsLayout, this.columnLayout);
        for (int i = 0; i < channelTitles.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 30;
            layoutParams.rightMargin = 30;
            tabTextView = new TextView(getActivity());
            tabTextView.setTextAppearance(getActivity(), R.style.common_view_item);
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setPadding(10, 5, 10, 5);
            // Each tab's view id is its index, so ids run from 0 to size minus 1 in the same order
            // as the pages.
            tabTextView.setId(i);
            tabTextView.setTextSize(16);
            tabTextView.setText(channelTitles.get(i));
            tabTextView.setTextColor(0xff999999);
            // The tab at position starts selected: 18sp in the theme colour. All others are 16sp
            // grey (0xff999999).
            if (i == position) {
                tabTextView.setTextColor(Color.parseColor(themeColor));
                tabTextView.setTextSize(18);
            } else {
                tabTextView.setTextSize(16);
                tabTextView.setTextColor(0xff999999);
            }

            // On a tap, the loop finds the tapped view among the children; its index is also its
            // page index. The pager moves there and currentPage and selectedIndex follow. HzSDK is
            // stopped on every tap and triggered again only when the first page is chosen.
            tabTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        android.view.View localView = tabContainer.getChildAt(i);
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.color_999999));
                            tabTextView.setTextSize(16);
                        } else {
                            tabTextView.setTextSize(18);
                            ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            currentPage = i;
                            selectedIndex = currentPage;
                            if (currentPage == 0) {
                                HzSDK.getInstance().stopShow();
                                triggerHzSdk(currentPage);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }
                        }
                    }
                }
            });
            // Adding at index i keeps the child order equal to the page order, which
            // highlightColumn relies on when it calls getChildAt(position).
            tabContainer.addView(tabTextView, i, layoutParams);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            triggerHzSdk(currentPage);
        } else {
            HzSDK.getInstance().stopShow();
            if (getActivity() != null) {
                if (fragments.size() > currentPage) {
                    if (fragments.get(currentPage) instanceof ArticleListFragment) {
                        ((ArticleListFragment) fragments.get(currentPage)).onHidden();
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPage == 0) {
            if (getUserVisibleHint()) {
                HzSDK.getInstance().stopShow();
                triggerHzSdk(currentPage);
            }
        }
        // The listener is set again on each resume. A tap on the title bar scrolls the selected
        // page to the top if it is an ArticleListFragment or WebFragment; other page types ignore
        // it.
        this.titleBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(selectedIndex) instanceof ArticleListFragment) {
                        ((ArticleListFragment) fragments.get(selectedIndex)).scrollToTop();
                    } else if (fragments.get(selectedIndex) instanceof WebFragment) {
                        ((WebFragment) fragments.get(selectedIndex)).scrollToTop();
                    }
                }
            }
        });

    }

    private void setupPages(final int pos) {
        // Builds one page per title. Its arguments are "columngetId", "titlename" and "mUrls".
        // Page type is chosen in order: home style 1 with a non-empty child list gives
        // ChildColumnFragment; an empty URL gives ArticleListFragment with flag 4; a URL equal to
        // followUrl gives FollowFragment; a URL starting with the party-media scheme gives
        // PartyMediaFragment; any other URL gives WebFragment.
        fragments.clear();
        for (int i = 0; i < channelTitles.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putLong("columngetId", classifyList.get(i).getId());
            bundle.putString("titlename", channelTitles.get(i));
            bundle.putString("mUrls", classifyList.get(i).getUrl());
            if (classifyList.get(i).getHomepageStyle()==1 && classifyList.get(i).getChildListArray() != null
                    && classifyList.get(i).getChildListArray().size()>0){
                currentFragment = new ChildColumnFragment();

            }else {

            // URL checks run only when a column is not shown as a child-column page, so a style-1
            // column with children never becomes a web or list page.
            if (classifyList.get(i).getUrl().equals("")) {
                currentFragment = new ArticleListFragment();
                // Only the list page at index 0 gets "hasChannel" set to true.
                if (i == DEFAULT_POSITION) {
                    bundle.putBoolean("hasChannel", true);
                }
                bundle.putInt("flag", 4);
            } else if (followUrl.equals(classifyList.get(i).getUrl().toLowerCase())) {
                currentFragment = new FollowFragment();
            } else if (classifyList.get(i).getUrl().toLowerCase().startsWith("aheading://thepartymedia")) {
                currentFragment = new PartyMediaFragment();
            } else {
                currentFragment = new WebFragment();
                bundle.putString("INTENT_LINK_URL", classifyList.get(i).getUrl());
            }
        }
            currentFragment.setArguments(bundle);
            fragments.add(currentFragment);
        }
        // A new adapter is built from the activity's support fragment manager each time, holding
        // the same fragments and titles lists that were just rebuilt.
        this.pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments,channelTitles);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach pageChangeListener, which keeps currentPage, selectedIndex and the tab
        // highlight in step with the pager.
        viewPager.setOnPageChangeListener(this.pageChangeListener);
        // The jump to pos is posted 100 ms later rather than made at once, and false turns off the
        // scroll animation; until then the pager shows whatever item the new adapter starts on.
        viewPager.postDelayed(new Runnable() {
            public void run() {
                viewPager.setCurrentItem(pos, false);
            }
        }, 100L);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Runs on swipes and on setCurrentItem calls. It copies the position into both index
        // fields and restyles the strip so the tab row follows the pager.
        public void onPageSelected(int position) {
            selectedIndex = position;
            viewPager.setCurrentItem(position);
            currentPage = position;
            highlightColumn(position);
        }
    };

    @SuppressLint("NewApi")
    private void highlightColumn(int position) {
        tabPosition = position;//当前这个索引，默认是0
        tabTextView = (TextView) tabContainer.getChildAt(position);
        // The measured width is zero until the strip has been laid out, and then the scroll target
        // is just left minus half the screen.
        int tabTextViewWidth = tabTextView.getMeasuredWidth();
        int l = tabTextView.getLeft();
        int i2 = l + tabTextViewWidth / 2 - screenWidth / 2;
        columnScrollView.smoothScrollTo(i2, 0);
        // Apart from the scroll, this restyling matches the tap listener in buildColumnTabs: 18sp
        // theme colour for the selected tab, 16sp grey for the rest.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            android.view.View localView = tabContainer.getChildAt(i);
            if (i == position) {
                tabTextView = (TextView) localView;
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(Color.parseColor(themeColor));
            } else {
                tabTextView = (TextView) localView;
                tabTextView.setTextSize(16);
                tabTextView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * 获取栏目
     */
    private void loadColumns() {
        // Reads the stored home columns, type 4 with parent index -1. It keeps only rows whose
        // columnIsAdd is "1", sorts them, and rebuilds channelTitles in that order. If the query
        // returns nothing, channelTitles stays empty and classifyList keeps its earlier contents,
        // so no tabs or pages are built.
        this.channelTitles.clear();
        long homeType = 4L;
        this.classifyTypeId = homeType;

        try {
            classifyDao = new ClassifyDao(getDatabaseHelper());
            secondClassifyDao = new SecondClassifyDao(getDatabaseHelper());
            // classifyInfos keeps every returned row, not just the subscribed ones, because
            // sortColumns and the channel dialog also need the unsubscribed columns.
            classifyInfos = classifyDao.queryClassifyList(homeType, -1);
            if (this.classifyInfos != null && this.classifyInfos.size() > 0) {
                classifyList.clear();
                for (ClassifyInfo channel : this.classifyInfos) {
                    if ("1".equals(channel.getColumnIsAdd())) {
                        // Only style-1 columns get their child rows attached, looked up by parent
                        // id; setupPages uses that child list to choose a ChildColumnFragment.
                        if (channel.getHomepageStyle() == 1) {
                            List<SecondClassifyInfo> childInfos;
                            childInfos = secondClassifyDao.querySecondClassifyListByFid(channel.getId());
                            if (childInfos != null && childInfos.size() > 0) {
                                channel.setChildListArray(childInfos);
                            }
                        }
                        classifyList.add(channel);
                    }
                }
                // Titles are copied after sorting, so channelTitles.get(i) and classifyList.get(i)
                // always name the same column.
                Collections.sort(classifyList, new ClassifyComparator());

                for (ClassifyInfo channel : this.classifyList) {
                    this.channelTitles.add(channel.getName());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ids not listed here fall to default and do nothing.
            case R.id.icon_category: {
                showChannelDialog();
                break;
            }
            case R.id.rl_region: {
                // The picker gets the current region code as "addCode" and returns a new one with
                // result code 7, which onActivityResult passes to fetchColumns.
                Intent intent = new Intent(getActivity(), CountiesAndCitiesActivity.class);
                intent.putExtra("addCode", UserManager.getRegionInfo().getAddCode());
                String regionCode = UserManager.getRegionInfo().getAddCode();
                System.out.println(regionCode);
                startActivityForResult(intent, regionRequestCode);
                break;
            }
            case R.id.text_zhengqi: {
                Intent intent = new Intent(getActivity(), YinTanZhengqiActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.title_zhenq: {
                // The fragment to show is handed over through the static AppConfig.targetFragment,
                // so it is set with its arguments before BaseFragmentActivity starts.
                AppConfig.targetFragment = new MyShowFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowTitle", false);
                AppConfig.targetFragment.setArguments(bundle);
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, getString(R.string.zqzc));
                startActivity(intent);
                break;

            }
            case R.id.tv_sao: {
                // SDK above 22 means Android 6.0 and up, where camera access is granted at run
                // time. A missing grant requests it with code 0, and onRequestPermissionsResult
                // opens the scanner once granted; older versions open it directly.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, this.scanRequestCode);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, this.scanRequestCode);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    public void onItemClick(AdapterView<?> paramAdapterView, android.view.View paramView, int paramInt, long paramLong) {
        if (this.itemClickLocked) {
            return;
        }
        paramInt = paramAdapterView.getId();
    }

    /**
     * 更新天气
     */
    private void updateWeather(String cityName) {
        // The city name is looked up in the raw "city" properties file to get the weather id. An
        // unknown name falls back to a fixed default id. If the file cannot be read, the id stays
        // empty and the name shown is cleared.
        String name = "";
        Properties pro = new Properties();
        //map是放Url的参数的
        Map<String, Object> params = new HashMap<String, Object>();
        try {

            pro.load(getResources().openRawResource(R.raw.city));
            name = pro.getProperty(cityName, "101090104");
            pro.clear();
        } catch (IOException e) {
            e.printStackTrace();
            cityName = "";
        }
        final String displayName = cityName;
        final String weatherName = name;
        // The weather id is appended to the query string; the params map is sent empty.
        ApiClient.getInstance(getActivity()).getService().getMap("https://cms-api.example/api/Region/GetWeather?Id="+weatherName, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //subscribe要用RequestSubscriber
                .subscribe(new RequestSubscriber<NewCurrentWeatherResult>(getActivity(), new ResultCallback<NewCurrentWeatherResult>(){
                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(NewCurrentWeatherResult result) {
                        // Only a non-null result with code 0 updates the header. It shows the city
                        // and a range such as "12℃~20℃" from the low and high values.
                        if (result != null && result.getCode() == 0) {
                            weatherIcon.setVisibility(View.VISIBLE);
                            String weatherType = result.getData().getType();
                            String tempMin = result.getData().getTempLow();
                            String tempMax = result.getData().getTempHigh();
                            weatherCityText.setText(displayName);
                            tempText.setText(tempMin + "℃~" + tempMax + "℃");

                            // The type string is checked against localized weather names in order
                            // and the first match sets the icon. Any unmatched non-empty type
                            // shows the sunny icon, and a null or empty type leaves the previous
                            // icon in place.
                            if (weatherType != null && weatherType.length() > 0) {
                                if (weatherType.equals(getResources().getString(R.string.baoyu))) {
                                    weatherIcon.setImageResource(R.mipmap.heavy_rain_icon_big);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.dayu))) {
                                    weatherIcon.setImageResource(R.mipmap.heavy_rain_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.zhongyu))) {
                                    weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.leizhengyu))) {
                                    weatherIcon.setImageResource(R.mipmap.thunder_shower_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.zhyu))) {
                                    weatherIcon.setImageResource(R.mipmap.showers);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.xiaoyu))) {
                                    weatherIcon.setImageResource(R.mipmap.light_rain_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.yujiaxue))) {
                                    weatherIcon.setImageResource(R.mipmap.sleet_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.yuyu))) {
                                    weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.baoxue))) {
                                    weatherIcon.setImageResource(R.mipmap.heavy_snow_big);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.daxue))) {
                                    weatherIcon.setImageResource(R.mipmap.heavy_snow);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.zhongxue))) {
                                    weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.xiaoxuey))) {
                                    weatherIcon.setImageResource(R.mipmap.light_snow);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.xuey))) {
                                    weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.taifen))) {
                                    weatherIcon.setImageResource(R.mipmap.typhoon_icon);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.duoyun))) {
                                    weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                } else if
                                        (weatherType.equals(getResources().getString(R.string.yiny))) {
                                    weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                } else {
                                    weatherIcon.setImageResource(R.mipmap.sunny_icon);
                                }
                            }
                        }
                    }}));

    }

    private void refreshWeather() {
        // The stored weather city is shown at once, before the request answers; setVisibility(0)
        // is View.VISIBLE.
        updateWeather(UserManager.getWeatherInfo().getWeatherCity());
        String weatherCityName = UserManager.getWeatherInfo().getWeatherCity();
        this.weatherCityText.setText(weatherCityName);
        this.weatherCityText.setVisibility(0);
    }

    /**
     * 组件触发的对象
     */
    public void triggerHzSdk(int pos) {
        // Returns early when the network is down, so nothing is sent to HzSDK offline.
        LogUtil2.info(LOG_TAG, "==========" + pos);

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {

            return;
        }

        // A non-zero "IsTemp" preference marks temporary-user mode. It forces the placeholder
        // identity below and makes the web-view hook show the bind dialog.
        tempMode = prefs.getInt("IsTemp", 0);

        if ((pos == 0 && "8618".equals("8646")
                && "com.raltetix.news.zspyrb".equals(getActivity().getPackageName()))
                || (pos == 0 && "8623".equals("8646")
                && "com.raltetix.news.yunduanzhongwei".equals(getActivity().getPackageName()))) {

            // The bean identifies the user to HzSDK. A fixed placeholder number is used when there
            // is no session, in temporary mode, or when the user has no phone number; otherwise
            // the phone number is both user name and mobile.
            HzSDKBean hzBean = new HzSDKBean();

            if (UserManager.getUserInfo().getSessionId() == null
                    || UserManager.getUserInfo().getSessionId().length() <= 0
                    || (tempMode != 0)) {
                hzBean.setUserName("13000000000");
                hzBean.setMobile("13000000000");
            } else {
                if (UserManager.getUserInfo().getTel() != null && UserManager.getUserInfo().getTel().length() > 0) {
                    hzBean.setUserName(UserManager.getUserInfo().getTel());
                    hzBean.setMobile(UserManager.getUserInfo().getTel());
                } else {
                    hzBean.setUserName("13000000000");
                    hzBean.setMobile("13000000000");
                }
            }

            // Province and city come from the stored location info, and the sex is sent as a
            // localized string.
            hzBean.setProvince(UserManager.getLocationInfo().getProvince());
            hzBean.setCity(UserManager.getLocationInfo().getCity());
            if (UserManager.getUserInfo().getSex()) {
                hzBean.setSex(getString(R.string.man));
            } else {
                hzBean.setSex(getString(R.string.woman));
            }

            hzBean.setEvent(HzSDKEventType.LOGIN.getType());
            hzBean.setHzSDKListener(new HzSDKListener() {
                @Override
                public boolean onWebViewOpen(Context mContext, String url) {
                    if (checkLogin()) {

                        if (tempMode != 0) {
                            new BindUidDialog(getActivity()).show();
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onWebViewShareClick(Context context, String sharetitle, String sharecontent, String shareurl, String shareimg, String button_color) {
                    String newsId = "0";
                    // The share uses news id "0", and the cast needs the context passed in to be
                    // an Activity.
                    ShareDialog shareDialog = new ShareDialog((Activity) context, shareurl, sharecontent, sharetitle, shareimg, 0, newsId);
                    shareDialog.show();
                }

                @Override
                public void onWebViewFinish() {
                }
            });
            // The SDK is initialised before each trigger, with the LOGIN event type set on the
            // bean above.
            HzSDK.getInstance().init(getActivity());

            HzSDK.getInstance().trigger(getActivity(), hzBean);
            LogUtil2.info(LOG_TAG, "++++++++++end");
        }


    }

    public boolean checkLogin() {
        // Returns true when a session id is present. Otherwise it opens the login screen with
        // request code 101 and returns false, so calling it can start an activity.
        if (UserManager.getUserInfo().getSessionId() == null
                || UserManager.getUserInfo().getSessionId().length() <= 0) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops any HzSDK display when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The SDK is told the host activity paused.
        HzSDK.getInstance().onActivityPause(getActivity());

        // The flag guards the call because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(netReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed on to the current page when it is a WebFragment or
        // ArticleListFragment, whatever the request code, before the codes below are checked.
        if (fragments != null && fragments.size() > 0) {
            if ((fragments.get(currentPage)) instanceof WebFragment) {
                fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
            if ((fragments.get(currentPage)) instanceof ArticleListFragment) {
                fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }

        }
        String cad = "";
        // The scanned string defaults to empty when data is null or lacks the extra.
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            cad = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        //扫码返回结果
        if (requestCode == scanRequestCode) {
            // The scanner's result code sets how the string is used: 1 means a news id to fetch
            // and open, 2 a URL to open in the web screen, 3 plain text shown in a dialog.
            switch (resultCode) {
                case 1: {
                    String newsId = cad;
                    fetchNewsContent(newsId);
                    break;
                }
                case 2: {
                    String url = cad;
                    final Intent intent = new Intent();
                    intent.setClass(getActivity(), WebServiceActivity.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    intent.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(intent);
                    break;
                }
                case 3: {
                    String text = cad;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(text);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                }

                default:
                    break;
            }
        }
        //天气返回结果
        if (requestCode == weatherRequestCode) {
            // Result 4 reloads weather for the located city and 5 for the chosen weather city;
            // without a network a toast is shown and no request is made.
            switch (resultCode) {
                case 4: {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        break;
                    }
                    updateWeather(UserManager.getLocationInfo().getCity());
                    break;
                }
                case 5: {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        break;
                    }
                    updateWeather(UserManager.getWeatherInfo().getWeatherCity());
                    break;
                }
                default:
                    break;
            }
        }
        // A region picked in the picker reloads columns with flag 2, so the pager opens on the
        // first location-type column.
        if (requestCode == regionRequestCode && resultCode == 7) {
            String addCode = data.getStringExtra("addCode");
            if (!TextUtils.isEmpty(addCode)) {
                fetchColumns(addCode, 2);
            }
        }

        // Code 86 is the return from the location settings screen; location starts only if GPS is
        // now on, and the dialog is not shown again.
        if (requestCode == 86) {
            boolean flag = isGpsEnabled(getActivity());
            if (flag) {
                startLocation();
            }
        }
    }

    private void fetchNewsContent(String newsId) {
        HashMap<String, Object> param = new HashMap<>();
        // The id is sent as the content request's argument with an empty params map.
        ApiClient.getInstance(getActivity()).getService().getContent(newsId, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<NewsContent>(getActivity(), new ResultCallback<NewsContent>() {
                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(NewsContent result) {
                        Intent intent = null;
                        // Type 2 opens the photo news screen and type 1 the article screen; any
                        // other type opens nothing.
                        if (result.getNewsType() == 2)
                            intent = new Intent(getActivity(), PushPhotoNewsActivity.class);
                        else if (result.getNewsType() == 1)
                            intent = new Intent(getActivity(), PushNewsContentActivity.class);
                        if (intent != null) {
                            intent.putExtra("INTENT_PUSH_NEWS", result);
                            intent.putExtra("INTENT_PUSH_URL", "");
                            startActivity(intent);
                        }
                    }
                }));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the camera request from the scan button. A grant opens the scanner for a
        // result, and a denial or empty result shows a toast.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, this.scanRequestCode);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else {
                ToastUtil.makeText(getActivity(), R.string.permission_camera_unusable).show();
            }
        }
    }

    /**
     * 频道管理dialog
     */
    private void showChannelDialog() {
        // The channel lists are turned into Channel items holding the name and the id as text.
        // They are passed with currentPage, and the dialog's callback decides between a jump and a
        // saved edit.
        List<Channel> selectedChannels = new ArrayList<>();
        List<Channel> unselectedChannels = new ArrayList<>();
        Channel channel = null;
        for (int i = 0; i < subscribedChannels.size(); i++) {
            channel = new Channel();
            channel.setChannelName(subscribedChannels.get(i).getName());
            channel.setChannelId(subscribedChannels.get(i).getId() + "");
            selectedChannels.add(channel);
        }
        for (int i = 0; i < unsubscribedChannels.size(); i++) {
            channel = new Channel();
            channel.setChannelName(unsubscribedChannels.get(i).getName());
            channel.setChannelId(unsubscribedChannels.get(i).getId() + "");
            unselectedChannels.add(channel);
        }
        ChannelEditDialog dialog = ChannelEditDialog.newInstance(selectedChannels, unselectedChannels, currentPage);
        dialog.setChannelEditListener(new ChannelEditDialog.ChannelEditListener() {
            @Override
            public void onChannelsChanged(List<Channel> selectedChannels, List<Channel> unselectedChannels, String selectedChannelName, boolean flag) {
                // With flag false the edit is not saved and the pager jumps to the selected list's
                // last channel whose name matches, or to index 0 if none does.
                if (!flag) {
                    if (!TextUtils.isEmpty(selectedChannelName)) {
                        int index = 0;
                        for (int i = 0; i < selectedChannels.size(); i++) {
                            if (selectedChannels.get(i).getChannelName().equals(selectedChannelName)) index = i;
                        }
                        viewPager.setCurrentItem(index);
                        selectedIndex = index;
                    }
                } else {
                    // On a saved edit, dialog channels are matched back to stored records by name,
                    // taking the first match. The list named unselectedChannel gathers the records
                    // for the dialog's selected side and selectedChannel those for its unselected
                    // side. They go to updateColumns in that order.
                    ArrayList<ClassifyInfo> selectedChannel = new ArrayList<>();
                    ArrayList<ClassifyInfo> unselectedChannel = new ArrayList<>();
                    for (int i = 0; i < selectedChannels.size(); i++) {
                        for (int j = 0; j < classifyInfos.size(); j++) {
                            if ((selectedChannels.get(i).getChannelName()).equals(classifyInfos.get(j).getName())) {
                                unselectedChannel.add(classifyInfos.get(j));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < unselectedChannels.size(); i++) {
                        for (int j = 0; j < classifyInfos.size(); j++) {
                            if (unselectedChannels.get(i).getChannelName().equals(classifyInfos.get(j).getName())) {
                                selectedChannel.add(classifyInfos.get(j));
                                break;
                            }
                        }
                    }
                    ClassifyStorageUtils.updateColumns(classifyDao, unselectedChannel, selectedChannel);
                    // The new page is the index in that list of the last record named like the
                    // selected channel, or 0 if none matches.
                    int selectedPosition = 0;
                    for (int i = 0; i < unselectedChannel.size(); i++) {
                        if (unselectedChannel.get(i).getName().equals(selectedChannelName)) {
                            selectedPosition = i;
                        }
                    }
                    currentPage = selectedPosition;
                    selectedIndex = currentPage;
                    // setupColumns reloads from the database, so the edit must be saved first. The
                    // split below then repeats sortColumns on the freshly loaded classifyInfos.
                    setupColumns(currentPage);
                    subscribedChannels.clear();
                    unsubscribedChannels.clear();
                    if (classifyInfos != null && classifyInfos.size() > 0) {
                        for (ClassifyInfo channel : classifyInfos) {
                            if ("1".equals(channel.getColumnIsAdd())) {
                                subscribedChannels.add(channel);
                            } else {
                                unsubscribedChannels.add(channel);
                            }
                        }
                        Collections.sort(subscribedChannels, new ClassifyComparator());
                        Collections.sort(unsubscribedChannels, new ClassifyComparator());
                    }
                }
            }
        });
        // The dialog is shown with the "CHANNEL" tag through getFragmentManager().
        dialog.show(getFragmentManager(), "CHANNEL");
    }

    public static boolean isGpsEnabled(Context context) {
        // Only the GPS provider counts; network-based location alone returns false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 显示切换dialog
     */
    private void showSwitchCityDialog(final String cityName, final String addCode) {
        // Cancel only closes the dialog. Switch stores the new region code in UserManager before
        // fetching, so later location checks compare against it. It uses flag 1, so the pager
        // starts on the first page.
        InputDialog.Builder builder = new InputDialog.Builder(getActivity());
        builder.setMessage("定位到您在" + cityName + "是否切换至该城市，查看当地新闻？").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setPositiveButton(R.string.switch_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UserManager.getRegionInfo().setAddCode(addCode);
                fetchColumns(addCode, 1);
            }
        });
        switchCityDialog = builder.create(getActivity());
        switchCityDialog.show();

    }

    /**
     * 显示定位设置dialog
     */
    private void showLocationSettingDialog() {
        // The settings screen is opened for a result with code 86, and onActivityResult checks GPS
        // again when it returns.
        InputDialog.Builder builder = new InputDialog.Builder(getActivity());
        builder.setMessage("打开\u201c定位服务\u201d来允许" + getString(R.string.app_name) + "确定您的位置")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//点击转到定位设置
                        startActivityForResult(intent, 86);
                    }
                });
        locationSettingDialog = builder.create(getActivity());
        locationSettingDialog.show();
    }

    private void fetchColumns(String requestCode, final int flag) {
        // requestCode here is the region code sent as "regionsCode"; flag picks the start page
        // after saving. Flag 1 opens page 0, flag 2 the first location-type column, and any other
        // value saves nothing.
        Log.e("Test", "main获取栏目信息-------->");
        long homeType = 4L;
        final long type = homeType;
        Map<String, Object> params = new HashMap<>();
        // The request carries a fixed Nid, home type 4, parent index -1 and an empty token.
        params.put("Nid", "8646");
        params.put("TypeId", String.valueOf(type));
        params.put("Pidx", "-1");
        params.put("Token", "");
        params.put("regionsCode", requestCode);
        ApiClient.getInstance(getActivity()).getService().postClassify("https://cms-web.example/api/Article/Classify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<List<ClassHonghe>>(getActivity(), new ResultCallback<List<ClassHonghe>>() {
                    @Override
                    public void onSuccess(List<ClassHonghe> result) {
                        // A null or empty response leaves stored columns untouched. The DAOs use
                        // the databaseHelper field, which onActivityCreated sets, and the old
                        // type-4 relations are deleted before new ones are written.
                        if (result != null && result.size() > 0) {
                            try {
                                classifyDao = new ClassifyDao(databaseHelper);
                                classifyRelationDao = new ClassifyRelationDao(databaseHelper);
                                secondClassifyDao = new SecondClassifyDao(databaseHelper);
                                try {
                                    classifyRelationDao.delete(type);
                                    ClassifyList lists = new ClassifyList();
                                    for (int i = 0; i < result.size(); i++) {
                                        ClassifyInfo info = new ClassifyInfo();
                                        info.setId(result.get(i).getId());
                                        info.setName(result.get(i).getName());
                                        info.setSortIndex(result.get(i).getSortIndex());
                                        info.setType(String.valueOf(result.get(i).getType()));
                                        info.setShowStyle(result.get(i).getShowStyle());
                                        info.setUrl(result.get(i).getUrl());
                                        info.setOperationTimeStamp(result.get(i).getOperationTimeStamp());
                                        info.setHomepageIndex(result.get(i).getHomepageIndex());
                                        info.setHomepageStyle(result.get(i).getHomepageStyle());
                                        info.setExistCode(result.get(i).isExistCode());
                                        // A top-level column that has any children is marked
                                        // location type, and getChildList() must not be null here.
                                        if (result.get(i).getChildList().size()>0){
                                            info.setLocationType(true);
                                        }else {
                                            info.setLocationType(false);
                                        }
                                        // Style-0 parents with children are flattened: each child
                                        // becomes a top-level column with an empty child list and
                                        // location type set, and the parent itself is not added.
                                        // For example, [A(style 0: a1, a2), B(style 1: b1)] gives
                                        // lists [a1, a2, B], with B keeping b1 as its child list.
                                        if (info.getHomepageStyle() == 0 &&
                                                result.get(i).getChildList().size() > 0) {
                                            List<SecondClassifyInfo> secondInfo = result.get(i).getChildList();
                                            for (int j = 0; j < secondInfo.size(); j++) {
                                                ClassifyInfo classifyInfo = new ClassifyInfo();
                                                info.setColumnIsAdd("1");
                                                classifyInfo.setId(secondInfo.get(j).getId());
                                                classifyInfo.setName(secondInfo.get(j).getName());
                                                classifyInfo.setSortIndex(secondInfo.get(j).getSortIndex());
                                                classifyInfo.setType(String.valueOf(secondInfo.get(j).getType()));
                                                classifyInfo.setShowStyle(secondInfo.get(j).getShowStyle());
                                                classifyInfo.setUrl(secondInfo.get(j).getUrl());
                                                classifyInfo.setOperationTimeStamp(secondInfo.get(j).getOperationTimeStamp());
                                                classifyInfo.setHomepageIndex(secondInfo.get(j).getHomepageIndex());
                                                classifyInfo.setHomepageStyle(secondInfo.get(j).getHomepageStyle());
                                                classifyInfo.setExistCode(secondInfo.get(j).isExistCode());
                                                classifyInfo.setChildListArray(new ArrayList<SecondClassifyInfo>());

                                                classifyInfo.setLocationType(true);
                                                lists.add(classifyInfo);
                                            }
                                        } else {
                                            info.setChildListArray(result.get(i).getChildList());
                                            lists.add(info);
                                        }

                                    }
                                    // newPos is the first location-type column, or 0 if none. For
                                    // [C(no children), D(style 0: d1)] the list is [C, d1] and
                                    // newPos is 1.
                                    int newPos = 0;
                                    for (int j = 0; j < lists.size(); j++) {
                                        if (lists.get(j).isLocationType()) {
                                            newPos = j;
                                            break;
                                        }
                                    }
                                    if (flag == 1) {
                                        saveColumns(lists, 0);
                                    } else if (flag == 2) {
                                        saveColumns(lists, newPos);
                                    }



                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }
                }));
    }


    private void saveColumns(ClassifyList lists, int newPos) throws SQLException {
        // Each column's position is its list index. Rows are inserted or updated and a new type-4
        // relation under parent -1 is made. Children of style-1 columns are saved with their
        // parent id as fid so loadColumns can find them later.
        for (int j = 0; j < lists.size(); j++) {
            ClassifyInfo classifyInfo = lists.get(j);
            classifyInfo.setPosition(j);
            classifyDao.createOrUpdate(classifyInfo);
            classifyRelationDao.create(new ClassifyRelation(classifyInfo, 4L, -1L));
            if (classifyInfo.getHomepageStyle() == 1){
                for (SecondClassifyInfo info:classifyInfo.getChildListArray()){
                    info.setFid(classifyInfo.getId());
                    secondClassifyDao.createOrUpdate(info);
                }
            }
        }
        // After writing, the pager is rebuilt from the database at newPos. sortColumns runs last
        // because setupColumns has just refilled classifyInfos.
        currentPage = newPos;
        selectedIndex = newPos;
        setupColumns(currentPage);
        sortColumns();
    }


    /**
     * 构造广播监听类，监听 网络变化
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Wi-Fi state branch handles the disabled and disabling states without doing
            // anything.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))//wifi打开与否
            {
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);


                switch (wifistate) {
                    case WifiManager.WIFI_STATE_DISABLED://wifi已经关闭
                        break;

                    case WifiManager.WIFI_STATE_DISABLING://wifi正在关闭
                        break;
                }
            }
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                Parcelable parcelableExtra
                        = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    State state = networkInfo.getState();
                    boolean isConnected = state == State.CONNECTED ? true : false;
                    if (isConnected && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (currentWeather != null && currentWeather.getData().getTempHigh().length() > 0) {
                                refreshWeather();
                            }
                            return;
                        }
                    }

                }
            }
        }
    }
}

/*
 * Hosts the app's main screen: a five-page ViewPager of fragments with a custom bottom tab bar.
 * The shared app.tabHostId holds the selected tab index (0–4) and drives both the pager page and
 * the tab highlighting. Tab clicks and local broadcasts with action android.intent.action.MAIN
 * both set that index, then updateTabState recolors icons and labels and onPageSelected recolors
 * the status bar by fragment type. On creation it picks a layout and fragment set, warns when
 * offline, and on first launch may ask for notification permission before offering an app update.
 * It also handles the double back-press exit, hiding the bars for full-screen fragments, and
 * installing a downloaded APK.
 */
package com.raltetix.news.zsluancheng.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.listener.FragmentInteractionListener;
import com.raltetix.news.zsluancheng.listener.ThemeColorListener;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.fragment.explore.ExploreFragment;
import com.raltetix.news.zsluancheng.fragment.explore.ShopFragment;
import com.raltetix.news.zsluancheng.fragment.government.GovernmentFragment;
import com.raltetix.news.zsluancheng.fragment.news.NewsColumnFragment;
import com.raltetix.news.zsluancheng.fragment.news.NewsListFragment;
import com.raltetix.news.zsluancheng.fragment.news.SubscribeFragment;
import com.raltetix.news.zsluancheng.fragment.news.VideoFragment;
import com.raltetix.news.zsluancheng.fragment.mine.CommunityFragment;
import com.raltetix.news.zsluancheng.fragment.mine.LiveFragment;
import com.raltetix.news.zsluancheng.fragment.mine.MineFragment;
import com.raltetix.news.zsluancheng.fragment.mine.MyShowFragment;
import com.raltetix.news.zsluancheng.fragment.mine.ProfileFragment;
import com.raltetix.news.zsluancheng.fragment.home.HongheMainActivity;
import com.raltetix.news.zsluancheng.fragment.home.HomeFragment;
import com.raltetix.news.zsluancheng.fragment.home.NewsTopFragment;
import com.raltetix.news.zsluancheng.fragment.home.YanbianMainActivity;
import com.raltetix.news.zsluancheng.fragment.weather.WeatherFragment;
import com.raltetix.news.zsluancheng.requestnet.download.DownLoadService;
import com.raltetix.news.zsluancheng.task.UpdateApkProc;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.NotificationUtil;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.ViewPagerNoScroll;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragments call onFragmentInteraction or onFragmentReportListener through the listener interfaces
 * to hide or show the bars. onCreate stores this instance as app.mainActivity, and installApk
 * later starts its intent through it.
 */
public class TransactionMainTabAct extends BaseNewActivity implements FragmentInteractionListener, ThemeColorListener {

    /**
     * The tab views are static, so they live at class level and initTabViews reassigns them each
     * time onCreate runs.
     */
    public static LinearLayout mBut0;
    public static LinearLayout mBut1;
    public static LinearLayout mBut2;
    public static View mBut3;
    public static LinearLayout mBut4;
    public static LinearLayout mBut5;
    public static ImageView mIv0;
    public static ImageView mIv1;
    public static ImageView mIv2;
    public static ImageView mIv3;
    public static ImageView mIv4;
    public static ImageView mIv5;
    public static TextView mTv0;
    public static TextView mTv1;
    public static TextView mTv2;
    public static TextView mTv3;
    public static TextView mTv4;
    public static TextView mTv5;
    /**
     * Pages in tab order: page i is shown when app.tabHostId is i. TabClickListener indexes this
     * list with values up to 4, so it has to hold five entries.
     */
    ArrayList<Fragment> fragments;
    private ViewPagerNoScroll viewPager;
    private AheadNews2Application app;
    /**
     * The instance setCurrentPage forwards classify ids to.
     */
    private HomeFragment homeFragment;
    private LinearLayout homeBottom;
    private View topView;
    private View lineMain;

    private String unselectedColor = "#969696"; //未选中的颜色
    private String selectedColor = "#e76414"; //所选中文字的颜色 ，大部分应该和主色一致
    private String iconColor = "#e76414"; // 加入可变色的字体，所选中图标的颜色，和主色一致

    /**
     * Time in milliseconds of the last back press that only showed the exit hint. It starts at 0,
     * so the first press can only warn.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false); //首页禁止滑动关闭

        // The literal comparisons choose the layout, the unselected label color and whether the
        // top bar is white. The final branch inflates activity_main_tab with #969696 labels.
        if("8673 ".equals("8646")){
            setContentView(R.layout.activity_main_yingtan);
            unselectedColor = "#777777";
        }else if("8679".equals("8646")){
            setContentView(R.layout.activity_hengyang_tab);
            unselectedColor = "#777777";
            whiteTopBar = true;
        }else if("8607".equals("8646")){
            setContentView(R.layout.activity_tabmain_jwt);
            unselectedColor = "#969696";
        }else if("8679".equals("8646")){
            setContentView(R.layout.activity_yanbian_tab);
            unselectedColor = "#969696";
            whiteTopBar = true;
        }
        else {
            setContentView(R.layout.activity_main_tab);
            unselectedColor = "#969696";
        }

        app = (AheadNews2Application) getApplication();
        // installApk starts the install screen through app.mainActivity, so it must be set here
        // before any install can run.
        app.mainActivity = this;

        topView = findViewById(R.id.top_view);
        lineMain = findViewById(R.id.line_main);
        // White bar with dark text when whiteTopBar is set, otherwise themeColor with light text.
        // onPageSelected applies the same pair to ordinary pages.
        if (whiteTopBar) {
            StatusBarConfig.with(TransactionMainTabAct.this)
                    .setBarColor("#ffffff", 0.2f).setDarkFont(true)
                    .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
        } else {
            StatusBarConfig.with(TransactionMainTabAct.this)
                    .setBarColor(themeColor, 0.2f).setDarkFont(false)
                    .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
        }

        homeBottom=(LinearLayout)findViewById(R.id.home_bottom);
        viewPager = (ViewPagerNoScroll)findViewById(R.id.viewpager);
        fragments = new ArrayList<>();

        // themeColor comes from the base activity and overrides the field defaults, so the
        // selected text and icon tint follow the app theme.
        selectedColor = themeColor;
        iconColor = themeColor;

        // Reset to tab 0 to match setCurrentItem(0) in initFragments and the tab-0 highlight
        // applied below.
        app.tabHostId = 0;
        // Lets other screens switch tabs through setCurrentPage by sending a local broadcast.
        registerMessageReceiver();

        // Needs viewPager and the fragments list created above.
        initFragments();

        // Must run before the next lines, which use mIv0 and mTv0 assigned there.
        initTabViews();
        mIv0.setColorFilter(Color.parseColor(iconColor));
        if("8673 ".equals("8646")){
            mIv0.setImageResource(R.mipmap.icon_home_selected);
        }
        mTv0.setTextColor(Color.parseColor(selectedColor));
        // Checked only at creation. The dialog does not stop the rest of onCreate, so the update
        // prompt can appear as well.
        if (!NetworkUtil.isNetworkAvailable(TransactionMainTabAct.this)) {
            showNoNetworkDialog();

        }
        //判断是否第一次安装
        SharedPreferences sp = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // A missing key reads as 0, which marks the first run. commit writes synchronously, so the
        // flag persists even if the process dies right after.
        int isFirstInstall = sp.getInt("isFirstInstall", 0);
        if(isFirstInstall == 0){
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("isFirstInstall", 1);
            editor.commit();
            // On first run, disabled notifications get their prompt first. Its cancel button goes
            // on to gotoUpdate, while confirm opens settings and gives no update offer on this
            // launch.
            if(!NotificationUtil.isNotificationEnabled(TransactionMainTabAct.this)){
                gotoNotificationSystermSettings();
            }else{
                gotoUpdate();
            }

        }else{
            gotoUpdate();
        }
    }

    /**
     * Binds the bottom-tab views, and all five containers share one click listener. View ids map
     * to tab indices in TabClickListener: main_tab0→0, main_tab1→1, main_tab3→2, main_tabf→3,
     * main_tabv→4.
     */
    private void initTabViews() {
        mBut0 = (LinearLayout) findViewById(R.id.main_tab0);
        mIv0 = (ImageView) findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = (TextView) findViewById(R.id.transaction_main_tab0_tv);
        mBut1 = (LinearLayout) findViewById(R.id.main_tab1);
        mIv1 = (ImageView) findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = (TextView) findViewById(R.id.transaction_main_tab1_tv);

        // Typed as View rather than LinearLayout, so the tab-3 container can be any view class.
        mBut3 = (View) findViewById(R.id.main_tab3);
        mIv3 = (ImageView) findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = (TextView) findViewById(R.id.transaction_main_tab3_tv);
        // These variants pre-color the tab-2 label and icon, which updateTabState keeps colored
        // even when that tab is not selected.
        if("8679".equals("8646")){
            mTv3.setTextColor(Color.parseColor(selectedColor));
            mIv3.setColorFilter(Color.parseColor(iconColor));
        } else if ("8679".equals("8646")) {
            mTv3.setTextColor(Color.parseColor("#ffffff"));
            mIv3.setColorFilter(Color.parseColor(iconColor));
        }

        mBut4 = (LinearLayout) findViewById(R.id.main_tabf);
        mIv4 = (ImageView) findViewById(R.id.transaction_main_tab4);
        mTv4 = (TextView) findViewById(R.id.transaction_main_tv4);

        mBut5 = (LinearLayout) findViewById(R.id.main_tabv);
        mIv5 = (ImageView) findViewById(R.id.transaction_main_iv5);
        mTv5 = (TextView) findViewById(R.id.transaction_main_tv5);

        TabClickListener clickuListener = new TabClickListener();
        mBut0.setOnClickListener(clickuListener);
        mBut1.setOnClickListener(clickuListener);
        mBut3.setOnClickListener(clickuListener);
        mBut4.setOnClickListener(clickuListener);
        mBut5.setOnClickListener(clickuListener);
    }

    /**
     * Builds five fragments in tab order for the chosen variant and wires them to the pager, along
     * with a status-bar recolor on each page change.
     */
    private void initFragments() {

        //第1个fragment
        homeFragment = new HomeFragment();

        if("8673 ".equals("8646")){
            fragments.clear();
            fragments.add(new NewsTopFragment());
            fragments.add(new NewsListFragment());
            fragments.add(new SubscribeFragment());
            fragments.add(new ShopFragment());
            fragments.add(new WeatherFragment());
        }
        else if("8679".equals("8646")){
            fragments.clear();
            fragments.add(new HongheMainActivity());
            fragments.add(new com.raltetix.news.zsluancheng.fragment.service.ServiceFragment());
            fragments.add(new ExploreFragment());
            fragments.add(new VideoFragment());
            fragments.add(new WeatherFragment());
        }else if("8607".equals("8646")){
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(new MineFragment());
            fragments.add(new MyShowFragment());
            fragments.add(new CommunityFragment());
            fragments.add(new WeatherFragment());
        }else if("8679".equals("8646")){
            fragments.clear();
            fragments.add(new YanbianMainActivity());
            fragments.add(new LiveFragment());
            fragments.add(new NewsColumnFragment());
            fragments.add(new CommunityFragment());
            fragments.add(new WeatherFragment());
        } else{
            fragments.clear();
            // Replaced so that homeFragment is the same instance added to the pager, and
            // selectClassify reaches the page the user sees.
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
            fragments.add(new CommunityFragment());
            fragments.add(new GovernmentFragment());
            fragments.add(new ProfileFragment());
            fragments.add(new WeatherFragment());
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every page alive, so switching tabs does not rebuild
        // fragment views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the previous page's settings, such as dark font, before the new page's
                // colors apply.
                StatusBarConfig.with(TransactionMainTabAct.this).reset();
                if (fragments.get(position) instanceof WeatherFragment) {
                    StatusBarConfig.with(TransactionMainTabAct.this)
                            .setBarColor("#ffffff", 0.2f).setDarkFont(true)
                            .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
                }else if (fragments.get(position) instanceof ShopFragment) {
                    StatusBarConfig.with(TransactionMainTabAct.this)
                            .setBarColor("#f9f9f9", 0.2f).setDarkFont(true)
                            .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
                }else  if (fragments.get(position) instanceof SubscribeFragment
                        || fragments.get(position) instanceof NewsListFragment || fragments.get(position) instanceof ExploreFragment) {
                    // AppConfig.ed is reset to 0 whenever one of these three page types is
                    // selected.
                    AppConfig.ed=0;
                    StatusBarConfig.with(TransactionMainTabAct.this)
                            .setBarColor("#fafafa", 0.2f).setDarkFont(true)
                            .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
                } else {
                    // Same white-or-theme choice that onCreate makes.
                    if (whiteTopBar) {
                        StatusBarConfig.with(TransactionMainTabAct.this)
                                .setBarColor("#ffffff", 0.2f).setDarkFont(true)
                                .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
                    } else {
                        StatusBarConfig.with(TransactionMainTabAct.this)
                                .setBarColor(themeColor, 0.2f).setDarkFont(false)
                                .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page, matching tabHostId 0.
        viewPager.setCurrentItem(0);

    }

    /**
     * Recolors all five tabs from app.tabHostId: the selected one gets the iconColor tint and
     * selectedColor text, and the others clear the tint and use unselectedColor. Indices 2, 3 and
     * 4 use the views numbered 3, 4 and 5. For example, tabHostId 3 highlights mIv4 and mTv4 and
     * greys the rest.
     */
    private void updateTabState() {
        if (app.tabHostId == 0) {
            if("8673 ".equals("8646")){
                mIv0.setImageResource(R.mipmap.icon_home_selected);
            }
            mIv0.setColorFilter(Color.parseColor(iconColor));
            mTv0.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv0.clearColorFilter();
            if("8673 ".equals("8646")){
                mIv0.setImageResource(R.mipmap.icon_home_unselected);
            }
            mTv0.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 1) {
            if("8673 ".equals("8646")){
                mIv1.setImageResource(R.mipmap.icon_my_show_selected);
            }
            mIv1.setColorFilter(Color.parseColor(iconColor));
            mTv1.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv1.clearColorFilter();
            if("8673 ".equals("8646")){
                mIv1.setImageResource(R.mipmap.icon_my_show);
            }
            mTv1.setTextColor(Color.parseColor(unselectedColor));
        }


        // In some variants the tab-2 icon stays tinted and its label stays white even when
        // unselected.
        if (app.tabHostId == 2) {
            if("8673 ".equals("8646")){
                mIv3.setImageResource(R.mipmap.icon_news_top_selected);
            }
            mIv3.setColorFilter(Color.parseColor(iconColor));
            if("8679".equals("8646")){
                mTv3.setTextColor(Color.parseColor("#ffffff"));
            }else {
                mTv3.setTextColor(Color.parseColor(selectedColor));
            }

        } else {
            if("8679".equals("8646")||"8679".equals("8646")){
                mIv3.setColorFilter(Color.parseColor(iconColor));
            }else{
                if("8673 ".equals("8646")){
                    mIv3.setImageResource(R.mipmap.icon_news_top);
                }
                mIv3.clearColorFilter();
            }

            if("8679".equals("8646")){
                mTv3.setTextColor(Color.parseColor("#ffffff"));
            }else{
                mTv3.setTextColor(Color.parseColor(unselectedColor));
            }

        }

        if (app.tabHostId == 3) {
            if("8673 ".equals("8646")){
                mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
            }
            mIv4.setColorFilter(Color.parseColor(iconColor));
            mTv4.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv4.clearColorFilter();
            if("8673 ".equals("8646")){
                mIv4.setImageResource(R.mipmap.icon_subscibe);
            }
            mTv4.setTextColor(Color.parseColor(unselectedColor));
        }

        if (app.tabHostId == 4) {
            if("8673 ".equals("8646")){
                mIv5.setImageResource(R.mipmap.icon_mine_selected);
            }
            mIv5.setColorFilter(Color.parseColor(iconColor));
            mTv5.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv5.clearColorFilter();
            if("8673 ".equals("8646")){
                mIv5.setImageResource(R.mipmap.icon_mine_unselected);
            }
            mTv5.setTextColor(Color.parseColor(unselectedColor));
        }

    }

    /**
     * The null guard stops a second registration. onDestroy unregisters the receiver and clears
     * it, so a later onCreate can register again.
     */
    private void registerMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * The index is stored first because updateTabState reads it. There is no range check:
     * ViewPager clamps an out-of-range item to the first or last page, but tabHostId keeps the raw
     * value, so no tab is highlighted.
     */
    public void setCurrentPage( int tabIndex, int classifyid) {
        app.tabHostId = tabIndex;
        viewPager.setCurrentItem(app.tabHostId);
        updateTabState();
        // Forwarded on every call, including the 0 sent from tab clicks.
        homeFragment.selectClassify(classifyid);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * Held so onDestroy can unregister exactly this instance.
     */
    private TransactionMainTabAct.MessageBroadcastReceiver messageReceiver = null;

    public class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 判断广播消息
                if (intent.getAction().equals("android.intent.action.MAIN")
                        && intent.getIntExtra("msg", 0) == 0) {

                    int tabIndex = intent.getIntExtra("tabIndex", 0);
                    int classifyid = intent.getIntExtra("classifyid", 0);
                    setCurrentPage(tabIndex, classifyid);
                }
            } catch (Exception ex) {
                // Any exception, including one from setCurrentPage, is logged and swallowed, so a
                // malformed broadcast does not crash the activity.
                ex.printStackTrace();
                LogUtil2.error("url", ex.getMessage());
            }

        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The checks are separate ifs. An unknown id leaves tabHostId unchanged, and the steps
            // below just reapply the current tab.
            int i = v.getId();
            if (i == R.id.main_tab0) {
                app.tabHostId = 0;
            }
            if (i == R.id.main_tab1) {
                app.tabHostId = 1;
            }
            if (i == R.id.main_tab3) {
                app.tabHostId = 2;
            }
                if (i == R.id.main_tabf) {
                app.tabHostId = 3;
            }
            if (i == R.id.main_tabv) {
                app.tabHostId = 4;
            }
            // In these variants, tapping the tab whose page is a HomeFragment also resets its
            // classify to 0 through setCurrentPage.
            if(("8673 ".equals("8646") || "8679".equals("8646"))&& (fragments.get(app.tabHostId) instanceof HomeFragment)){
                setCurrentPage(app.tabHostId,0);
            }
            // The tab highlight changes before the pager moves, and the pager's onPageSelected
            // then sets the status bar.
            updateTabState();
            viewPager.setCurrentItem(app.tabHostId);

        }
    }
    /**
     * Confirm only opens the notification settings. Cancel continues to the update prompt, so
     * declining does not skip the version check.
     */
    public void gotoNotificationSystermSettings() {
        new AlertDialog.Builder(TransactionMainTabAct.this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.whether_to_open_notification_permission)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //去通知设置页面
                        NotificationUtil.openNotificationSettings(TransactionMainTabAct.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoUpdate();
                    }
                }).show();
    }

    public void gotoUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionMainTabAct.this);
        // Compares the bundled version_name with app.appVersion. The if has no braces, so the
        // whole builder chain through show() is its body, and nothing appears unless the result is
        // negative.
        if(UpdateApkProc.compareVersion(getResources().getString(R.string.version_name), app.appVersion) < 0)
            builder.setTitle(R.string.app_name)
                    .setMessage(String.valueOf(app.appUpdateInfo).replace("\\r", "").replace("\\n", "\n"))
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // DownLoadService receives app.appUrl under "url". From API 26 it must
                            // be started as a foreground service, and Android then requires the
                            // service to call startForeground.
                            Intent intent = new Intent(TransactionMainTabAct.this, DownLoadService.class);
                            intent.putExtra("url", app.appUrl);
                            if(Build.VERSION.SDK_INT >= 26){
                                startForegroundService(intent);
                            }else{
                                startService(intent);
                             }
                            dialog.dismiss();

                        }
                    })
                    .setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

    }


    /**
     * Built with the custom InputDialog builder. create takes the activity, and the negative
     * button lets the user carry on offline.
     */
    private void showNoNetworkDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.new_reminder)
                .setMessage(R.string.no_net)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wifiSettingsIntent;
                        if (android.os.Build.VERSION.SDK_INT > 10) {
                            // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                            wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            // Below API 11, the wireless settings screen is opened by its explicit
                            // component name.
                            wifiSettingsIntent = new Intent();
                            wifiSettingsIntent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                        }
                        startActivity(wifiSettingsIntent);
                    }
                }).setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create(TransactionMainTabAct.this).show();
    }

    // 监听返回按钮
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled, and it returns true either way. Example: a
        // press at t=10000 warns and stores 10000. A press at 11500 (gap 1500) exits. A press at
        // 12500 (gap 2500) only warns again. A gap of exactly 2000 exits, because the test is
        // strictly greater.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime > 2000) {//两秒内双击返回键才退出
                ToastUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
                lastBackPressTime = time;
            } else {
                // Finishes this activity, clears the activities the application tracks, then
                // System.exit(0) ends the process.
                finish();
                app.clearActivityList();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * With true, the bottom bar, top view and divider are hidden and the window goes fullscreen.
     * With false, all three are restored and the status bar turns white with dark text, whatever
     * whiteTopBar or the current page would choose.
     */
    public void onFragmentInteraction(boolean buttomBarHidden) {

        if (buttomBarHidden) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarConfig.with(TransactionMainTabAct.this).setBarColor("#ffffff", 0.2f).setDarkFont(true)
                    .setTopView(R.id.top_view).setFitSystemWindow(false).apply();

        }
    }

    /**
     * Behaves exactly like onFragmentInteraction, but for a second fragment callback.
     */
    public void onFragmentReportListener(boolean buttomBarHidden) {

        if (buttomBarHidden) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarConfig.with(TransactionMainTabAct.this).setBarColor("#ffffff", 0.2f).setDarkFont(true)
                    .setTopView(R.id.top_view).setFitSystemWindow(false).apply();


        }
    }

    /**
     * GONE rather than INVISIBLE, so these views release their layout space to the pager.
     */
    public void titleGone() {
        homeBottom.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        lineMain.setVisibility(View.GONE);
    }

    public void titleVisible() {
        homeBottom.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        lineMain.setVisibility(View.VISIBLE);
    }
    /**
     * Defaults to false and is set only by some layout branches in onCreate. onCreate and
     * onPageSelected read it.
     */
    boolean whiteTopBar = false;

    /**
     * Request code 0x55 (85), which onActivityResult matches before resuming an install.
     */
    private int installRequestCode = 0x55;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only for RESULT_OK with this request code. The APK path is read from
        // "PrefsFile", and an empty default means nothing is installed.
        if (resultCode == RESULT_OK && requestCode == installRequestCode) {
            SharedPreferences sp = getSharedPreferences("PrefsFile", MODE_PRIVATE);
            String path = sp.getString("PREF_KEY_INSTALL_APK_UIL", "");
            if (!TextUtils.isEmpty(path))
                installApk(new File(path));
        }
    }

    /**
     * 安装apk
     *
     * @param file apk文件
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the file is exposed as a content Uri through FileProvider with authority
        // packageName + ".provider", which must match a provider declared for the app. setFlags
        // replaces all flags with read-grant only, and older versions use a raw file Uri with
        // NEW_TASK.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName()+".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // Started through app.mainActivity, which onCreate set to this activity.
        AheadNews2Application.getInstance().mainActivity.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Under the guarded variant on tab 0, portrait restores the theme-colored status bar and
        // landscape goes fullscreen, with StatusBarUtils added from API 21.
        if(app.tabHostId == 0 && "8673".equals("8646")){
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                StatusBarConfig.with(TransactionMainTabAct.this).setBarColor(themeColor, 0.2f).setDarkFont(false)
                        .setTopView(R.id.top_view).setFitSystemWindow(false).apply();
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                if(Build.VERSION.SDK_INT  >= 21){
                    StatusBarUtils.setFullScreen(TransactionMainTabAct.this);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause requests portrait, so the activity comes back in portrait after any rotation
        // a page asked for.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil2.debug("fragment","activity的onPause走了");
    }
}

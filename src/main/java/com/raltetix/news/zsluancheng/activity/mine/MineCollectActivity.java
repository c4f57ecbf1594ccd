/*
 * Shows the user's collections in four tabs: news, zw, shop and shangpin. Each tab is a fragment
 * in a ViewPagerNoScroll fed by TabPagerAdapter. The SlidingTabLayout and the pager keep each
 * other in step through a tab-select listener and a page-change listener. setGone and setVisible
 * hide and restore the title bar and tabs for fullscreen use.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.fragment.collect.NewsCollectFragment;
import com.raltetix.news.zsluancheng.fragment.collect.ShangpinCollectFragment;
import com.raltetix.news.zsluancheng.fragment.collect.ShopCollectFragment;
import com.raltetix.news.zsluancheng.fragment.collect.ZwCollectFragment;
import com.raltetix.news.zsluancheng.weiget.ViewPagerNoScroll;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MineCollectActivity extends BaseActivity {
    private ImageView backButton;
    private SlidingTabLayout tabLayout;
    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i, so both
     * lists must be filled in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ViewPagerNoScroll viewPager;

    private ImageView tabPointer;
    private LinearLayout moneyLayout;
    private FrameLayout titleBar;
    private TextView tabText1, tabText2, tabText3, tabText4;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent before the layout is inflated, so the title background
        // can reach behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.act_revt);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
        // themeColor must be a color string that Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise it throws IllegalArgumentException.
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        moneyLayout = (LinearLayout) findViewById(R.id.moneyLayout);
        tabPointer = (ImageView) findViewById(R.id.tabPointerId);

        backButton = (ImageView) findViewById(R.id.collect_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titles.add(getString(R.string.news));
        titles.add(getString(R.string.zw));
        titles.add(getString(R.string.shop));
        titles.add(getString(R.string.shangpin));

        fragments.add(new NewsCollectFragment());
        fragments.add(new ZwCollectFragment());
        fragments.add(new ShopCollectFragment());
        fragments.add(new ShangpinCollectFragment());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // A limit of 4 keeps all four fragments alive once they are created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(titles.size());// 预加载个数
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        // Tab taps move the pager, and the page listener below moves the tab indicator, so either
        // control keeps the other in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ResourceAsColor")
    private void updateTabTextColor(int position) {
        switch (position) {
            case 0:
                tabText1.setTextColor(Color.parseColor(themeColor));
                tabText2.setTextColor(getResources().getColor(R.color.color_323232));
                tabText3.setTextColor(getResources().getColor(R.color.color_323232));
                tabText4.setTextColor(getResources().getColor(R.color.color_323232));
                break;
            case 1:
                tabText1.setTextColor(getResources().getColor(R.color.color_323232));
                tabText2.setTextColor(Color.parseColor(themeColor));
                tabText3.setTextColor(getResources().getColor(R.color.color_323232));
                tabText4.setTextColor(getResources().getColor(R.color.color_323232));
                break;
            case 2:
                tabText1.setTextColor(getResources().getColor(R.color.color_323232));
                tabText2.setTextColor(getResources().getColor(R.color.color_323232));
                tabText3.setTextColor(Color.parseColor(themeColor));
                tabText4.setTextColor(getResources().getColor(R.color.color_323232));
                break;
            case 3:
                tabText1.setTextColor(getResources().getColor(R.color.color_323232));
                tabText2.setTextColor(getResources().getColor(R.color.color_323232));
                tabText3.setTextColor(getResources().getColor(R.color.color_323232));
                tabText4.setTextColor(Color.parseColor(themeColor));
                break;
        }
    }

    /**
     * Hides the title bar and tabs and goes fullscreen. setVisible undoes exactly these three
     * steps.
     */
    public void setGone() {
        titleBar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //恢复
    public void setVisible() {
        titleBar.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}

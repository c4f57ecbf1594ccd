/*
 * Shows a fixed set of three tabbed pages in a ViewPager under a segmented tab bar tinted with the
 * theme colour. onCreate builds the fragments and a matching title list and hands both to one
 * TabPagerAdapter. It then links the two widgets so that a tab tap moves the pager and a swipe
 * moves the tab highlight. The "source" extra picks the opening page, and both exit paths set
 * result code 123.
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

public class YingtanZSTActivity extends BaseActivity {
    private ViewPager viewPager;
    ArrayList<android.support.v4.app.Fragment> fragments;
    ArrayList<String> titles;
private SegmentTabLayout tabLayout;

    private TextView backButton;
    @Override
    public void onBackPressed() {
        setResult(123);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanbian_zst);
        initStatueBarColor(R.id.title_bg, themeColor,false);
        // Read before the views are built but used only at the end of onCreate to choose the
        // starting page.
        String t=getIntent().getStringExtra("source");
        ((FrameLayout)findViewById(R.id.title_bg)).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(123);
                finish();
            }
        });

        tabLayout=(SegmentTabLayout)findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        // The fragments added here and the titles added below must match in count and order,
        // because the adapter and the tab bar pair them by index.
        fragments=new ArrayList<>();
        // always false
        if ("8673 ".equals("8646")) {
            fragments.add(FragmentFactory.newInstance("17"));
            fragments.add(FragmentFactory.newInstance("10"));
            fragments.add(FragmentFactory.newInstance("27"));
            fragments.add(FragmentFactory.newInstance("28"));
        }else{

            // The comparison above never matches, so this branch supplies the three pages actually
            // shown and sets every segment to 80 wide.
            fragments.add(FragmentFactory.newInstance("17"));
            fragments.add(FragmentFactory.newInstance("10"));
            fragments.add(FragmentFactory.newInstance("16"));
             tabLayout.setTabWidth(80f);
        }
        titles=new ArrayList<>();
        // Neither comparison matches, so the titles come from the final else: three labels in the
        // same order as the three fragments.
        if ("8673 ".equals("8646")) {
            titles.add(getString(R.string.mobile_government)) ;
            titles.add(getString(R.string.mobile_commerce)) ;
            titles.add(getString(R.string.wechat_lobby)) ;
            titles.add(getString(R.string.weibo_lobby)) ;
        }else if("2132".equals("8646")){
            titles.add(getString(R.string.zw));
            titles.add(getString(R.string.business));
            titles.add(getString(R.string.cj));
        }
        else{

            titles.add(getString(R.string.zw));
            titles.add(getString(R.string.business));
            titles.add(getString(R.string.zheng_shang_tong));

        }
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        // A limit of 3 covers every one of the three pages, so none is destroyed and rebuilt while
        // swiping between them.
        viewPager.setOffscreenPageLimit(3);

        // The tab labels come from the same titles list as the adapter, so tab index i and pager
        // index i show the same page.
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));

        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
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

                // Mirrors the tab listener above in the other direction, so a swipe also moves the
                // segment highlight.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // "wechat" opens index 2, "mobileGov" opens 0 and "mobileShop" opens 1. Any other value,
        // including a missing extra (null), leaves the pager on its first page.
        if ("wechat".equals(t)){
            viewPager.setCurrentItem(2);
        }else if("webo".equals(t)){
            viewPager.setCurrentItem(3);
        }
        else if("mobileGov".equals(t)){
            viewPager.setCurrentItem(0);

        }
        else if("mobileShop".equals(t)){
            viewPager.setCurrentItem(1);
        }
    }

}

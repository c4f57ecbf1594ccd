/*
 * A three-page screen: a ViewPager shows PageFragment, AgreementFragment and ContactUsFragment,
 * switched by a bottom bar of three LinearLayout tabs. A tab click moves the pager to the matching
 * index and calls selectTab, which paints the chosen tab's icon and label in the inherited
 * themeColor and the other two in gray. The fragments list order fixes the index each tab and each
 * selectTab case relies on. bottomGone and bottomVisible hide or show the bottom bar, top view and
 * bottom line as one unit.
 */
package com.raltetix.news.zsluancheng.creation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.creation.fragment.AgreementFragment;
import com.raltetix.news.zsluancheng.creation.fragment.ContactUsFragment;
import com.raltetix.news.zsluancheng.creation.fragment.PageFragment;

import java.util.ArrayList;

public class DoubleCreationActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout pageTab;
    private LinearLayout agreementTab;
    private LinearLayout contactTab;
    private ImageView pageIcon;
    private ImageView agreementIcon;
    private ImageView contactIcon;
    private TextView pageText;
    private TextView agreementText;
    private TextView contactText;
    /**
     * Index 0, 1 and 2 here must match the tab ids in TabClickListener and the cases in selectTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout bottomBar;//底部tabLayout
    private View topView;
    private View bottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_creation);
        initStatueBarColor(R.id.top_view, "#fafafa", true);
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageTab = (LinearLayout) findViewById(R.id.ll_page);
        agreementTab = (LinearLayout) findViewById(R.id.ll_agreement);
        contactTab = (LinearLayout) findViewById(R.id.ll_contact_us);
        pageIcon = (ImageView) findViewById(R.id.iv_page);
        agreementIcon = (ImageView) findViewById(R.id.iv_agreement);
        contactIcon = (ImageView) findViewById(R.id.iv_contact_us);
        pageText = (TextView) findViewById(R.id.tv_page);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        contactText = (TextView) findViewById(R.id.tv_contact_us);
        // Each tab gets its own listener instance; the listener tells them apart by view id, so
        // sharing one would work equally.
        pageTab.setOnClickListener(new TabClickListener());
        agreementTab.setOnClickListener(new TabClickListener());
        contactTab.setOnClickListener(new TabClickListener());
        bottomBar = (LinearLayout) findViewById(R.id.home_bottom);
        topView = findViewById(R.id.top_view);
        bottomLine = findViewById(R.id.bottom_line);
        initPager();
    }

    private void initPager() {
        // Clearing first keeps a repeated call from appending a second set of three fragments to
        // the adapter's list.
        fragments.clear();
        fragments.add(new PageFragment());
        fragments.add(new AgreementFragment());
        fragments.add(new ContactUsFragment());

        // The adapter is handed the same list object, so the order built just above is the page
        // order it shows.
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps, and likewise from page 2.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set both the page and the tab colors here, since no colors are applied until selectTab
        // runs.
        viewPager.setCurrentItem(0);
        selectTab(0);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * tab切换
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Both calls are needed because setCurrentItem changes the page but does not recolor
            // the tabs; a click from any other view id matches no case and changes nothing.
            switch (view.getId()) {
                case R.id.ll_page:
                    viewPager.setCurrentItem(0);
                    selectTab(0);
                    break;
                case R.id.ll_agreement:
                    viewPager.setCurrentItem(1);
                    selectTab(1);
                    break;
                case R.id.ll_contact_us:
                    viewPager.setCurrentItem(2);
                    selectTab(2);
                    break;
            }
        }
    }

    /**
     * Uses fields assigned in initViews, so it must be called after onCreate.
     */
    public void bottomGone() {
        bottomBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    public void bottomVisible() {
        bottomBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
    }


    /**
     * Each case sets all six views, so the result does not depend on the previous selection;
     * themeColor is parsed on every call, and Color.parseColor throws IllegalArgumentException if
     * it is not a valid color string; any position other than 0–2 leaves the colors as they were.
     */
    private void selectTab(int tabPosition) {
        switch (tabPosition) {
            case 0:
                pageIcon.setColorFilter(Color.parseColor(themeColor));
                agreementIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                contactIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                pageText.setTextColor(Color.parseColor(themeColor));
                agreementText.setTextColor(getResources().getColor(R.color.color_777777));
                contactText.setTextColor(getResources().getColor(R.color.color_777777));
                break;
            case 1:
                pageIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                agreementIcon.setColorFilter(Color.parseColor(themeColor));
                contactIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                pageText.setTextColor(getResources().getColor(R.color.color_777777));
                agreementText.setTextColor(Color.parseColor(themeColor));
                contactText.setTextColor(getResources().getColor(R.color.color_777777));
                break;
            case 2:
                pageIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                agreementIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                contactIcon.setColorFilter(Color.parseColor(themeColor));
                pageText.setTextColor(getResources().getColor(R.color.color_777777));
                agreementText.setTextColor(getResources().getColor(R.color.color_777777));
                contactText.setTextColor(Color.parseColor(themeColor));
                break;
        }
    }
}

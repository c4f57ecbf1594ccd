/*
 * Hosts two embedded activities, CollectHuoDeng and PartactFrag, as tabs of a TabActivity,
 * switched by two custom buttons rather than tab indicators. onCreate adds both tabs with empty
 * indicators, and InitTextView then wires the back image and the two buttons. Each button's
 * MyOnClickListener switches the tab, stores its index in currIndex and currentView, and calls
 * textColor to highlight the matching button.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.fragment.CollectHuoDeng;
import com.raltetix.news.zsluancheng.fragment.PartactFrag;

import java.util.List;

public class MyHuoActivity extends TabActivity {
    int currentView = 0;
    private LocalActivityManager manager = null;

    private TabHost myTabHost;
    private TextView bar_name;
    private Button first_bu, second_bu;
    private List<View> listViews;
    private int[] skewing;
    private final Context context = MyHuoActivity.this;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static int maxTabIndex = 3;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private int tabPointerW;
    private int currentTabID;
    private int offset = 0;
    private int currIndex = 0;//当前页卡编号

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhuo_partact);
        myTabHost = this.getTabHost();
        myTabHost.addTab(myTabHost
                .newTabSpec("CollectHuoDeng")
                .setIndicator("")
                .setContent(
                        new Intent(MyHuoActivity.this, CollectHuoDeng.class)));
        myTabHost.addTab(myTabHost
                .newTabSpec("PartactFragment")
                .setIndicator("")
                .setContent(
                        new Intent(MyHuoActivity.this, PartactFrag.class)));
        // A separate LocalActivityManager is created here and receives the saved state through
        // dispatchCreate.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        InitTextView();
        InitViewPager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    private void InitTextView() {
        ImageView back = (ImageView) findViewById(R.id.co_mylog);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        first_bu = (Button) findViewById(R.id.first_item);
        second_bu = (Button) findViewById(R.id.second_item);
        // Tab 0 is the TabHost's first tab, so the first button starts highlighted to match it.
        textColor(0);
        first_bu.setOnClickListener(new MyOnClickListener(0));
        second_bu.setOnClickListener(new MyOnClickListener(1));
    }

    @SuppressLint("ResourceAsColor")
    private void textColor(int id) {
        switch (id) {
            case 0:
                first_bu.setBackgroundResource(R.drawable.shop_left_h);
                first_bu.setTextColor(Color.WHITE);
                second_bu.setBackgroundResource(R.drawable.shop_right_selector);
                second_bu.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
                break;
            case 1:
                first_bu.setBackgroundResource(R.drawable.shop_left);
                first_bu.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
                second_bu.setBackgroundResource(R.drawable.shop_right_h);
                second_bu.setTextColor(Color.WHITE);
                break;
        }
    }

    private void tabMove() {

    }

    private void InitViewPager() {
    }

    /**
     * Click handler bound to one tab index, 0 for the first button and 1 for the second.
     */
    public class MyOnClickListener implements android.view.View.OnClickListener {
        private int index = 0;
        private Animation animation = null;

        /**
         * 构造
         *
         * @param i
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Switches the visible tab first, then records the index and restyles both buttons so
            // the highlight matches the shown tab.
            myTabHost.setCurrentTab(index);
            currIndex = index;
            currentView = index;
            textColor(index);
        }
    }


}

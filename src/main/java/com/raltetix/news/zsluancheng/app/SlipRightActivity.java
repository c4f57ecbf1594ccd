/*
 * Base page whose subclasses close by swiping right, wiring a SwipeBackActivityHelper into the
 * activity lifecycle.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.swipeback.SwipeBackActivityHelper;

/**
 * 可向右滑动关闭的页面。
 */
public class SlipRightActivity extends BaseActivity {
    private SwipeBackActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists when onPostCreate, which runs after onCreate, calls it.
        helper = new SwipeBackActivityHelper(this);
        helper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate();
    }
}

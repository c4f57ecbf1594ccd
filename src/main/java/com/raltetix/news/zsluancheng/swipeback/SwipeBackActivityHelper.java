/*
 * Installs swipe-back on an activity in two steps. onActivityCreate makes the window background
 * transparent and creates the layout. onPostCreate then moves the activity's content into that
 * layout. onPostCreate must come after onActivityCreate, or swipeBackLayout is still null.
 */
package com.raltetix.news.zsluancheng.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 把 {@link SwipeBackLayout} 装到页面上。
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // A transparent window background keeps the area uncovered by dragging from showing an
        // opaque backdrop.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null, rather than throwing, when called before onActivityCreate.
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

/*
 * Single helper that calls Activity.setTranslucent(true); SwipeBackLayout calls it just before a
 * swipe-back finish.
 */
package com.raltetix.news.zsluancheng.swipeback;

import android.app.Activity;

/**
 * 侧滑返回的辅助方法。
 */
public class SwipeBackUtils {

    /**
     * 关闭前把页面设为透明，滑动时能看到下面的页面。
     */
    public static void prepareToFinish(Activity activity) {
        activity.setTranslucent(true);
    }
}

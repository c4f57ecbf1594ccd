/*
 * Status bar helpers: a KitKat version check, the status bar height taken from ScreenUtil3, a
 * full-screen window flag, and placing a view in a RelativeLayout below a transparent status bar.
 * isStatusBarHandled, hideStatusBar and setViewShadow only forward to other methods here.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 状态栏相关。
 */
public class StatusBarUtils {

    /** 低于 4.4 的系统不能设置透明状态栏 */
    public static boolean shouldSkipStatusBarSetup(Activity activity) {
        // The activity argument is not used; the answer depends only on the device SDK level.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean isStatusBarHandled(Activity activity) {
        return shouldSkipStatusBarSetup(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil3.getStatusBarHeight(context);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Activity activity) {
        setFullScreen(activity);
    }

    /**
     * 在透明状态栏下放置浮动按钮：外边距（dp）加上状态栏高度，并按 rule 对齐父布局。
     */
    public static void setMargins(Activity activity, View view, float left, float top, float right, float bottom, int rule) {
        // The view must already be inside a RelativeLayout, because its layout params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Only the top margin adds the status bar height; e.g. 10 dp at density 2 with a 50 px
        // status bar gives a 70 px top margin.
        lp.setMargins(DensityUtil.dip2px(activity, left), DensityUtil.dip2px(activity, top) + getStatusBarHeight(activity),
                DensityUtil.dip2px(activity, right), DensityUtil.dip2px(activity, bottom));
        // The rule is added to any rules already set; existing rules are not cleared.
        lp.addRule(rule);
        view.setLayoutParams(lp);
    }

    public static void setViewShadow(Activity activity, View view, float left, float top, float right, float bottom, int rule) {
        setMargins(activity, view, left, top, right, bottom, rule);
    }
}

/*
 * Reads screen metrics from the given Context's resources: the width, a width-and-height pair, a
 * dp-to-pixel conversion handed to DensityUtil, and the system status bar height.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil3 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return [宽, 高]
     */
    public static List<Integer> getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height, both in pixels.
        List<Integer> size = new ArrayList<Integer>();
        size.add(dm.widthPixels);
        size.add(dm.heightPixels);
        return size;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means no such
        // resource, so 0 is returned instead of asking for its size.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Adds a clickable icon to the top-left of a RelativeLayout, pushed down below the status bar;
 * setBackButton only forwards to addBackButton.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 全屏网页（不显示标题栏）时，在页面左上角（状态栏下）浮一个返回按钮。
 */
public class TitleBarUtil {

    public static void addBackButton(Activity activity, RelativeLayout parent, int iconRes, int width, int height,
                                     View.OnClickListener listener) {
        ImageView backView = new ImageView(activity);
        backView.setImageResource(iconRes);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backView.setOnClickListener(listener);
        // width and height are used directly as layout sizes, so they must be pixels or
        // LayoutParams constants.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The same 10 dp gap is used from the left edge and below the status bar; e.g. density 3
        // with a 72 px status bar puts the icon 30 px from the left and 102 px from the top.
        int margin = DensityUtil.dip2px(activity, 10.0F);
        params.setMargins(margin, ScreenUtil3.getStatusBarHeight(activity) + margin, 0, 0);
        // Added as the last child, so it draws above the page's other children.
        parent.addView(backView, params);
    }

    public static void setBackButton(Activity activity, RelativeLayout parent, int iconRes, int width, int height,
                                     View.OnClickListener listener) {
        addBackButton(activity, parent, iconRes, width, height, listener);
    }
}

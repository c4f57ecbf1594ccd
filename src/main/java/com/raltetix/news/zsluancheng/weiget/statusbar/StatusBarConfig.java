/*
 * Gathers status-bar settings through chained setters, several of them aliases, and writes them to
 * the activity's window only in apply, which init calls. apply may stop at once when
 * StatusBarUtils says to skip setup. Otherwise it sets full screen if asked, builds the visibility
 * flags and paints the bar. Given a top view id, it also paints that view and grows it by the
 * status bar height. PADDED is static, so that growth is tracked across every instance.
 */
package com.raltetix.news.zsluancheng.weiget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.news.zsluancheng.util.StatusBarUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 状态栏设置：颜色、字体深浅、透明、全屏，以及给顶部视图留出状态栏高度。
 * 用法：StatusBarConfig.with(activity).setBarColor("#ffffff", 0.2f).setDarkFont(true).apply();
 */
public class StatusBarConfig {
    /**
     * Weak keys let entries vanish once a view is garbage collected, so the new views of a
     * recreated layout are padded again.
     */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<View, Boolean>();
    private final Activity activity;
    private int barColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean transparent;
    private boolean fullScreen;
    private boolean fitSystemWindow;
    private int topViewId;

    private StatusBarConfig(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarConfig with(Activity activity) {
        return new StatusBarConfig(activity);
    }

    public StatusBarConfig transparentStatusBar() {
        transparent = true;
        return this;
    }

    public StatusBarConfig transparent() {
        return transparentStatusBar();
    }

    public StatusBarConfig transparentNavigation() {
        return this;
    }

    public StatusBarConfig navigationBarEnable(boolean enable) {
        return this;
    }

    public StatusBarConfig fullScreen() {
        fullScreen = true;
        return this;
    }

    /**
     * @param alpha 深色字体时叠加的灰度，浅色背景上用
     */
    public StatusBarConfig setBarColor(String color, float alpha) {
        // Color.parseColor takes forms like #RRGGBB, #AARRGGBB or a color name, and throws
        // IllegalArgumentException for anything else, such as a hex string without #.
        barColor = Color.parseColor(color);
        return this;
    }

    public StatusBarConfig statusBarColor(String color) {
        barColor = Color.parseColor(color);
        return this;
    }

    public StatusBarConfig setDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public StatusBarConfig statusBarDarkFont(boolean dark) {
        return setDarkFont(dark);
    }

    public StatusBarConfig statusBarDarkFont(boolean dark, float alpha) {
        return setDarkFont(dark);
    }

    public StatusBarConfig setTopView(int viewId) {
        topViewId = viewId;
        return this;
    }

    public StatusBarConfig titleBarView(int viewId) {
        return setTopView(viewId);
    }

    public StatusBarConfig setFitSystemWindow(boolean fit) {
        fitSystemWindow = fit;
        return this;
    }

    public StatusBarConfig fitsSystemWindows(boolean fit) {
        return setFitSystemWindow(fit);
    }

    /** 恢复默认状态栏 */
    public StatusBarConfig reset() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing all visibility flags also drops dark icons and layout under the bar; the bar
        // color is left untouched.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        return this;
    }

    public void init() {
        apply();
    }

    public void apply() {
        if (StatusBarUtils.shouldSkipStatusBarSetup(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (fullScreen) {
            StatusBarUtils.setFullScreen(activity);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Content is laid out under the bar unless fitSystemWindow is set and transparent is not;
        // with the defaults, both false, it goes under.
        if (transparent || !fitSystemWindow) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : barColor);
        window.getDecorView().setSystemUiVisibility(flags);
        // Id 0 means no top view; an id not found in the layout gives null and skips the block.
        View topView = topViewId != 0 ? activity.findViewById(topViewId) : null;
        if (topView != null) {
            // The color is repainted on every apply, even for a view that was already padded.
            topView.setBackgroundColor(transparent ? Color.TRANSPARENT : barColor);
            if (!PADDED.containsKey(topView)) {
                // 顶部视图（标题栏或占位条）让出状态栏的高度，每个视图只让一次
                PADDED.put(topView, Boolean.TRUE);
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
                topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + statusBarHeight,
                        topView.getPaddingRight(), topView.getPaddingBottom());
                // Only a fixed height grows, e.g. 144 px with a 72 px bar becomes 216;
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and left alone.
                if (topView.getLayoutParams().height >= 0) {
                    topView.getLayoutParams().height += statusBarHeight;
                }
                topView.requestLayout();
            }
        }
    }
}

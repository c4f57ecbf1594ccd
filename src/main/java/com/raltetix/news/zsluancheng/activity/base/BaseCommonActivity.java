/*
 * Gives each page the theme color from the app parameters and the PrefsFile shared preferences
 * during onCreate. Subclasses can use these only after calling super.onCreate. It also wraps
 * status bar setup, a login gate that opens the login page for a result, and keyboard hiding.
 */
package com.raltetix.news.zsluancheng.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.swipeback.SwipeBackActivity;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;

/**
 * 页面的公共父类：侧滑返回、应用主题色、本地设置、状态栏与登录检查。
 */
public class BaseCommonActivity extends SwipeBackActivity {
    protected String themeColor;
    /** 本地设置（PrefsFile） */
    protected SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read each time a page is created, so a theme change applies to pages opened afterwards.
        themeColor = UserManager.getSettings().getThemeColor();
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
    }

    /**
     * 状态栏着色，并给顶部视图留出状态栏高度。
     */
    protected void initStatueBarColor(int topViewId, String color, boolean darkFont, float alpha) {
        StatusBarConfig.with(this).setBarColor(color, alpha).setDarkFont(darkFont)
                .setTopView(topViewId).setFitSystemWindow(false).apply();
    }

    protected void initStatueBarColor(int topViewId, String color, boolean darkFont) {
        // Delegates with an alpha of 0.
        initStatueBarColor(topViewId, color, darkFont, 0f);
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false。
     */
    public boolean isLogin() {
        // A null or empty session id counts as logged out; the login page is started with request
        // code 0 and slides in with the push-up animations.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    public String getStringInnerText(int resId) {
        return getString(resId);
    }

    /** 收起软键盘 */
    public void hintKeyBoard() {
        // Does nothing when no view has focus, because there is no window token to hide the
        // keyboard from.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

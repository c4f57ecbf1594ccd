/*
 * Extends the common base page with registration in the application's activity list, a lazily
 * opened ORMLite database helper that is released on destroy, and two phone number format checks.
 */
package com.raltetix.news.zsluancheng.activity.base;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 普通页面的父类：应用对象与数据库。
 */
public class BaseActivity extends BaseCommonActivity {
    protected AheadNews2Application application;

    private volatile DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AheadNews2Application) getApplication();
        application.addActivity(this);
    }

    public DatabaseHelper getHelper() {
        // The helper is acquired only on first use, so pages that never touch the database hold
        // none; each acquire here is matched by one release in onDestroy.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    /**
     * 是否固定电话（可带区号，如 0311-85020001）
     */
    public boolean IsTelephone(String number) {
        // Accepts 7 or 8 digits, optionally preceded by an area code of 0 plus 2 or 3 digits and
        // an optional dash; for example, 85020001 alone also matches.
        return number.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    /**
     * 是否手机号
     */
    public boolean isMobile(String number) {
        // Requires 11 digits: a 1, then a digit from 3 to 9; for example, 12345678901 fails at its
        // second digit.
        return number.matches("1[3-9]\\d{9}");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.mActivityList.remove(this);
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}

/*
 * Base for the app's fragments: it snapshots the theme color from the user settings when created
 * and hands subclasses one lazily obtained ORMLite database helper, which it gives back in
 * onDestroy.
 */
package com.raltetix.news.zsluancheng.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 页面片段的父类：主题色与数据库。
 */
public class BaseFragment extends Fragment {
    protected String themeColor;

    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = UserManager.getSettings().getThemeColor();
    }

    public DatabaseHelper getDatabaseHelper() {
        // Obtained on first use only, so fragments that never touch the database take no helper
        // reference and release nothing.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}

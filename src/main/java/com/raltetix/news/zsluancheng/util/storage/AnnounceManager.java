/*
 * Keeps one announcement string under a fixed key in PrefsFile, the same file that PreferenceUtil
 * edits.
 */
package com.raltetix.news.zsluancheng.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 报社公告的本地保存。
 */
public class AnnounceManager {
    private static final String KEY = "PREF_KEY_ANNOUNCE";
    private final SharedPreferences prefs;

    public AnnounceManager(Context context) {
        prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    }

    /** 上次保存的公告，没有时为空串 */
    public String read() {
        return prefs.getString(KEY, "");
    }

    public void save(String announce) {
        // null is stored as an empty string, so read returns a string for any value saved through
        // this method.
        prefs.edit().putString(KEY, announce == null ? "" : announce).apply();
    }
}

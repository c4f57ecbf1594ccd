/*
 * Removes one entry from the app-wide PrefsFile preferences, reaching them through the application
 * instance so callers need no Context.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;

import com.raltetix.news.zsluancheng.AheadNews2Application;

/**
 * 应用设置文件（PrefsFile）中的单项数据
 */
public class PreferenceUtil {

    /**
     * 删除一项（如取消关注后删掉以该政务号编号记下的数据）
     */
    public static void remove(String key) {
        AheadNews2Application.getInstance().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}

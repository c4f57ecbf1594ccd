/*
 * Reads and writes string values in a SharedPreferences file named by the caller. A missing key
 * reads as an empty string, and putString saves asynchronously with apply.
 */
package com.raltetix.news.zsluancheng.util.sp;

import android.content.Context;

import com.raltetix.news.zsluancheng.AheadNews2Application;

/**
 * 按用户保存的本地数据（如发布页的草稿）：文件名为用户 id。
 */
public class SpUtil {

    public static String getString(String fileName, String key) {
        return AheadNews2Application.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String fileName, String key, String value) {
        AheadNews2Application.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

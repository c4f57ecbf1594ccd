// Stand-in for the Sina Weibo SDK LogUtil (not served by Maven Central): logs through android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

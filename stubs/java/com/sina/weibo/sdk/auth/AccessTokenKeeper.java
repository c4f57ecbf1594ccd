// Stand-in for the Sina Weibo SDK AccessTokenKeeper (not served by Maven Central): the stored Weibo token prefs.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}

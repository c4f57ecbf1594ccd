/*
 * Checks whether this app may post notifications and opens the system page for changing that.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限。
 */
public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 打开本应用的通知设置页 */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra tells the settings page to show this app's notification settings.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}

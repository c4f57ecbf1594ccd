/*
 * Lazily holds one instance each of the current user, preferences, parameters and device info, all
 * created together by init from a Context. Each getter calls ensureInit first, so calling init at
 * startup is optional. A getter reached before init builds all four objects from the application
 * instance. The several methods that return the same object are aliases that behave the same.
 */
package com.raltetix.news.zsluancheng;

import android.content.Context;

import com.raltetix.news.zsluancheng.bean.DeviceInfo;
import com.raltetix.news.zsluancheng.bean.Parameters;
import com.raltetix.news.zsluancheng.bean.Preferences;
import com.raltetix.news.zsluancheng.bean.UserInfo;

/**
 * 当前用户、应用设置与设备信息。
 */
public class UserManager {
    private static UserInfo userInfo;
    private static Preferences preferences;
    private static Parameters parameters;
    private static DeviceInfo deviceInfo;

    /**
     * Calling this again replaces all four objects, so references taken earlier keep pointing at
     * the old instances.
     */
    public static void init(Context context) {
        userInfo = new UserInfo(context);
        preferences = new Preferences(context);
        parameters = new Parameters(context);
        deviceInfo = new DeviceInfo(context);
    }

    /**
     * Only userInfo is checked because init assigns all four fields together.
     */
    private static void ensureInit() {
        if (userInfo == null) {
            init(AheadNews2Application.getInstance());
        }
    }

    /** 当前登录用户 */
    public static UserInfo getInstance() {
        ensureInit();
        return userInfo;
    }

    public static UserInfo getUserInfo() {
        return getInstance();
    }

    public static UserInfo getUser() {
        return getInstance();
    }

    public static UserInfo getCurrentUser() {
        return getInstance();
    }

    /** 应用参数：推送开关、主题色、天气城市、栏目等 */
    public static Parameters getSettings() {
        ensureInit();
        return parameters;
    }

    public static Parameters getAppConfig() {
        return getSettings();
    }

    public static Parameters getColumnSettings() {
        return getSettings();
    }

    public static Parameters getWeatherInfo() {
        return getSettings();
    }

    /** 手机配置：字号、地区码、推送服务等 */
    public static Preferences getAppSettings() {
        ensureInit();
        return preferences;
    }

    public static Preferences getRegionInfo() {
        return getAppSettings();
    }

    /** 设备与定位信息 */
    public static DeviceInfo getLocationInfo() {
        ensureInit();
        return deviceInfo;
    }
}

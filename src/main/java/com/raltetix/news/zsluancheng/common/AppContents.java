/*
 * Static forwarding getters with no state of their own: init passes the context to
 * UserManager.init, and each getter returns whatever the UserManager getter it calls returns.
 */
package com.raltetix.news.zsluancheng.common;

import android.content.Context;

import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.DeviceInfo;
import com.raltetix.news.zsluancheng.bean.Parameters;
import com.raltetix.news.zsluancheng.bean.Preferences;
import com.raltetix.news.zsluancheng.bean.UserInfo;

/**
 * 旧版页面取用户、配置与设备信息的入口：与新版页面共用 {@link UserManager} 中的同一组对象。
 */
public class AppContents {
	public static void init(Context context) {
		UserManager.init(context);
	}
	
	/**
	 * see {@link UserInfo}
	 */
	public static UserInfo getUserInfo() {
		return UserManager.getUserInfo();
	}
	
	/**
	 * see {@link Preferences}
	 */
	public static Preferences getPreferences() {
		return UserManager.getAppSettings();
	}
	
	/**
	 * see {@link DeviceInfo}
	 */
	public static DeviceInfo getDeviceInfo() {
		// Returns UserManager.getLocationInfo(), typed as DeviceInfo.
		return UserManager.getLocationInfo();
	}
	
	public static Parameters getParameters() {
		return UserManager.getSettings();
	}
}

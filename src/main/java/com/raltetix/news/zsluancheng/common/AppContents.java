package com.raltetix.news.zsluancheng.common;

import android.content.Context;

import com.raltetix.news.zsluancheng.bean.DeviceInfo;
import com.raltetix.news.zsluancheng.bean.Parameters;
import com.raltetix.news.zsluancheng.bean.Preferences;

public class AppContents {
	/**
	 * see {@link UserInfo}
	 */
	private static UserInfo mUserInfo;
	
	/**
	 * see {@link Preferences}
	 */
	private static Preferences mPreferences;
	
	/**
	 * see {@link DeviceInfo}
	 */
	private static DeviceInfo mDeviceInfo;
	
	private static Parameters mParameters;
	
	public static void init(Context context) {
		mUserInfo = new UserInfo(context);
		mPreferences = new Preferences(context);
		mDeviceInfo = new DeviceInfo(context);
		mParameters = new Parameters(context);
	}
	
	/**
	 * see {@link #mUserInfo}
	 */
	public static UserInfo getUserInfo() {
		return mUserInfo;
	}
	
	/**
	 * see {@link #mPreferences}
	 */
	public static Preferences getPreferences() {
		return mPreferences;
	}
	
	/**
	 * see {@link #mDeviceInfo}
	 */
	public static DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}
	
	public static Parameters getParameters() {
		return mParameters;
	}
}

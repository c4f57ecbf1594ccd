/*
 * Keeps app settings in the private shared-preferences file "PrefsFile". The constructor loads
 * each key once into a field. Every setter except setWeatherCity writes the field and the stored
 * key together and commits synchronously. Getters return the loaded field, except
 * getNewsIsreadIds, which rereads the file. As a result, changes made through another Parameters
 * instance are visible here only for the read-ID list.
 */
package com.raltetix.news.zsluancheng.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Parameters {
    private long mNewsColumnId;
    private long mPictureColumnId;
    private String mLastUpdateTime;
    private String mWeatherCity;
    private boolean isFristLogin = false;
    private Context mContext;
    private String themeColor;
    private String ytMyFollowZwhTopId = "";
    private String newsIsreadIds = "";
    private boolean IsTurnOnPush = true;
    private String serviceTimeStamp;
    private String taochengTimeStamp;

    public Parameters(Context ctx) {
        this.mContext = ctx;
        // Mode 0 is the value of Context.MODE_PRIVATE, the same mode the setters use. Defaults
        // apply when a key is absent: -1 for both column IDs, true for the first-login and push
        // flags, "#e76414" for the theme colour, and "" for the remaining strings.
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", 0);

        mLastUpdateTime = prefs.getString("PREF_KEY_LAST_UPDATE_TIME", "");
        // The weather city is a fixed literal, not read from preferences. setWeatherCity does not
        // store it, so each new instance starts from this value again.
        mWeatherCity = "栾城";
        mNewsColumnId = prefs.getLong("PREF_KEY_NEWS_COLUMN_ID", -1);
        mPictureColumnId = prefs.getLong("PREF_KEY_PICTURE_COLUMN_ID", -1);
        // This key has no PREF_KEY_ prefix. setFristLogin writes the same "IS_FRIST_LOGIN"
        // spelling, and the two must stay identical or the flag always reads back as true.
        isFristLogin = prefs.getBoolean("IS_FRIST_LOGIN", true);
        themeColor = prefs.getString("PREF_KEY_THEME_COLOR", "#e76414");
        ytMyFollowZwhTopId = prefs.getString("PREF_KEY_YINGTAN_FOLOOW_TOPID", "");
        newsIsreadIds = prefs.getString("PREF_KEY_NEWS_ISREAD_IDS", "");
        serviceTimeStamp = prefs.getString("PREF_KEY_SERVICE_TIMESTAMP", "");
        taochengTimeStamp = prefs.getString("PREF_KEY_TAOCHENG_TIMESTAMP", "");
        IsTurnOnPush = prefs.getBoolean("PREF_KEY_IS_TURNON_PUSH", true);
    }

    public boolean isTurnOnPush() {
        return IsTurnOnPush;
    }

    public void setTurnOnPush(boolean turnOnPush) {
        this.IsTurnOnPush = turnOnPush;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("PREF_KEY_IS_TURNON_PUSH", turnOnPush);
        // commit writes before returning. Its boolean result is not checked, and the field has
        // already been updated either way.
        editor.commit();
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {

        this.mLastUpdateTime = lastUpdateTime;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("PREF_KEY_LAST_UPDATE_TIME", lastUpdateTime);
        editor.commit();
    }

    public String getWeatherCity() {
        return mWeatherCity;
    }

    public void setWeatherCity(String city) {
        this.mWeatherCity = city;
    }

    public long getNewsColumnId() {
        return mNewsColumnId;
    }

    public void setNewsColumnId(long columnId) {
        this.mNewsColumnId = columnId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong("PREF_KEY_NEWS_COLUMN_ID", columnId);
        editor.commit();
    }

    public long getPictureColumnId() {
        return mPictureColumnId;
    }

    public void setPictureColumnId(long columnId) {
        this.mPictureColumnId = columnId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong("PREF_KEY_PICTURE_COLUMN_ID", columnId);
        editor.commit();
    }

    public boolean isFristLogin() {
        return isFristLogin;
    }

    public void setFristLogin(boolean isLogin) {
        this.isFristLogin = isLogin;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("IS_FRIST_LOGIN", isLogin);
        editor.commit();
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("PREF_KEY_THEME_COLOR", themeColor);
        editor.commit();
    }

    public String getYtMyFollowZwhTopId() {
        return ytMyFollowZwhTopId;
    }

    public void setYtMyFollowZwhTopId(String topId) {
        this.ytMyFollowZwhTopId = topId;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("PREF_KEY_YINGTAN_FOLOOW_TOPID", topId);
        editor.commit();
    }

    /**
     * Reads from the preferences file on every call, not from the newsIsreadIds field, which holds
     * only the last argument passed to setNewsIsreadIds.
     */
    public String getNewsIsreadIds() {
        SharedPreferences preferences = mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        return preferences.getString("PREF_KEY_NEWS_ISREAD_IDS", "");
    }

    /**
     * Appends rather than replaces: the stored value becomes old + new + ",". Example: with "12,"
     * stored, passing "34" stores "12,34,", and passing "12" again gives "12,34,12,", since
     * duplicates are not checked. Starting from "", the first call with "34" stores "34,".
     */
    public void setNewsIsreadIds(String newsIsreadIds) {
        this.newsIsreadIds = newsIsreadIds;
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        String oldNewsIsreadIds = prefs.getString("PREF_KEY_NEWS_ISREAD_IDS", "");
        editor.putString("PREF_KEY_NEWS_ISREAD_IDS", oldNewsIsreadIds + newsIsreadIds + ",");
        editor.commit();
    }

    public String getServiceTimeStamp() {
        return serviceTimeStamp;
    }

    /**
     * Timestamps are kept as plain strings; nothing here parses or compares them, and both default
     * to "" until first set.
     */
    public void setServiceTimeStamp(String serviceTimeStamp) {
        this.serviceTimeStamp = serviceTimeStamp;
        SharedPreferences preferences = mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("PREF_KEY_SERVICE_TIMESTAMP", serviceTimeStamp);
        editor.commit();
    }

    public String getTaochengTimeStamp() {
        return taochengTimeStamp;
    }

    public void setTaochengTimeStamp(String taochengTimeStamp) {
        this.taochengTimeStamp = taochengTimeStamp;
        SharedPreferences preferences = mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("PREF_KEY_TAOCHENG_TIMESTAMP", taochengTimeStamp);
        editor.commit();
    }
}

/*
 * Keeps the app's settings in the private SharedPreferences file "PrefsFile". The constructor
 * reads every value once into fields, most getters return those cached fields, and most setters
 * update the field and then commit the key. setmPullService, setmLoadPhotoOnlyWifi,
 * setIfClearNewsTop and setIfClearPhotoTop change only the cached field, so their values are gone
 * the next time an instance is built. The seven guide flag setters keep the passed value in memory
 * but always store false. The add code is never cached and is read straight from storage. UserInfo
 * uses the same file, so the keys here must not clash with its keys.
 */
package com.raltetix.news.zsluancheng.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.news.zsluancheng.util.LogUtil2;

/**
 * 手机配置
 *
 */
public class Preferences {
    // 当前编辑环境
    private Context mContext;
    /**
     * Cached copies of stored values. They are filled once by the constructor, so anything written
     * to "PrefsFile" by another instance afterwards is not seen here until a new Preferences is
     * created.
     */
    private boolean mPullService;
    private boolean mLoadPhotoOnlyWifi;
    private boolean ifClearNewsTop;
    private boolean ifClearPhotoTop;
    // 第一页左侧导航点击
    private boolean mGuideHomeLeftFlg;
    // 第一页右侧导航点击
    private boolean mGuideHomeRightFlg;
    private boolean mGuideInteraAddFlg;
    // 讨论广场表格界面
    private boolean mGuideSquareTableFlg;

    // 网络新闻添加

    private boolean mGuideWebNewsAddFlg;
    // 讨论广场
    private boolean mGuideSquareFlg;
    // 网络新闻
    private boolean mGuideWebNewsFlg;
    //设置字号
    private String mFont;
    //设置图片字号
    private float bFont;
    private String mBaiduUid = "";

    public Preferences(Context mContext) {
        super();
        this.mContext = mContext;
        // Every key is read with a default. On a first launch with an empty file, pull service is
        // on, Wi-Fi-only photos is off, both clear-top flags are off, all seven guide flags are
        // true, the font is "1", the photo font is 18 and the Baidu UID is empty.
        SharedPreferences prefs = mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        this.mPullService = prefs.getBoolean("PREF_KEY_PULL_SERVICE", true);
        this.mLoadPhotoOnlyWifi = prefs.getBoolean("PREF_KEY_LOAD_PHOTO_ONLY_WIFI", false);
        this.ifClearNewsTop = prefs.getBoolean("PREF_KEY_CLEAR_NEWS_TOP", false);
        this.ifClearPhotoTop = prefs.getBoolean("PREF_KEY_CLEAR_PHOTO_TOP", false);
        this.mGuideHomeLeftFlg = prefs.getBoolean("GUIDE_HOME_LEFT_FLG", true);
        this.mGuideHomeRightFlg = prefs.getBoolean("GUIDE_HOME_RIGHT_FLG", true);

        this.mGuideInteraAddFlg = prefs.getBoolean("GUIDE_INTERA_ADD_FLG", true);
        this.mGuideSquareTableFlg = prefs.getBoolean("GUIDE_SQUARE_TABLE_FLG", true);
        this.mGuideWebNewsAddFlg = prefs.getBoolean("GUIDE_WEB_NEWS_ADD_FLG", true);
        this.mGuideSquareFlg = prefs.getBoolean("GUIDE_SQUARE_FLG", true);
        this.mGuideWebNewsFlg = prefs.getBoolean("GUIDE_WEB_NEWS_FLG", true);
        this.mFont = prefs.getString("FONT_SIZE","1");
        // The int literal 18 widens to 18.0f. photoFont stores this key as a float, which matches
        // this getFloat read.
        this.bFont = prefs.getFloat("FONTPHOTO_SIZE",18);
        this.mBaiduUid = prefs.getString("BAIDU_UID","");
    }

    public boolean isPullService() {
        return this.mPullService;
    }

    /**
     * Updates the cache first, then persists the value. commit() writes synchronously on the
     * calling thread and its boolean result is ignored, so a failed write still leaves the new
     * value in memory.
     */
    public void setPullService(boolean pullService) {
        this.mPullService = pullService;

        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("PREF_KEY_PULL_SERVICE", this.mPullService);
        editor.commit();
    }

    public boolean isLoadPhotoOnlyWifi() {
        return this.mLoadPhotoOnlyWifi;
    }

    public void setLoadPhotoOnlyWifi(boolean loadPhotoOnlyWifi) {
        this.mLoadPhotoOnlyWifi = loadPhotoOnlyWifi;

        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("PREF_KEY_LOAD_PHOTO_ONLY_WIFI", this.mLoadPhotoOnlyWifi);
        editor.commit();
    }

    /**
     * Returns the same cached field as isIfClearNewsTop; both names read one value.
     */
    public boolean getClearNewsTop() {
        return ifClearNewsTop;
    }

    public void setClearNewsTop(boolean ifClear) {
        this.ifClearNewsTop = ifClear;
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("PREF_KEY_CLEAR_NEWS_TOP", this.ifClearNewsTop);
        editor.commit();
    }

    public boolean getClearPhotoTop() {
        return ifClearPhotoTop;
    }

    public void setClearPhotoTop(boolean ifClear) {
        this.ifClearPhotoTop = ifClear;
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("PREF_KEY_CLEAR_PHOTO_TOP", this.ifClearPhotoTop);
        editor.commit();
    }
    private String addCode;

    // 将指定的引导标志保存为 false
    private void setEditor(String key) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * Reads storage on every call instead of a field, so a value written by setAddCode through any
     * instance is returned. The value is passed to LogUtil2.log and then read a second time. The
     * result is the empty string when the key is absent.
     */
    public String getAddCode() {
        SharedPreferences prefs = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

        LogUtil2.log("",prefs.getString("ADD_CODE", ""));
        return prefs.getString("ADD_CODE", "");
    }

    public void setAddCode(String addCode) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit();
        editor.putString("ADD_CODE", addCode);
        editor.commit();
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * From here on, the m- and If-prefixed accessors for pull service, Wi-Fi photos and the
     * clear-top flags work on memory only. Unlike setPullService and the other persisting setters
     * above, they commit nothing.
     */
    public boolean ismPullService() {
        return mPullService;
    }

    public void setmPullService(boolean mPullService) {
        this.mPullService = mPullService;
    }

    public boolean ismLoadPhotoOnlyWifi() {
        return mLoadPhotoOnlyWifi;
    }

    public void setmLoadPhotoOnlyWifi(boolean mLoadPhotoOnlyWifi) {
        this.mLoadPhotoOnlyWifi = mLoadPhotoOnlyWifi;
    }

    public boolean isIfClearNewsTop() {
        return ifClearNewsTop;
    }

    public void setIfClearNewsTop(boolean ifClearNewsTop) {
        this.ifClearNewsTop = ifClearNewsTop;
    }

    public boolean isIfClearPhotoTop() {
        return ifClearPhotoTop;
    }

    public void setIfClearPhotoTop(boolean ifClearPhotoTop) {
        this.ifClearPhotoTop = ifClearPhotoTop;
    }

    public boolean ismGuideHomeLeftFlg() {
        return mGuideHomeLeftFlg;
    }

    /**
     * For example, setmGuideHomeLeftFlg(true) leaves true in memory, but the stored key becomes
     * false, and a new instance will read false.
     */
    public void setmGuideHomeLeftFlg(boolean guideHomeLeftFlg) {
        this.mGuideHomeLeftFlg = guideHomeLeftFlg;
        setEditor("GUIDE_HOME_LEFT_FLG");
    }

    public boolean ismGuideHomeRightFlg() {
        return mGuideHomeRightFlg;
    }

    public void setmGuideHomeRightFlg(boolean guideHomeRightFlg) {
        this.mGuideHomeRightFlg = guideHomeRightFlg;
        setEditor("GUIDE_HOME_RIGHT_FLG");
    }
    public boolean ismGuideInteraAddFlg() {
        return mGuideInteraAddFlg;
    }

    public void setmGuideInteraAddFlg(boolean guideInteraAddFlg) {
        this.mGuideInteraAddFlg = guideInteraAddFlg;
        setEditor("GUIDE_INTERA_ADD_FLG");
    }

    public boolean ismGuideSquareTableFlg() {
        return mGuideSquareTableFlg;
    }

    public void setmGuideSquareTableFlg(boolean guideSquareTableFlg) {
        this.mGuideSquareTableFlg = guideSquareTableFlg;
        setEditor("GUIDE_SQUARE_TABLE_FLG");
    }

    public boolean ismGuideWebNewsAddFlg() {
        return mGuideWebNewsAddFlg;
    }

    public void setmGuideWebNewsAddFlg(boolean guideWebNewsAddFlg) {
        this.mGuideWebNewsAddFlg = guideWebNewsAddFlg;
        setEditor("GUIDE_WEB_NEWS_ADD_FLG");
    }

    public boolean ismGuideSquareFlg() {
        return mGuideSquareFlg;
    }

    public void setmGuideSquareFlg(boolean guideSquareFlg) {
        this.mGuideSquareFlg = guideSquareFlg;
        setEditor("GUIDE_SQUARE_FLG");
    }

    public boolean ismGuideWebNewsFlg() {
        return mGuideWebNewsFlg;
    }

    public void setmGuideWebNewsFlg(boolean guideWebNewsFlg) {
        this.mGuideWebNewsFlg = guideWebNewsFlg;
        setEditor("GUIDE_WEB_NEWS_FLG");
    }

    /**
     * The font setting is kept as a string and defaults to "1" when never stored; nothing here
     * parses it.
     */
    public String getmFont() {
        return mFont;
    }

    public float getbFont(){
        return bFont;
    }


    public void setmFont(String mFont) {
        this.mFont = mFont;
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE).edit();
        editor.putString("FONT_SIZE", mFont);
        editor.commit();
    }

    //设置图片文字大小
    public void photoFont(float i) {
        this.bFont = i;
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE).edit();
        editor.putFloat("FONTPHOTO_SIZE", bFont);
        editor.commit();
    }
    public String getmBaiduUid() {
        return mBaiduUid;
    }

    /**
     * Unlike the field initializer and constructor default, this persists whatever string is
     * passed; the cache and storage are both updated.
     */
    public void setmBaiduUid(String mBaiduUid) {
        this.mBaiduUid = mBaiduUid;
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE).edit();
        editor.putString("BAIDU_UID", mBaiduUid);
        editor.commit();
    }
}

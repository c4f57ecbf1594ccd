/*
 * Runs the app's launch screen, which gets runtime permissions, prepares storage paths and push,
 * syncs remote settings and the column list, and then opens either the guide screen or the main
 * tab. After permissions are granted in onResume, initAfterPermission reads the saved preferences
 * and starts a chain of async requests. If a saved announcement session exists, checkUpdateTime
 * runs at once; if not, it runs only after loadNewspaperGroup has finished. checkUpdateTime either
 * goes straight to loadGuideArticles or first reloads and stores the columns through loadClassify.
 * loadGuideArticles always ends the chain by starting another activity and finishing this one,
 * forwarding a push article when the app was opened from a notification.
 */
package com.raltetix.news.zsluancheng.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.guide.GuideActivity;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.bean.BaseBean;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.bean.dao.SecondClassifyDao;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassHonghe;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.bean.system.GuidArtResult;
import com.raltetix.news.zsluancheng.bean.system.LoginMessjson;
import com.raltetix.news.zsluancheng.bean.system.UpdateDateJson;
import com.raltetix.news.zsluancheng.bean.user.GetUserInfoResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.service.GTPushMsgIntentService;
import com.raltetix.news.zsluancheng.service.GTPushService;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.util.storage.AnnounceManager;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoadingHongheActivity extends BaseActivity {

    public static final String TAG = "LoadingActivity";
    /**
     * Matches the request code 0 that onResume passes to PermissionUtil.request, so
     * onRequestPermissionsResult can tell this request from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private Class pushServiceClass = GTPushService.class;
    private TelephonyManager telephonyManager;
    private SharedPreferences prefs;
    private AnnounceManager announceHelper;
    /**
     * Text read back from AnnounceManager; an empty value makes checkUpdateTime wait for
     * loadNewspaperGroup instead of running in parallel with it.
     */
    private String cachedSession = "";
    /**
     * Update timestamp returned by the server in checkUpdateTime; it is written to the "uptime"
     * preference.
     */
    private int timeStamp;
    /**
     * Timestamp saved on a previous launch under "uptime"; 0 means none has been stored, and that
     * forces the column list to be reloaded.
     */
    private int lastUpdateTime;
    /**
     * Read from the "feedcode" preference with a default of 1; saveDeviceInfo writes 0 after a
     * successful upload, so later launches skip the upload.
     */
    private int feedCode;
    /**
     * Starts from the "IsLoginFirst" preference and is then replaced by the server value in
     * loadNewspaperGroup; a value of 1 keeps the local login when token validation fails.
     */
    private int isLoginFirst;
    private int openWechatLogin;
    /**
     * Set from the "INTENT_ISPUSH" extra; when true, pushArticle is passed on to the guide screen
     * or opened after the main tab.
     */
    private boolean isPushLaunch;
    // -- 推送通知消息内容部分
    private Article pushArticle;

    private ClassifyDao classifyDao; //根类别
    private ClassifyRelationDao classifyRelationDao;
    private SecondClassifyDao secondClassifyDao; //二级栏目表对象
    private ArticleDao articleDao; //文章表对象
    private DatabaseHelper dbHelper;

    private List<ClassHonghe.ClassifyInfoChild> classifyChildList = new ArrayList<ClassHonghe.ClassifyInfoChild>();//栏目子项列表

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the screen metrics and sets up the app directory tree in AppPaths. It uses external
     * storage when it is mounted, and otherwise a folder under the data directory named after the
     * package, so the directories become <root>/tmp, /cache, /pic, /upd and /download.
     */
    public void start() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        AppPaths.screenHeight = getResources().getDisplayMetrics().heightPixels;
        AppPaths.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppPaths.statusBarHeight = getStatusBarHeight();
        String rootPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))//判断是否存在SD卡
        {
            rootPath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + getPackageName();//SD卡根目录
        } else {
            rootPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName(); //获取根目录
        }
        AppPaths.tmpDir = rootPath + "/tmp"; //配置临时文件目录
        AppPaths.cacheDir = rootPath + "/cache"; //配置缓存文件目录
        AppPaths.picDir = rootPath + "/pic"; //配置图片缓存文件目录
        AppPaths.updateDir = rootPath + "/upd"; //配置升级文件目录
        AppPaths.downloadDir = rootPath + "/download";//配置下载文件目录
        // Profile photos and pending uploads reuse the picture cache directory instead of getting
        // their own folder.
        AppPaths.photoDir = AppPaths.uploadDir = AppPaths.picDir;//头像照片与待上传头像目录

        new File(AppPaths.tmpDir).mkdirs();
        new File(AppPaths.cacheDir).mkdirs();
        // An empty .nomedia file keeps the Android media scanner from indexing cached images into
        // the gallery; the same is done for the picture directory below.
        new File(AppPaths.cacheDir, ".nomedia").mkdir();
        new File(AppPaths.picDir).mkdirs();
        new File(AppPaths.picDir, ".nomedia").mkdir();
        new File(AppPaths.updateDir).mkdirs();
        new File(AppPaths.downloadDir).mkdir();

        // UserManager has to be initialised here, because initAfterPermission reads its settings
        // and user right after start() returns.
        UserManager.init(AheadNews2Application.getInstance());
    }

    /**
     * Reads the resource id of the internal status_bar_height dimension by reflection and converts
     * it to pixels; any failure, such as the class or field missing on a device, returns 0.
     */
    private int getStatusBarHeight() {
        int x = 0, sbarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            return 0;
        }
        return sbarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        // A launch that is not the root of its task, for example a second launcher tap while the
        // app is already running, closes at once so the startup flow does not run twice.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // When the system only brought an existing task to the front, this instance is also
        // dropped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.loadstate_layout);
        if (!StatusBarUtils.shouldSkipStatusBarSetup(this)) {
            StatusBarConfig.with(this).transparentStatusBar().init();
        }
        // Opens the database early, so the DAOs built later in initAfterPermission and
        // loadClassify have a ready helper.
        dbHelper = getHelper();
        dbHelper.getReadableDatabase();
        findViewById(R.id.mimageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        // Runs on every resume; the actual startup waits until phone-state and storage permissions
        // are granted, because the device upload and the directory setup depend on them.
        PermissionUtil.request(this, 0, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                // The 100 ms delay lets the activity finish resuming before the startup chain
                // begins.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAfterPermission();
                    }
                }, 100);
            }
        }, PermissionUtil.PERMISSION_PHONE_STATE, PermissionUtil.PERMISSION_WRITE_STORAGE, PermissionUtil.PERMISSION_READ_STORAGE);

    }

    /**
     * Main startup sequence, run once permissions are available: paths, push service, preferences,
     * device upload, and then the network chain that ends in opening the next screen.
     */
    private void initAfterPermission() {
        start();
        PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushMsgIntentService.class);
        // A notification launch carries the flag and a serialized Article; both are kept so that
        // loadGuideArticles or openMainTab can pass them on.
        isPushLaunch = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        if (isPushLaunch) {
            pushArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            LogUtil2.info("PushActivity", "LoadingActivity---article.getId()" + pushArticle.getId() + "article.getTypeValue()=" + pushArticle.getTypeValue());
        }
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        application.stepMain = true;
        // The push channel follows the user's saved setting each time the app starts.
        if (UserManager.getSettings().isTurnOnPush()) {//是否关闭推送开关
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
        }
        prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        lastUpdateTime = prefs.getInt("uptime", 0); //上次更新时间
        LogUtil2.debug("themecolor", themeColor);
        openWechatLogin = prefs.getInt("IsOpenWechatLogin", 1);
        feedCode = prefs.getInt("feedcode", 1);
        isLoginFirst = prefs.getInt("IsLoginFirst", 0);
        announceHelper = new AnnounceManager(this);
        cachedSession = announceHelper.read();
        // --- 以下判断是否是重新安装应用,并首次启动
        int currentVersion = prefs.getInt("currentVersion", 0);
        int lastVersion = getLocalVersion(this);
        if (lastVersion > currentVersion) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("currentVersion", lastVersion);
            editor.commit();
            cachedSession = "";
        }
        //  --操作数据库
        try {
            articleDao = new ArticleDao(dbHelper);
        } catch (SQLException e) {

        }
        // --------------------------------上传设备信息----------------------
        if (feedCode != 0) {
            saveDeviceInfo();
        }
        // Always runs; when a session is cached, checkUpdateTime starts in parallel below, and
        // otherwise it is started from this request's callbacks.
        loadNewspaperGroup();
        if (!TextUtils.isEmpty(cachedSession)) {
            checkUpdateTime();
        }
        if (!TextUtils.isEmpty(cachedSession))
            loadUserInfo();

    }

    /**
     * Validates the stored session token against the server. A response with code 0 refreshes the
     * bound-account flags and login info; any other code clears the local login unless
     * isLoginFirst is 1. Network failure leaves the state unchanged.
     */
    private void loadUserInfo() {
        if (UserManager.getUser().getSessionId() == null || UserManager.getUser().getSessionId().length() <= 0)
            return;
        HashMap params = new HashMap();
        // Results are observed on the io scheduler because the callback only updates UserManager
        // and touches no views.
        ApiClient.getInstance(this).getService().getUserInfoByToken("https://api.newsportal.example/api/User/GetUserinfoByToken?Token=" + UserManager.getUser().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestSubscriber(this,
                        new ResultCallback<GetUserInfoResult>() {
                            @Override
                            public void onSuccess(GetUserInfoResult result) {
                                if (result == null)
                                    return;
                                if (result.getCode() == 0) {//登陆成功
                                    result.getIntegral();
                                    if (result.getData() == null) return;
                                    UserManager.getUser().setIsBindQQ(result.getData().getIsBindQQ());
                                    UserManager.getUser().setIsBindWeChat(result.getData().getIsBindWeChat());
                                    UserManager.getUser().setIsBindWeiBo(result.getData().getIsBindWeiBo());
                                    UserManager.getUser().setIsTemp(result.getData().getIsTemp());
                                    // A null token is stored as an empty string, so later checks
                                    // of the session id see empty rather than null.
                                    String sessionId = result.getToken();
                                    if (sessionId == null) sessionId = "";
                                    UserManager.getUser().setLoginInfo(result.getData().getUser_Name(), "", result.getData().getID(), sessionId, result.getData().getMobilePhone());
                                } else {
                                    if (isLoginFirst != 1)//用户登陆验证通不过，就清理状态,如果强制登陆，就保持本地以登陆状态
                                        UserManager.getUser().clearLoginInfo();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean forceLogin) throws Exception {

                            }
                        }));
    }

    //系统引导稿
    private void loadGuideArticles() {
        // Sends the first two entries of the screen size list as Width and Height, so the server
        // can return guide pages sized for this screen.
        List screen = ScreenUtil3.getScreenSize(this);
        Map params = new HashMap();
        params.put("Nid", "8646");
        params.put("Width", screen.get(0));
        params.put("Height", screen.get(1));
        ApiClient.getInstance(this).getService().getTouchNewsList("https://web.newsportal.example/api/Article/TouchNewsList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(
                        this, new ResultCallback<GuidArtResult>() {
                    @Override
                    public void onSuccess(GuidArtResult guidArtResult) {
                        // A null result or an empty guide list skips the guide screen and goes
                        // straight to the main tab.
                        if (guidArtResult == null || guidArtResult.getTouchArticleList() == null || guidArtResult.getTouchArticleList().size() <= 0) {
                            openMainTab();
                        } else {
                            Intent intent = new Intent(
                                    LoadingHongheActivity.this,
                                    GuideActivity.class);
                            Bundle bl = new Bundle();
                            bl.putSerializable("GUID_NEWS_LIST", guidArtResult);
                            intent.putExtras(bl);
                            // Forwards the push flag and article, so the guide screen can open the
                            // article after it finishes.
                            if (isPushLaunch) { //若通过推送通知启动，则将推送启动标志置true
                                Bundle bundle = new Bundle();
                                intent.putExtra("INTENT_ISPUSH", isPushLaunch);
                                bundle.putSerializable("NEWS_DATA_LIST", pushArticle);
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean canDealErrorNow) throws Exception {
                        openMainTab();
                    }
                }));
    }

    /**
     * Uploads device details such as the device token, phone number, brand*model, OS version and
     * screen size in width*height form. Only a response with code 0 writes feedcode 0, so a
     * failure or another code retries on the next launch.
     */
    private void saveDeviceInfo() {
        Map paramss = new HashMap();
        paramss.put("Key", "newsportal");
        paramss.put("DeviceToken", DeviceUtil.getDeviceToken(this));
        // Appending "" turns a null phone number from getPhoneNumber into the text "null".
        paramss.put("telNumber", getPhoneNumber() + "");
        paramss.put("Mobileplat", Build.BRAND + "*" + Build.MODEL);
        paramss.put("osVer", Build.VERSION.RELEASE);
        paramss.put("GPS", "");
        paramss.put("ScreenPoint", AppPaths.screenWidth + "*" + AppPaths.screenHeight);
        paramss.put("NewspaperGroupIdx", "8646");
        paramss.put("MobileType", "2");
        paramss.put("KeyType", "3");
        paramss.put("Uid", String.valueOf(UserManager.getUser().getUserId()));
        ApiClient.getInstance(this).getService().saveDetailInfo("https://api.newsportal.example/api/Device/SaveDetailInfo", paramss)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new RequestSubscriber(this, new
                        ResultCallback<BaseBean<String>>() {
                            @Override
                            public void onSuccess(BaseBean<String> stringBaseBean) {
                                if (stringBaseBean == null)
                                    return;
                                if (stringBaseBean.getCode() == 0) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("feedcode", stringBaseBean.getCode());
                                    editor.apply();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean canDealErrorNow)
                                    throws Exception {


                            }
                        }));
    }

    // 类别更新时间检测
    private void checkUpdateTime() {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("NewspaperIdx", Integer.parseInt("8646"));
        mapParams.put("Type", 4);
        mapParams.put("ClassifyIdx", 0);
        ApiClient.getInstance(this).getService()
                .getClassifyLastUpdateDate("https://web.newsportal.example/api/Article/GetClassifyLastUpdateDate", mapParams)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                new RequestSubscriber(this, new ResultCallback<UpdateDateJson>() {

                    @Override
                    public void onSuccess(UpdateDateJson updateDateJson) {
                        if (updateDateJson != null) {
                            timeStamp = updateDateJson.getTimeStamp();
                            if (lastUpdateTime != 0 && lastUpdateTime == timeStamp) {
                                loadGuideArticles(); //系统引导稿
                            } else {
                                loadClassify(); //加载栏目信息
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("uptime", timeStamp);
                                editor.commit();
                            }
                        } else {
                            if (lastUpdateTime == 0) { //第一次启动应用
                                loadClassify(); //加载栏目信息
                                timeStamp = 0;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("uptime", timeStamp);
                                editor.commit();
                            } else {
                                loadGuideArticles();
                            }

                        }
                    }

                    @Override
                    protected void onFailure(Throwable e,
                                             boolean canDealErrorNow) throws Exception {
                        if (lastUpdateTime == 0) { //第一次启动应用
                            loadClassify(); //加载栏目信息
                            timeStamp = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("uptime", timeStamp);
                            editor.commit();
                        } else {
                            loadGuideArticles(); //系统引导稿
                        }

                    }
                }));
    }

    //获取所有大栏目及子栏目列表
    private void loadClassify() {
        Log.e("Test", "load获取栏目信息-------->");
        Map<String, Object> classifyList = new HashMap<String, Object>();
        classifyList.put("Nid", "8646");
        classifyList.put("TypeId", String.valueOf(4l));//报纸类型
        classifyList.put("Pidx", "-1");//所有栏目
        classifyList.put("Token", "");
        SharedPreferences spdata = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // DefaultCode is saved by loadNewspaperGroup; when no session is cached, this request only
        // runs after that save, so the region code is already present.
        classifyList.put("regionsCode", spdata.getString("DefaultCode", ""));
        ApiClient.getInstance(this).getService().getClassify("https://web.newsportal.example/api/Article/Classify", classifyList).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).subscribe(
                new RequestSubscriber(this, new ResultCallback<List<ClassHonghe>>() {
                    @Override
                    public void onSuccess(final List<ClassHonghe> classifies) {
                        if (classifies == null || classifies.size() <= 0) {
                            return;
                        }
                        try {
                            classifyDao = new ClassifyDao(dbHelper);
                            classifyRelationDao = new ClassifyRelationDao(dbHelper);
                            secondClassifyDao = new SecondClassifyDao(dbHelper);
                            try {
                                // The old relation rows of this column type are deleted first, so
                                // that recreating them in saveClassifyList does not leave stale or
                                // duplicate links.
                                classifyRelationDao.delete(4l); //删除栏目关系表
                                ClassifyList outer = new ClassifyList();
                                // Flattens the tree. For example, a parent A with homepageStyle 0
                                // and children B and C adds B and C as separate top-level entries
                                // with empty child lists, and A itself is not added. A parent D
                                // with another style and child E is added as D, carrying E as its
                                // child list.
                                for (int i = 0; i < classifies.size(); i++) {
                                    ClassifyInfo inner = new ClassifyInfo();
                                    inner.setId(classifies.get(i).getId());
                                    inner.setName(classifies.get(i).getName());
                                    inner.setSortIndex(classifies.get(i).getSortIndex());
                                    inner.setType(String.valueOf(classifies.get(i).getType()));
                                    inner.setShowStyle(classifies.get(i).getShowStyle());
                                    inner.setUrl(classifies.get(i).getUrl());
                                    inner.setOperationTimeStamp(classifies.get(i).getOperationTimeStamp());
                                    inner.setHomepageIndex(classifies.get(i).getHomepageIndex());
                                    inner.setHomepageStyle(classifies.get(i).getHomepageStyle());
                                    inner.setExistCode(classifies.get(i).isExistCode());
                                    if (classifies.get(i).getChildList().size() > 0) {
                                        inner.setLocationType(true);
                                    } else {
                                        inner.setLocationType(true);
                                    }
                                    if (inner.getHomepageStyle() == 0 && classifies.get(i).getChildList().size() > 0) {
                                        List<SecondClassifyInfo> outer1 = classifies.get(i).getChildList();
                                        for (int j = 0; j < outer1.size(); j++) {
                                            ClassifyInfo childInfo = new ClassifyInfo();
                                            inner.setColumnIsAdd("1");
                                            childInfo.setId(outer1.get(j).getId());
                                            childInfo.setName(outer1.get(j).getName());
                                            childInfo.setSortIndex(outer1
                                                    .get(j).getSortIndex());
                                            childInfo.setType(String.valueOf(outer1.get(j).getType()));
                                            childInfo.setShowStyle(outer1.get(j).getShowStyle());
                                            childInfo.setUrl(outer1.get(j).getUrl());
                                            childInfo.setOperationTimeStamp(outer1.get(j).getOperationTimeStamp());
                                            childInfo.setHomepageIndex(outer1.get(j).getHomepageIndex());
                                            childInfo.setHomepageStyle(outer1.get(j).getHomepageStyle());
                                            childInfo.setExistCode(outer1.get(j).isExistCode());
                                            childInfo.setChildListArray(new ArrayList<SecondClassifyInfo>());
                                            childInfo.setLocationType(true);
                                            outer.add(childInfo);
                                        }
                                    } else {
                                        inner.setChildListArray(classifies.get(i).getChildList());
                                        outer.add(inner);
                                    }
                                }
                                // Saving happens on the io thread inside this callback, before
                                // moving on, so the main tab sees the new columns.
                                saveClassifyList(outer); //保存活动类别记录
                                loadGuideArticles(); //系统引导稿
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadGuideArticles(); //系统引导稿
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            loadGuideArticles(); //系统引导稿
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean canDealErrorNow)
                            throws Exception {
                        loadGuideArticles(); //系统引导稿
                    }
                }));

    }

    /**
     * Loads the group-wide settings (login rules, theme colour, display flags, region code,
     * announcement, app version) and saves them to the "PrefsFile" preferences. Every outcome then
     * starts checkUpdateTime when no session is cached, so column loading starts only after these
     * settings are saved.
     */
    private void loadNewspaperGroup() {
        HashMap<String, String> registMap = new HashMap<String, String>();

        ApiClient.getInstance(this).getService()
                .getNewspaperGroup("https://api.newsportal.example/api/Newspaper/GetNewspaperGroup?Id=8646", registMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new RequestSubscriber(this, new
                                ResultCallback<BaseBean<LoginMessjson>>() {
                                    @Override
                                    public void onSuccess(BaseBean<LoginMessjson> loginMessjsonBaseBean) {
                                        if (loginMessjsonBaseBean == null) return;
                                        if (loginMessjsonBaseBean.getCode() == 0
                                                && loginMessjsonBaseBean.getData() != null) {
                                            isLoginFirst = loginMessjsonBaseBean.getData().getIsLoginFirst();
                                            themeColor = loginMessjsonBaseBean.getData().getThemeColor();
                                            SharedPreferences.Editor editor = prefs.edit();

                                            editor.putString("ThemeColor", themeColor);
                                            editor.putInt("IsLoginFirst", isLoginFirst);
                                            // An empty theme colour from the server falls back to
                                            // the default colour.
                                            UserManager.getSettings().setThemeColor(themeColor.length() > 0 ? themeColor : "#e76414");//修改应用主题颜色
                                            editor.putInt("IsOpenWechatLogin",
                                                    loginMessjsonBaseBean.getData().getIsOpenWechatLogin());
                                            editor.putInt("IsSendRegistSMS",
                                                    loginMessjsonBaseBean.getData().getIsSendRegistSMS());
                                            editor.putInt("IsShowSource",
                                                    loginMessjsonBaseBean.getData().getIsShowSource());
                                            editor.putInt("IsShowReadCount",
                                                    loginMessjsonBaseBean.getData().getIsShowReadCount());
                                            editor.putInt("IsShowSummary",
                                                    loginMessjsonBaseBean.getData().getIsShowSummary());
                                            editor.putInt("IsShowPostDateTime",
                                                    loginMessjsonBaseBean.getData().getIsShowPostDateTime());
                                            editor.putString("DefaultCode", loginMessjsonBaseBean.getData().getDefaultCode());
                                            editor.putString("PromotionalGraphics", loginMessjsonBaseBean.getData().getPromotionalGraphics());
                                            editor.commit();
                                            // Saving the announcement here means the next launch
                                            // will read a non-empty cachedSession, unless the
                                            // version check clears it.
                                            announceHelper.save(loginMessjsonBaseBean.getData().getAnnounce());//保存公告内容信息本地

                                            List<LoginMessjson.VerList> verList = loginMessjsonBaseBean.getData().getVerList();
                                            // --- 获取应用更新最新版本相关信息
                                            for (int i = 0; i < verList.size(); i++) {
                                                if (verList.get(i)
                                                        .getTypeId() == 2) {
                                                    application.appVersion = verList
                                                            .get(i).getVer();//应用版本号
                                                    application.appUrl = verList
                                                            .get(i).getUrl();//应用URL
                                                    application.appUpdateInfo = verList
                                                            .get(i).getInfo();//应用更新信息
                                                }
                                            }
                                            application.logcode = isLoginFirst;
                                            if (TextUtils.isEmpty(cachedSession)) {
                                                checkUpdateTime();
                                            }
                                        } else {
                                            // When the response is not usable, the login
                                            // requirement is reset to 0 for this run; the saved
                                            // preference is not changed.
                                            isLoginFirst = 0;
                                            if (TextUtils.isEmpty(cachedSession)) {
                                                checkUpdateTime();
                                            }
                                        }
                                    }

                                    @Override
                                    protected void onFailure(
                                            Throwable e,
                                            boolean canDealErrorNow)
                                            throws Exception {
                                        if (TextUtils.isEmpty(cachedSession)) {
                                            checkUpdateTime();
                                        }
                                    }
                                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Proceeds only when the checked results are all granted; otherwise a toast asks for
            // the permissions and startup does not continue until a later resume grants them.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //同意权限
                initAfterPermission();
            } else {
                ToastUtil.makeText(this, R.string.permission_please_be_give).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the main tab with an update check requested. On a push launch, the article screen is
     * started right after it, so it appears above the main tab. This activity then finishes, so
     * back does not return to the splash.
     */
    private void openMainTab() {
        Intent intent1 = new Intent(LoadingHongheActivity.this,
                TransactionMainTabAct.class);
        intent1.putExtra("INTENT_CHECK_UPDATE", true);
        startActivity(intent1);
        if (isPushLaunch) { //若通过推送通知启动，则打开文章
            openPushWeb();
        }
        finish();

    }

    /**
     * Opens the pushed article without column context: an empty column name, column id 0 and
     * module id -1.
     */
    private void openPushWeb() {
        Intent intent = new Intent(this, WebNewsHasCommentActivity.class);
        intent.putExtra("INTENT_COLUMN_NAME", "");
        intent.putExtra("INTENT_COLUMN_ID", 0L);
        intent.putExtra("EXTRA_MODULE_ID", -1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", pushArticle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 保存活动类别结果集记录
     */
    private void saveClassifyList(ClassifyList list) throws SQLException {
        ClassifyInfo classifyInfo;
        for (int i = 0; i < list.size(); i++) {
            classifyInfo = list.get(i);
            classifyInfo.setPosition(i);
            //保存一级栏目,如果第2次以上启动，则更新。否则保存新栏目
            classifyDao.createOrUpdate(classifyInfo);
            //保存主体栏目的关联表
            classifyRelationDao.create(new ClassifyRelation(classifyInfo, 4L, -1l));
        }
    }

    @SuppressLint("MissingPermission")
    private String getPhoneNumber() {
        // -- 以设备ID判断是否存在SIM卡
        try {
            if (telephonyManager.getDeviceId() != null
                    && !telephonyManager.getDeviceId().equals("")) {
                return telephonyManager.getLine1Number();
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /**
     * 获取本地软件版本号。
     */
    public int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            LogUtil.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


}

/*
 * Shows one article's page in a DefineWebView, with a themed title bar and a back button. onCreate
 * runs a fixed order: it looks up the views, reads the Article from the intent and hands it to the
 * web view, wires the back button and the comment id, and then loads the page with user headers. A
 * page-finished callback pulls a TypeValue key out of the URL, hands video and APK links to
 * outside apps, refreshes the vote setup and applies the saved font size once. The page's comment
 * event opens the comment list for logged-in users, passing that key.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.web.ListCommentActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptListener;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class AdtailWebView extends BaseWebActivity {
    /**
     * log tag
     */
    protected static final String TAG = "WebNewsActivity";
    private boolean mMenuVisible;
    private long mColumnId;
    private boolean isFirstFont = true;
    private AheadNews2Application application;
    // 电话权限标记
    private static final int PERMISSION_CALLPHONE = 123;
    /** 头部视图 */
    private FrameLayout titleBg;
    private ImageView mBack;
    private String shareUrl; // 分享地址
    private String shareImageurl; // 图片url
    private String shareName;
    private String shareDescription;
    /**
     * Text between the first '=' and the first '&' of the last finished URL that carried all five
     * keys; it stays null until such a page loads and is passed to the comment list as is.
     */
    private String TypeValue_key;
    /** 网络视图 */
    private DefineWebView mWebView;
    private FrameLayout mwWindowLayout;
    // 数据
    private Article mArticle;// 传递进来的新闻对象

    private long m_intentTime = 0;
    // 判断网络
    private boolean isConnectNet;
    private int mFontSize = 2;// 记录当前字体大小
    private String h5acceptType;// 记录上传文件的类型
    private FileChooser uploadWebImage;// 上传图片
    private int mModuleId;
    private String mColumnName;

    // 电话号
    private String telphoneNum;

    /**
     * Closes the activity without calling super, so the back key never steps back through the web
     * view's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /** 初始化的时候 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adtail_web);
        application = (AheadNews2Application) getApplication();
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // The network is checked only here, at creation; initWebView uses this snapshot to decide
        // whether to load the page at all.
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        // initView must run first, because initData hands the article to mWebView;
        // registerListener and initWebView then read the mArticle that initData set.
        initView();
        initData();
        registerListener();
        initWebView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.init(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        // The first load sends the current user's id and session id as headers, plus a fixed
        // user-agent value.
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("UserIdx", String.valueOf(UserManager.getCurrentUser().getUserId()));
        extraHeaders.put("UserToken", String.valueOf(UserManager.getCurrentUser().getSessionId()));
        extraHeaders.put("user-agent", "qianchen");
        // When offline at creation nothing is loaded and only a toast shows; the listeners below
        // are still installed.
        if (isConnectNet) {
            mWebView.loadUrl(AppConfig.rewrite(mArticle.getUrl()), extraHeaders);
        } else {
            ToastUtil.makeToast(this, R.string.bad_net).show();
        }
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptEventListener(new WebInterceptListener() {

            @Override
            public void onCommentClick() {
                super.onCommentClick();
                gotoNewsCommentList();
            }
        });
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {

            @Override
            public void onPageFinished2(WebView webView, String url) {
                // Each finished page first calls the page's stopAllMediaplay script and refreshes
                // the vote setup, before the URL is examined.
                mWebView.loadUrl("javascript:stopAllMediaplay()");
                setVoteConfig();
                String url2 = null;
                try {
                    // The decoded copy is read only for the key; the checks below still use the
                    // raw url.
                    url2 = URLDecoder.decode(url, "UTF-8");
                    if (url2.contains("TypeValue") && url2.contains("MediaType") && url2.contains("ImgSrc")
                            && url2.contains("Title") && url2.contains("Description")) {
                        // For '...?TypeValue=17&MediaType=1&ImgSrc=a&Title=b&Description=c' this
                        // takes the text between the first '=' and the first '&', giving '17'; if
                        // the first '&' came before the first '=', substring would throw and the
                        // catch would keep the old key.
                        int start = url2.indexOf("=");
                        int end = url2.indexOf("&");
                        TypeValue_key = url2.substring(start + 1, end);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Links ending in .mp4 or .apk, in all lower or all upper case, go to whatever app
                // handles ACTION_VIEW instead of being shown here.
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                } else if (url.endsWith(".apk") || url.endsWith(".APK")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (mArticle.getType() == 5 || url.indexOf("#IsLogin") != -1) {
                    try {
                        url2 = URLDecoder.decode(url, "UTF-8");
                        if (url2.contains("MediaType")) {
                            String temp = url2.substring(url2.indexOf("&") + 1, url2.length());
                            int mediaType = Integer.parseInt(temp.substring(temp.indexOf("=") + 1, temp.indexOf("&")));
                            if (mediaType == 5) {
                                setVoteConfig();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 字体设置
                if (isFirstFont) {
                    isFirstFont = false;
                    String font = UserManager.getAppSettings().getmFont();
                    if ("1.2".equals(font)) {
                        mFontSize = 1;
                    } else if ("0.8".equals(font)) {
                        mFontSize = 3;
                    } else {
                        mFontSize = 2;
                    }
                    mWebView.loadUrl("javascript:fontZoom( " + font + ")");
                }
            }

            @Override
            public boolean shouldInterceptUrl(WebView webView, String url) {
                return false;
            }
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        // If reading an extra throws, the catch swallows it and the remaining fields keep their
        // defaults.
        try {
            mColumnName = this.getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mModuleId = this.getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
            mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            mColumnId = this.getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            mMenuVisible = this.getIntent().getBooleanExtra("MENU_VISIBLE", false);
        } catch (Exception ex) {
        }
        // The share fields are copied from the article once, here.
        shareUrl = mArticle.getUrl();
        shareName = mArticle.getTitle();
        shareImageurl = mArticle.getImgSrc();
        shareDescription = mArticle.getDescription();
        mWebView.setArticle(mArticle);
    }

    private void initView() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        mBack = (ImageView) findViewById(R.id.cbsho_mylog);
        // This is the window's content frame, not a view from this activity's layout.
        mwWindowLayout = (FrameLayout) getWindow().findViewById(android.R.id.content);
        mWebView = (DefineWebView) findViewById(R.id.addbase_web);
    }

    /**
     * 注册监听器
     */
    private void registerListener() {
        // Stores the article id on the shared application object, converted to an int through its
        // text form.
        application.PinLunID = Integer.parseInt(mArticle.getId() + "");
        mBack.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

    }

    /**
     * 到评论列表
     */
    private void gotoNewsCommentList() {
        // isLogin comes from the base class; when it returns false, nothing opens here. The key
        // may still be null if no finished URL carried all five parameters.
        if (isLogin()) {
            Intent intent = new Intent(this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(mArticle.getId() + ""));
            intent.putExtra("TypeValue_key", TypeValue_key);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exact pair, request 101 with result 6, refreshes the vote setup; every result
        // is then passed to the file chooser when one exists.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        if (uploadWebImage != null) {
            uploadWebImage.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.recordVideo();
                } else {
                    uploadWebImage.takePhoto();
                }
            } else {
                ToastUtil.makeToast(this, R.string.permission_camera_unusable).show();
            }
        } else if (requestCode == PERMISSION_CALLPHONE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                ToastUtil.makeToast(this, R.string.permission_call_unusable).show();
            }
        } else {
            // Other request codes go to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded so that the web view follows the activity's lifecycle.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }
}

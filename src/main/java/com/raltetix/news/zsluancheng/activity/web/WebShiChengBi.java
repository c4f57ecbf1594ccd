/*
 * Shows a web page in a Tencent X5 WebView, with a title bar, a back button and a share button,
 * and turns certain in-page links into app actions. onCreate reads the Url, Image and title
 * extras. initViews then binds the views, and findViews configures the WebView, starts the load
 * and installs the download and navigation handlers. A link containing both SnapUp and GoodsID is
 * never loaded. Instead its goods id is cut out and, once a session exists, handed to ChenbiOrder
 * or to a BindUidDialog, depending on the stored IsTemp value. The share button opens a bottom
 * dialog, and every entry in it goes through one clickListener that builds a ShareHelper from the
 * page link, host and image.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.ChenbiOrder;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Web相关页面 Activity
 */
public class WebShiChengBi extends BaseActivity {

    private static final String logTag = "WebShiChengBi";
    /**
     * Page address from the Url extra; it is loaded once in findViews and is also the link, and
     * the fallback text, used when sharing.
     */
    private String linkUrl;
    private WebView webView;

    private ImageButton shareButton;
    private ImageView backView;
    private FrameLayout titleBg;

    /**
     * Dialog from the latest showDialog call; it stays null until the share button is first
     * tapped, and the dismiss cases in clickListener rely on it.
     */
    private Dialog shareDialog6;
    /**
     * Starts null and, on the first click handled by clickListener, takes the host of linkUrl if
     * that parses as a URL; once non-empty it is kept.
     */
    private String articleName;
    private String articleDescription = "";
    /**
     * Overwritten in onCreate by the Image extra, which is null when that extra is absent.
     */
    private String articleImageUrl = "";
    /**
     * Set from the last intercepted SnapUp link and passed to ChenbiOrder as the GoodsID extra.
     */
    private String goodsId;
    /**
     * Read once from settings key IsTemp with default 0; 0 sends SnapUp links to ChenbiOrder, and
     * any other value shows a BindUidDialog instead.
     */
    private int isTemp;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webshan_cb);
        // Extras are read before initViews and findViews because the title text and the page load
        // need them; a missing Url extra leaves linkUrl null.
        linkUrl = getIntent().getStringExtra("Url");
        articleImageUrl = getIntent().getStringExtra("Image");
        title = getIntent().getStringExtra("title");
        LogUtil2.log(logTag, linkUrl + ">>");
        initStatueBarColor(R.id.title_bg, themeColor, false);
        isTemp = settings.getInt("IsTemp", 0);
        //初始化视图
        initViews();
        //配置并加载网页
        findViews();
    }

    /**
     * Binds the views that findViews and clickListener use; webView must be assigned here before
     * findViews runs, because findViews calls methods on it straight away.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        backView = (ImageView) findViewById(R.id.webshan_back);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebShiChengBi.this.finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_servicef);

        shareButton = (ImageButton) findViewById(R.id.share_newspaper);
        // The title-bar button shares its listener with the dialog entries; its id is the case
        // that opens the dialog.
        shareButton.setOnClickListener(clickListener);
    }

    /**
     * The page is only loaded when the network check passes; otherwise a toast is shown and
     * nothing in this class loads it later.
     */
    private void findViews() {
        WebSettings webSetings = webView.getSettings();
        webSetings.setJavaScriptEnabled(true);
        webSetings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetings.setBuiltInZoomControls(true);
        webSetings.setUseWideViewPort(true);
        webSetings.setLoadWithOverviewMode(true);
        webSetings.setPluginState(WebSettings.PluginState.ON);
        webSetings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.makeText(this,
                    R.string.bad_net).show();
        } else {
            webView.loadUrl(linkUrl);
        }
        LogUtil2.log(logTag, linkUrl + "> loadUrl>mLinkUrl");

        // Any download the page starts is handed to the system as an ACTION_VIEW intent for its
        // URL; if no app can handle it, startActivity throws ActivityNotFoundException.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {


                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Intent intentvideo = new Intent(Intent.ACTION_VIEW);
                    intentvideo.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intentvideo);
                    // Returning false lets the WebView go on loading the video URL itself as well,
                    // after the player intent has been started.
                    return false;
                } else if (!url.endsWith(".apk") && !url.endsWith(".APK")) {

                    // Both substrings may appear anywhere in the URL; a matching link is never
                    // loaded, and true is still returned.
                    if (url.contains("SnapUp") && url.contains("GoodsID")) {
                        // The id is everything after the last '=': a URL ending in GoodsID=42
                        // gives "42". If another parameter follows, its value is taken instead,
                        // and with no '=' at all start is -1, so the whole URL becomes the id.
                        int start = url.lastIndexOf("=");
                        int length = url.length();
                        goodsId = url.substring(start + 1, length);
                        // Without a session this opens the login screen, and the tapped link is
                        // dropped, because onActivityResult only forwards results to the share
                        // SDK.
                        if (isLogin2(0)) {
                            if (isTemp == 0) {
                                Intent intent2 = new Intent(WebShiChengBi.this, ChenbiOrder.class);
                                intent2.putExtra("GoodsID", goodsId);
                                startActivity(intent2);
                            } else {

                                BindUidDialog editNameDialog = new BindUidDialog(WebShiChengBi.this);
                                editNameDialog.showDialog();

                            }
                        }

                    } else {
                        // Loading the URL here and returning true keeps ordinary links inside this
                        // WebView.
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // As with video, false lets the WebView continue with the URL after the intent
                    // has been started.
                    return false;
                }
            }

            // This override and the two that follow only call the superclass, so the title bar
            // keeps the title extra rather than the page title.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }


    /**
     * Any non-null, non-empty session id from UserManager counts as logged in. Otherwise the
     * method starts LoginActivity for a result with the given request code, plays the push-up
     * animation and returns false at once, without waiting for the login.
     */
    private boolean isLogin2(int RequestCode) {
        String systemCode = UserManager.getInstance().getSessionId();
        if (systemCode != null && systemCode.length() > 0) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setClass(WebShiChengBi.this, LoginActivity.class);
            startActivityForResult(intent, RequestCode);
            WebShiChengBi.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    /**
     * Builds a new dialog on every call and stores it in shareDialog6, replacing any earlier one;
     * tapping outside cancels it. The close button and the six share entries are looked up after
     * show(), and all of them are wired to clickListener.
     */
    public void showDialog() {
        View mView = getLayoutInflater().inflate(R.layout.fenxiang, null);
        shareDialog6 = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog6.setContentView(mView,
                new Gallery.LayoutParams(
                        Gallery.LayoutParams.FILL_PARENT,
                        Gallery.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog6.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog6.onWindowAttributesChanged(wl);
        shareDialog6.setCanceledOnTouchOutside(true);
        shareDialog6.show();
        ImageView ReturnBtn = (ImageView) shareDialog6.findViewById(R.id.shut_quit);
        ReturnBtn.setOnClickListener(clickListener);
        RelativeLayout hinaWeibo = (RelativeLayout) shareDialog6.findViewById(R.id.hweixin_click);
        hinaWeibo.setOnClickListener(clickListener);
        RelativeLayout weixinPenyou = (RelativeLayout) shareDialog6.findViewById(R.id.hweixin_penyou);
        weixinPenyou.setOnClickListener(clickListener);
        RelativeLayout qqWeibo = (RelativeLayout) shareDialog6.findViewById(R.id.hqq_haoyou);
        qqWeibo.setOnClickListener(clickListener);
        RelativeLayout kongjianQQ = (RelativeLayout) shareDialog6.findViewById(R.id.hkongjian_qq);
        kongjianQQ.setOnClickListener(clickListener);
        RelativeLayout mMessageRl = (RelativeLayout) shareDialog6.findViewById(R.id.hsina_weibo);
        mMessageRl.setOnClickListener(clickListener);
        RelativeLayout mEmailRl = (RelativeLayout) shareDialog6.findViewById(R.id.hdingding);
        mEmailRl.setOnClickListener(clickListener);
    }

    /**
     * Before dispatching, every click fills in share text that is still empty. articleName becomes
     * the host of linkUrl, so a page on host h is shared under the name h, and articleDescription
     * becomes linkUrl itself. A linkUrl that does not parse only prints the exception and leaves
     * articleName unset.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            URL url = null;
            try {
                url = new URL(linkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if ((articleName == null || articleName.length() == 0) && url != null) {
                articleName = url.getHost();
            }
            if (articleDescription == null || articleDescription.length() == 0) {
                articleDescription = linkUrl;
            }
            switch (v.getId()) {
                case R.id.share_newspaper:
                    showDialog();
                    break;
                case R.id.shut_quit:
                    // The dismiss cases only fire from views inside the dialog built in
                    // showDialog, so shareDialog6 is already set when they run.
                    shareDialog6.dismiss();
                    break;
                case R.id.hweixin_click:
                    shareDialog6.dismiss();
                    // Each entry builds its own ShareHelper with identical arguments and then
                    // calls a different share method.
                    ShareHelper mShareHelper = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelper.shareToWeixin();
                    break;
                case R.id.hweixin_penyou:
                    shareDialog6.dismiss();
                    ShareHelper mShareHelperWeixinFriend = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelperWeixinFriend.shareToWeixinCircle();
                    break;
                case R.id.hqq_haoyou:
                    shareDialog6.dismiss();
                    ShareHelper mShareHelperQQ = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelperQQ.shareToQQ();
                    break;
                case R.id.hkongjian_qq:
                    shareDialog6.dismiss();
                    ShareHelper mShareHelperQQZone = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelperQQZone.shareToQZone();
                    break;
                case R.id.hsina_weibo:
                    shareDialog6.dismiss();
                    ShareHelper mShareHelperSinaWeibo = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelperSinaWeibo.shareToSinaWeibo();
                    break;
                case R.id.hdingding:
                    shareDialog6.dismiss();
                    ShareHelper mShareHelperDingDing = new ShareHelper(WebShiChengBi.this, articleDescription, articleName, linkUrl, articleImageUrl, 0, "0");
                    mShareHelperDingDing.shareToDingDing();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every result, including one from the login screen opened with request code 0, goes to the
     * superclass and then to UMShareAPI; nothing here reacts to the login itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

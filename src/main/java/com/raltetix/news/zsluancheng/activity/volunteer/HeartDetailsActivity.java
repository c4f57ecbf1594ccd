package com.raltetix.news.zsluancheng.activity.volunteer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.activity.web.WlwzWebActivity;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

/**
 * Also the click listener for the back control, so it needs no separate listener object.
 */
public class HeartDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra was not set.
     */
    private String linkUrl = "";

    private String shareDescription;
    private String shareTitle;
    private String shareImageUrl;
    private String shareHttpUrl;
    private String fileAcceptType;
    private FileChooser fileChooser;
    /**
     * Entries are only ever appended, so a second loadimages message adds to the list instead of
     * replacing it; ShowImage indexes into the whole list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Holds the whole tel: URL, scheme included, because toCall parses it back into a Uri.
     */
    private String phoneNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_details);

        // Read before initWebView, which loads this URL and compares hosts against it.
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        // Must run before initWebView, which dereferences the webView field found here.
        initViews();
        initData();
        initWebView();
    }

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
    }

    private void initData() {

    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setUseWideViewPort(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Extra tokens on the user agent let the page detect which native bridges this screen
        // supports.
        webSettings.setUserAgentString(DeviceUtil.buildUserAgent(webSettings.getUserAgentString()) + "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");

        webView.loadUrl(linkUrl);

        // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW for
        // it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private String loadImagesPrefix = "aheading://loadimages/";
            private String showImagePrefix = "aheading://ShowImage/";

            // Returning true means the app handled the URL and the WebView does not load it.
            // Branches without their own return fall through to the final return true, so only the
            // last else branch, for URLs matching no pattern and not starting with http, returns
            // false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url != null) {
                    if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                        String imageUrl = url.substring(loadImagesPrefix.length(), url.length());
                        String[] images = imageUrl.split(",");
                        for (int i = 0; i < images.length; i++) {
                            imageUrls.add(images[i]);
                        }
                    } else if (url.startsWith(showImagePrefix)) {
                        String indexString = url.substring(showImagePrefix.length(), url.length());
                        int index = Integer.parseInt(indexString);
                        Intent intent = new Intent(HeartDetailsActivity.this, AlbumActivity.class);
                        intent.putExtra("EXTRA_ALBUM_INDEX", index);
                        intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
                        startActivity(intent);
                    } else if (url.contains("aheading://NeedBindUid")) {
                        new BindUidDialog(HeartDetailsActivity.this).showDialog();
                        return true;
                    }
                    else if (url.startsWith("http://vote/")) {
                        if (isLoggedIn()) {
                            injectUserConfig();
                        }
                    }
                    else if(url.contains("isfullscreen=true")) {
                        Intent intent = new Intent(HeartDetailsActivity.this,
                                WlwzWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WLWZ_URL", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;

                    } else if (url.startsWith("aheading://StartUp/DLD")) {
                        //跳转至天鹊社区网格员app工作平台;
                        Intent intent = new Intent(HeartDetailsActivity.this, VolunteerDetailsActivity.class);
                        intent.putExtra("mLinkUrl", "http://appstore.daliandong.cn/appdownload/zjclue?mobileType=1&appType=3");
                        startActivity(intent);
                        // Starts an activity for a custom-scheme URI; if no installed app handles
                        // it the exception is swallowed, while the download page opened just above
                        // stays.
                        try {
                            Intent mIntent = new Intent();
                            mIntent.setData(Uri.parse("tianque://linkage"));
                            startActivity(mIntent);
                        } catch (Exception e) {
                        }
                    } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                        String shareParams = "";
                        if (url.contains("?")) {
                            shareParams = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        LogUtil2.debug("setpageshare", shareParams);
                        shareTitle = DeviceUtil.getUrlParam(shareParams, "Title");
                        shareDescription = DeviceUtil.getUrlParam(shareParams, "Description");
                        shareImageUrl = DeviceUtil.getUrlParam(shareParams, "ImageUrl");
                        shareHttpUrl = DeviceUtil.getUrlParam(shareParams, "HttpUrl");
                        LogUtil2.debug("setpageshare", shareTitle + "----" + shareDescription + "----" + shareImageUrl + "----" + shareHttpUrl);
                        return true;
                    } else if (url.equals("http://www.raltetix.com/")) {
                        // 首页地址不做处理
                    }  else if (url.toLowerCase().contains("aheading://needlogin")
                            || url.toLowerCase().contains("http://vote/"))//需要登录
                    {
                        injectUserConfig();
                        return true;
                    } else if (url.toLowerCase().startsWith("tel:")) {
                        // The call happens only from onGranted; a denied permission leaves
                        // phoneNumber set but nothing is dialled.
                        phoneNumber = url;
                        //处理电话
                        PermissionUtil.requestPermission(HeartDetailsActivity.this,
                                REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        toCall();
                                    }
                                }, android.Manifest.permission.CALL_PHONE);
                        return true;
                    } else if (url.toLowerCase().startsWith("aheading://www.raltetix.com/map")) {

                        String mapPraram = "";
                        if (url.contains("?")) {
                            mapPraram = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        // GPS_X is passed as longitude and GPS_Y as latitude; Double.parseDouble
                        // throws if either value is not a number.
                        String GPS_X = DeviceUtil.getUrlParam(mapPraram, "GPS_X");
                        String GPS_Y = DeviceUtil.getUrlParam(mapPraram, "GPS_Y");

                        Intent mapIntent = new Intent(HeartDetailsActivity.this, MyMapActivity.class);
                        mapIntent.putExtra("INTENT_LONGITUDE",
                                Double.parseDouble(GPS_X));
                        mapIntent.putExtra("INTENT_LATITUDE",
                                Double.parseDouble(GPS_Y));
                        startActivity(mapIntent);
                        return true;
                    } else if (url.contains("GetApplyPersonNoteDetail")) {
                        // Opens a new instance of this same activity on top of the current one,
                        // with its own WebView and state.
                        Intent mIntent = new Intent(HeartDetailsActivity.this, HeartDetailsActivity.class);
                        mIntent.putExtra("INTENT_LINK_URL", url);
                        startActivity(mIntent);
                    } else if (url.startsWith("http")) {
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        int hitTestResultType = hitTestResult.getType();
                        // UNKNOWN_TYPE means the navigation was not triggered by a tapped element,
                        // such as a redirect, so it loads in place; tapped links open elsewhere.
                        if (hitTestResult == null || hitTestResultType == WebView.HitTestResult.UNKNOWN_TYPE) {
                            // --- UNKONOWN_TYPE表示”请求的地址跳转”
                            webView.loadUrl(url);
                        } else {
                            if (url.startsWith("http") && (url.contains("/Article/ArticleRead/"))) {
                                // Article links are handed to DeviceUtil.openArticle, whose return
                                // value decides whether the WebView still loads the URL.
                                return DeviceUtil.openArticle(HeartDetailsActivity.this, webView, url, 0);
                            } else {
                                Intent intent = new Intent(HeartDetailsActivity.this,
                                        VolunteerDetailsActivity.class);
                                intent.putExtra("mLinkUrl", url);
                                startActivity(intent);
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载结束
                String host = url == null ? null : Uri.parse(url).getHost();
                if (host != null && linkUrl != null && host.equalsIgnoreCase(Uri.parse(linkUrl).getHost())) {
                    injectUserConfig();
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when setpageshare has not already set a title.
                if (shareTitle == null || shareTitle.length() == 0) {
                    shareTitle = title;
                }
            }

            public void startFileChooser(ValueCallback<Uri> uploadFiles, ValueCallback<Uri[]> uploadFiles2, String acceptType) {
                fileAcceptType = acceptType;
                if (fileAcceptType.equals("video/*")) {
                    fileChooser = new FileChooser(HeartDetailsActivity.this, true);
                } else {
                    fileChooser = new FileChooser(HeartDetailsActivity.this, false);
                }
                fileChooser.openChooser(uploadFiles, uploadFiles2);
            }

            public void openSingleFileChooser(ValueCallback<Uri> uploadFile) {
                // An empty accept type selects the non-video chooser.
                startFileChooser(uploadFile, null, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFiles, String acceptType, String capture) {
                startFileChooser(uploadFiles, null, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                startFileChooser(null, valueCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }

        });


    }


    /**
     * Returns false at once when there is no session. The login screen is started with request
     * code 101 and the method does not wait for its result.
     */
    private boolean isLoggedIn() {
        boolean isLogged = false;
        String sessionId = UserManager.getInstance().getSessionId();
        if (sessionId == null || sessionId.length() <= 0) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            isLogged = true;
        }
        return isLogged;
    }

    /**
     * The loaded page must define a global SetConfig function. For user a"b the call becomes
     * javascript:SetConfig("a\"b","…","…"), with each value escaped so it cannot end the string
     * literal.
     */
    private void injectUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionID = UserManager.getInstance().getSessionId();
        String terminalID = DeviceUtil.getTerminalId(this);
        webView.loadUrl("javascript:SetConfig(\""
                + escapeJs(userName) + "\",\"" + escapeJs(sessionID)
                + "\",\"" + escapeJs(terminalID)
                + "\")");
    }

    // 转义后再拼入JS字符串字面量
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled again; a null value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Request code passed to PermissionUtil so the permission result can be matched to the call
     * request.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 0x7b;

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission, which the tel: branch
     * requests before this runs.
     */
    public void toCall() {
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(phoneNumber));
        startActivity(phoneIntent);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener; it closes the screen.
        switch (v.getId()){
            case R.id.mode_byback:
                finish();
                break;
        }
    }
}

package com.raltetix.news.zsluancheng.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

/**
 * 问政界面的webView
 */

public class WlwzWebActivity extends BaseWebActivity {
    private WebView webView;
    private String startUrl, shareTitle, shareDescription, shareImageUrl, shareHttpUrl, acceptType;
    private FileChooser fileChooseHelper;
    private UrlLoadHandler urlHandler;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wlwz_webview);
        initStatueBarColor(R.id.title_bg, themeColor, false);

        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        startUrl = getIntent().getStringExtra("WLWZ_URL");
        shareHttpUrl = startUrl;
        initView();
        initWebView();
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.wlwz_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        urlHandler = new UrlLoadHandler(WlwzWebActivity.this);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        // 自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setPluginState(WebSettings.PluginState.ON);

        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webView.requestFocus();

        String userAgent = mWebSettings.getUserAgentString();
        userAgent = DeviceUtil.getUserAgent(userAgent);

        userAgent = userAgent
                + "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare";
        mWebSettings.setUserAgentString(userAgent);
        webView.loadUrl(AppConfig.rewrite(startUrl));
        shareHttpUrl = startUrl;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.toLowerCase().startsWith("aheading://setpageshare")) {

                    String fraction = "";
                    if (url.contains("?")) {
                        fraction = url.substring(url.indexOf("?") + 1, url.length());
                    }
                    shareTitle = DeviceUtil.getParamValue(fraction, "Title");
                    shareDescription = DeviceUtil.getParamValue(fraction, "Description");
                    shareImageUrl = DeviceUtil.getParamValue(fraction, "ImageUrl");
                    shareHttpUrl = DeviceUtil.getParamValue(fraction, "HttpUrl");
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
                    ShareHelper shareHelper = new ShareHelper(WlwzWebActivity.this, shareDescription,
                            shareTitle, shareHttpUrl, shareImageUrl, 0, "0");
                    showShareDialog(shareHelper);
                    return true;
                } else {
                    WebView.HitTestResult hit = view.getHitTestResult();
                    int type = hit.getType();
                    if (hit != null && type != 0) {
                        if (url.contains("#/allReply")) {
                            finish();
                        } else if (url.contains("#/reply")) {
                            finish();
                        } else if (url.contains("#/list")) {
                            finish();
                        } else if (url.contains("isfullscreen=true")) {
                            Intent intent = new Intent(WlwzWebActivity.this, WlwzWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("WLWZ_URL", url);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith("http")
                                && url.contains("//qn.res.raltetix.com/")) {
                            Intent intent = new Intent(WlwzWebActivity.this, DefaultWeb.class);
                            intent.putExtra("INTENT_LINK_URL", url);
                            startActivity(intent);
                            return true;
                        } else {
                            return urlHandler.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    return false;

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectUserConfig();
                LogUtil2.e("WlwzWebActivity", "#########" + url);

                WebView.HitTestResult hit = webView.getHitTestResult();
                hit.getType();
                if (hit != null) {
                    if (url.contains("#/allReply")) {
                        finish();
                    } else if (url.contains("#/reply")) {

                    } else if (url.contains("#/list")) {

                    }
                }
            }
        });

        webView.setWebChromeClient(new FileChooserClient());
    }

    private void injectUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String isPhone = DeviceUtil.getClientType(this);

        String js = "javascript:SetConfig(\"" + escapeJs(userName) + "\",\"" + escapeJs(sessionId) + "\",\"" + isPhone
                + "\")";
        webView.loadUrl(js);

    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private class FileChooserClient extends WebChromeClient {
        public void startFileChooser(ValueCallback<Uri> uploadFile,
                                     ValueCallback<Uri[]> filePathCallback, String acceptType) {
            WlwzWebActivity.this.acceptType = acceptType;
            if (acceptType.equals("video/*")) {

                fileChooseHelper = new FileChooser(WlwzWebActivity.this, true);

            } else {

                fileChooseHelper = new FileChooser(WlwzWebActivity.this, false);
            }
            fileChooseHelper.showChooser(uploadFile, filePathCallback);
        }

        public void openChooser(ValueCallback<Uri> uploadFile) {

            startFileChooser(uploadFile, null, "");

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

            startFileChooser(uploadFile, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            startFileChooser(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            return true;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[0] != 0) {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
                fileChooseHelper.deliver(null);
            } else {
                if (acceptType.equals("video/*")) {
                    fileChooseHelper.recordVideo();

                } else {
                    fileChooseHelper.takePhoto();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (fileChooseHelper != null) {
            fileChooseHelper.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();

    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

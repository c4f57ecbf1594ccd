package com.raltetix.news.zsluancheng.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

public class WebviewNewspaper extends BaseActivity {
    private String url;

    private String baseUrl;//去掉查询参数的链接
    private String pageTitle, paperSrc;
    private RelativeLayout titleBar;

    private WebView webView;
    private ImageButton backButton, shareButton;
    private boolean isNightMode;
    private Dialog shareDialog7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_newspaper_detail);
        url = getIntent().getStringExtra("url");
        if (url.contains("?")) {
            int end_index = url.indexOf("?");
            baseUrl = url.substring(0, end_index);
        } else {
            baseUrl = url;
        }
        initStatueBarColor(R.id.title_bg, themeColor, false);
        isNightMode = NetworkUtil.isNetworkAvailable(this);
        initViews();
        initWebView();
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        backButton = (ImageButton) findViewById(R.id.back_newspaper);
        backButton.setOnClickListener(clickListener);
        shareButton = (ImageButton) findViewById(R.id.share_newspaper);
        shareButton.setOnClickListener(clickListener);

        webView = (WebView) findViewById(R.id.webview_newspaper);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(AppConfig.rewrite(url));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void someCallback(String src) {
                paperSrc = src;
            }
        }, "HTMLOUT");

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            WebviewNewspaper.this.url = url;
            baseUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.rewrite(getIntent().getStringExtra("url"))).getHost())) {
                injectUserConfig();
            }
            webView.loadUrl("javascript:(function(){var resultSrc=document.getElementById(\"paper\").src;window.HTMLOUT.someCallback(resultSrc);})();");
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            pageTitle = title;
        }
    };

    public void showDialog() {
        View mView = getLayoutInflater().inflate(R.layout.fenxiang, null);
        shareDialog7 = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog7.setContentView(mView, new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog7.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog7.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog7.setCanceledOnTouchOutside(true);
        shareDialog7.show();

        ImageView shutQuit = (ImageView) shareDialog7.findViewById(R.id.shut_quit);
        shutQuit.setOnClickListener(clickListener);
        RelativeLayout hweixinclick = (RelativeLayout) shareDialog7.findViewById(R.id.hweixin_click);
        hweixinclick.setOnClickListener(clickListener);
        RelativeLayout hweixinpengyou = (RelativeLayout) shareDialog7.findViewById(R.id.hweixin_penyou);
        hweixinpengyou.setOnClickListener(clickListener);
        RelativeLayout hqqhaoyou = (RelativeLayout) shareDialog7.findViewById(R.id.hqq_haoyou);
        hqqhaoyou.setOnClickListener(clickListener);
        RelativeLayout hkongjian = (RelativeLayout) shareDialog7.findViewById(R.id.hkongjian_qq);
        hkongjian.setOnClickListener(clickListener);
        RelativeLayout hsina = (RelativeLayout) shareDialog7.findViewById(R.id.hsina_weibo);
        hsina.setOnClickListener(clickListener);
        RelativeLayout hdingding = (RelativeLayout) shareDialog7.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId) {
                case R.id.back_newspaper:
                    finish();
                    break;
                case R.id.share_newspaper:
                    showDialog();

                    break;
                //微信
                case R.id.hweixin_click:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, null, pageTitle, baseUrl, paperSrc, 0, "0").shareToWeixin();

                    break;
                //微信朋友圈
                case R.id.hweixin_penyou:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, pageTitle, pageTitle, baseUrl, paperSrc, 0, "0").shareToWeixinCircle();

                    break;
                //qq
                case R.id.hqq_haoyou:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, pageTitle, pageTitle, baseUrl, paperSrc, 0, "0").shareToQQ();
                    break;
                //空间
                case R.id.hkongjian_qq:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, pageTitle, pageTitle, baseUrl, paperSrc, 0, "0").shareToQzone();
                    break;
                //微博
                case R.id.hsina_weibo:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, pageTitle, pageTitle, baseUrl, paperSrc, 0, "0").shareToSina();

                    break;
                //钉钉
                case R.id.hdingding:
                    shareDialog7.dismiss();
                    new ShareHelper(WebviewNewspaper.this, pageTitle, pageTitle, baseUrl, paperSrc, 0, "0").shareToDingding();

                    break;
                //退出
                case R.id.shut_quit:
                    shareDialog7.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void injectUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String isPhone = DeviceUtil.getClientType(this);
        String js = "javascript:SetConfig(" + JSONObject.quote(String.valueOf(userName)) + "," + JSONObject.quote(String.valueOf(sessionId)) + ","
                + JSONObject.quote(isPhone) + ")";
        webView.loadUrl(js);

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

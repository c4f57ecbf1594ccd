/*
 * Shows a web page whose address and title come in through the "url" and "title" intent extras,
 * inside a title bar tinted with the theme colour, with the comment, collect and share icons
 * hidden. The page loads only if a network check in onCreate passes; otherwise a warning toast
 * shows and the view stays empty. After every page load the logged-in user name, session id and
 * device key are handed to the page through a JavaScript SetConfig call. Links stay inside this
 * view, and downloads are passed to whatever app handles ACTION_VIEW.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DianPuIntroduceActivity extends BaseActivity {

    private Button returnButton;
    private TextView commentView;
    private ImageView collectIcon;
    private TextView titleText;
    private FrameLayout titleBar;
    private WebView webView;
    private ImageView shareIcon;
    /**
     * Checked once in onCreate; nothing reloads the page if the network comes back later.
     */
    private boolean hasNetwork;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianpuurllinkst);
        initStatueBarColor(R.id.title_bg, themeColor,false);
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        collectIcon = (ImageView) findViewById(R.id.shop_soucang);
        webView = (WebView) findViewById(R.id.web_service);
        returnButton = (Button) findViewById(R.id.web_return);
        commentView = (TextView) findViewById(R.id.comment_tv);
        titleText = (TextView) findViewById(R.id.web_showtextview);
        shareIcon = (ImageView) findViewById(R.id.shop_share);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // The layout is shared with the shop page, so the icons this screen does not use are
        // hidden here.
        commentView.setVisibility(View.GONE);
        collectIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        hasNetwork = NetworkUtil.isNetworkAvailable(this);
        titleText.setText(title);
        // Must run after url and hasNetwork are set, because setupWebView reads both.
        setupWebView();
    }

    private void setupWebView() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    // Steps back through the page history first and closes the screen only when
                    // there is nothing left to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();

                    } else {
                        finish();
                    }
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // With no network the URL is never loaded, so onPageFinished and the SetConfig injection
        // do not run.
        if (hasNetwork) {
            webView.loadUrl(url);
        } else {
            ToastUtil.makeWarning(this, R.string.bad_net).show();
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // The download URL is handed to an external app rather than fetched by the web
                // view.
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after every finished page, including links followed inside the view, so
                // each new page gets the user values again.
                injectUserConfig();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loading the URL here and returning true keeps every navigation inside this view
                // instead of an outside browser.
                webView.loadUrl(s);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
    }

    private void injectUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String deviceKey = DeviceUtil.getDeviceKey(this);
        // Each value is escaped so it cannot end the double-quoted JavaScript argument early.
        webView.loadUrl("javascript:SetConfig(\"" + escapeJs(userName) + "\",\"" + escapeJs(sessionId) + "\",\"" + escapeJs(deviceKey) + "\")");
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, because escaping quotes first would
        // double the backslashes that step adds. Example: a"b becomes a\"b. A null value becomes
        // the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

}

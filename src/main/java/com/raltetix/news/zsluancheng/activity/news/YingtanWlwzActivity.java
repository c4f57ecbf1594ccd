/*
 * Shows one web page whose address arrives in the launching Intent, with the user's session id
 * appended as a Token query parameter and the page's own query flags deciding how the title bar
 * looks. onCreate does all setup through setupWebView, and WebChromeHandler then copies page
 * titles into the header, sends popup windows to a separate DefaultWeb screen and runs file
 * picking through a FileChooser. The chooser and the saved accept type are shared state:
 * openChooser writes them, and onActivityResult and onRequestPermissionsResult read them later.
 * Every resume pushes the user name, session id and device id into the page through a JavaScript
 * SetConfig call.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.activity.web.UrlLoadHandler;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.TitleBarUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class YingtanWlwzActivity extends BaseNewActivity {

    private ImageView backButton;
    private TextView titleText;
    private FrameLayout titleBg;
    private DefineWebView webView;
    private String linkUrl;
    private UrlLoadHandler webHelper;
    private RelativeLayout titleBgLayout;
    /**
     * Holds the popup made by the latest onCreateWindow call; each new popup replaces the one
     * before it.
     */
    private WebView popupWebView;
    /**
     * Stays null until the page first asks for a file and is rebuilt on every openChooser call, so
     * onActivityResult checks for null before forwarding results to it.
     */
    private FileChooser fileChooser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_wlwz_activity);
        // DefaultWeb is started with the same extra key in onCreateWindow.
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        setupWebView();
    }

    private void setupWebView() {

        RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.yingtan_wlwz_activity);
        webView = (DefineWebView) findViewById(R.id.webview);

        backButton = (ImageView)findViewById(R.id.about_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.text_wlwz);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBgLayout = (RelativeLayout) findViewById(R.id.title_bg_rl);

        //获取主题颜色
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        webHelper = new UrlLoadHandler(this);

            WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            settings.setAppCacheEnabled(false);

        String str = settings.getUserAgentString();
        String realAgent = DeviceUtil.getRealUserAgent(str);

        settings.setUserAgentString(realAgent + "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        // The web view receives the same agent string as the settings so both report identical
        // values.
        webView.init(this, realAgent + "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");

        // Picks the separator from any existing query, so page?id=3 becomes page?id=3&Token=S
        // while a bare page becomes page?Token=S.
        if(linkUrl.contains("?")){
            linkUrl += "&Token=" + UserManager.getInstance().getSessionId();
        }
        else {
            linkUrl += "?Token=" + UserManager.getInstance().getSessionId();
        }
        String strUrl = linkUrl;

        LogUtil2.debug("mLinkurl","mLinkUrl:"+strUrl);

        // The match ignores case, so isShowTitle=TRUE also counts, and the title flag wins when
        // both flags are present; a URL with neither flag gets the same visible bar as the title
        // flag.
        if (strUrl.toLowerCase().contains("isshowtitle=true")) {
            titleBgLayout.setVisibility(View.VISIBLE);

            //设置顶部标题状态栏颜色
            initStatueBarColor(R.id.title_bg, themeColor, false);
        } else if (strUrl.toLowerCase().contains("isshowfullscreen=true")) {
            //设置顶部标题状态栏颜色
            initStatueBarColor(R.id.title_bg, themeColor, false);

            titleBgLayout.setVisibility(View.GONE);
            // With the title bar hidden, this 30 by 30 dp back button added to the root layout is
            // the only on-screen way to close the screen.
            TitleBarUtil.addBackButton(this, rLayout,R.mipmap.detail_back,DensityUtil.dip2px(this,30.0F),DensityUtil.dip2px(this,30.0F),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            titleBgLayout.setVisibility(View.VISIBLE);
            //设置顶部标题状态栏颜色
            initStatueBarColor(R.id.title_bg, themeColor, false);
        }

        webView.setDefaultWebViewClient(true);


        webView.loadUrl(AppConfig.rewrite(linkUrl));

        // Page titles and popups only reach this activity through this handler.
        webView.setWebChromeClient(new WebChromeHandler());
    }

    public class WebChromeHandler extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleText.setText(title);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup is never shown; its client intercepts the first navigation so the
            // requested address opens in DefaultWeb instead.
            popupWebView = new WebView(webView.getContext());
            popupWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Intent intent = new Intent(YingtanWlwzActivity.this, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);

                    startActivity(intent);

                    // Returning true stops the popup from loading the address itself.
                    return true;
                }
            });
            // Handing the popup back through the transport and sending the message completes the
            // engine's request; without sendToTarget the window.open call would receive no window.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        public void openChooser(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> callbackArray, String acceptType) {
            YingtanWlwzActivity.this.acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                fileChooser = new FileChooser(YingtanWlwzActivity.this, true);
            } else {
                fileChooser = new FileChooser(YingtanWlwzActivity.this, false);
            }
            fileChooser.showChooser(filePathCallback, callbackArray);
        }

        public void openChooser(ValueCallback<Uri> filePathCallback) {

            // Passing an empty accept type always selects the non-video chooser.
            openChooser(filePathCallback, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            openChooser(filePathCallback, null, acceptType);
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accept type is used; any further types the page lists are ignored.
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            openChooser(null, filePathCallback, acceptType);
            // Returning true tells the engine the chooser will deliver the result through
            // filePathCallback.
            return true;
        }
    }

    /**
     * Written by openChooser and read by onRequestPermissionsResult to choose between recording
     * video and taking a photo.
     */
    private String acceptType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 101 is the one checkLogin uses for the login screen; the page config is
        // only refreshed when the result code is 6.
        if (requestCode == 101 && resultCode == 6) {

            setVoteConfig();
        }

        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the action the page asked for runs now, using acceptType from the last
        // openChooser call.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (acceptType.equals("video/*")) {
                    fileChooser.recordVideo();
                } else {
                    fileChooser.takePhoto();
                }
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Counts the user as logged in when the session id is non-null and non-empty; otherwise opens
     * the login screen for result 101 and returns false.
     */
    private boolean checkLogin() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        }

        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }


    public void setVoteConfig() {
        String user = UserManager.getInstance().getUserName();
        String sesId = UserManager.getInstance().getSessionId();
        String devId = DeviceUtil.getDeviceId(YingtanWlwzActivity.this);

        // Every value is escaped and wrapped in double quotes, so a null user name reaches
        // SetConfig as the string "null".
        webView.loadUrl("javascript:SetConfig(\"" + jsEscape(user) + "\",\"" + jsEscape(sesId) + "\",\"" + jsEscape(devId) + "\")");

    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private static String jsEscape(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so later replacements are not doubled; a"b becomes a\"b
        // and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

        // Running on every resume also resends the config after returning from the login screen.
        setVoteConfig();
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
        // destroy comes last because the web view cannot be used once it has run.
        webView.destroy();
    }

}

/*
 * Shows the link passed as INTENT_LINK_URL in a DefineWebView under a title bar tinted with the
 * theme color, and offers sharing. After each page load, injected script calls
 * DefaultWebJsInterface.showTitle, which sets both the title text and the name used for sharing.
 * Before sharing, an empty name falls back to the link's host and an empty description to the link
 * itself. onStop stops loading and onDestroy tears down the web view and the share API.
 * onActivityResult routes results to vote setup, the share SDK and the file chooser.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DefaultWeb extends BaseWebActivity {

    /**
     * The request code for which a granted permission leads to toCall in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 123;
    private ArrayList<String> albumPics = new ArrayList<>();
    private ImageButton mReturn;
    private String mLinkUrl;//webview的link地址
    private TextView tvTitle;
    private long m_intentTime = 0;
    private ImageButton share;
    private String articalName;
    private String articalDescription = "";
    private String articalUrl;
    private String articalImageurl = "";
    private UMShareAPI mShareAPI = null;
    private FrameLayout titleBg;
    private String h5acceptType;
    private FileChooser uploadWebImage;
    /**
     * While true, the first URL interceptor claims every url.
     */
    private boolean isH5Move;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_newspaper_detail);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        mShareAPI = UMShareAPI.get(this);


        // The same link is loaded, parsed for its host and shared; it is null if the extra is
        // missing.
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        articalUrl = mLinkUrl;
        findViews();
        initWeb();
    }

    private void findViews() {

        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        mWebView = (DefineWebView) findViewById(R.id.webview_newspaper);
        mReturn = (ImageButton) findViewById(R.id.back_newspaper);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        share = (ImageButton) findViewById(R.id.share_newspaper);
        share.setOnClickListener(clickListener);
    }

    public void showDialog() {
        // Uses the article fields as they stand; when the share button triggers it, the click
        // listener first fills in an empty name and description.
        showShareDialog(new ShareHelper(this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0"));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        public void onClick(View v) {
            // A malformed link leaves url null, so an empty name is not replaced by a host.
            URL url = null;
            try {
                url = new URL(mLinkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // With no page title yet, the share name becomes the link's host name.
            if ((articalName == null || articalName.length() == 0) && url != null) {
                articalName = url.getHost();
            }
            if (articalDescription == null || articalDescription.length() == 0) {
                articalDescription = mLinkUrl;
            }
            // Each platform case builds a fresh ShareHelper from the same fields and calls that
            // platform's method, while share_newspaper opens the share dialog instead.
            switch (v.getId()) {
                case R.id.hqq_haoyou://   好友
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToQQ();
                    break;
                case R.id.hweixin_penyou://朋友圈
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToWeChatMoments();
                    break;
                case R.id.hweixin_click://微信
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToWeChat();
                    break;
                case R.id.hsina_weibo: //新浪微博
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToSinaWeibo();
                    break;
                case R.id.hkongjian_qq://qq空间
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToQZone();
                    break;
                case R.id.hdingding:// 钉钉
                    new ShareHelper(DefaultWeb.this, articalDescription, articalName, articalUrl, articalImageurl, 0, "0").shareToDingDing();
                    break;
                case R.id.share_newspaper:
                    showDialog();
                    break;
                case R.id.shut_quit:

                    break;
                default:
                    break;
            }
        }
    };


    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {

        // Registers the bridge as "java_web", the name the script in onPageFinished2 calls.
        mWebView.addJavascriptInterface(new DefaultWebJsInterface(), "java_web");
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");

        mWebView.loadUrl(AppConfig.rewrite(mLinkUrl));
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);


        mWebView.setWebInterceptBean(new WebInterceptBean("", new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                if (isH5Move) {
                    return true;
                } else {
                    return false;
                }
            }
        }));
        mWebView.setWebInterceptBean(new WebInterceptBean("", new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                if(url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }));

        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            @Override
            public boolean shouldInterceptUrl(WebView video, String url) {
                return false;
            }

            @Override
            public void onPageFinished2(WebView e_web, String url) {
                // Sends document.title to showTitle after each page finishes, so the header
                // follows navigation inside the web view.
                e_web.loadUrl("javascript:window.java_web.showTitle(" + "document.title" + ");");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any page still loading once the activity is no longer visible.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears form data and child views and hides the view before destroy, then releases the
        // share SDK held in mShareAPI.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
        mWebView.destroy();
        mShareAPI.release();
    }

    public final class DefaultWebJsInterface {
        @JavascriptInterface
        public void showTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTitle.setText(title);
                    // Set on the UI thread, so it is the name used by the next share.
                    articalName = title;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 6 comes back from the vote flow and applies the vote setup
        // again.
        if (requestCode == 101 && resultCode == 6) {//vote
            setVoteConfig();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // uploadWebImage may be null, so file chooser results are only forwarded when it exists.
        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Both checks run for every request: code 0 picks the image or video chooser here and then
        // reaches super through the second else, and code 123 reaches super here and then tries
        // toCall.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.chooseVideo();
                } else {
                    uploadWebImage.chooseImage();
                }
            } else {
                ToastUtil.makeText(DefaultWeb.this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Checks the length before reading, so an empty grant array counts as denied.
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                ToastUtil.makeText(DefaultWeb.this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}

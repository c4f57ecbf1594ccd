/*
 * Shows the page named by the INTENT_LINK_URL extra in a DefineWebView and decides where tapped
 * links go. onCreate reads the URL, then findViews binds mWebView, then initWeb loads the page;
 * initWeb uses mWebView, so it must come after findViews. Link handling has two layers. An outer
 * interceptor sends sign-activity detail links to WebActivity, and it passes every other link to a
 * fallback listener. The fallback loads the link in place, opens it as an article, or opens it in
 * a new instance of this screen.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class SignUpDetailWebActivity extends BaseWebActivity {
    private String mLinkUrl;
    private String mTitle;
    private ImageButton mReturn;
    private ArrayList<String> albumPics = new ArrayList<String>();
    private long m_intentTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_detailweb);
        initStatueBarColor(R.id.top_view, themeColor, true);
        // Must be read before initWeb, which loads this value.
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        findViews();
        initWeb();
    }

    private void findViews() {
        mWebView = (DefineWebView) findViewById(R.id.webview_newspaper);
        mReturn = (ImageButton) findViewById(R.id.back_newspaper);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare"
        );
        // The URL goes through AppConfig.rewrite before loading, so the WebView may load a
        // different string from the extra.
        mWebView.loadUrl(AppConfig.rewrite(mLinkUrl));
        mWebView.setDefaultWebViewClient(true);

        // Fallback for links the outer interceptor does not claim. Returning true tells the
        // WebView the URL was handled here. The one exception is the article branch, which returns
        // whatever DeviceUtil.openArticle returns.
        final UrlInterceptListener baseListener = new UrlInterceptListener() {
            @Override
            public boolean onIntercept(WebView view, String url) {
                WebView.HitTestResult hit = view.getHitTestResult();
                int type = hit.getType();
                // Hit type 0 is the unknown hit type, meaning no tapped element is known. Such a
                // navigation is loaded in the same WebView instead of opening a new screen.
                if (hit == null || type == 0) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                    return DeviceUtil.openArticle(SignUpDetailWebActivity.this, view, url, 0);
                } else {
                    Intent intent = new Intent(SignUpDetailWebActivity.this, SignUpDetailWebActivity.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                }
                return true;
            }
        };
        // Checked before the fallback. Any URL containing "Activity/SignActivityDetails" opens
        // WebActivity, passing the URL under the "Url" extra instead of INTENT_LINK_URL.
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean onIntercept(WebView view, String url) {
                if (url.contains("Activity/SignActivityDetails")) {
                    Intent webAcIntent = new Intent(SignUpDetailWebActivity.this, WebActivity.class);
                    webAcIntent.putExtra("Url", url);
                    startActivity(webAcIntent);
                    return true;
                }
                return baseListener.onIntercept(view, url);
            }
        }));

        // Only the page title is recorded. It is stored in mTitle and not shown on any view.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle = title;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It clears the WebView's form data and contents, removes its
        // child views and hides it.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}

package com.raltetix.news.zsluancheng.activity.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

/**
 * Shows one link in a web view, with buttons for back/close, reload, history back and history
 * forward.
 */
public class WebServiceActivity extends BaseWebActivity {
    private Button mReturn, mBack, mReflash;
    private FrameLayout titleBg;
    private RelativeLayout bar;
    private Button mMarch;
    private TextView titletextview;
    private String mLinkUrl, shareName, shareUrl, h5acceptType, shareImageurl, shareDescription;
    private boolean isConnectNet, isPay;
    private Button toupiao_back;
    private int Id, IsTemp, max;
    private long m_intentTime = 0;
    private static final String TAG = "WebServiceActivity";
    private static final int WEBSERVICEREQUEST_PERMISSION_CAMERA = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_service_layout);
        // The shared isPay flag is cleared on every start, so the read below always yields false
        // here. onResume acts only if the flag is set while this screen is in the background.
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("isPay", false);
        editor.commit();
        isPay = settings.getBoolean("isPay", false);

        // Falls back to INTENT_LINK_TITLE and writes it into the intent, so later reads of "title"
        // see the same value.
        if (!getIntent().hasExtra("title")) getIntent().putExtra("title", getIntent().getStringExtra("INTENT_LINK_TITLE"));
        titletextview = findViewById(R.id.web_showtextview);
        titletextview.setText(getIntent().getStringExtra("title"));
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");

        shareUrl = mLinkUrl;
        shareName = getIntent().getStringExtra("title");
        IsTemp = settings.getInt("IsTemp", 0);

        LogUtil2.log(TAG, mLinkUrl + ">>>>>????MMM");


        initStatueBarColor(R.id.top_view, themeColor, false);

        this.isConnectNet = NetworkUtil.isNetworkAvailable(this);
        findViews();
        initViews();

        // Sharing uses the link as received, not the AppConfig.rewrite form that is loaded.
        mWebView.setArticalUrl(shareUrl);
        mWebView.setArticalName(shareName);
    }

    private void findViews() {
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        bar = findViewById(R.id.ly1);
        bar.setVisibility(View.GONE);
        mWebView = findViewById(R.id.web_service);
        mReturn = findViewById(R.id.web_return);
        mBack = findViewById(R.id.web_back);
        mReflash = findViewById(R.id.web_reflash);
        mMarch = findViewById(R.id.web_march);
    }

    protected void collection() {
        isLogin();
    }

    SingleClickListener march = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            mWebView.goForward();
            mMarch.setBackgroundResource(R.mipmap.you);
            if (max >= 1) {
                mMarch.setBackgroundResource(R.mipmap.youy);
            }
        }
    };

    /**
     * Steps back in history.
     */
    SingleClickListener reflashs = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            mWebView.goBack();
            if (max == 0) {
                mReflash.setBackgroundResource(R.mipmap.zuo);
            } else {
                mReflash.setBackgroundResource(R.mipmap.zuoz);
            }
        }
    };

    /**
     * Goes back one page if it can. On the first page it pauses the web view and closes the
     * screen.
     */
    SingleClickListener returns = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.onPause();
                finish();
            }
        }
    };

    /**
     * Reloads the current page.
     */
    SingleClickListener backs = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            mWebView.reload();
        }
    };

    private void initViews() {
        mReturn.setOnClickListener(returns);
        mBack.setOnClickListener(backs);
        mReflash.setOnClickListener(reflashs);
        mMarch.setOnClickListener(march);
        mWebView.init(this, "appshell Newsclient VideoCanFullScreen SetPageShare");
        mWebView.setDefaultWebViewClient(true);
        // Connectivity is checked only once at creation. When offline, nothing is loaded and only
        // a toast is shown.
        if (isConnectNet) {
            mWebView.loadUrl(AppConfig.rewrite(mLinkUrl));
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        LogUtil2.log(TAG, mLinkUrl + ">loadUrl>mLinkUrl");

    }

    /**
     * Permission results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearFormData();
        // 清空最后一次页面访问记录
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        isPay = settings.getBoolean("isPay", false);
        // Steps back one page and reloads it, then clears the flag so this runs once per flag set.
        // With no history, only the flag is cleared.
        if (isPay) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                mWebView.reload();
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isPay", false);
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page to stop its media before the web view pauses. If the page defines no
        // MediaPause, the error stays inside the page.
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
    }
}

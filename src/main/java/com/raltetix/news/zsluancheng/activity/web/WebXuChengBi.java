/*
 * Shows a web page in the app's DefineWebView, with a title bar, a back button and a share button,
 * and turns links carrying SnapUp and GoodsID into an app action. onCreate reads the IsTemp
 * setting and the Url, Image and title extras. initViews binds the views, and findViews
 * initializes the inherited mWebView, starts the load and registers a URL interceptor. The
 * interceptor cuts out the goods id and, if a session exists, opens ChenbiOrder or a
 * BindUidDialog, depending on IsTemp. Sharing goes through one click listener that opens a bottom
 * dialog and builds a ShareHelper for the chosen target.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.ChenbiOrder;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Web相关页面 Activity
 */
public class WebXuChengBi extends BaseWebActivity {
    private ImageButton share;
    private FrameLayout titleBg;
    /**
     * Dialog from the latest showDialog call; it is null until the share button is first tapped.
     */
    private Dialog CBdialog;
    private String mLinkUrl;
    /**
     * Goods id from the most recent SnapUp link, sent to ChenbiOrder as the GoodsID extra.
     */
    private String GoodsID;
    private ImageView back;
    /**
     * From settings key IsTemp, default 0; only 0 leads to ChenbiOrder, and any other value shows
     * a BindUidDialog.
     */
    private int IsTemp;
    /**
     * Null until the first click, when clickListener fills it with the host of mLinkUrl.
     */
    private String articalName;
    private String title;
    private String articalDescription = "";
    /**
     * Overwritten in onCreate by the Image extra, which is null if that extra is absent.
     */
    private String articalImageurl = "";
    private static final String TAG = "WebXuChengBi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webshan_cb);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // IsTemp is read once here, so the interceptor uses the value stored when the page was
        // opened.
        IsTemp = settings.getInt("IsTemp", 0);
        mLinkUrl = getIntent().getStringExtra("Url");
        articalImageurl = getIntent().getStringExtra("Image");
        title = getIntent().getStringExtra("title");
        LogUtil2.log(TAG, mLinkUrl + "<<");
        //初始化视图
        initViews();
        //配置并加载网页
        findViews();

    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView) findViewById(R.id.webshan_back);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebXuChengBi.this.finish();
            }
        });
        // mWebView is a field of BaseWebActivity; it must be assigned here before findViews calls
        // init on it.
        mWebView = (DefineWebView) findViewById(R.id.web_servicef);
        share = (ImageButton) findViewById(R.id.share_newspaper);
        share.setOnClickListener(clickListener);
    }

    private void findViews() {
        // init runs before the load and before the client and interceptor are installed; with no
        // network the page is never loaded, and only a toast is shown.
        mWebView.init(this, null);
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.makeText(this,
                    R.string.bad_net).show();
        } else {
            mWebView.loadUrl(mLinkUrl);
        }
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean interceptUrl(WebView view, String url) {

                if (url.contains("SnapUp") && url.contains("GoodsID")) {
                    int start = url.lastIndexOf("=");
                    int length = url.length();
                    GoodsID = url.substring(start + 1, length);
                    // Without a session the login screen opens, and this link is not acted on
                    // again after the login.
                    if (isLogin(0)) {
                        if (IsTemp == 0) {
                            Intent intent2 = new Intent(WebXuChengBi.this, ChenbiOrder.class);
                            intent2.putExtra("GoodsID", GoodsID);
                            startActivity(intent2);
                        } else {
                            BindUidDialog editNameDialog = new BindUidDialog(WebXuChengBi.this);
                            editNameDialog.showDialog();
                        }
                    }
                }

                return true;
            }
        }));
    }

    /**
     * A non-null, non-empty session id from UserManager counts as logged in. Otherwise
     * LoginActivity is started for a result with the given code, and the method returns false
     * right away.
     */
    private boolean isLogin(int RequestCode) {
        String systemCode = UserManager.getInstance().getSessionId();
        if (systemCode != null && systemCode.length() > 0) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setClass(WebXuChengBi.this, LoginActivity.class);
            startActivityForResult(intent, RequestCode);
            WebXuChengBi.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    /**
     * Creates a new dialog on each call and keeps it in CBdialog, which the dismiss cases in
     * clickListener use. The views are looked up after show(), and all seven are wired to
     * clickListener.
     */
    public void showDialog() {
        View mView = getLayoutInflater().inflate(R.layout.fenxiang, null);
        CBdialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        CBdialog.setContentView(mView,
                new Gallery.LayoutParams(
                        Gallery.LayoutParams.FILL_PARENT,
                        Gallery.LayoutParams.WRAP_CONTENT));
        Window window = CBdialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        CBdialog.onWindowAttributesChanged(wl);
        CBdialog.setCanceledOnTouchOutside(true);
        CBdialog.show();
        ImageView ReturnBtn = (ImageView) CBdialog.findViewById(R.id.shut_quit);
        ReturnBtn.setOnClickListener(clickListener);
        RelativeLayout hinaWeibo = (RelativeLayout) CBdialog.findViewById(R.id.hweixin_click);
        hinaWeibo.setOnClickListener(clickListener);
        RelativeLayout weixinPenyou = (RelativeLayout) CBdialog.findViewById(R.id.hweixin_penyou);
        weixinPenyou.setOnClickListener(clickListener);
        RelativeLayout qqWeibo = (RelativeLayout) CBdialog.findViewById(R.id.hqq_haoyou);
        qqWeibo.setOnClickListener(clickListener);
        RelativeLayout kongjianQQ = (RelativeLayout) CBdialog.findViewById(R.id.hkongjian_qq);
        kongjianQQ.setOnClickListener(clickListener);
        RelativeLayout mMessageRl = (RelativeLayout) CBdialog.findViewById(R.id.hsina_weibo);
        mMessageRl.setOnClickListener(clickListener);
        RelativeLayout mEmailRl = (RelativeLayout) CBdialog.findViewById(R.id.hdingding);
        mEmailRl.setOnClickListener(clickListener);
    }

    /**
     * Runs for the title-bar share button and for each entry in the share dialog. Before the
     * switch it fills articalName with the host of mLinkUrl and articalDescription with mLinkUrl
     * while they are empty. A page that supplied neither is therefore shared with its host as the
     * name and its link as the text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            URL url = null;
            try {
                url = new URL(mLinkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (articalName == null || articalName.length() == 0) {
                articalName = url.getHost();
            }
            if (articalDescription == null || articalDescription.length() == 0) {
                articalDescription = mLinkUrl;
            }
            switch (v.getId()) {
                case R.id.share_newspaper:
                    showDialog();
                    break;
                //关闭分享
                case R.id.shut_quit:
                    CBdialog.dismiss();
                    break;
                //分享至微信
                case R.id.hweixin_click:
                    CBdialog.dismiss();

                    // Every target gets an identical ShareHelper; only the share method called
                    // differs.
                    ShareHelper mShareHelper = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    mShareHelper.shareToWeixin();
                    break;
                //分享到朋友圈
                case R.id.hweixin_penyou:
                    CBdialog.dismiss();
                    ShareHelper weixinfriend = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    weixinfriend.shareToWeixinCircle();
                    break;
                case R.id.hqq_haoyou:
                    CBdialog.dismiss();
                    ShareHelper mShareHelperQQ = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    mShareHelperQQ.shareToQQ();
                    break;
                case R.id.hkongjian_qq:
                    CBdialog.dismiss();
                    ShareHelper mShareHelperQQZone = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    mShareHelperQQZone.shareToQZone();
                    break;
                case R.id.hsina_weibo:
                    CBdialog.dismiss();
                    ShareHelper mShareHelperSinaWeibo = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    mShareHelperSinaWeibo.shareToSinaWeibo();
                    break;
                case R.id.hdingding:
                    CBdialog.dismiss();
                    ShareHelper mShareHelperDingDing = new ShareHelper(WebXuChengBi.this, articalDescription, articalName, mLinkUrl, articalImageurl, 0, "0");
                    mShareHelperDingDing.shareToDingDing();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Results from the login screen (request code 0) and from any other activity started here pass
     * through the superclass and then to UMShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

package com.raltetix.news.zsluancheng.activity.active;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/*投票活动*/
public class TouPiaoActivity extends BaseWebActivity {
    private static final String TAG = "WebServiceActivity";

    private FrameLayout titleBg;

    private Button mReturn;
    private Button mBack;
    private Button mReflash;
    private Button mMarch;
    private Button toupiao_back;
    private ImageView toupiao_share;
    private ImageView toupiao_soucang;

    /**
     * URL from the INTENT_LINK_URL extra; it is both the page loaded in initViews and the link
     * that is shared.
     */
    private String mLinkUrl;

    private TextView titletextview;

    private SharedPreferences settings;
    private int IsTemp;

    private String activityDescription;
    private String activityName;
    private String activityUrl;
    private String link_url;
    private String imageurl;
    /**
     * Event id from the Intent, -1 when the extra is absent; it is sent as a string to both
     * sharing and collection.
     */
    private int Id;
    private UMShareAPI mShareAPI = null;

    /**
     * Sampled once in onCreate; initViews uses it to load the page or only show the bad-network
     * toast, and nothing here checks it again.
     */
    private boolean isConnectNet;
    /**
     * Read by the forward and back arrow listeners to choose their icons.
     */
    private int max;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao);
        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences("PrefsFile", 0);
        mShareAPI = UMShareAPI.get(this);
        titletextview = (TextView) findViewById(R.id.web_showtextview);
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("INTENT_LINK_URL");
        IsTemp = settings.getInt("IsTemp", 0);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);

        findViews();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first steps back through the page history and only leaves the
        // screen when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void findViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        Intent intent = getIntent();
        activityName=intent.getStringExtra("ActivityName");
        // The event name doubles as the share description.
        activityDescription=activityName;
        activityUrl = mLinkUrl;
        imageurl=intent.getStringExtra("Imageurl");
        Id=intent.getIntExtra("Id",-1);

        toupiao_soucang=(ImageView)findViewById(R.id.toupiao_soucang);
        toupiao_soucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection();

            }
        });
        toupiao_share=(ImageView)findViewById(R.id.toupiao_share);
        toupiao_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HightDialog();
            }
        });

        mWebView = (DefineWebView) findViewById(R.id.web_service);
        mReturn = (Button) findViewById(R.id.web_return);
        mBack = (Button) findViewById(R.id.web_back);
        mReflash = (Button) findViewById(R.id.web_reflash);
        mMarch = (Button) findViewById(R.id.web_march);


        mWebView.setArticalUrl(activityUrl);
        mWebView.setArticalImageurl(imageurl);
        mWebView.setArticalDescription(activityDescription);
        mWebView.setId(Id);
        // Type value 12 is the same content type that ShareHelper and CollectTask send for this
        // event.
        mWebView.setTypeValue(12);

    }

    /**
     * Builds a full-width share sheet from the fenxiang layout; each target dismisses the dialog
     * first and then shares the same name, URL, image, type 12 and id through a new ShareHelper.
     */
    private void HightDialog(){
        final LayoutInflater inflater = this.getLayoutInflater();
        final View windowlayout=inflater.inflate(R.layout.fenxiang,null);
        final Dialog highdialog = new Dialog(this,R.style.transparentFrameWindowStyle);
        highdialog.setContentView(windowlayout,new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,Gallery.LayoutParams.WRAP_CONTENT));
        Window window=highdialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Pushes the window down by the full display height; x stays 0 and width MATCH_PARENT
        // spans the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the modified attributes to the dialog window before it is shown.
        highdialog.onWindowAttributesChanged(wl);
        highdialog.setCanceledOnTouchOutside(true);
        highdialog.show();
        ImageView shut_quit_image=(ImageView)highdialog.findViewById(R.id.shut_quit);
        shut_quit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
            }
        });
        RelativeLayout hweixin_click=(RelativeLayout)highdialog.findViewById(R.id.hweixin_click);
        hweixin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行微信好友的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToWeChat();
            }
        });
        RelativeLayout hweixin_penucli=(RelativeLayout)highdialog.findViewById(R.id.hweixin_penyou);
        hweixin_penucli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行微信朋友圈的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToWeChatMoments();
            }
        });
        RelativeLayout hqq_haoyou=(RelativeLayout)highdialog.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行QQ好友的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToQQ();
            }
        });
        RelativeLayout hkongjian_qq=(RelativeLayout)highdialog.findViewById(R.id.hkongjian_qq);
        hkongjian_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行QQ空间的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToQzone();
            }
        });
        RelativeLayout hsina_weibo=(RelativeLayout)highdialog.findViewById(R.id.hsina_weibo);
        hsina_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行微博的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToWeibo();
            }
        });

        RelativeLayout hdingding=(RelativeLayout)highdialog.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highdialog.dismiss();
                //执行钉钉的方法
                ShareHelper shareHelper=new ShareHelper(TouPiaoActivity.this,activityDescription,activityName,activityUrl,imageurl,12, String.valueOf(Id));
                shareHelper.shareToDingTalk();
            }
        });
    }

    /**
     * If the user is not logged in, isLogin opens LoginActivity with request code 0, which
     * onActivityResult does not act on, so the favourite has to be tapped again after logging in.
     */
    protected void collection() {
        if(isLogin()){
           CollectTask();
        }
    }

    @Override
    public boolean isLogin() {
        // A null or empty session id counts as logged out.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            Intent intent = new Intent(TouPiaoActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }


    /**
     * Posts the session token, type 12, the event id and the user and device keys; observeOn moves
     * the result to the main thread so the server message can be shown as a toast.
     */
    private void CollectTask(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("TypeValue",12);
        params.put("TypeIndex",String.valueOf(Id));
        params.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        params.put("DeviceKey", DeviceUtil.getDeviceKey(TouPiaoActivity.this));
        ApiClient.getInstance(this).getApi().postCollection("https://cms.example/api/Article/PostCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<CollectResult>(this, new ResultCallback<CollectResult>(){
                    @Override
                    protected void onFailure(Throwable e, boolean b) throws Exception {

                    }


                    @Override
                    public void onSuccess(CollectResult result) {
                        ToastUtil.makeText(TouPiaoActivity.this,result.getMessage()).show();

                    }



                }));

    }

    /**
     * 按钮初始化
     */
    private void initViews() {
        mReturn.setOnClickListener(returns);
        mBack.setOnClickListener(backs);
        mReflash.setOnClickListener(reflashs);
        mMarch.setOnClickListener(march);

        mWebView.init(TouPiaoActivity.this, "newsclient NewsApp VideoCanFullScreen SetPageShare");

        // Without a network the web view stays empty; no later retry is made here.
        if (isConnectNet) {
            mWebView.loadUrl(AppConfig.rewrite(mLinkUrl));
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }

        LogUtil2.print(TAG, mLinkUrl + ">loadUrl>mLinkUrl");
        mWebView.setDefaultWebViewClient(true);

        mWebView.setWebInterceptBean(new WebInterceptBean("", new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView webView, String url) {
                /*投票*/
                if (url.startsWith("http://vote/")) {
                    if (ReLogin()) {
                        setVoteConfig();

                    }
                    return true;
                }
                return false;
            }
        }));

        // Mirrors each page's title into the title bar.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                titletextview.setText(s);
                super.onReceivedTitle(webView, s);
            }
        });

    }

    /**
     * 前进按钮
     */
    SingleClickListener march = new SingleClickListener() {
        // Moves forward in history, then sets the icon: with max 0 it stays you, and with max 2 it
        // is replaced by youy.
        @Override
        public void onSingleClick(View v) {
            mWebView.goForward();
            mMarch.setBackgroundResource(R.mipmap.you);
            if (max >= 1) {
                mMarch.setBackgroundResource(R.mipmap.youy);
            }
        }
    };

    /**
     * 后退按钮
     */
    SingleClickListener reflashs = new SingleClickListener() {
        // Moves back in history; the icon is zuo when max is 0 and zuoz for any other value,
        // negatives included.
        @Override
        public void onSingleClick(View v) {
            mWebView.goBack();

            if (max == 0) {
                mReflash.setBackgroundResource(R.mipmap.zuo);
            } else {
                mReflash.setBackgroundResource(R.mipmap.zuoz);
            }
        }
    };

    /**
     * 退出按钮
     */
    SingleClickListener returns = new SingleClickListener() {
        // Closes the screen only when there is no page history left to step back through.
        @Override
        public void onSingleClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

        }
    };

    /**
     * 刷新按钮
     */
    SingleClickListener backs = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            mWebView.reload();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resumes the pending vote only for the login started by ReLogin (code 101) and only when
        // it reports result code 6.
        if (requestCode == 101 && resultCode == 6)
            setVoteConfig();

        // Every result is also passed to UMShareAPI so share flows started from the share sheet
        // can finish.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /*如果没有登录，就跳转*/
    private boolean ReLogin() {
        // Same login test as isLogin, but it uses request code 101 so that onActivityResult can
        // resume the vote.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            Intent intent = new Intent(TouPiaoActivity.this, LoginActivity.class);
            startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }

        return true;
    }

}

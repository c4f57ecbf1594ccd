/*
 * Shows one activity's page in a web view and adds back, share, sign-up and favourite actions
 * around it. onCreate reads the intent, binds the views and then loads the page, so the URL, Id
 * and mWebView exist before initWebView and the metadata setters run. Web links that match the
 * sign-up path or the comment address open other screens instead of loading. The favourite button
 * and three HTTP calls share the isCollection flag and the star's tint; each call sends the same
 * five parameters. Taps on header buttons and on the share dialog all go through onClick.
 */
package com.raltetix.news.zsluancheng.activity.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.web.ListCommentActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebActivity extends BaseWebActivity implements View.OnClickListener {
    private ImageView baoming_back, baoming_fenxiang, collection;
    private EditText edit_content;
    private       Dialog     dialog;
    private       Tencent    mTencent;
    private       QQShare    mQQShare  = null;
    private       IWXAPI     api;
    private       FrameLayout titleBg;
    /**
     * Read from settings under "IsTemp" with a default of 0; baoMing only opens the sign-up page
     * when it is 0, and shows a BindUidDialog otherwise.
     */
    private       int        IsTemp;
    private static final String TAG                         = "WebActivity";
    private            String address;
    private            String activityName;
    /**
     * fine_Url and activityDescription are copies of Url and activityName made in initData, and
     * are passed on to sharing, sign-up and the web view.
     */
    private            String activityDescription, fine_Url;
    private            String imageurl, Url;
    /**
     * Is -1 when the intent has no "Id" extra; it is sent as TypeIndex, VoteTypeId and the share
     * index.
     */
    private            int    Id;
    /**
     * Checked once in onCreate; nothing here checks it again or reloads the page when the network
     * comes back.
     */
    private            boolean isConnectNet;
    /**
     * Local copy of the server's favourite state. It starts false, so a tap before
     * IsHasCollectTask answers always sends a collect request.
     */
    private boolean  isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.baseweb);
        initStatueBarColor(R.id.top_view, "#ffffff", true, 0.2f);
        IsTemp = settings.getInt("IsTemp", 0);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        // initData must run first because initWebView loads Url and the setters below use Id and
        // the names.
        initData();
        initViews();
        initWebView();
        // Only a non-empty session triggers the favourite lookup; without one the star stays
        // untinted and isCollection stays false.
        if (UserManager.getInstance().getSessionId()!= null && UserManager.getInstance().getSessionId().length() > 0) {
            IsHasCollectTask();
        }
        // Type value 12 set below is the same type sent as TypeValue in the favourite requests and
        // to ShareHelper.
        mWebView.setArticalDescription(activityDescription);
        mWebView.setArticalUrl(fine_Url);
        mWebView.setArticalImageurl(imageurl);
        mWebView.setId(Id);
        mWebView.setTypeValue(12);
        mWebView.setArticalName(activityName);
        mWebView.setArticalDescription(activityDescription);
    }

    private void initData() {
        // The same app id string is used to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        address = getIntent().getStringExtra("address");
        activityName = getIntent().getStringExtra("ActivityName");
        // The intent has no separate description extra, so the share text reuses the activity
        // name.
        activityDescription = activityName;
        imageurl = getIntent().getStringExtra("Imageurl");
        Url = getIntent().getStringExtra("Url");
        fine_Url = Url;
        Id = getIntent().getIntExtra("Id", -1);
    }

    private void initViews() {
        titleBg = this.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
        baoming_fenxiang = this.findViewById(R.id.baoming_share);
        baoming_back = this.findViewById(R.id.baoming_back);
        mWebView = this.findViewById(R.id.addbase_web);
        collection = this.findViewById(R.id.button_collection);
        baoming_fenxiang.setOnClickListener(this);
        baoming_back.setOnClickListener(this);
        collection.setOnClickListener(this);
    }

    /**
     * 分享弹框
     */
    private void HightDialog() {
        // A new Tencent instance, QQShare and Dialog are made on every share tap; the dialog field
        // always holds the latest one, which shut_quit and shareOther dismiss.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mQQShare = new QQShare(this, mTencent.getQQToken());
        View window_main = this.getLayoutInflater().inflate(R.layout.fenxiang, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height wrapping the share
        // layout.
        dialog.setContentView(window_main,new Gallery.LayoutParams(-1, -2));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager manager = this.getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0 and y at the full display height, the window is pushed to the bottom of the
        // screen; width and height repeat the match and wrap values.
        wl.y = display.getHeight();
        // 设置显示位置
        wl.width = -1;
        wl.height = -2;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView shut_quit;
        // The buttons are looked up only after show(); each one's listener is this activity, so
        // its clicks come back to onClick.
        shut_quit = dialog.findViewById(R.id.shut_quit);

        RelativeLayout wechat = dialog.findViewById(R.id.hweixin_click);
        RelativeLayout wechatP = dialog.findViewById(R.id.hweixin_penyou);
        RelativeLayout qq = dialog.findViewById(R.id.hqq_haoyou);
        RelativeLayout qzone = dialog.findViewById(R.id.hkongjian_qq);
        RelativeLayout sina = dialog.findViewById(R.id.hsina_weibo);
        RelativeLayout dingding = dialog.findViewById(R.id.hdingding);

        shut_quit.setOnClickListener(this);
        wechat.setOnClickListener(this);
        wechatP.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        sina.setOnClickListener(this);
        dingding.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // The space-separated feature string is passed to the web view's init unchanged.
        mWebView.init(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        HashMap<String, String> map = new HashMap<>();
        // User id and session go out as request headers. String.valueOf turns a null session into
        // the text "null" instead of leaving the header empty.
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("UserToken", String.valueOf(UserManager.getInstance().getSessionId()));
        map.put("user-agent", "qianchen");
        // When offline, only a toast appears and the page is never requested.
        if (isConnectNet) {
            mWebView.loadUrl(Url, map);
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        // The default client is set before the intercept bean, which then decides per URL whether
        // the web view loads it.
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                // Case-insensitive substring test, so ".../Activity/SignActivityUp?x=1" matches.
                // It returns true even when the user is not logged in, so the web view never loads
                // this link either way.
                if (url.toLowerCase().contains("activity/signactivityup")) {
                    if (isLogin()) {
                        Intent intent = new Intent(WebActivity.this, SignUpWebActivity.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        intent.putExtra("ActivitName",activityName);
                        intent.putExtra("ActivityDescription",activityDescription);
                        intent.putExtra("ImageUrl",imageurl);
                        intent.putExtra("Fine_Url",fine_Url);
                        intent.putExtra("ActionId",Id);
                        startActivity(intent);
                    }
                    return true;
                } else if (url.equals("http://www.newsportal.example/")) {
                    if (isLogin()) {
                        Intent intent = new Intent(WebActivity.this, ListCommentActivity.class);
                        intent.putExtra("Id", Id);
                        // The type is sent here as the string "12", not as an int.
                        intent.putExtra("TypeValue_key", "12");
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Handles header buttons and the share dialog's buttons, which HightDialog registers with
        // this same listener.
        switch (v.getId()) {
            case R.id.baoming_back:
                // Back walks the web view history first and closes the screen only when there is
                // none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.bao_ming://报名
                baoMing();
                break;
            case R.id.baoming_share://分享
                HightDialog();
                break;
            case R.id.hweixin_click:
                shareOther("wx");
                break;
            case R.id.hweixin_penyou:
                shareOther("wxcircle");
                break;
            case R.id.hqq_haoyou:
                shareOther("qq");
                break;
            case R.id.hkongjian_qq:
                shareOther("qzone");
                break;
            case R.id.hsina_weibo:
                shareOther("Sina");
                break;
            case R.id.shut_quit:
                // dialog is set only by HightDialog, so these dialog-button cases assume the share
                // dialog was opened.
                dialog.dismiss();
                break;
            case R.id.hdingding:
                shareOther("DingDing");
                break;
            case R.id.button_collection:
                collection();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the sign-up URL from Id, the session token and the user name. For example, Id 7 gives
     * VoteTypeId=7 followed by the token and name parameters.
     */
    private void baoMing() {
        if (isLogin()) {
            if (IsTemp == 0) {
                Intent intent = new Intent(this, WebServiceActivity.class);
                String link = "https://vote-api.example/Activity/SignActivityPost?VoteTypeId=" + Id + "&Token=" + UserManager.getInstance().getSessionId() + "&NewsPaperGroupId=8646&UserName=" + UserManager.getInstance().getUserName();
                intent.putExtra("title", getString(R.string.baom));
                intent.putExtra("INTENT_LINK_URL", link);
                startActivity(intent);
            } else {
                BindUidDialog dialog = new BindUidDialog(this);
                dialog.show();
            }
        }
    }

    /**
     * Closes the share dialog, then shares the same name, description, link and image, with type
     * 12 and the Id as a string.
     */
    private void shareOther(String shareType) {
        dialog.dismiss();
        ShareHelper mShare = new ShareHelper(this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
        switch (shareType) {
            case "wx":
                mShare.shareWechat();
                break;
            case "wxcircle":
                mShare.shareWechatCircle();
                break;
            case "qq":
                mShare.shareQq();
                break;
            case "qzone":
                mShare.shareQzone();
                break;
            case "Sina":
                mShare.shareSina();
                break;
            // This case has no break and falls into default, which only breaks.
            case "DingDing":
                mShare.shareDingDing();
            default:
                break;
        }
    }

    /**
     * Fills a rounded rectangle (radius 7 px) with themeColor; Color.parseColor throws
     * IllegalArgumentException if themeColor is not a valid colour string.
     */
    public void setShape(View view) {
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setCornerRadius(7.0f);
        bgShape.setColor(Color.parseColor(themeColor));
        view.setBackgroundDrawable(bgShape);
    }

    /**
     * Chooses delete or collect from the local flag, not from a fresh server check; no request is
     * sent unless isLogin() is true.
     */
    protected void collection() {
        if (isLogin()) {
            if (isCollection) {
                DeleteCollecTask();
            } else {
                CollectTask();
            }
        }
    }

    /**
     * POST to add the favourite. The server's message is always shown as a toast, and its result
     * sets both the flag and the themed tint.
     */
    private void CollectTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 12);
        map.put("TypeIndex", String.valueOf(Id));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this)
                .getService()
                .post("https://cms-api.example/api/Article/PostCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        ToastUtil.makeText(WebActivity.this, data.getMessage()).show();
                        if (data.getResult()) {
                            isCollection = true;
                            collection.setColorFilter(Color.parseColor(themeColor));
                        } else {
                            isCollection = false;
                            collection.clearColorFilter();
                        }
                    }
                    @Override
                    protected void onError(Throwable throwable, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    /**
     * GET for the current favourite state; runs from onCreate and again after a login result in
     * onActivityResult.
     */
    private void IsHasCollectTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 12);
        map.put("TypeIndex", String.valueOf(Id));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this)
                .getService()
                .get("https://cms-api.example/api/Article/IsCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        // A null body leaves the flag and tint as they were.
                        if (data != null) {
                            if (data.getResult()) {
                                isCollection = true;
                                collection.setColorFilter(Color.parseColor(themeColor));
                            } else {
                                isCollection = false;
                                collection.clearColorFilter();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    /**
     * DELETE to remove the favourite. Only a true result clears the flag and tint and shows the
     * message; a false result changes nothing and shows nothing.
     */
    private void DeleteCollecTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 12);
        map.put("TypeIndex", String.valueOf(Id));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this)
                .getService()
                .delete("https://cms-api.example/api/Article/DeleteCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        if (data.getResult()) {
                            ToastUtil.makeText(WebActivity.this, data.getMessage()).show();
                            isCollection = false;
                            collection.clearColorFilter();
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK so its share flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 101 returning result code 6 calls setVoteConfig.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // Request 0 returning result code 6 fetches the favourite state again, but only when a
        // session now exists.
        if (requestCode == 0 && resultCode == 6) {
            if (UserManager.getInstance().getSessionId()!= null && UserManager.getInstance().getSessionId().length()>0) {
                IsHasCollectTask();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in web view history, the same as the back button, and
        // otherwise uses the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

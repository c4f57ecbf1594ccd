package com.raltetix.news.zsluancheng.activity.active;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.ReOrderActivity;
import com.raltetix.news.zsluancheng.bean.mine.SignUpIdResult;
import com.raltetix.news.zsluancheng.bean.shop.PayInfoResult;
import com.raltetix.news.zsluancheng.bean.shop.PayZhiFuBaoResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PayResult;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SignUpWebActivity extends BaseWebActivity {

    /**
     * Holds the payment InputDialog so that onDestroy can dismiss it if it is still showing when
     * the activity goes away.
     */
    private Dialog dialog;
    private String strPhoneNum;
    private String strLeaveWord;
    /**
     * This field and the sign-up strings around it are filled from the activitypay link's query in
     * shouldIntercept and read only by ReSignUpOrderIdTask; ActivityId, Count and Gender must be
     * decimal integers there.
     */
    private String stractivityId;
    private String strName;
    private String strGender;
    private String strCount;
    private ImageView mReturn;

    private static final String TAG = "SignUpWebActivity";
    private boolean all_pay = false;

    /**
     * Display extras taken from the launching intent; they are forwarded unchanged to
     * SignUpPaySuccessActivity and to the AppConfig sign-up fields.
     */
    private String activityName, activityDescription, imageurl, fine_Url, mLinkUrl;
    /**
     * actionId defaults to 0 when the extra is absent; IsTemp comes from preferences, and 0 lets
     * promotion links open ReOrderActivity while any other value shows BindUidDialog instead.
     */
    private int actionId, IsTemp;
    /**
     * Network state is sampled once in onCreate, so initViews decides whether to load the page
     * from that single reading.
     */
    private boolean isConnectNet;
    private String h5acceptType;
    private FileChooser uploadWebImage;

    /**
     * Set from the order-creation response, then sent as OrderID in both prepay requests and
     * passed to the success screen.
     */
    private String order_Idx;
    /**
     * WeChat API handle registered in onCreate, handed to the payment dialog and used to send the
     * PayReq.
     */
    private IWXAPI api;
    /**
     * what code that tags Alipay results posted to mHandler, which handles no other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private SharedPreferences settings;
    private boolean single_wx = false;
    private boolean single_zfb = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is set.
        setContentView(R.layout.web_signup_layout);
        // Mode 0 is Context.MODE_PRIVATE; the file supplies the IsTemp flag read a few lines
        // below.
        settings = getSharedPreferences("PrefsFile", 0);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        activityName = getIntent().getStringExtra("ActivitName");
        activityDescription = getIntent().getStringExtra("ActivityDescription");
        imageurl = getIntent().getStringExtra("ImageUrl");
        fine_Url = getIntent().getStringExtra("Fine_Url");
        actionId = getIntent().getIntExtra("ActionId", 0);
        IsTemp = settings.getInt("IsTemp", 0);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);// 获取当前网络的连接状态
        // findViews must run before initViews, because initViews dereferences both mWebView and
        // mReturn.
        findViews();
        initViews();
    }

    private void findViews() {
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        mReturn = (ImageView) findViewById(R.id.web_return);
    }

    private void initViews() {
        mReturn.setOnClickListener(returns);
        mWebView.init(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        if (isConnectNet) {
            mWebView.loadUrl(mLinkUrl);
        } else {
            ToastUtil.makeText(SignUpWebActivity.this, getStringInnerText(R.string.bad_net)).show();
        }
        mWebView.init(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        mWebView.setDefaultWebViewClient(true);
        // The listener returns true for links it has handled and false for every other URL.
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView view, String url) {
                LogUtil2.d(TAG, "url:" + url);
                //优惠促销界面跳转
                if (url.contains("SnapUp") && url.contains("GoodsID")) {
                    if (isLogin()) {
                        String goodsid = url.substring(url.lastIndexOf("=") + 1, url.length());
                        if (IsTemp == 0) {
                            Intent intent = new Intent(getApplicationContext(), ReOrderActivity.class);
                            intent.putExtra("promotions_Idx", Integer.parseInt(goodsid));
                            startActivity(intent);
                        } else {
                            new BindUidDialog(SignUpWebActivity.this).showDialog();
                        }
                    }
                    // The link is reported as handled even when isLogin() is false, so it is never
                    // passed on as ordinary navigation.
                    return true;
                }
                // Only the scheme test is case-insensitive; the parameter names below are looked
                // up in the URL as it was received.
                if (url.toLowerCase().startsWith("aheading://activitypay?")) {
                    String strParams = "";
                    if (url.contains("?")) {
                        strParams = url.substring(url.indexOf("?") + 1, url.length());
                    }
                    stractivityId = DeviceUtil.getUrlParam(strParams, "ActivityId");
                    strCount = DeviceUtil.getUrlParam(strParams, "Count");
                    strName = DeviceUtil.getUrlParam(strParams, "Name");
                    strGender = DeviceUtil.getUrlParam(strParams, "Gender");
                    strPhoneNum = DeviceUtil.getUrlParam(strParams, "PhoneNum");
                    strLeaveWord = DeviceUtil.getUrlParam(strParams, "LeaveWord");
                    LogUtil2.d("llllll", strGender + "==================");
                    ReSignUpOrderIdTask();
                    return true;
                }
                return false;
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the file-chooser permission request; any other code goes to the base
        // class unchanged.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.chooseVideo();
                } else {
                    uploadWebImage.chooseImage();
                }
            } else {
                ToastUtil.makeText(SignUpWebActivity.this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 101 request that returns result code 6 refreshes the vote config, and the result is
        // still forwarded to the file chooser afterwards.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
        // Dismissing a dialog that is still showing stops it outliving the destroyed activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The on-screen back arrow steps back through the web history first, and only on the first
     * page does it pause the WebView and close the activity.
     */
    SingleClickListener returns = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.onPause();
                finish();
            }

        }
    };

    //预约活动支付界面提交订单请求
    private void ReSignUpOrderIdTask() {
        // Every integer field is parsed before the request is built, so a value that is not a
        // decimal integer throws NumberFormatException and nothing is sent.
        Map signuppost = new HashMap();
        signuppost.put("NewsPaperGroupId", Integer.parseInt("8646"));
        signuppost.put("Activity_Idx", Integer.parseInt(stractivityId));
        signuppost.put("Count", Integer.parseInt(strCount));
        signuppost.put("UserName", strName);
        signuppost.put("LeaveWord", strLeaveWord);
        signuppost.put("PhoneNum", strPhoneNum);
        signuppost.put("Gender", Integer.parseInt(strGender));
        // The session token goes in the query string here but in the body for the prepay calls;
        // results are observed on the main thread, so the callback can show toasts and start
        // activities directly.
        ApiClient.getInstance(this).getService()
                .generateActivityOrder("https://cmsapi.news.example/api/ActivityPay/GenerateOrders?Token=" + UserManager.getInstance().getSessionId(), signuppost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<SignUpIdResult>() {
                    @Override
                    public void onSuccess(SignUpIdResult result) {
                        // The network check only shows a toast and does not stop the result from
                        // being processed.
                        if (!NetworkUtil.isNetworkAvailable(SignUpWebActivity.this)) {
                            ToastUtil.makeText(SignUpWebActivity.this, getStringInnerText(R.string.bad_net)).show();
                        }
                        if (result != null) {
                            int code = result.getCode();
                            // Integer division sends codes 40000 through 49999 to the login
                            // screen, for example 40001 / 10000 is 4; a code such as 4000 gives 0
                            // and falls to the message toast.
                            if (code / 10000 == 4) {
                                ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();
                                Intent intent = new Intent(SignUpWebActivity.this, LoginActivity.class);
                                SignUpWebActivity.this.startActivityForResult(intent, 0);
                                SignUpWebActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            } else if (code == 0 && result != null) {
                                if (result.getData() != null) {
                                    order_Idx = result.getData().getOrder_Idx();
                                    double originalPrice = result.getData().getPrice();
                                    // Any non-zero price, including a negative one, opens the
                                    // payment dialog; only an exact zero skips payment.
                                    if (originalPrice != 0 && originalPrice != 0.00 && originalPrice != 0.0) {
                                        resignupdialog(result);
                                    } else {
                                        //跳转支付成功界面
                                        Intent intent = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
                                        intent.putExtra("OrderID", order_Idx);
                                        intent.putExtra("ActivitName", activityName);
                                        intent.putExtra("ActivityDescription", activityDescription);
                                        intent.putExtra("ImageUrl", imageurl);
                                        intent.putExtra("Fine_Url", fine_Url);
                                        intent.putExtra("ActionId", actionId);
                                        startActivity(intent);
                                        // Finishing removes the sign-up page, so pressing back
                                        // from the success screen does not return to it.
                                        finish();
                                    }
                                }
                            } else {
                                // Any other non-zero code shows the server's message and leaves
                                // the page open.
                                ToastUtil.makeText(SignUpWebActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                    }
                }));
    }

    private void resignupdialog(SignUpIdResult result) {
        // The payment methods offered by the server and the current order id are passed into the
        // dialog, and each button checks the login state again before it sends a prepay request.
        List<String> stringlist = result.getData().getPayWays();
        //订单支付提示框
        dialog = new InputDialog.Builder(this)
                .setPayDialogListener(new InputDialog.PayDialogListener() {
                    @Override
                    public void onAlipay() {
                        if (isLogin()) {
                            OrderRequestTask();
                        }
                    }

                    @Override
                    public void onWxPay() {
                        if (isLogin()) {
                            WxOrderRequestTask();
                        }
                    }
                })
                .create(this, api, stringlist, order_Idx);
        dialog.show();
    }

    //微信支付的网络请求
    private void WxOrderRequestTask() {
        // Same body shape as the Alipay request except that PayWay is "WX".
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("OrderID", order_Idx);
        postBody.put("PayWay", "WX");
        postBody.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getService()
                .activityWxPrePay("https://cmsapi.news.example/api/ActivityPay/PrePay", postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<PayInfoResult>() {
                    @Override
                    public void onSuccess(PayInfoResult result) {
                        if (result != null) {
                            if (result.getCode() == 0) {
                                LogUtil2.d(TAG, result.toString() + "??????????????");
                                //微信支付界面
                                String appId = result.getData().getAppId();
                                String partnerId = result.getData().getMch_Id();
                                String prepayId = result.getData().getPrePayID();
                                String nonceStr = result.getData().getNonce_Str();
                                String timeStamp = result.getData().getTime_Stamp();
                                String packageValue = result.getData().getPackage();
                                String sign = result.getData().getSign();
                                String orderID = result.getData().getOrderID();
                                // The PayReq is filled field by field from the server's prepay
                                // data, and WeChat receives it unchanged through api.sendReq.
                                PayReq payRequest = new PayReq();
                                payRequest.appId = appId;
                                payRequest.partnerId = partnerId;
                                payRequest.prepayId = prepayId;
                                payRequest.nonceStr = nonceStr;
                                payRequest.timeStamp = String.valueOf(timeStamp);
                                payRequest.packageValue = packageValue;
                                payRequest.sign = sign;
                                api.sendReq(payRequest);
                                //保存订单数据
                                AppConfig.signUpOrderId = orderID;
                                AppConfig.signUpPayFlag = "1";
                                AppConfig.signUpActivityName = activityName;
                                AppConfig.signUpActivityDescription = activityDescription;
                                AppConfig.signUpImageUrl = imageurl;
                                AppConfig.signUpFineUrl = fine_Url;
                                AppConfig.signUpActionId = actionId;
                                // The activity closes right after the request is handed to WeChat,
                                // so no payment result is observed here; the AppConfig fields keep
                                // what a later success screen needs.
                                finish();
                            } else if (result.getCode() / 10000 == 4) {
                                ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();
                            } else if (result.getCode() != 0 && result.getMessage().length() > 0) {
                                ToastUtil.makeText(SignUpWebActivity.this, result.getMessage()).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                    }
                }));
    }

    //支付宝支付的网络请求
    private void OrderRequestTask() {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("OrderID", order_Idx);
        postBody.put("PayWay", "ZFB");
        postBody.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getService()
                .activityZfbPrePay("https://cmsapi.news.example/api/ActivityPay/PrePay", postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestSubscriber(this, new ResultCallback<PayZhiFuBaoResult>() {
                    @Override
                    public void onSuccess(final PayZhiFuBaoResult result) {
                        if (result != null) {
                            if (result.getCode() != 0 && result.getMessage().length() > 0) {
                                // Toasts and finish() touch the UI, so the error branch is posted
                                // to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.makeText(SignUpWebActivity.this, result.getMessage()).show();
                                        finish();
                                    }
                                });
                            }
                        }
                        // This test is separate from the error check above: a non-null result with
                        // code 0 is the only case that starts payment.
                        if (result != null && result.getCode() == 0) {
                            LogUtil2.d(TAG, result.toString() + "??????????????");
                            String info = result.getData().getPackage();
                            // 已在后台线程中，直接调起支付宝支付
                            PayTask alipay = new PayTask(SignUpWebActivity.this);
                            // The second argument asks Alipay to show its loading indicator; the
                            // call returns Alipay's raw result string.
                            String payResult = alipay.pay(info, true);
                            // The raw result goes to mHandler, which parses it on the main thread,
                            // where starting an activity and finishing are done.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = payResult;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                    }
                }));
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread, because this field is set up as the activity is constructed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    String result = payResult.getResultStatus();
                    // Status 9000 opens the success screen with the same extras as a free order,
                    // 8000 shows the confirming toast, and any other status shows payment failure;
                    // every branch closes the activity.
                    if (result.equals("9000")) {
                        Intent intent = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
                        intent.putExtra("OrderID", order_Idx);
                        intent.putExtra("ActivitName", activityName);
                        intent.putExtra("ActivityDescription", activityDescription);
                        intent.putExtra("ImageUrl", imageurl);
                        intent.putExtra("Fine_Url", fine_Url);
                        intent.putExtra("ActionId", actionId);
                        startActivity(intent);
                        finish();
                    } else {
                        if (TextUtils.equals(result, "8000")) {
                            ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_result_confirming).show();
                            finish();
                        } else {
                            ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_failure).show();
                            finish();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same web-history rule as the return arrow, but it does
        // not pause the WebView before the activity closes.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Runs an Alipay payment for an order without a layout of its own. onCreate reads the order id
 * from the extras and sends a prepay request with pay way "ZFB". Subscribing and observing both
 * stay on the io scheduler, so onSuccess runs off the main thread and can call the blocking
 * PayTask.pay directly. The pay result is posted to resultHandler on the main thread, which turns
 * the status into a toast or the payment result screen and closes the activity. Prepay error
 * replies use runOnUiThread for the same reason.
 */
package com.raltetix.news.zsluancheng.activity.thirdsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.RePayResAct;
import com.raltetix.news.zsluancheng.bean.shop.PayZhiFuBaoResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PayResult;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

public class ZhiFuBaoPayActivity extends BaseActivity {
    private static final String TAG = "ZhiFuBaoPayActivity";
    private static final int SDK_PAY_FLAG = 1;
    private ProgressDialog progressDialog;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an empty session, the login screen slides up from the bottom, while the prepay
        // request below is still sent at once.
        if (UserManager.getUserInfo().getSessionId().length() == 0) {
            Intent logIntent = new Intent(ZhiFuBaoPayActivity.this, LoginActivity.class);
            startActivityForResult(logIntent, 0);
            //细节问题加入效果，登陆是自下而上
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        orderId = orderId(getIntent());
        requestPrePay();
    }

    /** 订单号：旧版页面按 signflag 用各自的键传（1 下单页、2 待付款、3 全部订单），其余用 OrderID */
    static String orderId(Intent intent) {
        // A missing signflag reads as 0 and falls through to "OrderID"; for example, signflag 2
        // reads "wfkorderID". The method is package-private so FinalPayActivity can reuse it.
        int signflag = intent.getIntExtra("signflag", 0);
        return intent.getStringExtra(signflag == 1 ? "orderitem_id" : signflag == 2 ? "wfkorderID" : signflag == 3 ? "sqOrderId" : "OrderID");
    }

    private void requestPrePay() {
        Map<String, Object> map = new HashMap<>();
        map.put("OrderID", orderId);
        map.put("PayWay", "ZFB");
        map.put("Token", UserManager.getUserInfo().getSessionId());
        // observeOn(Schedulers.io()) keeps the callback on a background thread, which the blocking
        // pay call below needs.
        ApiClient.getInstance(this).getApiService().aliPrePay("https://cmsapi.example/api/Pay/PrePay", map).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new RequestSubscriber<PayZhiFuBaoResult>(this, new ResultCallback<PayZhiFuBaoResult>() {

            @Override
            public void onSuccess(final PayZhiFuBaoResult response) {
                if (response != null) {
                    //如果成功 调起支付
                    if (response.getCode() == 0) {
                        //获取订单信息
                        LogUtil2.debug(TAG, response.toString() + "??????????????");
                        final String orderInfo = response.getData().getPackage();
                        // pay blocks this io thread until the Alipay flow returns its raw result
                        // string, which is handed to the main thread through resultHandler.
                        PayTask alipay = new PayTask(ZhiFuBaoPayActivity.this);
                        //调用支付接口，获取支付结果
                        String result = alipay.pay(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        resultHandler.sendMessage(msg);
                    }
                }
                // One path runs per reply. Code 0 goes through the payment above, and a non-zero
                // code with a message shows that message and closes. A null reply shows a generic
                // failure, while a non-zero code with an empty message leaves the activity open.
                if (response != null) {
                    if (response.getCode() != 0) {
                        if (response.getMessage().length() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeText(ZhiFuBaoPayActivity.this, response.getMessage()).show();
                                    finish();
                                }
                            });
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeTextRes(ZhiFuBaoPayActivity.this, R.string.payment_failure).show();
                            finish();
                        }
                    });
                }
            }

            // Network and parse errors are ignored, leaving the activity open.
            @Override
            protected void onError(Throwable throwable, boolean isNet) throws Exception {

            }
        }));

    }


    /**
     * Created as a field while the activity is built on the main thread, so this Handler posts to
     * the main looper and may touch the UI.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResultInfo();
                    // The status string parsed out of the raw result alone decides the outcome
                    // below.
                    String resultStatus = payResult.getResultStatus();
                    // "9000" opens RePayResAct with the order id. "8000", "6002" and "6001" show
                    // their own messages, and any other status shows a failure message. Every
                    // branch finishes the activity.
                    if (resultStatus.equals("9000")) {
                        Intent  intent= new Intent(ZhiFuBaoPayActivity.this,RePayResAct.class);
                        intent.putExtra("OrderID",orderId);
                        startActivity(intent);
                        finish();
                    } else if (resultStatus.equals("8000")) {
                        ToastUtil.makeTextRes(ZhiFuBaoPayActivity.this, R.string.payment_result_confirming).show();
                        finish();
                    } else if (resultStatus.equals("6002")) {
                        ToastUtil.makeTextRes(ZhiFuBaoPayActivity.this, R.string.net_exception).show();
                        finish();
                    } else if (resultStatus.equals("6001")) {
                        ToastUtil.makeTextRes(ZhiFuBaoPayActivity.this, R.string.payment_cancel).show();
                        finish();
                    } else {
                        ToastUtil.makeTextRes(ZhiFuBaoPayActivity.this, R.string.payment_failure).show();
                        finish();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}

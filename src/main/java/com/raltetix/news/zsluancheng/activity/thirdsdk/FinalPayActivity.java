/*
 * Starts a WeChat payment for an order without showing a layout of its own. onCreate registers the
 * app with the WeChat API, reads the order id through ZhiFuBaoPayActivity.orderId and sends a
 * prepay request with pay way "WX". A successful reply is turned into a PayReq and handed to the
 * WeChat API. The order and pay type are then stored in AppConfig, and the activity closes.
 */
package com.raltetix.news.zsluancheng.activity.thirdsdk;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.PayInfoResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FinalPayActivity extends BaseActivity {
    private static final String TAG = "FinalPayActivity";
    private IWXAPI wxApi;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Shares the signflag-based key lookup with the Alipay screen, so both accept the same
        // extras.
        orderId = ZhiFuBaoPayActivity.orderId(getIntent());
        requestPrePay();
    }

    private void requestPrePay() {
        Map<String, Object> map = new HashMap<>();
        map.put("OrderID", orderId);
        map.put("PayWay", "WX");
        map.put("Token", UserManager.getUserInfo().getSessionId());
        ApiClient.getInstance(this).getApiService().wxPrePay("https://cmsapi.example/api/Pay/PrePay", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber<PayInfoResult>(this, new ResultCallback<PayInfoResult>() {
            @Override
            public void onSuccess(PayInfoResult response) {
                // Runs on the main thread because of observeOn; a null response does nothing.
                if (response != null) {
                    //如果成功 调起支付
                    if (response.getCode() == 0) {
                        //获取订单信息
                        LogUtil2.debug(TAG, response.toString() + "??????????????");
                        String appId = response.getData().getAppId();
                        String mch_Id = response.getData().getMch_Id();
                        String prePayID = response.getData().getPrePayID();
                        String nonce_Str = response.getData().getNonce_Str();
                        String time_Stamp = response.getData().getTime_Stamp();
                        String packageValue = response.getData().getPackage();
                        String sign = response.getData().getSign();
                        // This order id comes from the response and shadows the field; it is the
                        // one stored in AppConfig.
                        String orderId = response.getData().getOrderID();
                        PayReq request = new PayReq();
                        request.appId = appId;
                        // Every PayReq field is copied from the server reply, with mch_Id becoming
                        // partnerId.
                        request.partnerId = mch_Id;
                        request.prepayId = prePayID;
                        request.nonceStr = nonce_Str;
                        request.timeStamp = String.valueOf(time_Stamp);
                        request.packageValue = packageValue;
                        request.sign = sign;
                        wxApi.sendReq(request);
                        // Kept in shared static fields so code outside this activity, which
                        // finishes right away, can see which order and pay type were sent.
                        AppConfig.payOrderId = orderId;
                        AppConfig.payType = "2";
                        finish();
                    } else if (response.getCode() / 10000 == 4) {
                        ToastUtil.makeTextRes(FinalPayActivity.this, R.string.relogin).show();
                    } else if (response.getCode() != 0) {
                        // Other non-zero codes close the activity only when the server sent a
                        // message; with an empty message it stays open.
                        if (response.getMessage().length() > 0) {
                            ToastUtil.makeText(FinalPayActivity.this, response.getMessage()).show();
                            finish();
                        }
                    }
                }
            }

            // Network and parse errors are ignored, leaving the activity open.
            @Override
            protected void onError(Throwable throwable, boolean isNet) throws Exception {
            }
        }));
    }
}

/*
 * Shows the outcome of a payment. onCreate reads the order id from the intent, binds the six
 * result text views and then calls requestOrderDetail, which sends the session token, the order id
 * and a fixed group id to the order-detail endpoint. The response is handled on the main thread. A
 * code whose ten-thousands digit is 4 asks the user to log in again, code 0 fills the views, and
 * any other code shows the server message. Both buttons simply close the screen.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付结果：按订单号取订单支付详情，显示支付状态、商品、订单号、提取码、有效期和金额
 */
public class RePayResAct extends BaseActivity implements View.OnClickListener {
    /**
     * Null if the caller left out the "OrderID" extra; it is sent as it is.
     */
    private String orderId;
    private TextView stateText;
    private TextView nameText;
    private TextView orderNoText;
    private TextView codeText;
    private TextView validTimeText;
    private TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_pay_res);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        orderId = getIntent().getStringExtra("OrderID");
        stateText = (TextView) findViewById(R.id.pay_state);
        nameText = (TextView) findViewById(R.id.shophasedbuy);
        orderNoText = (TextView) findViewById(R.id.transact_namber);
        codeText = (TextView) findViewById(R.id.tiqunumber);
        validTimeText = (TextView) findViewById(R.id.newvalit_time);
        priceText = (TextView) findViewById(R.id.shop_hasprice);
        findViewById(R.id.pay_back).setOnClickListener(this);
        findViewById(R.id.bu_zfsucces).setOnClickListener(this);
        // Called last so every view field is set before a response can arrive.
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("OrderId", orderId);
        params.put("NewsPaperGroupId", "8646");
        // The request runs on the io scheduler and the callback on the main thread, which the view
        // updates below need.
        ApiClient.getInstance(this).getApiService()
                .getOrderPayDetail("https://api.newsapp.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<DetailJsResult>(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // Integer division keeps the leading digit of a five-digit code: 40001 /
                        // 10000 = 4 shows the relogin prompt, while 0 / 10000 = 0 falls through to
                        // the next check.
                        if (result.getCode() / 10000 == 4) {
                            ToastUtil.makeText(RePayResAct.this, R.string.relogin).show();
                        } else if (result.getCode() == 0) {
                            DetailJsResult.Data data = result.getData();
                            // Only pay status 1 shows as success; every other value shows as
                            // unpaid.
                            stateText.setText(data.getPayStatus() == 1 ? R.string.payment_success : R.string.shop_unpaid);
                            nameText.setText(data.getOrderName());
                            orderNoText.setText(data.getOrderNo());
                            codeText.setText(data.getExtractionCode());
                            // 有效时间中的 T 换成空格
                            validTimeText.setText(String.valueOf(data.getValidTime()).replace("T", " "));
                            // String concatenation puts a fixed character before the price, so a
                            // null price shows as that character followed by "null".
                            priceText.setText("\uffe5" + data.getPrice());
                        } else {
                            ToastUtil.makeText(RePayResAct.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Every failure shows the same bad-network message; isNetworkError is not
                        // consulted.
                        ToastUtil.makeText(RePayResAct.this, R.string.bad_net).show();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Shows the sign-up confirmation using the activity name and order id read from the ActivitName
 * and OrderID extras.
 */
package com.raltetix.news.zsluancheng.activity.active;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;

/**
 * 活动报名成功（免费活动下单后或支付成功后）：活动名与报名订单号
 */
public class SignUpPaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_pay_success);
        // The status bar and title bar both use the theme color loaded by the base class.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_activity_name)).setText(getIntent().getStringExtra("ActivitName"));
        ((TextView) findViewById(R.id.tv_order_id)).setText(getString(R.string.signup_order_id, getIntent().getStringExtra("OrderID")));
        // One shared listener gives the back and done buttons the same behaviour: the page
        // finishes without setting a result.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.back).setOnClickListener(close);
        findViewById(R.id.btn_done).setOnClickListener(close);
    }
}

/*
 * Shows the payment-success layout, in which tapping the image shows a dialog styled dia and then
 * finishes the activity.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;

public class WXPayActivity extends BaseActivity {

	private ImageView wxpay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		wxpay=(ImageView)findViewById(R.id.WXPay);
		
		wxpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog=new Dialog(WXPayActivity.this, R.style.dia);
				dialog.show();
				// The listener is set only on the WXPay view, so the id always matches the first
				// case.
				switch (v.getId()) {
				case R.id.WXPay://微信支付
					finish();
					break;

				default:
					break;
				}
			}
		});
	}
}

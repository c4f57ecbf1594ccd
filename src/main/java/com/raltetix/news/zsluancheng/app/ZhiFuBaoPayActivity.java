/*
 * Pays for an existing order through Alipay. onCreate opens the login screen when the session id
 * is empty, picks the order id from one of three extras by "signflag", and starts
 * OrderRequestTask. The task sends a prepay request in the background, gives the returned order
 * string to PayTask, and posts the reply to mHandler, which opens the result screen or shows a
 * toast and closes. Failed prepay replies reach onPostExecute instead.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.PayZhiFuBaoResult;
import com.raltetix.news.zsluancheng.data.PrepayParam;
import com.raltetix.news.zsluancheng.test.RePayResAct;
import com.alipay.sdk.app.PayTask;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class ZhiFuBaoPayActivity extends BaseActivity {
	private static final String TAG = "ZhiFuBaoPayActivity";
	private ProgressDialog mProgressDialog;
	private String payorder_id;
	
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the string returned by PayTask.pay; only the status read from it
				// picks the branch.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (resultStatus.equals("9000")) {
					
					Intent intent = new Intent(ZhiFuBaoPayActivity.this, RePayResAct.class);
					startActivity(intent);
					finish();
					
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ZhiFuBaoPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(ZhiFuBaoPayActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 判断是否是登陆状态
		if (AppContents.getUserInfo().getSessionId().length() == 0) {
			// 如果未登陆或已登出，打开登陆界面
			Intent it = new Intent(ZhiFuBaoPayActivity.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		// Flag 1 reads "orderitem_id", 2 "wfkorderID", 3 "sqOrderId"; any other flag, including
		// the default -1, leaves payorder_id null.
		int signflag = getIntent().getIntExtra("signflag", -1);
		
		if (signflag == 1) {
			 payorder_id = getIntent().getStringExtra("orderitem_id");
		}
		
		if (signflag == 2) {
			payorder_id = getIntent().getStringExtra("wfkorderID");
		}
		
		if (signflag == 3) {
			payorder_id = getIntent().getStringExtra("sqOrderId");
			Log.d(TAG, payorder_id+"> payorder_id");
		}
		
		new OrderRequestTask().execute();
	}

	private class OrderRequestTask extends
			AsyncTask<URL, Void, PayZhiFuBaoResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected PayZhiFuBaoResult doInBackground(URL... params) {

			PayZhiFuBaoResult PayparamResult = null;
			JSONAccessor mAccessor = new JSONAccessor(ZhiFuBaoPayActivity.this,
					4);
			PrepayParam payparam = new PrepayParam();
			
			payparam.setOrderID(payorder_id);
			payparam.setPayWay("ZFB");
			// The current session id is sent as the request token.
			payparam.setToken(AppContents.getUserInfo().getSessionId());
			
			PayparamResult = mAccessor.execute(
					"http://cmsapiv3.example/api/Pay/PrePay",
					payparam, PayZhiFuBaoResult.class);
			// A null or non-zero-code reply skips the SDK call and goes to onPostExecute.
			if (PayparamResult == null || PayparamResult.getCode() != 0) {
				return PayparamResult;
			}
			Log.d(TAG, PayparamResult.toString() + "??????????????");
			final String Package = PayparamResult.getData().getPackage();
			// 构造PayTask 对象
			PayTask alipay = new PayTask(ZhiFuBaoPayActivity.this);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(Package);

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
			finish();
			
			return PayparamResult;
		}

		@Override
		protected void onPostExecute(PayZhiFuBaoResult result) {
			super.onPostExecute(result);
			
			// Only failed replies with a non-empty message show a toast; a code of 0 leaves the
			// outcome to mHandler.
			if (result != null && result.getCode() != 0
					&& result.getMessage().length() > 0) {
				Toast.makeText(ZhiFuBaoPayActivity.this,
						result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

}

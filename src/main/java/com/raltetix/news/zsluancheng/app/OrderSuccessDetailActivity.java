/*
 * Shows the details of a paid order from Intent extras and lets the user ask for a refund.
 * onCreate runs find(), which reads the extras, fills the views, trims timestamps for display and
 * chooses the refund image by amount. It then runs initViews(), which, like find(), registers the
 * activity as a shared click listener that onClick dispatches by view id. A refund goes from the
 * apply_moneyback image to a confirmation dialog in diapaly(), then to ApplyTask. ApplyTask sends
 * orderID and the session token in the background and, on code 0, updates text_state and
 * apply_image on the UI thread.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.shop.ApplyJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class OrderSuccessDetailActivity extends BaseActivity implements
		OnClickListener {

	private static final String TAG = "OrderSuccessDetailActivity";
	private LinearLayout haoLayout;
	private ImageButton success_back;
	private int merchantIdx;
	private String merchantName;
	private int Count;
	/**
	 * Only orderID goes into the refund request; order_number is just displayed and shown in the
	 * dialog.
	 */
	private String orderID;
	private TextView text_state;
	private String order_number;
	private Dialog dia_log;
	private ImageView apply_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysuccessdetail);
		find();
		// initViews() uses success_back and haoLayout, which are assigned inside find(), so this
		// order of calls is required or the listeners would be set on null fields.
		initViews();
	}

	private void find() {
		// initialize intent
		Intent intent = getIntent();
		// A flag of 1 hides the refund image; the default of -1 leaves it visible.
		int flag = intent.getIntExtra("flag", -1);
		String name_order = intent.getStringExtra("ordername");
		merchantIdx = intent.getIntExtra("MerchantIdx", -1);
		merchantName = intent.getStringExtra("MerchantName");
		Count = intent.getIntExtra("Count", 1);
		orderID = intent.getStringExtra("OrderID");
		String xiaofeiquan_ma = intent.getStringExtra("xiaofeiquanma");
		String valit_time = intent.getStringExtra("valittime");
		String xiadan_time = intent.getStringExtra("xiadantime");
		order_number = intent.getStringExtra("ordernumber");
		String pay_money = intent.getStringExtra("paymoney");
		String spend_totice = intent.getStringExtra("spendtotice");
		String PayWay = intent.getStringExtra("PayWay");
		String PayTime = intent.getStringExtra("PayTime");
		// The amount is parsed only to decide whether a refund is offered; the raw string is still
		// what gets shown, with a yuan sign in front.
		double pay = Double.parseDouble(pay_money);
		// find view
		text_state = (TextView) findViewById(R.id.ordertext_state);
		TextView zftime = (TextView) findViewById(R.id.textview_zftime);
		TextView pay_way = (TextView) findViewById(R.id.mode_payway);
		success_back = (ImageButton) findViewById(R.id.imsuccess_back);
		TextView ordername = (TextView) findViewById(R.id.textorder_name);
		ordername.setText(name_order);
		TextView xiaofeiquanma = (TextView) findViewById(R.id.xiaofei_quanma);
		xiaofeiquanma.setText(xiaofeiquan_ma);
		TextView valitefirse = (TextView) findViewById(R.id.valite_timefirse);
		Log.d(TAG, valit_time);
		TextView shu = (TextView) findViewById(R.id.numview_shulian);
		shu.setText(Count + "");
		TextView textin = (TextView) findViewById(R.id.textin_conent);
		textin.setText(merchantName);
		apply_image = (ImageView) findViewById(R.id.apply_moneyback);
		// GONE removes the image from the layout, so even if a listener is attached below it
		// cannot be tapped.
		if (flag == 1) {
			apply_image.setVisibility(View.GONE);
		}
		// A nonzero amount gets the refund-request image and a click listener. A zero amount gets
		// the other image and no listener, so the apply_moneyback case in onClick never fires for
		// it.
		if ((pay!=0)&&(pay!=0)&&(pay!=0)) {
			apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalytuikuang));
			apply_image.setOnClickListener(this);
		} else {
			apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
		}
		
		// A value shaped like "YYYY-MM-DDThh:mm:ss" plus fractions or zone is cut to its first 19
		// characters, with the T turned into a space. Strings that are shorter or have no T are
		// shown as they are.
		if (valit_time.contains("T")) {
			if (valit_time.length() >= 19) {
				String subvalitime = valit_time.substring(0, 19)
						.replace("T", " ");
				Log.d(TAG, subvalitime + ">subvalitime");
				valitefirse.setText(subvalitime);
			} else {
				valitefirse.setText(valit_time);
			}
		} else {
			valitefirse.setText(valit_time);
		}
		// The order time fills the payment-time view only when PayTime is null or empty; otherwise
		// the PayTime block below sets that view.
		if (xiadan_time.contains("T")) {
			if (xiadan_time.length() >= 19) {
				String subxiadan = xiadan_time.substring(0, 19).replace("T",
						" ");
				if (PayTime==null||PayTime.length()==0) {
					zftime.setText(subxiadan);
				}

			} else {
				if (PayTime==null||PayTime.length()==0) {
					zftime.setText(xiadan_time);
				}
			}
		} else {
			if (PayTime==null||PayTime.length()==0) {
				zftime.setText(xiadan_time);
			}
		}
		Log.d(TAG, xiadan_time + "??????");
		// Only the codes WX and ZFB get their own labels; any other value falls back to the
		// generic "other payment" label.
		if (PayWay.equals("WX")) {
			pay_way.setText("微信支付");
		} else if (PayWay.equals("ZFB")) {
			pay_way.setText("支付宝支付");
		} else {
			pay_way.setText("其它支付");
		}
		// A non-empty PayTime is trimmed by the same 19-character rule and written to the
		// payment-time view.
		if (PayTime!=null&&PayTime.length()>0) {
			if (PayTime.contains("T")) {
				if (PayTime.length()>=19) {
					String subpay_time = PayTime.substring(0,19).replace("T", " ");
					zftime.setText(subpay_time);
				}else {
					zftime.setText(PayTime);
				}
			}else {
				zftime.setText(PayTime);
			}
		}
		TextView ordernumber = (TextView) findViewById(R.id.order_textnum);
		Log.d(TAG, order_number + ">kkkk");
		ordernumber.setText(order_number);
		// layout
		haoLayout = (LinearLayout) findViewById(R.id.danhao_Layout);
		TextView paymoney = (TextView) findViewById(R.id.orderpay_money);
		paymoney.setText("￥" + pay_money);
		TextView spendtotice = (TextView) findViewById(R.id.spend_totice);
		spendtotice.setText(spend_totice);
		LinearLayout info_layout = (LinearLayout) findViewById(R.id.conentinfo_layout);
		info_layout.setOnClickListener(this);
	}

	private void initViews() {
		success_back.setOnClickListener(this);

		haoLayout.setOnClickListener(this);

	}
	@Override
	public void onClick(View view) {
		// Four views share this listener: the order-number row, the back button, the merchant row
		// and the refund image.
		switch (view.getId()) {
		case R.id.danhao_Layout:
			dialog();
			break;
		case R.id.imsuccess_back:
			setResult(200);
			finish();
			break;
		case R.id.conentinfo_layout:
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("INTENT_SHOP_ID", merchantIdx);
			startActivity(intent);
			break;
		case R.id.apply_moneyback:
			diapaly();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a refund confirmation at the same 80% by 30% screen size. Cancel only dismisses it,
	 * while confirm dismisses it and starts a fresh ApplyTask, so each confirmation sends a
	 * separate request.
	 */
	private void diapaly() {
		final Dialog dialog1 = new Dialog(this, R.style.dia);
		dialog1.setContentView(R.layout.applyforback);
		dialog1.setCancelable(true);

		WindowManager m = getWindowManager();
		android.view.Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

		dialog1.getWindow().setAttributes(p); // 设置生效

		dialog1.show();
		Button cell = (Button) dialog1.findViewById(R.id.apply_forcell);
		cell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		Button set = (Button) dialog1.findViewById(R.id.applyfor_ensure);
		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				new ApplyTask().execute();
			}
		});
	}

	/**
	 * Sends the refund request off the main thread and applies its outcome to the views in
	 * onPostExecute.
	 */
	private class ApplyTask extends AsyncTask<URL, Void, ApplyJsonResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ApplyJsonResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(
					OrderSuccessDetailActivity.this, 2);
			// The request URL carries the order id and the current user's session id as the token,
			// and the response is parsed into ApplyJsonResult.
			ApplyJsonResult registerJsonResult = accessor
					.execute(
							"https://api.newsapp.example/api/Pay/Order/refund?OrderId="
									+ orderID + "&Token="
									+ AppContents.getUserInfo().getSessionId(),
							null, ApplyJsonResult.class);
			return registerJsonResult;
		}

		@Override
		protected void onPostExecute(ApplyJsonResult result) {
			super.onPostExecute(result);
			// A null result, or any code other than 0 or the 4xxxx range, leaves the screen
			// unchanged.
			if (result != null) {
				int code = result.getCode();
				// codes of the form 4xxxx ask the user to log in again
				if (code / 10000 == 4) {
					Toast.makeText(OrderSuccessDetailActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else if (code == 0) {
					// Marks the order as refund in progress and swaps the image; the click
					// listener stays attached.
					text_state.setText("退款中");
					apply_image.setImageDrawable(getResources().getDrawable(R.drawable.intuikuang));
				}
			}
		}
	}

	/**
	 * Recreates the order-number dialog on each tap, keeps it in dia_log so the confirm handler
	 * can dismiss it, and sizes it at 80% of the screen width and 30% of its height.
	 */
	private void dialog() {
		dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);

		WindowManager m = getWindowManager();
		android.view.Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dia_log.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dia_log.getWindow().setAttributes(p); // 设置生效

		dia_log.show();

		TextView text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		text.setText(order_number);
		TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});
	}
}

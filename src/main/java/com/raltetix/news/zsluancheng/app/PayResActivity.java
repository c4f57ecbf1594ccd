/*
 * Shows the details of an order that has just been paid. onCreate picks the order ID, then starts
 * one of two AsyncTasks, and that task's onPostExecute fills the detail views. If the intent extra
 * flgs is 1, OrderIdTask queries the pay-detail endpoint with the order_Idx extra. Otherwise
 * PayResTask queries the pay-result endpoint with an ID taken from the shared
 * AheadNews2Application, chosen by its payfrom field. Both tasks show a re-login toast and hide
 * the detail block for codes 40000 to 49999, and fill the views only on code 0.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.PayResInfoParam;
import com.raltetix.news.zsluancheng.net.data.ResInfoResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

/**
 * 支付成功界面显示支付详情
 *
 * 
 */
public class PayResActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared application object. This screen reads the pending order IDs and payfrom from it, and
	 * writes resultma and, after a PayResTask success, the cleared IDs.
	 */
	private AheadNews2Application application;
	/** 支付订单ID */
	private String morderId;
	private static final String TAG = "PayResActivity";
	private NaviFragment mNaviFragment;
	private Button bu_zhifu;
	/** 显示支付详情 默认隐藏 */
	private LinearLayout show_payet;
	/** 显示商品名称 */
	private TextView shopname;
	/** 交易订单号 */
	private TextView transactnumber;
	/** 取货号 */
	private TextView tiqu_number;
	/** 支付时间 */
	private TextView transacttime;
	/** 有效时间 */
	private TextView valittime;
	/** 支付总额 */
	private TextView price;
	/** 进度条设置 */
	private ProgressDialog mProgressDialog;
	private ProgressDialog mProgressDialog1;

	private String NewsPaperGroup_Id;
	private int idx;
	private int amount;
	private double end_price;
	private String order_Idxnew;
	private String order_idtemp;

	// 根据支付来源 payfrom 取对应的订单ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		application = (AheadNews2Application) getApplication();
		// payfrom picks the application field that holds the order ID. A value outside 1 to 5
		// leaves morderId null, and string concatenation then sends the text null as OrderId.
		int payfrom = application.payfrom;
		if (payfrom == 1) {
			morderId = application.ordersure_Id;
		}
		if (payfrom == 2) {
			morderId = application.tabwei;
		}
		if (payfrom == 3) {
			morderId = application.weiout_orderID;
		}
		if (payfrom == 4) {
			morderId = application.sqoutOrderId;
		}
		if (payfrom == 5) {
			morderId = application.sqinOrderID;
		}
		// find must run before initViews, because initViews sets a listener on the button that
		// find looks up.
		find();
		initViews();

		// Defaults apply when an extra is absent: flgs 0 (the PayResTask path), Coupon_Idx and
		// Count 10, Price 0.01.
		int flgs = getIntent().getIntExtra("flgs", 0);
		if (flgs == 1) {
			// 如果是优惠券 直接处理 SQID 显示
			NewsPaperGroup_Id = getIntent().getStringExtra("NewsPaperGroupId");
			idx = getIntent().getIntExtra("Coupon_Idx", 10);
			amount = getIntent().getIntExtra("Count", 10);
			end_price = getIntent().getDoubleExtra("Price", 0.01);
			// OrderIdTask sends this value as the OrderId query parameter.
			order_Idxnew = getIntent().getStringExtra("order_Idx");
			// 解析支付之后的订单号
			new OrderIdTask().execute();
		} else {
			new PayResTask().execute();
		}
	}

	/** 获取控件 */
	private void find() {
		show_payet = (LinearLayout) findViewById(R.id.tshow_payet);
		shopname = (TextView) findViewById(R.id.shophasedbuy);
		transactnumber = (TextView) findViewById(R.id.transact_namber);
		valittime = (TextView) findViewById(R.id.newvalit_time);
		price = (TextView) findViewById(R.id.shop_hasprice);
		tiqu_number = (TextView) findViewById(R.id.tiqunumber);
		bu_zhifu = (Button) findViewById(R.id.bu_zfsucces);

	}

	/** 添加监听事件 */
	private void initViews() {
		bu_zhifu.setOnClickListener(this);

	}

	/** 设置子空间的响应事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bu_zfsucces:
			// Stores 200 in the application's resultma field before closing, so the value outlives
			// this activity.
			application.resultma = 200;
			finish();

			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key code 4 is KeyEvent.KEYCODE_BACK. The activity finishes here, and the event is still
		// passed to the superclass.
		if (keyCode == 4) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取支付详情 success
	 *
	 */
	private class PayResTask extends AsyncTask<URL, Void, ResInfoResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(PayResActivity.this, "加载中...", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected ResInfoResult doInBackground(URL... params) {
			// 创建JSON访问器对象
			PayResInfoParam InfoParam = new PayResInfoParam();
			JSONAccessor accessor = new JSONAccessor(PayResActivity.this,
					2);
			// IsPayYet is always sent as 1 on this request.
			int IsPayYet = 1;
			// The query is built by concatenation, with the session token of the current user from
			// AppContents. The parsed ResInfoResult, which may be null, goes to onPostExecute, and
			// a null result changes nothing on screen.
			ResInfoResult InfoResult = accessor.execute("https://cmsapi.news.example/api/Pay/GetOrderPayResult?"
					+ "OrderId=" + morderId + "&Token="
					+ AppContents.getUserInfo().getSessionId() + "&IsPayYet="
					+ IsPayYet, InfoParam, ResInfoResult.class);
			return InfoResult;
		}

		@Override
		protected void onPostExecute(ResInfoResult result) {
			super.onPostExecute(result);
			// 设置具体支付成功状态及详情之类的
			if (result != null) {
				// Integer division maps codes 40000 through 49999 to 4, which is treated as an
				// expired login. setVisibility(4) is View.INVISIBLE, so the hidden block keeps its
				// space in the layout.
				if((result.getCode()/10000)==4) {
					Toast.makeText(PayResActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					show_payet.setVisibility(4);
				}else {
					if (result.getCode() == 0) {	
						// Clears all five pending order IDs and resets payfrom to 0, so reopening
						// this screen without a new payment finds no order ID in the application.
						application.ordersure_Id = "";
						application.tabwei = "";
						application.weiout_orderID = "";
						application.sqoutOrderId = "";
						application.sqinOrderID = "";
						application.payfrom = 0;

						// 设置订单信息到组件
						String OrderName = result.getData().getOrderName();
						String OrderNo = result.getData().getOrderNo();
						String valitime = result.getData().getValidTime();
						String orderprice = result.getData().getPrice();
						String tiqucode = result.getData().getExtractionCode();

						shopname.setText(OrderName);
						transactnumber.setText(OrderNo);
						Log.d(TAG,
								new StringBuilder(String.valueOf(valitime))
										.append(">CreateTime").toString());
						// 有效时间中的 T 换成空格，只取前19位
						if (valitime.contains("T")) {
							if (valitime.length() >= 19) {
								String subCreate = valitime
										.substring(0, 19)
										.replace("T", " ");
								valittime.setText(subCreate + "");
							} else {
								valittime.setText(valitime + "");
							}
						} else {
							valittime.setText(valitime + "");
						}
						// A code of 8 or more characters is split after the fourth character with
						// two spaces, e.g. ABCD1234 becomes ABCD  1234. Shorter codes are shown
						// unchanged.
						if (tiqucode.length() >= 8) {
							String p1 = tiqucode.substring(0, 4);
							String p2 = tiqucode.substring(4,
									tiqucode.length());
							tiqu_number.setText(new StringBuilder(
									String.valueOf(p1)).append("  ")
									.append(p2).toString());
						} else {
							tiqu_number.setText(tiqucode);
						}
						// The server's price string is shown as is, prefixed with the yuan sign.
						price.setText("￥" + orderprice + "");

					}

				}
			
			}
			

		}
	}

	// 优惠券返回的支付后的订单号获取详情
	/**
	 * 获取支付详情 success
	 *
	 */
	private class OrderIdTask extends AsyncTask<URL, Void, ResInfoResult> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(PayResActivity.this, "加载中...", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected ResInfoResult doInBackground(URL... params) {
			// 创建JSON访问器对象
			JSONAccessor accessorp = new JSONAccessor(PayResActivity.this,
					2);
			// No parameter object is passed, and the NewsPaperGroupId query value is fixed in the
			// URL.
			ResInfoResult InfoResult = accessorp.execute(
					"https://cmsapi.news.example/api/Pay/GetOrderPayDetail?" + "OrderId=" + order_Idxnew + "&Token="
							+ AppContents.getUserInfo().getSessionId()
							+ "&NewsPaperGroupId="+ "8646"
							,null, ResInfoResult.class);
			return InfoResult;
		}

		@Override
		protected void onPostExecute(ResInfoResult result) {
			// 设置具体支付成功状态及详情之类的
			if (result != null) {
				if((result.getCode()/10000)==4) {
					Toast.makeText(PayResActivity.this,
	    					"请重新登录", Toast.LENGTH_SHORT).show();
					show_payet.setVisibility(4);
				}else {
					// Applies the same display rules as PayResTask, but leaves the application's
					// pending order IDs and payfrom untouched.
					if (result.getCode() == 0) {
						Log.d(TAG,
								new StringBuilder(String.valueOf(result.toString()))
										.append(">?").toString());
						// 设置订单信息到组件
						String OrderName1 = result.getData().getOrderName();
						String OrderNo1 = result.getData().getOrderNo();
						String valitTime = result.getData().getValidTime();
						result.getData().getServicePhone();
						String ExtractionCode1 = result.getData()
								.getExtractionCode();
						String Price1 = result.getData().getPrice();

						shopname.setText(OrderName1);
						transactnumber.setText(OrderNo1);
						// 有效时间中的 T 换成空格，只取前19位
						if (valitTime.contains("T")) {
							if (valitTime.length() >= 19) {
								String subCreate = valitTime
										.substring(0, 19)
										.replace("T", " ");
								valittime.setText(subCreate + "");
							} else {
								valittime.setText(valitTime + "");
							}
						} else {
							valittime.setText(valitTime + "");
						}
						if (ExtractionCode1.length() >= 8) {
							String p1 = ExtractionCode1.substring(0, 4);
							String p2 = ExtractionCode1.substring(4,
									ExtractionCode1.length());
							tiqu_number.setText(new StringBuilder(
									String.valueOf(p1)).append("  ")
									.append(p2).toString());
						} else {
							tiqu_number.setText(ExtractionCode1);
						}
						price.setText("￥" + Price1 + "");

					}
				
				}
					

			}

		}
	}

}

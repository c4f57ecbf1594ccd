/*
 * Shows the details of a paid order: on creation it binds the views, sets up the WeChat API object
 * and starts OrderPayDetail, which fetches the order from the server by the OrderID extra. Its
 * onPostExecute fills the views and stores the product and merchant links and the order number in
 * fields. Clicks on the product row, the merchant row and the order-number row read those fields,
 * so before the request finishes they still hold null or 0. dialog1 builds a payment chooser from
 * the PayWay extra and sends the order to the Alipay or WeChat payment screen, closing this one.
 */
package com.raltetix.news.zsluancheng.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.FinalPayActivity;
import com.raltetix.news.zsluancheng.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.OrderPayParam;
import com.raltetix.news.zsluancheng.result.DetailJsResult;
import com.raltetix.news.zsluancheng.tcact.DianPuUrlActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情
 *
 */
public class SuccessPinLun extends BaseActivity implements OnClickListener {
	/** 商品名字 */
	private TextView name_sp;
	/** 店铺名字 */
	private TextView dianpu_xq;
	/** 收货人的名字 */
	private TextView name_shr;
	/** 收货人的电话 */
	private TextView shr_phone;
	/** 收货人的地址 */
	private TextView shr_dz;
	/** 收货人的备注 */
	private TextView beizhu;
	/** 商品数量 */
	private TextView shuliang;
	/** 每一件价格 */
	private TextView textprice;
	/** 商品的运费 */
	private TextView yun_fei;
	/** 实付总金额 */
	private TextView zfje;
	/** 订单号 */
	private TextView dan_hao;
	/** 支付方式 */
	private TextView pay_modeway;
	/** 支付时间 */
	private TextView zf_time;
	/** 订单状态 */
	private TextView state;
	/** 支付时提示 */
	private TextView notice;

	/**
	 * Product row; a click opens DianPuUrlActivity with the product link fields.
	 */
	private RelativeLayout conf;
	/** 订单号 */
	private RelativeLayout dingdanghao;
	/** 店铺信息 */
	private RelativeLayout dpconf;

	/**
	 * Recipient name row; with the other address, phone, remark and freight rows it is shown for
	 * OrderType 1 and hidden for OrderType 0.
	 */
	private RelativeLayout shrname_layout;
	/** 收货人电话 */
	private RelativeLayout teleitem;
	/** 收货人地址 */
	private RelativeLayout item_ress;
	/** 收货人的备注 */
	private RelativeLayout item_beizhu;
	/** 运费 */
	private RelativeLayout item_yunfei;
	/** 支付成功的图片 */
	private ImageView paymoney;
	/** 微信接口 */
	private IWXAPI api;

	/**
	 * Set to false when Alipay is picked and to true when WeChat is picked in dialog1.
	 */
	private boolean fag = false;

	private AheadNews2Application application;
	/**
	 * Order-number dialog; dia() creates a new one on every call.
	 */
	private Dialog dia_log;
	/** 可用的支付方式 */
	private ArrayList shang_temp;

	/**
	 * OrderID comes from the intent as a string and is parsed to int in doInBackground; OrderNo is
	 * only set after a successful detail request.
	 */
	private String OrderID, OrderNo;

	/**
	 * Product link data written by onPostExecute and passed on by the product row click.
	 */
	private String Image;
	private String Title;
	private String Url;
	private long SalesIdx;
	/**
	 * Merchant link data written by onPostExecute and passed on by the merchant row click.
	 */
	private String dUrl;
	private String dTitle;
	private String dImage;

	/**
	 * Divider lines hidden together with the shipping rows when OrderType is 0.
	 */
	private View xian_one, xian_two, xian_three, xian_four;

	// 微信或者支付宝
	private boolean single_zfb, single_wx, all_pay;


	protected static final String TAG = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hastui_money);
		//声明对象
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		//注册对象
		api.registerApp("YOUR_WECHAT_APP_ID");
		application = (AheadNews2Application) getApplication();
		// initViews must run before find, because the task reads OrderID and onPostExecute writes
		// into the views bound there.
		initViews();

		find();

	}


	private void initViews() {
		OrderID = getIntent().getStringExtra("OrderID");
		// Allowed payment codes for dialog1; may be null when the extra is absent, and dialog1
		// then keeps its earlier flags.
		shang_temp = getIntent().getStringArrayListExtra("PayWay");
		ImageView back = (ImageView) findViewById(R.id.orser_back);
		back.setOnClickListener(this);

		name_sp = (TextView) findViewById(R.id.sp_name);

		dianpu_xq = (TextView) findViewById(R.id.dianpu_mat);

		name_shr = (TextView) findViewById(R.id.shr_name);
		shr_phone = (TextView) findViewById(R.id.shr_tele);
		shr_dz = (TextView) findViewById(R.id.shr_dizhi);
		beizhu = (TextView) findViewById(R.id.item_beizhu);
		shuliang = (TextView) findViewById(R.id.shu_liang);
		textprice = (TextView) findViewById(R.id.every_price);
		yun_fei = (TextView) findViewById(R.id.yunfei);
		zfje = (TextView) findViewById(R.id.pay_zfje);
		dan_hao = (TextView) findViewById(R.id.dingdan_hao);
		state = (TextView) findViewById(R.id.dan_state);

		shrname_layout = (RelativeLayout) findViewById(R.id.name_layout);
		teleitem = (RelativeLayout) findViewById(R.id.teleitem_layout);
		item_ress = (RelativeLayout) findViewById(R.id.ress_layout);
		item_beizhu = (RelativeLayout) findViewById(R.id.beizhu_layout);
		item_yunfei = (RelativeLayout) findViewById(R.id.yunfei_layout);
		dingdanghao = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
		dingdanghao.setOnClickListener(this);
		notice = (TextView) findViewById(R.id.weifukuan_notice);
		paymoney = (ImageView) findViewById(R.id.image_paymoney);
		conf = (RelativeLayout) findViewById(R.id.naconf_layout);
		conf.setOnClickListener(this);
		dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);
		dpconf.setOnClickListener(this);

		pay_modeway = (TextView) findViewById(R.id.pay_waym);
		zf_time = (TextView) findViewById(R.id.time_ofzf);

		// The status image is always set to the paid picture, whatever the server returns.
		paymoney.setImageDrawable(getResources().getDrawable(R.drawable.shitp_yipn));
		xian_one = (View) findViewById(R.id.line_textone);
		xian_two = (View) findViewById(R.id.line_texttwo);
		xian_three = (View) findViewById(R.id.line_reird);
		xian_four = (View) findViewById(R.id.line_textfour);
	}

	private void find() {

		// An AsyncTask instance can be executed only once, so each call creates a new one.
		new OrderPayDetail().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.orser_back:
				finish();
				break;
			//商品详情
			case R.id.naconf_layout:


				Intent itens = new Intent(SuccessPinLun.this, DianPuUrlActivity.class);
				itens.putExtra("INTENT_LINK_URL", Url);
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				// SalesIdx is still 0 if the detail request has not completed.
				itens.putExtra("GoodsID", String.valueOf(SalesIdx));

				startActivity(itens);

				break;
			//店铺详情
			case R.id.dpconf_layout:

				// The merchant page also receives the product's SalesIdx as GoodsID.
				Intent it = new Intent(SuccessPinLun.this, DianPuUrlActivity.class);
				it.putExtra("GoodsID", String.valueOf(SalesIdx));
				it.putExtra("INTENT_LINK_URL", dUrl);
				it.putExtra("Image", dImage);
				it.putExtra("Title", dTitle);
				startActivity(it);
				break;
			//显示订单号
            case R.id.layout_dingdanghao:
                dia();

				break;

		}

	}

	//选择方式
	private void dialog1() {
		// Payment chooser: the number and values of entries in shang_temp decide which icons are
		// lit and which get click listeners.
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);//点击返回键的时候是否退出
		//设置弹出的窗口(Dialog)的布局属性
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();//为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

		// Example: on a 1080x1920 display the dialog is 1920*0.45 = 864 high and 1080*0.9 = 972
		// wide.
		p.height = (int) (d.getHeight() * 0.45); //高度设置为屏幕的0.45
		p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9

		dialog.getWindow().setAttributes(p); //设置生效
		dialog.show();

		ImageView bao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);


		// One entry "zfb" enables only Alipay and one entry "wx" enables only WeChat. Two entries
		// enable both whatever their values. Zero entries disable both. Any other size, a null
		// list or an unmatched single entry leaves the flags as they were.
		List<String> way_selectpay = shang_temp;
		if (way_selectpay != null) {
			int way_size = way_selectpay.size();
			if (way_size == 1) {
				String payresult = way_selectpay.get(0);
				if (payresult != null) {
					if (payresult.equals("zfb")) {
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			} else if (way_size == 2) {
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				single_zfb = true;
				all_pay = true;
				single_wx = true;
			} else if (way_size == 0) {
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
			}


		}

		//支付宝支付
		if (single_zfb || all_pay) {

			// The listener is attached only when Alipay is allowed, so a grayed icon ignores taps.
			bao_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fag = false;

					dialog.dismiss();
					Intent intent_hold = new Intent(SuccessPinLun.this, ZhiFuBaoPayActivity.class);
					// The order is handed over by signflag 3 and sqOrderId; finish() removes this
					// screen from the back stack.
					intent_hold.putExtra("signflag", 3);
					intent_hold.putExtra("sqOrderId", OrderID);
					startActivity(intent_hold);
					finish();
				}
			});
		}
		// This button only closes the chooser.
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});



		//微信支付
		if (single_wx || all_pay) {
			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fag = true;
					dialog.dismiss();
					// The dialog is already dismissed, so after either toast the user must reopen
					// the chooser to try again.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(SuccessPinLun.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
						Log.d(TAG, ">没有安装微信");
					} else if (!api.isWXAppSupportAPI()) {
						Toast.makeText(SuccessPinLun.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						Log.d(TAG, "当前版本不支持支付功能");
					} else {

						Intent intent_hold = new Intent(SuccessPinLun.this, FinalPayActivity.class);
						intent_hold.putExtra("signflag", 3);
						intent_hold.putExtra("sqOrderId", OrderID);
						startActivity(intent_hold);
						finish();


					}
				}
			});

		}

	}

	//dialog  弹窗 【订单号】
	protected void dia() {

		// Shows OrderNo in a small dialog closed by its confirm button.
		dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);//点击返回键的时候是否退出
		//设置弹出的窗口(Dialog)的布局属性
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();//为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dia_log.getWindow().getAttributes(); //获取对话框当前的参数值


		// Example: on a 1080x1920 display it is 1920*0.3 = 576 high and 1080*0.8 = 864 wide.
		p.height = (int) (d.getHeight() * 0.3); //高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8

		dia_log.getWindow().setAttributes(p); //设置生效


		dia_log.show();
		TextView text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		// If the detail request has not yet succeeded, OrderNo is still null here.
		text.setText(OrderNo);


		TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});


	}


	/**
	 * Runs the order-detail request off the UI thread, then fills the screen and the link fields
	 * on the UI thread.
	 */
	private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// A modal progress dialog, not closed by outside touches, covers the screen until
			// onPostExecute.
			mProgressDialog = new ProgressDialog(SuccessPinLun.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected DetailJsResult doInBackground(URL... arg0) {

			OrderPayParam Param = new OrderPayParam();
			// A missing or non-numeric OrderID makes parseInt throw here, on the background
			// thread.
			Param.setOrderId(Integer.parseInt(OrderID));

			// Needs the logged-in user's info to supply the session token.
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setNewsPaperGroupId("8646");

			JSONAccessor mAccessor = new JSONAccessor(SuccessPinLun.this, 2);
			// Sends Param and maps the JSON reply onto DetailJsResult; the result is null when the
			// request yields nothing.
			DetailJsResult JsonResult = mAccessor.execute("https://news-api.example/api/Pay/GetOrderPayDetail", Param, DetailJsResult.class);

			return JsonResult;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			// Dismissed before any checks so the progress dialog also closes on failure.
			mProgressDialog.dismiss();

			// 请求失败时没有数据可显示
			if (result == null) {
				// On failure the views keep their layout defaults.
				return;
			}

			// Code 0 is the success case; only then are the type-specific rows and names filled.
			if (result != null & result.getCode() == 0) {

				int OrderType = result.getData().getOrderType();

				// Type 1 shows the shipping rows, type 0 hides them and the dividers, and any
				// other type leaves the layout as it is.
				if (OrderType == 1) {

					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);

					String Name = result.getData().getUserAddress().getName();
					// Each text is set only when non-empty, so the layout's text stays otherwise.
					if (Name != null && Name.length() > 0) {
						name_shr.setText(Name);
					}

					String PhoneNum = result.getData().getUserAddress().getPhoneNum();
					if (PhoneNum != null && PhoneNum.length() > 0) {
						shr_phone.setText(PhoneNum);
					}


					String Address = result.getData().getUserAddress().getAddress();
					if (Address != null && Address.length() > 0) {
						shr_dz.setText(Address);
					}

					String LeaveWord = result.getData().getLeaveWord();
					if (LeaveWord != null && LeaveWord.length() > 0) {
						beizhu.setText(LeaveWord);
					}


					double yf = result.getData().getFreight();
					// Double concatenation prints a whole amount with a decimal, e.g. 5 shows as
					// "5.0".
					yun_fei.setText(yf + "");
				} else if (OrderType == 0) {

					xian_one.setVisibility(View.GONE);
					xian_two.setVisibility(View.GONE);
					xian_three.setVisibility(View.GONE);
					xian_four.setVisibility(View.GONE);
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);
					item_beizhu.setVisibility(View.GONE);
					item_yunfei.setVisibility(View.GONE);

				}

				String PayWay = result.getData().getPayWay();
				// The server's codes here are upper case ("WX", "ZFB"), unlike the lower-case
				// codes in the PayWay extra.
				if (PayWay.equals("WX")) {
					pay_modeway.setText("微信支付");
				} else if (PayWay.equals("ZFB")) {
					pay_modeway.setText("支付宝支付");
				} else {
					pay_modeway.setText("其它支付");
				}

				String PayTime = result.getData().getPayTime();

				// A value such as yyyy-MM-ddTHH:mm:ss.fffffff is cut to its first 19 characters
				// with the T replaced by a space; shorter or T-less values are shown unchanged.
				if (PayTime.contains("T") == true) {
					if (PayTime.length() >= 19) {
						String subdan = PayTime.substring(0, 19).replace("T", " ");
						zf_time.setText(subdan);
					} else {
						zf_time.setText(PayTime);
					}
				} else {
					zf_time.setText(PayTime);
				}

				// Stored for onClick so the product and merchant rows can open their pages.
				Image = result.getData().getImage();
				Title = result.getData().getOrderName();

				Url = result.getData().getUrl();
				SalesIdx = result.getData().getSalesIdx();
				dUrl = result.getData().getMerchantUrl();
				dTitle = result.getData().getMerchantName();
				dImage = result.getData().getMerchantImage();

				String OrderName = result.getData().getOrderName();

				if (OrderName != null && OrderName.length() > 0) {
					name_sp.setText(OrderName);
				}

				String MerchantName = result.getData().getMerchantName();

				if (MerchantName != null && MerchantName.length() > 0) {
					dianpu_xq.setText(MerchantName);
				}

				int Count = result.getData().getCount();
				shuliang.setText(Count + "");

			}
			// A non-zero code stops here, before prices, order number, status and notice are set.
			if (result.getCode() != 0) {
				return;
			}

			// Example: a unit price of 12.5 shows "12.5" and a total of 10 shows "10.0".
			double Price = result.getData().getUnitPrice();
			textprice.setText(Price + "");

			double zf_money = result.getData().getPrice();

			zfje.setText(zf_money + "");

			// Kept in the field so dia() can show it later.
			OrderNo = result.getData().getOrderNo();

			if (OrderNo != null && OrderNo.length() > 0) {
				dan_hao.setText(OrderNo);
			}

			// The status text is fixed to "交易成功" on every successful response.
			state.setText("交易成功");

			// The payment notice replaces the layout's text only when non-empty.
			String Notice = result.getData().getNotice();

			if (Notice != null && Notice.length() > 0) {
				notice.setText(Notice);
			}


		}
	}


}

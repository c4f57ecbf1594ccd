/*
 * Shows the details of one order, identified by the "OrderID" intent extra. On creation it binds
 * the views and wires the click handlers, then starts a background task that posts the order id,
 * the session token and a group id to a pay-detail endpoint. If the response has code 0 and data,
 * the task fills the text views, shows or hides the shipping rows by order type, and stores the
 * link fields and order number that the click handlers read later. Until that task finishes, those
 * fields are still null or zero. A comment submitted on the comment screen marks the button as
 * commented, and the back button passes the stored result back to the caller.
 */
package com.raltetix.news.zsluancheng.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.OrderPayParam;
import com.raltetix.news.zsluancheng.result.DetailJsResult;
import com.raltetix.news.zsluancheng.tcact.DianPuUrlActivity;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class ItemCommentDetail extends BaseActivity {
	private TextView shangpin_name;// 商品名称
	private TextView dianpu_name;// 店铺名称
	private TextView revice_name;// 收货人名称
	private TextView revice_tele;// 收货人电话
	private TextView revice_dizhi;// 收货人地址
	private TextView beizhu;// 备注
	private TextView shuliang;// 数量
	private TextView danjia;// 单价
	private TextView yun_fei;// 运费
	private TextView zfje;// 支付金额
	private TextView mode_payway;// 支付方式
	private TextView paytime;// 订单时间
	private TextView dingdanhao;// 订单号
	private TextView danstate;// 订单状态（交易成功）
	private Button button_pinlun;// 评论
	/**
	 * Starts at 0 and is changed only in onActivityResult; the back handler returns it to the
	 * caller under the "Result" key.
	 */
	private int Result = 0;
	private String OrderID;
	/**
	 * Filled from the response and sent by the comment button, so it stays 0 if the button is
	 * tapped before the task completes.
	 */
	private long SalesIdx;
	private String OrderName;
	private TextView every_notice;
	private RelativeLayout lay_dingdanghao,lay_name,lay_tele,lay_ress,lay_beizhu,lay_yunfei;
	private RelativeLayout sp_lay, dianpu_lay; // 商品链接 店铺链接
	private String Url;// 商品链接
	private String Image;
	private String Title;
	/**
	 * Comes from the same getSalesIdx() value as SalesIdx, and both link handlers send it as the
	 * "GoodsID" string.
	 */
	private long SalesIdxp;
	private String dUrl;// 店铺链接
	private String dImage;
	private String dTitle;
	private String OrderNo;
	/**
	 * A new dialog is built on every tap of the order-number row and kept here so its confirm
	 * handler can dismiss it.
	 */
	private Dialog dia_log;

	private ImageView back;

	private View line_one,line_two,line_three,line_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initViews looks up every view inside it.
		setContentView(R.layout.item_comentlay);
		initViews();
		// Runs after initViews because the handlers use the bound views and the task needs OrderID
		// already read.
		init();
	}

	private void initViews() {
		// Later parsed with Integer.parseInt in doInBackground, so it must be a numeric string.
		OrderID = getIntent().getStringExtra("OrderID");
		back = (ImageView) findViewById(R.id.item_back);
		shangpin_name = (TextView) findViewById(R.id.sp_name);
		dianpu_name = (TextView) findViewById(R.id.dianpu_mat);
		revice_name = (TextView) findViewById(R.id.shr_name);
		revice_tele = (TextView) findViewById(R.id.shr_tele);
		revice_dizhi = (TextView) findViewById(R.id.shr_dizhi);
		beizhu = (TextView) findViewById(R.id.item_beizhu);
		shuliang = (TextView) findViewById(R.id.shu_liang);
		danjia = (TextView) findViewById(R.id.every_price);
		yun_fei = (TextView) findViewById(R.id.yunfei);
		zfje = (TextView) findViewById(R.id.pay_zfje);
		mode_payway = (TextView) findViewById(R.id.pay_waym);
		paytime = (TextView) findViewById(R.id.time_ofzf);
		dingdanhao = (TextView) findViewById(R.id.dingdan_hao);
		danstate = (TextView) findViewById(R.id.dan_state);
		button_pinlun = (Button) findViewById(R.id.button_pnitem);
		every_notice = (TextView) findViewById(R.id.itemevery_notice);
		
		lay_dingdanghao = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
		lay_name = (RelativeLayout) findViewById(R.id.name_layout);
		lay_tele = (RelativeLayout) findViewById(R.id.teleitem_layout);
		lay_ress = (RelativeLayout) findViewById(R.id.ress_layout);
		lay_beizhu = (RelativeLayout) findViewById(R.id.beizhu_layout);
		lay_yunfei = (RelativeLayout) findViewById(R.id.yunfei_layout);
		
		sp_lay = (RelativeLayout) findViewById(R.id.naconf_layout);
		dianpu_lay = (RelativeLayout) findViewById(R.id.dpconf_layout);
		
		line_one = (View) findViewById(R.id.theline_one);
		line_two = (View) findViewById(R.id.theline_two);
		line_three = (View) findViewById(R.id.theline_three);
		line_four = (View) findViewById(R.id.theline_four);
	}

	private void init() {
		// Both link rows open DianPuUrlActivity with the same extra keys. The product row sends
		// the product Url, Image and Title, and the merchant row sends the merchant ones. Before
		// the task completes, GoodsID is sent as "0".
		sp_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itens = new Intent(ItemCommentDetail.this,
						DianPuUrlActivity.class);
				itens.putExtra("INTENT_LINK_URL", Url);
				itens.putExtra("GoodsID", String.valueOf(SalesIdxp));
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				startActivity(itens);
			}
		});
		dianpu_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ItemCommentDetail.this,
						DianPuUrlActivity.class);
				it.putExtra("GoodsID", String.valueOf(SalesIdxp));
				it.putExtra("INTENT_LINK_URL", dUrl);
				it.putExtra("Image", dImage);
				it.putExtra("Title", dTitle);
				startActivity(it);
			}
		});
		// 返回
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replies with result code 0 and the current Result value, which is 0 unless a
				// comment came back.
				Intent intent = new Intent();
				intent.putExtra("Result", Result);
				setResult(0, intent);
				finish();
			}
		});
		// 评论
		button_pinlun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemCommentDetail.this,
						OutCommentActivity.class);
				// The long id becomes a string and is then parsed to an int, so the extra is
				// stored as an int.
				intent.putExtra("SalesIdx", Integer.parseInt(String
						.valueOf(SalesIdx)));
				intent.putExtra("Comment_OrderID", OrderID);
				intent.putExtra("spname", OrderName);
				// Request code 0 is the value onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		});
		lay_dingdanghao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia();
			}
		});
		
		// Started with no arguments, because doInBackground ignores its URL parameters.
		new OrderPayDetail().execute( );

	}
	/**
	 * 订单号dia
	 */
	protected void dia() {
		// The window size is set from the display before show(). For example, a 1080x1920 display
		// gives a dialog 864 wide and 576 tall.
		dia_log = new Dialog(ItemCommentDetail.this,R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		
		WindowManager.LayoutParams params = dia_log.getWindow().getAttributes();
		params.height = (int)(display.getHeight()*0.3);
		params.width = (int)(display.getWidth()*0.8);
		dia_log.getWindow().setAttributes(params);
		
		dia_log.show();
		
		TextView text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		// Shows the OrderNo stored by the task, so the number only appears after the detail
		// request has succeeded.
		text.setText(OrderNo);

		TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia_log.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 0 with result code 0 and a data intent counts. A missing
		// "Result" extra stores 101, and the button text and background switch to the commented
		// style.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			Result = data.getIntExtra("Result", 101);
			// 已评论
			button_pinlun.setText(getResources().getString(R.string.yi_pinlun));
			button_pinlun.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rad_bucorn));
		}
	}

	private class OrderPayDetail extends
			AsyncTask<URL, Void, DetailJsResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the request starts. onPostExecute dismisses it
			// whatever the outcome.
			mProgressDialog = new ProgressDialog(ItemCommentDetail.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog
					.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected DetailJsResult doInBackground(URL... params) {
			// The request carries the parsed order id, the current user's session token and a
			// fixed group id.
			OrderPayParam Param = new OrderPayParam();
			Param.setOrderId(Integer.parseInt(OrderID));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setNewsPaperGroupId("8646");
			JSONAccessor mAccessor = new JSONAccessor(
					ItemCommentDetail.this,
					2);
			// The parsed DetailJsResult, or a null result, is passed straight on to onPostExecute,
			// which checks for null.
			DetailJsResult JsonResult = mAccessor
					.execute("https://cmsapiv3.example/api/Pay/GetOrderPayDetail",
							Param, DetailJsResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Only a non-null result with code 0 and non-null data updates the screen. In every
			// other case the dialog closes and the layout defaults remain.
			if (result != null && result.getCode() == 0) {
				if (result.getData() != null) {
					int OrderType = result.getData().getOrderType();// 订单类型(0:虚拟订单;1:实物订单)
					// Type 1 shows the shipping rows and type 0 hides them along with the four
					// separator lines. Any other value leaves visibility as the layout defines it.
					if(OrderType == 1){
						//实物
						lay_name.setVisibility(View.VISIBLE);
						lay_tele.setVisibility(View.VISIBLE);
						lay_ress.setVisibility(View.VISIBLE);
						lay_beizhu.setVisibility(View.VISIBLE);
						lay_yunfei.setVisibility(View.VISIBLE);
						
						DetailJsResult.Data.UserAddress userinfo = result.getData().getUserAddress();
						// The leave-word text and the freight are filled only when an address
						// object is present, because they are nested inside this check.
						if(userinfo!=null){
							//收货人
							String name = userinfo.getName();
							if(name != null && name.length()>0){
								revice_name.setText(name);
							}
							String PhoneNum = userinfo.getPhoneNum();
							if(PhoneNum != null && PhoneNum.length()>0){
								revice_tele.setText(PhoneNum);
							}
							String Address = userinfo.getAddress();
							if(Address != null && Address.length()>0){
								revice_dizhi.setText(Address);
							}
							//留言
							String LeaveWord = result.getData().getLeaveWord();
							if(LeaveWord != null && LeaveWord.length()>0){
								beizhu.setText(LeaveWord);
							}
							//运费
							double Freight = result.getData().getFreight();
							// Uses Java's double-to-string form, so a freight of 10 shows as
							// "10.0".
							yun_fei.setText(Freight+"");
						}
					}else if(OrderType == 0){//虚拟
						line_one.setVisibility(View.GONE);
						line_two.setVisibility(View.GONE);
						line_three.setVisibility(View.GONE);
						line_four.setVisibility(View.GONE);
						
						lay_name.setVisibility(View.GONE);
						lay_tele.setVisibility(View.GONE);
						lay_ress.setVisibility(View.GONE);
						lay_beizhu.setVisibility(View.GONE);
						lay_yunfei.setVisibility(View.GONE);
					}
					SalesIdx = result.getData().getSalesIdx();// 商品Id
					OrderName = result.getData().getOrderName();// 商品名称
					// A null or empty name leaves the layout's text in place; the same rule holds
					// for the merchant, order number and notice fields below.
					if(OrderName != null && OrderName.length()>0){
						shangpin_name.setText(OrderName);
					}
					String MerchantName = result.getData().getMerchantName();// 商家名称
					if(MerchantName != null && MerchantName.length()>0){
						dianpu_name.setText(MerchantName);
					}
					int Count = result.getData().getCount();// 购买数量
					shuliang.setText(Count+"");
					
					double UnitPrice = result.getData().getUnitPrice();// 单价
					danjia.setText(UnitPrice +"");
					
					double Price = result.getData().getPrice();// 支付金额
					zfje.setText(Price+"");
					
					String PayWay = result.getData().getPayWay();
					// 支付方式
					if ("WX".equals(PayWay)) {
						mode_payway.setText("微信支付");
					} else if ("ZFB".equals(PayWay)) {
						mode_payway.setText("支付宝支付");
					} else {
						mode_payway.setText("其它支付");
					}

					String PayTime = result.getData().getPayTime();// 支付时间
					// 格式如 yyyy-MM-ddTHH:mm:ss.SSS，截取前19位并把T换成空格
					if (PayTime != null && PayTime.contains("T")) {
						// Values of 19 or more characters are cut to 19, and only a T within those
						// characters becomes a space. Shorter values are shown unchanged, T
						// included.
						if (PayTime.length() >= 19) {
							String subdan = PayTime.substring(0, 19).replace("T",
									" ");
							paytime.setText(subdan);
						} else {
							paytime.setText(PayTime);
						}
					} else {
						paytime.setText(PayTime);
					}
					
					// These values are stored for the two link handlers and are not displayed
					// here.
					Image = result.getData().getImage(); // 图片
					Title = result.getData().getOrderName(); // 内容
					Url = result.getData().getUrl(); // 商品链接
					SalesIdxp = result.getData().getSalesIdx();
					dUrl = result.getData().getMerchantUrl(); // 店铺链接
					dTitle = result.getData().getMerchantName();
					dImage = result.getData().getMerchantImage();

					OrderNo = result.getData().getOrderNo(); // 订单号
					if(OrderNo != null && OrderNo.length()>0){
						dingdanhao.setText(OrderNo);
					}
					// 订单状态
					danstate.setText("交易成功");
					// The notice is shown only when the response provides non-empty text.
					String Notice = result.getData().getNotice();
					if(Notice != null && Notice.length() >0){
						every_notice.setText(Notice);
					}
				}
			}
		}
	}
}

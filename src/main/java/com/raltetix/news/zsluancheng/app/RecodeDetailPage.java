/*
 * Shows the detail of one exchange order, whose index arrives in the launching intent under
 * "OrderId". onCreate binds the views and immediately starts a background task that posts the
 * session token and order index to an order-detail endpoint. When the reply has code 0 and data,
 * the task fills the views and stores the product link and order number in fields that the click
 * handlers read later. The product type decides whether the redemption-code row or the consignee
 * rows are made visible. Both timestamps are trimmed to date and time before display.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.ExChanTailParam;
import com.raltetix.news.zsluancheng.result.ExchangTailResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class RecodeDetailPage extends BaseActivity {
	private TextView spname, sh_username, zhi_tele, ress, text_bz;
	private TextView shulian, danjia, zfcbvalue, dhao, valitme, zftime, totice;
	/**
	 * Both stay null until the detail request succeeds; the product click handler reads Url and
	 * the order-number dialog reads OrderNo.
	 */
	private String OrderNo, Url;
	private RelativeLayout rl_shname, tele_layout, address_layout, bzitem_layout;
	//兑换码；
	private TextView code_dhqm;
	private RelativeLayout itemlay_dhqm,conf_spname;
	/**
	 * Order index from the intent, -1 when the extra is absent, sent unchanged in the request.
	 */
	private int order_idx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuang_shi);
		initViews();
		// Started after initViews because the task uses order_idx and the view references assigned
		// there.
		new ExchangTask().execute();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		RelativeLayout layout_hao = (RelativeLayout) findViewById(R.id.rl_ddhao);
		layout_hao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dia();
			}
		});
		ImageButton back = (ImageButton) findViewById(R.id.isuccess_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		order_idx = this.getIntent().getIntExtra("OrderId", -1);
		
		
		//商品
		spname = (TextView) findViewById(R.id.tbuy_name);
		//收货人姓名
		sh_username = (TextView) findViewById(R.id.shuser);
		//联系电话
		zhi_tele = (TextView) findViewById(R.id.telezhi);
		//收货人地址
		ress = (TextView) findViewById(R.id.add_shress);
		//备注
		text_bz = (TextView) findViewById(R.id.beizhu);
		//数量
		shulian = (TextView) findViewById(R.id.shulian_csh);
		//单价
		danjia = (TextView) findViewById(R.id.nuiew_danjia);
		//总支付兑币
		zfcbvalue = (TextView) findViewById(R.id.zhi_zfcb);
		//兑换订单号
		dhao = (TextView) findViewById(R.id.order_dhao);
		//兑换截止时间
		valitme = (TextView) findViewById(R.id.new_xtime);
		//支付时间
		zftime = (TextView) findViewById(R.id.newzftime);
		totice = (TextView) findViewById(R.id.xf_totice);
		
		//收货人姓名布局
		rl_shname = (RelativeLayout) findViewById(R.id.layout_username);
		//联系电话布局
		tele_layout = (RelativeLayout) findViewById(R.id.shtele_layout);
		//收货人地址布局
		address_layout = (RelativeLayout) findViewById(R.id.ress_layout);
		//备注布局
		bzitem_layout = (RelativeLayout) findViewById(R.id.beizhu_layout);
		
		//兑换码
		code_dhqm = (TextView) findViewById(R.id.dhqm_textview);
		//兑换码布局
		itemlay_dhqm = (RelativeLayout) findViewById(R.id.dhqma_layout);
		
		// 商品名点击事件
		conf_spname = (RelativeLayout)findViewById(R.id.conf_layout);
				
		conf_spname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before the detail loads, or when the reply carried no link, the click does
				// nothing.
				if (Url != null) {
					Intent intent = new Intent(RecodeDetailPage.this,
							WebShangpin.class);
					intent.putExtra("Url", Url);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Opens a dialog showing the stored order number, sized from the display: on a 1080 by 1920
	 * screen the height becomes (int)(1920*0.3)=576 and the width (int)(1080*0.8)=864.
	 */
	@SuppressWarnings("deprecation")
	protected void dia() {
		final Dialog dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dia_log.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dia_log.getWindow().setAttributes(p); // 设置生效
		dia_log.show();
		TextView text = (TextView) dia_log.findViewById(R.id.orderhao_text);
		// OrderNo is set only by the detail task, so a tap before it completes passes null here.
		text.setText(OrderNo);
		TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});
	}

	private class ExchangTask extends AsyncTask<URL, Void, ExchangTailResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(RecodeDetailPage.this);
			mProgressDialog.setTitle(R.string.dataining);
			mProgressDialog.setMessage(getString(R.string.logining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ExchangTailResult doInBackground(
				URL... arg0) {
			ExChanTailParam Param = new ExChanTailParam();
			// Assumes AppContents holds user info, since getSessionId() is called on it directly.
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setOrderIdx(order_idx);
			JSONAccessor mAccessor = new JSONAccessor(
					RecodeDetailPage.this,
					2);
			ExchangTailResult JsonResult = mAccessor.execute(
					"http://api.news.example/api/" + "User/GetOrderDetail", Param,
					ExchangTailResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(
				com.raltetix.news.zsluancheng.result.ExchangTailResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result, a nonzero code or missing data leave every view as laid out; the
			// progress dialog is dismissed in every case.
			if (result != null) {
				if (result.getCode() == 0) {
					if (result.getData() != null) {
						//商品跳转连接；
						Url = result.getData().getCommodityUrl();
						//商品名
						String name = result.getData().getCommodityName();
						//收货地址bean
						ExchangTailResult.Data.UserAddress userinfo = result.getData().getUserAddress();
						//实体还是兑换码 1--实体，0--兑换码；
						int Type = result.getData().getProductType();
						//兑换码
						String ractionCode = result.getData().getExtractionCode();
						
						// Type 0 shows the redemption-code row only when a code is present, type 1
						// shows the four consignee rows, and any other value shows neither.
						if (Type == 0) {
							if (ractionCode != null) {
								itemlay_dhqm.setVisibility(View.VISIBLE);
								code_dhqm.setText(ractionCode);
							}
						}else if (Type == 1) {
							rl_shname.setVisibility(View.VISIBLE);
							tele_layout.setVisibility(View.VISIBLE);
							address_layout.setVisibility(View.VISIBLE);
							bzitem_layout.setVisibility(View.VISIBLE);
							
							// The consignee rows are already visible even when the address is
							// null; each text is set only when its value is non-null, and the
							// leave word is read only inside this check.
							if (userinfo != null) {
								//姓名
								String username = userinfo.getName();
								if (username != null) {
									sh_username.setText(username);
								}
								//电话号码
								String PhoneNum = userinfo.getPhoneNum();
								if (PhoneNum != null) {
									zhi_tele.setText(PhoneNum);
								}
								//收货人地址
								String Address = userinfo.getAddress();
								if (Address != null) {
									ress.setText(Address);
								}
								//备注
								String LeaveWord = result.getData().getLeaveWord();
								if (LeaveWord != null) {
									text_bz.setText(LeaveWord);
								}
							}
						}
						
						if (name != null) {
							spname.setText(name);
						}
						{
							//数量
							int Count = result.getData().getCount();
							// Count and price are ints turned into text by string concatenation,
							// so 3 becomes "3".
							shulian.setText(Count+"");
							//单价
							int Price = result.getData().getUnitPrice();
							danjia.setText(Price+"");
							//总价
							String value = result.getData().getTotalFee();
							zfcbvalue.setText(value);
							//兑换订单号
							OrderNo = result.getData().getOrderNo();
							if (OrderNo != null) {
								dhao.setText(OrderNo);
							}
							//兑换截止时间
							String ValidTime = result.getData().getValidTime();
							// A value containing T with at least 19 characters is cut to its first
							// 19 and each T replaced by a space, so yyyy-MM-ddTHH:mm:ss.fff
							// becomes yyyy-MM-dd HH:mm:ss. Shorter or T-less values, null
							// included, are shown as received.
							if (ValidTime != null && ValidTime.contains("T")) {
								if (ValidTime.length()>=19) {
									String subvalitime = ValidTime.substring(0,19).replace("T", " ");
									valitme.setText(subvalitime);
								}else {
									valitme.setText(ValidTime);
								}
							}else {
								valitme.setText(ValidTime);
							}
							//支付时间
							String crtime = result.getData().getCreateDateTime();
							// Same trimming rule as the validity time above.
							if (crtime != null && crtime.contains("T")) {
								if (crtime.length()>=19) {
									String subvalitime = crtime.substring(0,19).replace("T", " ");
									zftime.setText(subvalitime);
								}else {
									zftime.setText(crtime);
								}
							}else {
								zftime.setText(crtime);
							}
							//超值贴士
							String Notice = result.getData().getNotice();
							// A null or empty notice hides the view with GONE, so it takes no
							// layout space instead of leaving a blank row.
							if (Notice != null && Notice.length()>0) {
								totice.setText(Notice);
							}else {
								totice.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
	}
}

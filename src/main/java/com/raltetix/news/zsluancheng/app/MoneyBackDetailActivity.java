/*
 * Shows the details of a refunded or refunding order, built entirely from Intent extras with no
 * data loaded here. find reads the extras, fills the views and keeps the back button and
 * order-number row in fields. initViews then attaches click handlers to those two views, so find
 * has to run first. Timestamps of at least 19 characters that contain "T" are cut to 19 characters
 * with T replaced by a space. The payment time shown is PayTime when present, otherwise the order
 * time. The order-number row opens a dialog, and the merchant block opens the shop detail screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

public class MoneyBackDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout haoLayout;
	private String order_number;
	private Dialog dia_log;
	private ImageButton success_back;
	private TextView text_state;
	private ImageView apply_image;
	private int merchantIdx;
	private String orderID;
	private int count;
	private String merchantName;
	private static final String TAG="OrderSuccessDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneybackdetail_layout);
		find();
		initViews();
	}
	private void find(){
		// A flag of 1 marks the order as refunded and 2 as refund in progress; any other value
		// leaves the state text and image as laid out.
		int flag=getIntent().getIntExtra("flag", -1);
		merchantIdx=getIntent().getIntExtra("MerchantIdx",-1);
		merchantName=getIntent().getStringExtra("MerchantName");
		TextView textinfos=(TextView)findViewById(R.id.backs_textinfo);
		textinfos.setText(merchantName);
		String name_order=getIntent().getStringExtra("ordername");
		orderID=getIntent().getStringExtra("OrderID");
		// Defaults to a quantity of 1 when the Count extra is missing.
		count=getIntent().getIntExtra("Count",1);
		String xiaofeiquan_ma=getIntent().getStringExtra("xiaofeiquanma");
		String valit_time=getIntent().getStringExtra("valittime");
		String xiadan_time=getIntent().getStringExtra("xiadantime");
		order_number =getIntent().getStringExtra("ordernumber");
		String pay_money=getIntent().getStringExtra("paymoney");
		String spend_totice=getIntent().getStringExtra("spendtotice");
		String PayWay=getIntent().getStringExtra("PayWay");
		String PayTime=getIntent().getStringExtra("PayTime");
		Double.parseDouble(pay_money);
		text_state=(TextView)findViewById(R.id.ordertext_statep);
		TextView zftime=(TextView)findViewById(R.id.textview_zftimep);
		TextView pay_way=(TextView)findViewById(R.id.mode_paywayp);
		success_back=(ImageButton)findViewById(R.id.imsuccess_backp);
		TextView ordername=(TextView)findViewById(R.id.textorder_namep);
		ordername.setText(name_order);
		TextView xiaofeiquanma=(TextView)findViewById(R.id.xiaofei_quanmap);
		xiaofeiquanma.setText(xiaofeiquan_ma);
		TextView valitefirse=(TextView)findViewById(R.id.valite_timefirsep);
		Log.d(TAG,valit_time);
		LinearLayout info_layout=(LinearLayout)findViewById(R.id.backsinfo_layout);
		info_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the shop by MerchantIdx, which is -1 if that extra was absent.
				Intent intent=new Intent(MoneyBackDetailActivity.this,ShopDetailActivity.class);
				intent.putExtra("INTENT_SHOP_ID", merchantIdx);
				startActivity(intent);
			}
		});
		TextView back_shuliang=(TextView)findViewById(R.id.backnum_shuliang);
		back_shuliang.setText(count+"");
		apply_image=(ImageView)findViewById(R.id.apply_moneybackp);
		 // For example, "yyyy-MM-ddTHH:mm:ss.SSS" becomes "yyyy-MM-dd HH:mm:ss". Values shorter
		 // than 19 characters, or without a T, are shown as they are.
		 if(valit_time.contains("T")){
			 if(valit_time.length()>=19){
					String subvalitime=valit_time.substring(0, 19).replace("T", " ");
					Log.d(TAG,subvalitime+">subvalitime");
					valitefirse.setText(subvalitime);
				}else{
					valitefirse.setText(valit_time);
				}
			}else{
				valitefirse.setText(valit_time);
			}
			// The order time fills the payment-time view only when PayTime is null or empty;
			// otherwise it is overwritten below.
			if(xiadan_time.contains("T")){
				if(xiadan_time.length()>=19){
					String subxiadan=xiadan_time.substring(0, 19).replace("T", " ");
					if(PayTime==null||PayTime.length()==0){
						zftime.setText(subxiadan);
					}
					
				}else{
					   if(PayTime==null||PayTime.length()==0){
						   zftime.setText(xiadan_time);
					   }
					
				}
			}else{
				if(PayTime==null||PayTime.length()==0){
					 zftime.setText(xiadan_time);
				}
				
			}
			Log.d(TAG,xiadan_time+"??????");
			// PayWay must be non-null, since equals is called on it. The codes WX and ZFB get
			// their own labels, and any other code shows the generic label.
			if(PayWay.equals("WX")){
				pay_way.setText("微信支付");
			}else if(PayWay.equals("ZFB")){
				pay_way.setText("支付宝支付");
			}else{
				pay_way.setText("其它支付");
			}
			// A non-empty PayTime wins over the order time and is trimmed by the same 19-character
			// rule.
			if(PayTime!=null&&PayTime.length()>0){
				if(PayTime.contains("T")){
					if(PayTime.length()>=19){
						String subpay_time=PayTime.substring(0, 19).replace("T", " ");
					    zftime.setText(subpay_time);
					}else{
						zftime.setText(PayTime);
					}
				}else{
					zftime.setText(PayTime);
				}
			}
		if(flag==1){
			   text_state.setText("已退款");
			   apply_image.setImageDrawable(this.getResources().getDrawable(R.drawable.hastksuccess));
		}else if(flag==2){
			text_state.setText("退款中");
			apply_image.setImageDrawable(this.getResources().getDrawable(R.drawable.intuikuang));
		}
		TextView ordernumber=(TextView)findViewById(R.id.order_textnump);
		Log.d(TAG, order_number+">kkkk");
		  ordernumber.setText(order_number);
		 haoLayout=(LinearLayout)findViewById(R.id.danhao_Layoutp);
		 TextView paymoney=(TextView)findViewById(R.id.orderpay_moneyp);
		 // The amount string is shown as received, with a currency sign in front.
		 paymoney.setText("￥"+pay_money);
		 TextView spendtotice=(TextView)findViewById(R.id.spend_toticep);
		 spendtotice.setText(spend_totice);
	}
	private void initViews(){
		success_back.setOnClickListener(this);
		haoLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imsuccess_backp:
			// Sets result code 200 before closing.
			setResult(200);
			finish();
			break;
		case R.id.danhao_Layoutp:
			dialog();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Shows the order number in a dialog 80% of the display width and 30% of its height, so a 1080
	 * x 1920 display gives 864 x 576. The dialog can be closed by the confirm button or the back
	 * key.
	 */
	private void dialog() {
		// 对话框
		dia_log=new Dialog(this,R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		WindowManager m=getWindowManager();
		Display d=m.getDefaultDisplay();
		WindowManager.LayoutParams p=dia_log.getWindow().getAttributes();
		p.height=(int)(d.getHeight()*0.3);
		p.width=(int)(d.getWidth()*0.8);
		dia_log.getWindow().setAttributes(p);
		dia_log.show();
		TextView text=(TextView)dia_log.findViewById(R.id.orderhao_text);
		text.setText(order_number);
		TextView sure=(TextView)dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});
		
	}
}

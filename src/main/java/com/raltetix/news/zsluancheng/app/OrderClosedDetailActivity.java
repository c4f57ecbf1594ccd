/*
 * Shows the details of a closed order, taken entirely from Intent extras. onCreate copies the
 * extras into fields, and find() then writes them into the views of the closedpay_detail layout.
 * find() also wires three click handlers. Back returns result code 200 and finishes. The merchant
 * row opens ShopDetailActivity for merchantIdx. The order-number row calls dia() to show the order
 * number in a pop-up dialog.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

public class OrderClosedDetailActivity extends BaseActivity {

	private ImageView back;
	private String ordername;
	/**
	 * Defaults to -1 when the extra is absent, and is passed unchanged to ShopDetailActivity as
	 * INTENT_SHOP_ID.
	 */
	private int merchantIdx;
	private String merchantName;
	/**
	 * Defaults to 1 when the "Count" extra is missing.
	 */
	private int count;
	private String xiaofeicode;
	private String valit_time;
	private String time_xiadan;
	private String order_number;
	private String money_pay;
	private String notice;
	private Dialog dia_log;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.closedpay_detail);
		//initialize intent
		Intent intent=getIntent();
		ordername = intent.getStringExtra("order_name");
		merchantIdx = intent.getIntExtra("MerchantIdx", -1);
		merchantName = intent.getStringExtra("MerchantName");
		count = intent.getIntExtra("Count", 1);
		xiaofeicode = intent.getStringExtra("xiaofeicode");
		valit_time = intent.getStringExtra("youxiaotime");
		time_xiadan = intent.getStringExtra("timexiadan");
		order_number = intent.getStringExtra("ordernumber");
		money_pay = intent.getStringExtra("money_zhifu");
		notice = intent.getStringExtra("notice_weifukuan");
		
		// Must come after setContentView and the extra reads, because find() looks up views in the
		// inflated layout and copies these fields into them.
		find();
	}

	
	private void find() {
		back = (ImageView) findViewById(R.id.imclosed_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 200 is what the launching activity receives if it started this
				// screen for a result.
				setResult(200);
				finish();
			}
		});
		TextView name =(TextView) findViewById(R.id.closedorder_name);
		name.setText(ordername);
		TextView viewstext = (TextView) findViewById(R.id.viewstext_infos);
		viewstext.setText(merchantName);
		LinearLayout shops_layout =(LinearLayout) findViewById(R.id.viewsins_layout);
		shops_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderClosedDetailActivity.this, ShopDetailActivity.class);
				intent.putExtra("INTENT_SHOP_ID", merchantIdx);
				startActivity(intent);
			}
		});
		TextView text_shu =(TextView) findViewById(R.id.num_shutext);
		// Concatenating with "" turns the int into text; passing an int to setText would instead
		// be read as a string resource id.
		text_shu.setText(count+"");
		TextView text_xiaofei =(TextView) findViewById(R.id.xiaofei_closed);
		text_xiaofei.setText(xiaofeicode);
		TextView valite_time =(TextView) findViewById(R.id.valite_timeclosed);
		valite_time.setText(valit_time);
		LinearLayout hao = (LinearLayout) findViewById(R.id.danhao_Layout);
		hao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia();
			}
		});
		TextView ordernum =(TextView) findViewById(R.id.order_textclosp);
		ordernum.setText(order_number);
		TextView money =(TextView) findViewById(R.id.ordermoney_clu);
		money.setText(money_pay);
		TextView toticeclosed =(TextView) findViewById(R.id.spend_toticeclosed);
		toticeclosed.setText(notice);
	}
	/**
	 * Builds a new dialog on every tap and sizes it to 80% of the screen width and 30% of its
	 * height, so a 1080x1920 display gives 864x576.
	 */
	protected void dia() {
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

	TextView text =(TextView) dia_log.findViewById(R.id.orderhao_text);
	// When no order number was passed, the layout's own placeholder text is left in place.
	if (order_number!=null) {
			text.setText(order_number);
		}
	TextView sure =(TextView) dia_log.findViewById(R.id.dia_confirm);
	sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});
	}
}

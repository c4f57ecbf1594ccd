/*
 * Shows the details of a closed order, read from intent extras in onCreate, as fixed text. Tapping
 * the order-number row opens a small dialog with the order number, and tapping the merchant row
 * opens ShopDetailActivity for the merchant id. The back button returns result code 200 and
 * finishes.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

public class ShangDetailClosedActivity extends BaseActivity {
	private ImageButton	closed_back;

	private Dialog		dia_log;
	private	String xiaofeicode;//消费码
	private String youxiao_time;//有效期
	private int count;//数量
	private int merchantIdx;//商家id
	private String merchantName;//商家名称
	private String time_xiadan;//下单时间
	private String ordernumber;//订单号
	private String ordername;//商品名称
	private String money_zhifu;//支付金额
	private String text_notice;//购买须知
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangclosed_detail);	
		ordername=getIntent().getStringExtra("order_name");
		// When the extras are missing, Count defaults to 1 and MerchantIdx defaults to -1.
		count=getIntent().getIntExtra("Count", 1);
		merchantIdx=getIntent().getIntExtra("MerchantIdx", -1);
		merchantName=getIntent().getStringExtra("MerchantName");
		xiaofeicode=getIntent().getStringExtra("xiaofeicode");
		youxiao_time=getIntent().getStringExtra("youxiaotime");
		time_xiadan=getIntent().getStringExtra("timexiadan");
		ordernumber=getIntent().getStringExtra("ordernumber");
		money_zhifu=getIntent().getStringExtra("money_zhifu");
		text_notice=getIntent().getStringExtra("notice_fukuan");
		// find must run before initViews because initViews attaches the listener to closed_back,
		// which find assigns.
		find();
		initViews();

	}
	private void find() {
		LinearLayout hao_Layout = (LinearLayout) findViewById(R.id.closedhao_Layout);
		hao_Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia();//订单号提示框
			}
		});
		  closed_back = (ImageButton) findViewById(R.id.sqclosed_back);
		TextView order_name = (TextView) findViewById(R.id.sqclosed_name);
		order_name.setText(ordername);
		TextView xiaofei_squan = (TextView) findViewById(R.id.xiaofei_squclosed);
		xiaofei_squan.setText(xiaofeicode);
		//商家信息
		TextView info = (TextView) findViewById(R.id.infoview_sing);
		info.setText(merchantName);
		LinearLayout infos=(LinearLayout)findViewById(R.id.layout_infos);
		infos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShangDetailClosedActivity.this,ShopDetailActivity.class);
				// Passes the merchant id, which is -1 when the extra was absent.
				intent.putExtra("INTENT_SHOP_ID", merchantIdx);
				startActivity(intent);
				
			}
		});
		TextView sqvalite_time = (TextView) findViewById(R.id.sqvalite_timeclosed);
		// A value in the form yyyy-MM-ddTHH:mm:ss... is cut to its first 19 characters with T
		// turned into a space. Values without T, or shorter than 19 characters, are shown as they
		// are.
		if(youxiao_time.contains("T")){
			if(youxiao_time.length()>=19){
				String subvalit=youxiao_time.substring(0,19).replace("T", " ");
				sqvalite_time.setText(subvalit);
			}else{
				sqvalite_time.setText(youxiao_time);
			}
		}else{
			sqvalite_time.setText(youxiao_time);
		}
		TextView text_shu=(TextView)findViewById(R.id.num_shu);
		text_shu.setText(count+"");
		TextView ordersq_number = (TextView) findViewById(R.id.ordersq_numberclosp);
		ordersq_number.setText(ordernumber);
		TextView ordersqmoney=(TextView)findViewById(R.id.ordersqmoney_clu);
		ordersqmoney.setText(money_zhifu);
		TextView notice=(TextView)findViewById(R.id.spendsq_cltotice);
		notice.setText(text_notice);
	}
	protected void dia() {
		dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		LayoutParams params = dia_log.getWindow().getAttributes();
		// The dialog is sized to 30% of screen height and 80% of width; on a 1080×1920 display
		// that gives 864×576.
		params.height = (int) (display.getHeight() * 0.3);
		params.width = (int) (display.getWidth() * 0.8);
		dia_log.getWindow().setAttributes(params);
		dia_log.show();
		// The dialog's views are looked up from its own content layout, not the activity's.
		TextView text=(TextView) dia_log.findViewById(R.id.orderhao_text);
		text.setText(ordernumber);
		TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
			}
		});
	}


	private void initViews() {
		closed_back.setOnClickListener(new OnClickListener() {
			/**
			 * 返回键
			 */
			@Override
			public void onClick(View v) {
				// Returns result code 200 to the caller before closing.
				setResult(200);
				finish();
			}
		});

	}

}

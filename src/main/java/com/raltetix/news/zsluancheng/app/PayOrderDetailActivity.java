/*
 * Shows the details of an unpaid order that the launching screen passes in as intent extras, and
 * lets the user pay for it. Taps go to a single onClick switch: back finishes with result 200, the
 * shop row opens the shop details, the order-number row shows a small dialog, and the pay image
 * opens a dialog of payment options. The "nopaytemp" list decides which of the "zfb" and "wx"
 * options are active. The three boolean flags carry that decision from the icon setup to the
 * listener setup. Choosing an active option starts the matching payment activity with the order ID
 * and closes this screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.thirdsdk.FinalPayActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class PayOrderDetailActivity extends BaseActivity implements OnClickListener {
	private ImageButton nopay_back;
	private int Count;
	private LinearLayout dingdanghao;
	private Dialog dialog;
	private ImageView image_paymoney;
	/**
	 * Set to false when "zfb" is chosen and true when "wx" is chosen.
	 */
	private boolean fag = false;
	private IWXAPI api;
	private String order_number, orderID;
	private int merchantIdx;
	private String merchantName;
	private SharedPreferences sp;
	/**
	 * Decided in dialog() from nopaytemp. As fields they start false and keep their last values
	 * when the list is null or has an unmatched size or entry.
	 */
	private boolean single_zfb,single_wx,all_pay;
	private int backresult = -1;
	private AheadNews2Application application;
    private ArrayList<String> nopaytemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetailpay);
		// The WXAPI instance is created and registered before any view setup; the "wx" listener
		// later checks installation and API level through it.
		api = WXAPIFactory.createWXAPI(PayOrderDetailActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		application=(AheadNews2Application)getApplication();
		find();
		initviews();
	}
private void find(){
	// Offered payment methods as the strings "zfb" and/or "wx"; it may be null if the extra is
	// absent.
	nopaytemp = getIntent().getStringArrayListExtra("nopaytemp");
	orderID = getIntent().getStringExtra("nopayid");
	 orderID = getIntent().getStringExtra("nopayid");
	 String ordername=getIntent().getStringExtra("order_name");
	 // -1 when the extra is absent, and it is then passed on unchanged to ShopDetailActivity.
	 merchantIdx=getIntent().getIntExtra("MerchantIdx",-1);
	 merchantName=getIntent().getStringExtra("MerchantName");
	 // Defaults to 1 and is shown as text in the quantity field.
	 Count=getIntent().getIntExtra("Count",1);
	 String time=getIntent().getStringExtra("timexiadan");
	 order_number = getIntent().getStringExtra("ordernumber");
	 String moneyzhifu = getIntent().getStringExtra("money_zhifu");
	 String notice = getIntent().getStringExtra("notice_weifukuan");
	 nopay_back=(ImageButton)findViewById(R.id.nopay_buttonback);
    TextView order_name =(TextView)findViewById(R.id.textview_ordername);
    order_name.setText(ordername);
    TextView weifukuang=(TextView)findViewById(R.id.state_weifukuang);
    weifukuang.setText(getResources().getString(R.string.fukuanghint));
    TextView shuliang=(TextView)findViewById(R.id.order_sliang);
    shuliang.setText(Count+"");
    TextView infos_text=(TextView)findViewById(R.id.myinfos_text);
    infos_text.setText(merchantName);
    LinearLayout lay_shops = (LinearLayout) findViewById(R.id.lay_shopsinfo);
    lay_shops. setOnClickListener(this);
    TextView ordernumber = (TextView) findViewById(R.id.num_ordernumber);
	 ordernumber. setText(order_number);
     TextView money_zhifu = (TextView) findViewById(R.id.textmoney_zhifu);
	 money_zhifu. setText(moneyzhifu);
     TextView notice_weifukuan = (TextView) findViewById(R.id.weifukuan_notice);
	 notice_weifukuan. setText(notice);
	 image_paymoney = (ImageView) findViewById(R.id.niewimage_paymoney);
	 dingdanghao = (LinearLayout) findViewById(R.id.layout_dingdanghao);
}
	private Dialog dia_log;
	private void initviews() {
		nopay_back.setOnClickListener(this);
		image_paymoney.setOnClickListener(this);
		dingdanghao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nopay_buttonback:
			// Result code 200 tells the caller the user left via the back button.
			setResult(200);
			finish();
			
			break;
		case R.id.niewimage_paymoney:
			dialog();
			break;
		case R.id.lay_shopsinfo:
			Intent intent = new Intent(PayOrderDetailActivity.this, ShopDetailActivity.class);
			intent.putExtra("INTENT_SHOP_ID", merchantIdx);
			startActivity(intent);
			break;
		case R.id.layout_dingdanghao:
			dia();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds a new dialog on each tap that shows order_number at 80% of the screen width and 30%
	 * of its height; e.g. on 1080x1920 that gives 864x576.
	 */
	private void dia() {
		dia_log=new Dialog(this,R.style.dia);
 		dia_log.setContentView(R.layout.weidialog_ordernumber);
 		dia_log.setCancelable(true);
		//为获取屏幕宽、高 
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
	    WindowManager.LayoutParams p =dia_log.getWindow().getAttributes(); //获取对话框当前的参数值
	    p.height = (int) (d.getHeight() * 0.3); //高度
	    p.width = (int) (d.getWidth() * 0.8); //宽度
	    dia_log.getWindow().setAttributes(p); //设置生效
 		dia_log.show();
 		TextView text = (TextView) dia_log.findViewById(R.id.weiorderhao_text);
 		text.setText(order_number);
 		Button sure =(Button) dia_log.findViewById(R.id.weidia_confirm);
 		sure. setOnClickListener( new View.OnClickListener() {
 			public void onClick(View arg0) {
 				dia_log.dismiss();
 				
 			}
 		});
	}
	/**
	 * Builds the payment dialog at 90% width and 45% height (972x864 on 1080x1920). Each option
	 * shows a colour or grey icon, and a listener is attached only to active options, so tapping a
	 * grey icon does nothing.
	 */
	private void dialog(){
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_sharedialog);
		dialog.setCancelable(true);
		//为获取屏幕宽、高 
		WindowManager m = getWindowManager();
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	    LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
	    p.height = (int) (d.getHeight() * 0.45); 		 //高度
	    p.width = (int) (d.getWidth() * 0.9); 			    //宽度
	    dialog.getWindow().setAttributes(p);  //设置生效
		dialog.show();
		ImageView bao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);
		// Cases: size 1 enables only the matching "zfb" or "wx" entry; size 2 enables both without
		// checking the strings; size 0 greys both out. A null list, a size above 2, or an unknown
		// single entry leaves the icons as laid out and the flags unchanged.
		ArrayList<String> way_selectpay = nopaytemp;
		if (way_selectpay!=null) {
			int way_size= way_selectpay.size();
			if (way_size==1) {
            	String payresult= way_selectpay.get(0);
				if (payresult!=null) {
					if (payresult.equals("zfb")) {
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb=true;
						single_wx=false;
						all_pay=false;
					}else if(payresult.equals("wx")){
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx=true;
						single_zfb=false;
						all_pay=false;
					}
				}
			}else if(way_size==2){
			// With two entries all_pay is set, so both listeners below are attached.
			bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
			sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
			all_pay=true;
			single_wx=true;
			single_zfb=true;
			}else if(way_size==0){
				// Both options are disabled, so only the close button works.
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay=false;
				single_wx=false;
				single_zfb=false;
			}
		}
		     
		// all_pay is also tested here, though the size-2 branch sets single_zfb as well.
		if (single_zfb || all_pay) {
			bao_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent intent = new Intent(PayOrderDetailActivity.this,ZhiFuBaoPayActivity.class);
					// signflag 2 and the order ID are passed to the payment activity, and this
					// screen is finished so returning does not land back on the unpaid view.
					intent.putExtra("signflag", 2);
					intent.putExtra("OrderID", orderID);
					startActivity(intent);
					finish();
				}
			});
		}
		ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 // The "wx" option needs the WeChat app installed and a supported API level before it
		 // hands off to FinalPayActivity.
		 if (single_wx || all_pay) {
				sure.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View arg0) {
						fag = true;
						dialog.dismiss();
						
						// The dialog is already dismissed, so when a check fails the user sees the
						// toast and this screen stays open.
						if (!api.isWXAppInstalled())
						{
							Toast.makeText(PayOrderDetailActivity.this,"请检查是否安装微信", Toast.LENGTH_SHORT).show();
						}
						else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)
						{
							Toast.makeText(PayOrderDetailActivity.this,"当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						}
						else
						{
							
							
								// Same extras as the "zfb" path, so both payment activities
								// receive the order the same way.
								Intent intent = new Intent(PayOrderDetailActivity.this, FinalPayActivity.class);
								intent.putExtra("signflag", 2);
								intent.putExtra("OrderID", orderID);
								startActivity(intent);
								finish();
							}
						
					}
				});
		}
	}
	
}

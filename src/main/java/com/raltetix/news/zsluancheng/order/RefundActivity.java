/*
 * Shows one order's details with a fixed "refund in progress" status. onCreate registers with the
 * WeChat SDK, binds the views, then starts an AsyncTask. The task posts the order id and session
 * token to the order-pay-detail endpoint and fills the screen on the UI thread. Order type 1 shows
 * the delivery address block; type 0 shows the payment method and time instead. Rows open a
 * web-page activity for the product or merchant, or a small dialog with the order number. A
 * payment-choice dialog enables the Alipay and WeChat icons according to the pay-way codes passed
 * in. The running task is kept so onDestroy can cancel it.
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

public class RefundActivity extends BaseActivity implements OnClickListener
{
	protected  static final String TAG = null;
	/**
	 * Comes from the "OrderID" extra and is parsed with Integer.parseInt in the background task,
	 * so it must hold a decimal integer.
	 */
	private String OrderID;
	private TextView zfje,state,dan_hao;
	private TextView name_sp,dianpu_xq,shuliang,textprice,yun_fei,zf_time;
	private TextView beizhu,shr_dz,shr_phone,name_shr,notice,pay_modeway;
	private View xian_one,xian_two,xian_three,xian_four;
	private RelativeLayout shrname_layout,teleitem,item_ress,dpconf,item_beizhu;
	private RelativeLayout item_yunfei,dingdanghao,conf;private ImageView paymoney;
	/**
	 * Product link data copied from the detail result and passed on when the product row is
	 * clicked; until the result arrives these are null and SalesIdx is 0.
	 */
	private String Image;private String Title;private String Url;private long SalesIdx;
	/**
	 * Pay-way codes from the "PayWay" extra; dialog1 recognises only "zfb" and "wx" and branches
	 * on the list size.
	 */
	private ArrayList shang_temp;
	private Dialog dia_log;
	/**
	 * Merchant counterparts of Image, Url and Title, used by the merchant row's click.
	 */
	private String dImage;
	private String dUrl;
	private String dTitle;
	/**
	 * Set by dialog1 to decide which pay icons get click listeners; fag becomes true on a WeChat
	 * click and false on an Alipay click.
	 */
	private boolean single_zfb,single_wx,all_pay,fag = false;
	/**
	 * Filled only when the task finishes, so dia() opened earlier shows empty text.
	 */
	private String OrderNo;
	private IWXAPI api;
	private AheadNews2Application application;
	/**
	 * Kept so onDestroy can cancel the request and close its progress dialog.
	 */
	private OrderPayDetail mDetailTask;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hastui_money);
        // The api handle is checked later for an installed, API-capable WeChat before the WeChat
        // pay screen opens.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.registerApp("WX_APP_ID_PLACEHOLDER");
        application = (AheadNews2Application) getApplication();
        // initViews must run before find(), because onPostExecute writes into the views bound
        // there.
        initViews();
        find();
       
	}
	@Override
	protected void onDestroy()
	{
		if(mDetailTask!=null)
		{
			// cancel(true) stops onPostExecute from running, and that is where the progress dialog
			// is normally dismissed, so it is closed here instead.
			mDetailTask.cancel(true);
			if(mDetailTask.mProgressDialog!=null&&mDetailTask.mProgressDialog.isShowing())
			{
				mDetailTask.mProgressDialog.dismiss();
			}
		}
		super.onDestroy();
	}
	private void initViews()
	{
		OrderID=this.getIntent().getStringExtra("OrderID");
		shang_temp=this.getIntent().getStringArrayListExtra("PayWay");
		ImageView back = (ImageView) findViewById(R.id.orser_back);
        back.setOnClickListener(this);
        /*商品信息*/
        name_sp= (TextView) findViewById(R.id.sp_name);
		dianpu_xq= (TextView) findViewById(R.id.dianpu_mat);
		/*收货人信息*/
		name_shr= (TextView) findViewById(R.id.shr_name);
		shr_phone= (TextView) findViewById(R.id.shr_tele);
		shr_dz= (TextView) findViewById(R.id.shr_dizhi);
		beizhu= (TextView) findViewById(R.id.item_beizhu);
		shuliang= (TextView) findViewById(R.id.shu_liang);
		textprice= (TextView) findViewById(R.id.every_price);
		yun_fei= (TextView) findViewById(R.id.yunfei);
		zfje= (TextView) findViewById(R.id.pay_zfje);
		dan_hao= (TextView) findViewById(R.id.dingdan_hao);
		state= (TextView) findViewById(R.id.dan_state);
		shrname_layout= (RelativeLayout) findViewById(R.id.name_layout);
		teleitem= (RelativeLayout) findViewById(R.id.teleitem_layout);
		item_ress= (RelativeLayout) findViewById(R.id.ress_layout);
		item_beizhu= (RelativeLayout) findViewById(R.id.beizhu_layout);
		item_yunfei= (RelativeLayout) findViewById(R.id.yunfei_layout);
		dingdanghao= (RelativeLayout) findViewById(R.id.layout_dingdanghao);
		dingdanghao.setOnClickListener(this);
		notice= (TextView) findViewById(R.id.weifukuan_notice);
		paymoney= (ImageView) findViewById(R.id.image_paymoney);
		conf= (RelativeLayout) findViewById(R.id.naconf_layout);
		conf.setOnClickListener(this);
		dpconf= (RelativeLayout) findViewById(R.id.dpconf_layout);
		dpconf.setOnClickListener(this);
		pay_modeway= (TextView) findViewById(R.id.pay_waym);
		zf_time= (TextView) findViewById(R.id.time_ofzf);
		paymoney.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
		/*各分割线*/
		xian_one=findViewById(R.id.line_textone);
		xian_two=findViewById(R.id.line_texttwo);
		xian_three=findViewById(R.id.line_reird);
		xian_four=findViewById(R.id.line_textfour);
	}
	private void find()
	{
		// Started with no URLs; doInBackground ignores its arguments and builds the request from
		// fields.
		mDetailTask = (OrderPayDetail) new OrderPayDetail().execute();
	}
	private class OrderPayDetail extends AsyncTask<URL , Void , DetailJsResult>
	{
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			// Shown before the request and dismissed first thing in onPostExecute; outside touches
			// cannot close it.
			mProgressDialog = new ProgressDialog(RefundActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected DetailJsResult doInBackground(URL... arg0)
		{
			OrderPayParam Param = new OrderPayParam();
			Param.setOrderId(Integer.parseInt(OrderID));
			// The session token comes from the shared user info, so a logged-in user is expected
			// here.
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setNewsPaperGroupId("8646");
			JSONAccessor mAccessor = new JSONAccessor(RefundActivity.this , 2);
			// Posts Param and maps the JSON reply into DetailJsResult; a null result is handled in
			// onPostExecute.
			DetailJsResult JsonResult = mAccessor.execute(
					"https://cms.example/api/Pay/GetOrderPayDetail", Param, DetailJsResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(DetailJsResult result)
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// ma is true only when a result exists and its code is 0; the block below then reads
			// getData() without a null check, so data must be present whenever code is 0.
			boolean ma = (result != null) && (0 == result.getCode());
			if(ma)
			{
				int OrderType=result.getData().getOrderType();
				// Type 1 reveals the delivery rows; type 0 hides them and the four separator
				// lines. Any other type leaves visibility as the layout sets it.
				if(OrderType==1)
				{
					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);
					String Name=result.getData().getUserAddress().getName();
					
					// A null or empty value leaves the layout's default text in place, and the
					// same holds for the similar checks below.
					if(Name!=null&&Name.length()>0)
					{
						name_shr.setText(Name);
					}
					String PhoneNum=result.getData().getUserAddress().getPhoneNum();
					if(PhoneNum!=null&&PhoneNum.length()>0)
					{
						shr_phone.setText(PhoneNum);
					}
					String Address=result.getData().getUserAddress().getAddress();
					if(Address!=null&&Address.length()>0)
					{
						shr_dz.setText(Address);
					}
					
					String LeaveWord=result.getData().getLeaveWord();
					if(LeaveWord!=null&&LeaveWord.length()>0)
					{
						beizhu.setText(LeaveWord);
					}
					double yf=result.getData().getFreight();
					// The double is turned into text as is, so a freight of 8 shows as "8.0".
					yun_fei.setText(yf+"");
				}
				else if(OrderType==0)
				{
					xian_one.setVisibility(View.GONE);
					xian_two.setVisibility(View.GONE);
					xian_three.setVisibility(View.GONE);
					xian_four.setVisibility(View.GONE);
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);
					item_beizhu.setVisibility(View.GONE);
					item_yunfei.setVisibility(View.GONE);
					String PayWay=result.getData().getPayWay();
					// The codes are case-sensitive: "WX" shows WeChat, "ZFB" shows Alipay, and
					// anything else shows a generic label.
					if(PayWay.equals("WX"))
					{
						pay_modeway.setText("微信支付");
					}
					else if(PayWay.equals("ZFB"))
					{
						pay_modeway.setText("支付宝支付");
					}
					else
					{
						pay_modeway.setText("其它支付");
					}
		     		String PayTime=result.getData().getPayTime();
		     		// A value with "T" and at least 19 characters is cut to its first 19 and each
		     		// "T" becomes a space. For example, "yyyy-MM-ddTHH:mm:ss.fff" becomes
		     		// "yyyy-MM-dd HH:mm:ss". Shorter values or values without "T" are shown
		     		// unchanged.
		     		if(PayTime.contains("T"))
		     		{
		     			if(PayTime.length()>=19)
		     			{
		     				String subdan=PayTime.substring(0,19).replace("T"," ");
		     				zf_time.setText(subdan);
		     			}
		     			else
		     			{
		     				zf_time.setText(PayTime);
		     			}
		     		}
		     		else
		     		{
		     			zf_time.setText(PayTime);
		     		}
				}
				// Stored for the product and merchant row clicks in onClick.
				Image=result.getData().getImage();
				Title =result.getData().getOrderName();
				Url=result.getData().getUrl();
				SalesIdx=result.getData().getSalesIdx();
				dUrl = result.getData().getMerchantUrl();
				dTitle = result.getData().getMerchantName();
				dImage = result.getData().getMerchantImage();
				String OrderName=result.getData().getOrderName();
				if(OrderName!=null&&OrderName.length()>0)
				{
					name_sp.setText(OrderName);
				}
				String MerchantName=result.getData().getMerchantName();
				if(MerchantName!=null&&MerchantName.length()>0)
				{
					dianpu_xq.setText(MerchantName);
				}
				int Count=result.getData().getCount();
				shuliang.setText(Count+"");
			}
			// This part runs whenever data exists, even when the code was non-zero. With no data
			// it returns and leaves prices, order number and status at their layout defaults.
			if(result==null||result.getData()==null)
			{
				return;
			}
			// Unit price goes to textprice, and getPrice, the amount paid, goes to zfje.
			double Price=result.getData().getUnitPrice();
			textprice.setText(Price+"");
			double zf_money=result.getData().getPrice();
			zfje.setText(zf_money+"");
			OrderNo=result.getData().getOrderNo();
			if(OrderNo!=null&&OrderNo.length()>0)
			{
				dan_hao.setText(OrderNo);
			}
			// The status text does not depend on the result; it is always the refunding label.
			state.setText("退款中");
			String Notice=result.getData().getNotice();
			if(Notice!=null&&Notice.length()>0)
			{
				notice.setText(Notice);
			}
			
	     }
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.orser_back:
			RefundActivity.this.finish();
			break;
			
		case R.id.naconf_layout:
			// Opens the web-page activity with the product's link, image and title, and SalesIdx
			// as a string.
			Intent itens =new Intent(RefundActivity.this, DianPuUrlActivity.class);
			itens.putExtra("INTENT_LINK_URL", Url);
			itens.putExtra("Image", Image);
			itens.putExtra("Title", Title);
			itens.putExtra("GoodsID", String.valueOf(SalesIdx));
			startActivity(itens);
			break;
			
		case R.id.dpconf_layout:
			// Same target as the product row, but with the merchant's link, image and title;
			// GoodsID is still the product's SalesIdx.
			Intent it = new Intent(RefundActivity.this, DianPuUrlActivity.class);
			it.putExtra("GoodsID", String.valueOf(SalesIdx));
			it.putExtra("INTENT_LINK_URL", dUrl);
			it.putExtra("Image", dImage);
			it.putExtra("Title", dTitle);
			startActivity(it);
			break;
		case R.id.layout_dingdanghao:
			dia();
			break;
		}
	}
	private void dialog1()
	{
		// Sized from the default display: on a 1080×1920 screen the height is 1920×0.45 = 864 px
		// and the width is 1080×0.9 = 972 px.
		final Dialog dialog = new Dialog(RefundActivity.this, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.setCancelable(true);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.45);
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialog.show();
        /*支付宝支付*/
        ImageView bao_pay=(ImageView) dialog.findViewById(R.id.zfb_pay);
        /*微信支付*/
        ImageView sure=(ImageView) dialog.findViewById(R.id.WXPay);
        List<String> way_selectpay=shang_temp;
        if(way_selectpay!=null)
        {
        	int way_size=way_selectpay.size();
        	// With size 1, a recognised code lights its icon and greys the other. An unrecognised
        	// code, or a size above 2, leaves the flags at their previous values, which start as
        	// false.
        	if(way_size==1)
        	{
        	  String payresult=way_selectpay.get(0);	
        	  if(payresult!=null)
        	  {
        		  if(payresult.equals("zfb"))
        		  {
            		  bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
            		  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
            		  single_zfb=true;
            		  single_wx=false;
            		  all_pay=false;
        		  }
        		  else if(payresult.equals("wx"))
        		  {
            		  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
            		  bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
            		  single_wx=true;
            		  single_zfb=false;
            		  all_pay=false;
        		  }
        	  }
        	  
        	}
        	else if(way_size==2)
        	{
        		bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
        		sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
        		all_pay=true;
        		single_wx=true;
        		single_zfb=true;
        	}
        	else if(way_size==0)
        	{
        		sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
        		bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
        		single_zfb=false;
        		single_wx=false;
        		all_pay=false;
        	}
        	
        }
        // Only an enabled Alipay icon gets a listener, so a greyed icon does nothing when tapped.
        if(single_zfb||all_pay)
        {
        	bao_pay.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					fag=false;
					dialog.dismiss();
        			Intent intent_hold=new Intent(RefundActivity.this, ZhiFuBaoPayActivity.class);
        			// Passes signflag 3 and the order id. This activity then finishes, so Back
        			// from the pay screen does not return here.
        			intent_hold.putExtra("signflag", 3);
        			intent_hold.putExtra("sqOrderId", OrderID);
        			startActivity(intent_hold);
        			RefundActivity.this.finish();
				}
			});
        }
        ImageView query=(ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		if(single_wx||all_pay)
		{
			sure.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					fag=true;
					dialog.dismiss();
					// Without an installed WeChat, or one that lacks API support, it shows a toast
					// and stays on this screen; otherwise it opens the WeChat pay screen the same
					// way the Alipay path does.
					if(!api.isWXAppInstalled())
					{
						Toast.makeText(RefundActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
						Log.d(TAG, ">没有安装微信");
					}
					else if(!api.isWXAppSupportAPI())
					{
						Toast.makeText(RefundActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						Log.d(TAG, "当前版本不支持支付功能");
					}
					else 
					{
						Intent intent_hold=new Intent(RefundActivity.this, FinalPayActivity.class);
						intent_hold.putExtra("signflag", 3);
						intent_hold.putExtra("sqOrderId", OrderID);
						startActivity(intent_hold);
						RefundActivity.this.finish();
					}
				}
			});
		}
       
	}
	protected void dia()
	{
		// A new dialog is assigned to the field on every click of the order-number row.
		dia_log= new Dialog(RefundActivity.this, R.style.dia);
        dia_log.setContentView(R.layout.layoutorder_shop);
        dia_log.setCancelable(true);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dia_log.getWindow().getAttributes();
        // On a 1080×1920 screen this gives 1920×0.3 = 576 px high and 1080×0.8 = 864 px wide.
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        dia_log.getWindow().setAttributes(p);
        dia_log.show();
		TextView text=(TextView) dia_log.findViewById(R.id.orderhao_text);
		text.setText(OrderNo);
		TextView sure=(TextView) dia_log.findViewById(R.id.dia_confirm);
		sure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				dia_log.dismiss();
				
			}
		});
	}
	
}

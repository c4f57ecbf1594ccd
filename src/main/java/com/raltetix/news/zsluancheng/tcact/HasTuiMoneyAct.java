/*
 * Shows the payment details of a single order and lets the user open the linked goods or shop
 * page, view the order number, or pay again. onCreate binds the views and reads the "OrderID" and
 * "PayWay" extras, then starts the OrderPayDetail task. That task posts the order id and session
 * token to the pay-detail endpoint, fills the views, and stores the link and order-number fields.
 * The click handlers and dialogs read those fields later, so before the task finishes they still
 * hold null or 0. dialog1 turns the PayWay list into flags that decide which pay buttons get
 * listeners.
 */
package com.raltetix.news.zsluancheng.tcact;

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
import android.view.WindowManager.LayoutParams;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves the back arrow, both link rows and the order-number row, and onClick
 * dispatches on the view id.
 */
public class HasTuiMoneyAct extends BaseActivity implements
		OnClickListener {
	private TextView name_sp, shr_phone, shr_dz,beizhu,
			zfje, dan_hao, state,notice,yun_fei,zf_time;
	private RelativeLayout shrname_layout, teleitem, item_ress, item_beizhu,
			item_yunfei, dingdanghao;
	private TextView name_shr, dianpu_xq, shuliang,textprice;
	private ImageView paymoney;// 付款凭证
	/**
	 * Image, Title, Url and SalesIdx are set only when a successful response arrives, and the
	 * goods-link click passes them on.
	 */
	private String Image;
	private String Title;
	private String Url;
	private long SalesIdx;// 商品 id
	/**
	 * Shop link fields, set from the merchant data of the same response and passed on by the
	 * shop-link click.
	 */
	private String dUrl, dImage, dTitle;// 店铺url
	private RelativeLayout conf;// 与店铺商品链接
	private RelativeLayout dpconf;// 与店铺商品链接
	private String OrderID;
	/**
	 * Set in onPostExecute and shown by dia, so it holds null until a response with data arrives.
	 */
	private String OrderNo;
	private TextView pay_modeway;//支付方式
	private AheadNews2Application application;
	// 支付相关
	private boolean all_pay;
	private boolean single_wx;
	private boolean single_zfb;
	/**
	 * Set to false by the Alipay click and to true by the WeChat click, before either leaves the
	 * screen.
	 */
	private boolean fag=false;

	private Dialog dia_log;//查看订单号对话框
	// 支付相关结束
    private IWXAPI api;
    protected static final String TAG = null;
    // 分隔线
    private View xian_one,xian_two,xian_three,xian_four;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hastui_money);
        // The WeChat API must exist before the pay dialog's WeChat handler calls isWXAppInstalled
        // and isWXAppSupportAPI on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");  
        api.registerApp("YOUR_WX_APP_ID");  
		application = (AheadNews2Application) getApplication();
		initViews();
		find();
	}

	/**
	 * Raw list of the pay-way codes from the "PayWay" extra. It is null when the extra is absent,
	 * and dialog1 checks for that.
	 */
	private ArrayList shang_temp;
	private void initViews() {
		// OrderID must be a decimal integer string. doInBackground runs Integer.parseInt on it, so
		// a missing or non-numeric extra throws there.
		OrderID = getIntent().getStringExtra("OrderID");
	    shang_temp = getIntent().getStringArrayListExtra("PayWay");	
		
		ImageView back = (ImageView) findViewById(R.id.orser_back);
		back.setOnClickListener(this);
		name_sp = (TextView) findViewById(R.id.sp_name);// 商品名称
		dianpu_xq = (TextView) findViewById(R.id.dianpu_mat);// 商品所在店铺
		name_shr = (TextView) findViewById(R.id.shr_name);// 收件人
		shr_phone = (TextView) findViewById(R.id.shr_tele);// 收件人电话
		shr_dz = (TextView) findViewById(R.id.shr_dizhi);// 收件人地址
		beizhu = (TextView) findViewById(R.id.item_beizhu);// 商品备注
		shuliang = (TextView) findViewById(R.id.shu_liang);// 商品数量
		textprice = (TextView) findViewById(R.id.every_price);//商品单价
		yun_fei = (TextView) findViewById(R.id.yunfei);//商品运费
		zfje = (TextView) findViewById(R.id.pay_zfje);// 支付金额
		dan_hao = (TextView) findViewById(R.id.dingdan_hao);// 订单号
		state = (TextView) findViewById(R.id.dan_state);// 订单状态
		shrname_layout = (RelativeLayout) findViewById(R.id.name_layout);// 收件人
		teleitem = (RelativeLayout) findViewById(R.id.teleitem_layout);// 收件人电话
		item_ress = (RelativeLayout) findViewById(R.id.ress_layout);// 收件人地址
		item_beizhu = (RelativeLayout) findViewById(R.id.beizhu_layout);// 商品备注
		item_yunfei = (RelativeLayout) findViewById(R.id.yunfei_layout);//商品运费
		
		dingdanghao = (RelativeLayout) findViewById(R.id.layout_dingdanghao);// 订单查看
		
		
		dingdanghao.setOnClickListener(this);
		
		
		notice = (TextView) findViewById(R.id.weifukuan_notice);// 温馨提示
		paymoney = (ImageView) findViewById(R.id.image_paymoney);// 付款凭证
		conf = (RelativeLayout) findViewById(R.id.naconf_layout);// 与商品链接
		conf.setOnClickListener(this);
		dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);// 与店铺链接
		dpconf.setOnClickListener(this);
		pay_modeway = (TextView) findViewById(R.id.pay_waym);//支付方式
		zf_time = (TextView) findViewById(R.id.time_ofzf);//支付时间
		xian_one =(View) findViewById(R.id.line_textone);
		xian_two =(View) findViewById(R.id.line_texttwo);
		xian_three =(View) findViewById(R.id.line_reird);
		xian_four =(View) findViewById(R.id.line_textfour);

	}

	/**
	 * Runs after initViews, because onPostExecute writes into the views bound there.
	 */
	private void find() {
		new OrderPayDetail().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.orser_back:
			finish();
			break;
		case R.id.naconf_layout:// 官方商品链接
			
			 // If tapped before loading ends, Url, Image and Title are null and GoodsID is the
			 // string "0", since SalesIdx is still 0.
			 Intent itens =new Intent(this,DianPuUrlActivity.class);
			 itens.putExtra("INTENT_LINK_URL", Url);
			 itens.putExtra("GoodsID", String.valueOf(SalesIdx));
			 itens.putExtra("Image", Image);
			 itens.putExtra("Title", Title);
			 startActivity(itens);
			
			break;
		case R.id.dpconf_layout:// 点击店铺链接
			
			  Intent it =new Intent(this,DianPuUrlActivity.class);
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

	/**
	 * 付款方式对话框
	 */
	private void dialog1() {
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		LayoutParams p = dialog.getWindow().getAttributes(); 
		// Sizes the dialog from the display. On a 1080x1920 screen it is 864 px high (1920 * 0.45)
		// and 972 px wide (1080 * 0.9), with the fraction dropped by the int cast.
		p.height = (int) (d.getHeight() * 0.45); 
		p.width = (int) (d.getWidth() * 0.9); 
		dialog.getWindow().setAttributes(p);
		dialog.show();// 显示

		// 支付
		final ImageView bao_pay = (ImageView) dialog.findViewById(R.id.zfb_pay);// 支付宝支付
		final ImageView sure = (ImageView) dialog.findViewById(R.id.WXPay);     // 微信支付
		
		List<String> way_selectpay = shang_temp;						 // 选择的支付方式
		// A null list, a size above 2, or a single code other than "zfb" or "wx" leaves all three
		// flags as they were.
		if (way_selectpay != null) {
			int way_size = way_selectpay.size();
			if (way_size == 1) {
                 // A single entry enables only its own button and shows the other one in its grey
                 // image.
                 String  payresult=way_selectpay.get(0);
                 if(payresult!=null){
                	 if (payresult.equals("zfb")) {
     					bao_pay.setImageDrawable(getResources().getDrawable(
     							R.drawable.zhifubao));
     					sure.setImageDrawable(getResources().getDrawable(
     							R.drawable.weixinhuise));
     					single_zfb = true;
     					single_wx = false;
     					all_pay = false;
                	 }else if (payresult.equals("wx")) {
     					sure.setImageDrawable(getResources().getDrawable(
     							R.drawable.weixin));
     					bao_pay.setImageDrawable(getResources().getDrawable(
     							R.drawable.zhifubaohuise));	
     					single_wx = true;
     					single_zfb = false;
     					all_pay = false;                 
                     }
                	 
                 }
					
			} else if (way_size == 2) {
				// 都选择
				bao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubao));
				sure.setImageDrawable(getResources().getDrawable(
						R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
			} else if (way_size == 0) {

				sure.setImageDrawable(getResources().getDrawable(
						R.drawable.weixinhuise));
				bao_pay.setImageDrawable(getResources().getDrawable(
						R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
			}
		}

		// A listener is attached only when a flag allows it, so a greyed button does nothing when
		// tapped.
		if (single_zfb || all_pay) {

			bao_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent intent_hold = new Intent(HasTuiMoneyAct.this,
							ZhiFuBaoPayActivity.class);
					// The pay screen receives signflag 3 and the order id. finish() then closes
					// this screen, so Back from the pay screen skips it.
					intent_hold.putExtra("signflag", 3);
					intent_hold.putExtra("sqOrderId", OrderID);
					startActivity(intent_hold);
					finish();
				}
			});

		}

		ImageView query = (ImageView) dialog.findViewById(R.id.query);// 关闭
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();// 关闭对话框

			}
		});

		if (single_wx || all_pay) {

			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fag = true;
					dialog.dismiss();
					// Only if WeChat is installed and supports the pay API does it go on to
					// FinalPayActivity; otherwise it shows a toast and stays on this screen.
					if (!api.isWXAppInstalled()) {// 微信是否安装
						Toast.makeText(HasTuiMoneyAct.this,
								"请检查是否安装微信", Toast.LENGTH_SHORT).show();
						Log.d(TAG, ">没有安装微信");
					} else if (!api.isWXAppSupportAPI()) {// 微信版本是否支持支付功能
						Toast.makeText(HasTuiMoneyAct.this,
								"当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						Log.d(TAG, "当前版本不支持支付功能");
					} else {
						Intent intent_hold = new Intent(HasTuiMoneyAct.this,
								FinalPayActivity.class);
						intent_hold.putExtra("signflag", 3);
						intent_hold.putExtra("sqOrderId", OrderID);
						startActivity(intent_hold);
						finish();
					}

				}
			});
		}

	}

	/**
	 * 查看订单号对话框
	 */
	
	protected void dia() {
		dia_log = new Dialog(this, R.style.dia);
		dia_log.setContentView(R.layout.layoutorder_shop);
		dia_log.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		LayoutParams p = dia_log.getWindow().getAttributes(); 
		// Smaller than the pay dialog: 576 x 864 px on a 1080x1920 screen (30% of the height, 80%
		// of the width).
		p.height = (int) (d.getHeight() * 0.3); 
		p.width = (int) (d.getWidth() * 0.8); 
		dia_log.getWindow().setAttributes(p);
		dia_log.show();// 显示
		TextView text =(TextView)dia_log.findViewById(R.id.orderhao_text);
		// Shows whatever OrderNo holds now, so it is blank or stale if loading has not finished.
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
	 * 加载数据
	 */

	private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult> {

		/**
		 * Shown in onPreExecute. onPostExecute dismisses it first, before any check, so it closes
		 * whether or not a result arrived.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			 mProgressDialog = new ProgressDialog(HasTuiMoneyAct.this);
             mProgressDialog.setTitle(R.string.app_name);
             mProgressDialog.setMessage(getString(R.string.dataining));
             mProgressDialog.setCanceledOnTouchOutside(false);
             mProgressDialog.show();
			
		}

		@Override
		protected DetailJsResult doInBackground(URL... arg0) {
			
			OrderPayParam Param = new OrderPayParam();
			// The server receives the order id as an int, together with the current user's session
			// id as the token.
			Param.setOrderId(Integer.parseInt(OrderID));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			// The group id is the same fixed string on every request and does not depend on the
			// order.
			Param.setNewsPaperGroupId("8646");
			JSONAccessor mAccessor = new JSONAccessor(HasTuiMoneyAct.this,
					2);
			
			// Posts Param to the endpoint and maps the JSON reply onto DetailJsResult. The result
			// may be null, which onPostExecute handles.
			DetailJsResult JsonResult = mAccessor.execute(
					"https://cmsapi.news.example/api/Pay/GetOrderPayDetail", Param,
					DetailJsResult.class);
			
			
			return JsonResult;
		}

		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// With no result the screen keeps its layout defaults, and the link fields stay null
			// or 0.
			if (result == null) {
				return;
			}
			   boolean resultBit = (result != null && result.getCode() == 0);
				// Code 0 is the success case. Only then are the order-type rows, the link fields,
				// the name, the shop and the count filled.
				if (resultBit) {
			
					int OrderType = result.getData().getOrderType();
                  // Type 1 shows the recipient, phone, address, note and freight rows, and type 0
                  // hides them. Any other type leaves their visibility unchanged.
                  if(OrderType==1){
                	  
                	    shrname_layout.setVisibility(View.VISIBLE);// 收件人
						teleitem.setVisibility(View.VISIBLE);// 收件人电话
						item_ress.setVisibility(View.VISIBLE);// 收件人地址
						item_beizhu.setVisibility(View.VISIBLE);//商品备注
						item_yunfei.setVisibility(View.VISIBLE);//商品运费
						 String  Name =result.getData().getUserAddress().getName();
						
						 // Each text is set only when non-empty, so an empty value keeps the text
						 // from the layout.
						 if(Name!=null&&Name.length()>0){
							 name_shr.setText(Name);
						 }
						
						 String PhoneNum =result.getData().getUserAddress().getPhoneNum();
						 if(PhoneNum!=null&&PhoneNum.length()>0){
							 shr_phone.setText(PhoneNum);//收件人电话
						 }
						 
						 String Address =result.getData().getUserAddress().getAddress();
						 if(Address!=null&&Address.length()>0){
							 shr_dz.setText(Address);//收件人地址
						 }
						
						 String  LeaveWord =result.getData().getLeaveWord();
						 if(LeaveWord!=null&&LeaveWord.length()>0){
							 beizhu.setText(LeaveWord);//商品备注
						 }
						 // Freight is printed with String.valueOf, so 10 becomes "10.0".
						 double yf = result.getData().getFreight();
						 yun_fei.setText(String.valueOf(yf));//运费
                  }else if(OrderType==0){
	               		xian_one.setVisibility(View.GONE);//线
	               		xian_two.setVisibility(View.GONE);//线
	               		xian_three.setVisibility(View.GONE);//线
	               		xian_four.setVisibility(View.GONE);//线
                		shrname_layout.setVisibility(View.GONE);// 收件人
						teleitem.setVisibility(View.GONE);// 收件人电话
						item_ress.setVisibility(View.GONE);// 收件人地址
						item_beizhu.setVisibility(View.GONE);//商品备注
						item_yunfei.setVisibility(View.GONE);//商品运费
						
						String PayWay = result.getData().getPayWay();
						// Compared case-sensitively with upper-case "WX" and "ZFB", unlike the
						// lower-case codes in the PayWay extra. Any other value shows the generic
						// label.
						if(PayWay.equals("WX")){
							pay_modeway.setText("微信支付");
						}else if(PayWay.equals("ZFB")){
							pay_modeway.setText("支付宝支付");
						}else{
							
							pay_modeway.setText("其它支付");
						}
						String PayTime =result.getData().getPayTime();//支付时间
						// A value in the form yyyy-MM-ddTHH:mm:ss.fffffff keeps its first 19
						// characters, and the T becomes a space: yyyy-MM-dd HH:mm:ss. A shorter
						// value, or one without a T, is shown unchanged.
						if(PayTime.contains("T")){
							if(PayTime.length()>=19){
					            String subdan=PayTime.substring(0, 19).replace("T", " ");
					        	zf_time.setText(subdan);
							}else{
								zf_time.setText(PayTime);
							}
						}else{
						     zf_time.setText(PayTime);
						}
						
			    	  }
					
					 // Stored for the two link clicks in onClick. They are assigned even when
					 // null, which replaces any earlier values.
					 Image =result.getData().getImage();
					 Title =result.getData().getOrderName();
					 Url =result.getData().getUrl();
					 SalesIdx = result.getData().getSalesIdx();
					 dUrl = result.getData().getMerchantUrl();
					 dTitle = result.getData().getMerchantName();
					 dImage =result.getData().getMerchantImage();
					 
					 
					 String OrderName =result.getData().getOrderName();//商品名称
					 if(OrderName!=null&&OrderName.length()>0){
						 name_sp.setText(OrderName);//商品名称
					 }
				     
					 
					 String MerchantName = result.getData().getMerchantName();
					 if(MerchantName!=null&&MerchantName.length()>0){
						 dianpu_xq.setText(MerchantName);//所在店铺
					 }
					 
					 // The count is always written, so a count of 0 shows "0".
					 int Count = result.getData().getCount();
					 shuliang.setText(String.valueOf(Count));//商品数量
				}
				
				// This part runs whenever data is present, even when the code is non-zero. In that
				// case only the price, amount, order number, state and notice are filled.
				if (result.getData() == null) {
					return;
				}
				 // The unit price and the paid amount come from separate getters (getUnitPrice and
				 // getPrice) and are shown separately.
				 double Price =result.getData().getUnitPrice();
				 textprice.setText(String.valueOf(Price));
				 
				  double zf_money = result.getData().getPrice();//支付金额
				  zfje.setText(String.valueOf(zf_money));
				  
				  // OrderNo is stored even when empty, so dia then shows an empty number while
				  // dan_hao keeps its previous text.
				  OrderNo = result.getData().getOrderNo();//订单号
					 if(OrderNo!=null && OrderNo.length()>0){
					     dan_hao.setText(OrderNo);//订单号
					 }
					 
					 // The state label is always the same resource string and does not come from
					 // the response.
					 state.setText(getResources().getString(R.string.ytk));
					 
                    
                    
                    // The notice shows the server-provided text only when it is non-empty, and
                    // otherwise keeps the layout's text.
                    String Notice = result.getData().getNotice();//温馨提示
                    if(Notice!=null&&Notice.length()>0){
                    	notice.setText(Notice);//温馨提示
					 }
		}

	}

	

}

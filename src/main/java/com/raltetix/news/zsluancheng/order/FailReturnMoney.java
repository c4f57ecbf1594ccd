/*
 * Shows the detail screen for an order whose refund was refused. It reads an order id from the
 * launching intent, fetches that order's payment detail in a background task and fills the labels
 * from the reply. onCreate binds every view before it starts the task, so the task's callbacks can
 * write to the view fields. The task also stores the goods and shop links, the sales index and the
 * order number in fields. Later taps on the goods row, the shop row and the order-number row read
 * those fields. Leaving by the back icon or the back key returns Result to the caller with result
 * code 0.
 */
package com.raltetix.news.zsluancheng.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

public class FailReturnMoney extends BaseActivity implements View.OnClickListener{
	
	private ImageView apply_image;
	private TextView state,name_sp,dianpu_xq,shuliang,textprice;
	private TextView name_shr,shr_phone,shr_dz,beizhu,yun_fei,zfje,dan_hao;
	private RelativeLayout shrname_layout,teleitem,item_ress,item_beizhu,item_yunfei;
    /**
     * Order id kept as text from the "OrderID" extra. The background task parses it with
     * Integer.parseInt, so a missing or non-numeric extra throws there.
     */
    private String OrderID;
    private TextView notice,zfmode,data_zftime;
    private RelativeLayout conf,dpconf;
    /**
     * Goods link, title and image, set only when the reply's code is 0. Until then they stay null,
     * and a tap on the goods row passes those nulls on.
     */
    private String Url,Title,Image;
    /**
     * Sent as "GoodsID" from both the goods row and the shop row. It is 0 until a successful reply
     * arrives.
     */
    private long SalesIdx;
    private RelativeLayout malayout;//券码布局
    private TextView quan_ma,valit_time;
    /**
     * Shop link, name and image, filled at the same point as the goods fields and read by the shop
     * row's tap.
     */
    private String dUrl,dTitle,dImage;
    private RelativeLayout dingdanghao;
    private Dialog dia_log;
    /**
     * Order number shown in the order-number dialog. It is set for any non-null reply that carries
     * data, even one whose code is not 0.
     */
    private String OrderNo;
    private View line_fth,line_seth,line_third,line_four;
    /**
     * Extra passed back on exit. The shown code never changes it, so the caller always gets 0.
     */
    private int Result = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fail_money);
		OrderID = getIntent().getStringExtra("OrderID");
		// initViews must run before find, because the task's onPostExecute writes to the view
		// fields without null checks.
		initViews();
		find();
	}
	
	private void initViews(){
		ImageView back = (ImageView)findViewById(R.id.orser_back);
		back.setOnClickListener(this);
		name_sp = (TextView)findViewById(R.id.sp_name);//商品名称
		dianpu_xq = (TextView)findViewById(R.id.dianpu_mat);//店铺名称
		name_shr = (TextView)findViewById(R.id.shr_name);//收货人名称
		shr_phone = (TextView)findViewById(R.id.shr_tele);//手机号码
		shr_dz = (TextView)findViewById(R.id.shr_dizhi);//收货地址
		beizhu = (TextView)findViewById(R.id.item_beizhu);//备注
		shuliang = (TextView)findViewById(R.id.shu_liang);//数量
		textprice = (TextView)findViewById(R.id.every_price);//单价
		yun_fei = (TextView)findViewById(R.id.yunfei);//运费
		zfje = (TextView)findViewById(R.id.pay_zfje);//支付金额
		dan_hao = (TextView)findViewById(R.id.dingdan_hao);//订单号
		state = (TextView)findViewById(R.id.dan_state);//订单状态
		shrname_layout = (RelativeLayout)findViewById(R.id.name_layout);//收货人名称布局
		teleitem = (RelativeLayout)findViewById(R.id.teleitem_layout);
		item_ress = (RelativeLayout)findViewById(R.id.ress_layout);
		item_beizhu = (RelativeLayout)findViewById(R.id.beizhu_layout);
		item_yunfei = (RelativeLayout)findViewById(R.id.yunfei_layout);
		dingdanghao = (RelativeLayout)findViewById(R.id.layout_dingdanghao);
		dingdanghao.setOnClickListener(this);
		notice = (TextView)findViewById(R.id.weifukuan_notice);//温馨提示
		zfmode = (TextView)findViewById(R.id.pay_zfmode);//支付方式
		data_zftime = (TextView)findViewById(R.id.pay_zfdata);//支付时间
		quan_ma = (TextView)findViewById(R.id.qma);//券码
		malayout = (RelativeLayout)findViewById(R.id.quan_malayout);//券码布局
		valit_time = (TextView)findViewById(R.id.valitdata);//有效期
		apply_image = (ImageView)findViewById(R.id.image_paymoney);//退款图片
		conf = (RelativeLayout)findViewById(R.id.naconf_layout);//进入商品确认
		conf.setOnClickListener(this);
		dpconf = (RelativeLayout)findViewById(R.id.dpconf_layout);//进入店铺确认
		dpconf.setOnClickListener(this);
		
		line_fth = (View)findViewById(R.id.theline_fth);
		line_seth = (View)findViewById(R.id.theline_seth);
		line_third = (View)findViewById(R.id.theline_tre);
		line_four = (View)findViewById(R.id.fourth_line);
	 
	}
	/**
	 * Each call starts a new task and shows its own progress dialog.
	 */
	private void find(){
		new OrderPayDetail().execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orser_back:
			 Intent intent = new Intent();
			 intent.putExtra("Result", Result); 
			 // Result code 0 plus the "Result" extra, the same as the back-key path in onKeyDown.
			 setResult(0, intent);
			 finish();
			break;
		case R.id.naconf_layout://商品确认
			// Tapping before the reply has loaded sends null link, image and title, and "0" as
			// GoodsID.
			Intent itens = new Intent(FailReturnMoney.this,DianPuUrlActivity.class);
			itens.putExtra("INTENT_LINK_URL", Url);
			itens.putExtra("GoodsID", String.valueOf(SalesIdx));
			itens.putExtra("Image", Image);
			itens.putExtra("Title", Title);
			startActivity(itens);
			break;
		case R.id.dpconf_layout://店铺确认
			Intent it = new Intent(FailReturnMoney.this,DianPuUrlActivity.class);
			it.putExtra("GoodsID", String.valueOf(SalesIdx));
			it.putExtra("INTENT_LINK_URL", dUrl);//店铺URL
			it.putExtra("Image", dImage);
			it.putExtra("Title", dTitle);
			startActivity(it);
			break;
		case R.id.layout_dingdanghao://订单号
			dia();//订单号弹出框
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Shows a progress dialog, requests the order detail off the main thread, then fills the views
	 * on the main thread. A null reply or a non-zero code leaves most rows unchanged.
	 */
	private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult>{
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FailReturnMoney.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected DetailJsResult doInBackground(URL... arg0) {
			OrderPayParam Param = new OrderPayParam();
			// Throws if OrderID is null or not an integer.
			Param.setOrderId(Integer.parseInt(OrderID));
			// The session id of the stored user goes out as the request token.
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setNewsPaperGroupId("8646");
			
			JSONAccessor mAccessor = new JSONAccessor(FailReturnMoney.this, 2);
			// Posts the parameters and maps the JSON reply to DetailJsResult. The result may be
			// null, which onPostExecute checks first.
			DetailJsResult JsonResult = mAccessor.execute("https://cmsapi.newsgroup.example/api/Pay/GetOrderPayDetail",
					Param, DetailJsResult.class);
			return JsonResult;
		}
		@Override
		protected void onPostExecute(DetailJsResult result) {
			super.onPostExecute(result);
			// Dismissed before the null check, so the progress dialog also closes when the call
			// returns nothing.
			mProgressDialog.dismiss();
			if (result == null) {
				return;
			}
			// A code of 0 marks a successful reply. Only then are the order-type rows, payment
			// way, payment time and goods and shop fields filled.
			boolean OK = result != null  & result.getCode() == 0;
			if (OK) {
				//订单类型
				int OrderType = result.getData().getOrderType();
				// Type 1 shows the delivery rows (name, phone, address, note, freight) and hides
				// the code row. Type 0 does the reverse and also hides the four divider lines. Any
				// other type touches neither set.
				if (OrderType == 1) {
					apply_image.setImageDrawable(getResources().getDrawable(R.drawable.failmoney));
					shrname_layout.setVisibility(View.VISIBLE);
					teleitem.setVisibility(View.VISIBLE);
					item_ress.setVisibility(View.VISIBLE);
					item_beizhu.setVisibility(View.VISIBLE);
					item_yunfei.setVisibility(View.VISIBLE);
					malayout.setVisibility(View.GONE);
					//收货人名称
					String Name = result.getData().getUserAddress().getName();
					//支付金额
					double zf_money = result.getData().getPrice();
					// Appending "" uses Double's string form, so a price of 12 shows "12.0" and
					// 12.5 shows "12.5".
					zfje.setText(zf_money+"");
					// A null or empty value leaves the label's layout text in place. The same rule
					// holds for the phone, address and note below.
					if (Name !=null && Name.length()>0) {
						name_shr.setText(Name);
					}
					//手机号码
					String PhoneNum = result.getData().getUserAddress().getPhoneNum();
					if (PhoneNum !=null && PhoneNum.length()>0) {
						shr_phone.setText(PhoneNum); 
					}
					//收货地址
					String Address = result.getData().getUserAddress().getAddress();
					if (Address != null && Address.length()>0) {
						shr_dz.setText(Address);
					}
					//备注留言
					String LeaveWord = result.getData().getLeaveWord();
					if (LeaveWord != null && LeaveWord.length()>0) {
						beizhu.setText(LeaveWord);
					}
					double yf = result.getData().getFreight();
					yun_fei.setText(yf+"");
				} else if (OrderType == 0) {
					line_fth.setVisibility(View.GONE);
					line_seth.setVisibility(View.GONE);
					line_third.setVisibility(View.GONE);
					line_four.setVisibility(View.GONE);
					shrname_layout.setVisibility(View.GONE);
					teleitem.setVisibility(View.GONE);
					item_ress.setVisibility(View.GONE);//地址布局
					item_beizhu.setVisibility(View.GONE);//留言								
					item_yunfei.setVisibility(View.GONE);//隐藏运费
					malayout.setVisibility(View.VISIBLE);
					//支付金额
					double zf_money = result.getData().getPrice();
					zfje.setText(zf_money+"");
					if (zf_money != (double)0 && zf_money != (double)0.00 && zf_money != (double)0.0) {
						apply_image.setImageDrawable(getResources().getDrawable(R.drawable.failmoney));
					}else {
						apply_image.setImageDrawable(getResources().getDrawable(R.drawable.failmoney));
					}
					//券码
					String Extcode = result.getData().getExtractionCode();
					if (Extcode !=null && Extcode.length()>0) {
						quan_ma.setText(Extcode);
					}
					String ValidTime = result.getData().getValidTime();
					//有效期
					if (ValidTime != null && ValidTime.length() > 0) {
						// A value with a "T" that is at least 19 characters long is cut to its
						// first 19 characters, and the T becomes a space. For example, 25
						// characters with the T at index 10 become 19 characters, and anything
						// after the seconds is dropped. Shorter values and values without a T are
						// shown as they are.
						if (ValidTime.contains("T")) {
							if (ValidTime.length() >= 19) {
								String subdan = ValidTime.substring(0,19).replace("T", " ");
								valit_time.setText(subdan);
							}else {
								valit_time.setText(ValidTime);
							}
						}else {
							valit_time.setText(ValidTime);
						}
					}
				}
				//支付方式
				String PayWay = result.getData().getPayWay();
				// "WX" and "ZFB" map to their payment labels. Any other string shows the generic
				// "other payment" label.
				if (PayWay.equals("WX")) {
					zfmode.setText("微信支付");//微信支付
				}else if (PayWay.equals("ZFB")) {
					zfmode.setText("支付宝支付");//支付宝支付
				}else {
					zfmode.setText("其它支付");
				}
				//支付时间
				String PayTime = result.getData().getPayTime();
				// Uses the same trimming as the validity time: 19 characters or more with a T are
				// cut to 19, with the T replaced by a space.
				if (PayTime.contains("T")) {
					if (PayTime.length() >= 19) {
						String subdan = PayTime.substring(0,19).replace("T", " ");
						data_zftime.setText(subdan);
					}else {
						data_zftime.setText(PayTime);
					}
				}
				else {
					data_zftime.setText(PayTime);
				}
				//商品图片
				 Image = result.getData().getImage();
				 //商品名称
				 Title = result.getData().getOrderName();
				 //商品链接
				 Url = result.getData().getUrl();
				 // These stored values are read later by the goods and shop taps in onClick.
				 SalesIdx = result.getData().getSalesIdx();
				 //店铺链接
				 dUrl = result.getData().getMerchantUrl();
				 //店铺名称
				 dTitle = result.getData().getMerchantName();
				 //店铺图片
				 dImage = result.getData().getMerchantImage();
				//商品名称
				String OrderName = result.getData().getOrderName();
				if (OrderName !=null && OrderName.length()>0) {
					name_sp.setText(OrderName);
				}
				//店铺名称
				String MerchantName = result.getData().getMerchantName();
				if (MerchantName != null && MerchantName.length()>0) {
					dianpu_xq.setText(MerchantName);
				}
				//总数量
				int Count = result.getData().getCount();
				shuliang.setText(Count+"");			
			}
			// This part runs whatever the reply code was, so the unit price, order number, status
			// and notice are filled for any non-null reply whose data is present.
			if (result.getData() == null) {
				return;
			}
			//单价
			double Price = result.getData().getUnitPrice();
			textprice.setText(Price+"");
			//订单号
			OrderNo = result.getData().getOrderNo();
			if (OrderNo != null && OrderNo.length() > 0) {
				dan_hao.setText(OrderNo);
			}
			//退款状态
            state.setText(getResources().getString(R.string.jujue_tui));
            //底部温馨提示  
            String Notice = result.getData().getNotice();
            // A null or empty notice keeps the layout's default hint.
            if (Notice !=null && Notice.length()>0) {
            	notice.setText(Notice);
            }
		}
	}

	 /**
	  * The back key does the same as the back icon: it sets the result and finishes. Returning
	  * true stops the default back handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 Intent intent = new Intent();
        	 intent.putExtra("Result", Result); 
        	 setResult(0, intent);
        	 finish();    
            return true;
	    }
	    // Keys other than back keep their normal behavior.
	    return super.onKeyDown(keyCode, event);
	 }
	 /**
	  * Builds a new dialog on each tap and sizes it from the default display. For example, a
	  * 1080×1920 display gives a dialog 864 wide (0.8×1080) and 576 high (0.3×1920).
	  */
	 protected void dia() {//基本框
			dia_log = new Dialog(this, R.style.dia);
			dia_log.setContentView(R.layout.layoutorder_shop);// 引用布局				                                   
			dia_log.setCancelable(true);
			 WindowManager m = getWindowManager();
		     Display d = m.getDefaultDisplay();  //为获取屏幕宽、高     
		     android.view.WindowManager.LayoutParams p = dia_log.getWindow().getAttributes();  //获取对话框当前的参数值
		     p.height = (int) (d.getHeight() * 0.3);  //高度设置为屏幕的0.3   
		     p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8   
		     // The changed width and height take effect only once they are written back to the
		     // window.
		     dia_log.getWindow().setAttributes(p);
			dia_log.show();
			//初始化控件
			TextView text = (TextView)dia_log.findViewById(R.id.orderhao_text);
			// Shows OrderNo, which stays null until a reply with data has arrived.
			text.setText(OrderNo);
			//确定
			TextView sure = (TextView)dia_log.findViewById(R.id.dia_confirm);
			sure.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// The confirm button closes only the dialog held in dia_log, which is the most
					// recently built one.
					dia_log.dismiss();						
				}
			});						
		}

}

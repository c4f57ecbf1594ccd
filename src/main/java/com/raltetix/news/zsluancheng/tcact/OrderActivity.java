/*
 * Runs an order confirmation screen for a sales promotion. Title, prices and quantity limits
 * arrive as Intent extras, and the user sets a quantity with plus and minus buttons. On creation
 * two background requests fetch the promotion detail, whose present price becomes the price sent
 * with the order, and the user's addresses, the first of which becomes the delivery address. The
 * confirm button posts the order. The reply either sends the user to login, opens a result screen
 * for a zero-price order, or shows a dialog that launches WeChat or Alipay payment with the new
 * order id. The back button and back key ask for confirmation before leaving.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.activity.shop.AddNewAdressActivity;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.FinalPayActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.app.PayResActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.OrderIdParam;
import com.raltetix.news.zsluancheng.bean.shop.OrdeIdResult;
import com.raltetix.news.zsluancheng.tcparam.DingdanIdParam;
import com.raltetix.news.zsluancheng.bean.shop.DingdanIdResult;
import com.raltetix.news.zsluancheng.tcparam.QueryAddressParam;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

//订单页面 
public class OrderActivity extends  BaseActivity implements OnClickListener{
	public static final String TAG = "OrderActivity";
	private ImageButton back;//返回按钮
	private EditText dp_pl;
	private ImageView sure;
	private RelativeLayout xl_address;
	private RelativeLayout ned_layout;
	private ImageView add_nedress;
	private DefineListview list_view;
	/**
	 * Whether the address list is expanded; it starts false, so the first tap on the address
	 * header shows the list.
	 */
	private boolean isShow;
	private String sale_title;//订单标题
    private TextView title;//订单标题显示View
    private double old_Price;//原价
    private TextView oldprice;//原价显示View
    /**
     * Original price minus present price, worked out by sub() in findViews().
     */
    private double hascon;
	private TextView xiaoji_money;
	private TextView shangpin_name;
	private TextView shangpin_jiage;
	private TextView shangpin_yunfei;
	private TextView Presentprice;//现价显示View
    private double presentPrice;
    private ImageView jian;// 减的数量
	private int tatalmax;//最大限制
    /**
     * Quantity shown and sent as the order Count; the plus and minus handlers keep it between 1
     * and limit.
     */
    private int amount=1;//显示数量
    private TextView ordercount;//总计多少件
    private TextView view_money;//显示总共多少钱
    private ImageView jia;// 加的数量
    private  View ure_pay;//确定支付
    private ImageView close_pay;//叉叉
    private ImageView query_giveup;
    /**
     * Promotion id from the "promotions_Idx" extra, default 1; it is sent as SPId in the detail
     * request and as Coupon_Idx in the order.
     */
    private int idx;
    /**
     * When this is 1, findViews greys and disables the plus button and never attaches the minus
     * listener.
     */
    private int max;//需要传递能够购买的最大值
	private IWXAPI api;
    private Dialog dialog;                      // 选择支付方式的对话框
    private boolean  fag=false;  
    /**
     * Set from a successful order reply and passed as "orderitem_id" to whichever payment screen
     * is opened.
     */
    private String order_Idx;    //返回来的订单号
    private String NewsPaperGroup_Id;
    private int type_order;//订单的类型
	private int pro_idx;//折扣id
	private SharedPreferences sp;//偏好设置的sp 
	/**
	 * Filled by DiandanDatileTask from the server's present price and sent with the order; it
	 * stays 0.0 if that request has not returned or did not return code 0.
	 */
	private double price;
	 private boolean len =true;
	 private int storemax;
	 /**
	  * Upper bound for amount, the smaller of storemax and max. For example, max 10 and storemax 3
	  * give 3; a missing "storemax" extra defaults to 0, which gives 0, so the plus handler never
	  * raises amount.
	  */
	 private int limit=1;
	 private Dialog dialog1;                        // 判断是否取消支付的dialog
	 private boolean pin =true;
	 /**
	  * The order id and a payfrom value are written into this shared application object once an
	  * order is created.
	  */
	 private AheadNews2Application application;// 应用上下文
	 private int Jsoncode;
	 private int code1;

	//判断微信支付 或是支付宝支付
	private boolean single_wx=false;
	/**
	 * Set by rechangdialog from the server's pay ways; they decide which payment icons get click
	 * listeners.
	 */
	private boolean single_zfb=false;
	private boolean all_pay=false;
	private ImageView wx_pay;
	
	
	
	
  @Override
protected void onCreate(Bundle arg0) {
	// Extras are read before findViews() because findViews uses the title, both prices and max.
	// The two tasks start after it because AddressTask's result goes into the adapter that
	// findViews creates.
	super.onCreate(arg0);
	application=(AheadNews2Application)getApplication();//获得上下文
	Log.d(TAG, (AppContents.getUserInfo().getSessionId() != null) +">AppContents.getUserInfo().getSessionId() ");
     if (NewsPaperGroup_Id==null||NewsPaperGroup_Id.length()<=0) {
    	 NewsPaperGroup_Id="8646";
	}else{
	     Intent intent=getIntent();
		 NewsPaperGroup_Id = intent.getStringExtra("rentCode");
	}
	Log.d(TAG, NewsPaperGroup_Id +">NewsPaperGroup_Id");
	Intent intent =getIntent();
	idx=intent.getIntExtra("promotions_Idx", 1);
	sale_title=intent.getStringExtra("saletitle");
	old_Price=intent.getDoubleExtra("Original_Price", 1);
	tatalmax=intent.getIntExtra("tatalmax", 10);
	max=intent.getIntExtra("Max_Count", 10);
	storemax=intent.getIntExtra("storemax", 0);
	// Example: max 5 and storemax 8 give limit 5.
	if (storemax>max) {
		limit=max;
	}else{
		limit=storemax;
	}
	Log.d(TAG, max+" max ");
	presentPrice=intent.getDoubleExtra("Present_Price", 1);
	type_order=intent.getIntExtra("type_order", 10);
	Log.d(TAG, type_order+">123456");
	setContentView(R.layout.activity_send);//加载布局文件	
    // The API object is registered here so the WeChat click handler can check installation and
    // supported API level.
    api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");//微信支付

    api.registerApp("WX_APP_ID_PLACEHOLDER");
	findViews();
	sp=getSharedPreferences("config", Context.MODE_PRIVATE);
	// 异步请求接口数据
	new DiandanDatileTask().execute();// 点单详细
	new AddressTask().execute();//请求地址

}
  
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.imordersend_back:
		dia();
		break;
	// Each tap starts a new order-generation request.
	case R.id.sure_payment:
		new ReChangeOrderIdTask().execute();

		break;

	default:
		break;
	}
	}

/**
 * 选择支付方式的对话框
 */
 private void rechangdialog(final OrdeIdResult ys){
	 // The payment dialog is sized to 90% of the default display's width and 45% of its height.
	 dialog=new Dialog(this, R.style.dia);
	 dialog.setContentView(R.layout.activity_paydialog);
	 dialog.setCancelable(true);
	 WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
			p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
			dialog.getWindow().setAttributes(p);
			dialog.show();
		     final	ImageView zfbpay=(ImageView) dialog.findViewById(R.id.zfb_pay);
		     final ImageView sure=(ImageView) dialog.findViewById(R.id.WXPay);
		    //判断是微信支付还是支付宝	
		     List<String> way_selectpay=ys.getData().getPayWays();
		     // One way, "zfb" or "wx", enables only that icon; two ways enable both; zero greys
		     // both. Any other size, or a single unrecognised value, leaves the three flags as an
		     // earlier call set them.
		     int way_size=way_selectpay.size();
		     if (way_size==1) {
					String payresult=way_selectpay.get(0);
					if (payresult!=null) {
						if (payresult.equals("zfb")) {
							zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
							sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
							single_zfb=true;
							single_wx=false;
							all_pay=false;
						}else if (payresult.equals("wx")) {
							sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
							zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
							single_wx=true;
							single_zfb=false;
							all_pay=false;
						}
					}
				}else if (way_size==2) {
					 
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
					all_pay=true;
					single_wx=true;
					single_zfb=true;
				}else if (way_size==0) {
					sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
					zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
					all_pay=false;
					single_wx=false;
					single_zfb=false;
				}
		    // Without a listener, tapping the Alipay icon does nothing.
		    if (single_zfb||all_pay) {
		    	 //设置支付宝支付
			       zfbpay.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							fag=false;
							zfbpay.setClickable(true);
							//支付宝支付
							
							Intent intent_pay=new Intent(OrderActivity.this,
									ZhiFuBaoPayActivity.class);
						    intent_pay.putExtra("signflag", 1);
							intent_pay.putExtra("orderitem_id", order_Idx);
							startActivity(intent_pay);
							// Finishing here means going back from the payment screen does not
							// return to this order page.
							finish();
						}
					});
			}
			ImageView query=(ImageView)dialog.findViewById(R.id.query);
			query.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			if (single_wx||all_pay) {

				//设置微信支付
				sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					          fag=true;
					       sure.setClickable(true); 
					     // WeChat must be installed and report an API level at least
					     // Build.PAY_SUPPORTED_SDK_INT; otherwise a toast is shown and no payment
					     // screen opens.
					     if(!api.isWXAppInstalled()){
								Toast.makeText(OrderActivity.this,"请检查是否安装微信", Toast.LENGTH_SHORT).show();
								
							}else if(api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT){
								Toast.makeText(OrderActivity.this,"当前版本不支持支付功能" , Toast.LENGTH_SHORT).show();
							}else{
				  //微信支付
					Intent payintent = new Intent(OrderActivity.this,
							FinalPayActivity.class);
					payintent.putExtra("signflag", 1);
					payintent.putExtra("orderitem_id", order_Idx);
					startActivity(payintent);
					finish();
							}
						}
				});
			}
		       
 }

  
	private void findViews() {
		//获取控件的实例
		ned_layout=(RelativeLayout) findViewById(R.id.add_nedress);
		add_nedress=(ImageView) findViewById(R.id.add_ress);
		list_view=(DefineListview) findViewById(R.id.relist);
		// This needs old_Price and presentPrice already read from the Intent, which onCreate does
		// before calling this.
		hascon=sub(old_Price,presentPrice);
		shangpin_yunfei=(TextView)findViewById(R.id.yunfei);
		   xiaoji_money=(TextView)findViewById(R.id.order_Presentprice);
		jian=(ImageView) findViewById(R.id.image_jian);
		jia=(ImageView) findViewById(R.id.image_jia);
		jia.setVisibility(View.VISIBLE);
		// A limit of one item means the plus button can never be used.
		if (max==1) {
			jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
			jia.setClickable(false);
		}
		xl_address=(RelativeLayout)findViewById(R.id.adress_xiala);
		   
		dp_pl=(EditText)findViewById(R.id.comment_edit);       
		back=(ImageButton)findViewById(R.id.imordersend_back);//实例化返回按钮

		back.setOnClickListener(this);//设置监听器   
		title=(TextView)findViewById(R.id.taborder_title);//找到标题控件
		title.setText(sale_title);//显示用户点击的标题内容
		oldprice=(TextView)findViewById(R.id.order_oldprice);
		oldprice.setText("￥"+old_Price);//显示原价
		Presentprice=(TextView)findViewById(R.id.order_Presentprice);
		Presentprice.setText("￥"+presentPrice);
		view_money=(TextView)findViewById(R.id.ordernowview_money);
		// 展开或收起地址列表
		xl_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isShow) {
					ned_layout.setVisibility(View.GONE);
					list_view.setVisibility(View.GONE);	
					isShow=false;
				}else {
					ned_layout.setVisibility(View.VISIBLE);
					list_view.setVisibility(View.VISIBLE);
					isShow=true;
				}
			}
		});
		//跳到添加地址
		add_nedress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	          Intent itens=new Intent(OrderActivity.this,AddNewAdressActivity.class);//跳到添加普通地址
				startActivity(itens);
				
			}
		});
		
		jia.setOnClickListener(new OnClickListener() {  
				public void onClick(View v) {
					           // Example: with limit 3 and amount 2, a tap makes amount 3, which
					           // equals limit, so plus is greyed and made unclickable. Both totals
					           // then show 3 × presentPrice.
					           if (limit>amount ) {  
					        	   amount+=1;
					        	   if (amount==limit) {
										jia.setImageResource(R.drawable.norenjia);
										jia.setClickable(false);
										len=false;
									}
								ordercount.setText(amount+"");
								// Reaching two items makes minus usable again.
								if (amount>=2) {
									jian.setImageResource(R.drawable.selectorjian);	
									jian.setClickable(true);
								}
								
						    	view_money.setText("￥"+(amount*hascon));
	                 view_money.setText("￥"+(amount*presentPrice));
	                 Presentprice.setText("￥"+(amount*presentPrice));
								} 
                  
					}
					});
		view_money.setText("￥"+(amount*presentPrice));
	
		// With max 1 there is nothing to decrease, so minus gets no handler.
		if (max!=1) {
			jian.setOnClickListener(new OnClickListener() {   
		    	  public void onClick(View v) {
		    		    // Any decrease re-enables plus, since amount falls below limit.
		    		    jia.setImageResource(R.drawable.jia);
		    		    jia.setClickable(true);
			    	   len=true;
					        // Above 2 it just decrements. At 2 or below it drops to 1 and disables
					        // minus; for example, 2 becomes 1 and the minus button greys out.
					        if (amount>2) {
						    	   amount-=1;
									ordercount.setText(amount+"");
							} else if(amount<=2) {
									amount=1;
									ordercount.setText(amount+"");
									jian.setImageResource(R.drawable.shao);	
									jian.setClickable(false);
							  }
						    	view_money.setText("￥"+(amount*hascon));
						    	view_money.setText("￥"+(amount*presentPrice));
						    	 Presentprice.setText("￥"+(amount*presentPrice));
		    	  }
		      });
		}
	
	                  // This is assigned after the plus and minus listeners are built; they read
	                  // it only when clicked, by which time it is set.
	                  ordercount=(TextView)findViewById(R.id.order_Textcount);//显示多少件的textview控件
	                  ordercount.setText(amount+"");//将数量赋值给数量的控件
					//确定支付按钮
			          ure_pay=findViewById(R.id.sure_payment);
			          ure_pay.setOnClickListener(this);
			      
			          // The adapter shows nlist, which AddressTask fills when addresses arrive.
			          list_view_adapter=new listViewAdapte();
			          list_view.setAdapter(list_view_adapter);
	}
	
	
 //	确定支付 生成订单
 private class  ReChangeOrderIdTask extends AsyncTask<URL, Void, OrdeIdResult>{
      protected void onPreExecute() {
    	super.onPreExecute();
    	Toast.makeText(OrderActivity.this, "请稍等...", Toast.LENGTH_SHORT).show();
    	// The leave-word text is read here on the UI thread, so doInBackground uses the stored
    	// hint rather than touching the EditText.
    	hint=dp_pl.getText().toString();
    
    	
    }
	@Override
	protected OrdeIdResult doInBackground(URL... params) {
		
					JSONAccessor accessor=new  JSONAccessor(OrderActivity.this,1);
					OrderIdParam IdParam=new OrderIdParam();
					IdParam.setNewsPaperGroupId(Integer.parseInt("8646"));
					IdParam.setCoupon_Idx(idx);
					IdParam.setCount(amount);
				    IdParam.setLeaveWord(hint);
				        IdParam.setPrice(price);
				        IdParam.setUserAddressIdx(userAddressIdx);
					// The session id goes in the Token query parameter; a null reply is handled in
					// onPostExecute by doing nothing.
					OrdeIdResult JsonResult=accessor.execute("https://api.example/api/Pay/GenerateOrders?Token="+AppContents.getUserInfo().getSessionId(),IdParam,OrdeIdResult.class); 
					
					Log.d(TAG, "DDDDDDDDDDD---------");
					return JsonResult;
	}

		@Override
		protected void onPostExecute(final OrdeIdResult result) {
			
			super.onPostExecute(result);
            Log.d(TAG, (result != null ? result.getMessage() : null)+">>>hr");
			if (result != null) {
				int paycode = result.getCode();
				// Integer division picks the code's ten-thousands group, e.g. 40001 / 10000 = 4,
				// which sends the user to log in.
				int paycode1 =paycode/10000;
				if (paycode1==4) {
					Toast.makeText(OrderActivity.this, "请重新登录", Toast.LENGTH_SHORT)
					.show();
					Intent it=new Intent(OrderActivity.this,LoginActivity.class);
				  startActivityForResult(it, 0);
				  overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else if (paycode==0) {
					if (result != null) {
						order_Idx=result.getData().getOrder_Idx();
					    // The order id and payfrom 1 are kept on the application object as well as
					    // in order_Idx.
					    application.ordersure_Id=order_Idx;
						application.payfrom=1;
					 	double idPrice=result.getData().getPrice();// data中的price
					 		if(idPrice==0||idPrice==0||idPrice==0){
					 			// A zero-price order skips payment and goes straight to
					 			// PayResActivity with the order details and flag 1.
					 			Intent intent_res=new Intent(OrderActivity.this,PayResActivity.class);
					 			intent_res.putExtra("flgs", 1);
					 			intent_res.putExtra("NewsPaperGroupId", NewsPaperGroup_Id);
					 			intent_res.putExtra("Coupon_Idx", idx);
					 			intent_res.putExtra("order_Idx", order_Idx);
					 			intent_res.putExtra("Count", amount);
					 			intent_res.putExtra("Price", idPrice);
					 			startActivity(intent_res);
					 			finish();
					 		}else{
					 			rechangdialog(result);
					 		}
                     }
				}else{
					// Any other non-zero code only shows the server's message; the page stays
					// open.
					Toast.makeText(OrderActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
					
			}
			
		
	}

 }
	
 /**
  * listview适配数据
  *
  */
	class ViewHoler{ 
		/**
		 * Caches a row's three TextViews so recycled rows skip findViewById.
		 */
		public TextView name;
		public TextView phone;
		public TextView address;  
	}
	
	/**
	 * Rows come straight from nlist, so getCount() is 0 until addresses load.
	 */
	public  class listViewAdapte extends BaseAdapter{

		@Override
		public int getCount() {
			return nlist.size();
		}

		@Override
		public QueryAddressResult.Data.Redata getItem(int position) {
			return nlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			 
			       ViewHoler holer=null;
				    // New rows are inflated and tagged with a holder; recycled rows reuse the
				    // holder from their tag.
				    if (convertView==null) {
					    convertView=View.inflate(getApplicationContext(), R.layout.item_rert, null);
					    holer=new ViewHoler();
					    holer.name= (TextView) convertView.findViewById(R.id.taborder_titley);
					    holer.phone= (TextView) convertView.findViewById(R.id.orderold_pricey);
					    holer.address= (TextView) convertView.findViewById(R.id.adresy);
					    convertView.setTag(holer);
					}else{
						holer=(ViewHoler)convertView.getTag();
					}
			   
			         QueryAddressResult.Data.Redata data=getItem(position);
				    
			        
				      String Name=data.getName();
				      // A null or empty value leaves the recycled row's earlier text in place.
				      if (Name!=null&&Name.length()>0) {
						  holer.name.setText(Name);
					}
			      String PhoneNum=data.getPhoneNum();
			 	      if (PhoneNum!=null&&PhoneNum.length()>0) {
						holer.phone.setText(PhoneNum);
					}
			      String Address=data.getAddress();
			    	 if (Address!=null&&Address.length()>0) {
						holer.address.setText(Address);
					}
						return convertView;
			   
		}
		
	}
	
	  
	  /**
	   * 封装精确计算
	   */
	  public double sub(double d1,double d2){
	      // Going through Double.toString makes BigDecimal use the short decimal form, so
	      // sub(10.0, 9.9) gives 0.1 rather than plain double subtraction's 0.09999999999999964.
	      BigDecimal bd1 = new BigDecimal(Double.toString(d1));
	       BigDecimal bd2 = new BigDecimal(Double.toString(d2));
	       return bd1.subtract(bd2).doubleValue();
	      } 

  private void dia() {
		// 继续支付确定的dialog
		dialog1 = new Dialog(OrderActivity.this, R.style.dia);
		// The leave-confirmation dialog is 80% of the display's width and 20% of its height. One
		// button closes the activity; the other only dismisses the dialog.
		dialog1.setContentView(R.layout.giveup_pay);
		dialog1.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog1.getWindow().setAttributes(p);
		dialog1.show();
		Button sure = (Button) dialog1.findViewById(R.id.img_qpayn);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				finish();
			}
		});
		Button cancel = (Button) dialog1.findViewById(R.id.ivg_clace);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}
  
  @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is taken over to show the dialog. Repeats and other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getRepeatCount() == 0) {
          dia();
          return true;
		}
		return super.onKeyDown(keyCode, event);
	}
 



 
 /**
  * Starts empty and only grows, by appending in AddressTask.
  */
 private List<QueryAddressResult.Data.Redata> nlist=new ArrayList<QueryAddressResult.Data.Redata>() ;
 private listViewAdapte list_view_adapter;
 /**
  * This stays 0 when the address request fails, returns a non-zero code or returns no entries.
  */
 private int userAddressIdx=0;// 0：不指定，服务端用默认地址
 /**
  * Overwritten with the comment box's text in onPreExecute before each order request.
  */
 private String hint="这个";
 


   	//加载数据
    private class AddressTask extends AsyncTask<URL, Void, QueryAddressResult> {

		@Override
		protected QueryAddressResult doInBackground(URL... arg0) {

			// Asks for the first page of up to 20 addresses, all of them rather than only the
			// default.
			JSONAccessor mAccessor = new JSONAccessor(
					OrderActivity.this,2);
			QueryAddressParam param = new  QueryAddressParam();
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setIsOnlyDefault(false);
			param.setPage(1);
			param.setPageSize(20);
			
			// 数据下载
			QueryAddressResult Result = (QueryAddressResult) mAccessor
					.execute("https://api.example/api/User/QueryAddress",
							param, QueryAddressResult.class);
			return Result;
		}
		@Override
		protected void onPostExecute(QueryAddressResult result) {

			super.onPostExecute(result);
			if (result != null) {
	    		int code=result.getCode();
	    		if (code==0) {
					List<QueryAddressResult.Data.Redata> data=result.getData().getData();
					   // An empty list leaves nlist, the adapter and userAddressIdx unchanged.
					   if (data.size()>0) {
						   nlist.addAll(data);
						   userAddressIdx=data.get(0).getID();// 收货地址：列表的第一个（默认地址在前）
						   list_view_adapter.notifyDataSetChanged();
						   
					   }
					
				}
	    		
		}
	}
	}
 
 
     //点单页面请求数据
    private class DiandanDatileTask extends AsyncTask<URL, Void, DingdanIdResult>{

		@Override
		protected DingdanIdResult doInBackground(URL... arg0) {
			// Fetches the promotion's detail by idx using the session token.
			JSONAccessor mJsonAccessor=new JSONAccessor(OrderActivity.this,2);
			DingdanIdParam param=new DingdanIdParam();
			param.setSPId(idx);
			param.setToken(AppContents.getUserInfo().getSessionId());
			DingdanIdResult  resultArr =mJsonAccessor.execute("https://api.example/api/Merchant/GetSalesPromotionsDetail", 
					param,DingdanIdResult.class);
			return resultArr;
		}
		@Override
		protected void onPostExecute(DingdanIdResult result) {
			super.onPostExecute(result);
			  if (result!=null) {
				int  code=result.getCode();
				  if (code==0) {
					    // The order price comes only from this reply; the "Present_Price" extra is
					    // used just for display.
					    price=result.getData().getPresentPrice();
				 }  
			}

		}
    	
    }
    
}

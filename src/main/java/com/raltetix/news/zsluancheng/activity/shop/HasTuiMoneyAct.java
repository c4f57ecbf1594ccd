/*
 * Shows the details of one paid order: it reads the order id from the launching intent, fetches
 * the order's details from a backend endpoint and fills the screen's text views from the reply.
 * onCreate sets the layout, registers the WeChat API, colours the status bar, then calls initViews
 * and initData in that order. initViews must run first, because it reads orderId and binds the
 * views that the network callback later writes. The callback also stores image, name, URL and
 * sales-index fields that onClick reads when the goods or shop rows are tapped. The order-number
 * row opens a dialog showing orderNo.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One screen acts as its own click listener, so every tappable view registered in initViews is
 * routed through the single onClick switch on the view id.
 */
public class HasTuiMoneyAct extends BaseActivity implements View.OnClickListener{
	
	private AheadNews2Application app;
	
	private FrameLayout titleBar;
	private ImageView leftIcon;
	private ImageView rightIcon;
	
	private RelativeLayout goodsLayout;
	private RelativeLayout shopLayout;
	
	/**
	 * Comes from the "OrderID" extra and is parsed with Integer.parseInt when the request is
	 * built, so a missing or non-numeric value makes that parse throw.
	 */
	private String orderId;
	private TextView orderNameText;
	private String orderName;
	private String orderImage;					//模块图片
	private String orderUrl;					//模块图文链接
	
	private TextView merchantNameText;
	private String merchantName;
	private String merchantImage;				//商家图片
	private String merchantUrl;					//商家图文链接
	/**
	 * Sent as the "GoodsID" extra, turned into a string, by both the goods and the shop navigation
	 * intents; it stays 0 until a reply arrives.
	 */
	private long salesIdx;
	
	private TextView receiverNameText;
	private TextView receiverPhoneText;
	private TextView receiverAddressText;
	private TextView remarkText;
	
	private TextView countText;
	private TextView unitPriceText;
	private TextView payAmountText;
	private TextView freightText;
	private TextView orderNoText;
	private TextView payTimeText;
	private TextView statusText;
	private TextView payWayText;
	private TextView noticeText;
	 
	private View lineOne;
	private View lineTwo;
	private View lineThree;
	private View lineFour;
	
	private RelativeLayout nameLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout remarkLayout;
	private RelativeLayout freightLayout;
	private RelativeLayout orderNoLayout;
	
	/**
	 * Null until the detail reply sets it; showOrderNumberDialog displays whatever value it holds
	 * at tap time.
	 */
	private String orderNo;
	
	private ArrayList payWayList;
	
	protected static final String tag=null;
	
	private ImageView payMoneyImage;
	private boolean refundFlag;
	private boolean cancelFlag;
	private boolean payFlag;
	
	private IWXAPI wxApi;
	private boolean loadedFlag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hastui_money);
		// The API object is created with the app id and then registered under that same id.
		wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		this.app=(AheadNews2Application) getApplication();
		// themeColor comes from BaseActivity and is passed to Color.parseColor throughout, so it
		// must be a colour string such as "#RRGGBB", or parseColor throws
		// IllegalArgumentException.
		initStatueBarColor(R.id.title_bg,themeColor, false);
		initViews();
		initData();
	}
	
	private void initViews() {
		titleBar = (FrameLayout) findViewById(R.id.title_bg);
		// The title bar and both icons get the same theme colour, with the icons tinted through a
		// colour filter.
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		
		leftIcon = (ImageView) findViewById(R.id.ima_view);
		leftIcon.setColorFilter(Color.parseColor(themeColor));
		rightIcon = (ImageView) findViewById(R.id.ima_view1);
		rightIcon.setColorFilter(Color.parseColor(themeColor));
		
		Intent intent = getIntent();
		// Read here rather than in fetchOrderDetail, which is why initViews has to run before
		// initData.
		orderId=intent.getStringExtra("OrderID");
		
		payWayList=intent.getStringArrayListExtra("PayWay");
		
		ImageView orderGoback= (ImageView) findViewById (R.id.orser_back);
		orderGoback.setOnClickListener(this);
		
		orderNameText = (TextView) findViewById(R.id.sp_name);
		merchantNameText = (TextView) findViewById(R.id.dianpu_mat);
		
		receiverNameText = (TextView) findViewById(R.id.shr_name);
		receiverNameText.setTextColor(Color.parseColor(themeColor));
		receiverPhoneText = (TextView) findViewById(R.id.shr_tele);
		receiverPhoneText.setTextColor(Color.parseColor(themeColor));
		receiverAddressText = (TextView) findViewById(R.id.shr_dizhi);
		receiverAddressText.setTextColor(Color.parseColor(themeColor));
		remarkText = (TextView) findViewById(R.id.item_beizhu);
		remarkText.setTextColor(Color.parseColor(themeColor));
		
		countText = (TextView) findViewById(R.id.shu_liang);
		countText.setTextColor(Color.parseColor(themeColor));
		unitPriceText = (TextView) findViewById(R.id.every_price);
		unitPriceText.setTextColor(Color.parseColor(themeColor));
		freightText = (TextView) findViewById(R.id.yunfei);
		freightText.setTextColor(Color.parseColor(themeColor));
		payAmountText = (TextView) findViewById(R.id.pay_zfje);
		payAmountText.setTextColor(Color.parseColor(themeColor));
		orderNoText = (TextView) findViewById(R.id.dingdan_hao);
		statusText = (TextView) findViewById(R.id.dan_state);
		statusText.setTextColor(Color.parseColor(themeColor));
		
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
		remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
		freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
		orderNoLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
		// Tapping the order-number row opens the copy dialog through onClick.
		orderNoLayout.setOnClickListener(this);
		
		noticeText = (TextView) findViewById(R.id.weifukuan_notice);
		
		payMoneyImage = (ImageView) findViewById(R.id.image_paymoney);
		
		goodsLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
		// The goods and shop rows both open DianPuUrlActivity, each with a different set of stored
		// fields.
		goodsLayout.setOnClickListener(this);
		
		shopLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
		shopLayout.setOnClickListener(this);
		
		payWayText = (TextView) findViewById(R.id.pay_waym);
		payWayText.setTextColor(Color.parseColor(themeColor));
		payTimeText = (TextView) findViewById(R.id.time_ofzf);
		payTimeText.setTextColor(Color.parseColor(themeColor));
		
		lineOne = findViewById(R.id.line_textone);
		lineTwo = findViewById(R.id.line_texttwo);
		lineThree = findViewById(R.id.line_reird);
		lineFour = findViewById(R.id.line_textfour);
	}
	
	private void initData() {
		fetchOrderDetail();
	}
	
	/**
	 * Builds the request body from the session token, the order id as an Integer and a fixed group
	 * id. The work runs on the io scheduler and is observed on the main thread, so the callback
	 * may touch views directly.
	 */
	private void fetchOrderDetail() {
		HashMap<String,Object> map=new HashMap<>();
		map.put("Token", UserManager.getInstance().getSessionId());
		map.put("OrderId", Integer.parseInt(orderId));
		map.put("NewsPaperGroupId", "8646");
		ApiClient.getInstance(this).getService()
				.getOrderPayDetail("https://cms-api.example/api/Pay/GetOrderPayDetail",map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestSubscriber(this, new ResultCallback<DetailJsResult>() {
							@Override
							public void onSuccess(DetailJsResult result) {
								if (result != null & result.getCode() == 0) {
										// Type 1 shows the receiver, remark and freight rows; type
										// 0 hides them along with four divider lines and shows the
										// payment method and time instead. Any other value changes
										// neither set, so those rows keep their layout-XML
										// visibility.
										int type=result.getData().getOrderType();
										if(type==1){
											nameLayout.setVisibility(View.VISIBLE);
											phoneLayout.setVisibility(View.VISIBLE);
											addressLayout.setVisibility(View.VISIBLE);
											remarkLayout.setVisibility(View.VISIBLE);
											freightLayout.setVisibility(View.VISIBLE);
											
											String name= result.getData().getUserAddress().getName();
											// A null or empty value skips setText, so the view
											// keeps its layout default text; the same guard is
											// used for every optional string below.
											if(name != null && name.length() > 0){
												
												receiverNameText.setText(name);
											}
											String phone= result.getData().getUserAddress().getPhoneNum();
											if(phone != null && phone.length() > 0){
												
												receiverPhoneText.setText(phone);
											}
											String address= result.getData().getUserAddress().getAddress();
											if(address != null && address.length() > 0){
												
												receiverAddressText.setText(address);
											}
											String remark= result.getData().getLeaveWord();
											if(remark != null && remark.length() > 0){
												
												remarkText.setText(remark);
											}
											double freight = result.getData().getFreight();
											// String concatenation uses Double.toString, so a
											// freight of 10 shows as "10.0" and 12.5 as "12.5".
											freightText.setText("" + freight);
										}else if(type==0){
											
											lineOne.setVisibility(View.GONE);
											lineTwo.setVisibility(View.GONE);
											lineThree.setVisibility(View.GONE);
											lineFour.setVisibility(View.GONE);
											nameLayout.setVisibility(View.GONE);
											phoneLayout.setVisibility(View.GONE);
											addressLayout.setVisibility(View.GONE);
											remarkLayout.setVisibility(View.GONE);
											freightLayout.setVisibility(View.GONE);
											
											String payWay = result.getData().getPayWay();
											// "WX" maps to the WeChat label, "ZFB" to the Alipay
											// label, and any other code to the generic
											// other-payment label.
											if(payWay.equals("WX")){
												payWayText.setText(R.string.weixinmode);
											}else if(payWay.equals("ZFB")){
												payWayText.setText(R.string.zhifubaomode);
											}else{
												payWayText.setText(R.string.other_payment);
											}
											
											String paymentTime = result.getData().getPayTime();
											// For an ISO-style value such as
											// "yyyy-MM-ddTHH:mm:ss.fff", the first 19 characters
											// end at the seconds, and the T becomes a space, so
											// fractional seconds and any zone suffix are dropped.
											// A value with a T but fewer than 19 characters, or
											// with no T at all, is shown unchanged.
											if(paymentTime.contains("T")){
												if(paymentTime.length()>=19){
													String time = paymentTime.substring(0, 19).replace("T", " ");
													payTimeText.setText(time);
												}
												else{
													payTimeText.setText(paymentTime);
												}
											}else{
												payTimeText.setText(paymentTime);
											}
										}
										
										// These fields feed the onClick intents; before the reply
										// arrives, those intents carry null strings and a GoodsID
										// of "0".
										orderImage = result.getData().getImage();		//模块图片
										orderName = result.getData().getOrderName();
										orderUrl = result.getData().getUrl();			//模块图文链接
										salesIdx = result.getData().getSalesIdx();
										merchantUrl= result.getData().getMerchantUrl();	//商家图文链接
										merchantName= result.getData().getMerchantName();
										merchantImage = result.getData().getMerchantImage();
										
										String name= result.getData().getOrderName();
										if(name != null && name.length() > 0){
											orderNameText.setText(name);
										}
										String mchName= result.getData().getMerchantName();
										if(mchName != null && mchName.length() > 0){
											merchantNameText.setText(mchName);
										}
										int count = result.getData().getCount();
										countText.setText("" + count);
									
								}
								// Everything below runs whenever data is present, even when the
								// reply code is not 0, so price, amount, order number, status and
								// notice can be filled while the type-specific rows are not.
								if (result.getData() == null) {
									return;
								}
								double price= result.getData().getUnitPrice();
								unitPriceText.setText("" +price);
								
								// getUnitPrice fills the unit-price view and getPrice fills the
								// paid-amount view, each formatted as a double like freight.
								double amount = result.getData().getPrice();
								payAmountText.setText("" +amount);
								
								orderNo=result.getData().getOrderNo();
								if(orderNo != null && orderNo.length() > 0){
									orderNoText.setText(orderNo);				
								}
								
								// The status always comes from a fixed string resource and is
								// never read from the reply.
								String status=getResources().getString(R.string.hasingsuccess);
								statusText.setText(status);
								
								String notice=result.getData().getNotice();
								if(notice != null && notice.length() > 0){
									noticeText.setText(notice);
								}
								
							}

							@Override
							protected void onError(Throwable e, boolean network) throws Exception {}
						}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orser_back:
			this.finish();
			break;
		case R.id.layout_dingdanghao:
			showOrderNumberDialog();
			break;
		case R.id.naconf_layout:
			// The goods row sends the order's own URL, image and name under the keys
			// DianPuUrlActivity reads: INTENT_LINK_URL, Image and Title.
			Intent intentGoods = new Intent(HasTuiMoneyAct.this, DianPuUrlActivity.class);
			intentGoods.putExtra("INTENT_LINK_URL", orderUrl);
			intentGoods.putExtra("GoodsID", String.valueOf(salesIdx));
			intentGoods.putExtra("Image", orderImage);
			intentGoods.putExtra("Title", orderName);
			startActivity(intentGoods);
			break;
		case R.id.dpconf_layout:
			// Uses the same extra keys as the goods case but with the merchant's URL, image and
			// name; GoodsID is still the order's sales index.
			Intent intentMerchant = new Intent(HasTuiMoneyAct.this, DianPuUrlActivity.class);
			intentMerchant.putExtra("GoodsID", String.valueOf(salesIdx));
			intentMerchant.putExtra("INTENT_LINK_URL", merchantUrl);
			intentMerchant.putExtra("Image", merchantImage);
			intentMerchant.putExtra("Title", merchantName);
			startActivity(intentMerchant);
			break;
		default:
			break;
		}

	}
	/**
	 * Builds an InputDialog titled with the order-number label and showing orderNo as its message;
	 * the confirm button only dismisses it.
	 */
	protected void showOrderNumberDialog() {
		new InputDialog.Builder(this)
				.setTitle(R.string.order_number)
				.setMessage(orderNo)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create(this).show();
	}
	
}

/*
 * Shows one merchant's detail screen. onCreate reads the shop id and column extras, then calls
 * find to bind views and itinView to attach listeners, and finally starts GetShopListTask. That
 * task fetches the merchant detail and copies it into views and into shared fields such as
 * mShopName, mTypeValue, mDescription, mPhotoUrl and mGpsX/mGpsY. Click handlers read those fields
 * later to open comments, the map, coupons, a phone dialog, favourites (GetShopTask/SetShopTask,
 * which flip mFlg) and WeChat/QQ sharing. The sentinels mShopName "NO" and mTypeValue -1 keep some
 * handlers inert until a load succeeds, and action() reports user actions through ActionTask.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.GetShopParam;
import com.raltetix.news.zsluancheng.net.data.NewShopDetailResult;
import com.raltetix.news.zsluancheng.net.data.ShopDetailParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loaded merchant data lives in fields rather than locals, because the listeners attached in
 * itinView run before the load finishes and must read the values current at click time.
 */
public class SuperShopDetail extends SlipRightActivity
{
	public static final String TAG = "ShopDetailActivity";

	/**
	 * Image loader shared by the merchant icon and every coupon row; each callback sets the bitmap
	 * only when it is non-null, so a failed load leaves the view's previous content.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	private TitleBar mTitle;// 标题
	private List<NewShopDetailResult.Data.SalesPromotions> lists;// 优惠券listdata
	/**
	 * Promotions from the detail response. CouponAdapt reads this list directly, so it is assigned
	 * before the adapter is created. When the response has no promotions it stays null and no
	 * adapter is ever set.
	 */
	private List<NewShopDetailResult.Data.SalesPromotions> SaleData;
	
	private LinearLayout mCommentList, mCall, mLayoutGo,mFootBar,mBusinessLayout,mTrafficinLayout;// 评论列表
	private LinearLayout mLayoutAddress, mLayoutCoupon,shop_title_info;
	private FrameLayout su_frame;
	private FrameLayout Frameimage;
	private View mViewOne;
	private ImageView mImageViewIcon, mImageViewCollect, mImageViewShar,
			mImageViewgoumai, buyimage;// 优惠券的多个属性
	private Button mImageViewComment;// 评论按钮
	private RatingBar mBrOne, mBrTwo;
	private TextView mTextConsumption, mTextAddress, mTextPhone, mTextNumber,
			mTextUsername, mTextConsumption2, mTextTime, mTextcomment,
			mTextDescription, promotion_name, is_repect, is_Required,salecount,now_price,yuangprice,mPst;
	/**
	 * Longitude and latitude, going by the map intent keys they fill. They stay 0.0 until a code-0
	 * response is handled.
	 */
	private double mGpsX, mGpsY;
	/**
	 * True when the merchant is already a favourite. The favourite click uses it to choose between
	 * the create task and the delete task, and each task updates it on success.
	 */
	private boolean mFlg;
	private QQAuth mQQAuth;
	private String mQQPhotoUrl;
	/**
	 * CouponAdapt.getView overwrites these on every row it renders, so they hold the last rendered
	 * row's values, not the tapped one; the item click reads the promotion object itself instead.
	 */
	private int Count, MaxCount, Idx,type_shop;
	private double OriginalPrice, PresentPrice;
	/**
	 * MerchantNotice, merchAddress and MerchPhone are filled by the detail load; MerchantNotice
	 * and merchAddress are forwarded to ShopListActivity when a promotion is tapped.
	 */
	private String MerchantNotice, Imageurl, promotionTitle,merchAddress,MerchPhone;
	private static final String TAG6 = "ShopDetailActivity6";
	private RelativeLayout layout_order;
	private CouponAdapt couponadapter;
	private Boolean flg;
	/**
	 * WeChat API handle created and registered in onCreate; the share dialog and shareToWX rely on
	 * it.
	 */
	private IWXAPI api;
	private AheadNews2Application application;
	private Bitmap bitmap;

	/**
	 * Phone numbers split from the phone text on commas; mdiglog sizes its dialog from this
	 * field's length.
	 */
	private String[] mforPhone;
	/**
	 * Passed through unchanged from the launching intent to ShopListActivity.
	 */
	private String idx_mRentCode;

	private TextView mTrafficinformationTxt,mBusinesshoursTxt,xizhi_title,textshopview;

	private View mTrafficinformationLine;
	private DefineListview quan_listview;
	private View view_show,line_ion,xsview,now_addline,jiao_phone;
	/** 栏目相关属性 */
	private String mColumnName;
	/**
	 * Column id from the launching intent, 0 when absent; sent with the view, favourite and coupon
	 * action records.
	 */
	private long mColumnId;

	/** 商户相关属性 */
	private int mTypeValue = -1;
	/**
	 * mTableIndex, mId, floorIdx and mFlowIdx are forwarded to the comment list and publish
	 * screens; mId also keys every request and action record.
	 */
	private int mTableIndex;
	private int mId;
	private int floorIdx;
	private int mFlowIdx;

	/** 商户名称 */
	private String mShopName = "NO";
	private float mScreenDensity;
	private int mScreenWidth;

	/** 分享内容 */
	private String mDescription, tempDetail, mTel = "NO";
	/**
	 * Merchant name used as the share title and QQ summary; null until the load succeeds.
	 */
	private String mShareTitle;

	/** QQ分享对象 */
	private QQShare mQQShare = null;
	/** 图片的URL */
	private String mPhotoUrl;
	/** 商户链接 */
	private String mShopContentUrl;
	/** TCENT */
	private Tencent mTencent;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_activity);
		// The API is created and registered before any share can run, because the share dialog
		// calls isWXAppInstalled and sendReq on it.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		idx_mRentCode = getIntent().getStringExtra("mRentCode");

		mColumnName = getIntent().getStringExtra(
				"INTENT_COLUMN_NAME");
		mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
		// Defaults to 0 when the extra is missing; that 0 then goes into the content URL and all
		// requests.
		mId = getIntent().getIntExtra("INTENT_SHOP_ID", 0);
		Log.d(TAG, "商户id" + mId);
		mShopContentUrl = "http://news.shop-portal.example/shop-view-" + mId
				+ ".htm";

		// Order matters. find must run before itinView, which attaches listeners to the found
		// views, and both must run before the task, whose onPostExecute writes into those views.
		// The empty URL array is ignored by doInBackground.
		find();
		itinView();
		new GetShopListTask().execute(new URL[] {});
	}

	/**
	 * 根据ID获取控件实例
	 */
	public void find()
	{
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		// Reads the default display's metrics into the screen width and density fields before
		// looking up views.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		mPst = (TextView) findViewById(R.id.mpst);
		shop_title_info = (LinearLayout)findViewById(R.id.shop_title_info);
		mLayoutGo = (LinearLayout) findViewById(R.id.lygone);
		mViewOne = findViewById(R.id.view1);
		mCommentList = (LinearLayout) findViewById(R.id.commentlist);
		mCall = (LinearLayout) findViewById(R.id.call);
		mTitle = (TitleBar) findViewById(R.id.title_bar);
		su_frame = (FrameLayout) findViewById(R.id.suframe_image);
		mImageViewIcon = (ImageView) findViewById(R.id.icon);
		mTextConsumption = (TextView) findViewById(R.id.consumption1);
		mTextAddress = (TextView) findViewById(R.id.address);
		mTextPhone = (TextView) findViewById(R.id.phone);
		mImageViewgoumai = (ImageView) findViewById(R.id.goumai);// 购卖
		mLayoutCoupon = (LinearLayout) findViewById(R.id.coupon);// 跳转到优惠券页面
		mTextDescription = (TextView) findViewById(R.id.description);
		mImageViewComment = (Button) findViewById(R.id.comment_btn);
		mImageViewCollect = (ImageView) findViewById(R.id.collect_btn);
		mImageViewShar = (ImageView) findViewById(R.id.share_btn);

		mTextNumber = (TextView) findViewById(R.id.number);
		mTextUsername = (TextView) findViewById(R.id.user_name);
		mTextConsumption2 = (TextView) findViewById(R.id.consumption2);
		mTextTime = (TextView) findViewById(R.id.time);
		mTextcomment = (TextView) findViewById(R.id.comment);
		mBrOne = (RatingBar) findViewById(R.id.score1);
		mBrTwo = (RatingBar) findViewById(R.id.score2);
		mLayoutAddress = (LinearLayout) findViewById(R.id.dizhi);
		mFootBar = (LinearLayout) findViewById(R.id.shop_detail_foot_bar);

		mTrafficinLayout = (LinearLayout) findViewById(R.id.traffic_layout);
		mTrafficinformationTxt = (TextView) findViewById(R.id.trafficinformation_txt);
		mTrafficinformationLine = findViewById(R.id.trafficinformation_line);
		mBusinessLayout = (LinearLayout) findViewById(R.id.business_layout);
		mBusinesshoursTxt = (TextView) findViewById(R.id.businesshours_txt);
		quan_listview = (DefineListview) findViewById(R.id.shopquanList_View);// 优惠券的listview的组件
		
		xizhi_title = (TextView) findViewById(R.id.xizhititile);// 注意事项的标题
		
		jiao_phone = findViewById(R.id.nojiao_phone);//电话暂无
		view_show = findViewById(R.id.needview_show);		
		line_ion = findViewById(R.id.trafficinformation_line2);// 竖线
		textshopview = (TextView) findViewById(R.id.textshop_telep);
		xsview = findViewById(R.id.xsview_line);
        now_addline = findViewById(R.id.nowaddline);
	}

	/**
	 * 添加事件
	 */
	public void itinView()
	{
		// Opens the merchant photo wall with the flag value 1 and the shop id.
		su_frame.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SuperShopDetail.this,
						ShopPhotoWallActivity.class);// 跳转到商户图片墙
				intent.putExtra("imageflags",1);
				intent.putExtra("INTENT_SHOP_ID", mId);
				startActivity(intent);
			}
		});
		
		// Reads the tapped promotion from couponadapter, which exists only after a load returned
		// at least one promotion; before that the list has no rows to tap.
		quan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
								NewShopDetailResult.Data.SalesPromotions p = (NewShopDetailResult.Data.SalesPromotions) couponadapter
										.getItem(position);
								String nImageurl = p.getImage();
								int nCount = p.getSoldCount();
								double nOriginalPrice = p.getOriginalPrice();
								double nPresentPrice = p.getPresentPrice();
								String npromotionTitle = p.getTitle();// 详情的页面这里需要传title和名称等的属相
								int nMaxCount = p.getOnceMaxCount();
    
								int tatalmax = p.getMaxCount();
								// Remaining stock is the total limit minus the number sold; for
								// example, 100 total and 37 sold gives 63.
								int storemax = tatalmax-nCount;
								int nIdx = p.getIdx();
								String nMerchPhone = p.getTel();
								int type_order = p.getType();
								 
								Intent intent = new Intent(SuperShopDetail.this,
										ShopListActivity.class);// 跳转到活动详情
								intent.putExtra("Image", nImageurl);// 图片
								intent.putExtra("idx_mRentCode", idx_mRentCode);
								intent.putExtra("Idx", nIdx);// 所购买的商户IDX
								intent.putExtra("MaxCount", nMaxCount);
								intent.putExtra("tatalmax", tatalmax);
								intent.putExtra("storemax", storemax);
							
								// Promotion detail and notice come from the tapped promotion,
								// while the merchant-level values below come from activity fields
								// filled by the load.
								intent.putExtra(
										"DetailPromotion",
										p.getDetail());// 详情
								intent.putExtra("NoticePromotion",
										p.getNotice());// 注意事项
								intent.putExtra("promotionTitle", npromotionTitle);// 抢购券的标题
								// The sold count goes in as a String, unlike the other numeric
								// extras, so the receiver must read it as a string.
								intent.putExtra("Count", nCount + "");//
								intent.putExtra("OriginalPrice",
										nOriginalPrice);//原件
								intent.putExtra("PresentPrice",
										nPresentPrice);//价格
								intent.putExtra("tempDetail", mDescription);//详情
								intent.putExtra("type_order", type_order);//类型
								intent.putExtra("address", merchAddress);//地址
								intent.putExtra("telephone", nMerchPhone);//电话
								intent.putExtra("nitice", MerchantNotice);//商户的注意事项
								intent.putExtra("mShopName",mShopName);//商户名称
								intent.putExtra("mGpsX", mGpsX);// 经度
								intent.putExtra("mGpsY", mGpsY);// 维度
								startActivity(intent);
							}
						});
		
		// Blank until the load sets the merchant name, or sets a fixed title on a re-login
		// response.
		mTitle.setTitle("");
		mTitle.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		
		 // Ignored until a load replaces the "NO" sentinel with the merchant name.
		 mCommentList.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					if (!mShopName.equals("NO")) {
						Intent it = new Intent(SuperShopDetail.this,
								CommentListActivity.class);// 转跳到评论列表页面
						it.putExtra("Name", mShopName);// 名字
						it.putExtra("mTypeValue", mTypeValue);
						it.putExtra("mTableIndex", mTableIndex);
						it.putExtra("mFlowIdx", mFlowIdx);
						it.putExtra("Id", mId);// 评论列表页面
						startActivity(it);
					}
				}
			});
		
		
	      mImageViewComment.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// The comment type comes only from a response with both merchant and comment
					// data; a session id that is non-null and non-empty counts as logged in,
					// otherwise the login screen opens with request code 0.
					if (mTypeValue != -1) {
						if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
						    Intent it = new Intent(SuperShopDetail.this,PublishCommentActivity.class);// 转跳
							it.putExtra("Id", mId);// 评论列表页面
							it.putExtra("mTypeValue", mTypeValue);
							it.putExtra("mTableIndex", mTableIndex);
							it.putExtra("floorIdx", floorIdx);
							it.putExtra("mFlowIdx", mFlowIdx);
							startActivity(it);
						} else {
							Intent it = new Intent(SuperShopDetail.this,LoginActivity.class);
							startActivityForResult(it, 0);
							overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
						}
					}
				}
			});
		
	      
	      mCall.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// A value such as "123,456" becomes two entries. When no phone was loaded,
					// this row is hidden, so the dialog is not reachable with an empty phone text.
					String telePhone = mTextPhone.getText().toString().trim();
					mforPhone = telePhone.split(",");
					Log.d(TAG, mforPhone.length + ">mmmmmm");
					mdiglog(mforPhone);
				}
			});
	      
	      mLayoutCoupon.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v)
				{
					// The coupon-entry action "05" is recorded before the coupon screen opens.
					action("05", mColumnId,mColumnName);
					Intent it = new Intent(SuperShopDetail.this,
							ShopCouponActivity.class);// 转跳到优惠券页面
					it.putExtra("mShopName", mShopName);// 名字
					it.putExtra("Id", mId);// id
					startActivity(it);
				}
			});
	      
	      mImageViewCollect.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v)
				{
					// A logged-in user's tap disables the icon until the task's onPostExecute
					// re-enables it, so two favourite requests cannot overlap. Action "02" is
					// recorded at once, whatever the request's outcome.
					if (AppContents.getUserInfo().getSessionId() != null
							&& AppContents.getUserInfo().getSessionId()
									.length() > 0) {
						if (!mFlg) {// 收藏
							mImageViewCollect.setClickable(false);
							new GetShopTask().execute(new URL[] {});
						} else {// 取消收藏
							mImageViewCollect.setClickable(false);
							new SetShopTask().execute(new URL[] {});
						}
						action("02", mColumnId, mColumnName);
					} else {
						Intent it = new Intent(SuperShopDetail.this,
								LoginActivity.class);
						startActivityForResult(it, 0);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);
					}
				}
			});
	      
	      mLayoutAddress.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					Intent intent = new Intent(SuperShopDetail.this,
							MyMapActivity.class);
					// Longitude and latitude are 0.0 if the detail has not loaded yet.
					intent.putExtra(
							"INTENT_LONGITUDE",
							mGpsX);
					intent.putExtra(
							"INTENT_LATITUDE", mGpsY);
					intent.putExtra(
							"INTENT_SHOP_NAME", mShopName);
					intent.putExtra(
							"INTENT_SHOP_ADDRESS",
							mTextAddress.getText().toString());
					startActivity(intent);
				}
			});
			
	       mTrafficinLayout.setOnClickListener(new OnSingleClickListener(){
						@Override
						public void doOnClick(View v)
						{
							Intent intent = new Intent(SuperShopDetail.this,ShopTimeOrBusActivity.class);
							// Tag 2 plus the traffic text tell ShopTimeOrBusActivity what to show.
							intent.putExtra("mTimeorBusTag", 2);
							intent.putExtra("mTimeorBusValue",mTrafficinformationTxt.getText().toString());
							startActivity(intent);
						}
	             });
	       
	       shop_title_info.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {					
							Intent it = new Intent(SuperShopDetail.this,
									ShopDescriptionActivity.class);
							it.putExtra("INTENT_DESCRIPTION",
									mDescription);
							startActivity(it);					
					}
	          });
	      
	      mImageViewShar.setOnClickListener(new OnSingleClickListener() {
				public void doOnClick(View v)
				{
					// QQ objects are created on each tap, so shareToQQ must only be reached
					// through this dialog. Item positions map to targets: 0 and 1 go to
					// ShareNewsActivity, 2 to a WeChat chat, 3 to WeChat Moments, 4 to a QQ friend
					// and 5 to Qzone. Each target records action "03" with its own column id.
					mQQAuth = QQAuth.createInstance(
							"YOUR_QQ_APP_ID",
							getApplicationContext());
					mTencent = Tencent.createInstance(
							"YOUR_QQ_APP_ID",
							SuperShopDetail.this);
					mQQShare = new QQShare(SuperShopDetail.this,
							mQQAuth.getQQToken());
					String[] mShares = getResources().getStringArray(
							R.array.shareo_source);
					new AlertDialog.Builder(SuperShopDetail.this)
							.setTitle(R.string.share_news_to)
							.setItems(mShares,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,int which) {
			                                 if(which==2)
			                                 {
			                                	if (!api.isWXAppInstalled()) {
													Toast.makeText(SuperShopDetail.this, "未安装微信", Toast.LENGTH_SHORT)
															.show();
												} else {
													action("03", Long.parseLong("4"), "微信");
													shareToWX(0);

												}
			                                 }else if(which==3){
			                                	 // Moments sharing needs the installed WeChat to
			                                	 // report an API level of at least
			                                	 // TIMELINE_SUPPORTED_SDK_INT.
			                                	 if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
														Toast.makeText(SuperShopDetail.this, "不支持朋友圈分享", Toast.LENGTH_SHORT)
																.show();
													} else{
														action("03", Long.parseLong("5"), "朋友圈");
														shareToWX(1);											
													}
			                                 }else if(which == 4){
			                                	 action("03", Long.parseLong("6"), "QQ好友");
			                                     shareToQQ(0);	                               
			                                 }else if(which == 5){
			                                	 action("03", Long.parseLong("7"), "QQ空间");
			                                	 shareToQQ(1);
			                                 }else if ((which == 0) || (which == 1))
												{												
													if (which == 0)
													{
														action("03", Long.parseLong("1"), "新浪");
													} else if (which == 1)
													{
														action("03", Long.parseLong("3"), "腾讯");
													}	
													// For positions 0 and 1, the position itself is
													// passed as SHARE_ADDRESS so ShareNewsActivity can
													// tell which target was chosen; NEWS_TYPE 2 goes
													// with the shop page URL.
													Intent intent = new Intent();
													intent.setClass(SuperShopDetail.this,ShareNewsActivity.class);
													intent.putExtra("NEWS_ADDRESS",mShopContentUrl);
													intent.putExtra("NEWS_TYPE",2);
													intent.putExtra("SHARE_ADDRESS", which);
													intent.putExtra("NEWS_CONTENTS",mShareTitle);
													intent.putExtra("PHOTO_NEWS_URL", mQQPhotoUrl);													
													startActivity(intent);
												} 
										}
									})
							.setNegativeButton(R.string.cancel, null).show();
				}
			});
	}
	
	/**
	 * 对话框
	 */
	private void mdiglog(String[] mPhone)
	{
		// Builds a call-picker dialog. With exactly one number its height is fixed to 29% of the
		// screen, for example (int)(1920 × 0.29) = 556 px; otherwise the layout decides the
		// height. Width is always 80% of the screen, for example 864 px on a 1080 px screen.
		final Dialog dialog = new Dialog(SuperShopDetail.this, R.style.dia);
		dialog.setContentView(R.layout.callshop);
		ListView shop_listview = (ListView) dialog
				.findViewById(R.id.callshop_listview);
		dialog.setCancelable(true);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// 判断数组的电话长度
		if (mforPhone.length == 1)
		{
			p.height = (int) (display.getHeight() * 0.29);
		}
		p.width = (int) (display.getWidth() * 0.8);
		dialog.getWindow().setAttributes(p);
		dialog.show();

		Button can_cell = (Button) dialog.findViewById(R.id.bu_tcell);
		can_cell.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		final ListViewAdapter adapter = new ListViewAdapter(mPhone);
		shop_listview.setAdapter(adapter);
		shop_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// ACTION_CALL dials the tapped number directly instead of opening the
						// dialer, which requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + adapter.getItem(position)));
						SuperShopDetail.this.startActivity(intent);
					}
				});
	}

	/**
	 * Action行为接口记录
	 * 
	 * @param actionType
	 */
	private void action(String actionType, long _columnIdx, String _columnName)
	{
		// Each record carries the user id, location, device key and the shop id as both article
		// and table index, with fixed IsImage "2" and ModelIdx "03". This file uses the action
		// codes "01" for a loaded view, "02" for a favourite, "03" for a share and "05" for the
		// coupon entry. The task runs asynchronously and its result is not handled here.
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getDeviceId_2());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(String.valueOf(mId));
		actionParam.setTableIdx(String.valueOf(mId));
		actionParam.setIsImage("2");
		actionParam.setTitle(mShopName);
		actionParam.setColumnName(_columnName);
		actionParam.setColumnIdx(_columnIdx);
		actionParam.setModelIdx("03");
		new ActionTask(this).execute(actionParam);
	}

	/**
	 * 获取设备标识
	 * 
	 * @return
	 */
	private String getDeviceId_2()
	{
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		// Falls back to a fixed string of zeros when the telephony service returns no device id,
		// so the device key is never null.
		if (tm.getDeviceId() != null)
		{
			deviceId = tm.getDeviceId();
		} else
		{
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/**
	 * 判断应用是否已安装
	 * 
	 * @param packageName
	 * @return
	 */
	private boolean isInstallByread(String packageName)
	{
		// Treats an app as installed when a directory named after its package exists under
		// /data/data.
		return new File("/data/data/" + packageName).exists();
	}
	
	//分享到微信
	public void shareToWX(int type) {

        WXWebpageObject webpage = new WXWebpageObject();
        // Everything from the first ".xml" onward is replaced by ".html", and the field itself is
        // reassigned; for example, ".../a.xml?x=1" becomes ".../a.html".
        int index = mShopContentUrl.indexOf(".xml");
		if(index != -1)
		{	
			char[] buf=new char[index];
            mShopContentUrl.getChars(0,index,buf,0);
            mShopContentUrl = String.valueOf(buf)+".html";
		}
        webpage.webpageUrl = mShopContentUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareTitle;
        // Truncation changes the field itself, not a copy.
        if(mDescription != null && mDescription.length() > 116) {
        	mDescription = mDescription.substring(0, 116) + "...";
        }
        msg.description =  mDescription;
        // Uses the cached merchant image when that file exists; otherwise the bundled icon becomes
        // the thumbnail.
        if(mPhotoUrl != null && mPhotoUrl.length() > 0 && new File(mPhotoUrl).exists()) {    
            
            BitmapFactory.Options options = new BitmapFactory.Options();
	        // A bounds-only decode reads the size without loading pixels. The sample size is then
	        // the ceiling of the longer side divided by 100; for example, 640×480 gives ceil(6.4)
	        // = 7, which aims for a thumbnail of about 100 px. Square images take the height
	        // branch with the same result.
	        options.inJustDecodeBounds = true; 
	        BitmapFactory.decodeFile(mPhotoUrl, options);
	        options.inJustDecodeBounds = false;
	        options.inSampleSize = 1;
	        if (options.outWidth > options.outHeight) {           
	            if (options.outWidth >= 100) {
	                options.inSampleSize = (int) Math.ceil(options.outWidth / 100.0);
	            }
	        } else {
	            if (options.outHeight >= 100) {
	                options.inSampleSize = (int) Math.ceil(options.outHeight / 100.0);
	            }
	        }	        
	        int inSampleSize = options.inSampleSize;
	        Bitmap bim = BitmapFactory.decodeFile(mPhotoUrl,options);       
        	msg.thumbData = bmpToByteArray(bim, true);
        } else {
        	 Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_data);
        	 msg.thumbData = bmpToByteArray(thumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction ids are "webpage" plus the current milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        

        // 0 sends to a chat session; any other value posts to Moments.
        if(type==0){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;        	
        }
 
        // A false return from sendReq means the request was not handed to WeChat, and only a toast
        // reports it.
        if(!api.sendReq(req)){
        	Toast.makeText(this, "出错啦",Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Compresses to PNG in memory and, when needRecycle is true, recycles the bitmap afterwards;
	 * both callers pass true, so the bitmap cannot be used after this call.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
	
	/**
	 * A null type yields only the timestamp; otherwise the type is prefixed to it.
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
    /**
     * Keeps the first three characters and replaces each later one with "*", so "abcdef" becomes
     * "abc***". Names of three characters or fewer are returned unchanged, and null or empty names
     * become the anonymous label.
     */
    private String subUserName(String name) {        
        if (name == null || name.length() <= 0) {
            return "匿名";
        }        
        if (name.length() > 3) {
            String subName = name.substring(0, 3);
            String ss = "";
            for (int i = 0; i < name.length() - 3; i++) {
                ss += "*";
            }
            name = subName + ss;
        }
        return name;
    }
    
	public void shareToQQ(int type) {
		Bundle params = new Bundle();
		// 分享文字

		String strTitle = mShareTitle;
		String strUrl = mShopContentUrl;
		// Same ".xml" to ".html" rewrite as shareToWX, but on a local copy, so mShopContentUrl is
		// not changed here.
		int index = strUrl.indexOf(".xml");
		if(index != -1)
		{	
			char[] buf=new char[index];
			strUrl.getChars(0,index,buf,0);
	        strUrl = String.valueOf(buf)+".html";
		}
		
		String strSummary = mShareTitle;
		String strImageUrl = mQQPhotoUrl;
		if (strImageUrl  != null && strImageUrl.length() > 0) {
		     
		}
		if (strImageUrl != null && !strImageUrl.startsWith("http://") ) {
			strImageUrl = "http://cmsui.shop-portal.example" + strImageUrl;
		}

		// Type 0 sends a friend share through mQQShare with req_type 1 and cflag 0. Any other type
		// posts to Qzone through mTencent, whose image parameter is a list that stays empty when
		// there is no image.
		if (type == 0){
			params.putString("title", strTitle);
			params.putString("targetUrl", strUrl);
			params.putString("imageUrl", strImageUrl);
			params.putInt("req_type", 1);
			params.putInt("cflag", 0);

			// Completion and error each show a toast; a cancel is ignored.
			mQQShare.shareToQQ(SuperShopDetail.this, params, new IUiListener()
			{
				@Override
				public void onCancel()
				{
					;
				}

				@Override
				public void onComplete(Object response)
				{
					Toast.makeText(SuperShopDetail.this, "已成功分享至QQ好友",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError e)
				{
					Toast.makeText(SuperShopDetail.this, "出错啦",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else
		{
			params.putInt("req_type", 1);
			params.putString("title", strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);
			if (strImageUrl != null && strImageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl",imageUrls);
			} else {
				params.putStringArrayList("imageUrl",new ArrayList<String>());
			}
			mTencent.shareToQzone(this, params, new IUiListener()
			{
				@Override
				public void onCancel()
				{
					;
				}

				@Override
				public void onComplete(Object response)
				{
					Toast.makeText(SuperShopDetail.this, "已成功分享至QQ空间",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError e)
				{

					Toast.makeText(SuperShopDetail.this, "出错啦",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 电话列表项缓存
	 * 
	 */
	class ViewHolder
	{
		/**
		 * Caches the row's text view on the recycled view's tag so ListViewAdapter skips
		 * findViewById on reuse.
		 */
		TextView  listitemte;
	}

	/**
	 * 抢购数据填充
	 */
	public class CouponAdapt extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// This adapter is created only after SaleData is set to a non-empty list.
			return SaleData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return SaleData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final NewShopDetailResult.Data.SalesPromotions mCoup = SaleData.get(position);
			// Each call inflates a fresh row without reusing convertView. It also stores the row's
			// views in activity fields such as buyimage and layout_order, so those fields refer to
			// the last row built.
			final View view = View.inflate(getApplicationContext(),
					R.layout.coupnewylayout, null);				
		ImageView mianq_image = (ImageView) view.findViewById(R.id.mianq_imageView);
		buyimage = (ImageView) view.findViewById(R.id.addbuy_image);
		promotion_name = (TextView) view.findViewById(R.id.Promotionname);
		is_repect = (TextView) view.findViewById(R.id.isrepect);
		is_Required = (TextView) view.findViewById(R.id.isRequired);
		salecount = (TextView) view.findViewById(R.id.sale_counts);
		now_price = (TextView) view.findViewById(R.id.textnow_price);
		yuangprice = (TextView) view.findViewById(R.id.yuangprice);
		ImageView mai = (ImageView) view.findViewById(R.id.goumai);
		yuangprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//设置中划线
		layout_order = (RelativeLayout) view.findViewById(R.id.layout_orderitem);
		
		// 获取到商户的较多信息。
		           Imageurl = mCoup.getImage();// 图片
		int RepeatUse = mCoup.getIsRepeatUse();
		int Required = mCoup.getIsReservationsRequired();
		Count = mCoup.getSoldCount();
			OriginalPrice = mCoup.getOriginalPrice();// 原价
			PresentPrice= mCoup.getPresentPrice();// 现价
			promotionTitle = mCoup.getTitle();// 标题初始化
		MaxCount = mCoup.getOnceMaxCount();// 限购
		int totalmax = mCoup.getMaxCount();
			Idx = mCoup.getIdx();
		type_shop = mCoup.getType();
		// 判断图片
		  if(Count==totalmax){	  	 
		 mai.setBackgroundDrawable(getResources().getDrawable(R.drawable.nobuyhas));
	     }else{	 	
		 mai.setBackgroundDrawable(getResources().getDrawable(R.drawable.lijiqianggou));
	    }
	
		//判断优惠券类型
		if(type_shop==3){
			mianq_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.qmian));
		}else if(type_shop==2){
			mianq_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.zheimage));
		}else{
			mianq_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.juan2));
		}
		promotion_name.setText(promotionTitle);
		salecount.setText("已售出"+Count+"份");
		if(type_shop==3){
			now_price.setText("￥0.0");
		}else{
		now_price.setText("￥"+ PresentPrice+"");
	    }
		yuangprice.setText("￥" + OriginalPrice +"");//原价
		// Repeat-use 0 hides the label and 1 sets its text; any other value leaves the layout's
		// default. The reservation label follows the same 0/1 pattern.
		if (RepeatUse == 0) {
			is_repect.setVisibility(View.INVISIBLE);
		} else if (RepeatUse == 1) {
			is_repect.setText(getResources().getString(R.string.right_diejia));
		}

		if (Required == 0) {
			is_Required.setText(getResources().getString(R.string.notisRequired));
		} else if (Required == 1) {
			is_Required.setText(getResources().getString(R.string.isRequired));
		}

		Log.d(TAG, Imageurl + "@@@oo");
		mMyImageLoader.loadImage(Imageurl,buyimage,true, new ImageLoader.OnLoadListener() {
			@Override
			public void onLoad(Bitmap bitmap, View targetView) {
				if (bitmap != null) {
					ImageView imageView = (ImageView) targetView;
					imageView.setImageBitmap(bitmap);
				}
			}
		});
			
			// Drawing any row also makes the activity-level view_show visible.
			layout_order.setVisibility(View.VISIBLE);
			view_show.setVisibility(View.VISIBLE);

			return view;
		}
	}

	/**
	 * 电话列表适配器
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter
	{
		private String[] calls;

		public ListViewAdapter(String[] mPhone)
		{
			calls = mPhone;
		}

		@Override
		public int getCount()
		{
			return calls.length;
		}

		@Override
		public Object getItem(int position)
		{
			return calls[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		private int index;
		
		/**
		 * Stores a selection index and triggers a redraw of the list.
		 */
		public void setMySelection(int index) {  
		    this.index = index;  
		    notifyDataSetChanged();  
		}  
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
	    	ViewHolder holder;  			
		    // Reuses the recycled view and its tagged holder when one is given; otherwise it
		    // inflates a row and attaches a new holder.
		    if(convertView != null){  
		    	view = convertView;  
		    	holder = (ViewHolder) view.getTag();  
		    }else{          
		    	view =View.inflate(getApplicationContext(), R.layout.callshop_item, null);        	  
		    	holder = new ViewHolder();        	  
		    	holder.listitemte = (TextView) view.findViewById(R.id.call_shopitem);        
		    	view.setTag(holder);
			}  
		    holder.listitemte.setText(calls[position]);			
			return view;
		}
	}
	
	/**
	 * 查询列表
	 * 
	 */
	private class GetShopListTask extends
			AsyncTask<URL, Void, NewShopDetailResult>
	{
		/**
		 * Shown in onPreExecute and dismissed as the first step of onPostExecute, before the null
		 * check, so it closes even when the request fails.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(SuperShopDetail.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewShopDetailResult doInBackground(URL... params)
		{
			JSONAccessor mAccessor = new JSONAccessor(SuperShopDetail.this,2);
			ShopDetailParam shopDetailParam = new ShopDetailParam();
			// The merchant id is sent as a string along with the current session token, which may
			// be empty for a guest.
			shopDetailParam.setMerchantIdx(String.valueOf(mId));
			shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());

			NewShopDetailResult shopDetailResult = mAccessor.execute(
					"https://cmsapi.shop-portal.example/api/Merchant/GetMerchantDetail",
					shopDetailParam, NewShopDetailResult.class);
			return shopDetailResult == null ? null : shopDetailResult;
		}

		@Override
		protected void onPostExecute(NewShopDetailResult result)
		{
			mProgressDialog.dismiss();
			if (result == null) return;

			// Integer division maps codes 40000 to 49999 to 4; for example, 40101 / 10000 = 4.
			// These codes show a re-login toast, set a fixed title and hide mLayoutGo. Code 0
			// fills the screen, and any other code changes nothing after the dialog closes.
			if ((result.getCode()) / 10000 == 4)
			{
				Toast.makeText(SuperShopDetail.this, "请重新登录", Toast.LENGTH_SHORT)
						.show();
				mTitle.setTitle("商品详情");
				mLayoutGo.setVisibility(View.INVISIBLE);
			} else if (result.getCode() == 0)
			{
				mLayoutGo.setVisibility(View.VISIBLE);
				// 商户的优惠券的list
				if (result.getData().getSalesPromotions() != null
						&& result.getData().getSalesPromotions().size() > 0)
				{
					SaleData = result.getData().getSalesPromotions();
					couponadapter = new CouponAdapt();
					quan_listview.setAdapter(couponadapter);
				}
				if (result.getData().getMerchants() != null)
				{
					if (result.getData().getMerchants().getNotice() != null
							&& result.getData().getMerchants().getNotice()
									.length() > 0)
					{
						MerchantNotice = result.getData().getMerchants()
								.getNotice();
					} else
					{
						// An empty or missing merchant notice hides the notice title.
						xizhi_title.setVisibility(View.GONE);
					}
				}

				// Most fields are filled only when the response has both merchant and comment
				// data; the GPS values after this block are read for every code-0 response.
				if (result.getData().getMerchants() != null
						&& result.getData().getComment() != null)
				{
					if (result.getData().getCommentsCount() == 0)
					{
						mCommentList.setVisibility(View.GONE);// 没有评论
					}
					// The coupon entry is shown when a sales title exists, or when both the now
					// and old sales values are present and not "0".
					if ((result.getData().getSales_Title() != null && result.getData().getSales_Title().length() > 0)
							|| ((result.getData().getSales_Now() != null && !result.getData().getSales_Now().equals("0")) && 
							( result.getData().getSales_Old() != null && !result.getData().getSales_Old().equals("0"))))
					{
						mLayoutCoupon.setVisibility(View.VISIBLE);
						if (result.getData().getSales_Title() != null)
						{
							if (result.getData().getSales_Title().length() > 0)
							{
							} 
						}
					}
					// mFlg and the favourite icon both come from the server's favourite flag, so
					// later taps start from the right state.
					mFlg = result.getData().isIsExsits();
					if (!result.getData().isIsExsits())
					{
						mImageViewCollect.setBackgroundResource(R.drawable.collect_content);
					} else
					{
						mImageViewCollect.setBackgroundResource(R.drawable.collect_content_h);
					}
					
					// Setting mTypeValue here enables the comment button; the other three values
					// go to the comment screens.
					mTypeValue = result.getData().getComment().getTypeValue();// 评论
					mTableIndex = result.getData().getComment().getTableIndex();// 评论的参数
					mFlowIdx = result.getData().getComment().getFlowIdx();
					floorIdx = result.getData().getComment().getFloorIdx();// 评论楼层id
					String Image_url = result.getData().getMerchants().getImage();
					if (Image_url != null && Image_url.length() > 0)
					{
						mMyImageLoader.loadImage(Image_url,
								mImageViewIcon, true, new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										if (bitmap != null) {
											ImageView imageView = (ImageView) targetView;
											imageView.setImageBitmap(bitmap);
										}
									}
								});
					} else
					{
						mImageViewIcon.setVisibility(View.INVISIBLE);
					}

					mTextNumber.setText("("
							+ result.getData().getCommentsCount() + ")");
					// Grade and comment value are passed straight to the rating bars as progress
					// values.
					mBrOne.setProgress(result.getData().getMerchants()
							.getGrade());
					mBrTwo.setProgress(result.getData().getComment().getValue());
					// Replacing the "NO" sentinel here enables the comment list click.
					mShopName = result.getData().getMerchants().getName();
					Log.d(TAG, result.getData().getMerchants().getName()
							+ ">>>>>>?123");
					mTitle.setTitle(result.getData().getMerchants().getName());
					mShareTitle = result.getData().getMerchants().getName();// 分享title

					// An average spend of zero or less leaves the text blank instead of showing
					// the label.
					if (result.getData().getMerchants().getAvgConsumption() <= 0)
					{
						mTextConsumption.setText("");
					} else
					{
						mTextConsumption.setText(getResources().getString(
								R.string.consumption)
								+ result.getData().getMerchants()
										.getAvgConsumption());
					}

					mTextAddress.setText(result.getData().getMerchants()
							.getAddress());
				     merchAddress=result.getData().getMerchants().getAddress();//商户的地址
					// The address row is hidden when the loaded address is null or empty.
					if (TextUtils.isEmpty(mTextAddress.getText()))
					{
						mLayoutAddress.setVisibility(View.GONE);
					}

					mTel = result.getData().getMerchants().getTel();
					String phoneservice = result.getData().getMerchants()
							.getTel();// 电话
					//判断电话和交通信息是否为空
					if (phoneservice != null && phoneservice.length() > 0)
					{
						mTextPhone.setText(phoneservice);
						MerchPhone = result.getData().getMerchants().getTel();
					} else
					{
						mCall.setVisibility(View.GONE);
						xsview.setVisibility(View.INVISIBLE);
					}
					mDescription = result.getData().getMerchants().getDetail();
					tempDetail = result.getData().getMerchants().getDetail();
					mTextDescription.setText(result.getData().getMerchants()
							.getDetail());

					if (result.getData().getComment().getUid() != null
							&& result.getData().getComment().getUid().length() > 0)
					{
						mTextUsername.setText(result.getData().getComment().getUid());
					} else
					{
						mTextUsername.setText("匿名");
					}

					if(result.getData().getComment().getExpense()>0){
					mTextConsumption2.setText(getResources().getString(
							R.string.consumption)+ Math.round(result.getData().getComment().getExpense()));
				  }else{
					     mTextConsumption2.setVisibility(View.GONE);
				  }
					// The first ten characters of the post date are shown, so the server string
					// must have at least ten characters or substring throws.
					mTextTime.setText(result.getData().getComment().getPostDate().substring(0, 10));// 时间
					mTextcomment.setText(result.getData().getComment().getDetail());// 评论内容
					String Traffic = result.getData().getMerchants().getTrafficInformation();
					if(Traffic != null && Traffic.length() > 0){
					    mTrafficinformationTxt.setText(Traffic);
					    mTrafficinformationLine.setVisibility(View.VISIBLE);
				    }else{
					    line_ion.setVisibility(View.INVISIBLE);
					    mTrafficinLayout.setVisibility(View.GONE);
				    }
					
					// When both traffic and phone are missing, the placeholder view is shown
					// instead of the separator line.
					if((Traffic == null || Traffic.length()==0) && (phoneservice == null || phoneservice.length()==0)){
					   mTrafficinformationLine.setVisibility(View.INVISIBLE);
					   jiao_phone.setVisibility(View.VISIBLE);
					}
				    //营业时间
					if(result.getData().getMerchants().getBusinessHours()!=null &&
					         result.getData().getMerchants().getBusinessHours().length()>0){
					     mBusinesshoursTxt.setText(result.getData().getMerchants().getBusinessHours());
					     mBusinessLayout.setVisibility(View.VISIBLE);
					     now_addline.setVisibility(View.VISIBLE);
					}else{
						mBusinessLayout.setVisibility(View.GONE);
					    now_addline.setVisibility(View.GONE);
				    }
					// 行为收集记录
					action("01", mColumnId, mColumnName);
					// mPhotoUrl points at the file in the cache directory named after the image
					// URL, where shareToWX looks for its thumbnail; mQQPhotoUrl keeps the URL
					// itself for QQ and ShareNewsActivity.
					if (Image_url != null && result.getData().getMerchants().getImage().length() > 0)
					{// 图片是否为空
						mPhotoUrl = Settings.CACHE_PATH+ File.separator+  FileUtils.getFileFullNameByUrl(result.getData().getMerchants().getImage()); //分享路径
						mQQPhotoUrl = result.getData().getMerchants().getImage();
					}
					
					//查询图片是否为空
					if(result.getData().getMerchantsImage().length() <= 0){
						mPst.setVisibility(View.GONE); 
				    }
				}
				mGpsX = result.getData().getMerchants().getGPS_X();
				mGpsY = result.getData().getMerchants().getGPS_Y();
			}

		}
	}

	/**
	 * 收藏商户
	 * 
	 */
	private class GetShopTask extends AsyncTask<URL, Void, CommonResults>
	{
		/**
		 * Creates a favourite for mId with the current session token.
		 */
		@Override
		protected CommonResults doInBackground(URL... params)
		{
			JSONAccessor mAccessor = new JSONAccessor(SuperShopDetail.this,
					2);
			GetShopParam getShopParam = new GetShopParam();
			getShopParam.setMerchantIdx(mId);
			getShopParam.setToken(AppContents.getUserInfo().getSessionId());

			CommonResults commonResults = mAccessor.execute(
					"https://cmsapi.shop-portal.example/api/Merchant/Enshrine/create",
					getShopParam, CommonResults.class);
			return commonResults == null ? null : commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result)
		{
			// The icon is re-enabled before the null check, so it can be tapped again even when
			// the request failed.
			mImageViewCollect.setClickable(true);
			if (result == null) return;

			// Success sets mFlg, shows the filled icon and toasts the server message. Codes 40000
			// to 49999 ask the user to log in again, and any other code toasts the server message.
			if ((result.getCode()) == 0)
			{
				mFlg = true;
				mImageViewCollect.setClickable(true);
				Toast.makeText(SuperShopDetail.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
				mImageViewCollect
						.setBackgroundResource(R.drawable.collect_content_h);
			} else if ((result.getCode() / 10000) == 4)
			{
				Toast.makeText(SuperShopDetail.this, "请重新登录", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(SuperShopDetail.this, result.getMessage(), Toast.LENGTH_SHORT)
				     .show();
			}
		}
	}

	/**
	 * 取消收藏商户
	 * 
	 */
	private class SetShopTask extends AsyncTask<URL, Void, CommonResults>
	{
		/**
		 * Deletes the favourite for mId; this mirrors GetShopTask, except that success clears mFlg
		 * and restores the empty icon.
		 */
		@Override
		protected CommonResults doInBackground(URL... params)
		{
			JSONAccessor mAccessor = new JSONAccessor(SuperShopDetail.this,2);
			GetShopParam getShopParam1 = new GetShopParam();
			getShopParam1.setMerchantIdx(mId);
			getShopParam1.setToken(AppContents.getUserInfo().getSessionId());

			CommonResults commonResults = mAccessor.execute(
					"https://cmsapi.shop-portal.example/api/Merchant/Enshrine/delete",
					getShopParam1, CommonResults.class);
			return commonResults == null ? null : commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result)
		{
			mImageViewCollect.setClickable(true);
			if (result == null)  return;	
			if ((result.getCode()) == 0)
			{
				mFlg = false;
				mImageViewCollect.setClickable(true);
				Toast.makeText(SuperShopDetail.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				mImageViewCollect.setBackgroundResource(R.drawable.collect_content);
			} else if ((result.getCode() / 10000) == 4)
			{
				Toast.makeText(SuperShopDetail.this, "请重新登录", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(SuperShopDetail.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

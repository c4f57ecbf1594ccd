/*
 * Shows one merchant's detail page and turns taps on it into navigation, favorites, sharing and
 * calls. onCreate reads the shop id and column from the intent, binds views in find, wires
 * handlers in itinView, then starts GetShopListTask. On a zero result code, that task fills the
 * views and stores the shop name, phone, description, coordinates, comment ids and favorite flag,
 * which the handlers later read and pass on as extras. Until then mShopName stays "NO" and
 * mTypeValue stays -1, which keeps the comment-list and comment handlers idle. action() reports
 * the load, favorite, share and coupon taps through ActionTask.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
 * 商铺详情
 */
public class ShopDetailActivity extends SlipRightActivity {
	public static final String TAG = "ShopDetailActivity";
	private static final String TAG6 = "ShopDetailActivity6";
	private ImageView mImageViewIcon;
	private TextView mTextConsumption;
	private TextView mTextAddress;
	private TextView mTextPhone;
	private ImageView mImageViewgoumai;
	private LinearLayout mLayoutCoupon;
	private TextView mTextDescription;
	private LinearLayout shop_title_info;
	private ImageView mImageViewComment;
	private ImageView mImageViewCollect;
	private ImageView mImageViewShar;
	private ImageView mImageViewPhotos;
	private RatingBar mBrOne;
	private RatingBar mBrTwo;
	private RelativeLayout layout_order;
	
	private LinearLayout mLayoutAddress;
	private LinearLayout mCommentList;
	private LinearLayout mCall;
	private TitleBar mTitle;
	private TextView mTextNumber;
	private TextView mTextUsername;
	private TextView mTextConsumption2;
	private TextView mTextTime;
	private TextView mTextcomment;
	private LinearLayout mTrafficinLayout;
	private TextView mTrafficinformationTxt;
	private LinearLayout mBusinessLayout;
	private TextView mBusinesshoursTxt;
	/**
	 * True when the shop is in the user's favorites. It is loaded from isIsExsits and flipped only
	 * by a successful GetShopTask or SetShopTask, and it chooses which of the two the collect
	 * button starts.
	 */
	private boolean mFlg;
	private DefineListview quan_listview;
	private LinearLayout mLayoutGo;
	private TextView mPst;
	private TextView notict_text;
	private TextView xizhi_title;
	private View line_visiable;
	private View line_ion;
	private View jiao_phone;
	private View view_show;;
	private View xsview;
	private View now_addline;

	/**
	 * Local cache path of the shop image, used by shareToWX as the thumbnail source only if that
	 * file exists; mQQPhotoUrl holds the image address as the server sent it.
	 */
	private String mPhotoUrl;
	private String mQQPhotoUrl;

	private View mTrafficinformationLine;

	private LinearLayout mFootBar;
	private ImageView menuBtn, cancelBtn;

	/**
	 * Shared by the shop icon, the photo-wall preview and every coupon row, so they all load
	 * through one cache.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	// 评论id
	private int mTableIndex;
	// 评论的返回
	private int mFlowIdx;
	// 评论第一个值
	private int mTypeValue = -1;

	// 商户id
	private int mId;
	// 商户名称
	private String mShopName = "NO";
	/**
	 * "NO" stays until a successful load replaces it with the server's phone value.
	 */
	private String mTel = "NO";

	// 商户地址坐标
	private double mGpsX;
	private double mGpsY;
	/**
	 * Set from the merchant detail text and passed to the description and coupon screens.
	 * shareToWX can overwrite it with a shortened copy, and later readers then see that copy.
	 */
	private String mDescription;
	// 商家发起的促销
	private List<NewShopDetailResult.Data.SalesPromotions> SaleData;
	private List<NewShopDetailResult.Data.SalesPromotions> lists;
	// 商家促销
	private String promotionTitle;
	/**
	 * These coupon fields are rewritten every time CouponAdapt binds a row, so they hold the
	 * values of the most recently drawn row, not of any selected one.
	 */
	private String Imageurl;
	private int Count;
	private double OriginalPrice;
	private double PresentPrice;

	private int MaxCount;
	private int Idx;
	private int type_shop;
	private String MerchantNotice;

	/**
	 * Stays null until promotions load; the item-click handler reads items through it, and the
	 * list has no adapter before then.
	 */
	private CouponAdapt couponadapter;

	private String mShareTitle;// 分享标题
	private int mScreenWidth;
	private float mScreenDensity;

	/**
	 * Shared page address used by both share paths; built in onCreate from the shop id.
	 */
	private String mShopContentUrl;
	private Tencent mTencent;
	private QQShare mQQShare = null;
	private QQAuth mQQAuth;
	/**
	 * Taken from the launching intent and forwarded unchanged to the coupon detail screen.
	 */
	private String idx_mRentCode;
	/**
	 * Phone numbers split from the displayed phone text by the call handler, then sized and listed
	 * by mdiglog.
	 */
	private String[] mforPhone;
	private Boolean flg;
	// 用于微信分享
	private IWXAPI api;

	// 图片消息内容
	private Bitmap bitmap;
	private String MerchPhone;
	private String merchAddress;
	// 图片的ImageView
	private ImageView buyimage;
	/**
	 * These row views are reassigned on each CouponAdapt.getView call, so they point at the last
	 * row inflated.
	 */
	private TextView is_repect;
	private TextView is_Required;
	private TextView salecount;
	private TextView now_price;
	private TextView yuangprice;
	private AheadNews2Application application;
	private TextView promotion_name;

	/**
	 * Copy of the merchant detail text taken on load; unlike mDescription, nothing in this class
	 * shortens it.
	 */
	private String tempDetail;

	private long mColumnId;
	private String mColumnName;

	private FrameLayout Frameimage;
	private TextView textshopview;
  
	/**
	 * The order matters: find must bind the views before itinView attaches listeners to them, and
	 * the load task starts last so that its results land in views that are already wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_layout);
	
		
		// The client is created and the app id registered here so that the share dialog can check
		// WeChat support and send requests later.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		// Missing extras fall back to defaults: a missing shop id gives 0, so the page address
		// becomes "shop-view-0.htm" and the detail request asks for merchant 0.
		idx_mRentCode = getIntent().getStringExtra("mRentCode");
		mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
		mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
		mId = getIntent().getIntExtra("INTENT_SHOP_ID", 0);
		Log.d(TAG, "商户id" + mId);
		mShopContentUrl = "http://news.example/shop-view-" + mId + ".htm";
		find();
		itinView();

		// Runs the merchant detail request off the UI thread; every field the click handlers read
		// is filled in its onPostExecute.
		new GetShopListTask().execute();
	}

	/**
	 * Reads the display metrics into the screen width and density fields, then looks up every view
	 * the rest of the class uses; it must run before itinView.
	 */
	public void find() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		mPst = (TextView) findViewById(R.id.mpst);
		shop_title_info = (LinearLayout) findViewById(R.id.shop_title_info);
		mLayoutGo = (LinearLayout) findViewById(R.id.lygone);
		mViewOne = findViewById(R.id.view1);
		mCommentList = (LinearLayout) findViewById(R.id.commentlist);
		mCall = (LinearLayout) findViewById(R.id.call);
		mTitle = (TitleBar) findViewById(R.id.title_bar);
		mImageViewIcon = (ImageView) findViewById(R.id.icon);

		mTextConsumption = (TextView) findViewById(R.id.consumption1);

		mTextAddress = (TextView) findViewById(R.id.address);

		mTextPhone = (TextView) findViewById(R.id.phone);

		mImageViewgoumai = (ImageView) findViewById(R.id.goumai);
		mLayoutCoupon = (LinearLayout) findViewById(R.id.coupon);
		mTextDescription = (TextView) findViewById(R.id.description);
		mImageViewComment = (ImageView) findViewById(R.id.comment_btn);
		mImageViewCollect = (ImageView) findViewById(R.id.collect_btn);
		mImageViewShar = (ImageView) findViewById(R.id.share_btn);
		mTextNumber = (TextView) findViewById(R.id.number);
		mTextUsername = (TextView) findViewById(R.id.user_name);
		mTextConsumption2 = (TextView) findViewById(R.id.consumption2);
		mTextTime = (TextView) findViewById(R.id.time);
		mTextcomment = (TextView) findViewById(R.id.comment);
		mImageViewPhotos = (ImageView) findViewById(R.id.photos);
		mBrOne = (RatingBar) findViewById(R.id.score1);
		mBrTwo = (RatingBar) findViewById(R.id.score2);
		mLayoutAddress = (LinearLayout) findViewById(R.id.dizhi);
		// 底部的隐藏
		mFootBar = (LinearLayout) findViewById(R.id.shop_detail_foot_bar);
		menuBtn = (ImageView) findViewById(R.id.menu_btn);
		cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
		// The menu button stays hidden until the detail load succeeds with code 0, which makes it
		// visible.
		menuBtn.setVisibility(View.INVISIBLE);
		mTrafficinLayout = (LinearLayout) findViewById(R.id.traffic_layout);
		mTrafficinformationTxt = (TextView) findViewById(R.id.trafficinformation_txt);
		mTrafficinformationLine = findViewById(R.id.trafficinformation_line);
		mBusinessLayout = (LinearLayout) findViewById(R.id.business_layout);
		mBusinesshoursTxt = (TextView) findViewById(R.id.businesshours_txt);
		quan_listview = (DefineListview) findViewById(R.id.shopquanList_View);
		notict_text = (TextView) findViewById(R.id.notict_textview);
		xizhi_title = (TextView) findViewById(R.id.xizhititile);
		line_visiable = findViewById(R.id.linetext_visible);
		view_show=findViewById(R.id.needview_show);
		line_ion = findViewById(R.id.trafficinformation_line2);
		textshopview = (TextView) findViewById(R.id.textshop_telep);
		xsview = findViewById(R.id.xsview_line);
		jiao_phone = findViewById(R.id.nojiao_phone);
		now_addline = findViewById(R.id.nowaddline);

	}

	/**
	 * Attaches every click handler on the page. Most handlers read fields that only
	 * GetShopListTask fills, so taps made before loading finishes pass defaults such as 0, null or
	 * "NO".
	 */
	public void itinView() {
		
		// Opens the coupon detail screen with the tapped promotion's values plus shop-level fields
		// (address, notice, name, coordinates) that the detail load stored.
		quan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 优惠券的详情查询
				 */
				NewShopDetailResult.Data.SalesPromotions p=(NewShopDetailResult.Data.SalesPromotions) couponadapter.getItem(position);
				String nImageurl=p.getImage();
			    int nCount=p.getSoldCount();
			    double nOriginalPrice=p.getOriginalPrice();
			    double  nPresentPrice=p.getPresentPrice();
			    String npromotionTitle=p.getTitle();
			    int nMaxCount=p.getOnceMaxCount();
			    int tatalmax=p.getMaxCount();
			    // Remaining stock is the total cap minus units sold: with a cap of 100 and 30
			    // sold, storemax is 70.
			    int storemax=tatalmax-nCount;
			    int nIdx=p.getIdx();
			    String nMerchPhone=p.getTel();
			    int type_order=p.getType();
			    Intent intent= new Intent(ShopDetailActivity.this,ShopListActivity.class);
			    intent.putExtra("Image", nImageurl);
			    intent.putExtra("idx_mRentCode", idx_mRentCode);
			    intent.putExtra("Idx", nIdx);
				intent.putExtra("MaxCount", nMaxCount);
				intent.putExtra("tatalmax", tatalmax);
				intent.putExtra("storemax", storemax);
				intent.putExtra("DetailPromotion", p.getDetail());
				intent.putExtra("NoticePromotion", p.getNotice());
				intent.putExtra("promotionTitle", npromotionTitle);
				// The sold count is sent as a String while the other numbers keep their numeric
				// types, so the receiver must read it with getStringExtra.
				intent.putExtra("Count", nCount+"");
				intent.putExtra("OriginalPrice", nOriginalPrice);
				intent.putExtra("PresentPrice", nPresentPrice);
				intent.putExtra("tempDetail",mDescription);
				intent.putExtra("type_order", type_order);
				intent.putExtra("address", merchAddress);
			    intent.putExtra("telephone", nMerchPhone);
			    intent.putExtra("nitice", MerchantNotice);
			    intent.putExtra("mShopName", mShopName);
			    intent.putExtra("mGpsX", mGpsX);
			    intent.putExtra("mGpsY", mGpsY);
				startActivity(intent);
			}
			
		});
		
		// The menu and cancel buttons swap visibility with the footer bar: showing one hides the
		// other, so exactly one of the two controls is visible after each tap.
		menuBtn.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				mFootBar.setVisibility(View.VISIBLE);
				menuBtn.setVisibility(View.INVISIBLE);
			}
		});

		cancelBtn.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				mFootBar.setVisibility(View.INVISIBLE);
				menuBtn.setVisibility(View.VISIBLE);
			}
		});

		// 返回上一页
		mTitle.setTitle("");
		// Back in the title bar simply closes this screen.
		mTitle.setOnBackClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				finish();

			}
		});

		// 评论列表
		mCommentList.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				// "NO" means the detail has not loaded yet, so the comment list is not opened
				// without a real shop name.
				if (!mShopName.equals("NO")) {
					Intent it = new Intent(ShopDetailActivity.this,
							CommentListActivity.class);
					it.putExtra("Name", mShopName);
					it.putExtra("mTypeValue", mTypeValue);
					it.putExtra("mTableIndex", mTableIndex);
					it.putExtra("mFlowIdx", mFlowIdx);
					it.putExtra("Id", mId);
					startActivity(it);
				}
			}
		});

		// 评论
		mImageViewComment.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				// -1 means no comment data has arrived yet; in that case the tap does nothing.
				if (mTypeValue != -1) {
					// A non-empty session id counts as logged in. Otherwise the login screen opens
					// for a result with request code 0, and the comment screen does not open.
					if (AppContents.getUserInfo().getSessionId() != null
							&& AppContents.getUserInfo().getSessionId().length() > 0) {
						Intent it = new Intent(ShopDetailActivity.this,
								PublishCommentActivity.class);
						it.putExtra("Id", mId);
						it.putExtra("mTypeValue", mTypeValue);
						it.putExtra("mTableIndex", mTableIndex);
						it.putExtra("floorIdx", floorIdx);
						it.putExtra("mFlowIdx", mFlowIdx);
						startActivity(it);
					} else {
						Intent it = new Intent(ShopDetailActivity.this,
								LoginActivity.class);
						startActivityForResult(it, 0);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_up_out);

					}
				}
			}
		});

		// 拨打电话
		mCall.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The shown phone text is split on commas, so "123,456" gives two entries to
				// choose from and text without a comma gives one.
				String str = mTextPhone.getText().toString().trim();
				mforPhone = str.split(",");// 切割的字段
				Log.d(TAG, mforPhone.length + ">mmmmmm");
				mdiglog(mforPhone);
			}
		});

		// 团购
		mLayoutCoupon.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				// The coupon tap is reported with action type "05" before the coupon list screen
				// opens.
				action("05", mColumnId, mColumnName);
				Intent it = new Intent(ShopDetailActivity.this,
						ShopCouponActivity.class);
				it.putExtra("mShopName", mShopName);
				it.putExtra("Id", mId);
				startActivity(it);
			}
		});
		// 收藏
		mImageViewCollect.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				if (AppContents.getUserInfo().getSessionId() != null
						&& AppContents.getUserInfo().getSessionId().length() > 0) {

					// A false flag sends the create-favorite request and a true flag sends the
					// delete request. The button is made unclickable until that task's
					// onPostExecute turns it back on, so repeated taps cannot start overlapping
					// requests.
					if (!mFlg) {
						mImageViewCollect.setClickable(false);
						new GetShopTask().execute();
					} else {
						mImageViewCollect.setClickable(false);
						new SetShopTask().execute();
					}

					// The favorite action is reported as soon as the request starts, whatever the
					// server later answers.
					action("02", mColumnId, mColumnName);
				} else {
					Intent it = new Intent(ShopDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}

			}
		});

		// 相册
		mImageViewPhotos.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						ShopPhotoWallActivity.class);
				intent.putExtra("imageflags", 1);
				intent.putExtra("INTENT_SHOP_ID", mId);
				startActivity(intent);
			}
		});

		// 地址
		mLayoutAddress.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						MyMapActivity.class);
				intent.putExtra("INTENT_LONGITUDE", mGpsX);
				intent.putExtra("INTENT_LATITUDE", mGpsY);
				intent.putExtra("INTENT_SHOP_NAME", mShopName);
				intent.putExtra("INTENT_SHOP_ADDRESS", mTextAddress.getText()
						.toString());
				startActivity(intent);
			}
		});

		// 公交详情
		mTrafficinLayout.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				Intent intent = new Intent(ShopDetailActivity.this,
						ShopTimeOrBusActivity.class);
				intent.putExtra("mTimeorBusTag", 2);
				intent.putExtra("mTimeorBusValue",
						mTrafficinformationTxt.getText().toString());
				startActivity(intent);
			}
		});

		// 简介内容
		shop_title_info.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				Intent it = new Intent(ShopDetailActivity.this,
						ShopDescriptionActivity.class);
				it.putExtra("INTENT_DESCRIPTION", mDescription);
				startActivity(it);
			}
		});

		// 分享
		mImageViewShar.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The QQ objects are rebuilt on each share tap; shareToQQ uses mQQShare and
				// mTencent, so it depends on this handler having run first.
				mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
						getApplicationContext());
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						ShopDetailActivity.this);
				mQQShare = new QQShare(ShopDetailActivity.this,
						mQQAuth.getQQToken());
				// The dialog items come from a string array resource, and each index below selects
				// a target: 0 and 1 open ShareNewsActivity, 2 WeChat chat, 3 WeChat timeline, 4 QQ
				// friend, 5 Qzone. Each target is reported with its own column id.
				String[] mShares = getResources().getStringArray(
						R.array.shareo_source);
				new AlertDialog.Builder(ShopDetailActivity.this).setTitle(
						R.string.share_news_to).setItems(mShares,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == 2) {
									if (!api.isWXAppInstalled()) {
										Toast.makeText(ShopDetailActivity.this,
												"未安装微信", Toast.LENGTH_SHORT)
												.show();
									} else {
										action("03", Long.parseLong("4"), "微信");
										shareToWX(0);
									}
								} else if (which == 3) {
									// Timeline sharing is offered only when the installed WeChat
									// reports an API level at least the SDK's timeline threshold;
									// otherwise a toast explains it.
									if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
										Toast.makeText(ShopDetailActivity.this,
												"不支持朋友圈分享",
												Toast.LENGTH_SHORT).show();
									} else {
										action("03", Long.parseLong("5"), "朋友圈");
										shareToWX(1);
									}
								} else if (which == 4) {
									action("03", Long.parseLong("6"), "QQ好友");
									shareToQQ(0);
								} else if (which == 5) {
									action("03", Long.parseLong("7"), "QQ空间");
									shareToQQ(1);
								} else if (which == 0 || which == 1) {
									if (which == 0) {
										action("03", Long.parseLong("1"), "新浪");
									} else if (which == 1) {
										action("03", Long.parseLong("3"), "腾讯");
									}
									// For items 0 and 1 the share page is handed to
									// ShareNewsActivity, and the item index is passed as
									// SHARE_ADDRESS so that screen knows which target was picked.
									Intent intent = new Intent();
									intent.setClass(ShopDetailActivity.this,
											ShareNewsActivity.class);
									intent.putExtra("NEWS_ADDRESS",
											mShopContentUrl);
									intent.putExtra("NEWS_TYPE", 2);
									intent.putExtra("SHARE_ADDRESS", which);
									intent.putExtra("NEWS_CONTENTS",
											mShareTitle);
									intent.putExtra("PHOTO_NEWS_URL",
											mQQPhotoUrl);
									startActivity(intent);
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		});

	}

	/**
	 * 跳转到拨打电话的dialg
	 * 
	 * @param mPhone
	 */

	private void mdiglog(String[] mPhone) {
		// Builds the call dialog: a list of the given numbers plus a cancel button.
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.callshop);
		ListView shop_listview = (ListView) dialog
				.findViewById(R.id.callshop_listview);

		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// A single number gets a fixed height of 29% of the screen (on a 1920-pixel-high display,
		// 556 pixels). The width is always 80% of the screen width.
		if (mforPhone.length == 1) {
			p.height = (int) (d.getHeight() * 0.29);
		}

		p.width = (int) (d.getWidth() * 0.8);
		dialog.getWindow().setAttributes(p);
		dialog.show();
		Button can_cell = (Button) dialog.findViewById(R.id.bu_tcell);
		can_cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The adapter lists the parameter array; the height check above reads mforPhone, which the
		// only caller sets to that same array just before.
		final ListViewAdapter adapter = new ListViewAdapter(mPhone);
		shop_listview.setAdapter(adapter);
		shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// ACTION_CALL dials the tapped number directly instead of opening the dialer,
				// which Android allows only with the call-phone permission.
				Intent intent = new Intent(
						"android.intent.action.CALL",
						Uri.parse("tel:" + adapter.getItem(position) + ""));
				startActivity(intent);
			}
		});
	}

	private View mViewOne;

	private int floorIdx;

	/**
	 * Reports one user action on this shop through ActionTask, run in the background. The shop id
	 * fills both the article and table index, with fixed IsImage "2" and ModelIdx "03". Callers
	 * use the type codes "01" for a completed load, "02" for a favorite tap, "03" for a share and
	 * "05" for the coupon list.
	 */
	private void action(String actionType, long _columnIdx, String _columnName) {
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

	// 获取deviceID
	private String getDeviceId_2() {
		// Reads the telephony device id and returns it, or a fixed fifteen-character fallback when
		// the id is null.
		TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		String deviceId;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();// 获取智能设备唯一编号
		} else {
			deviceId = "000000000000000";
		}

		return deviceId;
	}

	/**
	 * 判断应用是否在手机里面
	 * 
	 * @param packageName
	 * @return
	 */

	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 第三方分享这个板块 微信分享
	 */

	public void shareToWX(int type) {
		// Sends the shop page to WeChat as a webpage message with a title, a description and a
		// thumbnail. Type 0 targets a chat and any other value targets the timeline.
		WXWebpageObject webpage = new WXWebpageObject();
		// If the address contains ".xml", everything from there on is replaced with ".html"
		// ("a/b.xml" becomes "a/b.html"). The result is written back to the field, so later shares
		// see the rewritten address.
		int a = mShopContentUrl.indexOf(".xml");

		if (a != -1) {
			char[] buf = new char[a];
			mShopContentUrl.getChars(0, a, buf, 0);
			mShopContentUrl = String.valueOf(buf) + ".html";
		}

		webpage.webpageUrl = mShopContentUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = mShareTitle;
		// Descriptions longer than 116 characters are cut to 116 characters plus "...", and the
		// field itself keeps the shortened text.
		if (mDescription != null && mDescription.length() > 116) {
			mDescription = mDescription.substring(1, 117) + "...";
		}

		msg.description = mDescription;// 新闻的题目简介
		// The cached image is used only when the path is set and the file exists; otherwise the
		// app's built-in drawable becomes the thumbnail.
		if ((mPhotoUrl != null) && (mPhotoUrl.length() > 0)
				&& (new File(mPhotoUrl).exists())) {
			// First pass reads only the image bounds. The sample size is then the longer side
			// divided by 100, rounded up, once that side reaches 100 pixels: a 640x480 image gets
			// ceil(6.4) = 7 and decodes to about 91x68.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mPhotoUrl, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			if (options.outWidth > options.outHeight) {
				if (options.outWidth >= 100) {
					options.inSampleSize = (int) Math
							.ceil(options.outWidth / 100.0);
				}
			} else {
				if (options.outHeight >= 100) {
					options.inSampleSize = (int) Math
							.ceil(options.outHeight / 100.0);
				}
			}

			int inSampleSize = options.inSampleSize;
			Bitmap bim = BitmapFactory.decodeFile(mPhotoUrl, options);
			msg.thumbData = bmpToByteArray(bim, true);
		} else {

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_data);
			msg.thumbData = bmpToByteArray(thumb, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webpage" followed by the current time in milliseconds, so each
		// request gets a distinct tag.
		req.transaction = buildTransaction("webpage");
		req.message = msg;

		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;// 好友
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
		}
		// sendReq returns false when WeChat does not accept the request; only that case shows an
		// error toast.
		boolean y = api.sendReq(req);

		if (!y) {
			Toast.makeText(ShopDetailActivity.this, "出错啦", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 位图的字节数组转换
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		// Encodes the bitmap as PNG into memory. PNG is lossless, so the quality value 60 has no
		// effect on the result.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
		// When needRecycle is true the bitmap is recycled after encoding, so the caller must not
		// draw or reuse it afterwards.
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
	 * A null type gives just the timestamp; otherwise the type is put in front of it, as in
	 * "webpage" plus the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 用户名只显示前三个字符，其余用*代替
	 * 
	 * @param name
	 * @return
	 */
	private String subUserName(String name) {
		if (name != null && name.length() > 0) {
			if (name.length() > 3) {
				String subName = name.substring(0, 3);
				String ss = "";
				for (int i = 0; i < name.length() - 3; i++) {
					ss += "*";
				}
				name = subName + ss;
			}
		} else {
			name = "匿名";
		}
		return name;
	}

	/**
	 * 分享到QQ
	 * 
	 * @param type
	 */
	public void shareToQQ(int type) {
		// Sends the shop page to QQ: type 0 goes to a friend through QQShare, and any other value
		// goes to Qzone through Tencent. Both need the objects the share handler creates.
		final Bundle params = new Bundle();
		String strTitle = mShareTitle;
		String strUrl = mShopContentUrl;
		// The same ".xml" to ".html" rewrite as in the WeChat path, but here it changes only a
		// local copy, not mShopContentUrl.
		int a = strUrl.indexOf(".xml");

		if (a != -1) {
			char[] buf = new char[a];
			strUrl.getChars(0, a, buf, 0);
			strUrl = String.valueOf(buf) + ".html";
		}
		String strSummary = mShareTitle;
		String strImageUrl = mQQPhotoUrl;

		if (((strImageUrl != null) && (strImageUrl.length() > 0))) {
		}
		if ((strImageUrl != null) && (!strImageUrl.startsWith("http://"))) {
			strImageUrl = "http://cmsui.example" + strImageUrl;
		}
		// Friend sharing uses the default share type with the title, target address and image
		// address; the result is reported only by toasts.
		if (type == 0) {// 分享给好友
			params.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, strUrl);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
			mQQShare.shareToQQ(ShopDetailActivity.this, params,
					new IUiListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onComplete(Object response) {
							Toast.makeText(ShopDetailActivity.this,
									"已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(UiError e) {
							Toast.makeText(ShopDetailActivity.this, "出错啦",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// Qzone takes an image list, so the single image address is wrapped in a list, and an
			// empty list is sent when there is none.
			params.putInt("req_type", 1);
			params.putString("title", strTitle);// 必填
			params.putString("summary", strSummary);// 选填
			params.putString("targetUrl", strUrl);// 必填
			if (strImageUrl != null && strImageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl",
						imageUrls);
			} else {
				params.putStringArrayList("imageUrl",
						new ArrayList<String>());
			}
			mTencent.shareToQzone(ShopDetailActivity.this, params,
					new IUiListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onComplete(Object response) {
							Toast.makeText(ShopDetailActivity.this,
									"已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(UiError e) {
							Toast.makeText(ShopDetailActivity.this, "出错啦",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 获取商家信息
	 */
	private class GetShopListTask extends
			AsyncTask<URL, Void, NewShopDetailResult> {

		/**
		 * Blocking progress dialog, shown while the detail request runs and dismissed first thing
		 * in onPostExecute, whatever the outcome.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ShopDetailActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewShopDetailResult doInBackground(URL... params) {
			// The detail request carries the shop id as a string and the current session token;
			// the response is parsed into NewShopDetailResult.
			JSONAccessor mAccessor = new JSONAccessor(ShopDetailActivity.this,
					2);
			ShopDetailParam shopDetailParam = new ShopDetailParam();
			shopDetailParam.setMerchantIdx(String.valueOf(mId));
			shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
			NewShopDetailResult shopDetailResult = mAccessor.execute(
					"https://cmsapi.example/api/Merchant/GetMerchantDetail", shopDetailParam,
					NewShopDetailResult.class);
			// A null parsed response is passed on as null, and onPostExecute then does nothing
			// after dismissing the dialog.
			return shopDetailResult == null ? null : shopDetailResult;
		}

		@Override
		protected void onPostExecute(NewShopDetailResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// Codes whose ten-thousands digit is 4 (40000 to 49999, for example 40001 / 10000
				// = 4) mean the user must log in again. The page then gets a fixed title and its
				// body is hidden.
				if (result.getCode() / 10000 == 4) {
					Toast.makeText(ShopDetailActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					mTitle.setTitle("商品详情");
					mLayoutGo.setVisibility(View.INVISIBLE);
				} else if (result.getCode() == 0) {
					// Only code 0 reveals the content and the menu button; any other code leaves
					// the page as it was.
					mLayoutGo.setVisibility(View.VISIBLE);
					menuBtn.setVisibility(View.VISIBLE);
					// The coupon list gets an adapter only when the server sends at least one
					// promotion.
					if (result.getData().getSalesPromotions() != null
							&& result.getData().getSalesPromotions().size() > 0) {
						SaleData = result.getData().getSalesPromotions();
						couponadapter = new CouponAdapt();
						quan_listview.setAdapter(couponadapter);
					}
					// A non-empty notice is shown and kept for the coupon screen; otherwise the
					// notice text, its title and its divider are removed.
					if (result.getData().getMerchants() != null) {
						if ((result.getData().getMerchants().getNotice() != null)
								&& result.getData().getMerchants().getNotice()
										.length() > 0) {
							notict_text.setText(result.getData().getMerchants()
									.getNotice());
							MerchantNotice = result.getData().getMerchants()
									.getNotice();

						} else {
							notict_text.setVisibility(View.GONE);
							xizhi_title.setVisibility(View.GONE);
							line_visiable.setVisibility(View.GONE);
						}

					}

					// The rest of the page is filled only when both the merchant and the comment
					// objects are present.
					if (result.getData().getMerchants() != null
							&& result.getData().getComment() != null) {
						if (result.getData().getCommentsCount() == 0) {
							mCommentList.setVisibility(View.GONE);
						}
						// 取得指定商户优惠营销活动
						if ((result.getData().getSales_Title() != null
								&& result.getData().getSales_Title().length() > 0)
								||

								(result.getData().getSales_Now() != null
										&& !(result.getData().getSales_Now()
												.equals("0"))
										&& (result.getData().getSales_Old() != null) && !(result
										.getData().getSales_Old().equals("0")))) {
							// The coupon entry is shown if a sales title exists, or if both the
							// current and old sales values are present and neither is "0".
							mLayoutCoupon.setVisibility(View.VISIBLE);
							if (result.getData().getSales_Title() != null
									&& result.getData().getSales_Title()
											.length() > 0) {
							}

						}
						// The favorite flag and the collect icon are set from the same server
						// value, so the icon always shows the state the next tap will toggle.
						mFlg = result.getData().isIsExsits();
						if (!result.getData().isIsExsits()) {
							mImageViewCollect
									.setBackgroundResource(R.drawable.collect_content);
						} else {
							mImageViewCollect
									.setBackgroundResource(R.drawable.collect_content_h);
						}

						// These comment identifiers feed the comment list and publish screens.
						// Once mTypeValue leaves -1, the comment button becomes active.
						mTypeValue = result.getData().getComment()
								.getTypeValue();
						mTableIndex = result.getData().getComment()
								.getTableIndex();
						mFlowIdx = result.getData().getComment().getFlowIdx();
						floorIdx = result.getData().getComment().getFloorIdx();
						String Image_url = result.getData().getMerchants()
								.getImage();
						// The shop icon loads only when an image address exists; the loader
						// callback skips a null bitmap, so a failed load leaves the icon blank.
						if ((Image_url != null) && (Image_url.length() > 0)) {
							mMyImageLoader.loadImage(Image_url, mImageViewIcon,
									true, new ImageLoader.OnLoadListener() {
										public void onLoad(Bitmap bitmap,
												View targetView) {
											if (bitmap != null) {
												ImageView imageView = (ImageView) targetView;
												imageView.setImageBitmap(bitmap);
											}
										}
									});
						} else {
							mImageViewIcon.setVisibility(View.INVISIBLE);
						}

						mTextNumber.setText("共"
								+ result.getData().getCommentsCount() + "条");
						mBrOne.setProgress(result.getData().getMerchants()
								.getGrade());
						mBrTwo.setProgress(result.getData().getComment()
								.getValue());
						mShopName = result.getData().getMerchants().getName();
						Log.d(TAG,
								result.getData().getMerchants().getName()
										+ ">>>>>>?123");
						mTitle.setTitle(result.getData().getMerchants()
								.getName());
						mShareTitle = result.getData().getMerchants().getName();
						// An average spend of zero or less shows nothing; otherwise the localized
						// label is followed by the value.
						if (result.getData().getMerchants().getAvgConsumption() <= 0) {
							mTextConsumption.setText("");
						} else {
							mTextConsumption
									.setText(getResources().getString(
											R.string.consumption)
											+ result.getData().getMerchants()
													.getAvgConsumption());
						}

						mTextAddress.setText("商家地址: "
								+ result.getData().getMerchants().getAddress());
						// The raw address, without the label, is kept for the coupon screen.
						merchAddress = result.getData().getMerchants()
								.getAddress();
						if (TextUtils.isEmpty(mTextAddress.getText())) {
							mLayoutAddress.setVisibility(View.GONE);
						}
						mTel = result.getData().getMerchants().getTel();

						String phoneservice = result.getData().getMerchants()
								.getTel();
						// An empty phone value hides the call row and its divider, so the call
						// dialog cannot open without numbers.
						if ((phoneservice != null) && (phoneservice.length() > 0)) {
							mTextPhone.setText(phoneservice);
							MerchPhone = result.getData().getMerchants()
									.getTel();
						} else {
							mCall.setVisibility(View.GONE);
							xsview.setVisibility(View.INVISIBLE);
						}
						// The same detail text goes to mDescription, tempDetail and the
						// description view.
						mDescription=result.getData().getMerchants()
								.getDetail();
						tempDetail=result.getData().getMerchants()
								.getDetail();
						mTextDescription.setText(result.getData().getMerchants()
								.getDetail());
						// The newest comment's user id is shown as is, and "匿名" is shown when it
						// is missing or empty.
						if (result.getData().getComment().getUid() != null
								&& result.getData().getComment().getUid()
										.length() > 0) {
							mTextUsername
									.setText(result.getData().getComment()
											.getUid());
						} else {
							mTextUsername.setText("匿名");
						}
						// The comment's spend is rounded to a whole number, so 58.6 shows as 59;
						// zero or less hides the field.
						if (result.getData().getComment().getExpense() > 0) {
							mTextConsumption2.setText(getResources().getString(
									R.string.consumption)
									+ Math.round(result.getData().getComment()
											.getExpense()));
						} else {
							mTextConsumption2.setVisibility(View.GONE);
						}

						// Only the first ten characters of the post date are shown, which is the
						// date part of a date-time string such as "2020-01-01T10:00".
						mTextTime.setText(result.getData().getComment()
								.getPostDate().substring(0, 10));
						mTextcomment.setText(result.getData().getComment()
								.getDetail());
						/**
						 * 商户的公交路线
						 */
						String Traffic = result.getData().getMerchants()
								.getTrafficInformation();
						// Bus route text, when present, gets a label and its divider; otherwise
						// the route row and its second divider are hidden.
						if ((Traffic != null) && (Traffic.length() > 0)) {
							mTrafficinformationTxt.setText("公交路线: " + Traffic);
							mTrafficinformationLine.setVisibility(View.VISIBLE);
						} else {
							line_ion.setVisibility(View.INVISIBLE);
							mTrafficinLayout.setVisibility(View.GONE);
						}
						
						// When both the route and the phone are missing, the first divider is
						// hidden and a replacement divider is shown in their place.
						if ((Traffic == null || Traffic.length() == 0)
								&& (phoneservice == null || phoneservice.length() == 0)) {
							mTrafficinformationLine.setVisibility(View.INVISIBLE);
							jiao_phone.setVisibility(View.VISIBLE);
						}
						
						// Business hours show with a label and divider when present; otherwise
						// both are removed.
						if ((result.getData().getMerchants().getBusinessHours() != null)
								&& result.getData().getMerchants()
										.getBusinessHours().length() > 0) {
							mBusinesshoursTxt.setText("营业时间: "
									+ result.getData().getMerchants()
											.getBusinessHours());
							mBusinessLayout.setVisibility(View.VISIBLE);
							now_addline.setVisibility(View.VISIBLE);
						} else {
							mBusinessLayout.setVisibility(View.GONE);
							now_addline.setVisibility(View.GONE);
						}
						// The page view is reported with type "01" only after a full successful
						// fill.
						action("01", mColumnId, mColumnName);

						/**
						 * 展示图片数据
						 */
						if (Image_url != null
								&& result.getData().getMerchants().getImage().length() > 0) {
							// The thumbnail path is built in the app cache folder from the image
							// address's file name, matching where the image loader stores
							// downloads, so shareToWX can reuse the file.
							mPhotoUrl = Settings.CACHE_PATH + File.separator
									+ FileUtils.getFileFullNameByUrl(result
											.getData().getMerchants()
											.getImage());
							mQQPhotoUrl = result.getData().getMerchants()
									.getImage();
						}

						// 商户的图片列表
						if (result.getData().getMerchantsImage().length() > 0) {
							// A non-empty photo-wall image loads into the photos button; otherwise
							// the button and its label are removed.
							mMyImageLoader.loadImage(result.getData()
									.getMerchantsImage(), mImageViewPhotos,
									true, new ImageLoader.OnLoadListener() {
										public void onLoad(Bitmap bitmap,
												View targetView) {
											ImageView imageView = (ImageView) targetView;
											imageView.setImageBitmap(bitmap);
										}
									});
						} else {
							mPst.setVisibility(View.GONE);
							mImageViewPhotos.setVisibility(View.GONE);
						}
					}

					// Coordinates are stored for every code-0 result, even when merchant or
					// comment data was missing above; the map and coupon screens read them.
					mGpsX = result.getData().getMerchants().getGPS_X();
					mGpsY = result.getData().getMerchants().getGPS_Y();

				}
			}
		}
	}

	// 收藏
	private class GetShopTask extends AsyncTask<URL, Void, CommonResults> {
		/**
		 * Adds this shop to the user's favorites on the server, using the shop id and session
		 * token.
		 */
		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(ShopDetailActivity.this,
					2);
			GetShopParam getShopParam = new GetShopParam();
			getShopParam.setMerchantIdx(mId);
			getShopParam.setToken(AppContents.getUserInfo().getSessionId());
			CommonResults commonResults = mAccessor.execute(
					"https://cmsapi.example/api/Merchant/Enshrine/create", getShopParam,
					CommonResults.class);
			return commonResults == null ? null : commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// The collect button is turned back on before the result is checked, so a null or
			// failed response never leaves it stuck.
			mImageViewCollect.setClickable(true);
			if (result != null) {
				// Success sets the favorite flag and the filled icon. A re-login code shows a
				// prompt, and any other code shows the server's message.
				if (result.getCode() == 0) {
					mFlg = true;
					mImageViewCollect.setClickable(true);
					Toast.makeText(ShopDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					mImageViewCollect
							.setBackgroundResource(R.drawable.collect_content_h);
				} else if (result.getCode() / 10000 == 4) {
					Toast.makeText(ShopDetailActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShopDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 取消收藏
	private class SetShopTask extends AsyncTask<URL, Void, CommonResults> {
		/**
		 * Mirror of GetShopTask for removing a favorite: success clears the flag and restores the
		 * empty icon.
		 */
		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(ShopDetailActivity.this,
					2);
			GetShopParam getShopParam1 = new GetShopParam();
			getShopParam1.setMerchantIdx(mId);
			getShopParam1.setToken(AppContents.getUserInfo().getSessionId());
			CommonResults commonResults = mAccessor.execute(
					"https://cmsapi.example/api/Merchant/Enshrine/delete", getShopParam1,
					CommonResults.class);
			return commonResults == null ? null : commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// The button is turned back on first for the same reason as in GetShopTask.
			mImageViewCollect.setClickable(true);
			if (result != null) {
				if (result.getCode() == 0) {
					mFlg = false;
					mImageViewCollect.setClickable(true);
					Toast.makeText(ShopDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					mImageViewCollect
							.setBackgroundResource(R.drawable.collect_content);
				} else if (result.getCode() / 10000 == 4) {
					Toast.makeText(ShopDetailActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShopDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 商家展示的促销优惠券等
	 * 
	 */

	public class CouponAdapt extends BaseAdapter {

		/**
		 * Row count comes straight from SaleData, which is set before this adapter is created.
		 */
		@Override
		public int getCount() {
			return SaleData.size();
		}

		@Override
		public Object getItem(int position) {
			return SaleData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call without reusing convertView, then fills it from the
		 * promotion at this position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NewShopDetailResult.Data.SalesPromotions n = SaleData.get(position);
			View view = View.inflate(getApplicationContext(),
					R.layout.coupnewylayout, null);
			ImageView mianq_image = (ImageView) view
					.findViewById(R.id.mianq_imageView);
			// 优惠券列表
			buyimage = (ImageView) view.findViewById(R.id.addbuy_image);

			promotion_name = (TextView) view.findViewById(R.id.Promotionname);
			is_repect = (TextView) view.findViewById(R.id.isrepect);
			is_Required = (TextView) view.findViewById(R.id.isRequired);

			salecount = (TextView) view.findViewById(R.id.sale_counts);
			now_price = (TextView) view.findViewById(R.id.textnow_price);

			yuangprice = (TextView) view.findViewById(R.id.yuangprice);
			ImageView mai = (ImageView) view.findViewById(R.id.goumai);

			yuangprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			layout_order = (RelativeLayout) view
					.findViewById(R.id.layout_orderitem);

			// These activity fields are overwritten here for every row bound, so they track the
			// last row drawn.
			Imageurl = n.getImage();
			int RepeatUse = n.getIsRepeatUse();
			int Required = n.getIsReservationsRequired();

			Count = n.getSoldCount();

			OriginalPrice = n.getOriginalPrice();
			PresentPrice = n.getPresentPrice();
			promotionTitle = n.getTitle();
			MaxCount = n.getOnceMaxCount();
			int totalmax = n.getMaxCount();
			Idx = n.getIdx();
			type_shop = n.getType();
			// A promotion whose sold count equals its total cap shows the sold-out button image;
			// any other count shows the buy-now image.
			if (Count == totalmax) {
				mai.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.nobuyhas));
			} else {
				mai.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.lijiqianggou));
			}

			// Promotion type 3 and type 2 each get their own badge, and any other type falls back
			// to the coupon badge.
			if (type_shop == 3) {
				mianq_image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qmian));
			} else if (type_shop == 2) {
				mianq_image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zheimage));
			} else {
				mianq_image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.juan2));

			}

			promotion_name.setText(promotionTitle);
			salecount.setText("已售出" + Count + "份");

			// Type 3 always shows a price of zero, whatever the server's present price.
			if (type_shop == 3) {
				now_price.setText("￥0.0");
			} else {

				now_price.setText("￥" + PresentPrice);
			}

			yuangprice.setText("￥" + OriginalPrice);

			// 表示不可重复使用
			if (RepeatUse == 0) {
				// A repeat-use value of 0 hides the tag and 1 shows the combinable text; other
				// values leave the layout's default.
				is_repect.setVisibility(View.INVISIBLE);

			} else if (RepeatUse == 1) {
				is_repect.setText(getResources().getString(R.string.right_diejia));
			}

			// 表示不需要预约
			if (Required == 0) {
				// A reservation value of 0 shows "no booking needed" and 1 shows "booking
				// required"; other values leave the default text.
				is_Required.setText(getResources().getString(
						R.string.notisRequired));
			} else if (Required == 1) {
				is_Required.setText(getResources()
						.getString(R.string.isRequired));
			}

			Log.d(TAG, Imageurl + "@@@oo");

			// The loader callback ignores a null bitmap, so a row keeps its placeholder when its
			// image fails to load.
			mMyImageLoader.loadImage(Imageurl, buyimage, true,
					new ImageLoader.OnLoadListener() {
						public void onLoad(Bitmap bitmap, View targetView) {
							if (bitmap != null) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			// The row is made visible, and so is an activity-level view outside the list, each
			// time a row is bound.
			layout_order.setVisibility(View.VISIBLE);	
			view_show.setVisibility(View.VISIBLE);	

			return view;
		}
	}

	/**
	 * Adapter for the call dialog: one text row per phone number, reusing recycled rows through a
	 * ViewHolder.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private int index;// 当前选中的条目
		private String[] calls;

		/**
		 * Keeps the given array as the data source; the counts and items read it directly.
		 */
		public ListViewAdapter(String[] mPhone) {
			calls = mPhone;
		}

		public int getCount() {
			return calls.length;
		}

		@Override
		public Object getItem(int position) {
			return calls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setMySelection(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		/**
		 * A recycled row keeps its ViewHolder in the view tag, so only new rows are inflated and
		 * searched for their text view.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View view = null;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(getApplicationContext(),
						R.layout.callshop_item, null);
				holder = new ViewHolder();
				holder.listitemte = (TextView) view
						.findViewById(R.id.call_shopitem);
				view.setTag(holder);
			}
			holder.listitemte.setText(calls[position]);
			return view;
		}
	}

	/**
	 * Caches the number text view of one call row so recycled rows skip the findViewById lookup.
	 */
	class ViewHolder {
		TextView listitemte;
	}
}

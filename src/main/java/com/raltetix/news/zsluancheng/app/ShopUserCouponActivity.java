/*
 * Shows one merchant coupon. onCreate reads a shop name and an id from the launching Intent, binds
 * and wires the views, then starts GetShopCouponTask. That task posts the id with the user's name
 * and session id, and fills the views from the returned ShopCouponResult. It also stores the post
 * key, coupon index, GPS coordinates and merchant index in fields that the click handlers and
 * GetCommentTask read later, so before the fetch finishes they see 0, 0.0 or null. A result whose
 * index is 0 closes the screen with a toast. GetCommentTask posts the stored key to a coupon
 * endpoint and toasts the server's reply. action sends an action record through ActionTask.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.CouponGetParam;
import com.raltetix.news.zsluancheng.data.ShopCouponResult;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.ShopUserDetailParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class ShopUserCouponActivity extends SlipRightActivity{
	
	/**
	 * Created at field initialisation with the activity as its context; used to load the coupon
	 * photo into mPhoto.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	
	private TitleBar mTitle;
	
	private String mShopName;
	
	/**
	 * Taken from the "Id" extra, defaulting to 0; sent as the merchant enshrine id in the fetch,
	 * and as the article and table index in action.
	 */
	private int mId;	
	
	private ImageView mPhoto;
	
	private TextView mTitleTxt;
	
	private TextView mDescTxt;
	
	private TextView mNoTxt;
	
	private TextView mDizhiTxt;
	
	private TextView mPhoneTxt;
	
	private TextView mDetialTxt;
	
	/**
	 * Post key from the fetched result, sent by GetCommentTask; null until GetShopCouponTask
	 * succeeds.
	 */
	private String mJsonKey;
	
	private int mCouponId;
	
	private int mClassifyID;
	
	private String mClassifyName;
	
	/**
	 * Passed to the map screen as longitude, while mGpsY is passed as latitude.
	 */
	private double mGpsX;
	
	private double mGpsY;
	
	/**
	 * Filled from result.getIdx(), the same value as mCouponId, and passed as "Id" when opening
	 * ShopCouponActivity.
	 */
	private int mMerchantsIdx;
	
	private TextView mTimeTxt;
	
	private LinearLayout mShopValue;
	
	private LinearLayout mShopNoLayout;
	
	private LinearLayout mShopAddressLayout;
	
	private LinearLayout mShopPhoneLayout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.shop_user_coupon_layout);
        
        mShopName=getIntent().getStringExtra("mShopName");
        mId=getIntent().getIntExtra("Id", 0);
        
        // The views must be bound before initView, which attaches listeners to these fields.
        findView();
        initView();
        
        // Started last because onPostExecute writes into the views bound above.
        new GetShopCouponTask().execute();
    }
    
    public void findView(){
    	mTitle=(TitleBar)findViewById(R.id.title_bar);
    	mPhoto=(ImageView)findViewById(R.id.shop_photo);
    	mTitleTxt=(TextView)findViewById(R.id.shop_title);
    	mDetialTxt=(TextView)findViewById(R.id.shop_description);
    	mNoTxt=(TextView)findViewById(R.id.shop_no);    	
    	mDizhiTxt=(TextView)findViewById(R.id.shop_address);
    	mPhoneTxt=(TextView)findViewById(R.id.shop_phone);    	
    	mDescTxt=(TextView)findViewById(R.id.detail_description);
    	mTimeTxt=(TextView)findViewById(R.id.shop_time);
    	mShopValue=(LinearLayout)findViewById(R.id.shop_value);
    	mShopNoLayout=(LinearLayout)findViewById(R.id.shop_no_Layout);
    	mShopAddressLayout=(LinearLayout)findViewById(R.id.shop_address_Layout);
    	mShopPhoneLayout=(LinearLayout)findViewById(R.id.shop_phone_Layout);
    }
    
    public void initView(){
    	mTitle.setTitle("优惠券详情");
    	mTitle.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();                       
				
			}
		});  
    	// Opens the map with the coordinates and address from the fetch; tapped before the fetch
    	// completes, it sends 0.0 coordinates.
    	mShopAddressLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent=new Intent(ShopUserCouponActivity.this,MyMapActivity.class);
				intent.putExtra("INTENT_LONGITUDE", mGpsX);
				intent.putExtra("INTENT_LATITUDE", mGpsY);
				intent.putExtra("INTENT_SHOP_NAME", mShopName);
				intent.putExtra("INTENT_SHOP_ADDRESS", mDizhiTxt.getText().toString());
				startActivity(intent);
			}
		});
    	
    	// Opens ShopCouponActivity for the merchant index with flag 101; mMerchantsIdx is 0 until
    	// the fetch fills it.
    	mShopValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShopUserCouponActivity.this,ShopCouponActivity.class);
				intent.putExtra("mShopName", mShopName);
		    	intent.putExtra("Id", mMerchantsIdx);
		    	intent.putExtra("mFlg", 101);
		    	startActivity(intent);
			}
		});
    	
    	mPhoneTxt.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// An empty phone text shows no dialog.
				if(!TextUtils.isEmpty(mPhoneTxt.getText())){
					final String strPhone = mPhoneTxt.getText().toString();
					new AlertDialog.Builder(ShopUserCouponActivity.this)
							.setTitle("选择要拨打的电话")
							.setItems(strPhone.split(","), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which indexes the same split array, so for "123,456" the
									// second item dials tel:456; ACTION_CALL places the call
									// directly rather than opening the dialer.
									Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
											+ strPhone.split(",")[which]));
									startActivity(phoneIntent);
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.cancel, null).show();
					}
			}
		});
    }
    
    /**
     * Builds an ActionParam from the current user, the device id, mId and mShopName plus fixed
     * module and group codes, then hands it to ActionTask.
     */
    private void action(String actionType) {    	
    	ActionParam actionParam = new ActionParam();
    	actionParam.setUidx(AppContents.getUserInfo().getUserId());
    	actionParam.setTokenId(getDeviceId_2());
    	actionParam.setActionType(actionType);
    	actionParam.setArticleIdx(String.valueOf(mId));
    	actionParam.setIsImage("2");
    	actionParam.setTitle(mShopName);
    	actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
    	actionParam.setIP(mApplication.mIP);
    	actionParam.setModelIdx("03");
    	actionParam.setTableIdx(String.valueOf(mId));
    	actionParam.setNewsPaperGroupIdx("8646");

    	
        new ActionTask(this).execute(actionParam);
    }
    
    /**
     * 获得设备的DeviceId
     */
    private String getDeviceId_2() {
    	// Calls getDeviceId twice, and returns a fixed constant string when the telephony service
    	// reports null.
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	String deviceId;
    	if (tm.getDeviceId() != null) {
    		deviceId = tm.getDeviceId();
    	} else {
    		deviceId = "000000000000000";
    	}
    	return deviceId;
    }
    
    /**
     * Posts mJsonKey to the coupon endpoint for mCouponId; both fields come from
     * GetShopCouponTask, so this task relies on that fetch having completed.
     */
    private class GetCommentTask extends AsyncTask<URL, Void, CommonResults>{

    	@Override
    	protected CommonResults doInBackground(URL... params) {
    		JSONAccessor mAccessor=new JSONAccessor(ShopUserCouponActivity.this, 1);
    		CouponGetParam couponGetParam=new CouponGetParam();
    		couponGetParam.setJsonKeyForValueString(mJsonKey);			
    		// The user name goes in as Uid and the session id as Token in the query string.
    		CommonResults commonResults=mAccessor.execute("https://webapi.news.example/api/Merchant/PostCoupon/"+mCouponId
    												+"?Uid="+AppContents.getUserInfo().getUserName()
    												+"&Token="+AppContents.getUserInfo().getSessionId(),
    												couponGetParam, CommonResults.class);
    		if (null != commonResults) {
    			
    		}else{
    			commonResults = null;
    		}
    		return commonResults;
    	}
    	@Override
    	protected void onPostExecute(CommonResults result) {
    		// A null result, such as a failed request, gives the user no feedback.
    		if (null != result) {
    			if(result.getCode()==0){
    				Toast.makeText(ShopUserCouponActivity.this,result.getMessage(), Toast.LENGTH_SHORT).show();
    			}else{
    				// Integer division groups codes by their ten-thousands digit, e.g. 40003/10000
    				// = 4 asks the user to log in again, while 50001 gives 5 and shows the server
    				// message.
    				if(result.getCode()/10000==4){
    					Toast.makeText(ShopUserCouponActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
    				}else{
    					Toast.makeText(ShopUserCouponActivity.this,result.getMessage(), Toast.LENGTH_SHORT).show();
    				}
    			}
    		}
    	}
    }
    
    
    private class GetShopCouponTask extends AsyncTask<URL, Void, ShopCouponResult>{
    	
    	/**
    	 * Shown in onPreExecute and dismissed in onPostExecute, both of which run on the UI
    	 * thread.
    	 */
    	private ProgressDialog mProgressDialog;

    	@Override
    	protected void onPreExecute() {
    		mProgressDialog = new ProgressDialog(ShopUserCouponActivity.this);
    		// 设置标题
    		mProgressDialog.setTitle(R.string.app_name);
    		// 设置内容
    		mProgressDialog.setMessage(getString(R.string.loading));
    		// 设置点击空白区域无效
    		mProgressDialog.setCanceledOnTouchOutside(false);
    		mProgressDialog.show();
    	}
    	@Override
    	protected ShopCouponResult doInBackground(URL... params) {
    		JSONAccessor mAccessor=new JSONAccessor(ShopUserCouponActivity.this, 2);
    		ShopUserDetailParam shopDetailParam=new ShopUserDetailParam();
    		shopDetailParam.setMerchantsEnshrineId(String.valueOf(mId));
    		shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
    		shopDetailParam.setUid(AppContents.getUserInfo().getUserName());
    		ShopCouponResult shopDetailResult=mAccessor.execute("https://webapi.news.example/api/Merchant/GetUserSalesPromotion", shopDetailParam, ShopCouponResult.class);
    		if (null != shopDetailResult) {
    			
    		}else{
    			shopDetailResult = null;
    		}
    		return shopDetailResult;
    	}
    	@Override
    	protected void onPostExecute(ShopCouponResult result) {
    		// Dismissed before any check, so the dialog closes on a null result and on the finish
    		// path too.
    		mProgressDialog.dismiss();
    		if (null != result) {
    			// An index of 0 means no coupon, so a toast is shown through the application
    			// context, which outlives the finishing activity, and the screen closes.
    			if(result.getIdx()==0){
    				Toast.makeText(ShopUserCouponActivity.this.getApplicationContext(), R.string.coupon_isno, Toast.LENGTH_SHORT).show();
        			finish();
        			return;
    			}
    			// The listener puts the loaded bitmap into whichever view the loader passes back,
    			// here mPhoto.
    			mMyImageLoader.loadImage(result.getImage(), mPhoto, true, new ImageLoader.OnLoadListener() {
    				@Override
    				public void onLoad(Bitmap bitmap, View targetView) {
    					ImageView iv = (ImageView)targetView;
    					iv.setImageBitmap(bitmap);
    				}
    			});
    			mTitleTxt.setText(result.getMerchantsTitle());
    			
    			mDescTxt.setText(result.getDetail());
    			
    			mNoTxt.setText(result.getSerialNumber());
    			// The text is still set, but each optional row is hidden when its value is empty;
    			// the address and phone rows follow the same pattern below.
    			if(TextUtils.isEmpty(result.getSerialNumber())){
    				mShopNoLayout.setVisibility(View.GONE);
    			}
    			mDizhiTxt.setText(result.getAddress());
    			if(TextUtils.isEmpty(result.getAddress())){
    				mShopAddressLayout.setVisibility(View.GONE);
    			}
    			mPhoneTxt.setText(result.getTel());
    			if(TextUtils.isEmpty(result.getTel())){
    				mShopPhoneLayout.setVisibility(View.GONE);
    			}
    			// Keeps the first ten characters of the validity date, so the server string must
    			// be at least that long.
    			mTimeTxt.setText("有限期至："+result.getValidityDate().substring(0, 10));
    			// Discount in tenths, e.g. 75 over 100 gives 7.5; the substring keeps one digit
    			// after the decimal point, giving "专享7.5折优惠".
    			String str=String.valueOf(result.getPresentPrice()*10f/result.getOriginalPrice());
    			// A non-empty server title replaces the computed discount text.
    			if(TextUtils.isEmpty(result.getTitle())){
    				mDetialTxt.setText("专享"+str.substring(0,str.indexOf(".")+2)+"折优惠");
    			}else{
    				mDetialTxt.setText(result.getTitle());
    			}
    			// These fields feed the map, the value and phone handlers, and GetCommentTask, so
    			// they must be set here after a successful fetch.
    			mJsonKey=result.getPostKeyString();
    			mCouponId=result.getIdx();
    			mClassifyID=result.getClassifyID();
    			mClassifyName=result.getClassifyName();
    			mGpsX=result.getGPS_X();
    			mGpsY=result.getGPS_Y();
    			mMerchantsIdx=result.getIdx();
    		}
    	}
    }

}

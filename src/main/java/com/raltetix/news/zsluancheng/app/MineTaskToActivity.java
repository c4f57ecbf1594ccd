/*
 * Shows one of four account or rules pages inside a WebView, picked by the integer "type" extra.
 * onCreate sets the title and URL, findViews binds the WebView and back button, and initViews
 * configures and loads the page. A progress dialog stays up until the first onPageFinished. Link
 * clicks are intercepted: video and APK links go to outside apps, a marker URL opens
 * ShangChenbiActivity, and everything else loads in place. Helpers push user name, session and
 * device id into page script, launch login, and reload the page.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.totyu.lib.view.OnSingleClickListener;

import org.json.JSONObject;

public class MineTaskToActivity extends Activity {
	private final static String TAG = "MineTaskToActivity";
	private ImageView back;
        private WebView mWebService;
	private String mLinkUrl;
	private int max;
	private String link_url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.weblinkst);
			TextView text_bt = (TextView) this.findViewById(R.id.biaoti);
			
			// The default is -1. Only 1 to 4 set a title and URL, and types 1, 3 and 4 append the
			// user id from AppContents. Any other value leaves mLinkUrl null, which is still
			// logged and handed to AppConfig.rewrite.
			int type=this.getIntent().getIntExtra("type", -1);
			if(type==1){
				text_bt.setText(getResources().getString(R.string.mytask));
				mLinkUrl = "http://cmsuiv3.newsapp.example/Activity/UserCoinDetails/"+ AppContents.getUserInfo().getUserId()+"?type=day";
			}else if(type==2){
				text_bt.setText(getResources().getString(R.string.hdgz));
				mLinkUrl ="http://cmsuiv3.newsapp.example/Activity/rules/8646";
			}else if(type==3){
				text_bt.setText(getResources().getString(R.string.cbmx));
				mLinkUrl ="http://cmsuiv3.newsapp.example/Activity/UserCoinDetails/"+AppContents.getUserInfo().getUserId()+"?type=all";
			}else if(type==4){
				text_bt.setText(getResources().getString(R.string.mine_chengbi));
				mLinkUrl ="http://cmsuiv3.newsapp.example/Activity/UserCoin/"+AppContents.getUserInfo().getUserId();
			}
			Log.d(TAG, mLinkUrl+">>>>>????MMM");
		// findViews must run first, because initViews reads mWebService, which is assigned there.
		findViews();
		initViews();

	}


	/**
	 * Starts LoginActivity for a result with the given request code when the session id is null or
	 * empty. It returns true either way, so the result does not say whether login was launched.
	 */
	private boolean isLogin1(int _requestCode) {
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(MineTaskToActivity.this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return true;
	}

	private void findViews() {
		mWebService = (WebView) this.findViewById(R.id.web_service);
		back =(ImageView) this.findViewById(R.id.link_back);
	    back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MineTaskToActivity.this.finish();
			}
		});
	}

	private void initViews() {
		// The dialog is final so the WebViewClient below can dismiss it. It is shown before
		// loading starts.
		final ProgressDialog mDialog = new ProgressDialog(this);
	 	mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();
		
        WebSettings webSettings = mWebService.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // The URL goes through AppConfig.rewrite before loading, while the logs show the
        // unrewritten value.
        mWebService.loadUrl(AppConfig.rewrite(mLinkUrl));
        Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
        // Downloads are not saved by the WebView. The URL is handed to whichever app handles
        // ACTION_VIEW for it.
        mWebService.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
        
        mWebService.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean mark = true;
				Log.d(TAG, url+">>url");
				if(url.endsWith(".mp4") || url.endsWith(".MP4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else if(url.contains("JumpToIntegralIndex")){
					Intent it = new Intent(MineTaskToActivity.this,ShangChenbiActivity.class);
					startActivity(it);
					mark = true;
				} else {
					view.loadUrl(url);
					mark = true;
				}
                return mark;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs after every finished page, including later in-page navigations. Only
				// the first call has a visible effect.
				mDialog.dismiss();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
        });
        
        mWebService.setWebChromeClient(new WebChromeClient(){
        	  @Override
              public void onReceivedTitle(WebView view, String title) {
              	super.onReceivedTitle(view, title);
              }
        });
        
		
	}
 	
	/**
	 * The page must define SetConfig for this call to do anything. String.valueOf turns a null
	 * user name into the text "null", while a null session id goes to JSONObject.quote unchanged.
	 */
	private void setVoteConfig() {
		String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
		String strSession = AppContents.getUserInfo().getSessionId();
		String strDeviceId = getDeviceId_2();
		
		// values are quoted as JS string literals so they cannot break out of the call
		mWebService.loadUrl("javascript:SetConfig(" + JSONObject.quote(strUser) + "," + JSONObject.quote(strSession) + "," + JSONObject.quote(strDeviceId) + ")");
	}
	/**
	 * Uses the telephony service and calls getDeviceId twice. When that returns null, a fixed
	 * string is returned instead.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "000000000000000";
		if (tm.getDeviceId() != null)
			deviceId = tm.getDeviceId();
		return deviceId;
	}
	/**
	 * Reloads whatever page the WebView currently shows, which may no longer be mLinkUrl after
	 * in-place navigation.
	 */
	OnSingleClickListener backs = new OnSingleClickListener() {
		
		@Override
		public void doOnClick(View v) {
			mWebService.reload();
		}
	};
}

/*
 * Loads the address from the "Url" intent extra into a WebView behind a back button that finishes
 * the activity, with a progress dialog covering loading until a page finishes. Taps on links are
 * routed by URL: video and APK links, plus any download, go to other apps through view intents.
 * Links containing SnapUp and GoodsID lead to the order screen or, with no session, to login.
 * Everything else reloads in the same WebView.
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

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;

public class WebXuChengBi extends Activity{

	private static final String TAG = "WebXuChengBi";
	private WebView mWebService;
	private String mLinkUrl;
	private ImageView back;
	private String  GoodsID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webshan_cb);
		Intent useid = getIntent();
		mLinkUrl = useid.getStringExtra("Url");
		Log.d(TAG, mLinkUrl+"<<");
		// Order matters: findViews uses mWebService, which is assigned in initViews.
		initViews();
		findViews();
	}
	
	
	private void initViews() {
		back = (ImageView) this.findViewById(R.id.webshan_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		mWebService = (WebView) this.findViewById(R.id.web_servicef);
	}

	private void findViews() {
		// Kept final for use inside the anonymous WebViewClient, which dismisses it each time any
		// page finishes.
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
		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
		// The page's downloads are opened as view intents rather than fetched by this activity.
		mWebService.setDownloadListener(new DownloadListener() { 
            public void onDownloadStart(String url, String userAgent, 
                    String contentDisposition, String mimetype, 
                    long contentLength) { 
                Uri uri = Uri.parse(url); 
                Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
                startActivity(intent); 
            } 
        });
		
		mWebService.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The result is true on every path, so the WebView never follows a link on its
				// own; the else branch reloads it explicitly.
				boolean ressult = true;
				// The match is case-sensitive apart from these two spellings; ".Apk" or ".Mp4"
				// would be loaded in the WebView.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else{ 
					if(url.contains("SnapUp") && url.contains("GoodsID")){
						// 商品ID取自链接中最后一个“=”之后的部分
						int t1 = url.lastIndexOf("=");
						// Example: "x/SnapUp?GoodsID=77" gives GoodsID "77". A later parameter
						// such as "&p=1" would give "1" instead. No "=" makes t1 -1, so the full
						// URL is used.
						int t2=url.length();
						GoodsID = url.substring(t1+1, t2);
						// Passing 0 starts login with request code 0 when no session exists, and
						// the order screen stays closed.
						boolean ressLogin = isLogin(0);
						if (ressLogin) {
							Intent intent_bi = new Intent(WebXuChengBi.this,ChenbiOrder.class);
							intent_bi.putExtra("GoodsID", GoodsID);
							startActivity(intent_bi);// 打开订单界面
						}
						
					}else{
						view.loadUrl(url);
					}

				 ressult = true;
				}
				return ressult;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		mWebService.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
	}
	
	/**
	 * A non-null, non-empty session ID means logged in. Otherwise LoginActivity is launched for a
	 * result with the slide-up animation, and false is returned.
	 */
	private boolean isLogin(int _requestCode) {
		boolean result = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			result = true;
		} else {
			// 打开登陆界面
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return result;
	}
	
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String MobileImei;
		if (tm.getDeviceId() != null) {
			MobileImei = tm.getDeviceId();
		} else {
			MobileImei = "000000000000000";
		}

		return MobileImei;
	}
}

/*
 * Shows a web page, whose address arrives as an intent extra, in a WebView, with buttons for
 * closing, reloading and moving back and forward through history. onCreate reads the address and
 * binds the views, then initViews configures the WebView and shows a loading dialog that the
 * page-finished callback dismisses. It also installs clients that hand video, APK and download
 * links to other apps through ACTION_VIEW. When a finished page on the start address's host ends
 * in "#IsLogin", the user name, session id and device id are pushed into it by a JavaScript call.
 * A background task posts a collection request with the same user data and toasts the server's
 * reply.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.CollectJsonParam;
import com.raltetix.news.zsluancheng.newparam.CollectResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

import org.json.JSONObject;

/**
 * 网页浏览
 */
public class WebServiceActivity extends Activity {
	
	private static final String TAG = "WebServiceActivity";

	private ImageView toupiao_share;
	
	private ImageView toupiao_soucang;
	
	private WebView mWebService;

	private Button mReturn;

	private Button mBack;

	private Button mMarch;

	private Button mReflash;
	
	private String mLinkUrl;

	private Button toupiao_back;
	
	private int Id;

	private TextView titletextview;

	private String link_url;
	
	private int max = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_service_layout);
		
		titletextview = (TextView) findViewById(R.id.web_showtextview);
		// mLinkUrl must be read before initViews, which loads it and later compares page hosts
		// against it.
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");		
		Log.d(TAG, mLinkUrl+">>>>????MMM");
		// findViews must run first because initViews attaches listeners to these buttons and
		// configures the WebView found here.
		findViews();
		initViews();
	}

	/** 登录检测 */
	private boolean isLogin1(int _requestCode) {
		// Any non-empty session id counts as logged in; otherwise the login screen starts for a
		// result with the caller's request code, and true is returned either way.
		String str = AppContents.getUserInfo().getSessionId();
		if (str != null && str.length() > 0) { 
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return true;
	}

	private void findViews() {
		mWebService = (WebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		mBack = (Button) findViewById(R.id.web_back);
		mReflash = (Button) findViewById(R.id.web_reflash);
		mMarch = (Button) findViewById(R.id.web_march);
	}

	/** 收藏 */
	protected void collection() {
		// The request is sent only when isLogin finds a session; otherwise the login screen opens
		// and nothing is posted.
		boolean islogin = isLogin();
		if (islogin) {
			new CollectTask().execute();
		}
	}

	// 登录检测
	private boolean isLogin() {
		// z stays true unless no session id exists, in which case LoginActivity is started with
		// request code 0 first.
		boolean z = true ;
		String str = AppContents.getUserInfo().getSessionId();
		
		if (str != null && str.length() > 0) { 
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			z=false;
		}
		return z;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() { 
		// The dialog is final so the WebViewClient below can dismiss it in onPageFinished; it
		// stays up until a page finishes loading.
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();
		
		mReturn.setOnClickListener(returns);
		mBack.setOnClickListener(backs);
		mReflash.setOnClickListener(reflashs);
		mMarch.setOnClickListener(march);
		
		WebSettings webSettings = mWebService.getSettings();
		webSettings.setDomStorageEnabled(true) ; 
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//设置默认缩放大小
		
		
		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
		// Downloads are not handled in the WebView; each download URL goes to whatever app handles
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
		mWebService.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean z=true;
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);            // 下载
				}
				else {
					view.loadUrl(url);
					z=true;
				}
				return z;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载完成
				super.onPageFinished(view, url);
				mDialog.dismiss();
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				}
				else if (url.endsWith(".apk") || url.endsWith(".APK")){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);            // 下载
				}else if (url.endsWith("#IsLogin") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mLinkUrl).getHost())) {
					// Appending "" turns a null user name into the text "null".
					String strUser = AppContents.getUserInfo().getUserName()+"";
					String strSession = AppContents.getUserInfo().getSessionId();
					String strDeviceId = getDeviceId_2();
					// JSONObject.quote wraps each value in double quotes and escapes quotes and
					// backslashes, so each argument is a valid JavaScript string literal;
					// String.valueOf turns a null session id into "null".
					view.loadUrl("javascript:SetConfig("+JSONObject.quote(strUser)+","+JSONObject.quote(String.valueOf(strSession))+","+JSONObject.quote(strDeviceId)+")");
				}else{
					url.indexOf("Token");
				}	
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 加载异常
				super.onReceivedError(view, errorCode, description, failingUrl);
			
			}
		});
		mWebService.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 获取网页标题
				titletextview.setText(title);
				// The title label follows each title the WebView reports.
				super.onReceivedTitle(view, title);
			}
		});
	} 

	private String getDeviceId_2() {
		// Returned unchanged when TelephonyManager reports no device id.
		String deviceId = "000000000000000"; // default value.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null) {  
			deviceId = tm.getDeviceId(); 
		}
		return deviceId;
	}

	OnSingleClickListener march = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {

			// The forward icon depends on max: 0 gives "you", 1 or more gives "youy".
			mWebService.goForward();
			mMarch.setBackgroundResource(R.drawable.you);
			if (max >= 1) {
				mMarch.setBackgroundResource(R.drawable.youy);
			}
		}
	};

	OnSingleClickListener reflashs = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {

			// This listener moves back in history; its icon is "zuo" when max is 0 and "zuoz"
			// otherwise.
			mWebService.goBack();
			if (max == 0) {
				mReflash.setBackgroundResource(R.drawable.zuo);
			} else {
				mReflash.setBackgroundResource(R.drawable.zuoz);
			}
		}
	};

	OnSingleClickListener returns = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {

			// Closes the activity and returns to the previous screen.
			finish();
		}
	};

	OnSingleClickListener backs = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {

			// This listener reloads the current page.
			mWebService.reload();
		}
	};

	/**收藏任务*/
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... params) {
			// The request carries type value 4, Id as text for the index, the user name, the
			// session id as token and the device id.
			CollectJsonParam Param = new CollectJsonParam();
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(Id));
			Param.setUserIdx(AppContents.getUserInfo().getUserName());
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());

			JSONAccessor accessor = new JSONAccessor(
					WebServiceActivity.this, 1);
			// The call runs on the background thread, and its result is handed to onPostExecute on
			// the main thread.
			CollectResult loginJsonResult = accessor.execute("https://web.newsapp.example/api/Article/PostCollection",
					Param, CollectResult.class);
			return loginJsonResult;
		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			// Shows the message the server returned for the collection request.
			Toast.makeText(WebServiceActivity.this, result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

}

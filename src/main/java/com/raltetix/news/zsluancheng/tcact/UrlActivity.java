/*
 * Shows a web page passed in the launch intent inside a WebView, with a back button that closes
 * the screen and a button that files a collection request for the shop id from the intent.
 * onCreate reads the extras, then findViews binds the views and initViews wires the listeners,
 * configures the WebView and starts loading; initViews needs the views that findViews sets.
 * shouldOverrideUrlLoading routes each clicked link to an external viewer, to an in-app screen, or
 * back into the WebView. When a page from the starting host finishes loading, the user name,
 * session id and device id are pushed into it through a JavaScript SetConfig call.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.tcparam.GetSelectParam;
import com.raltetix.news.zsluancheng.tcparam.GetSelectResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class UrlActivity extends Activity{
	private final static String TAG = "UrlActivity";
	private ImageView H5_url_back,h5_url_select,h5_url_share;
	private String link_url;
	private int max;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urllinkst);
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
		// When the caller sets no shopId, id stays -1, and GetSelectTask sends that value as the
		// type index.
		id = getIntent().getIntExtra("shopId", -1);
	
		Log.d(TAG,mLinkUrl+">>hhhhhhhhhhhhhh");
		findViews();
		initViews();
	}
	/**
	 * Opens the login screen for a result under the given request code when the session id is null
	 * or empty.
	 */
	private boolean isLogin1(int _requestCode) {
		if(AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) { /* 未登录 */
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
        return true;
    }
	private WebView mWebService;
	private String mLinkUrl;
	private int id;
	private void findViews() {
		mWebService = (WebView) findViewById(R.id.web_service);
		H5_url_back = (ImageView)this.findViewById(R.id.h5_back);
		h5_url_select = (ImageView)this.findViewById(R.id.h5_select);
		h5_url_share = (ImageView)this.findViewById(R.id.h5_share);
	}

	private void initViews() {

		H5_url_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Collecting goes through collection(), which starts the request only for a logged-in
		// user.
		h5_url_select.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				collection();
			}
		});
		
		// The dialog is shown before loading starts and is dismissed in onPageFinished.
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();

		final WebSettings webSettings = mWebService.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		mWebService.loadUrl(mLinkUrl);
	
		Log.d(TAG,mLinkUrl+">\u8d70loadUrl>mLinkUrl");
		// Downloads are not kept in the WebView; the URL is handed to the system with an
		// ACTION_VIEW intent.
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
				boolean isHandled = false;
				// Links are tested in order, so a URL ending in .mp4 that also contains SnapUp is
				// opened as a video.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					isHandled = false;
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					isHandled = false;
				}
				else if (url.contains("SnapUp")&&url.contains("GoodsID")){
					// Example: for ".../SnapUp?GoodsID=42" the text after the last '=' is "42",
					// which parses to 42. For "GoodsID=42&x=a" that text is "a", parsing fails,
					// and returning false lets the WebView load the link itself.
					int t1 = url.lastIndexOf("=");
					int t2 = url.length();
					String GoodsID = url.substring(t1+1, t2);
					Log.d(TAG,url+">>111111111111111");
					int goodsIdx;
					try {
						goodsIdx = Integer.parseInt(GoodsID);
					} catch (NumberFormatException e) {
						return false;
					}
					Intent intent = new Intent(getApplicationContext(),OrderActivity.class);
					intent.putExtra("promotions_Idx", goodsIdx);
					startActivity(intent);
					isHandled = true;
				}
				else if (url.contains("MoreComments")&&url.contains("Type")){
					Intent itens = new Intent(UrlActivity.this,MoreCommentActivity.class);
					startActivity(itens);
					isHandled = true;
				}
				else {
					// Every other link is loaded in this same WebView, and returning true tells
					// the WebView that this call has already handled it.
					view.loadUrl(url);
					isHandled = true;
				}

				return isHandled;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
				String host = Uri.parse(url).getHost();
				if (host != null && mLinkUrl != null && host.equals(Uri.parse(mLinkUrl).getHost())) {
					setVoteConfig();
				}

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
	
	protected void collection() {
		// Without a session, isLogin opens the login screen with request code 0 and returns false,
		// so no request is sent.
		boolean islogin = isLogin();
		
		
		if(islogin == true){
			new GetSelectTask().execute();
		}
	}
	private boolean isLogin() {
		boolean flag;
			if(AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) { /* 未登录 */
				flag  = false;
				   Intent it = new Intent(this, LoginActivity.class);
		            startActivityForResult(it, 0);
		            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		     } else {
		    	 flag  = true;
			}
			return flag;
	}
	
    private void setVoteConfig() {
        String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
        String strSession = AppContents.getUserInfo().getSessionId();
        String strDeviceId = getDeviceId_2();

        // Builds a javascript: URL that calls SetConfig with three double-quoted arguments. Each
        // argument is escaped first, so a user name of a"b is passed as a\"b and cannot end the
        // string literal early.
        mWebService.loadUrl("javascript:SetConfig(\"" + escapeJs(strUser) + "\",\"" + escapeJs(strSession) + "\",\"" + escapeJs(strDeviceId) + "\")");
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value returns the text null. Because the caller places it inside quotes, the page
        // receives the string "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first. Otherwise the backslashes added for quotes and line
        // breaks would be doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
    
    private String getDeviceId_2() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        // When the telephony service reports no device id, a fixed fallback string is used
        // instead, so callers always get a non-null value.
        if(tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "000000000000000";
        }
        return deviceId;
    }
    
    
	/**
	 * Sends the collection request on a background thread, so the network call stays off the UI
	 * thread.
	 */
	private class GetSelectTask extends AsyncTask<URL, Void, GetSelectResult>{

		@Override
		protected GetSelectResult doInBackground(URL... arg0) {
			// 调用服务端接口
			GetSelectParam param = new GetSelectParam();
			// The request carries type value 1, the shop id from the intent as the type index, the
			// user name, the session token and the device id.
			param.setTypeValue(1L);
			param.setTypeIndex(String.valueOf(id));
			param.setUserIdx(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setDeviceKey(getDeviceId_2());
			JSONAccessor accessor = new JSONAccessor(UrlActivity.this,1);
			GetSelectResult resultArr = accessor.execute("https://cmsweb.example/api/Article/PostCollection", param, GetSelectResult.class);
			return resultArr;
		}
		
		 @Override
	        protected void onPostExecute(GetSelectResult result) {
	            super.onPostExecute(result);
	        }

		
	}
}

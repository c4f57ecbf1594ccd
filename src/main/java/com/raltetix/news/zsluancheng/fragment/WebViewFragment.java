/*
 * Shows a web page in an embedded WebView, starting from the URL passed in the fragment arguments
 * under "INTENT_LINK_URL". onCreateView reads that URL, findViews binds the WebView and three
 * buttons, and initViews shows a loading dialog, configures and loads the page, and installs the
 * clients that steer later navigation. Links ending in .mp4 or .apk, and any download, are handed
 * to other apps through ACTION_VIEW intents. When a page on the starting URL's host finishes with
 * a "#IsLogin" suffix, the page's SetConfig script is called with the stored user name, session id
 * and device id. The Activity saved in onAttach is the context for the dialog, the login intents
 * and the telephony service.
 */
package com.raltetix.news.zsluancheng.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.totyu.lib.view.OnSingleClickListener;

import org.json.JSONObject;

/**
 * 浏览器Fragment
 */
public class WebViewFragment extends Fragment {
	private TextView titletextview;
    private static final String TAG = "WebServiceActivity";
    private Button toupiao_back;
    private ImageView toupiao_share;
	private ImageView toupiao_soucang;
    private WebView mWebService;		
    private String mLinkUrl;
    private Button mReflash;
    private Button mBack;
    private Button mMarch;
	/**
	 * Set in onAttach, which Android calls before onCreateView, so it is ready when initViews,
	 * isLogin and getDeviceId use it.
	 */
	private Context context;
	private String link_url;
    /**
     * Read by the forward and back listeners to choose which button image to set.
     */
    private int max;
	private int Id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_fragmentpag, null);
		 // 获得链接
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, or this line throws
        // NullPointerException. The URL must be read before initViews runs, because initViews
        // loads it.
        mLinkUrl = bundle.getString("INTENT_LINK_URL");
		// findViews must run before initViews, which attaches listeners to the buttons found here.
		findViews(view);
		initViews();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}
	
	/**
	 * 判断用户是否登录，未登录时跳转到登录画面
	 * @return 始终返回true.
	 */
	private boolean isLogin1(int _requestCode) {		
			if(AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length()>0){
				
			}else{
				Intent it= new Intent(context, LoginActivity.class);
				startActivityForResult(it, _requestCode);
			}

		
		return true;
	}
	
	
	/**
	 * 设置按钮操作
	 */
		
		OnSingleClickListener march = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mWebService.goForward();
				mMarch.setBackgroundResource(R.drawable.you);
				if(max>=1){
					mMarch.setBackgroundResource(R.drawable.youy);		
				}	
			}
		};
		
		/**
		 * Goes back in the history and picks the "zuo" image when max is 0, else "zuoz".
		 */
		OnSingleClickListener reflashs = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mWebService.goBack();
				if(max == 0){
					mReflash.setBackgroundResource(R.drawable.zuo);	
				}else{
					mReflash.setBackgroundResource(R.drawable.zuoz);		
				}
			
			}
		};
		
		OnSingleClickListener returns = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
			}
		};

		/**
		 * Attached to the web_back button in initViews, yet it reloads the current page.
		 */
		OnSingleClickListener backs = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mWebService.reload();		
			}
		};
		
 
		/**
		 * 判断用户是否登录
		 * @return 如果已经登录：返回为true, 否则：返回为false.
		 */
		private boolean isLogin() {
			boolean isLogin = false;
			if(AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length()>0){
				isLogin = true;
			}else{
				Intent it= new Intent(context, LoginActivity.class);
				startActivityForResult(it, 0);
			}
			return isLogin;
		}
		
	    private void findViews(View view) {
	        mWebService = (WebView) view.findViewById(R.id.web_service);		
	        mBack = (Button)view.findViewById(R.id.web_back);
	        mReflash = (Button)view.findViewById(R.id.web_reflash);
	        mMarch = (Button)view.findViewById(R.id.web_march);
	    }
	 
	    private void initViews() {

	    	// The dialog is shown before the first load and is dismissed in onPageFinished each
	    	// time a page completes.
	    	final ProgressDialog mDialog = new ProgressDialog(context);
	    	mDialog.cancel();
	    	mDialog.setCanceledOnTouchOutside(false);
    	    mDialog.setTitle(R.string.app_name);
    	    mDialog.setMessage(getText(R.string.loading));
    	    mDialog.show();
	    	// The resulting button mapping is: web_back reloads, web_reflash goes back, and
	    	// web_march goes forward.
	    	mBack.setOnClickListener(backs);
			mReflash.setOnClickListener(reflashs);
			mMarch.setOnClickListener(march);
	        WebSettings webSettings = mWebService.getSettings();
	        webSettings.setDomStorageEnabled(true);
	        // JavaScript must be on for the SetConfig call made in onPageFinished.
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setPluginState(WebSettings.PluginState.ON);
		    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);   
	        mWebService.loadUrl(mLinkUrl);
	        Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
	        // Any download is passed as an ACTION_VIEW intent on its URL, so the system picks the
	        // app. The user agent, MIME type and length are not used.
	        mWebService.setDownloadListener(new DownloadListener() {
	        	 @Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
	        });
	        
	 
	        mWebService.setWebViewClient(new WebViewClient() {
	 
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                boolean isOverride = false;
	                 // 判断点击的链接的后缀
	                if (url.endsWith(".mp4")||url.endsWith(".MP4")) {
	            			Intent intent = new Intent(Intent.ACTION_VIEW);
		            		intent.setDataAndType(Uri.parse(url), "video/*");
		            		startActivity(intent);
	            		
					}else if(url.endsWith(".apk")||url.endsWith(".APK")){
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else{
							view.loadUrl(url); 
	     					isOverride = true;
					}
	                
	                return isOverride;
	            }
	 
	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	                mDialog.dismiss();
	                // The same suffix checks are repeated on the finished URL, so a media or APK
	                // page reached without going through shouldOverrideUrlLoading is also handed
	                // out.
	                if (url.endsWith(".mp4")||url.endsWith(".MP4")) {
	        				Intent intent = new Intent(Intent.ACTION_VIEW);		
		            		intent.setDataAndType(Uri.parse(url), "video/*");
		            		startActivity(intent);
						}else if(url.endsWith(".apk")||url.endsWith(".APK")){
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}else{
							if (url.endsWith("#IsLogin")) {
								// The host check limits the credentials to pages on the same host
								// as the starting URL.
								if (isLinkHost(url)) {
									String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
									String strSession = AppContents.getUserInfo().getSessionId();
									String strDeviceId = getDeviceId();
									// 用户名作为JS字符串字面量转义后传入
									view.loadUrl("javascript:SetConfig(" + JSONObject.quote(strUser)
											+ ",\"" + strSession + "\",\""+ strDeviceId +"\")");
								}
							}else{
								if(url.indexOf("Token") != -1){
									
								}
							}	
						}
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
		 * Returns false if either URL is null or the starting URL has no host. Hosts are compared
		 * ignoring case, so "News.A" and "news.a" match.
		 */
		private boolean isLinkHost(String url) {
			if (mLinkUrl == null || url == null) {
				return false;
			}
			String linkHost = Uri.parse(mLinkUrl).getHost();
			String host = Uri.parse(url).getHost();
			return linkHost != null && linkHost.equalsIgnoreCase(host);
		}

		/**
		 * getDeviceId is queried twice. When it returns null, a fixed string of fifteen zeros is
		 * sent instead.
		 */
		private String getDeviceId() {
			// 取得设备号；
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId;
			if (tm.getDeviceId() != null) {
				 deviceId = tm.getDeviceId();
			} else {
				 deviceId = "000000000000000";
			}
			return deviceId;
		}
}

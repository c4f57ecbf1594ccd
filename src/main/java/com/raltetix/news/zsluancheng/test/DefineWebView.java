/*
 * Shows one news page in a WebView and routes what the user does on that page. It reads the page
 * URL, title, description, image address, id and type from the launching intent, then loads the
 * page with the user's id and session token as extra headers. A WebViewClient intercepts link
 * taps: videos, packages and phone links go to outside apps; image links, comment links and
 * article JSON in the URL fragment open other screens; other links reload in place. After each
 * load it pulls the page's image JSON through a JavaScript bridge, and on the first load it
 * applies the saved font zoom. The bottom buttons share to social apps, collect, praise, comment
 * and change font size, most of them only after isLogin finds a session, and the server calls run
 * in AsyncTasks.
 */
package com.raltetix.news.zsluancheng.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.ListComment;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.app.PhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.RelatedPicturesActivity;
import com.raltetix.news.zsluancheng.app.ShareNewsActivity;
import com.raltetix.news.zsluancheng.app.WebNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.data.GetWebNewsPhotoListResult;
import com.raltetix.news.zsluancheng.data.GetWebNewsPhotoResult;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.raltetix.news.zsluancheng.net.data.NewsCommentParam;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.CollectJsonParam;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.newparam.ShareAction;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("static-access")
public class DefineWebView extends BaseActivity {

	private WebView mWebView;
	private ImageView  mBack;// 返回按钮
	private ImageView mShare;// 分享
	private ImageView mCollect;// 收藏
	private ImageView mFont;// 字体大小设置
	private ImageView list_webcomment;//评论列表
	private ImageView image_comment;//图片评论
	private ImageView webview_zan;//点赞 
	private EditText edit_content;//评论
	
	private String Url;
	private String Description;//网页描述
	private String title;//网页标题
	private int Id;
	/**
	 * Type key forwarded to the comment list and sent with a new comment; when it is null,
	 * comments go out with type value 4.
	 */
	private String TypeValue_key;//TypeValue
	private String ImgSrc;//网页图片地址  用于分享
	private String MediaType;//类型
	/**
	 * Numeric form of MediaType; it stays 0 when the extra is missing or not a number, and only
	 * the value 5 changes page handling.
	 */
	private int media_Type;//转型
	private final int COMMENT_REQUEST_CODE = 101;// 評論
	private String mColumnName;// 栏目名
	/**
	 * Image list JSON that the page hands over through the "demo" bridge; toJsonPhoto parses it
	 * when an image link is tapped.
	 */
	private String jsonImages;
	private AlertDialog mAlertDialog;
	/**
	 * Holds whichever popup was opened last, share or font size, so each row's click handler can
	 * dismiss it.
	 */
	private PopupWindow pw;//布局
	private IWXAPI api;//第三方调用
	private QQAuth mQQAuth;
	private Tencent mTencent;
	private QQShare mQQShare = null;
	protected static final String TAG = "WebNewsActivity";// 调试用
	private AheadNews2Application application;
	private FrameLayout mwWindowLayout;// 用于显示引导的布局
	/**
	 * Favourite state read from the local favourites table in queryNewFavorite; it stays false if
	 * the query fails.
	 */
	private boolean isFavorite = false;// 是否收藏了该条新闻
	/**
	 * Makes onPageFinished apply the stored font zoom only once, on the first page that finishes,
	 * and not on later navigations.
	 */
	private boolean isFirstFont = true;//作用是让字体大小的选择只执行一次

	/**
	 * Selected font row: 1 goes with zoom 1.2, 2 with zoom 1 and 3 with zoom 0.8, both in the
	 * popup and when mapped from the saved preference.
	 */
	private int mFontSize = 2;// 字体尺寸大小(默認)

	/**
	 * Closes at once; unlike the back button, it does not clear or destroy the WebView first.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData must fill Url before initWebView loads it, and initView must
		// find the views before registerListener and initWebView use them. queryNewFavorite then
		// sets the collect icon's Boolean tag.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_tabactivity);
		api = WXAPIFactory.createWXAPI(DefineWebView.this,
				"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		initData();
		initView();// 初始化
		registerListener();// 注册事件
		initWebView();
		queryNewFavorite();// 查询是否收藏此条信息
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sets up the WebView, starts the first load with user headers, and installs the JavaScript
	 * bridge and URL routing. The progress dialog shown here is dismissed in onPageFinished, so it
	 * stays up until a page finishes.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 进度
		final ProgressDialog mDialog = new ProgressDialog(
				DefineWebView.this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(false);
		// The marker is appended to the default user agent, and it is also sent as a "user-agent"
		// extra header on the first request.
		String userAgentNow = webSettings.getUserAgentString();
		webSettings.setUserAgentString(userAgentNow+ "qianchen");
		// String.valueOf turns a null session id into the text "null", so the header is always
		// present, even for a guest.
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("UserIdx",
				String.valueOf(AppContents.getUserInfo().getUserId()));
		extraHeaders.put("UserToken", String.valueOf(AppContents
				.getUserInfo().getSessionId()));
		extraHeaders.put("user-agent", "qianchen");
		mWebView.loadUrl(Url, extraHeaders); // 获取url地址进行请求
		// Page scripts reach this object as window.demo. Its setImageJson runs on a WebView
		// background thread and only stores the string that onPageFinished asks the page to pass
		// in.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void setImageJson(String json) {
				jsonImages = json;
			}
		}, "demo");
		// 交由自己appp处理
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true means the WebView drops the request and this code handles it. The
			// branches are tested top to bottom and the first match wins.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = true;

				Log.d(TAG, url + ">url");

				// Video and package links open in an outside app through ACTION_VIEW, and they
				// return false, so the WebView also goes on with the request.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					ret = false;
				} else if (url.startsWith("http://vote")) {
					// A link starting with the vote prefix is never loaded. When a session exists,
					// the page's SetConfig is called with the user's details; otherwise isLogin
					// opens the login screen.
					if (isLogin()) {
						setVoteConfig();
					}
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent MeunintentUrl = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(MeunintentUrl);
					ret = false;
				} else if (url.equals("http://www.news-portal.example/")) {
					// A link exactly equal to this fixed address opens the native comment list for
					// this article instead of a page.
					gotoNewsCommentList();// 跳转到新闻评论列表
				} else if (url.indexOf("#IsLogin") != -1) {
					
	                // This must be tested before the plain "#" branch below, or login links would
	                // be parsed as article JSON. After login, the same URL is reloaded with the
	                // user headers.
	                boolean islogin=isLogin();
	                if(islogin){
	                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
	                    extraHeaders.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
	                    extraHeaders.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId()));
	                    view.loadUrl(url,extraHeaders);
	                }
				} else if (url.indexOf("#") != -1) {
					// Any other link with a fragment is treated as article JSON. toJson opens a
					// native screen, or loads the URL itself if parsing fails.
					toJson(url);
				}else if (url.startsWith("tel:")) {

					// Phone links open the dialer with the number filled in, without placing a
					// call.
					Intent phoneIntent = new Intent(
							Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(phoneIntent);
				}  else if (url.startsWith("http://localimage")) {
					url = url.replace("http://localimage", "");
					url = url.replace("/", "");

					if (url.length() > 0) {
						int index = Integer.parseInt(url);
						toJsonPhoto(jsonImages, index - 1);

					} else {
						toJsonPhoto(jsonImages, 0);
					}
				} else if (url.startsWith("http://localImage")) {
					// Same handling for the capital-I spelling, because startsWith is
					// case-sensitive.
					url = url.replace("http://localImage", "");
					url = url.replace("/", "");

					if (url.length() > 0) {
						int index = Integer.parseInt(url);
						toJsonPhoto(jsonImages, index - 1);

					} else {
						toJsonPhoto(jsonImages, 0);
					}
				} else {
					
					// Identity headers go only to links on the same host as the starting Url,
					// compared without case. A link to another host, or any case where either host
					// is null, is loaded without them.
					HashMap<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("UserIdx",
							String.valueOf(AppContents.getUserInfo()
									.getUserId()));
					extraHeaders.put("UserToken", String.valueOf(AppContents
							.getUserInfo().getSessionId()));
					String host = Uri.parse(url).getHost();
					if (host != null && Url != null && host.equalsIgnoreCase(Uri.parse(Url).getHost())) {
						view.loadUrl(url, extraHeaders);
					} else {
						view.loadUrl(url);
					}
				}
				return ret;
			}

			// Runs after each page load. It repeats the video and package launch, injects vote
			// config for vote pages, or asks the page for its image JSON, then applies the saved
			// font once and closes the loading dialog.
			@Override
			public void onPageFinished(WebView view, String url) {

				try {
					String key = URLDecoder.decode(url, "UTF-8");
					if (key.contains("TypeValue") && key.contains("MediaType")
							&& key.contains("ImgSrc") && key.contains("Title")
							&& key.contains("Description")) {
						key.indexOf("=");
						key.indexOf("&");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					
				}else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent MeunintentUrl = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(MeunintentUrl);
				} else if (media_Type == 5 || url.indexOf("#IsLogin") != -1) {
					// For media type 5 or a login-fragment URL, vote config is injected without a
					// login check, so a guest's empty details reach the page.
					setVoteConfig();
				} else {
					// The image JSON is requested only while none has been captured. Once one page
					// supplies it, later pages keep that same list.
					if (jsonImages == null || jsonImages.length() == 0) {
						view.loadUrl("javascript:window.demo.setImageJson(document.getElementById('ImageJson').innerHTML);");
					}

				}
				if (isFirstFont) {
					isFirstFont = false;
					
					// Converts the saved zoom text into the popup's row number: "1.2" gives 1,
					// "0.8" gives 3, and anything else, null included, gives 2.
					String strFont = AppContents.getPreferences().getmFont();
					if("1.2".equals(strFont)){
						mFontSize=1;
					}else if("0.8".equals(strFont)){
						mFontSize=3;
					}else{
						mFontSize=2;
					}
					
					// The saved text is placed into the call as written, so "1.2" becomes
					// fontZoom( 1.2). The page must define fontZoom for this to have any effect.
					mWebView.loadUrl("javascript:fontZoom( "+strFont+")");
				}
				super.onPageFinished(view, url);
				// The dialog is dismissed on every finished page, and dismissing one that is
				// already gone does nothing.
				mDialog.dismiss();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
			}
		});

	}

	private void setVoteConfig() {
		// Calls the page's SetConfig function with the user name, session id and device id, each
		// wrapped in double quotes, for example SetConfig("u1","s1","d1"). It runs in whatever
		// page is loaded at the time.
		String strUser = String.valueOf(AppContents.getUserInfo()
				.getUserName());
		String strSession = AppContents.getUserInfo()
				.getSessionId();
		String strDeviceId = getDeviceId_2();
		mWebView.loadUrl("javascript:SetConfig(" + "\"" + strUser + "\"" + ","
				+ "\"" + strSession + "\"" + "," + "\""
				+ strDeviceId + "\"" + ")");
	}

	/**
	 * 获取新闻相关信息
	 */
	private void initData() {
		// Every field here comes from intent extras. Id falls back to -1 when absent, and the
		// string fields stay null.
		TypeValue_key = getIntent().getStringExtra("TypeValue");// 获取url里面的TypeValue
		ImgSrc = getIntent().getStringExtra("ImgSrc");// 获取url里面的图片地址
		Id=getIntent().getIntExtra("Id", -1);
		Url = getIntent().getStringExtra("Url");
		MediaType = getIntent().getStringExtra("MediaType");
		// parseInt of a null or non-numeric MediaType throws, and the empty catch leaves
		// media_Type at its default 0.
		try {
			media_Type = Integer.parseInt(MediaType);
		} catch (Exception e) {
		}
		title = getIntent().getStringExtra("Title");
		Description = getIntent().getStringExtra("Description");
		// The title doubles as the column name that is forwarded to article screens opened from
		// this page.
		mColumnName=title;
	}

	/**
	 * 获取控件ID
	 */
	private void initView() {
		mBack = (ImageView) findViewById(R.id.web_news_return);
		mShare = (ImageView) findViewById(R.id.share_btn);
		mCollect = (ImageView) findViewById(R.id.collect_btn);
		mFont = (ImageView) findViewById(R.id.font_btn);
		// The window's root content frame; showGuide adds its full-screen overlay to this frame.
		mwWindowLayout = (FrameLayout) getWindow().findViewById(
				android.R.id.content);
		mWebView = (WebView) findViewById(R.id.web_news);
		image_comment=(ImageView)findViewById(R.id.im_comment);
		webview_zan=(ImageView)findViewById(R.id.webviewfor_zan);
		list_webcomment=(ImageView)findViewById(R.id.listview_webcomment);
	}

	// 对控件进行注册事件
	private void registerListener() {
		// The comment list opens only with a session; without one, isLogin starts the login screen
		// and the tap is dropped.
		list_webcomment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean login=isLogin();
				if(login){
					Intent intent=new Intent(DefineWebView.this,ListComment.class);
					intent.putExtra("TypeValue_key", TypeValue_key);
					// Converting the int to a string and back gives the same value, so -1 is
					// passed on when no Id came in.
					intent.putExtra("Id", Integer.parseInt(String.valueOf(Id)));
					startActivity(intent);
				}
				
			}
		});
		// 图片评语监听
		image_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean islogin=isLogin();
				if(islogin){
					showImageDialog();
				}
				
			}
		});
		
		webview_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Praise has no login check, so the request is sent with whatever user id and
				// session are stored, even empty ones.
				new PraiseTask().execute();				
			}
		});

		// 返回
		mBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// finish only schedules the close, so the WebView teardown below still runs; after
				// destroy, the WebView must not be used again.
				finish();
				mWebView.clearFormData();
				mWebView.clearView();
				mWebView.removeAllViews();
				mWebView.destroy();
			}
		});
		sharedia();//分享 
		// 收藏
		mCollect.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				collection();
			}
		});
		// 设置字体大小
		mFont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A new popup and view are built on every tap, and pw is pointed at the newest
				// one.
				View contentView = getLayoutInflater().inflate(R.layout.setingphoto_textsize, null);
				pw = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(new BitmapDrawable());
				int[] location = new int[2];
				mFont.getLocationInWindow(location);
				int x = location[0] - 650;
				int y = location[1] - 500;
				// Anchored at the bottom centre, 120 pixels up from the edge; the x and y worked
				// out above are not used for placing it.
				pw.showAtLocation(mFont, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
				// The animation fades in from 30% opacity while it stretches sideways from the
				// left edge, over 200 ms in all.
				AnimationSet mAnimationSet = new AnimationSet(false);
				AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
				mAlphaAnimation.setDuration(200);
				ScaleAnimation mScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
				mScaleAnimation.setDuration(200);
				mAnimationSet.addAnimation(mAlphaAnimation);
				mAnimationSet.addAnimation(mScaleAnimation);
				contentView.startAnimation(mAnimationSet);
				RelativeLayout mTextSize1 = (RelativeLayout) contentView.findViewById(R.id.ftext_type1);
				RelativeLayout mTextSize2 = (RelativeLayout) contentView.findViewById(R.id.ftext_type2);
				RelativeLayout mTextSize3 = (RelativeLayout) contentView.findViewById(R.id.ftext_type3);
				if (mFontSize == 1 || mFontSize == 2) {
				}

				// Each size row applies its zoom to the current page and saves it, and
				// onPageFinished reads the saved value when this screen opens again.
				mTextSize1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFontSize = 1;
						mWebView.loadUrl("javascript:fontZoom(1.2)");
						AppContents.getPreferences().setmFont("1.2");
						pw.dismiss();
					}
				});

				// 中
				mTextSize2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFontSize = 2;
						mWebView.loadUrl("javascript:fontZoom(1)");
						AppContents.getPreferences().setmFont("1");
						pw.dismiss();
					}
				});

				mTextSize3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFontSize = 3;
						mWebView.loadUrl("javascript:fontZoom(0.8)");
						AppContents.getPreferences().setmFont("0.8");
						pw.dismiss();
					}
				});

			}
		});
	}

	/**
	 * Server-side collect; it runs only with a session, otherwise the login screen opens.
	 */
	protected void collection() {
		boolean islogin=isLogin();
		if(islogin){
			new CollectTask().execute();
		}
	}
	

	public void sharedia() {
		// Each tap builds new QQ auth, Tencent and QQShare objects. shareToQQ depends on them, so
		// it must run only after this handler, or Sharedialog, has created them.
		mShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mQQAuth=QQAuth.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
				mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", DefineWebView.this);
				mQQShare = new QQShare(DefineWebView.this,mQQAuth.getQQToken());
				
				View contentView = getLayoutInflater().inflate(R.layout.activity_sharedialog, null);
				pw = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);//弹出窗口
				pw.setFocusable(true);//窗口获取焦点
				pw.setBackgroundDrawable(new BitmapDrawable());
				int[] location = new int[2];
				mShare.getLocationInWindow(location);
				int x = location[0] - 80;
				int y = location[1] - 80;
				pw.showAtLocation(mShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
				
				AnimationSet set = new AnimationSet(false);//动画集合
				AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
				mAlphaAnimation.setDuration(200);//设置透明动画时间
				ScaleAnimation mScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
				mScaleAnimation.setDuration(200);
				set.addAnimation(mAlphaAnimation);
				set.addAnimation(mScaleAnimation);
				contentView.startAnimation(set);
				
				//关闭
				ImageView shut_share=(ImageView)contentView.findViewById(R.id.shut_sharelog);
				shut_share.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});
				
				//微信好友
				RelativeLayout weixin_item=(RelativeLayout)contentView.findViewById(R.id.weixin_click);
				weixin_item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						// Both WeChat rows check that the app is installed. PostShare records the
						// share with type "2" before the request goes out, so the record is sent
						// even if WeChat later fails.
						if(!api.isWXAppInstalled()){
							Toast.makeText(DefineWebView.this, "未安装微信", 0).show();
						}else{
							PostShare("2");
							shareToWX(0);
						}
						
					}
				});
				
				//微信朋友圈
				RelativeLayout weixin_quan=(RelativeLayout)contentView.findViewById(R.id.weixin_penyou);
				weixin_quan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						if(!api.isWXAppInstalled()){
							Toast.makeText(DefineWebView.this, "不支持朋友圈分享", 0).show();
						}else{
							PostShare("2");
							shareToWX(1);
						}
					}
				});
				
				//QQ好友
				RelativeLayout qqitem_haoyou=(RelativeLayout)contentView.findViewById(R.id.qq_haoyou);
				qqitem_haoyou.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						// QQ friend and Qzone both record share type "1"; the argument to
						// shareToQQ picks friend (0) or Qzone (1).
						PostShare("1");
						shareToQQ(0);
					}
				});
				
				//qq空间
				RelativeLayout qq_space=(RelativeLayout)contentView.findViewById(R.id.kongjian_qq);
				qq_space.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						PostShare("1");
						shareToQQ(1);
					}
				});
				
				
				//新浪微博
				RelativeLayout weibo_sina=(RelativeLayout)contentView.findViewById(R.id.sina_weibo);
				weibo_sina.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						PostShare("4");
						// The two microblog rows hand the page URL, title and image to
						// ShareNewsActivity. SHARE_ADDRESS 0 goes with share type "4" and
						// SHARE_ADDRESS 1 with share type "3".
						Intent intent = new Intent();
						intent.setClass(DefineWebView.this,
								ShareNewsActivity.class);
						intent.putExtra("NEWS_ADDRESS", Url);
						intent.putExtra("NEWS_TYPE", 1);
						intent.putExtra("SHARE_ADDRESS", 0);
						intent.putExtra("NEWS_CONTENTS", title);
						intent.putExtra("PHOTO_NEWS_URL", ImgSrc);
						startActivity(intent);
					}
				});
				
				//腾讯微博
				RelativeLayout weibo_tlun=(RelativeLayout)contentView.findViewById(R.id.weibo_tunxun);
				weibo_tlun.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pw.dismiss();
						PostShare("3");
						Intent intent = new Intent();
						intent.setClass(DefineWebView.this,
								ShareNewsActivity.class);
						intent.putExtra("NEWS_ADDRESS", Url);
						intent.putExtra("NEWS_TYPE", 1);
						intent.putExtra("SHARE_ADDRESS", 1);
						intent.putExtra("NEWS_CONTENTS", title);
						intent.putExtra("PHOTO_NEWS_URL", ImgSrc);
						startActivity(intent);
	
					}
				});
				
			}
		});
		
	}

	/**
	 * 分享
	 */
	protected void Sharedialog() {

		// Same share rows as the popup in sharedia, shown in a Dialog instead.
		mQQAuth=QQAuth.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
		mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", DefineWebView.this);
		mQQShare = new QQShare(DefineWebView.this,mQQAuth.getQQToken());
		
		final Dialog dialog=new Dialog(DefineWebView.this, R.style.dia);
		
		dialog.setContentView(R.layout.activity_sharedialog);
		dialog.setCancelable(true);
		WindowManager m=getWindowManager();
		Display d=m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p=dialog.getWindow().getAttributes();
		// The dialog is sized from the display; a 1080 by 1920 screen gives a 972 by 864 window.
		p.height=(int)(d.getHeight()*0.45);
		p.width=(int)(d.getWidth()*0.9);
		dialog.getWindow().setAttributes(p);
		dialog.show();
		
		
		//关闭
		ImageView shut_share=(ImageView)dialog.findViewById(R.id.shut_sharelog);
		shut_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//微信好友
		RelativeLayout weixin_item=(RelativeLayout)dialog.findViewById(R.id.weixin_click);
		weixin_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(!api.isWXAppInstalled()){
					Toast.makeText(DefineWebView.this, "未安装微信", 0).show();
				}else{
					PostShare("2");
					shareToWX(0);
				}
				
			}
		});
		
		//微信朋友圈
		RelativeLayout weixin_quan=(RelativeLayout)dialog.findViewById(R.id.weixin_penyou);
		weixin_quan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(!api.isWXAppInstalled()){
					Toast.makeText(DefineWebView.this, "不支持朋友圈分享", 0).show();
				}else{
					PostShare("2");
					shareToWX(1);
				}
			}
		});
		
		//QQ好友
		RelativeLayout qqitem_haoyou=(RelativeLayout)dialog.findViewById(R.id.qq_haoyou);
		qqitem_haoyou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0);
			}
		});
		
		//qq空间
		RelativeLayout qq_space=(RelativeLayout)dialog.findViewById(R.id.kongjian_qq);
		qq_space.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1);
			}
		});
		
		
		//新浪微博
		RelativeLayout weibo_sina=(RelativeLayout)dialog.findViewById(R.id.sina_weibo);
		weibo_sina.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("4");
				Intent intent = new Intent();
				intent.setClass(DefineWebView.this,
						ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 0);
				intent.putExtra("NEWS_CONTENTS", title);
				intent.putExtra("PHOTO_NEWS_URL", ImgSrc);
				startActivity(intent);
			}
		});
		
		//腾讯微博
		RelativeLayout weibo_tlun=(RelativeLayout)dialog.findViewById(R.id.weibo_tunxun);
		weibo_tlun.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("3");
				Intent intent = new Intent();
				intent.setClass(DefineWebView.this,
						ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 1);
				intent.putExtra("NEWS_CONTENTS", title);
				intent.putExtra("PHOTO_NEWS_URL", ImgSrc);
				startActivity(intent);

			}
		});
		
		
	}
	
	private void gotoNewsCommentList() {
		// Same route as the comment list button; it is reached when the page follows the fixed
		// comment address.
		boolean isLogin =isLogin();//调用是否登入
			if (isLogin) {
				Intent intent = new Intent(DefineWebView.this,
						ListComment.class);
				intent.putExtra("Id", Integer.parseInt(String.valueOf(Id)));
				intent.putExtra("TypeValue_key", TypeValue_key);
				
				startActivity(intent);
			}

	}

	/**
	 * 弹出输入评论
	 */
	private void showImageDialog() {
		// Bottom-anchored, full-width comment input that cannot be closed by touching outside it.
		final Dialog dialog=new Dialog(DefineWebView.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		
		View view=getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(view);//把评论输入布局加载到dialog中
		Window dialogwindow=dialog.getWindow();
		dialogwindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dialogwindow.setGravity(Gravity.BOTTOM);
		
		TextView fCancele=(TextView)dialog.findViewById(R.id.dia_fcell);
		fCancele.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView send_comment=(TextView)dialog.findViewById(R.id.videosend_comments);
		// The field keeps a reference to this dialog's input; SubmitCommentTask reads its text in
		// the background and clears it on success.
		edit_content=(EditText)dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first; then blank text, after trimming, shows a hint toast,
				// and non-blank text starts the submit task.
				dialog.dismiss();
				boolean isLogin=isLogin();//调用是否登入
				if(isLogin){
							String msg = edit_content.getText().toString().trim();
							int length=msg.getBytes().length;
							if(msg!=null&&msg.length()>0){
									new SubmitCommentTask().execute();
								}else{
									Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), 0).show();
								}
				}
				
			}
		});
		dialog.show();
	}
	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	private boolean isLogin() {
		// Has a side effect: when the session id is null or empty, it starts LoginActivity for a
		// result with request code 0 and a slide-up transition, and returns false. Callers just
		// drop the action, so the user has to tap again after logging in.
		boolean isLogin = false;
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(DefineWebView.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			isLogin = true;
		}
		return isLogin;
	}
	
	/**
	 * 分享到微信
	 */
	public void shareToWX(int type){
		// Builds a WeChat webpage message and sends it to a chat (type 0) or to Moments (any other
		// type). The URL is cut at the first ".xml" and ".html" is added, so "a/12.xml?x=1"
		// becomes "a/12.html"; a URL without ".xml" is kept as is.
		String mUrl = Url;
		
		WXWebpageObject webpage = new WXWebpageObject();
		int extStart = mUrl.indexOf(".xml");
		if (extStart != -1) {
			char[] data = new char[extStart];
			mUrl.getChars(0, extStart, data, 0);
			mUrl =String.valueOf(data)+ ".html";
		}
		webpage.webpageUrl = mUrl;// 加载新闻内容页url
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title; // 新闻题目
		String mNewsContent = Description;
		String mPhotoUrl = ImgSrc;
		try {
			// A description longer than 116 characters becomes the 116 characters at indices 1 to
			// 116 plus "...". A null description throws here, and the catch uses the title
			// instead.
			if (mNewsContent.length() > 116) {// 描述过长时截断
				mNewsContent = mNewsContent.substring(1, 117);
				mNewsContent = mNewsContent + "...";
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			mNewsContent = title;
		}
		msg.description = mNewsContent;
		// 分享缩略图
		// 新的指定长宽为100像素
		
		if(mPhotoUrl!=null&&mPhotoUrl.length()>0){
			// The thumbnail comes from a cached file in the cache folder named after the image
			// URL. Without an image URL, no thumbnail is set; without a cached file, the launcher
			// icon is used.
			String imageName = FileUtils.getFileFullNameByUrl(ImgSrc);
			File destDir = new File(Settings.CACHE_PATH,imageName);
			if(destDir.exists()){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// This first decode reads only the image size, into outWidth and outHeight; no
				// pixels are loaded.
				Bitmap bim = BitmapFactory.decodeFile(destDir.getPath(), opts);

				// 图片的缩放方法
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 1;
				// The sample size is the longer side divided by 100, rounded up. A 640 by 480
				// image gives ceil(6.4) = 7, and sides under 100 keep sample size 1.
				if(opts.outWidth > opts.outHeight){
					if(opts.outWidth >= 100){
						opts.inSampleSize = (int) Math.ceil((double)opts.outWidth/(double)100);
					}
				}else{
					if(opts.outHeight >= 100){
						opts.inSampleSize = (int) Math.ceil((double)opts.outHeight/(double)100);
					}
				}
				bim = BitmapFactory.decodeFile(destDir.getPath(), opts);
				msg.thumbData = bmpToByteArray(bim, true);

			}else{
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				msg.thumbData = bmpToByteArray(thumb, true);
			}
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current time in milliseconds, which tells
		// one request apart from another.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if(type==0){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// sendReq returning false means the request never reached WeChat, so only that case shows
		// an error toast.
		if(!api.sendReq(req)){
			Toast.makeText(this, "出错啦", 0).show();
		}
		
	}

	/**
	 * 分享到qq
	 */
	public void shareToQQ(int type){
		// Builds the share bundle for a QQ friend (type 0) or for Qzone (any other type), with the
		// same ".xml" to ".html" change as shareToWX.
		Bundle params = new Bundle();
		String strTitle = title;
		String strUrl = Url;
		int extStart = strUrl.indexOf(".xml");
		if (extStart != -1) {
			char[] data = new char[extStart];
			strUrl.getChars(0, extStart, data, 0);
			strUrl = String.valueOf(data)+ ".html";
		}
		String strSummary;
		try {
			strSummary = Description;
			// A summary longer than 40 characters becomes the 36 characters at indices 1 to 36
			// plus "...". A null description falls back to the title.
			if (strSummary.length() > 40) {
				strSummary = strSummary.substring(1, 37);
				strSummary += "...";
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			strSummary = title;
		}
		String strImageUrl = ImgSrc;
		if (strImageUrl != null && !strImageUrl.startsWith("http://")) {
			strImageUrl = "http://cms-image.example" + strImageUrl;
		}
		
		if(type==0){
			params.putString("title", strTitle);
			params.putString("targetUrl", strUrl);
			params.putString("summary", strSummary);
			params.putString("imageUrl", strImageUrl);
			params.putInt("req_type", 1);//分享到朋友
			params.putInt("cflag", 0);
				mQQShare.shareToQQ(DefineWebView.this, params, new IUiListener() {
					
					@Override
					public void onError(UiError e) {
						Toast.makeText(DefineWebView.this, "出错啦", 0).show();
					}
					
					@Override
					public void onComplete(Object response) {
						Toast.makeText(DefineWebView.this, "已成功分享至QQ好友", 0).show();
					}
					
					@Override
					public void onCancel() {
						
					}
				});
		}else{
			// Qzone takes the image as a list under "imageUrl", and the list is added only when an
			// image address exists.
			params.putInt("req_type", 1);//分享到qq空间
			params.putString("title", strTitle);
			params.putString("summary",strSummary);
			params.putString("targetUrl",strUrl);
			//如果有封面图的话添加封面图。
			if (strImageUrl != null && strImageUrl.length()>0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
			    imageUrls.add(strImageUrl);
			    params.putStringArrayList("imageUrl", imageUrls);
			  }
				mTencent.shareToQzone(DefineWebView.this, params,new IUiListener() {
					
					@Override
					public void onError(UiError e) {
						Toast.makeText(DefineWebView.this, "出错啦", 0).show();
					}
					
					@Override
					public void onComplete(Object response) {
						Toast.makeText(DefineWebView.this, "已成功分享至QQ空间", 0).show();
					}
					
					@Override
					public void onCancel() {
						
					}
				});
		  }
		}
		

	
	/**
	 * 向后台提交用户行为
	 * 
	 * @param ShareType
	 */
	private void PostShare(String ShareType) {
		// Reports a share to the server: type value 4, this page's Id as the index, the user name
		// as UserIdx, the session token, the device id and the share channel code. ShareAction
		// runs it.
		ShareParam Param = new ShareParam();
		Param.setTypeValue(Integer.parseInt(String.valueOf(4L)));
		Param.setTypeIndex(String.valueOf(Id));
		Param.setUserIdx(AppContents.getUserInfo().getUserName());
		Param.setToken(AppContents.getUserInfo().getSessionId());
		Param.setDeviceKey(getDeviceId_2());
		Param.setShareType(ShareType);
		new ShareAction(this).execute(Param);
	}
	
	/**
	 * 获取手机id
	 * 
	 * @return
	 */
	private String getDeviceId_2() {
		// Uses the telephony device id, with a fixed default string when it returns null. Share,
		// praise and collect requests and the vote config all send this value.
		String deviceId;
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}
	
	private String buildTransaction(final String type) {
		// A null type gives only the time in milliseconds; otherwise the type is put in front of
		// it.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * Encodes the bitmap as PNG; PNG is lossless, so the quality value of 60 is ignored. The
	 * bitmap is recycled only after compress has finished with it, so callers must not use it
	 * afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 60, output);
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
	 * 收藏网页
	 */
	private void collectionNews() {
		// 若选中则收藏否则取消收藏
		if (!(Boolean) mCollect.getTag()) {
			// --加入收藏夹
			FavoriteNewsDao favoriteNewsDao;
			// Toggles the local favourite using the Boolean tag that setCollectionButtonState puts
			// on mCollect. The tag must be set first, as queryNewFavorite does in onCreate, or the
			// cast fails. The add path shows the success toast and sets the collected icon.
			try {
				favoriteNewsDao = new FavoriteNewsDao(getHelper());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			Toast.makeText(DefineWebView.this,
					getString(R.string.collection_success), Toast.LENGTH_SHORT)
					.show();
			// 设置收藏图标
			setCollectionButtonState(true);

		} else {
			// --删除收藏夹中该条新闻
			FavoriteNewsDao favoriteNewsDao;
			try {
				favoriteNewsDao = new FavoriteNewsDao(getHelper());
				// The remove path deletes the row keyed by this page's Id; on SQLException it
				// still shows the removed toast and clears the icon.
				favoriteNewsDao.delete(Id);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			Toast.makeText(DefineWebView.this,
					getString(R.string.cancel_collection), Toast.LENGTH_SHORT)
					.show();
			// 取消收藏图标
			setCollectionButtonState(false);
		}
	}

	/**
	 * 查询是否收藏该条新闻
	 */
	private void queryNewFavorite() {
		// Reads from the local favourites table whether this Id is saved. If the query fails, the
		// button still gets its tag, set to false.
		FavoriteNewsDao favoriteNewsDao;
		try {
			favoriteNewsDao = new FavoriteNewsDao(getHelper());
			isFavorite = favoriteNewsDao.isExists(Id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 设置收藏状态
		setCollectionButtonState(isFavorite);

	}

	/**
	 * 设置收藏按钮状态
	 */
	private void setCollectionButtonState(boolean isCollected) {
		// Besides the icon, the Boolean tag set here is the state that collectionNews reads.
		if (isCollected) { // 如果已收藏,有背景的星星
			mCollect.setImageResource(R.drawable.pre_collectionct);
		} else { // 如果没有收藏,没有背景的星星
			mCollect.setImageResource(R.drawable.photo_collection);
		}

		// 设置当前的标识
		mCollect.setTag(isCollected);

	}

	/**
	 * 封装图集列表数据
	 * 
	 * @param json
	 */
	private void toJsonPhoto(String json, int index) {

		// Turns the page's image JSON into NewsPhoto items holding the address and alt text, then
		// opens the gallery at the given 0-based index. It depends on the bridge having filled
		// jsonImages before an image link is tapped.
		Gson gson = new Gson();

		GetWebNewsPhotoListResult result = gson.fromJson(json,
				GetWebNewsPhotoListResult.class);
		List<NewsPhoto> photoList = new ArrayList<NewsPhoto>();
		for (GetWebNewsPhotoResult data : result) {
			NewsPhoto photo = new NewsPhoto();
			photo.setImageSrc(data.getImageSrc());
			photo.setDescription(data.getImageAltOrTitle());

			photoList.add(photo);
		}

		Intent it = new Intent();
		it.setClass(DefineWebView.this, RelatedPicturesActivity.class);
		// NewsPhoto must be Parcelable for the list to go into the intent; the cast only satisfies
		// the method's generic type.
		it.putParcelableArrayListExtra("INTENT_LIST_TUPIAN",
				(ArrayList<? extends Parcelable>) photoList);
		it.putExtra("INTENT_LIST_PICTURES_INDEX", index);

		startActivity(it);

	}

	/**
	 * 获取新闻json提取加载h5界面
	 * 
	 * @param url
	 */
	private void toJson(String url) {

		// Takes the text after the first '#', URL-decodes it as UTF-8 and parses it as an Article.
		// For example "page#%7B%7D" decodes to "{}".
		Gson gson = new Gson();
		int index = url.indexOf("#") + 1;
		String strJson = url.substring(index);
		try {
			strJson = URLDecoder.decode(strJson, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Article article = null;
		try {
			article = gson.fromJson(strJson, Article.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// If parsing throws or gives null, the raw URL is loaded in this WebView, without extra
		// headers.
		if (article == null) {
			mWebView.loadUrl(url);
			return;
		}

		gotoNextActivity(article);

	}

	/**
	 * 构造一个下一个页面所需的实体
	 * 
	 * @param _article
	 */
	private void gotoNextActivity(Article _article) {
		// Types 1, 4 and 5 open WebNewsActivity, type 3 opens PhotoNewsActivity, and type 2 opens
		// WebNewsActivity with the same extras built inline. Any other type does nothing.
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;

		case 3:
			gotoWebNewsActivity(_article, true);
			break;

		case 2:
			Intent intent = new Intent();
			intent.setClass(DefineWebView.this, WebNewsActivity.class);
			intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到新闻内容详细页面
	 * 
	 * @param _article
	 * @param _isPhoto
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		// The article goes in as a Serializable under NEWS_DATA_LIST, and the column name goes
		// with it.
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(DefineWebView.this, PhotoNewsActivity.class);
		} else {
			intent.setClass(DefineWebView.this, WebNewsActivity.class);
		}

		intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示引导图
	 * 
	 * @param res
	 */
	private void showGuide(int res) {
		// Lays a full-screen image over the window's content frame. The image is tagged 9999 so
		// the click handler can find it.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		params.gravity = Gravity.CENTER;
		final RelativeLayout relativeLayout = new RelativeLayout(DefineWebView.this);
		mwWindowLayout.addView(relativeLayout, params);
		RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ImageView imageView = new ImageView(DefineWebView.this);
		imageView.setTag(9999);
		imageView.setBackgroundResource(res);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(paramsImage);
		relativeLayout.addView(imageView);
		// 点击切换到下一张引导图或关闭引导
		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewWithTag(9999);
				// While the guide flag is set, the first tap switches to the next guide image and
				// clears the flag, and the next tap removes the overlay. With the flag already
				// cleared, one tap removes it.
				if (AppContents.getPreferences().ismGuideWebNewsFlg()) {
					image.setBackgroundResource(R.drawable.guide_web_news);
					AppContents.getPreferences().setmGuideWebNewsFlg(false);
				} else {
					mwWindowLayout.removeView(relativeLayout);
				}
			}
		});
	}

	/**
	 * 提交评论数据
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so both run on the UI thread.
		 */
		private ProgressDialog mProgressDialog;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(DefineWebView.this);

			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog
					.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);

			mProgressDialog.show();
		}

		@Override
		protected NewsCommentResult doInBackground(Void... params) {

			// Builds the comment request: the article Id is sent as both ArticleId and Idx, flow
			// and floor are "0", and there is a fixed Nid. The text is read from edit_content in
			// the background. A null result means the request failed.
			NewsCommentResult results = null;
			JSONAccessor Accessor = new JSONAccessor(DefineWebView.this,
					1);
			NewsCommentParam param = new NewsCommentParam();
			param.setTitle(title);
			param.setDetail(edit_content.getText()
					.toString().trim());
			param.setU_Id((int) AppContents.getUserInfo().getUserId());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setNid("8646");
			param.setArticleId(String.valueOf(Id));
			param.setIdx(String.valueOf(Id));
			param.setFlowIdx("0");
			param.setFloorIdx("0");
			if (TypeValue_key != null) {
				param.setTypeValue(String.valueOf(TypeValue_key));
			} else {
				param.setTypeValue(String.valueOf(4L));
			}
			results = (NewsCommentResult) Accessor.execute(
					"https://cms-api.example/api/Article/Comment", param,
					NewsCommentResult.class);

			return results;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// Success is the string "true" in the result; anything else shows the server's
				// message.
				if ("true".equals(result.getResult())) {
					Toast.makeText(DefineWebView.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					edit_content.setText("");
					edit_content.clearFocus();
				} else {
					Toast.makeText(DefineWebView.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(DefineWebView.this, "服务器请求失败",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Sends a praise request for this page: type 4, the page Id as index, the user id, the session
	 * and the device id. The URL parameters of execute are not used.
	 */
	private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {
		@Override
		protected PraiseJsonResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(DefineWebView.this,
					1);
			PraiseParam InfoParam =new PraiseParam();
			InfoParam.setTypeValue(4);
			InfoParam.setTypeIndex(Integer.parseInt(String.valueOf(Id)));
			InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			InfoParam.setToken(AppContents.getUserInfo().getSessionId());
			InfoParam.setDeviceKey(getDeviceId_2());
			PraiseJsonResult JsonResult = (PraiseJsonResult) accessor
			.execute("https://cms-api.example/api/Article/PostArticleZambia", InfoParam, PraiseJsonResult.class);
			return JsonResult;
		}

		/**
		 * 显示点赞返回结果
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(PraiseJsonResult result) {
			super.onPostExecute(result);
			// A null result is shown as a failed request; otherwise the server's message is shown,
			// whether it succeeded or not.
			if (result == null) {
				Toast.makeText(DefineWebView.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if(result.Result){
				Toast.makeText(DefineWebView.this,result.Message, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(DefineWebView.this,result.Message, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Sends a collect request for this page, using the same identity fields as PraiseTask, and
	 * shows the server's message.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... params) {
			CollectJsonParam Param = new CollectJsonParam();
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(Id));
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());
			JSONAccessor accessor = new JSONAccessor(DefineWebView.this, 1);
			CollectResult loginJsonResult = (CollectResult) accessor.execute(
					"https://cms-api.example/api/Article/PostCollection", Param, CollectResult.class);

			return loginJsonResult;
		}
			/**
			 * 显示收藏返回结果
			 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(CollectResult result) {
				super.onPostExecute(result);
				if (result == null) {
					Toast.makeText(DefineWebView.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(DefineWebView.this,result.getMessage(), Toast.LENGTH_SHORT).show();
				
			}
		}
	
}

/*
 * Shows one article in a WebView and builds the article's toolbar around it: comments, praise,
 * favorites, font size and sharing. onCreate reads the Article and column extras from the
 * launching Intent, binds the views and wires the buttons, then loads the page with the user's id
 * and session token as headers. The WebViewClient routes special URLs (video, apk, tel:,
 * login-gated links, local image links) to other activities, and after each page load it injects
 * vote config, image JSON or the saved font zoom through JavaScript. Server calls (collect,
 * praise, comment, share record) run as AsyncTasks that read mArticle and the current user's
 * session. isLogin gates every user action and opens LoginActivity when there is no session.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.data.GetWebNewsPhotoListResult;
import com.raltetix.news.zsluancheng.data.GetWebNewsPhotoResult;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.net.data.NewsCommentParam;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.CollectJsonParam;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.raltetix.news.zsluancheng.bean.share.PostShareRe;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.google.gson.Gson;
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

/**
 * Most fields below are filled by initData and initView, which run in onCreate before
 * registerListener and initWebView, so the listeners and the web client can assume mArticle and
 * the views are already set.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZhengWuWeb extends BaseActivity{

	protected static final String TAG = "ZhengWuWeb";

	/** 微信接口 **/
	private IWXAPI api;

	private EditText edit_content;

	private Article mArticle;

	private long mColumnId;

	private String mColumnName;

	private int mModuleId;

	private WebView mWebView;

	private AlertDialog mAlertDialog;

	private Tencent mTencent;

	private PopupWindow pw;

	private ImageView mCollect, mFont, mBack, mShare;

	/** 点赞 **/
	private ImageView webview_zan;
	/** 评论 **/
	private ImageView list_webcomment;

	/** 发评论 **/
	private ImageView image_comment;

	/**
	 * Read from the MENU_VISIBLE extra; when it is false, onCreate may show a first-run guide
	 * overlay.
	 */
	private boolean mMenuVisible;

	/** 引导视图 **/
	private FrameLayout mwWindowLayout;

	/**
	 * Text between the first '=' and the first '&' of the decoded URL of a finished page that
	 * carries TypeValue, MediaType, ImgSrc, Title and Description; it is passed to the comment
	 * list and sent as the comment TypeValue.
	 */
	private String TypeValue_key;

	private final int COMMENT_REQUEST_CODE = 0x65;

	/** 上下文 **/
	private AheadNews2Application application;
	private QQAuth mQQAuth;

	private QQShare mQQShare = null;

	/**
	 * Loaded from the local favorites table by queryNewFavorite and mirrored into mCollect's tag
	 * by setCollectionButtonState.
	 */
	private boolean isFavorite = false;

	/**
	 * Ensures the saved font zoom is applied only after the first page finishes, not on every
	 * later navigation.
	 */
	private boolean isFirstFont = true;
	/**
	 * Toolbar font level: 1 is zoom 1.2, 2 is zoom 1 (default), 3 is zoom 0.8, matching the three
	 * popup choices and the stored preference.
	 */
	private int mFontSize = 2;

	/**
	 * 加载的array String
	 */
	private String jsonImages;

	/**
	 * Back closes the activity at once instead of stepping back through the WebView history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Call order matters: initData sets mArticle, which registerListener and initWebView read;
	 * initView binds mWebView and mCollect before initWebView and queryNewFavorite use them. The
	 * "add" guide takes precedence, and each guide flag is cleared before it is shown, so each
	 * guide appears at most once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_tabactivity);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// 注册本地的应用程序
		application = (AheadNews2Application) getApplication();
		this.initData();
		this.initView();
		this.registerListener();
		this.initWebView();
		queryNewFavorite();

		if(!mMenuVisible){
			if(AppContents.getPreferences().ismGuideWebNewsAddFlg()){
				AppContents.getPreferences().setmGuideWebNewsAddFlg(false);
				this.showGuide(R.drawable.guide_web_news_add);
			}else if(AppContents.getPreferences().ismGuideWebNewsFlg()){
				AppContents.getPreferences().setmGuideWebNewsFlg(false);
				this.showGuide(R.drawable.guide_web_news);
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		event.getAction();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Shows a progress dialog, which the client's onPageFinished dismisses, then configures
	 * JavaScript and DOM storage, appends "portalapp" to the user agent, and loads the article URL
	 * with UserIdx and UserToken headers. The web and chrome clients are attached after loadUrl,
	 * while the page is still loading.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		/** 自定义对话框 **/
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();
		/** Webview缓存存储 **/
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(false);		
		webSettings.setUserAgentString(webSettings.getUserAgentString() + "portalapp");
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("UserIdx",String.valueOf(AppContents.getUserInfo().getUserId()));
		extraHeaders.put("UserToken",String.valueOf(AppContents.getUserInfo().getSessionId()));
		extraHeaders.put("user-agent","portalapp");
		mWebView.loadUrl(mArticle.getUrl(),extraHeaders);


		// Exposes setImageJson to page scripts as window.demo; the script injected in
		// onPageFinished calls it to hand over the image list.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void setImageJson(String _json) {
				jsonImages = _json;
			}
		}, "demo");

		/** URL访问 **/
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true means the app has handled the URL itself, either by starting an
			// activity or by reloading the URL with its own headers. Returning false, as the mp4
			// and apk branches do, lets the WebView load the URL as usual after the external
			// intent has started.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, url+">url");
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					return false;
				}else if(url.startsWith("http://vote")){
					ZhengWuWeb.this.isLogin();
					return true;
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					//开启浏览器下载
					Uri uri = Uri.parse(url);
				    Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					return false;
				}
				else if(url.equals("http://www.news.example/")){
					gotoNewsCommentList();
					return true;
				}else if(url.indexOf("#IsLogin") != -1){
					boolean isLogin = ZhengWuWeb.this.isLogin();
					if(isLogin){
						HashMap<String ,String> header = new HashMap<String, String>();
						String host = Uri.parse(url).getHost();
						// Identity headers are attached only when the link's host equals the
						// article's host, case-insensitively; a null host, as in a relative or
						// opaque URL, gets no headers.
						if (host != null && host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
							header.put("UserIdx",String.valueOf(AppContents.getUserInfo().getUserId()));
							header.put("UserToken",String.valueOf(AppContents.getUserInfo().getSessionId()));
						}
						view.loadUrl(url,header);
					}
				}else if(url.startsWith("tel:")){
					// 电话
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url)); 
					startActivity(intent); 
					return true;
				}else if (url.startsWith("http://localimage")) {
					String post_index = url.replace("http://localimage", "");
					post_index = post_index.replace("/", "");
					if (post_index.length() > 0) {
						toJsonPhoto(jsonImages, Integer.parseInt(post_index) - 1);
					} else {
						toJsonPhoto(jsonImages, 0);
					}
					return true;
				} else if (url.startsWith("http://localImage")) {
					String post_index = url.replace("http://localImage", "");
					post_index = post_index.replace("/", "");
					if (post_index.length() > 0) {
						toJsonPhoto(jsonImages, Integer.parseInt(post_index) - 1);
					} else {
						toJsonPhoto(jsonImages, 0);
					}
					return true;
				}
				else{
					// Every other link is loaded in this WebView, with identity headers only for
					// the article's own host.
					HashMap<String ,String> header = new HashMap<String, String>();
					String host = Uri.parse(url).getHost();
					if (host != null && host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
						header.put("UserIdx",String.valueOf(AppContents.getUserInfo().getUserId()));
						header.put("UserToken",String.valueOf(AppContents.getUserInfo().getSessionId()));
					}
					view.loadUrl(url,header);
				}

				return true;
			}

			// After a load it first parses the query for a TypeValue key, then opens video or apk
			// URLs externally, otherwise sends vote config or requests the image JSON, applies the
			// saved font once, and finally dismisses the loading dialog.
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					String key = URLDecoder.decode(url, "UTF-8");
					// Example: a decoded URL
					// "...?TypeValue=7&MediaType=5&ImgSrc=..&Title=..&Description=.." gives
					// TypeValue_key "7". The text after the first '&' is "MediaType=5&...", and
					// its first value "5" parses to 5, which calls setVoteConfig. Any failure,
					// such as a missing '&', is caught and only printed.
					if (key.contains("TypeValue") && key.contains("MediaType")&& key.contains("ImgSrc") && key.contains("Title")&& key.contains("Description")) {
						int keystart = key.indexOf("=");
						int keyend = key.indexOf("&");										
						TypeValue_key = key.substring(keystart+1, keyend);
						Log.d(TAG, TypeValue_key+">>WHYTypeValue_key");
						int valuestart=key.indexOf("&");
						String value_temp=key.substring(valuestart+1, key.length());
						int valuestart2=value_temp.indexOf("=");
						int valueend=value_temp.indexOf("&");
						String value=value_temp.substring(valuestart2+1, valueend);
						int value_int=Integer.parseInt(value);
						Log.d(TAG, value+"调了>>value");
						if(value_int==5){
							setVoteConfig();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// These URL checks run whatever the parsing above found, so a page can get
				// setVoteConfig twice.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					//开启浏览器下载
					Uri uri = Uri.parse(url);
				    Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				else if(mArticle.getType() == 5 || url.indexOf("#IsLogin") != -1){
					//投票类型
					Log.d(TAG, "调了zl");
					// Reached for vote-type articles (type 5) or pages whose URL contains
					// "#IsLogin".
					setVoteConfig();
				}else{
					// Pulls the image list from the page only while none has been stored yet; once
					// jsonImages is set, later pages keep the first page's list.
					if(null==jsonImages||0==jsonImages.length()){
						view.loadUrl("javascript:window.demo.setImageJson(document.getElementById('ImageJson').innerHTML);");
					}
				}
				// Stored preference "1.2" maps to level 1, "0.8" to level 3, and anything else,
				// including unset, to level 2. The raw stored text is placed into the fontZoom
				// call as it is.
				if (isFirstFont) {
					isFirstFont = false;
					String strFont = AppContents.getPreferences().getmFont();
					if ("1.2".equals(strFont)) {
						mFontSize = 1;
					} else if ("0.8".equals(strFont)) {
						mFontSize = 3;
					} else {
						mFontSize = 2;
					}
					mWebView.loadUrl("javascript:fontZoom( "+strFont+")");
				}
				super.onPageFinished(view, url);
				mDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView wv, String title) {
				super.onReceivedTitle(wv, title);
			}
		});
	}


	/**
	 * 设置投票所需的参数。
	 */
	private void setVoteConfig(){
		// Runs only when the WebView is still on the article's host, so the session token is never
		// handed to a page from another host.
		String host = mWebView.getUrl() == null ? null : Uri.parse(mWebView.getUrl()).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
			return;
		}
		String user = String.valueOf(AppContents.getUserInfo().getUserName());
		String token = AppContents.getUserInfo().getSessionId();
		String device = getDeviceId_2();
		// Each argument goes through escapeJs because the values are placed inside double-quoted
		// JavaScript string literals.
		mWebView.loadUrl("javascript:SetConfig(\"" + escapeJs(user) + "\",\"" + escapeJs(token) + "\",\""+ escapeJs(device) +"\")");
	}

	/**
	 * 转义后放入JS双引号字符串
	 */
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. Example: a"b\ becomes a\"b\\. A null value becomes the word null,
		// which still sits inside the quotes.
		return value == null ? "null" : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Reads the launch extras; any exception is swallowed, leaving the defaults (null article, 0
	 * ids, false menu flag) in place.
	 */
	private void initData() {
		try {
			/** 频道名 **/
			mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
			/** 模块ID **/
			mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
			/** 新闻数据实体 **/
			mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
			/** 栏目ID **/
			mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
			/** 判断来源 **/
			mMenuVisible = getIntent().getBooleanExtra("MENU_VISIBLE", false);
		} catch (Exception e) {
		}
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		// All of these ids must exist in webview_tabactivity, because the listeners call methods
		// on these views without null checks.
		mBack = (ImageView) findViewById(R.id.web_news_return);
		mShare = (ImageView) findViewById(R.id.share_btn);
		mCollect = (ImageView) findViewById(R.id.collect_btn);
		mFont = (ImageView) findViewById(R.id.font_btn);
		mwWindowLayout =  (FrameLayout) getWindow().findViewById(android.R.id.content);

		mWebView = (WebView) findViewById(R.id.web_news);

		image_comment = (ImageView) findViewById(R.id.im_comment);
		webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
		list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);
	}

	/**
	 * Attaches the toolbar listeners. Comment, compose, praise and collect each check login first,
	 * and the share and font buttons each build a PopupWindow that is stored in pw.
	 */
	private void registerListener() {
		// The article id is converted to int through its string form, so an id outside int range
		// makes parseInt throw.
		application.PinLunID = Integer.parseInt(String.valueOf(mArticle.getId()));

		/** 评论列表 **/
		list_webcomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isLogin = isLogin();
				/** 评论 **/
				if (isLogin) {
					Intent it_pinglun = new Intent(ZhengWuWeb.this,
							ListComment.class);
					it_pinglun.putExtra("Id",
							Integer.parseInt(String.valueOf(mArticle.getId())));
					it_pinglun.putExtra("TypeValue_key", TypeValue_key);
					startActivity(it_pinglun);
				}
			}
		});
		/** 发表评论 **/
		image_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = isLogin();
				if (isLogin) {
					showImageDialog();
				}
			}
		});
		webview_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = isLogin();
				if (isLogin) {
					PraiseTask PraiseTask = new PraiseTask();
					PraiseTask.execute();
				}
			}
		});
		/** 返回 **/
		mBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// finish is called first; the WebView is then cleared and destroyed within the
				// same click, before the activity is actually torn down.
				finish();
				mWebView.clearFormData();
				mWebView.clearView();
				mWebView.removeAllViews();
				mWebView.destroy();
			}
		});
		/** 分享 **/
		sharedia();
		mCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				collection();
			}
		});
		// ---------------------字体---------------------------------------
		mFont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 自定义字体布局 **/
				LayoutInflater inflater = getLayoutInflater();
				// pw always holds the most recently opened popup, font or share; the item
				// listeners inside dismiss through this field.
				final View content_View = inflater.inflate(R.layout.setingphoto_textsize, null);
				pw = new PopupWindow(content_View, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(new BitmapDrawable());
				int[] location = new int[2];
				mFont.getLocationInWindow(location);
				int fh = location[0] - 650;
				int xPos = location[1] - 500;
				// The popup is anchored 120 px above the bottom of the window and horizontally
				// centred; the computed location offsets are not used in the placement.
				pw.showAtLocation(mFont, Gravity.BOTTOM, 0, 120);
				// The popup fades in from 30% alpha and grows horizontally from its left edge over
				// 200 ms.
				AnimationSet animationSet = new AnimationSet(false);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
				alphaAnimation.setDuration(200);
				ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0.5f);
				scaleAnimation.setDuration(200);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(scaleAnimation);
				content_View.startAnimation(animationSet);
				RelativeLayout mTextSize1 = (RelativeLayout) content_View
						.findViewById(R.id.ftext_type1);
				RelativeLayout mTextSize2 = (RelativeLayout) content_View
						.findViewById(R.id.ftext_type2);
				RelativeLayout mTextSize3 = (RelativeLayout) content_View
						.findViewById(R.id.ftext_type3);

				if (mFontSize == 1) {
				} else if (mFontSize == 2) {
				}
				// Each size choice applies the zoom at once through JavaScript, then stores the
				// same factor as the font preference so onPageFinished reapplies it on the next
				// open.
				mTextSize1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mFontSize = 1;
						mWebView.loadUrl("javascript:fontZoom(1.2)");
						AppContents.getPreferences().setmFont("1.2");
						pw.dismiss();
					}
				});

				mTextSize2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mFontSize = 2;
						mWebView.loadUrl("javascript:fontZoom(1)");
						AppContents.getPreferences().setmFont("1");
						pw.dismiss();
					}
				});

				mTextSize3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
	 * 收藏
	 */
	protected void collection() {
		// Sends the favorite to the server through CollectTask; the local table and button state
		// stay unchanged here.
		boolean isLogin = isLogin();
		if (isLogin) {
			new CollectTask().execute();
		}

	}

	/**
	 * 分 享
	 */

	public void sharedia() {
		// Only wires mShare. On each tap it creates the QQ auth, Tencent and QQShare instances
		// that shareToQQ needs, and then shows the share popup.
		mShare.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
						getApplicationContext());
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						ZhengWuWeb.this);
				mQQShare = new QQShare(ZhengWuWeb.this, mQQAuth.getQQToken());
				/** 分享布局View **/
				LayoutInflater ShareView = getLayoutInflater();
				final View sharecontentView = ShareView.inflate(
						R.layout.activity_sharedialog, null);
				pw = new PopupWindow(sharecontentView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(new BitmapDrawable());
				int[] location = new int[2];
				mShare.getLocationInWindow(location);
				int fh = location[0] - 80;
				int xPos = location[1] - 80;
				pw.showAtLocation(mShare, Gravity.BOTTOM, 0, 120);
				AnimationSet animationSet = new AnimationSet(false);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
				alphaAnimation.setDuration(200);
				ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0.5f);
				scaleAnimation.setDuration(200);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(scaleAnimation);
				sharecontentView.startAnimation(animationSet);
				ImageView shut_share = (ImageView) sharecontentView
						.findViewById(R.id.shut_sharelog);
				shut_share.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
					}
				});
				RelativeLayout weixin_item = (RelativeLayout) sharecontentView
						.findViewById(R.id.weixin_click);
				weixin_item.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						// WeChat targets are checked with isWXAppInstalled first, and a Toast is
						// shown instead of sharing when WeChat is missing.
						if (!api.isWXAppInstalled()) {
							Toast.makeText(ZhengWuWeb.this, "未安装微信",
									Toast.LENGTH_SHORT).show();
						} else {
							shareToWX(0);
						}
					}
				});
				RelativeLayout weixin_quan = (RelativeLayout) sharecontentView
						.findViewById(R.id.weixin_penyou);
				weixin_quan.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						if (!api.isWXAppInstalled()) {
							Toast.makeText(ZhengWuWeb.this, "不支持朋友圈分享",
									Toast.LENGTH_SHORT).show();
						} else {
							shareToWX(1);
						}
					}
				});
				RelativeLayout qqitem_haoyou = (RelativeLayout) sharecontentView
						.findViewById(R.id.qq_haoyou);
				qqitem_haoyou.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						// The QQ share is recorded as type "1" before the share screen opens.
						PostShare("1");
						shareToQQ(0);
					}
				});
				RelativeLayout qq_space = (RelativeLayout) sharecontentView
						.findViewById(R.id.kongjian_qq);
				qq_space.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						PostShare("1");
						shareToQQ(1);
					}
				});
				RelativeLayout weibo_sina = (RelativeLayout) sharecontentView
						.findViewById(R.id.sina_weibo);
				weibo_sina.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						Intent it_Sharenews = new Intent();
						it_Sharenews
								.setClass(ZhengWuWeb.this, ShareNewsActivity.class);
						// The Weibo entries hand the article id, URL, title and image to
						// ShareNewsActivity; SHARE_ADDRESS 0 or 1 is the only difference between
						// the two targets.
						it_Sharenews.putExtra("Id", String.valueOf(mArticle.getId()));
						it_Sharenews.putExtra("NEWS_ADDRESS", mArticle.getUrl());
						it_Sharenews.putExtra("NEWS_TYPE", 1);
						it_Sharenews.putExtra("SHARE_ADDRESS", 0);
						it_Sharenews.putExtra("NEWS_CONTENTS", mArticle.getTitle());
						it_Sharenews.putExtra("PHOTO_NEWS_URL",
								mArticle.getImgSrc());
						startActivity(it_Sharenews);
					}
				});
				RelativeLayout weibo_tlun = (RelativeLayout) sharecontentView
						.findViewById(R.id.weibo_tunxun);
				weibo_tlun.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						pw.dismiss();
						Intent it_Sharenews = new Intent();
						it_Sharenews
								.setClass(ZhengWuWeb.this, ShareNewsActivity.class);
						it_Sharenews.putExtra("Id", String.valueOf(mArticle.getId()));
						it_Sharenews.putExtra("NEWS_ADDRESS", mArticle.getUrl());
						it_Sharenews.putExtra("NEWS_TYPE", 1);
						it_Sharenews.putExtra("SHARE_ADDRESS", 1);
						it_Sharenews.putExtra("NEWS_CONTENTS", mArticle.getTitle());
						it_Sharenews.putExtra("PHOTO_NEWS_URL",
								mArticle.getImgSrc());
						startActivity(it_Sharenews);
					}
				});
			}
		});
	}

	/**
	 * A dialog version of the same share sheet. It also sets up the QQ objects, and unlike the
	 * popup version its Weibo entries record share types "4" and "3" and send no article id.
	 */
	protected void Sharedialog() {
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ZhengWuWeb.this);
		mQQShare = new QQShare(ZhengWuWeb.this, mQQAuth.getQQToken());
		/** 声明弹出框类 **/
		final Dialog dialog = new Dialog(ZhengWuWeb.this, R.style.dia);
		dialog.setContentView(R.layout.activity_sharedialog);
		dialog.setCancelable(true);
		/** 设置布局大小 **/
		WindowManager manager = ZhengWuWeb.this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is sized from the display: on a 1080×1920 screen it becomes 972 px wide and
		// 864 px tall.
		params.height = (int) (display.getHeight() * 0.45);
		params.width = (int) (display.getWidth() * 0.9);
		dialog.getWindow().setAttributes(params);
		dialog.show();
		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_sharelog);
		shut.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		RelativeLayout weixin_item = (RelativeLayout) dialog
				.findViewById(R.id.weixin_click);
		weixin_item.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				if (!api.isWXAppInstalled()) {
					Toast.makeText(ZhengWuWeb.this, "未安装微信", Toast.LENGTH_SHORT)
							.show();
				} else {
					shareToWX(0);
				}
			}
		});
		RelativeLayout weixin_quan = (RelativeLayout) dialog
				.findViewById(R.id.weixin_penyou);
		weixin_quan.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				if (!api.isWXAppInstalled()) {
					Toast.makeText(ZhengWuWeb.this, "不支持朋友圈分享", Toast.LENGTH_SHORT)
							.show();
				} else {
					shareToWX(1);
				}
			}
		});
		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog
				.findViewById(R.id.qq_haoyou);
		qqitem_haoyou.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0);
			}
		});
		RelativeLayout qq_space = (RelativeLayout) dialog
				.findViewById(R.id.kongjian_qq);
		qq_space.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1);
			}
		});
		RelativeLayout weibo_sina = (RelativeLayout) dialog
				.findViewById(R.id.sina_weibo);
		weibo_sina.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				PostShare("4");
				Intent it_Sharenews = new Intent();
				it_Sharenews.setClass(ZhengWuWeb.this, ShareNewsActivity.class);
				it_Sharenews.putExtra("NEWS_ADDRESS", mArticle.getUrl());
				it_Sharenews.putExtra("NEWS_TYPE", 1);
				it_Sharenews.putExtra("SHARE_ADDRESS", 0);
				it_Sharenews.putExtra("NEWS_CONTENTS", mArticle.getTitle());
				it_Sharenews.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
				startActivity(it_Sharenews);
			}
		});
		RelativeLayout weibo_tlun = (RelativeLayout) dialog
				.findViewById(R.id.weibo_tunxun);
		weibo_tlun.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				PostShare("3");
				Intent it_Sharenews = new Intent();
				it_Sharenews.setClass(ZhengWuWeb.this, ShareNewsActivity.class);
				it_Sharenews.putExtra("NEWS_ADDRESS", mArticle.getUrl());
				it_Sharenews.putExtra("NEWS_TYPE", 1);
				it_Sharenews.putExtra("SHARE_ADDRESS", 1);
				it_Sharenews.putExtra("NEWS_CONTENTS", mArticle.getTitle());
				it_Sharenews.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
				startActivity(it_Sharenews);
			}
		});
	}

	/**
	 * Opens ListComment with the article id and TypeValue_key; it is used when the page navigates
	 * to the fixed comment address.
	 */
	private void gotoNewsCommentList() {
		boolean isLogin = isLogin();
		/** 评论 **/
		if (isLogin) {
			Intent it_pinglun = new Intent(ZhengWuWeb.this, ListComment.class);
			it_pinglun.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
			it_pinglun.putExtra("TypeValue_key", TypeValue_key);
			startActivity(it_pinglun);
		}
	}

	// ----------------------------------弹出评论框----------------------------------------
	private void showImageDialog() {
		/** 声明弹出框类 **/
		final Dialog dialog = new Dialog(ZhengWuWeb.this, R.style.MyDialog);
		// The compose dialog sits at the bottom at full width and can only be closed through its
		// cancel text or the send action.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.layoutlog_item_text,null);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		TextView FCellText = (TextView) dialog.findViewById(R.id.dia_fcell);
		FCellText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		TextView send_comment = (TextView) dialog.findViewById(R.id.videosend_comments);
		// Stored in a field because SubmitCommentTask reads and clears this EditText after the
		// dialog is gone.
		edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 解散对话框 **/
				dialog.dismiss();
				boolean isLogin = isLogin();
				if (isLogin) { /** 登录成功显示登陆评论 **/
					// Empty or whitespace-only input shows a hint Toast and sends nothing; the
					// dialog has already been dismissed in either case.
					String msg = edit_content.getText().toString().trim();
					if (msg != null && msg.length() > 0) {
						SubmitCommentTask mSubmitCommentTask = new SubmitCommentTask();
						mSubmitCommentTask.execute();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * 判断是否登录
	 */
	private boolean isLogin() {
		// A non-empty session id counts as logged in. Otherwise LoginActivity is started for a
		// result with a slide-up animation and false is returned, so the caller drops the action
		// and the user has to tap again after logging in.
		boolean isLogin = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			isLogin = true;
		} else {
			Intent it = new Intent(ZhengWuWeb.this, LoginActivity.class);
			startActivityForResult(it, 0);
			/** 底部向上弹出 Activity **/
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return isLogin;
	}

	// ---------------------------------------------微信--------------------------------------------------------

	/**
	 * 微信朋友
	 * 
	 * @param flag (0好友，其它朋友圈)
	 */
	public void shareToWX(int flag) {
		
		// Builds a WeChat webpage message from the article and sends it to chat (flag 0) or
		// Moments (any other flag); on a successful send, share type "2" is recorded.
		String mUrl = mArticle.getUrl();
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		int start = mUrl.indexOf(".xml");
		if (start != -1) {
			char webUrl[] = new char[start];
			mUrl.getChars(0, start, webUrl, 0);
			mUrl = String.valueOf(webUrl) + ".html";
		}
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		webpage.webpageUrl = mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mArticle.getTitle();
		String mNewsContent = mArticle.getDescription();
		try {
			// Descriptions longer than 116 characters keep characters 1 to 116 plus "..."; a
			// 200-character text gives 116 characters and the ellipsis. A null description throws,
			// and the catch falls back to the title.
			if (mNewsContent.length() > 116) {
				mNewsContent = mNewsContent.substring(1, 117) + "...";
			}
		} catch (NullPointerException e) {
			mNewsContent = mArticle.getTitle();
			e.printStackTrace();
		}
		msg.description = mNewsContent;
		/** 分享图片处理 **/
		String mPhotoUrl = mArticle.getImgSrc();
		// A thumbnail is attached only when the article has an image source; a cached file is used
		// when present, otherwise the launcher icon.
		if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
			String imageName = FileUtils.getFileFullNameByUrl(mArticle.getImgSrc());
			File file = new File(Settings.CACHE_PATH, imageName);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				/** 不生成Bitmap对象毕不占内存 **/
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// Only the bounds are read first, then the longer side sets the requested sample
				// size. For example, 640×480 gives ceil(640/100) = 7, and sides under 100 px keep
				// 1. The decoder may round the size down to a power of two.
				if (options.outWidth > options.outHeight) {
					if (options.outWidth >= 100) {
						options.inSampleSize = (int) Math.ceil(options.outWidth / 100.0);
					}
				} else {
					if (options.outHeight >= 100) {
						options.inSampleSize = (int) Math.ceil(options.outHeight / 100.0);
					}
				}
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				msg.thumbData = bmpToByteArray(bitmap, true);
			} else {
				/** 图片加载默认图 **/
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				msg.thumbData = bmpToByteArray(bitmap, true);
			}
		}
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		
		// Flag 0 is the chat session; every other value is the Moments timeline.
		if(flag == 0){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		

		// 调用api接口发送数据到微信
		if(api.sendReq(req)){
			PostShare("2");
		}else{
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * QQ 分享
	 * 
	 * @param flag
	 *            ==0分享到好友，其它分享到空间
	 */
	public void shareToQQ(int flag) {

		// Builds a QQ share bundle from the article: flag 0 shares to a QQ friend through
		// mQQShare, any other value to Qzone through mTencent. Both objects are created by the
		// share button listener, so that listener must run first.
		Bundle params = new Bundle();
		String NEWS_TITLE = mArticle.getTitle();
		String NEWS_URL = mArticle.getUrl();
		int start = NEWS_URL.indexOf(".xml");
		if (start != -1) {
			char webUrl[] = new char[start];
			NEWS_URL.getChars(0, start, webUrl, 0);
			NEWS_URL = String.valueOf(webUrl) + ".html";
		}
		String NEWS_SUMMARY;

		// NEWS_CONTENTS 新闻内容
		try {
			NEWS_SUMMARY = mArticle.getDescription();
			// Summaries longer than 40 characters are cut to characters 1 to 36 plus "..."; a null
			// description throws and falls back to the title.
			if (NEWS_SUMMARY.length() > 40) {
				NEWS_SUMMARY = NEWS_SUMMARY.substring(1, 37) + "...";
			}
		} catch (NullPointerException e) {
			NEWS_SUMMARY = mArticle.getTitle();
			e.printStackTrace();
		}
		/** NEWS_PHOTO 图片 **/
		String NEWS_PHOTO = mArticle.getImgSrc();
		if (NEWS_PHOTO != null) {
			int length = NEWS_PHOTO.length();
		}
		if (NEWS_PHOTO != null && !NEWS_PHOTO.startsWith("http://")) {
			NEWS_PHOTO = "http://img.example" + NEWS_PHOTO;
		}

		// A completed QQ share records share type "1" again in onComplete; cancel does nothing.
		if (flag == 0) {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, NEWS_TITLE);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, NEWS_URL);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, NEWS_SUMMARY);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, NEWS_PHOTO);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
			mQQShare.shareToQQ(ZhengWuWeb.this, params, new IUiListener() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object response) {
					Toast.makeText(ZhengWuWeb.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
					PostShare("1");
				}

				@Override
				public void onError(UiError e) {
					Toast.makeText(ZhengWuWeb.this, "出错啦", Toast.LENGTH_SHORT)
					.show();
				}
			});

		} else {
			// Qzone takes plain keys, and the image goes in as a one-item string list only when an
			// image URL exists.
			params.putInt("req_type", 1);
			params.putString("title", NEWS_TITLE);
			params.putString("summary", NEWS_SUMMARY);
			params.putString("targetUrl", NEWS_URL);
			if (NEWS_PHOTO != null && NEWS_PHOTO.length() > 0) {
				ArrayList<String> al = new ArrayList<String>();
				al.add(NEWS_PHOTO);
				params.putStringArrayList("imageUrl", al);
			}
			mTencent.shareToQzone(ZhengWuWeb.this, params, new IUiListener() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object response) {
					PostShare("1");
					Toast.makeText(ZhengWuWeb.this, "已成功分享至QQ空间",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError e) {
					Toast.makeText(ZhengWuWeb.this, "出错啦", Toast.LENGTH_SHORT)
					.show();
				}
			});
		}
	}


	/**
	 * 记录分享类型
	 */
	private void PostShare(String ShareType) {
		// Each call starts a new LoginTask, which posts the share type with the article id and the
		// user's session to the share-record endpoint.
		new LoginTask("http://api.example/api/Article/PostShare").execute(ShareType);
	}

	/**
	 * 运营中心
	 * 
	 * @param actionType
	 *            事件Type
	 * @param _columnIdx
	 *            栏目ID
	 * @param _columnName
	 *            栏目名
	 * @param _strLink
	 *            是否图片
	 */
	private void action(String actionType, long _columnIdx, String _columnName, String... _strLink) {
		// Fills an ActionParam from the user, device and article and runs it on an ActionTask. The
		// module code is "08" for the vote module, "02" for the service module and "01" for
		// anything else, chosen by comparing mModuleId with those view ids.
		ActionParam actionParam = new ActionParam();
		/** 用户ID **/
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		/** GPS经纬度 **/
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		/** 手机设备号 **/
		actionParam.setDeviceKey(getDeviceId_2());
		/** 操作事件 **/
		actionParam.setActionType(actionType);
		/** 文章ID **/
		actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
		// An explicit first extra argument wins; otherwise vote articles (type 5) send "4" and all
		// others send "0".
		if (_strLink != null && _strLink.length > 0) {
			/** 1：是图集 0：是文字 4 ：投票 **/
			actionParam.setIsImage(_strLink[0]);
		} else if (mArticle.getType() == 5) {
			// 4 ：投票
			actionParam.setIsImage("4");
		} else {
			/** 1：是图集 0：是文字 **/
			actionParam.setIsImage("0");
		}
		/** 文章标题 **/
		actionParam.setTitle(mArticle.getTitle());
		/** 栏目名称 **/
		actionParam.setColumnName(_columnName);
		/** 栏目ID **/
		actionParam.setColumnIdx(_columnIdx);
		// 08表示投票，02表示服务，01表示新闻
		if (mModuleId == R.id.vote_module) {
			/** 模块ID **/
			actionParam.setModelIdx("08");
		} else if (mModuleId == R.id.service_module) {
			actionParam.setModelIdx("02");
		} else {
			actionParam.setModelIdx("01");
		}
		actionParam.setTableIdx(String.valueOf(mArticle.getId()));
		ActionTask actionTask = new ActionTask(ZhengWuWeb.this);
		actionTask.execute(actionParam);
	}

	/**
	 * 获取手机设备号(device_ID)
	 */
	private String getDeviceId_2() {
		// getDeviceId is read once for the null check and again for the value.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String device_id;
		if (tm.getDeviceId() != null) {
			device_id = tm.getDeviceId();
		} else {

			// A fixed fallback is returned when no device id is available, so device keys from
			// such devices cannot be told apart.
			device_id = "000000000000000";
		}
		return device_id;
	}

	private String buildTransaction(final String type) {
		// Makes a unique WeChat transaction tag, such as "webpage" followed by the current epoch
		// milliseconds; a null type gives only the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}

	public byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so the 60 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
		if (needRecycle) {
			// After this the caller's bitmap can no longer be used; the bytes were already written
			// to the stream above.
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
	 * 收藏新闻 只是将新闻数据和模块id存到数据库
	 */
	private void collectionNews() {
		// Toggles the local favorite based on the Boolean tag that setCollectionButtonState
		// stores, so the button state must have been set first, as queryNewFavorite does in
		// onCreate. A failed database write is only printed, and the Toast and button still
		// change.
		if (!(Boolean) mCollect.getTag()) {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
						getHelper());
				favoriteNewsDao.create(mArticle, mModuleId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.collection_success),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(true);
		} else {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
						getHelper());
				favoriteNewsDao.delete(mArticle.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.cancel_collection),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(false);
		}
	}

	/**
	 * 直接从数据库里面查询是否收藏新闻
	 */
	private void queryNewFavorite() {
		try {
			// If the lookup throws, isFavorite keeps its previous value, false on first use, and
			// the button is still set from it.
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			isFavorite = favoriteNewsDao.isExists(mArticle.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setCollectionButtonState(isFavorite);
	}

	/**
	 * 设置收藏按钮状态
	 * 
	 * @param isCollected
	 */
	private void setCollectionButtonState(boolean isCollected) {
		if (isCollected) {
			mCollect.setImageResource(R.drawable.pre_collectionct);
		} else {
			mCollect.setImageResource(R.drawable.photo_collection);
		}
		// The tag is the favorite state that collectionNews reads back.
		mCollect.setTag(isCollected);
	}
	
	/**
	 * 用Gson解析图片Json并打开图集;
	 */
	private void toJsonPhoto(String _json,int _index) {
		// Parses the image JSON, converts each entry into a NewsPhoto (source, and alt or title as
		// description), and opens RelatedPicturesActivity at _index.
		Gson gson = new Gson();
		//解析Json字符串到java对象
		GetWebNewsPhotoListResult result = gson.fromJson(_json, GetWebNewsPhotoListResult.class);

		List<NewsPhoto> photoList = new ArrayList<NewsPhoto>();
		NewsPhoto photo = null;
		for(GetWebNewsPhotoResult data : result){
			photo = new NewsPhoto();
			photo.setImageSrc(data.getImageSrc());
			photo.setDescription(data.getImageAltOrTitle());
			photoList.add(photo);

		}
		Intent it = new Intent();
		it.setClass(this, RelatedPicturesActivity.class);
		// The cast holds because photoList is built as an ArrayList.
		it.putParcelableArrayListExtra("INTENT_LIST_TUPIAN", (ArrayList<? extends Parcelable>) photoList);
		it.putExtra("INTENT_LIST_PICTURES_INDEX", _index);
		startActivity(it);
	}
	
	/**
	 * 跳转到其他的页面，根据不同的类型;
	 */
	private void toJson(String _url) {
		Gson gson = new Gson();
		// Takes the text after the first '#', or the whole URL when there is none (indexOf gives
		// -1, plus one is 0), URL-decodes it as UTF-8 and parses it as an Article. A failed decode
		// keeps the raw text.
		int start = _url.indexOf("#")+1;
		String strJson = _url.substring(start);

		try {
			strJson = URLDecoder.decode(strJson,"utf8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		Article article = gson.fromJson(strJson, Article.class);
		gotoNextActivity(article);
	}

	/**
	 * 事件
	 */
	private void gotoNextActivity(Article _article) {
		// Types 1, 4 and 5 open a new ZhengWuWeb, type 3 opens PhotoNewsActivity, type 2 builds
		// the same ZhengWuWeb intent inline, and other types are ignored. MENU_VISIBLE is never
		// passed on, so the new screen reads it as false.
		switch (_article.getType()) {
		case 1:
			this.gotoWebNewsActivity(_article, false);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, ZhengWuWeb.class);
			intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
			intent.putExtra("INTENT_COLUMN_ID", mColumnId);

			intent.putExtra("EXTRA_MODULE_ID", mModuleId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 3:
			this.gotoWebNewsActivity(_article, true);
			break;
		case 4:
			this.gotoWebNewsActivity(_article, false);
			break;
		case 5:
			this.gotoWebNewsActivity(_article, false);
			break;
		default:
			break;
		}

	}

	private void gotoWebNewsActivity(Article _article,boolean _isPhoto) {
		// The column name, column id and module id are carried over from this screen, so the next
		// screen reports under the same module.
		Intent intent = new Intent();
		if (_isPhoto) {
			/**图集**/
			intent.setClass(this, PhotoNewsActivity.class);
		} else {
			/**网页**/
			intent.setClass(this, ZhengWuWeb.class);
		}
		intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
		intent.putExtra("INTENT_COLUMN_ID", mColumnId);
		intent.putExtra("EXTRA_MODULE_ID", mModuleId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示插图
	 */
	private void showGuide(int _res) {
		/**测量显示区域大小**/
		Rect frame = new Rect(); 
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 

		WindowManager.LayoutParams params=new WindowManager.LayoutParams();

		params.width=LayoutParams.MATCH_PARENT;

		params.height=LayoutParams.MATCH_PARENT;

		params.gravity=Gravity.CENTER;

		// The overlay is a full-screen layout added on top of the content frame; tapping anywhere
		// on it either advances or closes the guide.
		final RelativeLayout relativeLayout=new RelativeLayout(this);

		mwWindowLayout.addView(relativeLayout,params);

		RelativeLayout.LayoutParams paramsimage =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final ImageView imageView = new ImageView(this);
		// The tag lets the click listener find this ImageView again through findViewWithTag.
		imageView.setTag(9999);
		imageView.setBackgroundResource(_res);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setLayoutParams(paramsimage);

		relativeLayout.addView(imageView);

		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the "add" guide, a tap switches to the web news guide if its flag is still
				// set and then clears the flag; the next tap removes the overlay.
				ImageView image = (ImageView) v.findViewWithTag(9999);
				if(AppContents.getPreferences().ismGuideWebNewsFlg()){
					image.setBackgroundResource(R.drawable.guide_web_news);
					AppContents.getPreferences().setmGuideWebNewsFlg(false);
				}else{
					mwWindowLayout.removeView(relativeLayout);
				}
			}
		});
	}
	/**
	 * 收藏
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... urls) {
			// Posts a favorite record with TypeValue 10, the article id as the index, and the user
			// id, token and device key; the server's message is shown as a Toast, and a null
			// result shows nothing.
			CollectJsonParam Param = new CollectJsonParam();
			Param.setTypeValue(10L);
			Param.setTypeIndex(String.valueOf(mArticle.getId()));
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());
			JSONAccessor accessor = new JSONAccessor(ZhengWuWeb.this, 1);
			CollectResult jsonResult = accessor.execute(
					"https://api.example/api/Article/PostCollection",
					Param, CollectResult.class);
			return jsonResult;
		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			if (result != null) {
				Toast.makeText(ZhengWuWeb.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 分享记录
	 */
	private class LoginTask extends AsyncTask<String, Void, PostShareRe> {
		/**
		 * Endpoint passed in by PostShare; the share type comes in as the first execute argument.
		 */
		private String mUrl;

		public LoginTask(String url) {
			mUrl = url;
		}

		// 组装
		@Override
		protected PostShareRe doInBackground(String... Param) {
			// Share records always use TypeValue 4 with the article id; only the share type
			// differs between calls, and the result is logged, not shown.
			ShareParam Param2 = new ShareParam();
			Param2.setTypeValue(Integer.parseInt(String.valueOf(4L)));
			Param2.setTypeIndex(String.valueOf(mArticle.getId()));
			Param2.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param2.setToken(AppContents.getUserInfo().getSessionId());
			Param2.setDeviceKey(getDeviceId_2());
			Param2.setShareType(Param[0]);
			JSONAccessor apiAccessor = new JSONAccessor(ZhengWuWeb.this, 1);
			PostShareRe Result = apiAccessor.execute(mUrl, Param2,PostShareRe.class);
			return Result;
		}

		// 显示
		@Override
		protected void onPostExecute(PostShareRe result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.d(TAG, result.getMessage()+"WEB");
			}
		}

	}


	/**
	 * Posts a praise for the article with TypeValue 4. Success and failure both show the server's
	 * Message, and a null result shows nothing.
	 */
	private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {

		@Override
		protected PraiseJsonResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(ZhengWuWeb.this, 1);
			PraiseParam InfoParam = new PraiseParam();
			InfoParam.setTypeValue(4);
			InfoParam.setTypeIndex(Integer.parseInt(String
					.valueOf(mArticle.getId())));
			InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			InfoParam.setToken(AppContents.getUserInfo().getSessionId());
			InfoParam.setDeviceKey(getDeviceId_2());

			PraiseJsonResult JsonResult = accessor.execute(
					"https://api.example/api/Article/PostArticleZambia",
					InfoParam, PraiseJsonResult.class);
			return JsonResult;
		}

		// =====================显示=PraiseJsonResult==========================================
		@Override
		protected void onPostExecute(PraiseJsonResult result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			if (result.Result) {
				Toast.makeText(ZhengWuWeb.this, result.Message, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(ZhengWuWeb.this, result.Message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 提交评论
	 */
	private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so it is only set while a
		 * submission is running.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// The wait dialog blocks outside touches until the server answers.
			mProgressDialog = new ProgressDialog(ZhengWuWeb.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog
			.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			JSONAccessor Accessor = new JSONAccessor(ZhengWuWeb.this, 1);
			NewsCommentParam param = new NewsCommentParam();
			param.setTitle(mArticle.getTitle());
			// The comment text is read again here, not passed in, so it is whatever the field
			// holds when the task runs.
			param.setDetail(edit_content.getText().toString().trim());
			param.setU_Id((int) AppContents.getUserInfo().getUserId());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setNid("8646");
			param.setArticleId(String.valueOf(mArticle.getId()));
			param.setIdx(String.valueOf(mArticle.getId()));
			param.setFlowIdx("0");
			param.setFloorIdx("0");
			// --------------5 为投票 4为新闻---------------
			if (TypeValue_key != null) {
				// The value parsed from the page URL is used when present; otherwise 4 is sent.
				param.setTypeValue(String.valueOf(TypeValue_key));
			} else {
				param.setTypeValue(String.valueOf(4));
			}
			NewsCommentResult results = Accessor.execute("https://api.example/api/Article/Comment", param,
					NewsCommentResult.class);
			return results;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();

			if (result != null) {
				// The result field is compared as the text "true". On success the input is
				// cleared; otherwise the server message is shown, and a null result, meaning no
				// response, shows a generic request-failed Toast.
				if ("true".equals(result.getResult())) {
					Toast.makeText(ZhengWuWeb.this, "评论成功", Toast.LENGTH_SHORT)
					.show();
					// 清屏() 处理完成后输入框里的数据删除;
					edit_content.setText("");
					edit_content.clearFocus();
				} else {
					Toast.makeText(ZhengWuWeb.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ZhengWuWeb.this, "服务器请求失败", Toast.LENGTH_SHORT)
				.show();
			}

		}
	}

}

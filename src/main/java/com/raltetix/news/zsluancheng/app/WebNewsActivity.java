/*
 * Shows one news article in a WebView and connects the page to native features: login, comments,
 * praise, collecting, font size, photo viewing, voting and sharing to WeChat and QQ. The Article
 * passed in the Intent drives everything. Its URL is loaded with the user id and session token as
 * headers, and its id, title, description and image feed every share and server request. Page
 * links are routed in shouldOverrideUrlLoading. The loaded page reports back through the "demo"
 * JavaScript bridge and through URL parameters parsed in onPageFinished. Server calls run in
 * AsyncTask subclasses, and the results are shown as toasts.
 */
package com.raltetix.news.zsluancheng.app;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * Several fields are shared across the flows below: pw holds whichever popup (share or font) was
 * opened last, jsonImages is filled by the page bridge, and TypeValue_key is parsed from page
 * URLs. These are read later by the comment, photo and vote paths.
 */
public class WebNewsActivity extends BaseActivity {
	protected static final String TAG = "WebNewsActivity";
	private WebView mWebView;
	private long mColumnId;
	private int mModuleId;
	private String mColumnName;
	private Article mArticle;
	private final int COMMENT_REQUEST_CODE = 101;
	private ImageView mBack;
	private ImageView mShare;
	private ImageView mCollect;
	private ImageView mFont;
	private ImageView image_comment;
	private ImageView webview_zan;
	private ImageView list_webcomment;
	private EditText edit_content;
	private AlertDialog mAlertDialog;
	private IWXAPI api;
	private Tencent mTencent;
	private QQAuth mQQAuth;
	private QQShare mQQShare = null;
	private PopupWindow pw;
	private boolean mMenuVisible;

	private AheadNews2Application application;

	private String jsonImages;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The call order matters here. initData must run first because initView's siblings,
	 * registerListener and initWebView, all read mArticle. queryNewFavorite must run after
	 * initView because it sets the image and tag of mCollect.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_tabactivity);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		application=(AheadNews2Application)getApplication();

		initData();
		initView();
		registerListener();
		initWebView();

		queryNewFavorite();
		// When the menu is hidden, each launch clears at most one guide flag: the add-guide flag
		// if it is set, otherwise the web-news guide flag.
		if (!mMenuVisible) {
			if (AppContents.getPreferences().ismGuideWebNewsAddFlg()) {
				AppContents.getPreferences().setmGuideWebNewsAddFlg(false);
			} else if (AppContents.getPreferences().ismGuideWebNewsFlg()) {
				AppContents.getPreferences().setmGuideWebNewsFlg(false);
			}
		}
	}

	/**
	 * The progress dialog is final so the WebViewClient below can dismiss it in onPageFinished,
	 * which happens after every page finishes, not only the first.
	 */
	private void initWebView() {
		final ProgressDialog mDialog = new ProgressDialog(WebNewsActivity.this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false); 
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(this.getText(R.string.loading));
		mDialog.show();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);//启用DOM
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setAllowFileAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(false);

		String useragent = webSettings.getUserAgentString();

		// The marker is appended directly to the default agent string with no separator. A page
		// can check the agent for it to tell it is inside the app.
		webSettings.setUserAgentString(useragent + "newsportalapp");
		// The first load always sends the user id and session token as headers, because this URL
		// is the article's own host. Later navigations add them only for a matching host.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
		map.put("UserToken",String.valueOf( AppContents.getUserInfo().getSessionId()));
		map.put("user-agent", "newsportalapp");
		mWebView.loadUrl(mArticle.getUrl(), map);
		// The page calls window.demo.setImageJson(...) to hand back its image list as JSON text.
		// The value is kept in jsonImages until a local-image link opens the photo viewer.
		mWebView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void setImageJson(String _json) {
				jsonImages = _json;
			}
		}, "demo");
		mWebView.setWebViewClient(new WebViewClient() {

			// The return value decides who loads the URL. Returning true means the app handled it
			// and the WebView stays where it is. Returning false, as the video and APK branches do
			// after starting an external viewer, lets the WebView also load the URL itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, url+">url");
				if(url.endsWith(".mp4") || url.endsWith(".MP4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);       
					Uri uri=Uri.parse(url);
					intent.setDataAndType(uri, "video/*");    
					startActivity(intent);    
					return false;
				}else if(url.startsWith("http://vote/")){//启动投票页面
					boolean fLogin = ReLogin();
					if(fLogin){
						setVoteConfig();
					}
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri tmpUri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, tmpUri);
					startActivity(it);
					return false;
				} else if (url.equals("http://www.newsportal.example/")) {
					gotoNewsCommentList();
				} else if (url.indexOf("#IsLogin") != -1) {

					
					// If the user is not logged in, isLogin has already started LoginActivity and
					// the URL is not loaded at all.
					boolean islogin = isLogin();
					if (islogin) {
						HashMap<String, String> map = new HashMap<String, String>();
						String host = Uri.parse(url).getHost();
						// The credentials go only to the article's own host, compared without
						// regard to case. A link from the same host as the article gets both
						// headers, while a link to any other site is loaded with an empty header
						// map.
						if (host != null && host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
							map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
							map.put("UserToken",String.valueOf( AppContents.getUserInfo().getSessionId()));
						}
						view.loadUrl(url, map);
					}
				}else if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http://localimage")) {
					// The text after the local-image prefix is a 1-based image number, and all
					// slashes are removed from it. A remainder of "/3" becomes "3", which opens
					// the viewer at index 2. An empty remainder opens the first image.
					String str = url.replace("http://localimage", "").replace(
							"/", "");
					if (str.length() > 0) {
						toJsonPhoto(jsonImages, Integer.parseInt(str) - 1);
					}else{
						toJsonPhoto(jsonImages, 0);
					}
				}  else if (url.startsWith("http://localImage")) {
					// This is the same handling as the branch above, repeated for the prefix
					// spelled with a capital I, because startsWith is case-sensitive.
					String str = url.replace("http://localImage", "").replace(
							"/", "");
					if (str.length() > 0) {
						toJsonPhoto(jsonImages, Integer.parseInt(str) - 1);
					}else{
						toJsonPhoto(jsonImages, 0);
					}
				} else {
					
					
					// Every other link is reloaded in place, with the same host-matched credential
					// headers as the login branch.
					HashMap<String, String> map = new HashMap<String, String>();
					String host = Uri.parse(url).getHost();
					if (host != null && host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
						map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
						map.put("UserToken",String.valueOf( AppContents.getUserInfo().getSessionId()));
					}
					view.loadUrl(url, map);
				}
				return true;
			}

			// Runs after each page load. It takes the comment type key and media type from the
			// URL, launches external viewers for video and APK URLs, asks the page for its image
			// JSON, dismisses the loading dialog, and applies the saved font size once.
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// The URL is decoded first so that encoded '=' and '&' separators can be found
					// by indexOf.
					String key = URLDecoder.decode(url, "UTF-8");
					if (key.contains("TypeValue") && key.contains("MediaType")
							&& key.contains("ImgSrc") && key.contains("Title")
							&& key.contains("Description")) {
						// The key is the text between the first '=' and the first '&'. For
						// "...?TypeValue=7&MediaType=1&ImgSrc=..." this is "7". If there is no
						// '&', or the '&' comes before the '=', substring throws and the catch
						// below leaves TypeValue_key unchanged.
						int startxing = key.indexOf("=");
						int ends = key.indexOf("&");
						String sub = key.substring(startxing + 1, ends);
						TypeValue_key = sub;
						Log.d(TAG, sub + ">sub我调了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(url.endsWith(".mp4") || url.endsWith(".MP4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);       
					Uri uri=Uri.parse(url);
					intent.setDataAndType(uri, "video/*");    
					startActivity(intent);   
				}else if (url.endsWith(".apk") || url.endsWith(".APK")) { //apk下载
					Uri tmpUri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, tmpUri);
					startActivity(it);
				} else {

					// Vote articles (type 5) and login-marked URLs go through the vote check. All
					// other pages go through the image-JSON request.
					if (mArticle.getType() == 5
							|| url.indexOf("#IsLogin") != -1) {
						Log.d(TAG, "调了zlARTICLE_TYPE_VOTEvvvvvvvvvvvvvvvvvvvvvv");
						try {
							String key = URLDecoder.decode(url, "UTF-8");
							// 判断url中是否含有type参数
							if (key.contains("MediaType")) {
								// This skips past the first '&' and reads the value between the
								// next '=' and '&'. For "x?TypeValue=3&MediaType=5&ImgSrc=a" the
								// remainder is "MediaType=5&ImgSrc=a", the value is 5, and the
								// vote configuration is pushed into the page.
								int startxinghao = key.indexOf("&");
								String sub = key.substring(startxinghao + 1, key.length());
								int str = sub.indexOf("=");
								int at = sub.indexOf("&");
								String suv = sub.substring(str + 1, at);
								int value = Integer.parseInt(suv);
								Log.d(TAG, suv + "调了>>value");
								if (value == 5) {
									setVoteConfig();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// The page is asked for its image JSON only while none has been received
						// yet, so later page loads do not overwrite the first list.
						if ((jsonImages == null) || jsonImages.length() == 0) {
							// The script reads the innerHTML of the element with id ImageJson and
							// passes it back through the "demo" bridge registered above.
							view.loadUrl("javascript:window.demo.setImageJson(document.getElementById('ImageJson').innerHTML);");// ImageJson为转换过来的ID
						}
					}
				}

				mDialog.dismiss();
				// isFirstFont makes the saved zoom apply only on the first page finish. The stored
				// string maps to the popup's choice: "1.2" gives 1, "0.8" gives 3, and anything
				// else, including "1", gives 2.
				if(isFirstFont){
					isFirstFont = false;
					String strFont = AppContents.getPreferences().getmFont();
					if("1.2".equals(strFont)){
						mFontSize =1;
					}else if("0.8".equals(strFont)){
						mFontSize =3;
					}else{
						mFontSize =2;
					}
					// The stored string is placed into the call as-is, so the page must define a
					// fontZoom function that takes a number.
					mWebView.loadUrl("javascript:fontZoom( "+strFont+")");
				}
				super.onPageFinished(view, url);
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

	/**
	 * This flag is cleared the first time onPageFinished runs, so the saved font scale is sent to
	 * the page only once per activity.
	 */
	private boolean isFirstFont = true;

	/**
	 * Passes the logged-in user name, session id and device id to the page's SetConfig function.
	 * It is called from vote links, from MediaType 5 URLs and after any activity result.
	 */
	private void setVoteConfig(){
		// The current URL may be null before the first load. In that case, or when the host
		// differs from the article's host, nothing is sent, so the session never reaches pages
		// from other hosts.
		String host = mWebView.getUrl() == null ? null : Uri.parse(mWebView.getUrl()).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(mArticle.getUrl()).getHost())) {
			return;
		}
		String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
		String strSession = AppContents.getUserInfo().getSessionId();
		String strDeviceId = getDeviceId_2();
		// Each argument is escaped and wrapped in double quotes. A null session id produces the
		// text "null" inside the quotes.
		mWebView.loadUrl("javascript:SetConfig(\""+escapeJs(strUser)+"\",\""+escapeJs(strSession)+"\",\""+escapeJs(strDeviceId)+"\")");
	}

	// 转义后再拼入JS字符串参数
	private static String escapeJs(String value) {
		// The backslash is replaced first. Otherwise the backslashes added for quotes and newlines
		// would be doubled again. For example, a"b becomes a\"b, and a newline becomes the two
		// characters \n.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Reads the launch extras. Missing numeric extras default to 0 and MENU_VISIBLE defaults to
	 * false. Any exception is swallowed, so a missing article leaves mArticle null.
	 */
	private void initData() {
		try {
			mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
			mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
			mArticle = (Article) getIntent().getSerializableExtra(
					"NEWS_DATA_LIST");
			mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);

			mMenuVisible = getIntent().getBooleanExtra(
					"MENU_VISIBLE", false);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns true when a non-empty session id exists. Otherwise it starts LoginActivity with
	 * COMMENT_REQUEST_CODE and returns false. This differs from isLogin only in the request code.
	 */
	private boolean ReLogin(){
		boolean z = true;
		if(AppContents.getUserInfo().getSessionId()==null || AppContents.getUserInfo().getSessionId().length()<=0){
			z = false;
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, COMMENT_REQUEST_CODE);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return z;
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.web_news_return);
		mShare = (ImageView) findViewById(R.id.share_btn);
		mCollect = (ImageView) findViewById(R.id.collect_btn);
		mFont = (ImageView) findViewById(R.id.font_btn);
		// The window's content frame is kept so that showGuide1 can lay overlays on top of the
		// whole screen.
		mwWindowLayout = ((FrameLayout) getWindow().findViewById(
				android.R.id.content));
		mWebView = (WebView) findViewById(R.id.web_news);
		image_comment = (ImageView) findViewById(R.id.im_comment);
		webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
		list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);

	}

	private void registerListener() {
		// The article id goes through String.valueOf and parseInt, so it must fit in an int. The
		// value is stored on the application object for other screens to read.
		application.PinLunID = Integer.parseInt(String.valueOf(mArticle.getId()));
		// 连接到评论列表
		list_webcomment.setOnClickListener(new OnClickListener() {
			// Opens the comment list for this article. It passes the id and the type key parsed
			// from the page URL, which stays null if no such URL has loaded.
			@Override
			public void onClick(View arg0) {
				boolean login = isLogin();
				if (login) {
					Intent intent = new Intent(WebNewsActivity.this,
							ListComment.class);
					intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle
									.getId())));
					intent.putExtra("TypeValue_key", TypeValue_key);
					startActivity(intent);
				}
			}
		});
		// The comment button opens the bottom input dialog only for a logged-in user. Otherwise
		// isLogin starts the login screen.
		image_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean islogin = isLogin();
				if (islogin) {
					showImageDialog();
				}
			}
		});

		// Each tap sends a new praise request. The server's reply message is shown whether it
		// succeeds or fails.
		webview_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean islogin = isLogin();
				if (islogin) {
					new PraiseTask().execute();
				}
			}
		});

		// The single-click listener guards against double taps. The WebView is cleared and
		// destroyed right after finish() so it stops loading and releases its resources.
		mBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				finish();

				mWebView.clearFormData();
				mWebView.clearView();
				mWebView.removeAllViews();
				mWebView.destroy();
				
				
			}
		});
		// sharedia only attaches the share button's click listener. The share popup itself is
		// built on each click.
		sharedia();

		// The collect button goes through the server (CollectTask). It does not call the
		// local-database toggle in collectionNews.
		mCollect.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View arg0) {
				collection();
			}
		});


		/**
		 * 字体大小设置
		 */
		mFont.setOnClickListener(new OnClickListener() {

			// Builds the font popup on each tap. Each of the three rows stores its choice in
			// mFontSize and in preferences, then sends the matching scale (1.2, 1 or 0.8) to the
			// page's fontZoom function.
			@Override
			public void onClick(View v) {
				View content_View = getLayoutInflater().inflate(R.layout.setingphoto_textsize, null);
				pw = new PopupWindow(content_View, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 设置为true 表示此PopupWindow可以获取到焦点.
				pw.setFocusable(true);
				// A background drawable is set along with focusable so that touches outside the
				// popup and the back key dismiss it.
				pw.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());
				int[] loc = new int[2];
				mFont.getLocationInWindow(loc);
				int x = loc[0] - 650;
				int y = loc[1] - 500;
				// The popup sits horizontally centred, 120 pixels above the bottom of the window,
				// no matter where the button is.
				pw.showAtLocation(mFont, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
				AnimationSet set = new AnimationSet(false);
				AlphaAnimation alphaanimation = new AlphaAnimation(0.3f, 1.0f);
				alphaanimation.setDuration(200);
				// The scale runs on the x axis only, from 0 to full width, pivoting on the left
				// edge and vertical centre. Together with the fade from 0.3 to 1 alpha, the panel
				// opens from left to right over 200 ms.
				ScaleAnimation scaleanimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleanimation.setDuration(200);
				set.addAnimation(alphaanimation);
				set.addAnimation(scaleanimation);
				content_View.startAnimation(set);
				final RelativeLayout mTextSize1 = (RelativeLayout) content_View.findViewById(R.id.ftext_type1);
				final RelativeLayout mTextSize2 = (RelativeLayout) content_View.findViewById(R.id.ftext_type2);
				final RelativeLayout mTextSize3 = (RelativeLayout) content_View.findViewById(R.id.ftext_type3);
				if(mFontSize==1 || mFontSize ==2){
				}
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
	 * Starts the server-side collect request only when a session exists. Otherwise isLogin has
	 * already opened the login screen.
	 */
	protected void collection() {
		boolean islogin = isLogin();
		if (islogin) {
			new CollectTask().execute();
		}
	}

	public void sharedia() {

		mShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The QQ SDK objects are created again on each tap. shareToQQ relies on them, so
				// QQ sharing only works after this popup has been opened.
				mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
						getApplicationContext());
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						WebNewsActivity.this);

				mQQShare = new QQShare(WebNewsActivity.this,
						mQQAuth.getQQToken());
				View contentView = getLayoutInflater().inflate(
						R.layout.activity_sharedialog, null);

				// The popup is stored in the shared pw field, which the font popup also uses.
				// Every dismiss call below acts on the popup that was opened last.
				pw = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// 设置为true 表示此PopupWindow可以获取到焦点.
				pw.setFocusable(true);
				pw.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());
				int[] loc = new int[2];
				mShare.getLocationInWindow(loc);
				int x = loc[0] - 80;
				int y = loc[1] - 80;
				// Uses the same placement and the same 200 ms open animation as the font popup.
				pw.showAtLocation(mShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
				AnimationSet set = new AnimationSet(false);
				AlphaAnimation alphaanimation = new AlphaAnimation(0.3f, 1.0f);
				alphaanimation.setDuration(200);
				ScaleAnimation scaleanimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleanimation.setDuration(200);
				set.addAnimation(alphaanimation);
				set.addAnimation(scaleanimation);
				contentView.startAnimation(set);

				ImageView shut_share = (ImageView) contentView.findViewById(R.id.shut_sharelog);
				shut_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}

				});

				RelativeLayout weixin_item = (RelativeLayout) contentView.findViewById(R.id.weixin_click);
				weixin_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup is dismissed before any check, so a missing WeChat app only
						// shows a toast. shareToWX(0) targets a chat and shareToWX(1) targets the
						// timeline.
						pw.dismiss();
						if (!api.isWXAppInstalled()) {
							Toast.makeText(WebNewsActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
						} else {
							shareToWX(0);
						}
					}
				});
				RelativeLayout weixin_quan = (RelativeLayout) contentView.findViewById(R.id.weixin_penyou);
				weixin_quan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						if (!api.isWXAppInstalled()) {
							Toast.makeText(WebNewsActivity.this, "不支持朋友圈分享", Toast.LENGTH_SHORT).show();
						} else {
							shareToWX(1);
						}
					}
				});

				RelativeLayout qqitem_haoyou = (RelativeLayout) contentView.findViewById(R.id.qq_haoyou);
				qqitem_haoyou.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Share type "1" is reported to the server before the QQ share starts, and
						// it is reported again from the SDK callback when the share completes.
						pw.dismiss();
						PostShare("1");
						shareToQQ(0);
					}
				});
				RelativeLayout qq_space = (RelativeLayout) contentView.findViewById(R.id.kongjian_qq);
				qq_space.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						PostShare("1");
						shareToQQ(1);
					}
				});

				// The two microblog entries do not share directly. They open ShareNewsActivity
				// with the article data, and SHARE_ADDRESS 0 or 1 selects the target.
				RelativeLayout weibo_sina = (RelativeLayout) contentView.findViewById(R.id.sina_weibo);
				weibo_sina.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
		
						Intent intent = new Intent();
						intent.setClass(WebNewsActivity.this,	ShareNewsActivity.class);
						intent.putExtra("Id", String.valueOf(mArticle.getId()));
						intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
						intent.putExtra("NEWS_TYPE", 1);
						intent.putExtra("SHARE_ADDRESS", 0);
						intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
						intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
						startActivity(intent);
					}
				});
				RelativeLayout weibo_tlun = (RelativeLayout) contentView.findViewById(R.id.weibo_tunxun);
				weibo_tlun.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						Intent intent = new Intent();
						intent.setClass(WebNewsActivity.this,	ShareNewsActivity.class);
						intent.putExtra("Id", String.valueOf(mArticle.getId()));
						intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
						intent.putExtra("NEWS_TYPE", 1);
						intent.putExtra("SHARE_ADDRESS", 1);
						intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
						intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Dialog version of the share panel. It builds the same share entries as the popup in
	 * sharedia, sized from the screen. Its microblog entries report share types "4" and "3" and do
	 * not pass the article id.
	 */
	protected void Sharedialog() {
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				WebNewsActivity.this);

		mQQShare = new QQShare(WebNewsActivity.this, mQQAuth.getQQToken());
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_sharedialog);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		// The dialog takes 45% of the screen height and 90% of its width. On a 1080×1920 display
		// that is 972 pixels wide and 864 pixels high.
		double mydouble = d.getHeight() * 0.45;
		double mylink = d.getWidth() * 0.9;
		p.height = (int) mydouble;
		p.width = (int) mylink;

		dialog.getWindow().setAttributes(p);
		dialog.show();

		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_sharelog);
		shut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		RelativeLayout weixin_item = (RelativeLayout) dialog
				.findViewById(R.id.weixin_click);
		weixin_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!api.isWXAppInstalled()) {
					Toast.makeText(WebNewsActivity.this, "未安装微信",
							Toast.LENGTH_SHORT).show();
				} else {
					shareToWX(0);
				}
			}
		});
		RelativeLayout weixin_quan = (RelativeLayout) dialog
				.findViewById(R.id.weixin_penyou);
		weixin_quan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!api.isWXAppInstalled()) {
					Toast.makeText(WebNewsActivity.this, "不支持朋友圈分享",
							Toast.LENGTH_SHORT).show();
				} else {
					shareToWX(1);
				}
			}
		});

		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog
				.findViewById(R.id.qq_haoyou);
		qqitem_haoyou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0);
			}
		});
		RelativeLayout qq_space = (RelativeLayout) dialog
				.findViewById(R.id.kongjian_qq);
		qq_space.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1);
			}
		});

		RelativeLayout weibo_sina = (RelativeLayout) dialog
				.findViewById(R.id.sina_weibo);
		weibo_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("4");
				Intent intent = new Intent();
				intent.setClass(WebNewsActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 0);
				intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
				intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());

				startActivity(intent);
			}
		});
		RelativeLayout weibo_tlun = (RelativeLayout) dialog
				.findViewById(R.id.weibo_tunxun);
		weibo_tlun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("3");
				Intent intent = new Intent();
				intent.setClass(WebNewsActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 1);
				intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
				intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());

				startActivity(intent);
			}
		});

	}

	/**
	 * This is the content frame captured in initView. showGuide1 adds its guide overlays to it and
	 * removes them from it.
	 */
	private FrameLayout mwWindowLayout;

	/**
	 * Opens the comment list when a page link points at the portal's comment address. It behaves
	 * the same as the comment-list button.
	 */
	private void gotoNewsCommentList() {
		boolean islogin = isLogin();
		if (islogin) {
			Intent intent = new Intent(WebNewsActivity.this, ListComment.class);
			intent.putExtra("Id",
					Integer.parseInt(String.valueOf(mArticle.getId())));
			intent.putExtra("TypeValue_key", TypeValue_key);
			startActivity(intent);
		}
	}

	/**
	 * Back closes the screen directly, even if the WebView has history. It does not step back
	 * through visited pages.
	 */
	@Override
	public void onBackPressed() {
			finish();
	}

	/**
	 * Comment type parsed from page URLs in onPageFinished. It is passed to the comment list, and
	 * SubmitCommentTask falls back to "4" when it is null.
	 */
	private String TypeValue_key;

	/**
	 * Shows a bottom-anchored, full-width input dialog. The EditText is stored in edit_content
	 * because SubmitCommentTask reads and clears it after the dialog has closed.
	 */
	private void showImageDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text,
				null);

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		TextView fCancele = (TextView) dialog.findViewById(R.id.dia_fcell);
		fCancele.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView send_comment = (TextView) dialog
				.findViewById(R.id.videosend_comments);
		edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				boolean isLogin = isLogin();
				if (isLogin) {

					// Trimmed text that is empty or only whitespace is not sent. A toast asks for
					// content instead.
					String msg = edit_content.getText().toString().trim();
					if ((msg != null) && (msg.length() > 0)) {
						new SubmitCommentTask().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getText(R.string.needcentpn),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.show();

	}

	/**
	 * Returns true when a non-empty session id exists. Otherwise it starts LoginActivity with
	 * request code 0 and returns false. Every call site treats false as "stop here".
	 */
	private boolean isLogin() {
		boolean z = false;
		if(AppContents.getUserInfo().getSessionId()!=null && AppContents.getUserInfo().getSessionId().length()>0){
			z = true;
		}else{
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		return z;
	}

	/**
	 * Sends the article to WeChat as a webpage message with a title, a shortened description and a
	 * thumbnail of at most about 100 pixels on the longer side. type 0 targets a chat and any
	 * other value targets the timeline.
	 */
	public void shareToWX(int type) {
		String mUrl = mArticle.getUrl();
		WXWebpageObject webpage = new WXWebpageObject();
		// Everything from the first ".xml" onward is replaced by ".html". A URL ending in
		// "/a/123.xml" becomes "/a/123.html", and URLs without ".xml" are left unchanged.
		int indx = mUrl.indexOf(".xml");
		if (indx != -1) {
			char[] xml = new char[indx];
			mUrl.getChars(0, indx, xml, 0);
			mUrl = String.valueOf(xml) + ".html";
		}

		webpage.webpageUrl = mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = mArticle.getTitle();
		String mNewsContent;
		mNewsContent = mArticle.getDescription();
		try {
			// A description longer than 116 characters keeps the characters at indices 1 through
			// 116 and gets "..." added. A 200-character text becomes 116 characters plus "...". A
			// null description throws here and the title is used instead.
			if (mNewsContent.length() > 116) {
				mNewsContent = mNewsContent.substring(1, 117) + "...";
			}
		} catch (NullPointerException e) {

			mNewsContent = mArticle.getTitle();
			e.printStackTrace();
		}

		msg.description = mNewsContent;

		String mPhotoUrl = mArticle.getImgSrc();
		// The thumbnail is attached only when the article has an image URL. It comes from the
		// cached file named after that URL, or from the launcher icon when no cached file exists.
		// Without an image URL, no thumbnail is set.
		if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
			String imageName = FileUtils.getFileFullNameByUrl(mArticle
					.getImgSrc());
			File file = new File(Settings.CACHE_PATH, imageName);
			if (file.exists()) {
				// The first decode only reads the image size. The second decode uses a sample size
				// chosen from that size to load a smaller bitmap.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true; // 为true的时候不会真正加载图片，而是得到图片的宽高信息。
				BitmapFactory.decodeFile(file.getPath(), options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// 采样率

				if (options.outWidth > options.outHeight) {
					// The sample size is the longer side divided by 100 and rounded up. A 640×480
					// image gets 7 and decodes to about 91×68. Images under 100 pixels keep a
					// sample size of 1.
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
				Bitmap bim = BitmapFactory.decodeFile(file.getPath(), options);
				msg.thumbData = bmpToByteArray(bim, true);

			} else {
				Bitmap thumb = BitmapFactory.decodeResource(
						WebNewsActivity.this.getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = bmpToByteArray(thumb, true);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// sendReq returns whether the request was handed to WeChat. Only then is share type "2"
		// reported to the server.
		boolean shareResult = api.sendReq(req);
		if (shareResult) {
			String shareType = "2";
			PostShare(shareType);
		} else {
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shares the article through the QQ SDK. type 0 targets a QQ friend and any other value
	 * targets Qzone. Both use the same ".xml" to ".html" URL rewrite and a shortened summary.
	 * Share type "1" is reported from the completion callback.
	 */
	public void shareToQQ(int type) {
		Bundle params = new Bundle();
		String strTitle = mArticle.getTitle();
		String strUrl = mArticle.getUrl();
		int indx = strUrl.indexOf(".xml");
		if (indx != -1) {
			char[] xml = new char[indx];
			strUrl.getChars(0, indx, xml, 0);

			strUrl = String.valueOf(xml) + ".html";
		}
		String strSummary;
		try {
			strSummary = mArticle.getDescription();
			// A summary longer than 40 characters keeps the characters at indices 1 through 36 and
			// gets "...". A null description falls back to the title.
			if (strSummary.length() > 40) {
				strSummary = strSummary.substring(1, 37) + "...";
			}
		} catch (NullPointerException e) {
			strSummary = mArticle.getTitle();
			e.printStackTrace();
		}
		String strImageUrl = mArticle.getImgSrc();
		// 相对路径补全为完整地址
		if (strImageUrl != null && !strImageUrl.startsWith("http://")) {
			strImageUrl = "http://ui.newsportal.example" + strImageUrl;
		}
		// Friend shares use the QQShare keys with the default type. The extra-flags value 0x0
		// leaves no extra share options set.
		if (type == 0) {
			// if share to qq friend
			params.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, strUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, strSummary);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x0);
			mQQShare.shareToQQ(WebNewsActivity.this, params, new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object arg0) {
					Toast.makeText(WebNewsActivity.this, "已成功分享至QQ好友",
							Toast.LENGTH_SHORT).show();
					PostShare("1");
				}

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(WebNewsActivity.this, "出错啦",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// if shart to qq空间 (qzone)

			params.putInt("req_type", 1);
			// Qzone takes plain string keys, and req_type 1 is passed as an int. The image goes in
			// a one-element list, and only when the URL is non-empty.
			params.putString("title", strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);
			if (strImageUrl != null) {
				if (strImageUrl.length() > 0) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(strImageUrl);
					params.putStringArrayList("imageUrl",
							imageUrls);
				}
			}
			mTencent.shareToQzone(WebNewsActivity.this, params, new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object arg0) {
					PostShare("1");
					Toast.makeText(WebNewsActivity.this, "已成功分享至QQ空间",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(WebNewsActivity.this, "出错啦",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Reports a share of this article to the server in the background. Callers pass "1" for QQ,
	 * "2" for WeChat, and "3" or "4" for the microblog entries.
	 */
	private void PostShare(String ShareType) {
		new LoginTask("http://api.newsportal.example/api/Article/PostShare")
				.execute(ShareType);
	}

	/**
	 * Builds a user-action record for this article and sends it through ActionTask. The optional
	 * first vararg overrides the image flag, which otherwise is "4" for vote articles (type 5) and
	 * "0" for everything else.
	 */
	private void action(String actionType, long _columnIdx, String _columnName,
			String... _strLink) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getDeviceId_2());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
		if (_strLink != null && _strLink.length > 0) {
			actionParam.setIsImage(_strLink[0]);
		} else {
			if (mArticle.getType() == 5) {
				actionParam.setIsImage("4");
			} else {
				actionParam.setIsImage("0");
			}
		}
		actionParam.setTitle(mArticle.getTitle());
		actionParam.setColumnName(_columnName);
		actionParam.setColumnIdx(_columnIdx);
		// The module id is compared with view ids. The vote module maps to "08", the service
		// module to "02", and any other value, including the default 0, maps to "01".
		if (mModuleId == R.id.vote_module) {
			actionParam.setModelIdx("08");
		} else if (mModuleId == R.id.service_module) {
			actionParam.setModelIdx("02");
		} else {
			actionParam.setModelIdx("01");
		}
		actionParam.setTableIdx(String.valueOf(mArticle.getId()));
		new ActionTask(this).execute(actionParam);
	}

	/**
	 * 获取手机的唯一标识
	 */
	private String getDeviceId_2() {
		String deviceId;
		TelephonyManager tm = (TelephonyManager) WebNewsActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When the telephony service reports no device id, a fixed string of 15 zeros is used, so
		// the server always receives a non-null key.
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/**
	 * Makes a unique transaction tag for WeChat by appending the current time in milliseconds to
	 * the type. A null type yields only the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();

	}

	/**
	 * Encodes the bitmap as PNG bytes. With needRecycle set, the bitmap is recycled, and callers
	 * must not use it afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 60 does not change the output.
		bmp.compress(CompressFormat.PNG, 60, output);
		// Recycling before reading the stream is fine because compress has already written every
		// byte into output.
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
	 * Posts a praise for this article. It uses type value 4, the article id parsed as an int, and
	 * the user id, token and device key. A null result, for example from a failed request, is
	 * ignored.
	 */
	private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {

		@Override
		protected PraiseJsonResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(WebNewsActivity.this,
					1);
			PraiseParam InfoParam = new PraiseParam();
			InfoParam.setTypeValue(4);
			InfoParam.setTypeIndex(Integer
					.parseInt(String.valueOf(mArticle.getId())));
			InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			InfoParam.setToken(AppContents.getUserInfo().getSessionId());
			InfoParam.setDeviceKey(getDeviceId_2());
			PraiseJsonResult JsonResult = (PraiseJsonResult) accessor.execute(
					"https://api.newsportal.example/api/Article/PostArticleZambia",
					InfoParam, PraiseJsonResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(PraiseJsonResult result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			// Both branches show the server's message, so the toast text alone tells the user
			// whether the praise succeeded.
			if(result.Result){
				Toast.makeText(WebNewsActivity.this, result.Message,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(WebNewsActivity.this, result.Message,Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Despite its name, this task sends a share report. The share endpoint comes from the
	 * constructor and the share type from the first execute argument.
	 */
	private class LoginTask extends AsyncTask<String, Void, PostShareRe> {
		private String mUrl;

		public LoginTask(String shareUrl) {
			super();
			mUrl = shareUrl;
		}

		@Override
		protected PostShareRe doInBackground(String... params) {
			// Type value 4 and the article id mark the shared item. The server's reply is only
			// logged.
			ShareParam Param = new ShareParam();
			// 传递数据
			Param.setTypeValue(Integer.parseInt(String.valueOf(4)));
			Param.setTypeIndex(String.valueOf(mArticle.getId()));
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());
			Param.setShareType(params[0]);
			JSONAccessor apiAccessor = new JSONAccessor(WebNewsActivity.this,
					1);
			// 解析json
			PostShareRe Result;
			Result = (PostShareRe) apiAccessor.execute(mUrl, Param,
					PostShareRe.class);

			return Result;
		}

		@Override
		protected void onPostExecute(PostShareRe result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.d(TAG, result.getMessage() + "WEB");
			}
		}
	}
	/**
	 * Collects the article on the server. It uses the same type value 4, id, user and token fields
	 * as the praise request.
	 */
	private class CollectTask extends
			AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... arg0) {
			CollectJsonParam Param = new CollectJsonParam();
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(mArticle.getId()));
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());

			JSONAccessor accessor = new JSONAccessor(WebNewsActivity.this,
					1);
			CollectResult loginJsonResult = (CollectResult) accessor
					.execute("https://api.newsportal.example/api/Article/PostCollection",
							Param, CollectResult.class);

			return loginJsonResult;

		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(WebNewsActivity.this, result.getMessage(), 0).show();
			}
		}
	}

	/**
	 * Posts the comment typed into edit_content. A progress dialog is shown from onPreExecute
	 * until onPostExecute, and a successful post clears the input.
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {

		/**
		 * This dialog is created in onPreExecute and always dismissed in onPostExecute, whatever
		 * the result.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(WebNewsActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			JSONAccessor Accessor = new JSONAccessor(WebNewsActivity.this,
					1);
			NewsCommentParam param = new NewsCommentParam();
			param.setTitle(mArticle.getTitle());
			// The text is read again at send time, so it reflects whatever the field holds when
			// the task runs, trimmed as in the empty check.
			param.setDetail(edit_content.getText().toString().trim());
			param.setU_Id((int) (AppContents.getUserInfo().getUserId()));
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setNid("8646");
			param.setArticleId(String.valueOf(mArticle.getId()));
			param.setIdx(String.valueOf(mArticle.getId()));
			param.setFlowIdx("0");
			param.setFloorIdx("0");
			// The comment is filed under the type key parsed from the page URL when one exists,
			// otherwise under "4".
			if (TypeValue_key != null) {
				param.setTypeValue(TypeValue_key);
			} else {
				param.setTypeValue(String.valueOf(4));
			}

			NewsCommentResult results = Accessor.execute(
					"https://api.newsportal.example/api/Article/Comment",
					param, NewsCommentResult.class);

			return results;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// The server's result is compared as the string "true". Any other value shows the
				// server's own message.
				if ("true".equals(result.getResult())) {
					Toast.makeText(WebNewsActivity.this, "评论成功", 0).show();
					edit_content.setText("");
					edit_content.clearFocus();
				} else {
					Toast.makeText(WebNewsActivity.this, result.getMessage(), 0)
							.show();
				}
			} else {
				// A null result means the request returned nothing usable. The user sees a generic
				// server-failure toast.
				Toast.makeText(WebNewsActivity.this, "服务器请求失败", 0).show();
			}

		}
	}

	/**
	 * Set by queryNewFavorite from the local database and used to draw the collect button. It
	 * stays false if the lookup fails.
	 */
	private boolean isFavorite = false;
	/**
	 * Font choice as set by the popup rows: 1 for 1.2, 2 for 1 and 3 for 0.8. It is set from
	 * preferences after the first page finishes.
	 */
	private int mFontSize = 2;

	/**
	 * Toggles the article in the local favorites table based on the Boolean stored in mCollect's
	 * tag. setCollectionButtonState must have run first, or getTag returns null. On an
	 * SQLException the toast and button state still switch.
	 */
	private void collectionNews() {
		if (((Boolean) mCollect.getTag()).booleanValue() == false) {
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
	 * Reads from the local database whether the article is already a favorite, then draws the
	 * collect button. The button's tag is always set here, which collectionNews relies on.
	 */
	private void queryNewFavorite() {
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			isFavorite = favoriteNewsDao.isExists(mArticle.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setCollectionButtonState(isFavorite);
	}

	private void setCollectionButtonState(boolean isCollected) {
		if (isCollected) {
			mCollect.setImageResource(R.drawable.pre_collectionct);
		} else {
			mCollect.setImageResource(R.drawable.photo_collection);
		}
		// The tag carries the state because collectionNews reads it back to decide between create
		// and delete.
		mCollect.setTag(isCollected);
	}

	/**
	 * Converts the page's image JSON into NewsPhoto items and opens the picture viewer at the
	 * given index. A null JSON string makes Gson return null, so nothing opens.
	 */
	private void toJsonPhoto(String _json, int _index) {
		Gson gson = new Gson();
		GetWebNewsPhotoListResult result = gson.fromJson(_json,
				GetWebNewsPhotoListResult.class);
		if (result == null) {
			return;
		}
		List<NewsPhoto> photoList = new ArrayList<NewsPhoto>();

		// Each entry contributes its image source, and its alt or title text becomes the
		// description.
		for (GetWebNewsPhotoResult data : result) {
			NewsPhoto photo = new NewsPhoto();
			photo.setImageSrc(data.getImageSrc());
			photo.setDescription(data.getImageAltOrTitle());
			photoList.add(photo);
		}

		Intent it = new Intent();
		it.setClass(this, RelatedPicturesActivity.class);
		it.putParcelableArrayListExtra("INTENT_LIST_TUPIAN",
				(ArrayList<? extends Parcelable>) photoList);
		// The index is not checked against the list size here, so the picture viewer receives it
		// as computed from the link.
		it.putExtra("INTENT_LIST_PICTURES_INDEX", _index);
		startActivity(it);
	}

	/**
	 * Reads an Article encoded as JSON after the first '#' of a URL and opens the matching screen.
	 * Without a '#', indexOf returns -1 and the whole URL is decoded and parsed.
	 */
	private void toJson(String _url) {
		Gson gson = new Gson();
		int index = _url.indexOf("#") + 1;
		String strJson = _url.substring(index);

		try {
			strJson = java.net.URLDecoder.decode(strJson, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Article article = gson.fromJson(strJson, Article.class);
		gotoNextActivity(article);
	}

	/**
	 * Chooses a screen by article type: 1, 4 and 5 open this web view, 3 opens the photo news
	 * screen, and 2 also opens this web view with the same extras. Any other type does nothing.
	 */
	private void gotoNextActivity(Article _article) {
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5: {
			gotoWebNewsActivity(_article, false);
		}
			break;
		case 3: {
			gotoWebNewsActivity(_article, true);
		}
			break;
		case 2: {
			Intent intent = new Intent();
			intent.setClass(WebNewsActivity.this, WebNewsActivity.class);
			intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
			intent.putExtra("INTENT_COLUMN_ID", mColumnId);
			intent.putExtra("EXTRA_MODULE_ID", mModuleId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Carries the current column name, column id and module id forward, so the next article keeps
	 * the same context.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(this, PhotoNewsActivity.class);
		} else {
			intent.setClass(this, WebNewsActivity.class);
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
	 * Covers the content frame with a full-screen guide image. The image is tagged 9999 so the
	 * click handler can find it inside the overlay.
	 */
	private void showGuide1(int _res) {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		mwWindowLayout.addView(relativeLayout, params);
		RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(this);
		imageView.setTag(9999);
		imageView.setBackgroundResource(_res);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setLayoutParams(paramsimage);
		relativeLayout.addView(imageView);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This is a two-step guide. While the web-news guide flag is set, the first tap
				// swaps in the web-news image and clears the flag. The next tap removes the
				// overlay.
				ImageView image = (ImageView) arg0.findViewWithTag(9999);
				if (AppContents.getPreferences().ismGuideWebNewsFlg()) {
					image.setBackgroundResource(R.drawable.guide_web_news);
					AppContents.getPreferences().setmGuideWebNewsFlg(false);
					return;
				} else {
					mwWindowLayout.removeView(relativeLayout);
					return;
				}
			}
		});
	}

	/**
	 * After any launched activity returns, such as login, the vote configuration is pushed again.
	 * setVoteConfig's host check decides whether anything is sent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setVoteConfig();
	}

}

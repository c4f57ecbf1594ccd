/*
 * Hosts a voting web page in a WebView, with a toolbar to go back, go forward, reload and close,
 * and it shows each page's title in a header. The link to load and the sharing data (name, image,
 * page address, numeric Id) arrive as Intent extras and are stored in fields that the collect and
 * share actions read later. The collect button and each share target send a record to the server
 * through AsyncTask-based requests that carry the session from AppContents and the device id. On
 * pages whose host matches the starting link, the page's JavaScript SetConfig function receives
 * the user name, session and device id.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.newparam.CollectJsonParam;
import com.raltetix.news.zsluancheng.newparam.CollectResult;
import com.raltetix.news.zsluancheng.newparam.ShareAction;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

public class TouPiaoActivity extends Activity {
	private IWXAPI api;
	private QQAuth mQQAuth;
	private Tencent mTencent;
	private QQShare mQQShare = null;

	/**
	 * Read from the "Id" extra, defaulting to -1 when absent; it is sent as the type index of both
	 * the share record and the collection request.
	 */
	private int Id;
	private String Url;
	private String activityName;
	private String imageurl;
	private String link_url;
	private Button toupiao_back;
	private ImageView toupiao_soucang;

	private ImageView toupiao_share;

	private static final String TAG = "WebServiceActivity";

	private WebView mWebService;

	private Button mReturn;

	private Button mBack;

	private Button mReflash;

	private Button mMarch;

	/**
	 * The starting page address; its host is the only host that isTrustedUrl accepts.
	 */
	private String mLinkUrl;
	private TextView titletextview;
	private int max;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiao);
		titletextview = (TextView) findViewById(R.id.web_showtextview);
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
		Log.d(TAG, mLinkUrl + ">>>>>????MMM");

		// findViews must run first: initViews binds listeners to the buttons and WebView it looks
		// up.
		findViews();
		initViews();

	}

	private boolean isLogin1(int _requestCode) {

		if (null == AppContents.getUserInfo().getSessionId()
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return true;
	}

	/**
	 * Forward arrow: navigates the WebView forward, then picks the arrow's background from max.
	 */
	OnSingleClickListener march = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			mWebService.goForward();
			mMarch.setBackgroundResource(R.drawable.you);
			if (max >=1) {
				mMarch.setBackgroundResource(R.drawable.youy);
			}
		}
	};
	/**
	 * Bound to mReflash, which performs back navigation rather than reload.
	 */
	OnSingleClickListener reflashs = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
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
			TouPiaoActivity.this.finish();
		}
	};
	/**
	 * Bound to mBack, which reloads the current page rather than going back.
	 */
	OnSingleClickListener backs = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			mWebService.reload();

		}
	};

	/**
	 * Besides looking up views, this creates and registers the WeChat API used later by shareToWX,
	 * and copies the sharing data out of the Intent extras.
	 */
	private void findViews() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		activityName = getIntent().getStringExtra("ActivityName");
		imageurl = getIntent().getStringExtra("Imageurl");
		Url = getIntent().getStringExtra("Url");
		Id = getIntent().getIntExtra("Id", -1);

		toupiao_soucang = (ImageView) findViewById(R.id.toupiao_soucang);
		toupiao_soucang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				collection();
			}
		});

		toupiao_share = (ImageView) findViewById(R.id.toupiao_share);
		toupiao_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HightDialog();
			}
		});
		mWebService = (WebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		mBack = (Button) findViewById(R.id.web_back);
		mReflash = (Button) findViewById(R.id.web_reflash);
		mMarch = (Button) findViewById(R.id.web_march);

	}

	/**
	 * The collection request starts only if a session already exists when the button is tapped;
	 * otherwise isLogin opens the login screen and nothing is sent.
	 */
	protected void collection() {
		boolean islogin = isLogin();
		if (islogin) {
			new CollectTask().execute();
		}
	}

	/**
	 * Builds the QQ objects on every call; shareToQQ relies on mQQShare and mTencent, so it can
	 * only run after this method. Each share row dismisses the sheet, sends a share record with
	 * PostShare, then starts the share, so the record is sent even if the user later cancels.
	 */
	private void HightDialog() {
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mQQShare = new QQShare(this, mQQAuth.getQQToken());

		View dialog_view = getLayoutInflater().inflate(R.layout.fenxiang, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialog_view, new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the full-width dialog to the bottom edge, so it
		// appears as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_quit);
		shut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		RelativeLayout weixin_item = (RelativeLayout) dialog
				.findViewById(R.id.hweixin_click);
		weixin_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The chat share needs only an installed WeChat app, while the moments row below
				// checks isWXAppSupportAPI instead.
				if (api.isWXAppInstalled()) {

					PostShare("2");
					shareToWX(0);

				} else {
					Toast.makeText(TouPiaoActivity.this, "未安装微信",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		RelativeLayout weixin_quan = (RelativeLayout) dialog
				.findViewById(R.id.hweixin_penyou);
		weixin_quan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (api.isWXAppSupportAPI()) {
					PostShare("2");

					shareToWX(1);
				} else {
					Toast.makeText(TouPiaoActivity.this, "不支持朋友圈分享",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog
				.findViewById(R.id.hqq_haoyou);
		qqitem_haoyou.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0);
			}
		});
		RelativeLayout qq_space = (RelativeLayout) dialog
				.findViewById(R.id.hkongjian_qq);
		qq_space.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1);
			}
		});

		// Both weibo rows hand off to ShareNewsActivity with the same extras, differing only in
		// SHARE_ADDRESS (0 here, 1 below) and the share type code.
		RelativeLayout weibo_sina = (RelativeLayout) dialog
				.findViewById(R.id.hsina_weibo);
		weibo_sina.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("4");
				Intent intent = new Intent();
				intent.setClass(TouPiaoActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 0);
				intent.putExtra("NEWS_CONTENTS",
						activityName);
				intent.putExtra("PHOTO_NEWS_URL",
						imageurl);
				startActivity(intent);

			}
		});

		RelativeLayout weibo_tlun = (RelativeLayout) dialog
				.findViewById(R.id.hweibo_tunxun);
		weibo_tlun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("3");
				Intent intent = new Intent();
				intent.setClass(TouPiaoActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 1);
				intent.putExtra("NEWS_CONTENTS",
						activityName);
				intent.putExtra("PHOTO_NEWS_URL",
						imageurl);
				startActivity(intent);

			}
		});

	}

	public void shareToQQ(int type) {
		Bundle params = new Bundle();
		String strTitle = activityName;
		String strUrl = Url;
		// share the HTML page instead of the XML source
		int index = strUrl.indexOf(".xml");
		// Everything from ".xml" onward is dropped, so "news/12.xml?a=1" becomes "news/12.html".
		if (index != -1) {
			char[] buf = new char[index];
			strUrl.getChars(0, index, buf, 0);
			strUrl = String.valueOf(buf) + ".html";
		}

		String strSummary;
		try {
			strSummary = activityName;
			// Names over 40 characters keep characters 1 to 36 plus "...", so a 50-character name
			// becomes 39 characters. A null name throws inside length(), and the catch leaves the
			// summary null.
			if (strSummary.length() > 40) {
				strSummary = strSummary.substring(1, 37) + "...";
			}
		} catch (NullPointerException e) {
			strSummary = activityName;

			e.printStackTrace();
		}

		String strImageUrl = imageurl;
		int lenImage = 0;
		if (strImageUrl != null) {
			lenImage = strImageUrl.length();
		}

		// A relative image path gets the CMS host prepended; a null image URL stays null.
		if (strImageUrl != null && !strImageUrl.startsWith("http://")) {
			strImageUrl = "http://cms.example" + strImageUrl;
		}
		// Type 0 shares to a QQ friend through QQShare; any other value shares to Qzone through
		// Tencent, where the image must be passed as a list.
		if (type == 0) {

			params.putString("title", strTitle);
			params.putString("targetUrl", strUrl);
			params.putString("summary", strSummary);
			params.putString("imageUrl", strImageUrl);
			params.putInt("req_type", 1);
			params.putInt("cflag", 0);
			mQQShare.shareToQQ(this, params, new IUiListener() {

				public void onCancel() {

				}

				public void onComplete(Object response) {
					Toast.makeText(TouPiaoActivity.this, "已成功分享至QQ好友",
							Toast.LENGTH_SHORT).show();
				}

				public void onError(UiError e) {
					Toast.makeText(TouPiaoActivity.this, "出错啦", Toast.LENGTH_SHORT)
							.show();
				}
			});

		} else {
			params.putInt("req_type", 1);
			params.putString("title", strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);

			// The image list is added only for a non-empty URL, so Qzone shares can go out without
			// a picture.
			if (strImageUrl != null && strImageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl",
						imageUrls);
			}
			mTencent.shareToQzone(this, params, new IUiListener() {

				public void onCancel() {

				}

				public void onComplete(Object response) {
					Toast.makeText(TouPiaoActivity.this, "已成功分享至QQ空间",
							Toast.LENGTH_SHORT).show();
				}

				public void onError(UiError e) {
					Toast.makeText(TouPiaoActivity.this, "出错啦", Toast.LENGTH_SHORT)
							.show();

				}

			});

		}

	}

	/**
	 * Type 0 sends to a WeChat chat and any other value to the moments timeline; the page address
	 * is rewritten from ".xml" to ".html" just as in shareToQQ.
	 */
	public void shareToWX(int type) {

		String mUrl = Url;
		WXWebpageObject webpage = new WXWebpageObject();
		int index = mUrl.indexOf(".xml");
		if (index != -1) {
			char[] buf = new char[index];
			mUrl.getChars(0, index, buf, 0);
			mUrl = String.valueOf(buf) + ".html";
		}
		webpage.webpageUrl = mUrl;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activityName;

		String mPhotoUrl = imageurl;
		// A thumbnail is attached only when an image URL exists. It comes from the cached file
		// named after that URL, or from the launcher icon when that file has not been cached.
		if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
			String imageName = FileUtils.getFileFullNameByUrl(imageurl);
			File file = new File(Settings.CACHE_PATH, imageName);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				// scale the thumbnail down to about 100px on its longer side
				int mideLine = 100;
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// The longer side decides the sample size, and a square image takes the height
				// branch. A 640x480 image requests ceil(640/100) = 7; an 80x60 image keeps 1.
				if (options.outWidth > options.outHeight) {
					if (options.outWidth >= mideLine) {
						options.inSampleSize = (int) Math
								.ceil((double) options.outWidth
										/ (double) mideLine);
					}
				} else {
					if (options.outHeight >= mideLine) {
						options.inSampleSize = (int) Math
								.ceil((double) options.outHeight
										/ (double) mideLine);
					}
				}
				Bitmap bim = BitmapFactory.decodeFile(file.getPath(),
						options);
				// Passing true recycles the decoded bitmap once its bytes are taken.
				msg.thumbData = bmpToByteArray(bim, true);
			} else {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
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


		// A false return from sendReq means the request was not handed to WeChat, and only a toast
		// reports it.
		if (api.sendReq(req) != true) {
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Records a share on the server in the background through ShareAction. The type value parses
	 * to the int 4, and UserIdx carries the user name, unlike CollectTask, which sends the user
	 * id.
	 */
	private void PostShare(String ShareType) {
		ShareParam Param;

		Param = new ShareParam();
		Param.setTypeValue(Integer
				.parseInt(String.valueOf(4L)));
		Param.setTypeIndex(String.valueOf(Id));

		Param.setUserIdx(AppContents.getUserInfo().getUserName());
		Param.setToken(AppContents.getUserInfo().getSessionId());
		Param.setDeviceKey(getDeviceId_2());
		Param.setShareType(ShareType);

		ShareAction HttpTask = new ShareAction(this);
		HttpTask.execute(Param);

	}

	/**
	 * Returns true when a non-empty session id exists; otherwise it starts LoginActivity with
	 * request code 0 and returns false.
	 */
	private boolean isLogin() {
		boolean bFlag = false;
		if (null != AppContents.getUserInfo().getSessionId()
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			bFlag = true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		return bFlag;

	}

	/**
	 * Runs the collection request off the UI thread and shows the server's message as a toast when
	 * it finishes; no URL arguments are used.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... params) {
			CollectJsonParam Param;

			Param = new CollectJsonParam();
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(Id));
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());

			JSONAccessor accessor = new JSONAccessor(TouPiaoActivity.this,
					1);
			// JSONAccessor posts Param to the collection endpoint and maps the reply to
			// CollectResult.
			CollectResult loginJsonResult = accessor.execute(
					"https://cms.example/api/Article/PostCollection", Param,
					CollectResult.class);

			return loginJsonResult;
		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			Toast.makeText(TouPiaoActivity.this, result.getMessage(),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Gives each WeChat request a tag of "webpage" followed by the current milliseconds, or the
	 * milliseconds alone when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * PNG is lossless, so the quality of 60 is ignored by Bitmap.compress. When needRecycle is
	 * true the caller must not use bmp afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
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
	 * Shows a loading dialog that stays up until the first onPageFinished, then wires the toolbar,
	 * configures the WebView and loads mLinkUrl.
	 */
	private void initViews() {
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
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl + ">走loadUrl>mLinkUrl");

		// Downloads are not handled in the WebView; their URL goes to any app that can view it.
		mWebService.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// Every branch returns true, so the WebView never navigates on its own. Ordinary links are
		// loaded through view.loadUrl, and the extension checks match only all-lowercase or
		// all-uppercase suffixes.
		mWebService.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean shouldOverride = true;
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.contains("vote")) {
					setVoteConfig();
					shouldOverride = true;
				} else {
					view.loadUrl(url);
					shouldOverride = true;
				}
				return shouldOverride;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Runs on every page finish; dismissing an already dismissed dialog has no effect.
				mDialog.dismiss();
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);

				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.endsWith("#IsLogin") && isTrustedUrl(url)) {

					// A page address ending in "#IsLogin" on the trusted host gets the same
					// SetConfig call as setVoteConfig, with the values quoted as JavaScript
					// strings.
					String strUser = String.valueOf(AppContents.getUserInfo()
							.getUserName());
					String strSession = AppContents.getUserInfo()
							.getSessionId();
					String strDeviceId = getDeviceId_2();
					String strCallFun = "javascript:SetConfig(\"" + strUser
							+ "\",\"" + strSession + "\",\"" + strDeviceId
							+ "\")";
					view.loadUrl(strCallFun);
				} else {
					url.indexOf("Token");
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
				titletextview.setText(title);
				super.onReceivedTitle(view, title);
			}

		});

	}

	/**
	 * Compares hosts case-insensitively, so "Vote.Example" matches "vote.example". A null URL, a
	 * null mLinkUrl or a URL with no host gives false.
	 */
	private boolean isTrustedUrl(String url) {
		if (url == null || mLinkUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String trustedHost = Uri.parse(mLinkUrl).getHost();
		return host != null && host.equalsIgnoreCase(trustedHost);
	}

	/**
	 * Checks the WebView's current address rather than the clicked link before injecting
	 * credentials.
	 */
	private void setVoteConfig() {
		if (!isTrustedUrl(mWebService.getUrl())) {
			return;
		}

		String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
		String strSession = AppContents.getUserInfo().getSessionId();
		String strDeviceId = getDeviceId_2();

		String strCallFun = "javascript:SetConfig(\"" + strUser + "\",\""
				+ strSession + "\",\"" + strDeviceId + "\")";
		mWebService.loadUrl(strCallFun);
	}



	/**
	 * Returns the TelephonyManager device id, or a fixed fallback string when it is null.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceId;
		if (tm.getDeviceId() != null) {
			strDeviceId = tm.getDeviceId();
		} else {
			strDeviceId = "000000000000000";
		}
		return strDeviceId;
	}
}

/*
 * Shows one activity's page in a WebView and adds a bottom bar for praise, share, collect, sign-up
 * and comment. initData reads the intent extras and registers the WeChat API. initViews wires the
 * buttons, and initWebView loads the page with user headers and routes the links the page opens.
 * Collect, comment and praise each run an AsyncTask that posts a JSON param through JSONAccessor
 * and reports the outcome in a Toast. Each share choice first reports the share through PostShare
 * and then hands off to the QQ or WeChat SDK or to ShareNewsActivity. The fields Url, Id,
 * activityName and imageurl that initData sets are read by all of these paths.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.net.data.NewsCommentParam;
import com.raltetix.news.zsluancheng.net.data.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.CollectJsonParam;
import com.raltetix.news.zsluancheng.newparam.CollectResult;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.newparam.ShareAction;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.raltetix.news.zsluancheng.result.PraiseJsonResult;
import com.raltetix.news.zsluancheng.tcact.MoreCommentActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks for the collect and sign-up buttons through onClick; the other buttons get their
 * own anonymous listeners.
 */
public class WebActivity extends BaseActivity implements OnClickListener{
	/**
	 * Taken from the "Id" extra and used as the article or type index in every server request, the
	 * sign-up URL and the more-comments screen.
	 */
	private int Id;
	private EditText edit_content;
	/**
	 * Page address loaded at start, also the base of the link sent by every share path.
	 */
	private String Url;
	private WebView mWebView; 
	private static final String TAG ="WebActivity";
	private String activityName,imageurl,address,name;
	private Button collection,baoming;
	private IWXAPI api;  
	private QQAuth mQQAuth;  
	private Tencent mTencent;  
	private double mGpsX;
	private double mGpsY;
	private ImageView baoming_back;
	private ImageView ment;
	private int mModuleId;
	private TextView mTextAddress;
	private ImageView baoming_dianzan;
	private ImageView baoming_fenxiang;
	private String key;
	private int activityID;
	/**
	 * Written from page JavaScript through the "demo" interface added in initWebView.
	 */
	private String jsonImages;
	private int mFontSize = 2;
    private String mShopName = "NO";
    /**
     * Stays null until HightDialog builds it, so shareToQQ with type 0 depends on the share sheet
     * having been opened first.
     */
    private QQShare mQQShare = null;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData must set Url before initWebView loads it, and initViews must
		// assign mWebView before initWebView configures it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseweb);
		initData();
		initViews();
		initWebView();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Registration with WeChat uses the same id as creation; the later isWXAppInstalled,
		// isWXAppSupportAPI and sendReq calls go through this api instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		address=getIntent().getStringExtra("address");
		activityName=getIntent().getStringExtra("ActivityName");
		imageurl=getIntent().getStringExtra("Imageurl");
		Url=getIntent().getStringExtra("Url");
		// Falls back to -1 when the extra is missing, and that value then flows unchanged into the
		// requests and URLs.
		Id=getIntent().getIntExtra("Id",-1);
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		baoming_dianzan=(ImageView) findViewById(R.id.baoming_zan);
		baoming_dianzan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new praise task, so repeated taps send repeated requests; no
				// login check runs before it.
				new TouPiaoZanTask().execute();
			}
		});
		
		baoming_fenxiang=(ImageView) findViewById(R.id.baoming_share);
		baoming_fenxiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the share sheet also creates the QQ objects that shareToQQ uses.
				HightDialog();
			}
		});
		
		baoming_back=(ImageView) findViewById(R.id.baoming_back);
		baoming_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView)findViewById(R.id.addbase_web);
		collection=(Button) findViewById(R.id.button_sc);
		collection.setOnClickListener(this);
		baoming=(Button) findViewById(R.id.bao_ming);
		baoming.setOnClickListener(this);
		ment=(ImageView) findViewById(R.id.ment_pimage);
		ment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLogin opens LoginActivity when there is no session, so the comment dialog only
				// appears for a logged-in user.
				boolean islogin = isLogin();
		        if(islogin){
		        	showImageDialog();//在这里跳到评论界面
		        }
			}
		});
	}
	/**
	 * 简单活动的分享
	 */
	private void HightDialog() {
		// The QQ objects are rebuilt each time the sheet opens; mQQShare is built from the token
		// of this mQQAuth.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());  
	    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", WebActivity.this);
	    mQQShare = new QQShare(this, mQQAuth.getQQToken());  
		
		
		LayoutInflater inflater = this.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.fenxiang, null);
		final Dialog dialog=new Dialog(WebActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		
		WindowManager.LayoutParams wl = window.getAttributes();
		
		wl.x = 0;   
		// Setting y to the display height pushes the dialog to the bottom edge, and the width and
		// height below make it span the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();   
		// 以下这两句是为了保证按钮可以水平满屏   
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;   
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;   
		// 设置显示位置   
		dialog.onWindowAttributesChanged(wl);   
		// 设置点击外围解散   
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		ImageView shut=(ImageView) dialog.findViewById(R.id.shut_quit);//关闭
		shut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		RelativeLayout weixin_item = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);//微信好友
		weixin_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A WeChat friend share needs only the app installed, while the Moments item below
				// checks isWXAppSupportAPI instead.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(WebActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
				} else {
					// The share is reported before the SDK call; codes passed are "2" for both
					// WeChat items, "1" for both QQ items, and "4" and "3" for the two
					// ShareNewsActivity items.
					PostShare("2");
					shareToWX(0);
				}
			}
		});
		RelativeLayout weixin_quan = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);//微信朋友圈
		weixin_quan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!api.isWXAppSupportAPI()) {
					Toast.makeText(WebActivity.this, "不支持朋友圈分享", Toast.LENGTH_SHORT).show();
				} else {
					PostShare("2");
					shareToWX(1);
				}
			}
		});  
		
		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);//qq
		qqitem_haoyou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0); 
			}
		});
		RelativeLayout qq_space = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);//qq空间
		qq_space.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1); 
			}
		});
		RelativeLayout weibo_sina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);//新浪微博
		weibo_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ShareNewsActivity gets the page link, title and image; SHARE_ADDRESS 0 here and
				// 1 in the next item is the only extra that differs between the two.
				PostShare("4");
				Intent intent=new Intent();
				intent.setClass(WebActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE",1);
				intent.putExtra("SHARE_ADDRESS",0);
				intent.putExtra("NEWS_CONTENTS", activityName);
				intent.putExtra("PHOTO_NEWS_URL", imageurl);
				startActivity(intent);
			}
		});
		RelativeLayout weibo_tlun = (RelativeLayout) dialog.findViewById(R.id.hweibo_tunxun);//腾讯微博
		weibo_tlun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("3");
				Intent intent=new Intent();
				intent.setClass(WebActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE",1);
				intent.putExtra("SHARE_ADDRESS",1);
				intent.putExtra("NEWS_CONTENTS", activityName);
				intent.putExtra("PHOTO_NEWS_URL", imageurl);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 发表评论
	 */
	private void showImageDialog() {
		// A bottom-anchored dialog that touches outside do not close, so typed text is only
		// dropped through cancel or send.
		final Dialog dialog=new Dialog(WebActivity.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = this.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		TextView fCancele=(TextView) dialog.findViewById(R.id.dia_fcell);//取消
		fCancele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 dialog.dismiss();
			}
		});
		TextView send_comment=(TextView) dialog.findViewById(R.id.videosend_comments);//发送评论
		// Stored in a field because SubmitCommentTask reads the text from this EditText later, on
		// its background thread.
		edit_content=(EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Login is checked again at send time, because the session may have changed
					// while the dialog was open.
					boolean isLogin = isLogin();
					 if(isLogin){
						// The text is trimmed, so input made only of spaces counts as empty and
						// shows the needcentpn toast instead of sending.
						String msg=edit_content.getText().toString().trim();
			        	 int length= msg.getBytes().length;
			    		if(msg != null && msg.length()>0){
			    			// The task starts before the dialog closes; it reads edit_content when
			    			// doInBackground runs, not at this moment.
			    			new SubmitCommentTask().execute();
			    			dialog.dismiss();
			    		 }else{
			    		    	Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();

			    		  }
					 }
			}
		});
		dialog.show();			
	}
       
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 增加进度条
		final ProgressDialog mDialog = new ProgressDialog(WebActivity.this);
		// The progress dialog stays up until onPageFinished dismisses it.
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
        // Appends "qianchen" directly to the default user agent with no separator; the same word
        // is also sent as a request header below.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "qianchen");
        HashMap<String, String> map = new HashMap<String, String>(); 
        // String.valueOf turns a null session id into the text "null" rather than leaving the
        // header out.
        map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId())); 
        map.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId())); 
        map.put("user-agent", "qianchen");
		// These headers travel only with this first load; later loads through view.loadUrl in
		// shouldOverrideUrlLoading send none.
		mWebView.loadUrl(Url,map); 		
		// Page JavaScript can call demo.setImageJson(value) to hand a string to the activity,
		// which keeps it in jsonImages.
		mWebView.addJavascriptInterface(new Object(){
			public void setImageJson(String value)
	        {
	          jsonImages = value;
	        }
		}, "demo");
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, url+">>url???????????");
				// Only URLs with "Map" and all four keys are parsed; a "Map" URL missing any key
				// is neither parsed nor loaded.
				if (url.contains("Map")){
					if (url.contains("GPS_X") && url.contains("GPS_Y") && url.contains("Name")&& url.contains("address")) {
						try {
							key = URLDecoder.decode(url, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 依次取出 GPS_X、GPS_Y、Name、address 的值
						try {
						// Values are cut by position, not by key. For a decoded query
						// GPS_X=120.1&GPS_Y=30.2&Name=Shop&address=Road the first '=' and '&' give
						// "120.1", the rest gives "30.2" and then "Shop", and the last '=' gives
						// "Road". The keys must come in that order, and the first '=' of the URL
						// must belong to GPS_X.
						int m1 = key.indexOf("=");
						int m2 = key.indexOf("&");
						String mGpsX = key.substring(m1 + 1, m2);
						String pon = key.substring(m2 + 1, key.length());
						
						int m3 = pon.indexOf("=");
						int m4 = pon.indexOf("&");
						String mGpsY  = pon.substring(m3 + 1, m4);
						String con = pon.substring(m4 + 1, pon.length());
						
						int m5 = con.indexOf("=");
						int m6 = con.indexOf("&");
						String mShopName  = con.substring(m5 + 1, m6);
						int m7 = con.lastIndexOf("=");
						String mTextAddress = con.substring(m7 + 1, con.length());
						
						Intent intent = new Intent(WebActivity.this, MyMapActivity.class);
						intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(mGpsX));
						intent.putExtra("INTENT_LATITUDE", Double.parseDouble(mGpsY));
						intent.putExtra("INTENT_SHOP_NAME", mShopName);
						intent.putExtra("INTENT_SHOP_ADDRESS",mTextAddress);
						startActivity(intent);
						} catch (RuntimeException e) {
							view.loadUrl(url);
						}
					}
				}else if(url.contains("MoreComments") && url.contains("Type")){
					
				}else if(url.equals("http://www.newsapp.example/")){
					
			    	Intent itens =new Intent(WebActivity.this,MoreCommentActivity.class);
			    	itens.putExtra("Id", Id);
			    	startActivity(itens);
			    	Log.d(TAG, url+">>ppp");
				}else{
					// Any other link loads inside the same WebView, without the user headers.
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	@Override
	public void onClick(View v) {
	    	switch (v.getId()) {
		case R.id.button_sc:	
			collection();
			break;
		case R.id.bao_ming:{
			// isLogin(0) behaves like isLogin(), with request code 0.
			boolean cbLogin = isLogin(0);
			if (cbLogin) {
				Intent intent = new Intent(WebActivity.this, WebServiceActivity.class);
				// The query carries Id, the session token, the fixed group id 8646 and the user
				// name, joined as plain text; the same 8646 appears as Nid in the comment task.
				String url="http://voteapiv3.newsapp.example/Activity/SignActivityPost?VoteTypeId="+Id+"&Token="+AppContents.getUserInfo().getSessionId()+"&NewsPaperGroupId=8646&UserName="+AppContents.getUserInfo().getUserName();
				Log.d(TAG, "拼接的url");
				intent.putExtra("INTENT_LINK_URL", url);
		    	startActivity(intent);
			}
		}
			break;
		}	
	}
	/**
	 * 登录
	 * @param _requestCode
	 */
	private boolean isLogin(int _requestCode) {
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
			return true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
	}
	/*
	 * 收藏
	 */
	protected void collection(){
    	// Collection runs only for a logged-in user; otherwise isLogin has already opened the
    	// login screen.
    	boolean islogin = isLogin();
        if(islogin){
	    	new CollectTask().execute();
        }
	}
	/**
	 * 检查是否已登录，未登录则跳转到登录界面
	 */
	private boolean isLogin() {
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
			return true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
	}

	/**
	 * 分享
	 * @param shareType
	 */
	private void PostShare(String shareType) {
		ShareParam Param = new ShareParam();
		// The parse of String.valueOf(4) yields plain 4.
		Param.setTypeValue(Integer.parseInt(String.valueOf(4)));
		Param.setTypeIndex(String.valueOf(Id));
		Param.setUserIdx(AppContents.getUserInfo().getUserName());
		Param.setToken(AppContents.getUserInfo().getSessionId());
		Param.setDeviceKey(getDeviceId_2());
		Param.setShareType(shareType);
		new ShareAction(this).execute(Param);
	}

	/**
	 * Type 0 shares to a QQ friend through mQQShare, and any other value shares to Qzone through
	 * mTencent; both objects exist only after HightDialog.
	 */
	public void shareToQQ(int type){
       Bundle params = new Bundle();  
       String strTitle = activityName;//分享的标题  
       String strUrl = Url;
   	   // Keeps the characters before the first ".xml" and appends ".html", dropping anything after
   	   // it; for example "news/123.xml?p=1" becomes "news/123.html".
   	   int xmlIndex = strUrl.indexOf(".xml");
       if (xmlIndex != -1) {
           char[] buf = new char[xmlIndex];
           strUrl.getChars(0, xmlIndex, buf, 0);
           strUrl = String.valueOf(buf) + ".html";
       }		
       String strSummary ;
       try {      
    	   strSummary = activityName;
           // Caps the summary at 40 characters: a 50-character title becomes its first 37
           // characters plus "...". A null title throws in length() and is caught, so the summary
           // stays null.
           if (strSummary.length() > 40) {
           	strSummary = strSummary.substring(0, 37) + "...";
           }
       } catch (NullPointerException e) {
       	strSummary = activityName;
           e.printStackTrace();
       }		
       String strImageUrl = imageurl;  
       if (strImageUrl != null) {
           if (!strImageUrl.startsWith("http://")) {
               strImageUrl = "http://cmsuiv3.newsapp.example" + strImageUrl;
           }
       }
       
       if(type == 0){
			params.putString("title", strTitle);// 标题
			params.putString("targetUrl", strUrl);// 内容地址
			params.putString("summary", strSummary);// 摘要
			params.putString("imageUrl", strImageUrl);// 图片地址
			params.putInt("req_type", 1);// 分享的类型
			params.putInt("cflag", 0); // 分享额外选项
			
			mQQShare.shareToQQ(WebActivity.this, params,  new IUiListener() {                           
		        @Override
				public void onCancel() {
				}
		
		        @Override
				public void onComplete(Object response) {
		        	Toast.makeText(WebActivity.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
		        }
		
		        @Override
				public void onError(UiError e) {
		        	Toast.makeText(WebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
		        }
		    });        		        		        		
    	}else{
			params.putInt("req_type", 1);// 分享的消息的类型
			params.putString("title",strTitle);// 分享的标题
			params.putString("summary",strSummary);// 分享的消息摘要
			params.putString("targetUrl",strUrl);// 分享消息被好友点击后的跳转URL。
			// Qzone takes a list of image URLs, and the list is added only when there is a
			// non-empty image address.
			if (strImageUrl != null && strImageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl", imageUrls);
			} // 分享的图片URL
            
    		mTencent.shareToQzone(WebActivity.this, params,  new IUiListener() {                           
		        @Override
				public void onCancel() {
				}
		
		        @Override
				public void onComplete(Object response) {
		        	Toast.makeText(WebActivity.this, "已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
		        }
		
		        @Override
				public void onError(UiError e) {
		        	Toast.makeText(WebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
		        }
		    });            		
    	}
	}
    	
   //调用微信分享
	
	public void shareToWX(int type){
		String mUrl = Url;
		WXWebpageObject webpage = new WXWebpageObject();
			int xmlIndex = mUrl.indexOf(".xml");
			if (xmlIndex != -1) {
				char[] buf = new char[xmlIndex];
				mUrl.getChars(0, xmlIndex, buf, 0);
				mUrl = String.valueOf(buf) + ".html";
			}
			webpage.webpageUrl =  mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activityName;
		String mPhotoUrl = imageurl; 	
		if(mPhotoUrl != null && mPhotoUrl.length()>0){
            // The thumbnail comes from the image cached under Settings.CACHE_PATH, named from the
            // URL; if that file is absent the launcher icon is used, and an empty imageurl means
            // no thumbnail at all.
            String imageName = FileUtils.getFileFullNameByUrl(imageurl);
            File file = new File(Settings.CACHE_PATH,imageName);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the size. The sample size is then ceil(longer side /
                // 100), so a 640x480 image gets ceil(6.4) = 7, while images under 100 px on their
                // longer side keep 1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                if (options.outWidth > options.outHeight) {
                    if (options.outWidth >= 100) {
                    	options.inSampleSize = (int) Math.ceil((double) options.outWidth / (double) 100);
                    }
                }else {
                    if (options.outHeight >= 100) {
                    	options.inSampleSize = (int) Math.ceil((double) options.outHeight / (double) 100);
                    }
                }                
                Bitmap bim = BitmapFactory.decodeFile(file.getPath(), options);
                // Passing true recycles the decoded bitmap once its bytes are taken.
                msg.thumbData = bmpToByteArray(bim, true);
            }else {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                msg.thumbData = bmpToByteArray(thumb,true);
            }
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Prefixing the current milliseconds with "webpage" gives each request its own transaction
		// string.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if(type == 0){
			req.scene = SendMessageToWX.Req.WXSceneSession; 
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline; 
		}
		
		// sendReq returns false when the request could not be handed to WeChat, and that case
		// shows the error toast.
		if(!api.sendReq(req)){
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}
	private String buildTransaction(final String type) {
		// A null type yields the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}	
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value of 60.
		bmp.compress(CompressFormat.PNG, 60, output);
		if (needRecycle) {
			// Recycling happens after compressing, so the caller must not use the bitmap
			// afterwards.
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
	 * 获取设备deviceID（2）
	 */
	private String getDeviceId_2() {// 得到设备的ID：deviceID
		String deviceId;
		// Returns the telephony device id, or a fixed fallback string when the service reports
		// none; the id is queried twice, once to test and once to read.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000"; // 没有的测试的id
		}
		return deviceId;
	}
	
	/**
	 * Posts a collection request for the page with type value 4 and the numeric user id, then
	 * shows the server message.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
		@Override
		protected CollectResult doInBackground(URL... arg0) {
			CollectJsonParam Param = new CollectJsonParam();
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(Id)); 
			Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());
			JSONAccessor accessor = new JSONAccessor(
					WebActivity.this, 1);
			CollectResult loginJsonResult = accessor.execute("https://cmswebv3.newsapp.example/api/Article/PostCollection", Param, CollectResult.class);
			return loginJsonResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			// A null result from the accessor is reported as a failed request.
			if (result == null) {
				Toast.makeText(WebActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(WebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}	
	/**
	 * 提交评论
	 * 
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {
		/**
		 * Each task makes its own progress dialog in onPreExecute and closes it in onPostExecute.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(WebActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(WebActivity.this.getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			JSONAccessor Accessor = new JSONAccessor(WebActivity.this,
					1);
			NewsCommentParam param = new NewsCommentParam();
			// The comment text is read from the dialog's field at run time, on the background
			// thread.
			param.setDetail(edit_content.getText().toString().trim());
			param.setU_Id((int) AppContents.getUserInfo().getUserId());
			param.setToken(AppContents.getUserInfo().getSessionId());
			// Fixed values sent with every comment: Nid "8646", flow and floor "0", and type value
			// 12.
			param.setNid("8646");
			param.setArticleId(String.valueOf(Id));
			param.setFlowIdx("0");
			param.setFloorIdx("0");
			param.setTypeValue(String.valueOf(12L));
			NewsCommentResult results = (NewsCommentResult) Accessor
					.execute("https://cmswebv3.newsapp.example/api/Article/Comment", param, NewsCommentResult.class);
			return results == null ? null : results;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// Success means the result equals the string "true"; only then are the input
				// cleared and its focus dropped, and otherwise the server's message is shown.
				if ("true".equals(result.getResult())) {
					Toast.makeText(WebActivity.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					edit_content.setText("");
					edit_content.clearFocus();
				} else {
					Toast.makeText(WebActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(WebActivity.this, "服务器请求失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	//点赞
		private class TouPiaoZanTask extends AsyncTask<URL, Void, PraiseJsonResult> {
			@Override
			protected PraiseJsonResult doInBackground(URL... params) {
				JSONAccessor accessor = new JSONAccessor(WebActivity.this,
						1);
				PraiseParam InfoParam = new PraiseParam();
				InfoParam.setTypeIndex(Integer.parseInt(String.valueOf(Id)));
				InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
				InfoParam.setToken(AppContents.getUserInfo().getSessionId());
				InfoParam.setTypeValue(12);
				InfoParam.setDeviceKey(getDeviceId_2());
				PraiseJsonResult JsonResult = (PraiseJsonResult) accessor.execute("https://cmswebv3.newsapp.example/api/Article/PostArticleZambia",
						InfoParam, PraiseJsonResult.class);
				return JsonResult;
			}
			@Override
			protected void onPostExecute(PraiseJsonResult result) {
				super.onPostExecute(result);
				if (result == null) {
					Toast.makeText(WebActivity.this, "服务器请求失败",Toast.LENGTH_SHORT).show();
				} else if (result.Result) {
					Toast.makeText(WebActivity.this, result.Message,Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(WebActivity.this, result.Message,Toast.LENGTH_SHORT).show();
				}
			}
		}
}

/*
 * Shows a shop web page, taken from the launching intent, in a WebView, and adds native actions
 * around it: sharing to WeChat, QQ, Qzone or two weibo screens, posting a collection request, and
 * turning certain page links into native screens. onCreate copies intent extras into fields
 * (mLinkUrl, Url, imageurl, activityName, GoodsID, sort) before findViews and initViews wire the
 * listeners that later read them. The WebViewClient routes clicked URLs by substring patterns to
 * video or apk viewers, ordering, a nested URL page, a phone picker, a map or a comments page.
 * When a page from the start URL's host finishes loading, login details are pushed into it through
 * JavaScript. Actions that need a login send the user to LoginActivity when no session id exists.
 */
package com.raltetix.news.zsluancheng.tcact;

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
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.LoginActivity;
import com.raltetix.news.zsluancheng.app.MyMapActivity;
import com.raltetix.news.zsluancheng.app.ShareNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.newparam.CollectResult;
import com.raltetix.news.zsluancheng.newparam.ShareAction;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.raltetix.news.zsluancheng.tcparam.MyCollectJsonParam;
import com.raltetix.news.zsluancheng.test.ReOrderActivity;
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
import java.net.URLDecoder;
import java.util.ArrayList;

public class DianPuUrlActivity extends Activity {
	private WebView mWebService;
	private Button mReturn ;
	private String pGoodsID;
	private String[] mforPhone ;
	private String key;
	//声明分享所需对象
	private QQAuth mQQAuth;
	private Tencent mTencent;
  	 // activityName--活动标题    Url--活动链接    imageurl--活动图片
	private String activityName,Url,imageurl;
	private ImageView collect ;//收藏
	private String GoodsID,link_url;
	private String mLinkUrl;
	private int sort ;
	private static final String TAG = "DianPuUrlActivity";
	
    private IWXAPI api;
    private int mTypeValue = 1;
    private int mFlowIdx,mTableIndex,mId;
    
    private int max;
    private int floorIdx;
	/**  QQ好友分享  */
    private QQShare mQQShare = null;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpuurllinkst);
		//获取传递过来的值
		mLinkUrl=getIntent().getStringExtra("INTENT_LINK_URL");
		imageurl = getIntent().getStringExtra("Image");
		activityName = getIntent().getStringExtra("Title");
		
		//分享链接
		Url = getIntent().getStringExtra("INTENT_LINK_URL");
		//收藏
		GoodsID = getIntent().getStringExtra("GoodsID");
		// sort defaults to 1 when "To" is absent; CollectTask sends type value 2 for sort 1 and 1
		// for any other value.
		sort = getIntent().getIntExtra("To", 1);
		Log.d(TAG, GoodsID+"BBBBBBBBBBB");
		Log.d(TAG, mLinkUrl+">>>>>????MMM");
		findViews();
		initViews();
	}
	
	 //是否登录成功
	 private boolean isLogin1(int requestCode)
	 {
		 if(AppContents.getUserInfo().getSessionId()==null || AppContents.getUserInfo().getSessionId().length()<=0){
			 Intent it=new Intent(this,LoginActivity.class);
			 startActivityForResult(it, requestCode);
			 overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//新页面向上显示出来,老页面好像不动似的
			 return true;
		 }
		 else
			 return  true;
	 }
	 
	private void findViews() {
	    // The WeChat API instance is created and registered here, before any click can happen,
	    // because the share dialog's install and support checks and shareToWX all use it.
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	    api.registerApp("YOUR_WX_APP_ID");
	    
		mWebService = (WebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		collect = (ImageView) findViewById(R.id.shop_soucang);
		
		ImageView share = (ImageView) findViewById(R.id.shop_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HightDialog();
			}
		});
		//收藏
		collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isLogin returns false and opens LoginActivity when there is no session id, so
				// the collection request is only posted for a logged-in user.
				boolean islogin1=isLogin(0);
				if(islogin1){
					new CollectTask("https://cmswebv3.example/api/Article/PostCollection").execute(GoodsID);
				}
			}
		});
	}
	
	private void HightDialog() {
		// The QQ SDK objects are built each time the dialog opens, and shareToQQ uses mQQShare and
		// mTencent, so the QQ items only work after this method has run.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mQQShare = new QQShare(this, mQQAuth.getQQToken());
        final View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		// 设置窗口特征：点击其它地方时可以关闭对话框
		Window window = dialog.getWindow();
		// 设置窗口动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = 0; // x小于0左移，大于0右移
		wl.y = getWindowManager().getDefaultDisplay().getHeight(); // y小于0上移，大于0下移
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		//分享界面中的关闭按钮
		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_quit);
		shut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//分享界面微信
		RelativeLayout weixin_item = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
		// Each share item dismisses the dialog, reports a share type code to the server through
		// PostShare ("2" WeChat, "1" QQ, "4" and "3" for the two weibo items), and then shares.
		weixin_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A WeChat chat share needs the app to be installed, while the timeline item
				// checks isWXAppSupportAPI instead.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(DianPuUrlActivity.this, "未安装微信",Toast.LENGTH_SHORT).show();
					return ;
				} else {
					PostShare("2");
					shareToWX(0);
				}
			}
		});
		//分享界面微信朋友圈
		RelativeLayout weixin_quan = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
		weixin_quan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (api.isWXAppSupportAPI()) {
						PostShare("2");
						shareToWX(1);
					} else {
						Toast.makeText(DianPuUrlActivity.this, "不支持朋友圈分享",Toast.LENGTH_SHORT).show();
						return ;
					}
			}
		});
		
		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
		qqitem_haoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(0);
			}
		});
		
		RelativeLayout qq_space = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
		qq_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("1");
				shareToQQ(1);
			}
		});
		
		RelativeLayout weibo_sina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
		weibo_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("4");
				// The two weibo items both open ShareNewsActivity with the same extras and differ
				// only in SHARE_ADDRESS, 0 here and 1 below.
				Intent intent = new Intent();
				intent.setClass(DianPuUrlActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url); //Url是点击文章后，传递过来的文章正文链接
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 0);
				intent.putExtra("NEWS_CONTENTS", activityName); //activityName是文章List列表中的标题
				intent.putExtra("PHOTO_NEWS_URL", imageurl); //imageurl是文章List列表中的小图
				startActivity(intent);
			}
		});
		
		RelativeLayout weibo_tlun = (RelativeLayout) dialog.findViewById(R.id.hweibo_tunxun);
		weibo_tlun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PostShare("3");
				Intent intent = new Intent();
				intent.setClass(DianPuUrlActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url); //Url是点击文章后，传递过来的文章正文链接
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 1);
				intent.putExtra("NEWS_CONTENTS", activityName); //activityName是文章List列表中的标题
				intent.putExtra("PHOTO_NEWS_URL", imageurl); //imageurl文章List列表中的小图
				startActivity(intent);
			}
		});
		
	}
	
	 //分享到qq
	 public void shareToQQ(int id){
			// An id of 0 shares to a QQ friend through QQShare, and any other id shares to Qzone
			// through Tencent with raw string keys.
			Bundle params = new Bundle();
			String strTitle=activityName;
			String strUrl=Url;
			int resultIndex=strUrl.indexOf(".xml");
			if(resultIndex!=-1){
			    char[] tmpChar=new char[resultIndex];
			    strUrl.getChars(0, resultIndex, tmpChar, 0);
			    strUrl=String.valueOf(tmpChar)+".html";
			}
			
			String strImageUrl=imageurl;
			//针对imageurl可能为相对地址
			if(strImageUrl!=null && !strImageUrl.startsWith("http://")){
				strImageUrl="http://cmsuiv3.example"+strImageUrl;
			}
			if(id==0){
				params.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,strUrl);
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
				mQQShare.shareToQQ(this, params, new IUiListener() {
					@Override
					public void onCancel() {
						
					}
					@Override
					public void onComplete(Object response) {
						Toast.makeText(DianPuUrlActivity.this, "已成功分享至QQ好友",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onError(UiError e) {
						Toast.makeText(DianPuUrlActivity.this, "出错啦",Toast.LENGTH_SHORT).show();
					}
				});
			}
			else{
				params.putInt("req_type", 1);
				params.putString("title", strTitle);//标题
				params.putString("targetUrl",strUrl);
				// Qzone gets an image list only when the image URL is non-empty; otherwise the key
				// is left out.
				if(strImageUrl!=null && strImageUrl.length()>0){
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(strImageUrl);
					params.putStringArrayList("imageUrl", imageUrls);
				}
				mTencent.shareToQzone(this, params, new IUiListener() {
					@Override
					public void onCancel() {
					}
					@Override
					public void onComplete(Object response) {
						Toast.makeText(DianPuUrlActivity.this, "已成功分享至QQ空间",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onError(UiError e) {
						Toast.makeText(DianPuUrlActivity.this, "出错啦",Toast.LENGTH_SHORT).show();
					}
				});
			}

		}
		
		//分享到微信
		public void shareToWX(int scene) {
			String mUrl=mLinkUrl;
			WXWebpageObject webpage = new WXWebpageObject();
		
			// The WeChat link gets the same ".xml" to ".html" rewrite as the QQ link, but it
			// starts from mLinkUrl.
			int resultIndex=mUrl.indexOf(".xml");
			if(resultIndex!=-1){
			char[] tmpChar=new char[resultIndex];
			mUrl.getChars(0, resultIndex, tmpChar, 0);
			mUrl=String.valueOf(tmpChar)+".html";
			}
			webpage.webpageUrl = mUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = activityName;
			String mPhotoUrl=imageurl;
			// A thumbnail is attached only when imageurl is non-empty. The cached file named from
			// that URL under Settings.CACHE_PATH is used first, with the launcher icon as the
			// fallback.
			if(mPhotoUrl!=null && mPhotoUrl.length()>0){
				//优先使用本地缓存的图片作为缩略图
				String imageName=FileUtils.getFileFullNameByUrl(imageurl);
				File file=new File(Settings.CACHE_PATH, imageName);
				if(file.exists()){
				    BitmapFactory.Options options=new BitmapFactory.Options();
				    // The first decode reads only the dimensions. The sample size is ceil(longer
				    // side / 100) when that side is 100 or more, e.g. 640x480 gives ceil(6.4) = 7.
				    // Android may round non-power-of-two sizes down, here to 4. A square image
				    // goes through the height branch.
				    options.inJustDecodeBounds = true;
				    BitmapFactory.decodeFile(file.getPath(), options);
				    options.inJustDecodeBounds = false;
				    options.inSampleSize = 1;
				    if(options.outWidth>options.outHeight){
				        if(options.outWidth>=100){
				            options.inSampleSize=(int) Math.ceil(options.outWidth/100.0);//缩小倍数
				        }
				    }else{
				        if(options.outHeight>=100){
				            options.inSampleSize=(int) Math.ceil(options.outHeight/100.0);//缩小倍数
				        }
				    }
				    Bitmap bim=BitmapFactory.decodeFile(file.getPath(), options);
					msg.thumbData= bmpToByteArray(bim, true);
				}else{
				    //用默认图标
				    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					msg.thumbData = bmpToByteArray(thumb, true);
				}
			}

			// The transaction id is made unique per call by a timestamp suffix. Scene 0 sends to a
			// chat session and any other value to the timeline. A false result from sendReq shows
			// an error toast.
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			//SendMessageToWX.Req.WXSceneTimeline 代表发送到朋友圈
		    //SendMessageToWX.Req.WXSceneSession  代表发送到聊天界面
			if(scene==0)
			    req.scene = SendMessageToWX.Req.WXSceneSession;
			else
			    req.scene = SendMessageToWX.Req.WXSceneTimeline;
			//调用api接口发送数据到微信
			boolean ss=api.sendReq(req);
			if(!ss)
			{
				Toast.makeText(DianPuUrlActivity.this, "出错啦",Toast.LENGTH_SHORT).show();
			}
			
		}
		
		/**	
		 * 将分享时选择的内容类型传递给服务器
		 */
		private void PostShare(String ShareType) {
			ShareParam Param = new ShareParam();
			// The type value is always 2 here, and the goods id string is sent as the type index.
			// The request runs in a ShareAction with this activity as its context.
			Param.setTypeValue(Integer.parseInt(String.valueOf(2)));
			Param.setTypeIndex(GoodsID);
			Param.setUserIdx(AppContents.getUserInfo().getUserName());
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());
			Param.setShareType(ShareType);
			
			new ShareAction(this).execute(Param);
		}
		
		
		private String buildTransaction(final String type) {  
			// The result is the type followed by the current epoch milliseconds, or just the
			// milliseconds when the type is null.
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
		}
		
		
		//生成微信中可以识别的二进制数组
		public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle){
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// PNG is lossless, so the quality hint is ignored. Recycling happens after
			// compressing, so the bitmap can't be drawn once this returns with needRecycle true.
			bmp.compress(Bitmap.CompressFormat.PNG, 60, output);//60表示质量
			if (needRecycle)
				bmp.recycle();
			byte[] result = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

    
    protected void collection() {
	}
    
	private void initViews() {
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();	
			}
		});
		// The progress dialog stays up until the first onPageFinished dismisses it, and touching
		// outside can't close it.
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();

		WebSettings webSettings = mWebService.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 页面内容自适应
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
		
		// Downloads are not handled inside the WebView. The URL is handed to whatever app answers
		// ACTION_VIEW.
		mWebService.setDownloadListener(new DownloadListener() {
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
		});
		mWebService.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// For .mp4 and .apk links this returns false, so the WebView also goes on loading
				// the URL after the external viewer starts. Every other branch returns true, and
				// the final branch loads the URL itself. Branch order matters, because later tests
				// such as "Map" match broad substrings.
				boolean tag = true;
				//webView跳转 到视频播放 其他应用也可以用~
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					tag = false;
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					tag = false;
				}else if(url.contains("SnapUp")&&url.contains("GoodsID")) {
				        boolean islogin1=isLogin(0);
						if(islogin1){
						// The goods id is whatever follows the last "=", e.g.
						// ".../SnapUp?GoodsID=57" gives "57". A non-numeric value makes parseInt
						// throw.
						int t1 = url.lastIndexOf("=");
						int t2 = url.length();
						pGoodsID = url.substring(t1 + 1, t2);
						Intent intent = new Intent(getApplicationContext(),
								ReOrderActivity.class);
						intent.putExtra("promotions_Idx", Integer.parseInt(pGoodsID));
						startActivity(intent);
					}
				}else if(url.contains("GoodsDetail")&&url.contains("isCollect")){
					if(url.length()!=0 || url !=null ){
						int m1 = url.indexOf("?");
						int m2 = url.length();
						String m = url.substring(m1 + 1, m2);
						Log.d(TAG, url+"fffffffffffffffff");
						int n = m.indexOf("Url=");
						int n1 = m.indexOf("&isCollect");
						int r = m.indexOf("=");
						int r1 = m.indexOf("&");
						String furl = m.substring(r + 1, r1);
						Log.d(TAG, furl+"dddddddddddddddddddd");
						Intent itens = new Intent(DianPuUrlActivity.this,UrlActivity.class);
						itens.putExtra("INTENT_LINK_URL", furl);
						startActivity(itens);
					}
				}

				else if(url.contains("CallTelephone")&&url.contains("Tele_Number")){
					// The numbers after the first "=" are split on commas, e.g.
					// "CallTelephone?Tele_Number=123,456" gives ["123","456"] for the picker
					// dialog.
					int p1 = url.indexOf("=");
					int p2 = url.length();
					String tele = url.substring(p1 + 1, p2);
					mforPhone = tele.split(",");
					mdiglog(mforPhone);
				}
				//拿到坐标，传到地图界面进行显示
			    else if(url.contains("Map")||url.contains("GPS_X")||url.contains("GPS_Y")){
			    	try {
						// The URL is decoded first, then four values are cut from successive
						// pairs. For example, "Map?GPS_X=120.1&GPS_Y=30.2&N=Shop&A=Road" gives X
						// "120.1", Y "30.2", name "Shop" and the address after the last "=",
						// "Road". A missing "&", a null key or a non-numeric coordinate throws a
						// RuntimeException, and the URL is then loaded in the WebView instead.
						key  = URLDecoder.decode(url,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
					int m1 = key.indexOf("=");
					int m2 = key.indexOf("&");
					String mGpsX = key.substring(m1+1,m2);//获取经度
					
					String pon = key.substring(m2+1,key.length());
					int m3 = pon.indexOf("=");
					int m4 = pon.indexOf("&");
					String mGpsY = pon.substring(m3+1,m4);//获取纬度
					
					String con = pon.substring(m4+1,pon.length());
					int m5 = con.indexOf("=");
					int m6 = con.indexOf("&");
					String mShopName = con.substring(m5+1,m6);//获取商铺名
					
					int m7 = con.lastIndexOf("=");
					String mTextAddress = con.substring(m7+1,con.length());//获取商铺地址
					
					Intent intent = new Intent(DianPuUrlActivity.this,MyMapActivity.class);
					intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(mGpsX));
					intent.putExtra("INTENT_LATITUDE", Double.parseDouble(mGpsY));
					intent.putExtra("INTENT_SHOP_NAME", mShopName);
					intent.putExtra("INTENT_SHOP_ADDRESS", mTextAddress);
					startActivity(intent);
					} catch (RuntimeException e) {
						view.loadUrl(url);
					}
				}else if(url.contains("MoreComments")){
					if(url.contains("Id")&&url.contains("Type")){
						// The id lies between the first "=" and the first "&", and the type
						// follows the last "=", e.g. "MoreComments?Id=9&Type=2" gives "9" and "2".
						// Without both markers nothing is opened or loaded.
						int p1 = url.indexOf("=");
						int p2 = url.indexOf("&");
						String Id = url.substring(p1+1,p2);
						
						int p3 = url.lastIndexOf("=");
						String Type = url.substring(p3+1,url.length());
					
						Intent intent = new Intent(DianPuUrlActivity.this,MoreWebPinLun.class);
						intent.putExtra("Id",Id);
						intent.putExtra("Type",Type);
						startActivity(intent);
					}
				}else {
					view.loadUrl(url);
				}
				return tag;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.dismiss();
				// Login details are only injected into pages whose host matches the start URL's
				// host, ignoring case. A null start URL disables it.
				String startHost = mLinkUrl == null ? null : Uri.parse(mLinkUrl).getHost();
				if (startHost != null && url != null && startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					setVoteConfig();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
	// 检查是否已经登录，未登录时跳转到登录界面
	private boolean isLogin(int requestCode)
	{
		// This returns false and starts LoginActivity for a result when the session id is null or
		// empty; otherwise it returns true.
		boolean bRet=true;
		if(AppContents.getUserInfo().getSessionId()==null || AppContents.getUserInfo().getSessionId().length()<=0){
			Intent it=new Intent(this,LoginActivity.class);
			startActivityForResult(it, requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//新页面向上显示出来,老页面好像不动似的
			bRet= false;
		}
		return bRet;
	}
	
	private void mdiglog(String[] mPhone) {
		// The dialog width is 80% of the screen. The height is fixed at 29% only for a single
		// number, e.g. 1920 px tall gives 556. Tapping a row starts ACTION_CALL with a "tel:" URI,
		// which Android allows only with the call permission.
		final Dialog dialog = new Dialog(this, R.style.dia);// 创建Dialog并设置样式主题 
		dialog.setContentView(R.layout.callshop); 
		ListView shop_listview = (ListView) dialog.findViewById(R.id.callshop_listview);
		// 设置点击外围解散
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		if(mforPhone.length==1){
			p.height = (int) (d.getHeight() * 0.29); // 高度设置为屏幕的0.29
		}
		p.width = (int) (d.getWidth() * 0.80); // 宽度设置为屏幕的0.8
		dialog.getWindow().setAttributes(p);
		dialog.show();
		Button can_cell = (Button) dialog.findViewById(R.id.bu_tcell);
		can_cell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		final ListViewAdapter adapter = new ListViewAdapter(mPhone);
		shop_listview.setAdapter(adapter);
		shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + (String) adapter.getItem(position)));
				startActivity(intent);
			}
		});
	}
	/**
	 * The holder caches the row's TextView in the view tag, so a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView listitemte;
	};
	/**
	 * The adapter exposes the phone strings in order. getItem returns the raw string that the
	 * click handler puts into the tel URI.
	 */
	public class ListViewAdapter extends BaseAdapter
    {
      private int index;
      private String[] calls;
      public ListViewAdapter(String[] mPhone) {
    	  calls=mPhone;
      }
		public int getCount() {
			return calls.length;
		}

		public Object getItem(int position) {
			return calls[position];
		}

		public long getItemId(int position) {
			return  position;
		}

		public void setMySelection(int index)
	    {
	      this.index=index;
	      notifyDataSetChanged();
	    }
		
		public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled convertView reuses the holder from its tag; otherwise a new row is
				// inflated and tagged before the text is set.
				View view=null;
				ViewHolder holder = null;
				if (convertView != null) {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				} else {
					view = View.inflate(getApplicationContext(), R.layout.callshop_item,null);
					holder = new ViewHolder();
					holder.listitemte = (TextView) view.findViewById(R.id.call_shopitem);
					view.setTag(holder);
				}
				
				holder.listitemte.setText(calls[position]);
				
				return view;
		}
		
    }
    
    //页面加载完成后调用JAVASCRIPT的SetConfig，把使用者登录信息保存在页面中
	private void setVoteConfig(){
		// The values are concatenated as they are into a javascript: URL calling SetConfig with
		// three quoted arguments. A null user name or session becomes the text "null".
		String strUser=String.valueOf(AppContents.getUserInfo().getUserName());
		String strSession=AppContents.getUserInfo().getSessionId();
		String strDeviceId=getDeviceId_2();
		
		String url="javascript:SetConfig(\""+strUser+"\",\""+strSession+"\",\""+strDeviceId+"\")";

		mWebService.loadUrl(url);
		
	}
	
	/**
	 *  获取设备IMEI号，取不到时使用默认设备号
	 */
	private String getDeviceId_2(){
		// getDeviceId comes from TelephonyManager, which needs the phone-state permission. When it
		// returns null, a fixed default string is used.
		TelephonyManager tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceId;
		if(tm.getDeviceId()!=null){
		    strDeviceId=tm.getDeviceId();
		}else{
		    //没有IMEI号的时候，使用默认设备号
		    strDeviceId="000000000000000";
		}
		return strDeviceId;
	}
	
	
	/**
	 * Runs the collection request off the UI thread. doInBackground builds the JSON parameters and
	 * posts them through JSONAccessor to the URL given to the constructor, and onPostExecute shows
	 * the server's message on the UI thread.
	 */
	private class CollectTask extends AsyncTask<String, Void, CollectResult> {
		private String mUrl;
		
		public CollectTask(String Url) {
			mUrl = Url;
		}
		
 		//将收藏类型传递给服务器
		@Override
		protected CollectResult doInBackground(String... params) {
			MyCollectJsonParam Param = new MyCollectJsonParam();
			if(sort==1){
				Param.setTypeValue(2);
			} else {
				Param.setTypeValue(1);
			}
			// GoodsID must be a numeric string, since parseInt throws on null or other text inside
			// the background thread.
			Param.setTypeIndex(Integer.parseInt(params[0]));
			Param.setUserIdx(Integer.parseInt(String.valueOf(AppContents.getUserInfo().getUserId())));//使用者返回的ID
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getDeviceId_2());

			Log.d(TAG, "2>>Constants.MER_CLASSIFY"+params[0]+">>arg0[0]"+AppContents.getUserInfo().getUserId()+">>AppContents.getUserInfo().getUserId()"+getDeviceId_2()+">>getDeviceId()");
			JSONAccessor accessor = new JSONAccessor(DianPuUrlActivity.this, 1);
			CollectResult loginJsonResult = accessor.execute(mUrl,Param,CollectResult.class);
			return loginJsonResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			
			super.onPostExecute(result);
			Toast.makeText(DianPuUrlActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}

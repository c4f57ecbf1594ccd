/*
 * Runs the user's personal-center screen. It binds layout views, wires click handlers that open
 * feature screens (most only after a login check), and fetches the user's profile and the weather
 * in background tasks that fill the counters, avatar and weather widgets. The profile task also
 * stores the share URL, title, description and invite code in fields that the share dialog and the
 * QQ/WeChat share methods read later, so sharing depends on that task having succeeded first. An
 * avatar change runs from the camera or album result through onActivityResult to
 * GetInteractiveContentTask, which recompresses, records and uploads the picture and then reloads
 * the profile.
 */
package com.raltetix.news.zsluancheng.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.AppInviteActivity;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;
import com.raltetix.news.zsluancheng.app.GetUserInfoResult;
import com.raltetix.news.zsluancheng.activity.mine.YiWuInteractiveActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.usersetting.ManReviceAddActivity;
import com.raltetix.news.zsluancheng.app.MineTaskToActivity;
import com.raltetix.news.zsluancheng.app.MyHuoActivity;
import com.raltetix.news.zsluancheng.app.PushNewsContentActivity;
import com.raltetix.news.zsluancheng.app.PushPhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.SettingActivity;
import com.raltetix.news.zsluancheng.app.ShareNewsActivity;
import com.raltetix.news.zsluancheng.activity.mine.SwitchWeatherCityActivity;
import com.raltetix.news.zsluancheng.app.TerChenbiActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.activity.mine.MineCollectActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Constants;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoDao;
import com.raltetix.news.zsluancheng.net.StaticAccessor;
import com.raltetix.news.zsluancheng.net.data.ApplyParam;
import com.raltetix.news.zsluancheng.bean.mine.ApplyResult;
import com.raltetix.news.zsluancheng.net.data.CurrentWeatherResult;
import com.raltetix.news.zsluancheng.newparam.ShareAction;
import com.raltetix.news.zsluancheng.newparam.ShareParam;
import com.raltetix.news.zsluancheng.pullto.PullToRefreshLayout;
import com.raltetix.news.zsluancheng.tcact.MyOrderListActivity;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Implements OnClickListener so that one onClick switch on the view id serves every view that
 * find() registers.
 */
public class FiveActivity extends BaseActivity implements OnClickListener{
	/** 日志输出标志 **/
	private static final String TAG = "FiveActivity ";
	/**
	 * Avatar view. A click opens the photo chooser, and UserTokenTask or onResume set its image.
	 */
	private CircleImage showpic;
	/**
	 * Static, so it is shared by every instance. copyToSD sets it to the icon directory it
	 * creates.
	 */
	public static File file;
	/**
	 * Static path of the launcher icon that copyToSD writes to external storage. shareToQQ uses it
	 * as the share image, which is why the share entry calls copyToSD before opening the dialog.
	 */
	private static String dbPathAndName;
	/**
	 * Loads the avatar URL from the profile into showpic, using a cache.
	 */
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	private TextView mWeatherTemp;
	private ImageView mWeatherIcon;
	private TextView mWeatherCity;
	/**
	 * Created and registered on the first onResume only. The null check in
	 * registerUpdateWeatherReceiver stops the same receiver from being registered twice.
	 */
	private UpdateWeatherReceiver mUpdateWeatherReceiver;
	//用户数据
	private TextView mavaue;	
	/**
	 * Counter views. UserTokenTask fills them from the profile, and onResume resets them to "0"
	 * while no session exists.
	 */
	private TextView user_ptenumber,shoucang,dingdan_view,pnitem,cbver;
	private LinearLayout chenb,baoliao,collect,mycb,ding,pinlun,renwu,activit,receive,invate;
	/**
	 * Suffix added after a timestamp or UUID to name each temporary photo file.
	 */
	private final static  String PHOTO_TEMP_FILE = "Image.jpg";
	private TextView my_setting;
	private LinearLayout tuijian;
	private ImageView case_img;
	private LinearLayout sao;
	//分享平台
  	private Tencent mTencent;
    private QQAuth mQQAuth;
    private QQShare mQQShare = null;
    /**
     * WeChat API handle created in onCreate. The share dialog uses it to check that the app is
     * installed and supports timeline sharing before shareToWX sends anything.
     */
    private IWXAPI api;
    //分享内容
    private String shareUrl;	
	private String Url;
	private String activityName;
	private String description;
	/**
	 * Starts empty. shareToWX builds a thumbnail only when this is non-empty, and the Weibo
	 * entries pass it on as PHOTO_NEWS_URL.
	 */
	private String imageurl = "";
	private String viteCode;
	/**积分个数 **/	
	private int chengbishu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because findViewById needs it. initViews must
		// run before find, because find attaches listeners to the views it looks up. Without that
		// order every setOnClickListener would hit a null view.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minepage);
        // Registers the app with WeChat once, before any share request is built from this handle.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		initViews();		
		find();	
        // 账户用户
        new UserTokenTask().execute();
	}	
		/*** 绑定点击事件并加载天气 ***/
  private void find(){
	  // Every view listed here goes to onClick. The closing showWeather call starts the first
	  // weather fetch, so the weather loads as soon as the screen is created.
	  sao.setOnClickListener(this);
	  showpic.setOnClickListener(this);
	  mWeatherCity.setOnClickListener(this);
	  case_img.setOnClickListener(this);
	  chenb.setOnClickListener(this);
	  baoliao.setOnClickListener(this);
	  collect.setOnClickListener(this);
	  mycb.setOnClickListener(this);	
	  ding.setOnClickListener(this);	
	  pinlun.setOnClickListener(this);	
	  renwu.setOnClickListener(this);	
	  activit.setOnClickListener(this);	
	  receive.setOnClickListener(this);	
	  invate.setOnClickListener(this);
	  tuijian.setOnClickListener(this);
	  showWeather();
  }
 
  /**
   * Kept in a field so the anonymous button listeners inside imdia can dismiss it.
   */
  private Dialog dialog1;
  /**
   * Shows the re-login prompt when UserTokenTask gets a 4xxxx code. The dialog is 80% of the
   * display width and 20% of its height, e.g. 1080x1920 gives 864x384. Confirm opens LoginActivity
   * with request code 0, and cancel only closes the dialog.
   */
  private void imdia(){	
		//初始化dialog
		dialog1 = new Dialog(FiveActivity.this, R.style.dia);
		//布局装填器
		dialog1.setContentView(R.layout.device_warn);
		dialog1.setCancelable(true);
		//设置属性
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog1.getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.2);
		p.width = (int) (d.getWidth() * 0.8);
		dialog1.getWindow().setAttributes(p);
		
		// The content view is already set, so the buttons can be looked up and wired after show().
		dialog1.show();
		TextView forg = (TextView) dialog1.findViewById(R.id.device_up);
		forg.setText(R.string.relogin);
		Button cell = (Button) dialog1.findViewById(R.id.warn_cell);
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();	
			}
		});
		Button sure = (Button) dialog1.findViewById(R.id.warn_sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				Intent it = new Intent(FiveActivity.this, LoginActivity.class);
				FiveActivity.this.startActivityForResult(it, 0);
				FiveActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);			
			}
		});		
	}
  
  /**
   * Pull-to-refresh callbacks. Each creates a Handler on the UI thread and posts a delayed empty
   * message, so handleMessage runs on the main thread where touching views and starting an
   * AsyncTask is allowed.
   */
  public class MyListener implements PullToRefreshLayout.OnRefreshListener {		
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				// After 2000 ms the refresh header is closed and the profile is fetched again. The
				// weather is not refreshed by this gesture.
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					// 账户用户
			        new UserTokenTask().execute();
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
 
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载更多操作
			new Handler() {
				// Nothing is loaded. The footer is closed after 100 ms so the widget leaves its
				// loading state.
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 100);
		}
 
	}
  /**
   * Prefers the device's located city. When it is non-empty it is fetched and also saved as the
   * weather city, so a later result code 5 reload uses it. Otherwise the stored weather city is
   * passed unchanged, even if it is null or empty, and GetWeatherTask then yields no result.
   */
  private void showWeather()
	{
		if(AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0)
		{
			new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
			AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
		}
		else
			new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
			
	}
  /* 初始化 */		
	private void initViews(){		
		//xml文件开始
		//设置或者刷新
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
		//我的信息
		user_ptenumber = (TextView) findViewById(R.id.user_pte);
		mavaue = (TextView) findViewById(R.id.ma_value);
		shoucang = (TextView) findViewById(R.id.sctext);
		dingdan_view = (TextView) findViewById(R.id.ding_danp);
		pnitem = (TextView) findViewById(R.id.pniten_shu);
		cbver = (TextView) findViewById(R.id.text_cbver);
		sao = (LinearLayout) findViewById(R.id.sao_layout);
		//照片
		showpic = (CircleImage) findViewById(R.id.pic_take);
		my_setting = (TextView) findViewById(R.id.shezhi);
		case_img = (ImageView) findViewById(R.id.weather_case);
		//天气信息.
		mWeatherCity = (TextView) findViewById(R.id.city_name);
		mWeatherTemp = (TextView) findViewById(R.id.wendu);
		mWeatherIcon = (ImageView) findViewById(R.id.tianqi_icon);
		//城币代码		
		chenb = (LinearLayout) findViewById(R.id.chenb_city);
		baoliao = (LinearLayout) findViewById(R.id.binear_liao);
		//我的收藏
		collect = (LinearLayout) findViewById(R.id.my_collect);
		//城币详情
		mycb = (LinearLayout) findViewById(R.id.cmoney_mycb);
		ding = (LinearLayout) findViewById(R.id.linear_ding);
		//评论
		pinlun = (LinearLayout) findViewById(R.id.linear_pn);
		renwu = (LinearLayout) findViewById(R.id.mynew_renwu);
		//活动
		activit = (LinearLayout) findViewById(R.id.mine_activit);
		//收货地址
		receive = (LinearLayout) findViewById(R.id.receive_ress);
		invate = (LinearLayout) findViewById(R.id.code_invate);
		tuijian = (LinearLayout) findViewById(R.id.linear_tj);	
		//xml文件结束
		my_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Settings open only for a logged-in user. Otherwise isLogin has already started
				// LoginActivity with request code 0, so nothing more is done here.
				boolean setLogin = isLogin(0);
				if(setLogin)
				{
					Intent intent = new Intent(FiveActivity.this,SettingActivity.class);
					startActivity(intent);
				}
					
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id. Ids not listed here do nothing.
		switch(view.getId()){
		//天气点击
		case R.id.city_name:
			// The city label and the weather image both open city switching with request code 2.
			// The choice comes back as result code 4 or 5, which onActivityResult matches whatever
			// the request code is.
			Intent intent_name = new Intent(this, SwitchWeatherCityActivity.class);
			startActivityForResult(intent_name,2);
			break;
		case R.id.weather_case:
			Intent intent_case = new Intent(this, SwitchWeatherCityActivity.class);
			startActivityForResult(intent_case,2);
			break;
		case R.id.pic_take:
			// Changing the avatar needs a session, because the upload URL carries the session
			// token. The chooser then leads to the upload in GetInteractiveContentTask.
			boolean cbLogin = isLogin(0);
			if(cbLogin)
			{
				PopDialog();
			}
			break;
		case R.id.my_collect:
			boolean isLogin = isLogin(0);
			if(isLogin)
			{
				Intent tent = new Intent(this,MineCollectActivity.class);
				startActivity(tent);
			}
			break;
		case R.id.linear_ding:
			if(isLogin(0))
			{
				Intent intent = new Intent(this,MyOrderListActivity.class);
				startActivity(intent);
			}
			break;	
		case R.id.linear_pn:
			if(isLogin(0))
			{
				Intent tent_pn = new Intent(this,TalkaboutActivity.class);
				startActivity(tent_pn);
			}
			break;
		case R.id.cmoney_mycb:
			// This opens the same screen as chenb_city but skips the login check, and passes the
			// integral count from the last profile load.
			Intent cbtent = new Intent(this, TerChenbiActivity.class);
			cbtent.putExtra("chengbishu", chengbishu);
			startActivity(cbtent);
			break;				
		case R.id.chenb_city:
			if(isLogin(0))
			{
				Intent intent_ter = new Intent(this,TerChenbiActivity.class);
				startActivity(intent_ter);
			}
			break;		
		case R.id.mynew_renwu:
			if(isLogin(0))
			{
				Intent intent_to = new Intent(this,MineTaskToActivity.class);
				// Opens the task screen with a "type" extra of 1.
				intent_to.putExtra("type", 1);
				startActivity(intent_to);
			}
			break;		
		case R.id.mine_activit:
			if(isLogin(0))
			{
				Intent tent_act = new Intent(this,MyHuoActivity.class);
				startActivity(tent_act);
			}
			break;
		case R.id.linear_tj:
			if(isLogin(0))
			{
				// copyToSD must run before the share dialog, because shareToQQ takes its image
				// path from the dbPathAndName field that copyToSD sets.
				copyToSD(FiveActivity.this);				
				HightDialog();
			}
			break;
		case R.id.receive_ress:
			if(isLogin(0))
			{
				Intent tent_ress = new Intent(this,ManReviceAddActivity.class);
				startActivity(tent_ress);
			}
			break;
		case R.id.binear_liao:
			// Opens without a login check and uses the same slide-up animation as the login
			// screen.
			Intent intent_act = new Intent(this,YiWuInteractiveActivity.class);
			startActivity(intent_act);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.sao_layout:
			Intent intents = new Intent(this, CaptureActivity.class);
			// The scanner starts with request code 1. Its result code 1, 2 or 3 decides how
			// onActivityResult handles the scanned text.
			startActivityForResult(intents, 1);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.code_invate:
			if(isLogin(0))
			{
				Intent intent_vate = new Intent(this,AppInviteActivity.class);
				startActivity(intent_vate);
			}
			
			break;
		}	
	}
	/**  分享图标部分 */
	public static void copyToSD(Context context) {  
        // Copies the launcher icon from resources to the "tubiao" folder on external storage,
        // once. If the file already exists it is left as it is, so later calls only refresh the
        // static path fields.
        InputStream is = null;  
        FileOutputStream fos = null;  
        try {  
            String path = Environment.getExternalStorageDirectory().getPath();  
            path = path + "/tubiao";  
            dbPathAndName = path + "/" + "ic_launcher.png";  
            file = new File(path);  
            // mkdir creates one level only. Any failure, such as missing storage or an unwritable
            // folder, is swallowed by the empty catch below, leaving dbPathAndName set but the
            // file missing.
            if (!file.exists()) {  
                file.mkdir();  
            }  
            File dbFile = new File(dbPathAndName);  
            Log.d(TAG, dbPathAndName + ">>路径");  
            if (!dbFile.exists()) {  
                is = context.getResources().openRawResource(R.drawable.ic_launcher);  
                fos = new FileOutputStream(dbFile);  
                byte[] buffer = new byte[1024 * 8];  
                int count = 0;  
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((count = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, count);  
                }  
            }  
        } catch (Exception e) {  
        } finally {  
            // Both streams are closed whether or not the copy worked. Nulls are skipped for a
            // stream that was never opened.
            try {  
                if (is != null) {  
                    is.close();  
                }  
                if (fos != null) {  
                    fos.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
	private void HightDialog(){
		// The QQ clients are created each time the sheet opens, so both share calls below use
		// clients tied to this activity.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", FiveActivity.this);
		mQQShare = new QQShare(FiveActivity.this, mQQAuth.getQQToken());
		//定义dialog
		View view = getLayoutInflater().inflate(R.layout.act_showdialog, null);
		final Dialog dialog = new Dialog(FiveActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// With full width, setting y to the display height pushes the sheet to the bottom edge of
		// the screen. The animation style makes it slide in from there.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		ImageView shut = (ImageView) dialog.findViewById(R.id.shutquit);
		shut.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView ma_yao = (TextView) dialog.findViewById(R.id.qqm);
		// Shows the invite code that UserTokenTask loaded, after a localized prefix.
		ma_yao.setText(getResources().getString(R.string.zhiyqm)+viteCode);
		//微信好友
		RelativeLayout weixin_item = (RelativeLayout) dialog
				.findViewById(R.id.hweixin_click);
		weixin_item.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each entry closes the sheet first. Sharing to WeChat friends (scene 0) goes
				// ahead only when the WeChat app is installed.
				if (!api.isWXAppInstalled()) {
					   Toast.makeText(FiveActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
				} else {
					shareToWX(0);
				}
			}
		});
		//微信朋友圈
		RelativeLayout weixin_quan = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
		weixin_quan.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Timeline sharing needs the installed WeChat API level to be at least the SDK's
				// timeline threshold. Older clients get a toast instead.
				if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
					Toast.makeText(FiveActivity.this, "不支持朋友圈分享",Toast.LENGTH_SHORT).show();
				} else {
					shareToWX(1);
				}	
			}
		});
		//QQ好友
		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
		qqitem_haoyou.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Type 0 shares to a QQ friend. Any other type, used by the entry below, shares to
				// Qzone.
				shareToQQ(0);
			}
		});
		//QQ空间
		RelativeLayout qq_space = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
		qq_space.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				shareToQQ(1);
			}
		});
		//新浪微博
		RelativeLayout weibo_sina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
		weibo_sina.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both Weibo entries hand off to ShareNewsActivity. They use the same extras and
				// differ only in SHARE_ADDRESS, 0 or 1, which selects the target.
				Intent intent = new Intent();
				intent.setClass(FiveActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 0);	
				intent.putExtra("NEWS_CONTENTS", activityName);
				intent.putExtra("PHOTO_NEWS_URL", imageurl);
				startActivity(intent);
			}
		});
		//微博腾讯
		RelativeLayout weibo_tlun = (RelativeLayout) dialog.findViewById(R.id.hweibo_tunxun);
		weibo_tlun.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(FiveActivity.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", Url);
				intent.putExtra("NEWS_TYPE", 1);
				intent.putExtra("SHARE_ADDRESS", 1);
				intent.putExtra("NEWS_CONTENTS", activityName);
				intent.putExtra("PHOTO_NEWS_URL", imageurl);
				startActivity(intent);
			}
		});
	}
	//qq分享
	public void shareToQQ(int type) {
		String image_url = dbPathAndName;
		final Bundle params = new Bundle();
		String strTitle = activityName;
		String strUrl = Url;
		// Replaces everything from the first ".xml" onward with ".html". For example,
		// "a/b/page.xml?x=1" becomes "a/b/page.html" and the query is dropped. URLs without ".xml"
		// are left unchanged.
		int index = strUrl.indexOf(".xml");
		if(index != -1) {
			char[] buf = new char[index];
			strUrl.getChars(0, index, buf, 0);
			strUrl = String.valueOf(buf) + ".html";
		}
		
		String strSummary = description;
		try {
			// A summary longer than 40 characters becomes the characters at index 1 to 36 plus
			// "...". For example, a 50-character text becomes 36 characters and an ellipsis. A
			// null description throws the NullPointerException that is caught here, and the
			// summary stays null.
			if (strSummary.length() > 40) {
				strSummary = strSummary.substring(1, 37) + "...";
			}
		} catch (NullPointerException e) {
			strSummary = description;
			e.printStackTrace();
		}
		
		String strImageUrl = image_url;
		if (!strImageUrl.startsWith("http://")) {
			strImageUrl = "http://cmsui.example" + strImageUrl;
		}
		
		if (type == 0) {
			params.putString("title", strTitle);
			params.putString("targetUrl", strUrl);
			params.putString("summary", strSummary);
			params.putString("imageUrl", strImageUrl);//分享图片
			// Values of the QQ SDK's share-type and flag keys. A req_type of 1 is its default
			// text-and-link share.
			params.putInt("req_type", 1);
			params.putInt("cflag", 0x00);

			mQQShare.shareToQQ(FiveActivity.this, params, new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object response) {
					Toast.makeText(FiveActivity.this, "已成功分享至QQ好友",
							Toast.LENGTH_SHORT).show();
					// Only a completed friend share is reported to the server, with type "1".
					// Qzone completion below only shows a toast.
					PostShare("1");
				}

				@Override
				public void onError(UiError e) {
					Toast.makeText(FiveActivity.this, "出错啦", Toast.LENGTH_SHORT)
							.show();					
				}
			});
		} else {
			params.putInt("req_type", 1);
			params.putString("title", strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);
			// Qzone takes its images as a list of URLs under the same "imageUrl" key. The single
			// image path is wrapped in a one-element list.
			if (strImageUrl != null && strImageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl",
						imageUrls);
			}

			mTencent.shareToQzone(FiveActivity.this, params,
					new IUiListener() {

						@Override
						public void onCancel() {

						}

						@Override
						public void onComplete(Object response) {
							Toast.makeText(FiveActivity.this, "已成功分享至QQ空间",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(UiError e) {
							Toast.makeText(FiveActivity.this, "出错啦",
									Toast.LENGTH_SHORT).show();
							
						}
					});
		}
	}
	// 微信分享
	public void shareToWX(int type) {
		// Builds a WeChat webpage message from the share fields and applies the same ".xml" to
		// ".html" rewrite as shareToQQ. It sends to a chat for type 0 and to the timeline for any
		// other type.
		String mUrl = Url;
		WXWebpageObject webpage = new WXWebpageObject();
		int index = mUrl.indexOf(".xml");
		if(index != -1) {
			char[] buf = new char[index];
			mUrl.getChars(0, index, buf, 0);
			mUrl = String.valueOf(buf) + ".html";
		}
		webpage.webpageUrl = mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activityName;
		String mNewsContent = description;
		try {
			// A description longer than 116 characters becomes the characters at index 1 to 116,
			// which is 116 characters, plus "...". A null description falls back to activityName
			// as the message text.
			if (mNewsContent.length() > 116) {
				mNewsContent = mNewsContent.substring(1, 117) + "...";
			}
		} catch (NullPointerException e) {
			mNewsContent = activityName;
			e.printStackTrace();
		}
		msg.description = mNewsContent;
		String mPhotoUrl = imageurl;
		// A thumbnail is added only when imageurl is set. It is read from the cached file named
		// after the URL's file name if that exists, and otherwise taken from the launcher icon.
		if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
			// 设置缩略图
			String imageName = FileUtils.getFileFullNameByUrl(imageurl);
			File file = new File(Settings.CACHE_PATH, imageName);
			if (file.exists()) {
				// 设置缩略图方法2
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only reads the image size into options, so no pixels are loaded
				// yet.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);

				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// Asks for a sample factor of ceil(longer side / 100), so the longer side is
				// decoded at about 100 px. For example, 1200x800 requests 12. Images whose longer
				// side is under 100 keep factor 1.
				if (options.outWidth > options.outHeight) {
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
				// bmpToByteArray recycles the decoded bitmap, so it must not be used after this
				// call.
				msg.thumbData = bmpToByteArray(bim, true);
			} else {
				// 设置缩略图方法1
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = bmpToByteArray(thumb, true);
			}
		}

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// "webpage" plus the current millisecond count, so consecutive requests get different
		// transaction ids.
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// 调用api接口发送数据到微信
		if (api.sendReq(req)) {
			PostShare("2");
		} else {
			Toast.makeText(FiveActivity.this, "出错啦", Toast.LENGTH_SHORT)
					.show();
			
		}
	}
	
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Compresses to PNG. PNG is lossless, so the quality argument 60 has no effect. When
	 * needRecycle is true the bitmap is recycled and must not be drawn afterwards.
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
		/**  分享图标部分1 */
		private void PostShare(String ShareType){
		// Reports a share to the server through ShareAction. It sends type value 14, the user id
		// as type index, the user name as idx, the session token, the device id, and ShareType "1"
		// for QQ or "2" for WeChat.
		ShareParam Param = new ShareParam();
		Param.setTypeValue(Integer.parseInt(String.valueOf(14)));
		Param.setTypeIndex(String.valueOf(AppContents.getUserInfo().getUserId()));
		Param.setUserIdx(AppContents.getUserInfo().getUserName());
		Param.setToken(AppContents.getUserInfo().getSessionId());
		Param.setDeviceKey(this.getDeviceId_2());
		Param.setShareType(ShareType);//1 QQ 2 微信
		new ShareAction(this).execute(Param);
	}
	/** 获取设备的IMEI */
	private String getDeviceId_2() {
		// Returns the telephony device id, or a fixed fifteen-digit string of zeros when the
		// service returns null.
		String deviceId;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
		 
	  }
	/* 判断用户是否为登陆状态，未登陆就启动登陆界面 */		
	private boolean isLogin(int requestCode){
		// Logged in means the session id is neither null nor empty. Otherwise LoginActivity is
		// started for a result with the given request code and false is returned, so callers
		// simply skip their action.
		if(AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0)
		{
			Intent it = new Intent(this, LoginActivity.class);
			this.startActivityForResult(it, requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
		return true;
	}
	private void PopDialog() {
		// Bottom sheet offering camera, album or cancel. Results come back to onActivityResult
		// under the CAMERA and ALBUM request codes.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_popdialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);		
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT));
		 Window window = dialog.getWindow();  
		 window.setWindowAnimations(R.style.main_menu_animstyle);
	     WindowManager.LayoutParams wl = window.getAttributes(); 
	     wl.x = 0;  
	     wl.y = getWindowManager().getDefaultDisplay().getHeight();  	       
	     wl.width = LayoutParams.MATCH_PARENT;  
	     wl.height=LayoutParams.WRAP_CONTENT;	    
	     dialog.onWindowAttributesChanged(wl);  
	     dialog.setCanceledOnTouchOutside(true);  
	     
	     dialog.show();
	     Button paizhao = (Button) dialog.findViewById(R.id.first_takep);
	     paizhao.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The camera is allowed only while fewer than two pictures have been counted.
				// Otherwise the sheet closes with a toast.
				if (mPictureNumber < 2) {
					// 生成唯一标识
					mUuuid = UUID.randomUUID().toString();
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The photo is written to TEMP_PATH under a millisecond timestamp followed by
					// "Image.jpg". picFile is kept because the camera writes to EXTRA_OUTPUT and
					// returns no path, so onActivityResult reads it from here.
					picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + FiveActivity.this.PHOTO_TEMP_FILE);
					mImageCaptureUri = Uri.fromFile(picFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FiveActivity.this.mImageCaptureUri);
					FiveActivity.this.startActivityForResult(intent, CAMERA);
					dialog.dismiss();
				}
				else {
					dialog.dismiss();
					Toast.makeText(FiveActivity.this, R.string.need_sc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	     Button choose_pic = (Button) dialog.findViewById(R.id.choose_bypic);
	     choose_pic.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				FiveActivity.this.startActivityForResult(intent, ALBUM);
				dialog.dismiss();
			}
		});
	     Button quit = (Button) dialog.findViewById(R.id.canquit);
	     quit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
	}
	Uri mImageCaptureUri;
	private File picFile;
	private int mPictureNumber = 0;
	/**
	 * ALBUM (123) and CAMERA (321) differ from the request codes 0, 1, 2 and 5 used elsewhere, so
	 * their branches cannot be confused.
	 */
	private final int ALBUM = 123;
	private final int CAMERA = 321;
	private String mUuuid;
	/**
	 * A new value for each upload. Every NewsPhoto row written in one run shares it, so that run's
	 * rows can be queried back by PhotoUid.
	 */
	private String mSubmitUuid;
	/**
	 * Paths of pictures waiting for upload. The list is cleared only after a successful upload, so
	 * paths from a failed upload are sent again with the next one.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The checks below are not exclusive and run in order: photo capture or pick, photo
		// removal, scan results for request 1, then a result-code switch that applies to any
		// request.
		super.onActivityResult(requestCode, resultCode, data);
		//相机的回调
		if (CAMERA == requestCode && RESULT_OK == resultCode) {
			// The camera result carries no data, so the path comes from picFile set in PopDialog.
			// The upload starts at once.
			mPhotoList.add(picFile.getPath());
			new GetInteractiveContentTask().execute();
		}
		//相册的回调
		if (ALBUM == requestCode && RESULT_OK == resultCode) {
			Uri uri = data.getData();
			final String uuid = UUID.randomUUID().toString();
			String path = null;
			// A file URI gives its path directly. A content URI is queried, and the DATA column of
			// its first row gives the path.
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			}
			else if ("content".equals(uri.getScheme())) {
				ContentResolver resolver = this.getContentResolver();
				Cursor cursor = resolver.query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			}
			
			if (path != null) {
				// The picked file is copied to TEMP_PATH under a new UUID name so the original is
				// never changed. The upload below starts even when no path was found, using
				// whatever the list holds.
				File tempFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
				FileUtils.copyFile(new File(path), tempFile);
				mPhotoList.add(tempFile.getPath());
			}		
			new GetInteractiveContentTask().execute();
		}
		
		if (requestCode == 5 && resultCode == 5) {
			// With request and result code both 5, the photo at the returned "mPosition" (default
			// 0) is removed from the pending list.
			int pos = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(pos);
		}
		// 扫码结果
		String resultText = "";
		// Scan text is taken only when the extra is present, otherwise it stays "". The branches
		// below read it.
		if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
			resultText = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
		}
		
		if (requestCode == 1) {
			switch (resultCode) {
			case 1:
				final String scanUrl = resultText;
				new Thread(new Runnable() {
					@Override
					public void run() {
				// The news lookup runs on a new thread, not the UI thread. News type 2 opens the
				// photo-news screen and type 1 the text-news screen, with FLAG_ACTIVITY_NEW_TASK
				// set on the intent. Any other type, or a null result, does nothing.
				StaticAccessor apiAccessor = new StaticAccessor(FiveActivity.this);
				NewsContent newsContent = apiAccessor.execute(scanUrl, null, NewsContent.class);
				if (newsContent != null) {
					Intent intent = null;
					if (newsContent.getNewsType() == 2)
						intent = new Intent(FiveActivity.this, PushPhotoNewsActivity.class);
					else if (newsContent.getNewsType() == 1)
						intent = new Intent(FiveActivity.this, PushNewsContentActivity.class);
					if (intent != null) {
						intent.putExtra("INTENT_PUSH_NEWS", newsContent);
						intent.putExtra("INTENT_PUSH_URL", "");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
					}
				}).start();
				break;
			case 2:
				// Result 2 opens the scanned text as a link in the in-app browser.
				Intent browserIntent = new Intent();
				browserIntent.setClass(FiveActivity.this, WebServiceActivity.class);
				browserIntent.putExtra("INTENT_LINK_URL", resultText);
				browserIntent.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
				startActivity(browserIntent);
				break;
			case 3:
				// Result 3 shows the scanned text as plain text in an alert with a confirm button.
				AlertDialog.Builder dialog = new AlertDialog.Builder(FiveActivity.this);
				dialog.setTitle(R.string.app_name);
				dialog.setMessage(resultText);
				dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}			
		}		
		// Checked for every request. Code 4 reloads the weather for the located city, 5 for the
		// stored weather city, and 6 reloads the profile. A 5/5 photo-removal result therefore
		// also reloads the weather.
		switch(resultCode){
		case 4:
			new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
			break;
		case 5:
			new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
			break;
		case 6:
			new UserTokenTask().execute();
			break;
		}
	}

	private void registerUpdateWeatherReceiver() {
		// onResume runs on every return to the screen, so this check keeps the receiver from being
		// registered more than once.
		if (mUpdateWeatherReceiver != null) {
			return;
		}
		mUpdateWeatherReceiver = new UpdateWeatherReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INTENT_ACTION_WEATHER");
		registerReceiver(mUpdateWeatherReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerUpdateWeatherReceiver();
		//未登录时重置用户数据
		if (AppContents.getUserInfo().getSessionId().length() <= 0) {
			shoucang.setText("0");
			dingdan_view.setText("0");
			pnitem.setText("0");
			cbver.setText("0");
			showpic.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
		}
		String RealName = AppContents.getUserInfo().getRealName();
		if (RealName != null && RealName.length() > 0) {
			user_ptenumber.setText(RealName);
		} else if (AppContents.getUserInfo().getUserName().length() <= 0) {
			user_ptenumber.setText("");
		} else {
			user_ptenumber.setText(AppContents.getUserInfo().getUserName());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onResume registered.
		unregisterReceiver(mUpdateWeatherReceiver);
	}

	/**
	 * Uploads the avatar. Each pending photo is recompressed into RESERVE_PATH under a fresh UUID
	 * name and recorded as a NewsPhoto row under one submit UUID. The first recorded file is then
	 * sent to the avatar endpoint with the session token.
	 */
	private class GetInteractiveContentTask extends AsyncTask<Integer, Void, Boolean>{
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// Deletes the file whose path is RESERVE_PATH with ".jpg" appended as text, before a
			// new upload starts.
			clearPhoto();
			progressDialog = new ProgressDialog(FiveActivity.this);
			// Cancelling a dialog that was never shown has no visible effect. The dialog is then
			// made modal to outside touches and shown while the upload runs.
			progressDialog.cancel();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.being_submitted));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			mSubmitUuid =  UUID.randomUUID().toString();
			
    		//写进APP缓存
    		if(mPhotoList!=null)
			{	    			
    			NewsPhotoDao favoriteNewsDao = null;//信息dao
    			try {
    				favoriteNewsDao = new NewsPhotoDao(getHelper());
				} catch (SQLException e) {
					e.printStackTrace();
				}				
				for(int i=0;i<mPhotoList.size();i++)
				{
					if(mPhotoList.get(i)!=null)
					{
						NewsPhoto favoriteNews = new NewsPhoto();//信息对象
		    			String uuid = UUID.randomUUID().toString();
		    			File mTempFile = new File(Settings.RESERVE_PATH, uuid + PHOTO_TEMP_FILE);//temp文件
		    			// copy2File writes a JPEG recompressed by imageZoom, not a byte-for-byte
		    			// copy.
		    			copy2File(new File(mPhotoList.get(i)), mTempFile);		                
		                favoriteNews.setPhotoUid(mSubmitUuid);
		                favoriteNews.setImageSrc(mTempFile.getPath());
		                Log.d(TAG, mTempFile.getPath() + ">>mTempFile.getPath()");
		                try {
		                    favoriteNewsDao.createOrUpdate(favoriteNews);
		                } catch (SQLException e) {
		                    e.printStackTrace();
		                }
					}
				}		    			
			}    					              
			ApplyParam submitParam = new ApplyParam();
    		// A file is attached only when RESERVE_PATH exists and is non-empty and there are
    		// pending photos. It is the first row recorded for this submit UUID. Any exception is
    		// only printed, and the request is then sent without a file.
    		if (new File(Settings.RESERVE_PATH).exists() && new File(Settings.RESERVE_PATH).listFiles().length > 0 && mPhotoList != null && mPhotoList.size() > 0) {
    			try {
    				NewsPhotoDao newsPhotoDao = new NewsPhotoDao(getHelper());
    				List<NewsPhoto> list = newsPhotoDao.queryForEq("PhotoUid", mSubmitUuid);
    				/// 取path
    				submitParam.setZipFile(new File(list.get(0).getImageSrc()));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
			JSONAccessor jsonAccessor = new JSONAccessor(FiveActivity.this,3);
			ApplyResult respond = jsonAccessor.execute("http://cmsapi.example/api/User/UploadUserAvatar?Token="+AppContents.getUserInfo().getSessionId(), submitParam, ApplyResult.class);
			// Any non-null response counts as success. Its fields are not checked before a
			// DisposeNewsContent row is written and true is returned.
			if (respond != null) {
    			// create DisposeNews record
    			try {
					DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
					DisposeNewsContent disposeNewsContent = new DisposeNewsContent();
					disposeNewsDao.createOrUpdate(disposeNewsContent);
				} catch (SQLException e) {
					e.printStackTrace();
				}
    			return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// On success the pending list is emptied and the profile is reloaded so the new avatar
			// appears. On failure the list is kept.
			if (result) {
				Toast.makeText(FiveActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
				mPhotoList.clear();
				//更新用户个人中心信息
				 new UserTokenTask().execute();
			}
			else {
				Toast.makeText(FiveActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	

	/**
	 * Returns false when the source is missing or any exception occurs. Parent folders and the
	 * target file are created first, and the target then receives imageZoom's JPEG bytes.
	 */
	public boolean copy2File(File srcFile, File destFile) {
		if (!srcFile.exists())
			return false;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			destFile.getParentFile().mkdirs();
			destFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] b = imageZoom(srcFile);
			if(b!=null)
			{
				bos.write(b);
			}
			bos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * 清空提交照片缓存
	 */
	private void clearPhoto() {
		File picFile = new File(Settings.RESERVE_PATH + ".jpg");
		picFile.delete();
	}
	/**
	 * Decodes a file, trying at most twice. An OutOfMemoryError doubles inSampleSize, for example
	 * 1 to 2, and retries. A missing file stops at once with null. Null options first check that
	 * the file exists and start at sample size 1.
	 */
	private Bitmap zoomBimtapFile(String bmpFile, BitmapFactory.Options opts){
		Bitmap bitmap = null;
		if(opts == null){
			if(bmpFile == null){
				return null;
			}
			File f = new File(bmpFile);
			if(!f.exists()){
				return null;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
		}
		int retry = 0;
		while(retry < 2) {
			FileInputStream input = null;
			try{
				input = new FileInputStream(bmpFile);
				bitmap = BitmapFactory.decodeStream(input, null, opts);
				break;
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				opts.inSampleSize *= 2;
			} catch(FileNotFoundException e) {
				break;
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			retry++;
		}
		return bitmap;
	}
	private byte[] imageZoom(File _file){
		//以流的形式，对图片进行压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = zoomBimtapFile(_file.getPath(), null);
		// File size in KB by integer division. For example, 460800 bytes is 450 KB, which is over
		// the 150 KB limit and gives a ratio of 3.
		double size = _file.length() / 1024;
		if(size > 150){
			double ratio = size / 150;
			try{
				// Each side is divided by sqrt(ratio), so the pixel count shrinks by the ratio.
				// With ratio 3 a 3000x2000 image becomes about 1732x1155, which is then saved as
				// JPEG at quality 50.
				Bitmap refBitmap = zoomImage(bitmap,bitmap.getWidth() / Math.sqrt(ratio),bitmap.getHeight() / Math.sqrt(ratio));
				if(bitmap != null){
					bitmap.recycle();
					bitmap = null;
				}
				refBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				if(refBitmap != null){
					refBitmap.recycle();
				}
				return baos.toByteArray();
			} catch(OutOfMemoryError e){}
		}
		// Files of 150 KB or less, and the scaled path after an OutOfMemoryError, are recompressed
		// from the decoded bitmap at quality 70.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if(bitmap != null){
			bitmap.recycle();
		}
		return baos.toByteArray();
	}
	/**
	 * Scales by separate x and y factors, target divided by current size. For example, a width of
	 * 2000 scaled to 1414 gives 0.707. Filtering is on for smoother results.
	 */
	public Bitmap zoomImage(Bitmap bm,double newWidth,double newHeight) {
		 float width = bm.getWidth();
		 float height = bm.getHeight();
		 // 创建操作图片用的Matrix对象
		 Matrix matrix = new Matrix();
		 // 计算缩放比例
		 float scaleWidth = ((float)newWidth) / width;
		 float scaleHeight = ((float)newHeight) / height;
		 // 设置缩放比例
		 matrix.postScale(scaleWidth, scaleHeight);
		 // 建立新的bitmap，其内容是对原bitmap的缩放后的图
		 Bitmap bitmp = Bitmap.createBitmap(bm, 0, 0, (int)width, (int)height, matrix, true);
		 return bitmp;
	 }
	//获取天气
	private class GetWeatherTask extends AsyncTask<String, Void, CurrentWeatherResult>{
		/**
		 * Set in the background step so onPostExecute labels the result with the city it was
		 * fetched for.
		 */
		private String mCity;
		Properties mProperties;
		@Override
		protected void onPreExecute(){				
			super.onPreExecute();
			mProperties = new Properties();
		}			
		@Override
		protected CurrentWeatherResult doInBackground(String... params) {
			String code;
			CurrentWeatherResult weatherInfo = null;
			try{
				mProperties.load(getResources().openRawResource(R.raw.city));
				// City names missing from the raw table use a fixed default code. Any exception,
				// including a null city, leaves the result null, and the view is then left
				// unchanged.
				code = mProperties.getProperty(params[0], "101090104");
				mCity = params[0];
				// Clearing the table lets the same Properties object be reused by getWeatherName
				// without keys from both files mixed together.
				mProperties.clear();
				JSONAccessor jsonAccessor = new JSONAccessor(FiveActivity.this,2);
				weatherInfo = jsonAccessor.execute("http://weather.51wnl.com/weatherinfo/GetMoreWeather?weatherType=0&cityCode="+code, null, CurrentWeatherResult.class);
			}
			catch(Exception e){
				
			}
			
			return weatherInfo ;
		}
		@Override
		protected void onPostExecute(CurrentWeatherResult result) {
			if(result != null){
				mWeatherIcon.setVisibility(View.VISIBLE);
				// The weather text is compared with localized strings in order, and the first
				// exact match picks the icon. Some texts share an icon: moderate rain, moderate
				// snow, cloudy. Any text with no match gets the sunny icon.
				String weather = result.getWeatherinfo().getWeather1();
				String temp1 = result.getWeatherinfo().getTemp1();
				mWeatherCity.setText(mCity);
				if(weather.equals(getResources().getString(R.string.baoyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_rain_icon_big));
				}else if(weather.equals(getResources().getString(R.string.dayu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_rain_icon));
				}else if(weather.equals(getResources().getString(R.string.zhongyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_rain_icon));
				}else if(weather.equals(getResources().getString(R.string.leizhengyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.thunder_shower_icon));
				}else if(weather.equals(getResources().getString(R.string.zhyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.showers));
				}else if(weather.equals(getResources().getString(R.string.xiaoyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_rain_icon));
				}else if(weather.equals(getResources().getString(R.string.yujiaxue))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.sleet_icon));
				}else if(weather.equals(getResources().getString(R.string.yuyu))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_rain_icon));
				}
				else if(weather.equals(getResources().getString(R.string.baoxue))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_snow_big));
				}else if(weather.equals(getResources().getString(R.string.daxue))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_snow));
				}else if(weather.equals(getResources().getString(R.string.zhongxue))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_snow));
				}else if(weather.equals(getResources().getString(R.string.xiaoxuey))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_snow));
				}else if(weather.equals(getResources().getString(R.string.xuey))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_snow));
				}else if(weather.equals(getResources().getString(R.string.taifen))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.typhoon_icon));
				}else if(weather.equals(getResources().getString(R.string.duoyun))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloudy_icon));
				}else if(weather.equals(getResources().getString(R.string.yiny))){
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloudy_icon));
				}else{
					mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.sunny_icon));
				}
				mWeatherTemp.setText(temp1);
			}
		}
		/**
		 * Checks every keyword in WEATHER_INFO_LIST that the text contains and looks it up in the
		 * raw weather table. A later match overwrites an earlier one. It returns "sunny_icon" when
		 * nothing matches or an exception is thrown.
		 */
		private String getWeatherName(String weather) {
			try{
				String icon = "";
				for(String w : Constants.WEATHER_INFO_LIST){
					if(weather.contains(w)){
						try {
							mProperties.load(getResources().openRawResource(R.raw.weather));// 属性文件流
							Enumeration<Object> mEnumeration = mProperties.keys();
							while (mEnumeration.hasMoreElements()) {
								if (w.equals(String.valueOf(mEnumeration.nextElement()))) {
									icon = mProperties.getProperty(w);
									break;
								}
							}
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if(icon == ""){
					icon = "sunny_icon";
				}
				return icon;
			}catch(Exception e){
				
			}
			String icon = "sunny_icon";
			return icon;
		}
	}

	private class UpdateWeatherReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again because the filter is the only thing tying this receiver
			// to weather updates.
			if ("INTENT_ACTION_WEATHER".equals(intent.getAction())) {
				showWeather();
			}
		}
	}
	
	/**
	 * Fetches the profile for the current session token. A code from 40000 to 49999 shows the
	 * re-login prompt. Code 0 fills the share fields, counters and avatar. A null result or any
	 * other code changes nothing.
	 */
	private class UserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult>{
		@Override
		protected GetUserInfoResult doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(FiveActivity.this,2);
			GetUserInfoResult userInfo = mAccessor.execute("https://cmsapi.example/api/User/GetUserinfoByToken?Token="+AppContents.getUserInfo().getSessionId(), null, GetUserInfoResult.class);
			return userInfo;
		}
		@Override
		protected void onPostExecute(GetUserInfoResult result) {
			super.onPostExecute(result);
			if(result != null){							
				int code = result.getCode();
				// Integer division picks out the ten-thousands digit. For example, 40001 / 10000
				// is 4, which means re-login.
				if (code / 10000 == 4) {
					result.getMessage();							
					imdia();
				}
				else if (code == 0) {	
					shareUrl = result.getData().getShareUrl();
					Url = result.getData().getShareUrl();
					viteCode = result.getData().getInviteCode();
					mavaue.setText("邀请码: "+viteCode);
					activityName = result.getData().getShareTitle();
					description = result.getData().getShareDescription();
					GetUserInfoResult.Data.Expand expand = result.getData().getExpand();//用户收藏和订单
					shoucang.setText(expand.getCollectCount()+"");
					dingdan_view.setText(expand.getOrderCount()+"");
					pnitem.setText(expand.getCommentCount()+"");
					cbver.setText(expand.getIntegralCount()+"");
					// Stored so the cmoney_mycb entry can pass the count to TerChenbiActivity.
					chengbishu = expand.getIntegralCount();
					String image = result.getData().getImage();	//用户头像
					// A non-empty avatar URL is loaded through the cache. Otherwise the default
					// picture is shown.
					if(image != null && image.length() > 0)
					{		
						mCacheImageLoader.loadImage(image, showpic, true, new ImageLoader.OnLoadListener() {								
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						});
					}
					else
					{	
						showpic.setImageDrawable(getResources().getDrawable(R.drawable.pic));							
					}
				}
			}
		}
	}
	/**
	 * Returns a new ARGB_8888 bitmap of the same size, clipped to a rounded rectangle with a
	 * corner radius of half the width. A square input gives a circle. An opaque mask is drawn
	 * first, then SRC_IN keeps source pixels only where the mask is. The width is halved with
	 * integer division, so 101 px gives a radius of 50.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap  bitmap){	      
         Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);         
         Canvas canvas = new Canvas(output);         
         final int color = 0xff424242;         
         final Paint paint = new Paint();         
         final Rect rect = new Rect(0, 0, bitmap.getWidth(),  bitmap.getHeight());         
         final RectF rectF = new RectF(rect);         
         final float roundPx =  bitmap.getWidth() / 2;//角度的大小是宽度的一半         
         paint.setAntiAlias(true); //消除锯齿         
         canvas.drawARGB(0, 0, 0, 0);         
         paint.setColor(color);         
         canvas.drawRoundRect(rectF, roundPx, roundPx, paint);         
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));         
         canvas.drawBitmap(bitmap, rect, rect, paint);   
         return output;    
         }
}

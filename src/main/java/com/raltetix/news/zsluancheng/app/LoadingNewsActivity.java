/*
 * Shows a promoted article as a splash screen at launch, then hands off to the main tab screen.
 * LoadingNewsTaskNew fetches the article in the background. Without an image URL it goes straight
 * to the main screen. Otherwise it loads the image scaled to the screen, fills in the title and
 * description, enables gesture handling and starts a 3-second countdown to the main screen. A tap
 * opens a detail screen chosen by article type, and a left fling skips ahead. In parallel,
 * GetNewsColumn fills the local classify tables when they hold no rows for parent 4.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.ImageScaling;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.net.data.ClassifyParam;
import com.raltetix.news.zsluancheng.net.data.GetTouchNewsParam;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own gesture listener; the detector built in LoadingNewsTaskNew passes it
 * events from onTouchEvent.
 */
public class LoadingNewsActivity extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Created lazily by getHelper on first use.
	 */
	private volatile DatabaseHelper mHelper;
	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;
	
	private GestureDetector mGestureDetector = null;
	private Article mArticle;
	private Timer mTimer;
	private ImageView mImageView;
	private TextView mTitle;
	private TextView mDetails;
	private CacheImageLoader mCacheImageLoader;
	private int mScreenWidth;
	private int mScreenHeight;
	private float mScreenDensity;
	private ImageView mContentBgImage;
	private ImageView mSplashLogoImage;
	private ImageView mSplashIcoImage;
	private RelativeLayout contentLayout;

	/**
	 * Every detail screen here is started with startActivityForResult, so returning from one, with
	 * any request or result code, ends the splash by going to the main screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	
		gotoMainActivity();
	}
	
	/**
	 * Key used both to count and query stored classify rows and to tag new relation rows; nothing
	 * in this class changes it from -1.
	 */
	private int mServiceId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loadnews_layout);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mScreenDensity = dm.density;
		
		
		mCacheImageLoader = new CacheImageLoader(this);
		
		// If a DAO cannot be built, the exception is printed and the field stays null, so
		// GetNewsColumn's later use of it ends in that task's catch block with a null result.
		try {
			classifyDao = new ClassifyDao(getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		

		// Views must be bound before the tasks start, because their onPostExecute callbacks write
		// into these fields.
		findview();

		new LoadingNewsTaskNew().execute();
		// The single argument 4L becomes parent_column[0], so parent_column has length 1 and the
		// request is sent without a pidx.
		new GetNewsColumn("http://cmsapi.newsapp.example/api/Article/Classify").execute(4L);
	}
	
	
	private class LoadingNewsTaskNew extends AsyncTask<URL, Void, Article> {

		@Override
		protected Article doInBackground(URL... params) {
			
			JSONAccessor ja = new JSONAccessor(LoadingNewsActivity.this, 2);
			
			GetTouchNewsParam param = new GetTouchNewsParam();
			param.setNid("8646");
			
			Article article = ja.execute("http://cmsapi.newsapp.example/api/Article/TouchNews", param, Article.class);
			
			return article;
		}
			
		@Override
		protected void onPostExecute(Article article) {
			// A missing or empty image URL skips the splash entirely.
			if (null == article || null == article.getImgSrc() || article.getImgSrc().length() <= 0) {
				gotoMainActivity();
			} else {
				mArticle = article;

				// Once the image arrives, it is resized to the stored screen metrics, and the
				// default logo and icon are hidden so only the article image shows.
				mCacheImageLoader.loadImage(article.getImgSrc(), mImageView, false, new ImageLoader.OnLoadListener() {

					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						ImageScaling scaling = new ImageScaling();
						((ImageView)targetView).setImageBitmap(scaling.getResizedBitmap(bitmap, mScreenWidth, mScreenHeight, mScreenDensity));
						mSplashLogoImage.setVisibility(View.GONE);
                        mSplashIcoImage.setVisibility(View.GONE);
					}
				});
				
				mTitle.setText(article.getTitle());
				mDetails.setText(article.getDescription());
				
				//展示正文内容
				if (article.getTitle().length() > 0 || article.getDescription().length() > 0 ) {

					contentLayout.setVisibility(View.VISIBLE);

				} else {
					contentLayout.setVisibility(View.GONE);
				}
				
				// Until this line runs, mGestureDetector is null and onTouchEvent returns false,
				// so taps and flings are ignored before an article with an image has loaded.
				mGestureDetector = new GestureDetector(LoadingNewsActivity.this);
				
				//倒计时
				mTimer = new Timer();
				// TimerTask runs on the Timer's own thread after 3000 ms unless a fling or tap
				// cancels mTimer first.
				mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						gotoMainActivity();
					}
				}, 3 * 1000);

			}
		}
	}

	private class GetNewsColumn extends AsyncTask<Long, Void, List<ClassifyInfo>> {
		private String mUrl;

		public GetNewsColumn(String url) {
			mUrl = url;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... parent_column) {
			List<ClassifyInfo> classifyList = null;
			try {
				// The network is only contacted when no rows exist for parent 4 and mServiceId; if
				// rows exist, classifyList stays null and the task returns null.
				if (classifyDao.queryClassifyCount(4L,
						mServiceId) == 0) {

					JSONAccessor ja = new JSONAccessor(
							LoadingNewsActivity.this,
							2);

					ClassifyParam classify = new ClassifyParam();
					classify.setNid("8646");
					classify.setTypeId(String.valueOf(4));
					// The second vararg, if any, becomes the parent index sent with the request.
					if (parent_column.length > 1) {

						classify.setPidx(String.valueOf(parent_column[1]));
					}

					classifyList = (List<ClassifyInfo>) ja.execute(mUrl,
							classify, ClassifyList.class);
				
				
					// A non-empty response is saved; an empty or missing one falls back to
					// whatever the local query returns.
					if (classifyList != null && null != classifyList
							&& classifyList.size() > 0) {

						insertOrUpdate(classifyList, 4L);
					} else {

						classifyList = classifyDao.queryClassifyList(
								4L, mServiceId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return classifyList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> result) {
			// The result is checked but nothing is done with it.
			if (result != null && result.size() > 0) {
			}
		}
	}

	/**
	 * Each item is inserted or updated by ClassifyDao, while a new relation row linking it to
	 * parent_id and mServiceId is created for every item, not updated.
	 */
	private void insertOrUpdate(List<ClassifyInfo> classifyList, long parent_id)
			throws SQLException {
		for(ClassifyInfo ci : classifyList){
			classifyDao.createOrUpdate(ci);
			ClassifyRelation cr = new ClassifyRelation(ci, parent_id,  mServiceId);
			classifyRelationDao.create(cr);
		}	
	}
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}

	private void findview() {

		mTitle = (TextView) findViewById(R.id.mtitle);
		mDetails = (TextView) findViewById(R.id.mdetail);
		mImageView = (ImageView) findViewById(R.id.mimageView);
		mContentBgImage = (ImageView) findViewById(R.id.loadnews_image);
		mSplashLogoImage = (ImageView) findViewById(R.id.splash_logo_image);
		mSplashIcoImage = (ImageView) findViewById(R.id.splash_ico_image);
		
		contentLayout = (RelativeLayout) findViewById(R.id.loadnews_content);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null) {
			return mGestureDetector.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		//向左滑动则跳过
		if (e2.getX() - e1.getX() < -120.0F) {
			// Example: a drag from x=400 to x=250 gives -150, which is past -120, so the countdown
			// is cancelled and the main screen opens; a rightward or shorter fling does nothing.
			mTimer.cancel();
			gotoMainActivity();
		}

		// The fling is reported as consumed whether or not it skipped ahead.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The countdown is cancelled first so the timer cannot also open the main screen. The tap
		// is then reported to the server with isImage "01", and the matching detail screen opens.
		mTimer.cancel();
		action("01");
		gotoNextActivity(mArticle);
		return false;
	}

	private void gotoNextActivity(Article article) {
		// Types 1, 4 and 5 open the web view, 2 opens the web view with a video URL extra, and 3
		// opens the photo view; any other type goes to the main screen.
		switch (article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(article, false);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, WebNewsActivity.class);
			intent.putExtra("INTENT_VIDEO_URL", article.getUrl());
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", mArticle);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		case 3:
			gotoWebNewsActivity(article, true);
			break;
		default:
			gotoMainActivity();
			break;
		}
	}
	
	private void gotoWebNewsActivity(Article article, boolean isPhoto) {
		Intent  intent = new Intent();
		if (isPhoto) {
			intent.setClass(this, PhotoNewsActivity.class);
		} else {
			intent.setClass(this, WebNewsActivity.class);
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", article);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * The update-check flag is passed on to the main tab screen, and finish() removes the splash
	 * from the back stack.
	 */
	private void gotoMainActivity() {
		Intent intent = new Intent(LoadingNewsActivity.this, TransactionMainTabAct.class);
		intent.putExtra("INTENT_CHECK_UPDATE", true);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
		finish();
	}

	private void action(String flg) {

		// Gathers the user, article, device and location details into one request and sends it
		// through ActionTask. The action type is fixed at "01"; only the isImage value comes from
		// flg.
		ActionParam param = new ActionParam();
		//当前登录用户的Id
		param.setUidx(AppContents.getUserInfo().getUserId());
		//阅读文章的Id
		param.setArticleIdx(String.valueOf(mArticle.getId()));
		//当前所处GPS位置
		param.setGPS(AppContents.getDeviceInfo().getLocation());
		//设备标识
		param.setTokenId(getDeviceId_2());
		//用户操作类型
		param.setActionType("01");
		//是否包含图片
		param.setIsImage(flg);
		//文章的标题
		param.setTitle(mArticle.getTitle());
		//当前设备的IP地址
		param.setIP(AppContents.getDeviceInfo().getIPAddress());
		param.setModelIdx("01");
		
		ActionTask at = new ActionTask(this);
		at.execute(param);
	}
	
	private String getDeviceId_2 (){
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Falls back to a fixed string when the telephony service returns no device id.
		return tm.getDeviceId() != null ? tm.getDeviceId() : "000000000000000";
	} 

}

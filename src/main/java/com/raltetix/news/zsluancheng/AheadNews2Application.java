/*
 * Process-wide application object that sets up shared paths and screen sizes, tracks open screens,
 * runs in-app APK updates and holds state shared between screens. onCreate stores this object in
 * both static accessors and then calls start(), which writes display metrics and storage
 * directories into Settings before initializing AppContents and deleting temporary files. Screens
 * register through addActivity; finish() closes them all and ends the process. UpdateTask
 * downloads an APK off the main thread, reports progress in notification 1, and opens the
 * installer only when the file's package name and signatures match the installed app.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TabHost;

import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.channet.SQLHelper;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.net.ApkAccessor;
import com.raltetix.news.zsluancheng.net.data.OrderResultInfo;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.data.DownloadParameter;
import com.totyu.lib.communication.http.DownloadAccessor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AheadNews2Application extends Application {
	/**
	 * Set in onCreate to the same object as mAppApplication, so getInstance and getApp return the
	 * same value and both are null before onCreate runs.
	 */
	private static AheadNews2Application instance;

	public static AheadNews2Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both static references are set before start() so they already point at this object
		// during setup.
		instance = this;
		mAppApplication = this;
		start();
	}

	public int appID;
	/**
	 * Kept in the order of addActivity calls; the last entry counts as the current screen, and
	 * entries are dropped only by clearActivityList.
	 */
	public List<Activity> mActivityList = new ArrayList<Activity>();
	public String mLocation = "";
	public String mCity = "";
	public String mIP = "";
	public boolean ifUploadDeviceToken = true;
	public NotificationManager mNotificationManager;
	public UpdateTask mUpdateTask;
	private TelephonyManager tm;
	public String tabwei;
	public int PinLunID;
	public boolean stepMain = false;
	// 最新版本号、下载地址与更新说明（启动页读取）
	public String appVersion = "";
	public String appUrl;
	public String appUpdateInfo;
	public int logcode;
	public TransactionMainTabAct mainActivity;

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void start() {
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
		Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
		Settings.STATUS_BAR_HEIGHT = getStatusBarHeight();

		// Obtain the storage path
		String mRootPath = "";
		// With storage mounted the root is the external storage path plus "/" plus the package
		// name; otherwise it is the data directory plus "/data/" plus the package name.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mRootPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + getPackageName();
		} else {
			mRootPath = Environment.getDataDirectory().getPath()
					+ "/data/" + getPackageName();
		}

		Settings.TEMP_PATH = mRootPath + "/tmp";
		Settings.CACHE_PATH = mRootPath + "/cache";
		Settings.RESERVE_PATH = mRootPath + "/pic";
		Settings.APK_SAVE = mRootPath + "/upd";
		Settings.DOWNLOAD_PATH = mRootPath + "/download";

		// The return values of mkdirs are ignored, so existing folders are fine. DOWNLOAD_PATH
		// uses mkdir, which works because the root folder already exists by then.
		new File(Settings.TEMP_PATH).mkdirs();
		new File(Settings.CACHE_PATH).mkdirs();
		// The .nomedia markers keep media scanners out of the cache and picture folders.
		new File(Settings.CACHE_PATH, ".nomedia").mkdir();
		new File(Settings.RESERVE_PATH).mkdirs();
		new File(Settings.RESERVE_PATH, ".nomedia").mkdir();
		new File(Settings.APK_SAVE).mkdirs();
		new File(Settings.DOWNLOAD_PATH).mkdir();

		// Runs after the folders exist, so the cleanup and initialization can use the paths just
		// stored in Settings.
		AppContents.init(this);
		CommonUtils.deleteTempFile();
	}

	/**
	 * Clear the activity list
	 */
	public void clearActivityList() {
		// finish() only asks each screen to close, so the whole list is emptied in one step
		// afterwards.
		final int size = mActivityList.size();
		for (int i = 0; i < size; i++) {
			final Activity act = mActivityList.get(i);
			act.finish();
		}
		mActivityList.clear();
	}

	/**
	 * Application exit
	 */
	public void finish() {
		ifUploadDeviceToken = true;
		clearActivityList();
		CommonUtils.deleteTempFile();
		// Ends the process, so no code after this call runs.
		System.exit(0);
	}

	private int getStatusBarHeight() {
		int result = 0;
		try {
			// Reads the internal status_bar_height resource id by reflection; any failure, such as
			// a missing class or field, gives a height of 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception ex) {
			result = 0;
		}
		return result;
	}

	/**
	 * Get the current activity
	 */
	public Activity getCurrentActivity() {
		// Returns null when no screen is registered.
		return mActivityList.size() > 0 ? mActivityList.get(mActivityList
				.size() - 1) : null;
	}

	/**
	 * Update APK installation package
	 */
	public void updateApk(String url) {
		// Allows one download at a time: a call while a task exists is ignored. The field is
		// cleared by onPostExecute or stopUpdate.
		if (mUpdateTask == null) {
			mUpdateTask = new UpdateTask();
			mUpdateTask.execute(url);
		}
	}

	public void stopUpdate() {
		if (mUpdateTask != null) {
			mUpdateTask.stop();
			mUpdateTask = null;
		}
	}

	/**
	 * Returns false if the archive can't be parsed, has no signatures, or names a different
	 * package. Arrays.equals also requires the same count and order of signatures as the installed
	 * app.
	 */
	private boolean isTrustedApk(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Fetched on first use; UpdateTask gets its own manager through a field of the same name.
	 */
	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		return mNotificationManager;
	}

	public class UpdateTask extends AsyncTask<String, Integer, File> {
		private Notification mNotification;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		private ApkAccessor mApkAccessor;

		public Notification getNotification() {
			return mNotification;
		}

		@Override
		protected void onPreExecute() {

			// Notification id 1 is shared by every notify and cancel call in this task.
			// FLAG_NO_CLEAR keeps the user from dismissing it, and the bar's maximum is 100.
			mNotification = new Notification(R.drawable.ic_launcher,
					getString(R.string.update_title, 0),
					System.currentTimeMillis());
			mNotification.flags |= Notification.FLAG_NO_CLEAR;
			mNotification.contentView = new RemoteViews(getPackageName(),
					R.layout.notification_layout);
			mNotification.contentView.setTextViewText(R.id.notify_text,
					getString(R.string.update_content, 0));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0,
					false);
			Intent notificationIntent = new Intent(
					AheadNews2Application.this, TransactionMainTabAct.class);
			// An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotification.contentIntent = PendingIntent.getActivity(
					AheadNews2Application.this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mNotificationManager.notify(1, mNotification);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// values[0] is a percentage from 0 to 100.
			mNotification.contentView.setTextViewText(R.id.notify_text,
					getString(R.string.update_content, values[0]));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100,
					values[0], false);
			mNotificationManager.notify(1, mNotification);
		}

		@Override
		protected void onPostExecute(File result) {
			// The notification and task reference are cleared first, so after a failed or rejected
			// download updateApk can start a new task.
			mNotificationManager.cancel(1);
			mUpdateTask = null;
			if (result != null && isTrustedApk(result)) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(result),
						"application/vnd.android.package-archive");
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The installer is launched before the process exits, so the update screen stays
				// open.
				startActivity(install);
				AheadNews2Application.this.finish();
				System.exit(0);
			}
		}

		@Override
		protected File doInBackground(String... params) {
			DownloadParameter param = new DownloadParameter();
			param.setTempFilePath(Settings.APK_SAVE + File.separator
					+ "update.apk.tmp");
			param.setSaveFilePath(Settings.APK_SAVE + File.separator
					+ "update.apk");

			mApkAccessor = new ApkAccessor(AheadNews2Application.this);
			mApkAccessor.setOnProgressListener(
					new DownloadAccessor.OnProgressListener() {
						@Override
						public void onProgress(long curProgress,
								long totalProgress) {
							// The percentage uses long arithmetic before the cast; for example,
							// 512 of 2048 bytes gives 25.
							publishProgress((int) (curProgress * 100 / totalProgress));
						}
					}, 2000);
			// A null result skips the final 100% update; only Boolean.TRUE returns the saved
			// update.apk, and any other result returns null.
			Boolean result = mApkAccessor.execute(params[0], param);
			if (result != null)
				publishProgress(100);
			return result != null && result ? new File(Settings.APK_SAVE,
					"update.apk") : null;
		}

		/**
		 * Stops the download only if doInBackground has created the accessor, and removes the
		 * notification. stopUpdate then clears the task reference.
		 */
		public void stop() {
			if (mApkAccessor != null)
				mApkAccessor.stop();
			mNotificationManager.cancel(1);
		}
	}

	public Boolean isLogin = false;

	private SQLHelper sqlHelper;

	public int tabHostId = 2;

	/**
	 *
	 *支付宝－－多选项
	 */
	public List<String> way_pay;
	/**
	 *
	 *微信－－多选项
	 */
	public List<String> glablepay;

	/**
	 *
	 *微信－－多选项
	 */
	public List<String> way_selectpay;

	/**
	 *
	 *取消订单id--支付宝
	 */
	public String sqoutOrderId;

	/**
	 *
	 *生成订单--微信
	 */
	public String payorder_id;

	public TabHost mainTab;
	/**
	 *
	 *取消订单id--微信
	 */
	public String weiout_orderID;
	/**
	 * 来源
	 */
	public int payfrom;

	/**
	 * 确认支付微信来源
	 */
	public String ordersure_Id;

	/**
	 *
	 * 支付宝重新生成订单
	 */
	public String sqinOrderID;

	public boolean all_pay =false;

	public boolean single_wx=false;

	public boolean single_zfb=false;

	public int resultma = -1;

	public List<OrderResultInfo> shangquan_datalist;

	public int setnoback = -1;

	// light---close or open
	public boolean light_flags = false;

	public boolean uplight_flags = false;

	/**
	 * Returns the same object as getInstance.
	 */
	public static AheadNews2Application getApp() {
		return mAppApplication;
	}

	@Override
	public void onTerminate() {
		// Closes the helper only if getSQLHelper ever created it.
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	public SQLHelper getSQLHelper() {
		// Created on first request and reused afterwards, without synchronization.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	public WebView mWebView;
	private static AheadNews2Application mAppApplication;
}

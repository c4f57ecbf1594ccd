/*
 * Base class for the app's activities. It records each activity in the application's activity list
 * from onCreate until onDestroy. It opens the ORMLite database helper lazily and releases it on
 * destroy. Between onResume and onPause it registers a media-state receiver and runs the analytics
 * page hooks. When the cache path is on the SD card, the receiver shows a dialog if storage goes
 * away, offering to move the storage paths to the app's internal data directory or to exit.
 * checkUid handles a forced logout.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	protected AheadNews2Application mApplication;

	protected FragmentManager mFragmentManager;
	/**
	 * Null until the first getHelper() call and reset to null in onDestroy, so each activity holds
	 * at most one helper reference.
	 */
	private volatile DatabaseHelper mHelper;

	/**
	 * The first call takes a helper from OpenHelperManager, which counts references; the single
	 * releaseHelper() in onDestroy balances that one acquisition. Fragments reach the same
	 * instance through BaseFragment.getHelper().
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mApplication = (AheadNews2Application) getApplication();
		mFragmentManager = getSupportFragmentManager();
		// Added before super.onCreate and removed in onDestroy, so the list holds the activities
		// that have been created and not yet destroyed.
		mApplication.mActivityList.add(this);

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			mHelper = null;
		}

		mApplication.mActivityList.remove(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry file: data URIs, and a filter with no data scheme would not match
		// them, so without this line none of these actions would arrive.
		intentFilter.addDataScheme("file");
		// Registration here is paired with unregisterReceiver in onPause, so the receiver is
		// active only while the activity is in the foreground.
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
		// Umeng
		MobclickAgent.onPageStart("MainScreen");
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// UM
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);

		unregisterReceiver(mReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			// the search key is swallowed
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private class BaseReceiver extends BroadcastReceiver {
		/**
		 * Holds the storage-warning dialog; null means none has been created, which keeps repeated
		 * removal broadcasts from stacking dialogs.
		 */
		private AlertDialog mDialog;

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only reacts when the cache path contains "sdcard"; after the user switches to
			// internal storage the path no longer matches and later broadcasts are ignored.
			if (Settings.CACHE_PATH.contains("sdcard")) {
				// A mount broadcast closes the warning; every other listed action, such as
				// unmount, eject or removal, creates the dialog if none is held.
				if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
				} else if (mDialog == null) {
					mDialog = new AlertDialog.Builder(BaseActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.warn_sdcard_miss)
							.setCancelable(false)
							.setPositiveButton(
									R.string.use_rom,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Moves the shared storage paths under the internal
											// data directory; with getDataDirectory() returning
											// "/data", CACHE_PATH becomes
											// "/data/data/<package>/cache".
											Settings.TEMP_PATH = Environment
													.getDataDirectory()
													.getPath()
													+ "/data/"
													+ getPackageName() + "/tmp";
											Settings.CACHE_PATH = Environment
													.getDataDirectory()
													.getPath()
													+ "/data/"
													+ getPackageName()
													+ "/cache";
											Settings.RESERVE_PATH = Environment
													.getDataDirectory()
													.getPath()
													+ "/data/"
													+ getPackageName()
													+ "/pic";
											Settings.APK_SAVE = Environment
													.getDataDirectory()
													.getPath()
													+ "/data/"
													+ getPackageName()
													+ "/upd";
											Settings.APK_SAVE = Environment
													.getDataDirectory()
													.getPath()
													+ "/data/"
													+ getPackageName()
													+ "/download";

										}
									})
							.setNegativeButton(
									R.string.exit,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Choosing exit leaves the app through the application
											// object rather than finishing only this activity.
											mApplication.finish();
										}
									}).show();

				}
			}
		}
	}

	/**
	 * A single receiver instance, so onPause unregisters the same object that onResume registered.
	 */
	private BroadcastReceiver mReceiver = new BaseReceiver();

	public void checkUid(String flg) {

		// Only the exact string "false" acts. Login info is cleared before the dialog appears, so
		// the user is logged out whichever button is pressed; the positive button opens the login
		// screen.
		if (flg.equals("false")) {

			AppContents.getUserInfo().clearLoginInfo();

			AlertDialog.Builder Adialog = new AlertDialog.Builder(this)
					.setTitle("你的账号已在别处登入，是否要重新登入？")
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent(BaseActivity.this,
											LoginActivity.class);
									startActivity(it);
									overridePendingTransition(
											R.anim.push_up_in, R.anim.push_up_out);
									dialog.dismiss();
								}
							});
			Adialog.create().show();
		}
	}
}

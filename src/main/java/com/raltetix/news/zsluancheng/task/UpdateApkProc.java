/*
 * Checks a web API for a newer release of the app and, if the user agrees, downloads the APK and
 * hands it to the package installer. execute starts CheckUpdateTask, whose version entries are
 * compared with the version_name resource through compareVersion, and each newer entry raises a
 * dialog. Accepting copies the application's appUrl into mUrl and runs UpdateTask, which shows a
 * progress notification, downloads the file and opens the installer. The static mLoading flag is
 * shared by both tasks and by every instance, so execute skips a new check while a task is
 * running.
 */
package com.raltetix.news.zsluancheng.task;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.net.ApiAccessor;
import com.raltetix.news.zsluancheng.net.ApkAccessor;
import com.raltetix.news.zsluancheng.net.data.GetProVerResult;
import com.totyu.lib.communication.data.DownloadParameter;
import com.totyu.lib.communication.http.DownloadAccessor;

import java.io.File;

public class UpdateApkProc {
	private static final String TAG = UpdateApkProc.class.getName();

	/**
	 * Set true when the check's background work starts or when a download's onPreExecute runs, and
	 * cleared in each task's onPostExecute.
	 */
	private static boolean mLoading = false;
	/**
	 * Written on the UI thread when the user accepts, then read by UpdateTask.doInBackground on
	 * the worker thread.
	 */
	private String mUrl;

	private AheadNews2Application mApplication;

	public UpdateApkProc(AheadNews2Application application) {
		mApplication = application;
	}

	public void execute() {
		if (!mLoading) {
			new CheckUpdateTask().execute();
		}
	}

	/**
	 * Splits on dots and compares segment by segment, padding the shorter version with "0", and
	 * returns the sign of the first difference. For example, "1.2" against "1.10" compares 2 with
	 * 10 and returns a negative value, while "1.0" against "1" compares 0 with 0 and returns 0.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				// A segment that is not a plain number, such as "2b", falls back to a
				// case-insensitive text comparison.
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private class CheckUpdateTask extends AsyncTask<Void, Void, GetProVerResult> {
		@Override
		protected GetProVerResult doInBackground(Void... params) {
			mLoading = true;

			ApiAccessor accessor = new ApiAccessor(mApplication);
			return accessor.execute("http://webapi.newsapp.example/api/Newspaper/Get/8646?JSON=TRUE", null, GetProVerResult.class);
		}

		@Override
		protected void onPostExecute(GetProVerResult result) {
			// Any exception while building the dialogs is swallowed, so a failed check shows
			// nothing.
			try {
				// Cleared before any dialog is built, so a later execute can check again even if
				// the loop throws.
				mLoading = false;

				if (result != null) {
					// 对每一个VerList判断，如果版本超过当前版本，则提示更新
					for (GetProVerResult.Ver ver : result.getVerList()) {
						// Only entries with type 2 are considered, and each newer entry opens its
						// own dialog.
						if (ver.getTypeId() == 2 && compareVersion(mApplication.getResources().getString(R.string.version_name), ver.getVer()) < 0) {
							// The info text carries literal backslash escapes: "\r" sequences are
							// dropped and "\n" sequences become real line breaks.
							new AlertDialog.Builder(mApplication.getCurrentActivity()).setTitle(R.string.app_name)
									.setMessage(ver.getInfo().replace("\\r", "").replace("\\n", "\n"))
									.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											mUrl = mApplication.appUrl;
											new UpdateTask(mApplication).execute();
											dialog.dismiss();
										}
									})
									.setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.show();
						}
					}

					return;
				}
			} catch (Exception e) {
			}

		}
	}

	private class UpdateTask extends AsyncTask<Void, Integer, File> {

		NotificationManager mNotificationManager = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);

		private ApkAccessor mApkAccessor;
		private Notification mNotification;

		/**
		 * The argument is ignored; the task uses the outer class's mApplication.
		 */
		public UpdateTask(AheadNews2Application application) {
		}

		@Override
		protected void onPreExecute() {
			mLoading = true;

			// 创建更新通知栏
			mNotification = new Notification(R.drawable.ic_launcher, mApplication.getString(R.string.update_title, 0), System.currentTimeMillis());
			// Stops the user from clearing the notification during the download; onPostExecute
			// removes it through cancel(1).
			mNotification.flags |= Notification.FLAG_NO_CLEAR;
			mNotification.contentView = new RemoteViews(mApplication.getPackageName(), R.layout.notification_layout);
			mNotification.contentView.setTextViewText(R.id.notify_text, mApplication.getString(R.string.update_content, 0));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);

			Intent notificationIntent = new Intent(mApplication, TransactionMainTabAct.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotification.contentIntent = PendingIntent.getActivity(mApplication, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Id 1 is shared with the progress updates and the cancel call, so each update
			// replaces this notification.
			mNotificationManager.notify(1, mNotification);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is a percentage; for example, 512 of 2048 bytes gives 25.
			mNotification.contentView.setTextViewText(R.id.notify_text, mApplication.getString(R.string.update_content, values[0]));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, values[0], false);
			mNotificationManager.notify(1, mNotification);
		}

		@Override
		protected void onPostExecute(File result) {
			mLoading = false;

			mNotificationManager.cancel(1);

			// A null File means the download did not report success.
			if (result != null) {
				// 安装APK
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mApplication.startActivity(intent);
				mApplication.finish();
			} else {
				new AlertDialog.Builder(mApplication.getCurrentActivity()).setTitle(R.string.app_name).setMessage(R.string.update_failed_msg)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Retries with the same mUrl and rebuilds the notification in
								// onPreExecute.
								new UpdateTask(mApplication).execute();
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		}

		@Override
		protected File doInBackground(Void... params) {
			DownloadParameter downloadParam = new DownloadParameter();
			// The returned File points at the save path, not the temporary one.
			downloadParam.setTempFilePath(Settings.APK_SAVE + File.separator + "update.apk.tmp");
			downloadParam.setSaveFilePath(Settings.APK_SAVE + File.separator + "update.apk");

			mApkAccessor = new ApkAccessor(mApplication);
			mApkAccessor.setOnProgressListener(new DownloadAccessor.OnProgressListener() {
				@Override
				public void onProgress(long download, long total) {
					// 做进度显示
					publishProgress(new Integer((int) ((download * 100) / total)));
				}
			}, 2000);

			Boolean result = mApkAccessor.execute(mUrl, downloadParam);

			if (result != null) {
				// Fills the bar whenever any Boolean came back, even false.
				publishProgress(100);
			}

			// Only a true result yields the file; null or false become null, which leads to the
			// retry dialog.
			return result != null && result.booleanValue() == true ? new File(Settings.APK_SAVE, "update.apk") : null;
		}
	}
}

/*
 * Turns a push broadcast into a system notification, reading the title, message and URI from the
 * intent's extras. Nothing is shown unless the stored preferences enable the push service. With no
 * URI, a plain notification that opens LoadingActivity is posted under id 0, so each one replaces
 * the last. With a URI, a background task fetches the news item from it and posts a notification
 * that opens a photo or text news screen, chosen by the item's type. The task reads the URI, title
 * and message from this receiver's fields, which onReceive sets.
 */
package com.raltetix.news.zsluancheng.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.LoadingActivity;
import com.raltetix.news.zsluancheng.app.PushNewsContentActivity;
import com.raltetix.news.zsluancheng.app.PushPhotoNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.net.StaticAccessor;

public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = PushReceiver.class.getName();
	
	private String notificationTitle;
	private String notificationMessage;
	private String notificationUri;
	
	private Context mContext;

	@Override
	public void onReceive(final Context context, Intent intent) {
		this.mContext = context;
		notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		notificationUri = intent.getStringExtra("NOTIFICATION_URI");
		if (AppContents.getPreferences().isPullService()) {
			// A null or empty URI takes the plain-notification path.
			if (null != notificationUri && 0 < notificationUri.length()) {
				new GetPushnewsContentTask().execute();
			} else {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(context, LoadingActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_UPDATE_CURRENT refreshes the extras on a matching pending intent, and
				// FLAG_IMMUTABLE marks it unchangeable; newer Android versions require the
				// mutability to be stated.
				Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(notificationTitle).setContentText(notificationMessage).setDefaults(Notification.DEFAULT_ALL)
						.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
				// This assignment replaces the flags the builder set; auto-cancel removes the
				// notification when it is tapped.
				notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(0, notification);
			}
		}
	}

	private class GetPushnewsContentTask extends AsyncTask<Void, Void, NewsContent> {

		@Override
		protected NewsContent doInBackground(Void... key) {

			StaticAccessor accessor = new StaticAccessor(mContext);
			accessor.setToastError(false);
			// A null result reaches onPostExecute, which then posts nothing.
			NewsContent newsContent = accessor.execute(notificationUri, null, 
					NewsContent.class);
			if (null == newsContent)
				return null;
			else
				return newsContent;
		}

		@Override
		protected void onPostExecute(NewsContent newsContent) {
			super.onPostExecute(newsContent);
			
			if (null == newsContent) {
				return;
			} else {
				NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = null;
				// Type 2 opens the photo screen and type 1 the text screen; any other type posts
				// no notification.
				if (newsContent.getNewsType() == 2) {
					notificationIntent = new Intent(mContext, PushPhotoNewsActivity.class);
				} else if (newsContent.getNewsType() == 1) {
					notificationIntent = new Intent(mContext, PushNewsContentActivity.class);
				}
				if (null == notificationIntent) {
					return;
				}
				notificationIntent.putExtra("INTENT_PUSH_NEWS", newsContent);
				notificationIntent.putExtra("INTENT_PUSH_URL", notificationUri);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 以URI中的文件名作为新闻ID，同时用作通知ID
				String newsId = notificationUri.substring(notificationUri.lastIndexOf("/")+1, notificationUri.lastIndexOf(".xml"));
				// Example: a URI ending in /4521.xml gives newsId 4521, used as both the request
				// code and the notification id, so different items keep separate notifications and
				// pending intents, while a repeat of the same item replaces its own. A non-numeric
				// file name makes Integer.parseInt throw NumberFormatException.
				Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(notificationTitle).setContentText(notificationMessage).setDefaults(Notification.DEFAULT_ALL)
						.setContentIntent(PendingIntent.getActivity(mContext, Integer.parseInt(newsId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
				notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(Integer.parseInt(newsId), notification);
			}
		}
	}
}

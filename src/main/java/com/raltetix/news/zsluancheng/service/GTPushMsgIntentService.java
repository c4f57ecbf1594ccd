/*
 * Handles push SDK callbacks and turns pass-through payloads into system notifications that open
 * PushActivity with an Article attached. onReceiveMessageData decodes the payload and builds an
 * Article with typeValue 4 by default. When the app setting allows push, it fills the Article from
 * JSON fields. If JSON parsing fails, it falls back to a '#' and '&' delimited text format, or to
 * the raw text. showNotification then posts the result, using the context field stored by
 * onReceiveMessageData. The other callbacks only log or do nothing.
 */
package com.raltetix.news.zsluancheng.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.thirdsdk.PushActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GTPushMsgIntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    /**
     * Set on each payload before showNotification, which builds the intent and the notification
     * from it.
     */
    private Context context;

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil2.error(TAG, "onReceiveClientId -> clientid = " + clientId);
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        AheadNews2Application application = AheadNews2Application.getInstance();
        this.context = context;
        byte[] data = msg.getPayload();

        if (data == null) {
            LogUtil2.warn(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform's default charset.
            String message = new String(data);
            LogUtil2.debug(TAG, "receiver payload = " + message);

            Article article = new Article();
            // Default kept unless the payload supplies TypeValue.
            article.setTypeValue(4);

            // With the setting off, the payload is logged and then dropped with no notification.
            if (UserManager.getAppSettings().isPullService()) {
                try {

                    // NotifyTitle and NotifyDesc become the notification text, defaulting to empty
                    // strings; the other keys fill the Article, and absent or null keys leave its
                    // defaults.
                    JSONObject json = new JSONObject(message);

                    String title = "";
                    String content = "";

                    if (!json.isNull("NotifyTitle")) {
                        title = json.getString("NotifyTitle");
                    }

                    if (!json.isNull("NotifyDesc")) {
                        content = json.getString("NotifyDesc");
                    }

                    if (!json.isNull("Url")) {
                        String linkUrl = json.getString("Url");
                        article.setUrl(linkUrl);
                    }
                    if (!json.isNull("Type")) {
                        int type = json.getInt("Type");
                        article.setType(type);
                    }
                    if (!json.isNull("TypeValue")) {
                        int typeValue = json.getInt("TypeValue");
                        article.setTypeValue(typeValue);
                    }
                    if (!json.isNull("Title")) {
                        String title2 = json.getString("Title");
                        article.setTitle(title2);
                    }
                    if (!json.isNull("Id")) {
                        String id = json.getString("Id");
                        // Id is read as a string and then converted; a non-numeric value throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        article.setId(Long.valueOf(id));
                    }

                    showNotification(application, title, content, article);


                } catch (JSONException e) {
                    e.printStackTrace();

                    if (message.indexOf("http://") != -1 && message.indexOf("Title") != -1) {
                        String[] arrayMsg = message.split("#");
                        article.setUrl(arrayMsg[0]);
                        arrayMsg = arrayMsg[1].split("&");
                        article.setType(Integer.parseInt(arrayMsg[0].substring(5)));
                        int pos = arrayMsg[1].indexOf("Title");
                        String title = arrayMsg[1].substring(pos + 6);
                        pos = arrayMsg[2].indexOf("Id");
                        article.setTitle(title);
                        article.setId(Long.parseLong(arrayMsg[2].substring(pos + 3)));
                        showNotification(application, title, title, article);
                    } else {
                        // Any other unparsable payload is shown verbatim as both title and text.
                        showNotification(application, message, message, article);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {}

    @Override
    public void onReceiveServicePid(Context context, int pid) {}

    @SuppressLint("NewApi")
    private void showNotification(AheadNews2Application application, String title, String content, Article article) {
        Random random = new Random();
        // Fixed id, so each new push replaces the previous notification.
        int notificationId = 1;
        NotificationManager notificationManager = application.getNotificationManager();
        NotificationCompat.Builder notificationBuilder;
        // 用于配置Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreated on every push; re-registering the same channel id only updates it.
            NotificationChannel channel = new NotificationChannel("default", "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(context, "default");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        Intent intent = new Intent(context, PushActivity.class);
        // If PushActivity is already on top, it receives the intent through onNewIntent instead of
        // a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", article);
        intent.putExtras(bundle);
        // A random request code gives each PendingIntent its own identity, so an earlier
        // notification's extras are not reused for an equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(application, random.nextInt(),
                intent, 0);
        notificationBuilder
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(title + ":" + content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.push);
        Notification notification = notificationBuilder.build();
        int defaults = notification.flags;
        // Auto-cancel removes the notification once it is tapped; the local named defaults
        // actually holds the flags.
        defaults |= Notification.FLAG_AUTO_CANCEL;
        notification.flags = defaults;
        notificationManager.notify(notificationId, notification);
    }
}

// Stand-in for com.totyu.lib XmppServiceManager (vendor library, not served by any registry): push over XMPP.
// The push server is not in the tree; with the server setting (AppConfig.serverUrl) it fetches the pushed
// notifications from <server>/xmpp/notifications every few seconds and broadcasts each one with the XMPP client's
// extras (NOTIFICATION_ID/TITLE/MESSAGE/URI) as the given action. Unset (on a device): no push server, nothing arrives.
package com.totyu.lib.communication.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.zsluancheng.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class XmppServiceManager {
    private static final String TAG = "XmppServiceManager";
    private static final long INTERVAL_MS = 5000;

    private final Context mContext;
    private final String mAction;

    public XmppServiceManager(Context context, String action) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mAction = action;
    }

    public void startService() {
        if (AppConfig.serverUrl == null || AppConfig.serverUrl.isEmpty()) {
            Log.i(TAG, "no push server reachable; " + mAction + " will not be broadcast");
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long after = 0;
                while (!Thread.currentThread().isInterrupted()) {
                    after = receive(after);
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        t.setDaemon(true);
        t.start();
    }

    /** Broadcasts the notifications after the given id; returns the last id seen. */
    long receive(long after) {
        try {
            String body;
            try (InputStream in = new URL(AppConfig.rewrite("http://push.server/xmpp/notifications?After=" + after)).openStream()) {
                body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject n = e.getAsJsonObject();
                after = Math.max(after, n.get("Id").getAsLong());
                Intent intent = new Intent(mAction);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("NOTIFICATION_ID", n.get("Id").getAsString());
                intent.putExtra("NOTIFICATION_TITLE", n.get("Title").getAsString());
                intent.putExtra("NOTIFICATION_MESSAGE", n.get("Message").getAsString());
                intent.putExtra("NOTIFICATION_URI", n.get("Uri").getAsString());
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.w(TAG, "push server not reachable", e);
        }
        return after;
    }
}

/*
 * Starts the XMPP push service through XmppServiceManager on any broadcast this receiver gets,
 * passing it the app's push-receive action string.
 */
package com.raltetix.news.zsluancheng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.totyu.lib.communication.xmpp.XmppServiceManager;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		XmppServiceManager xmppServiceManager = new XmppServiceManager(context, "com.raltetix.news.zsluancheng.ACTION_PUSH_RECEIVE");
		xmppServiceManager.startService();
	}

}

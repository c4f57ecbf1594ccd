/*
 * Broadcast receiver that, for any broadcast it receives, creates a WeChat API instance and
 * registers the app id with it.
 */
package com.raltetix.news.zsluancheng.activity.thirdsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}

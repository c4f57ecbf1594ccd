/*
 * On each broadcast it receives, this receiver creates a WeChat API object and registers the app's
 * id string with WeChat.
 */
package com.raltetix.news.zsluancheng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将此应用注册到微信
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * 获取微信api对象
         */
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}

/*
 * Android service with no binding support. onBind returns null, so no client can bind to it.
 */
package com.raltetix.news.zsluancheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，在清单中声明，由 PushManager.initialize 传入。
 */
public class GTPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

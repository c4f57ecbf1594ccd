// Stand-in for Getui push PushManager (not served by Maven Central): as when no push service is installed,
// it remembers the registered classes and the on/off switch; no message ever arrives by itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> mServiceClass;
    private Class<?> mIntentServiceClass;
    private boolean mPushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        mServiceClass = userServiceClass;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        mIntentServiceClass = userIntentService;
    }

    public void turnOnPush(Context context) {
        mPushOn = true;
    }

    public void turnOffPush(Context context) {
        mPushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return mPushOn;
    }
}

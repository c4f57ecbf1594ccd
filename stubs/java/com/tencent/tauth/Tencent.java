// Stand-in for the QQ open SDK Tencent (not served by Maven Central): as when QQ is not installed,
// sharing reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        }
    }
}

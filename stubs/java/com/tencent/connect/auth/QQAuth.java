// Stand-in for the QQ open SDK QQAuth (not served by Maven Central): holds a token that is never signed in (QQ not installed).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken mToken;

    private QQAuth(String appId) {
        mToken = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }
}

// Stand-in for Umeng share UMShareAPI (not served by Maven Central): as when no share app is installed,
// authorizing fails with an error; deleting a (never stored) authorization completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, ACTION_AUTHORIZE, new Throwable(platform + " is not installed"));
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

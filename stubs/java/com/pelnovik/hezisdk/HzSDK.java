// Stand-in for the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the SDK's entry point. The ad service is not rebuilt: init/trigger/stopShow/onActivityPause do nothing visible
// and no ad is ever shown.
package com.pelnovik.hezisdk;

import android.app.Activity;
import android.content.Context;

import com.pelnovik.hezisdk.bean.HzSDKBean;

public class HzSDK {
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void trigger(Activity activity, HzSDKBean bean) {
    }

    public void stopShow() {
    }

    public void onActivityPause(Activity activity) {
    }
}

// Stand-in for Umeng share's DingTalk DingCallBack (not served by Maven Central): the Activity that receives
// DingTalk's share answer; with DingTalk not installed there is nothing to handle, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

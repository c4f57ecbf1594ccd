// Stand-in for com.totyu.lib XmppServiceManager (vendor library, not served by any registry):
// push over XMPP; no push server is reachable here, so starting it connects nowhere and delivers nothing.
package com.totyu.lib.communication.xmpp;

import android.content.Context;
import android.util.Log;

public class XmppServiceManager {
    private final Context mContext;
    private final String mAction;

    public XmppServiceManager(Context context, String action) {
        mContext = context;
        mAction = action;
    }

    public void startService() {
        Log.i("XmppServiceManager", "no push server reachable; " + mAction + " will not be broadcast");
    }
}

// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// opens the target of a clicked ad. It offers the url to the app's listener; the SDK's own web screen is not in the
// tree, so a url the app leaves alone is not opened.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.pelnovik.hezisdk.listener.HzSDKListener;

public class ActionDispatcher {
    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, String url, HzSDKListener listener) {
        if (listener == null || !listener.onWebViewOpen(context, url)) {
            Log.i("HzSDK", "ad web screen not available: " + url);
        }
    }
}

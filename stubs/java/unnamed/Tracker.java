// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// event tracking for the ad server. No ad server here, so events are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance(Context context) {
        return INSTANCE;
    }

    public void track(String event, String value) {
        Log.d("HzSDKTracker", event + ": " + value);
    }
}

// Stand-in for an internal class of the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// logging through android.util.Log.
package unnamed;

import android.util.Log;

public class LogUtil2 {
    public static boolean debugMode = false;

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void printDebug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

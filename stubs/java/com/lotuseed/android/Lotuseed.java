// Stand-in for Lotuseed analytics (vendor jar, not served by any registry): no analytics service here, so nothing is sent.
package com.lotuseed.android;

import android.content.Context;

public class Lotuseed {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

// Stand-in for com.totyu.lib OnSingleClickListener (vendor library, not served by any registry):
// a click listener that ignores repeated clicks within a short time.
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long mLastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick != 0 && now - mLastClick < MIN_INTERVAL_MS) {
            return;
        }
        mLastClick = now;
        doOnClick(v);
    }

    public abstract void doOnClick(View v);
}

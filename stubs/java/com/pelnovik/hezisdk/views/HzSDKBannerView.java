// Stand-in for the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the ad banner view placed in layouts. No ads are served, so it stays empty.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HzSDKBannerView extends FrameLayout {
    public HzSDKBannerView(Context context) {
        super(context);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

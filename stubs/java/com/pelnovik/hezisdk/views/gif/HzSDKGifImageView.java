// Stand-in for the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the image view of a gif floating ad ball. It keeps the gif's resource and does not animate it.
package com.pelnovik.hezisdk.views.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HzSDKGifImageView extends ImageView {
    private String mGifResource;

    public HzSDKGifImageView(Context context) {
        super(context);
    }

    public HzSDKGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(String resource) {
        mGifResource = resource;
    }
}

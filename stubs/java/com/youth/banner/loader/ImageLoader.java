// Stand-in for Banner 1.4.10 (com.youth.banner, not served by Maven Central): the loader that puts one banner image
// into its ImageView; the app subclasses it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

/*
 * Loads bitmaps bundled in the app's assets folder through the Context it was given.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class HzSDKAssetsUtil {
    private Context context;

    public HzSDKAssetsUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns null when there is no context, when the asset cannot be opened, when memory runs out
     * during decoding, or when BitmapFactory cannot decode the data.
     */
    public Bitmap loadAssetBitmap(String name) {
        if (context == null) {
            return null;
        }

        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(inputStream);


        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            Log.e("getImage", "getImage: " + o.getMessage());
        } catch (IOException e) {
            Log.e("getImage", "getImage: " + e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }
}

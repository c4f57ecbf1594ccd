package com.raltetix.news.zsluancheng.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 位图工具：图片载入完成的回调
 */
public class BitmapUtils {

    public interface BitmapCallback {
        /**
         * @param bitmap 载入的图片
         * @param v      要显示图片的视图
         */
        void onBitmapLoaded(Bitmap bitmap, View v);
    }
}

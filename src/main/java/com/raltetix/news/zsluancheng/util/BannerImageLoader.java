/*
 * Banner adapter that crops each image to fill its view, then passes the path as a string to the
 * app's ImageLoader with default_image.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载：按图片地址载入轮播图
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fully qualified name is needed because the superclass is also named ImageLoader.
        com.raltetix.news.zsluancheng.util.ImageLoader.load(String.valueOf(path), imageView, R.mipmap.default_image, 0, true);
    }
}

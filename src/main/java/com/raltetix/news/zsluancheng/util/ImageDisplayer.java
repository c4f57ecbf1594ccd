package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;

import com.raltetix.news.zsluancheng.requestnet.ApiClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片载入：后台取网络（或本地 file://）图片，载入后在主线程交给回调显示到视图上。
 * cache 为 true 时载入的图片留在内存中，下次直接使用。
 */
public class ImageDisplayer {
    private static final String TAG = "ImageDisplayer";
    /**
     * The pool and the cache below are static, so every instance shares the same two threads and
     * the same cached bitmaps.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * The cache limit is counted in bitmap bytes: a 1000x1000 ARGB_8888 bitmap takes 4,000,000
     * bytes and nearly fills the 4 MiB budget on its own.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param context 所在页面（页面的字段初始化时即创建，此时还不能取页面的资源）
     */
    public ImageDisplayer(Context context) {
    }

    public void display(final String url, final View view, final boolean cache, final BitmapUtils.BitmapCallback callback) {
        if (url == null || url.length() == 0) {
            return;
        }
        // The cache is read even when cache is false; that flag only controls whether a newly
        // decoded bitmap is stored.
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            // On a hit the callback runs synchronously on the calling thread, before display
            // returns.
            callback.onBitmapLoaded(cached, view);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                if (bitmap == null) {
                    return;
                }
                if (cache) {
                    CACHE.put(url, bitmap);
                }
                // The callback is posted to the main thread because it usually touches the view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(bitmap, view);
                    }
                });
            }
        });
    }

    public void loadImage(String url, View view, boolean cache, BitmapUtils.BitmapCallback callback) {
        display(url, view, cache, callback);
    }

    private Bitmap decode(String url) {
        try {
            if (url.startsWith("file://")) {
                return BitmapFactory.decodeFile(url.substring("file://".length()));
            }
            Response response = ApiClient.getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-2xx response, a missing body, an undecodable body or any exception all end
                // in a null return.
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, url + " " + e);
        }
        return null;
    }
}

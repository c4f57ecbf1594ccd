package com.raltetix.news.zsluancheng.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.requestnet.ApiClient;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：网络（http/https）或本地文件（file://），后台解码后显示。
 * type：0 原图，1 圆形（头像），2 及以上按该倍数缩小解码（本地大图）。
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** 每个 ImageView 最后一次要显示的图片，避免列表复用时显示错图 */
    private static final Map<View, String> TARGETS = new WeakHashMap<View, String>();
    /**
     * Sizes are counted in bitmap bytes, so the 8 MiB limit holds, for example, two 1000x1000
     * ARGB_8888 bitmaps of 4,000,000 bytes each.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void load(final String url, final ImageView view, int defaultRes, final int type, final boolean cache) {
        // A defaultRes of 0 leaves whatever the view already shows in place until the new image
        // arrives.
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        if (url == null || url.length() == 0) {
            // Removing the entry for an empty address makes any pending load for this view fail
            // the key check, so it will not overwrite the placeholder.
            synchronized (TARGETS) {
                TARGETS.remove(view);
            }
            return;
        }
        // The type is part of the key, so the same address loaded as type 0 and as type 1 is
        // cached and matched separately, for example "a.png#0" and "a.png#1".
        final String key = url + "#" + type;
        synchronized (TARGETS) {
            TARGETS.put(view, key);
        }
        // With cache false, the cache is neither read nor written for this request.
        Bitmap cached = cache ? CACHE.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, type);
                if (bitmap == null) {
                    return;
                }
                if (cache) {
                    CACHE.put(key, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the most recent request for this view is applied; if the view was
                        // given a different address meanwhile, this bitmap is dropped, though it
                        // may already be cached.
                        if (key.equals(TARGETS.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 旧版页面的加载回调：图片取到后由页面自己显示 */
    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View targetView);
    }

    /** 后台取图（网络或 file:// 本地），取到后在主线程交给 listener；列表复用时只交最后一次要的图 */
    public static void load(final String url, final View target, final OnLoadListener listener) {
        // This key matches type 0 in the other load, so both paths share cached originals.
        final String key = url + "#0";
        synchronized (TARGETS) {
            TARGETS.put(target, key);
        }
        // Unlike the ImageView path, this one always reads and writes the cache, and a hit calls
        // the listener synchronously on the calling thread.
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            listener.onLoad(cached, target);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, 0);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(TARGETS.get(target))) {
                            listener.onLoad(bitmap, target);
                        }
                    }
                });
            }
        });
    }

    public static void loadImage(String url, ImageView view, int defaultRes, int type, boolean cache) {
        load(url, view, defaultRes, type, cache);
    }

    public static void display(String url, ImageView view, int defaultRes, int type, boolean cache) {
        load(url, view, defaultRes, type, cache);
    }

    public static void displayImage(String url, ImageView view, int defaultRes, int type, boolean cache) {
        load(url, view, defaultRes, type, cache);
    }

    private static Bitmap decode(String url, int type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Types 0 and 1 decode at full size; type 2 and above become the sample size, and
        // BitmapFactory rounds it down to a power of two, so type 3 decodes at half size.
        options.inSampleSize = type >= 2 ? type : 1;
        Bitmap bitmap = null;
        try {
            if (url.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(url.substring("file://".length()), options);
            } else {
                Response response = ApiClient.getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    }
                } finally {
                    response.close();
                }
            }
        } catch (Exception e) {
            LogUtil2.error("ImageLoader", url + " " + e);
        }
        // Only a successfully decoded type 1 image is cropped into a circle; every other case
        // returns the bitmap, or null, unchanged.
        return bitmap != null && type == 1 ? circle(bitmap) : bitmap;
    }

    private static Bitmap circle(Bitmap source) {
        // The output is a square as wide as the shorter side, so a 300x200 source gives a 200x200
        // result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader is not offset, so the circle shows the top-left square of the source: for a
        // 300x200 source, columns 0 to 199.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}

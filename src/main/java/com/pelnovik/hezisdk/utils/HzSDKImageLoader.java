/*
 * Loads bitmaps by URL through three lookups in turn: a shared in-memory LRU cache, a file cache
 * kept by HzSDKFileUtils, and finally an HTTP GET. Both lookups build the same key from the URL
 * with non-word characters stripped, followed by the requested width and height, so one URL
 * fetched at two sizes is cached twice. displayImage runs the download on a four-thread pool and
 * hands the bitmap to an ImageCallback through a Handler. loadBitmap does the same lookups
 * synchronously on the calling thread. A downloaded image is decoded at full size or subsampled,
 * then written to both caches.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取网络bitmap
 */
public class HzSDKImageLoader {

    /**
     * The cache is static, so every loader instance shares it. Because sizeOf returns the bitmap's
     * byte count, the limit is 2 MiB of pixel data, and the least recently used entries are
     * evicted once it is exceeded.
     */
    private static LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public void cacheBitmap(String key, Bitmap value) {
        // LruCache.put throws on a null value, so a failed decode is simply not cached.
        if (value == null) {
            return;
        }
        memCache.put(key, value);
    }

    public Bitmap getCachedBitmap(String k) {
        // An empty or null key counts as a miss and never reaches the cache.
        if (TextUtils.isEmpty(k) || memCache == null) {
            return null;
        }
        return memCache.get(k);
    }


    /**
     * Maps a cache key to its URL while a download task for that key is queued, so repeated
     * requests do not schedule duplicate tasks. It is static and shared across instances. The
     * entry is removed as soon as the task starts running.
     */
    private static HashMap<String, String> pendingUrls = new HashMap<>();
    /**
     * Each loader instance owns its own pool of four worker threads.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, ImageView imageView);
    }

    private HzSDKFileUtils fileUtils;
    private String imageDir = "/hzhzimg";
    private Context context;

    public HzSDKImageLoader(Context context) {
        this.context = context;
        fileUtils = new HzSDKFileUtils(context);
    }

    //网络加载图片
    public Bitmap displayImage(final String url, final ImageView imageView, final int reqWidth, final int reqHeight, final ImageCallback callback) {
        final String key = url.replaceAll("[^\\w]", "") + reqWidth + reqHeight;

        // On a memory hit, the callback runs synchronously on the caller's thread before this
        // method returns.
        if (getCachedBitmap(key)!= null) {
            callback.onImageLoaded(getCachedBitmap(key), imageView);
        } else if (fileUtils.imageExists(key)) {//file cache is exists
            Bitmap bitmap = fileUtils.loadImage( key);
            cacheBitmap(key, bitmap);
            callback.onImageLoaded(bitmap, imageView);
        } else {
            if (!pendingUrls.containsKey(key)) {
                pendingUrls.put(key, url);

                // The no-argument Handler binds to the calling thread's Looper, so the callback
                // runs on that thread. The caller must therefore be on a thread that has a Looper,
                // usually the UI thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bitmap bitmap = (Bitmap) msg.obj;

                        callback.onImageLoaded(bitmap, imageView);
                    }
                };

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        pendingUrls.remove(key);

                        Bitmap bitmap = downloadBitmap(url, reqWidth, reqHeight);

                        if (bitmap != null) {
                            // The bitmap is posted to the caller's thread first. It is then cached
                            // in memory and saved to file on the worker thread.
                            handler.obtainMessage(1, bitmap).sendToTarget();
                            cacheBitmap(key, bitmap);
                            try {
                                fileUtils.saveImage(bitmap, key);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        // The bitmap is delivered only through the callback; every path returns null.
        return null;
    }

    //网络加载图片
    public Bitmap loadBitmap(final String url, final int reqWidth, final int reqHeight) {

        // Does the same lookups as displayImage, but any network I/O runs on the calling thread.
        if (TextUtils.isEmpty(url)) return null;
        final String key = url.replaceAll("[^\\w]", "") + reqWidth + reqHeight;
        Bitmap bitmap;
        if (getCachedBitmap(key) != null) {
            bitmap = getCachedBitmap(key);
            return bitmap;
        }

        //file cache is exists
        if (fileUtils.imageExists(key)) {
            bitmap = fileUtils.loadImage(key);
            cacheBitmap(key, bitmap);
            return bitmap;
        }

        try {
            bitmap = downloadBitmap(url, reqWidth, reqHeight);
            if (bitmap != null) {
                cacheBitmap(key, bitmap);
                try {
                    fileUtils.saveImage(bitmap, key);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * DownloadBitmap
     *
     * @param urlString
     * @return Bitmap
     */
    public Bitmap downloadBitmap(final String urlString, final int reqWidth, final int reqHeight) {
        InputStream is = openUrlStream(urlString);
        Bitmap bitmap = null;
        if (is != null) {
            // Only reqWidth decides the mode: zero means decode at full size, whatever reqHeight
            // is.
            if (reqWidth != 0) {
                bitmap = decodeSampledStream(is, reqWidth, reqHeight);
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns null for a malformed URL, an I/O failure or any status other than 200. Otherwise it
     * returns the open response stream, which the caller must close. Only the connect timeout (5
     * s) is set.
     */
    public InputStream openUrlStream(final String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: a 2000×1000 image requested at 200×100 gives halves of 1000 and 500. The loop
     * doubles the sample size 1→2→4→8 and stops when 500/8=62 is not above 100. The result of 8
     * decodes to 250×125, which is still no smaller than requested.
     */
    public int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the original height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that still keeps both dimensions
            // larger than the requested height and width.
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public byte[] readStreamToBytes(final InputStream is) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int len;

        // Reads the whole stream into memory in 1 KB chunks until end of stream.
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }

        os.close();
        return os.toByteArray();
    }

    public Bitmap decodeSampledStream(final InputStream is, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            // The bytes are buffered because a network stream can be read only once, and decoding
            // needs two passes. The first pass reads only the bounds into outWidth and outHeight
            // without allocating pixels. The second decodes with the computed inSampleSize.
            final byte[] data = readStreamToBytes(is);
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

// Stand-in for com.totyu.lib DownloadAccessor (vendor library, not served by any registry):
// downloads with HttpURLConnection into the temp file, then renames it to the save file.
package com.totyu.lib.communication.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raltetix.news.zsluancheng.AppConfig;
import com.totyu.lib.communication.data.DownloadParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadAccessor {
    private static final String TAG = "DownloadAccessor";

    public interface OnProgressListener {
        void onProgress(long cur, long total);
    }

    protected Context mContext;
    protected Handler mHandler;
    private OnProgressListener mListener;
    private int mInterval;
    private volatile boolean mStopped;

    public DownloadAccessor(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setOnProgressListener(OnProgressListener listener, int intervalMs) {
        mListener = listener;
        mInterval = intervalMs;
    }

    /** @return true when saved, false when stopped, null on failure. */
    public Boolean execute(String url, DownloadParameter param) {
        mStopped = false;
        File temp = new File(param.getTempFilePath());
        File save = new File(param.getSaveFilePath());
        HttpURLConnection conn = null;
        try {
            conn = JSONAccessor.open(AppConfig.rewrite(url));
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            long total = conn.getContentLengthLong();
            if (temp.getParentFile() != null) {
                temp.getParentFile().mkdirs();
            }
            long cur = 0;
            long last = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (mStopped) {
                        break;
                    }
                    out.write(buf, 0, n);
                    cur += n;
                    long now = System.currentTimeMillis();
                    if (mListener != null && total > 0 && now - last >= mInterval) {
                        last = now;
                        mListener.onProgress(cur, total);
                    }
                }
            }
            if (mStopped) {
                temp.delete();
                return false;
            }
            if (mListener != null && cur > 0) {
                mListener.onProgress(cur, total > 0 ? total : cur);
            }
            if (save.getParentFile() != null) {
                save.getParentFile().mkdirs();
            }
            save.delete();
            return temp.renameTo(save);
        } catch (Exception e) {
            temp.delete();
            onException(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void stop() {
        mStopped = true;
    }

    protected void onException(Exception e) {
        Log.w(TAG, "download failed", e);
    }
}

package com.raltetix.news.zsluancheng.requestnet.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载回调：把响应写入 目录/文件名，期间由 {@link ProgressResponseBody} 报告进度。
 */
public abstract class DownloadCallback implements Callback<ResponseBody> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String dir;
    private final String fileName;

    public DownloadCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
        ProgressResponseBody.listener = this;
    }

    public abstract void onSuccess(File file);

    public abstract void onProgress(long downloadProgress, long total);

    void postProgress(final long progress, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progress, total);
            }
        });
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // 写文件放到后台线程
        final ResponseBody body = response.body();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = save(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(call, e);
                        }
                    });
                }
            }
        }).start();
    }

    private File save(ResponseBody body) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}

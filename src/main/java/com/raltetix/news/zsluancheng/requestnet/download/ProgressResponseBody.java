/*
 * Wraps an OkHttp response body so that reading from its source counts bytes and reports the
 * running total and the body length. Type and length come straight from the wrapped body. The
 * listener is one static field, so the most recently set DownloadCallback receives progress from
 * any body being read.
 */
package com.raltetix.news.zsluancheng.requestnet.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 统计已读字节数，报告给当前的 {@link DownloadCallback}。
 */
public class ProgressResponseBody extends ResponseBody {
    /**
     * Static field shared by every instance; while it is null, no progress is posted.
     */
    static DownloadCallback listener;
    private final ResponseBody body;
    private BufferedSource source;

    public ProgressResponseBody(Response response) {
        this.body = response.body();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The counting source is built once and cached, so totalRead keeps growing across repeated
        // source() calls.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long totalRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // Only positive counts are added, since a read returns -1 at end of stream.
                    // Progress is posted only when the length is positive, because -1 means
                    // unknown. Example: reads of 8192 and 1808 bytes on a 10000-byte body post
                    // 8192/10000, then 10000/10000.
                    if (read > 0) {
                        totalRead += read;
                        if (listener != null && contentLength() > 0) {
                            listener.postProgress(totalRead, contentLength());
                        }
                    }
                    return read;
                }
            });
        }
        return source;
    }
}

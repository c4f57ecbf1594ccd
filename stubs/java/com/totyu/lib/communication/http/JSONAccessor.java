// Stand-in for com.totyu.lib JSONAccessor (vendor library, not served by any registry):
// blocking HTTP with HttpURLConnection, answer parsed with Gson; null on any failure.
package com.totyu.lib.communication.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raltetix.news.zsluancheng.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONAccessor {
    private static final String TAG = "JSONAccessor";
    private static final String UTF8 = "UTF-8";

    private final Context mContext;
    /** 1 = POST form, 2 = GET with query, 3 = multipart POST, 4 = POST JSON body. */
    private final int mMode;
    private boolean mJsonLog;

    public JSONAccessor(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }

    public void enableJsonLog(boolean enable) {
        mJsonLog = enable;
    }

    public <T> T execute(String url, Object param, Class<T> resultClass) {
        try {
            String target = AppConfig.rewrite(url);
            Map<String, Object> fields = fields(param);
            HttpURLConnection conn;
            if (mMode == 2) {
                String query = formBody(fields);
                conn = open(query.isEmpty() ? target : target + (target.contains("?") ? "&" : "?") + query);
                conn.setRequestMethod("GET");
            } else if (mMode == 4) {
                conn = post(target, "application/json; charset=utf-8",
                        (param == null ? "{}" : new Gson().toJson(param)).getBytes(UTF8));
            } else if (mMode == 3) {
                String boundary = "----totyu" + System.currentTimeMillis();
                conn = post(target, "multipart/form-data; boundary=" + boundary, multipartBody(fields, boundary));
            } else {
                conn = post(target, "application/x-www-form-urlencoded; charset=utf-8", formBody(fields).getBytes(UTF8));
            }
            String body = readResponse(conn);
            if (mJsonLog) {
                Log.d(TAG, url + " -> " + body);
            }
            if (body == null || resultClass == null) {
                return null;
            }
            return new Gson().fromJson(body, resultClass);
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + url, e);
            return null;
        }
    }

    /** The param object's own and inherited instance fields (name = parameter name), nulls left out. */
    static Map<String, Object> fields(Object param) throws IllegalAccessException {
        Map<String, Object> result = new LinkedHashMap<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = param == null ? null : param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(param);
                if (value != null) {
                    result.put(f.getName(), value);
                }
            }
        }
        return result;
    }

    static String formBody(Map<String, Object> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), UTF8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), UTF8));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(Map<String, Object> fields, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes(UTF8));
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(UTF8));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue()).getBytes(UTF8));
            }
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        return out.toByteArray();
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    static HttpURLConnection post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return conn;
    }

    /** The answer's body, or null when the server did not answer 2xx. */
    static String readResponse(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "HTTP " + code + " from " + conn.getURL());
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out);
            }
            return out.toString(UTF8);
        } finally {
            conn.disconnect();
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}

// Stand-in for com.totyu.lib XmlAccessor (vendor library, not served by any registry):
// mode 1 POSTs the param object's fields as a form, mode 2 GETs a static file; the XML answer is read with XStream.
// Like the library's HTTP client it keeps the server's session cookie for all accessors of the process.
package com.totyu.lib.communication.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raltetix.news.zsluancheng.AppConfig;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

public class XmlAccessor {
    private static final String TAG = "XmlAccessor";

    protected Context mContext;
    protected Handler mHandler;
    private final int mMode;
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public XmlAccessor(Context context, int mode) {
        mContext = context;
        mMode = mode;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public <T> T execute(String url, Object param, Class<T> clz) {
        try {
            return access(url, param, clz);
        } catch (Exception e) {
            onException(e);
            return null;
        }
    }

    protected <T> T access(String url, Object param, Class<T> clz) throws Exception {
        String target = AppConfig.rewrite(url);
        URI uri = URI.create(target);
        HttpURLConnection conn = JSONAccessor.open(target);
        for (String cookie : COOKIES.get(uri, new HashMap<String, List<String>>()).get("Cookie")) {
            conn.addRequestProperty("Cookie", cookie);
        }
        if (mMode == 1) {
            byte[] body = JSONAccessor.formBody(JSONAccessor.fields(param)).getBytes("UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        } else {
            conn.setRequestMethod("GET");
        }
        COOKIES.put(uri, conn.getHeaderFields());
        String xml = JSONAccessor.readResponse(conn);
        if (xml == null) {
            throw new IOException("no answer from " + target);
        }
        if (clz == null) {
            return null;
        }
        XStream xstream = new XStream(new DomDriver("UTF-8"));
        XStream.setupDefaultSecurity(xstream);
        String pkg = clz.getName();
        String[] parts = pkg.split("\\.");
        String root = parts.length > 3 ? parts[0] + "." + parts[1] + "." + parts[2] : pkg.substring(0, Math.max(0, pkg.lastIndexOf('.')));
        xstream.allowTypesByWildcard(new String[]{root + ".**"});
        xstream.ignoreUnknownElements();
        xstream.processAnnotations(clz);
        return clz.cast(xstream.fromXML(xml));
    }

    protected void onException(Exception e) {
        Log.w(TAG, "access failed", e);
    }
}

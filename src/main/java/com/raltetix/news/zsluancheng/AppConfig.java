/*
 * Holds process-wide static state that pages set before opening another page and read afterwards.
 * It also redirects request URLs and Qiniu uploads to one server when the newsportal.server system
 * property is set. rewrite swaps the scheme, host and port of a URL for that server and keeps the
 * path and query. upload points a Qiniu configuration builder at the same host over plain HTTP.
 * Both methods return their input unchanged when the setting is null or empty.
 */
package com.raltetix.news.zsluancheng;

import android.support.v4.app.Fragment;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * 应用运行期配置与页面间传递的状态。
 */
public class AppConfig {

    /** 传给 BaseFragmentActivity 的标题 */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * 服务器地址设置：为空时（设备上）按代码中的地址访问；
     * 设置后（系统属性 newsportal.server，如 http://127.0.0.1:8080）所有请求改发到该地址，保留路径与参数。
     */
    public static String serverUrl = System.getProperty("newsportal.server");

    /** BaseFragmentActivity 要显示的页面 */
    public static Fragment targetFragment;

    public static int ed;
    public static boolean headlineGalleryShown;

    public static String payOrderId;
    public static String payType;

    public static String signUpOrderId;
    public static String signUpPayFlag;
    public static String signUpActivityName;
    public static String signUpActivityDescription;
    public static String signUpImageUrl;
    public static String signUpFineUrl;
    public static int signUpActionId;

    /**
     * 按服务器地址设置改写请求地址。
     */
    public static String rewrite(String url) {
        if (serverUrl == null || serverUrl.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // A URL with nothing after the host gets the path "/", so the result is the base plus "/".
        int pathStart = url.indexOf('/', scheme + 3);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        // Extra leading slashes collapse to one so the joined result has no double slash; for
        // example, a path of "//a" becomes "/a".
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        // One trailing slash is dropped from the setting, so a setting that ends in "/" and one
        // that does not give the same result.
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        return base + path;
    }

    /**
     * 七牛上传配置：设置了服务器地址时上传改发到该地址（http，表单上传发到其根路径）；未设置时不变。
     */
    public static Configuration.Builder upload(Configuration.Builder builder) {
        if (serverUrl == null || serverUrl.length() == 0) {
            return builder;
        }
        // Strips the scheme and one trailing slash, leaving the host and port for FixedZone.
        String host = serverUrl.substring(serverUrl.indexOf("://") + 3);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return builder.zone(new FixedZone(new String[]{host})).useHttps(false);
    }
}

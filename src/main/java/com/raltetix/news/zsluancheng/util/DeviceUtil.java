/*
 * Static device and link helpers: the ANDROID_ID under several names, phone or pad classification,
 * MD5 of the signing certificates, a User-Agent with a fixed client mark, query-string lookup,
 * duration formatting, and opening article links or share dialogs from web pages. Each alias
 * method delegates to one implementation.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.provider.Settings;

import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.weiget.dialog.ShareDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 设备标识、User-Agent、链接参数等工具。
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * 附加在系统 User-Agent 之后的客户端标记，其后为页面各自的能力标记
     */
    private static final String APP_MARK = " AheadingNews/8646 ";
    /**
     * Matched against the lower-cased URL, so it must stay lower case.
     */
    private static final String ARTICLE_READ = "/article/articleread/";

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        // Every device-id alias below returns this same value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static String getTerminalId(Context context) {
        return getDeviceId(context);
    }

    /**
     * 上报给服务器的推送设备标识
     */
    public static String getDeviceToken(Context context) {
        return getDeviceId(context);
    }

    /**
     * 客户端类型：平板为 pad，否则为 phone
     */
    public static String getClientType(Context context) {
        // Masks the size class out of screenLayout. Large and xlarge count as pad; small and
        // normal count as phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * 应用签名的 MD5
     */
    public static String getSignature(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            // On lookup failure the error is logged and an empty string is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hex digests of all signatures are joined, so one certificate gives 32 characters.
            // digest resets the MessageDigest, so each signature is hashed on its own.
            for (Signature signature : info.signatures) {
                for (byte b : md5.digest(signature.toByteArray())) {
                    // The Formatter treats a negative byte as unsigned, so -1 prints ff. Locale.US
                    // keeps the digits ASCII.
                    sb.append(String.format(Locale.US, "%02x", b));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtil2.e(TAG, e.toString());
        }
        return sb.toString();
    }

    /**
     * 系统 User-Agent 加上客户端标记；已带标记时去掉其后原先附加的内容
     */
    public static String formatUserAgent(String userAgent) {
        // Searching for the trimmed mark cuts an agent that already carries it, dropping whatever
        // was appended after the mark. "Mozilla/5.0 X" becomes "Mozilla/5.0 X" plus APP_MARK, and
        // passing that result in again returns the same string.
        int index = userAgent.indexOf(APP_MARK.trim());
        if (index >= 0) {
            userAgent = userAgent.substring(0, index);
        }
        return userAgent.trim() + APP_MARK;
    }

    public static String getUserAgent(String userAgent) {
        return formatUserAgent(userAgent);
    }

    public static String buildUserAgent(String userAgent) {
        return formatUserAgent(userAgent);
    }

    public static String getRealUserAgent(String userAgent) {
        return formatUserAgent(userAgent);
    }

    /**
     * 取 a=1&b=2 形式参数串中某参数的值（已解码），没有时为空串
     */
    public static String getUrlParam(String query, String key) {
        // Keys match case-insensitively and the first match wins. Pairs with no '=' or an empty
        // key are skipped. "a=1&B=x%20y" with key "b" gives "x y".
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A malformed escape such as "%zz" falls back to the raw, undecoded value.
                    return pair.substring(eq + 1);
                }
            }
        }
        // A missing key gives an empty string, never null.
        return "";
    }

    public static String getParamValue(String query, String key) {
        return getUrlParam(query, key);
    }

    public static String getQueryParam(String query, String key) {
        return getUrlParam(query, key);
    }

    /**
     * 时长（毫秒）格式化为 分:秒
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // 125,900 ms is 125 s, which gives "2:05". Minutes are not capped, so 3,725,000 ms gives
        // "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis);
    }

    /**
     * 网页中的稿件链接（…/Article/ArticleRead/{Id}）按稿件打开
     *
     * @param type 稿件类型
     */
    public static boolean openArticle(Activity activity, WebView view, String url, int type) {
        Article article = new Article();
        article.setUrl(url);
        article.setType(type);
        // Lower-casing is only for finding the marker; the id is cut from the original url.
        String lower = url.toLowerCase();
        int start = lower.indexOf(ARTICLE_READ);
        if (start >= 0) {
            // The id runs up to the next '/', '?', '#' or '&', so
            // ".../Article/ArticleRead/12345?x=1" gives "12345". A non-numeric id leaves the
            // article id unset.
            String id = url.substring(start + ARTICLE_READ.length()).split("[/?#&]")[0];
            if (id.matches("\\d+")) {
                article.setId(Long.parseLong(id));
            }
        }
        // Returns true whether or not an id was found, once the opener has started.
        new ArticleOpener(article, activity, "", 0L).open();
        return true;
    }

    public static boolean handleArticleLink(Activity activity, WebView view, String url, int type) {
        return openArticle(activity, view, url, type);
    }

    /**
     * 网页调起分享（aheading://openpageshare），分享内容为网页先前设置（aheading://setpageshare）的内容
     */
    public static void openPageShare(Activity activity, String url, String description, String title,
                                     String shareUrl, String imageUrl, int typeValue, String id) {
        // A BaseWebActivity shows the share through its own dialog with a ShareHelper; other
        // activities get a ShareDialog. The two constructors take shareUrl in different positions,
        // so keep their argument orders as written.
        if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).showShareDialog(new ShareHelper(activity, description, title, shareUrl, imageUrl, typeValue, id));
        } else {
            new ShareDialog(activity, shareUrl, description, title, imageUrl, typeValue, id).show();
        }
    }
}

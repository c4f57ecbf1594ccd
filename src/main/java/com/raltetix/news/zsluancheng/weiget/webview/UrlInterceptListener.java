/*
 * Chains shouldInterceptUrl to shouldIntercept to interceptUrl to onIntercept, so a subclass that
 * overrides any one still answers calls to the earlier ones; with no override the answer is false.
 */
package com.raltetix.news.zsluancheng.weiget.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * 页面自定义的链接拦截：返回 true 表示该链接已由页面处理。各页面按各自的方法名覆写其一。
 */
public abstract class UrlInterceptListener {

    public boolean shouldInterceptUrl(WebView view, String url) {
        return shouldIntercept(view, url);
    }

    public boolean shouldIntercept(WebView view, String url) {
        return interceptUrl(view, url);
    }

    public boolean interceptUrl(WebView view, String url) {
        return onIntercept(view, url);
    }

    public boolean onIntercept(WebView view, String url) {
        return false;
    }
}

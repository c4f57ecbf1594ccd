/*
 * Gives pages that set up their own WebView a public handleUrl that forwards to the inherited
 * shouldOverrideUrlLoading and returns its result unchanged.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.app.Activity;

import com.raltetix.news.zsluancheng.weiget.webview.WebLinkHandler;
import com.tencent.smtt.sdk.WebView;

/**
 * 自行配置 WebView 的网页页面所用的链接处理，与 {@link com.raltetix.news.zsluancheng.weiget.webview.DefineWebView} 的相同。
 */
public class UrlLoadHandler extends WebLinkHandler {

    public UrlLoadHandler(Activity activity) {
        super(activity);
    }

    public boolean handleUrl(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url);
    }
}

/*
 * Holds a URL prefix and the listener for links under it; the one-argument constructor passes the
 * empty prefix, which its field comment gives as all links.
 */
package com.raltetix.news.zsluancheng.weiget.webview;

/**
 * 交给 {@link DefineWebView} 的一条链接拦截规则。
 */
public class WebInterceptBean {
    /**
     * 规则关注的链接前缀，空串表示所有链接
     */
    private String urlPrefix;
    private UrlInterceptListener urlInterceptor;

    public WebInterceptBean(String urlPrefix, UrlInterceptListener urlInterceptor) {
        this.urlPrefix = urlPrefix;
        this.urlInterceptor = urlInterceptor;
    }

    public WebInterceptBean(UrlInterceptListener urlInterceptor) {
        this("", urlInterceptor);
    }

    public UrlInterceptListener getUrlInterceptor() {
        return urlInterceptor;
    }
}

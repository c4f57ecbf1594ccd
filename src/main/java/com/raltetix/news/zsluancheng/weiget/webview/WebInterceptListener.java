/*
 * Callbacks that do nothing by default; onCommentClick forwards to onOpenComments, so a subclass
 * may override either one.
 */
package com.raltetix.news.zsluancheng.weiget.webview;

/**
 * 网页中投票、查看评论、点赞链接的回调（由 {@link WebLinkHandler} 识别后调用），页面按需覆写。
 */
public abstract class WebInterceptListener {

    /**
     * 投票链接 http://vote/
     */
    public void onVote() {
    }

    /**
     * 查看评论链接
     */
    public void onCommentClick() {
        onOpenComments();
    }

    public void onOpenComments() {
    }

    /**
     * 点赞链接，最后一段为新增的赞数
     */
    public void onPraise(String url) {
    }
}

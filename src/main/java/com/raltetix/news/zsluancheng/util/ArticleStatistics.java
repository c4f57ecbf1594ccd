/*
 * Lazily created singleton that reports article events to Umeng's MobclickAgent, each with id and
 * url parameters. Opening stores a timestamp per id. Leaving removes that timestamp and sends the
 * elapsed seconds as the value of the read event. The record methods are aliases of the matching
 * on methods.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 稿件阅读统计（友盟事件）：打开、离开（阅读时长）、分享、点赞、评论。
 */
public class ArticleStatistics {
    /**
     * Event ids sent to Umeng; renaming one makes it report under a new name.
     */
    private static final String EVENT_OPEN = "article_open";
    private static final String EVENT_READ = "article_read";
    private static final String EVENT_SHARE = "article_share";
    private static final String EVENT_PRAISE = "article_praise";
    private static final String EVENT_COMMENT = "article_comment";

    private static ArticleStatistics instance;

    /**
     * 稿件 Id → 打开时间
     */
    private final Map<String, Long> openTimes = new HashMap<>();

    public static synchronized ArticleStatistics getInstance() {
        if (instance == null) {
            instance = new ArticleStatistics();
        }
        return instance;
    }

    public void onArticleOpen(Context context, String url, String id) {
        // Opening the same id again overwrites the earlier time, so the duration counts from the
        // latest open.
        openTimes.put(id, System.currentTimeMillis());
        MobclickAgent.onEvent(context, EVENT_OPEN, params(url, id));
    }

    public void recordOpen(Context context, String url, String id) {
        onArticleOpen(context, url, id);
    }

    public void recordView(Context context, String url, String id) {
        onArticleOpen(context, url, id);
    }

    /**
     * 离开稿件，记录阅读时长（秒）
     */
    public void onArticleLeave(Context context, String url, String id) {
        // Removing the entry means each open is measured once. A leave with no matching open, or a
        // second leave, reports 0 seconds.
        Long openTime = openTimes.remove(id);
        // Whole seconds, truncated. Opened at 1,000,000 ms and left at 1,065,400 ms gives 65,400 /
        // 1000 = 65.
        int seconds = openTime == null ? 0 : (int) ((System.currentTimeMillis() - openTime) / 1000);
        MobclickAgent.onEventValue(context, EVENT_READ, params(url, id), seconds);
    }

    public void recordLeave(Context context, String url, String id) {
        onArticleLeave(context, url, id);
    }

    public void recordClose(Context context, String url, String id) {
        onArticleLeave(context, url, id);
    }

    public void onArticleShare(Context context, String url, String id) {
        MobclickAgent.onEvent(context, EVENT_SHARE, params(url, id));
    }

    public void recordShare(Context context, String url, String id) {
        onArticleShare(context, url, id);
    }

    public void onArticlePraise(Context context, String url, String id) {
        MobclickAgent.onEvent(context, EVENT_PRAISE, params(url, id));
    }

    public void onArticleComment(Context context, String url, String content, String id) {
        Map<String, String> params = params(url, id);
        // Only the comment's length is sent, not its text. A null content throws
        // NullPointerException here.
        params.put("length", String.valueOf(content.length()));
        MobclickAgent.onEvent(context, EVENT_COMMENT, params);
    }

    public void recordComment(Context context, String url, String content, String id) {
        onArticleComment(context, url, content, id);
    }

    private Map<String, String> params(String url, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // A null url is sent as "null" through String.valueOf, while the id is stored as given.
        params.put("url", String.valueOf(url));
        return params;
    }
}

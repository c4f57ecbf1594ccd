/*
 * Maps a URL the WebView is about to load to a client action and tells the caller whether the
 * WebView should still load it. The checks run in a fixed order, mostly against a lowercased copy,
 * and the first match wins; any text passed on is cut from the original URL, so its case is kept.
 * State carries across calls: a loadimages link fills the picture list that a later showimage
 * hands to the album, and setpageshare fills the article that openpageshare shares. Only http
 * links can return false, either when the hit test can't place them or through the result of
 * DeviceUtil.openArticle; every other URL returns true.
 */
package com.raltetix.news.zsluancheng.weiget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.other.Video;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.activity.web.WlwzWebActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 网页中链接的处理：客户端协议（aheading://…）、投票、评论、点赞、图集、视频、分享、电话、下载，
 * 以及网页里打开的其他稿件和网页。
 */
public class WebLinkHandler {
    private static final String TAG = "WebLinkHandler";
    /**
     * These prefixes are matched against the lowercased URL, so they must stay lowercase to match.
     */
    private static final String MEDIA_PLAYER = "aheading://mediaplayer/";
    private static final String LOAD_IMAGES = "aheading://loadimages/";
    private static final String SHOW_IMAGE = "aheading://showimage/";
    private static final String NEED_BIND_UID = "aheading://needbinduid";
    private static final String NEED_LOGIN = "aheading://needlogin";
    private static final String OPEN_COMMENTS = "aheading://opencomments";
    private static final String PRAISE = "aheading://praise/";
    private static final String SET_PAGE_SHARE = "aheading://setpageshare";
    private static final String OPEN_PAGE_SHARE = "aheading://openpageshare";
    private static final String VOTE = "http://vote/";
    private static final String ARTICLE_READ = "/article/articleread/";

    private final Activity activity;
    /**
     * Starts as an empty Article so that setpageshare and openpageshare work before setArticle is
     * called.
     */
    private Article article = new Article();
    private WebInterceptListener webInterceptEventListener;
    private final ArrayList<String> albumPics = new ArrayList<>();
    private long lastVideoTime;

    public WebLinkHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 当前网页对应的稿件，分享时使用
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    public void setWebInterceptEventListener(WebInterceptListener listener) {
        this.webInterceptEventListener = listener;
    }

    /**
     * @return true 表示链接已处理，网页不再加载
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil2.log(TAG, url);
        String lower = url.toLowerCase();
        if (lower.startsWith(MEDIA_PLAYER)) {
            // 播放视频，防止连续点击打开两次
            if (System.currentTimeMillis() - lastVideoTime > 2000) {
                lastVideoTime = System.currentTimeMillis();
                Intent intent = new Intent(activity, Video.class);
                // Everything after the prefix, with its case kept, becomes the video URL.
                intent.putExtra("video_url", url.substring(MEDIA_PLAYER.length()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            }
            return true;
        } else if (lower.startsWith(LOAD_IMAGES)) {
            // 网页告知图集中的全部图片
            albumPics.clear();
            // Each loadimages link replaces the list; empty pieces are dropped, so a tail of
            // a.jpg,,b.jpg, yields [a.jpg, b.jpg].
            for (String pic : url.substring(LOAD_IMAGES.length()).split(",")) {
                if (pic.length() > 0) {
                    albumPics.add(pic);
                }
            }
            return true;
        } else if (lower.startsWith(SHOW_IMAGE)) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            // The tail must be a plain integer such as 2; anything else makes parseInt throw
            // NumberFormatException.
            intent.putExtra("EXTRA_ALBUM_INDEX", Integer.parseInt(url.substring(SHOW_IMAGE.length())));
            intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
            activity.startActivity(intent);
            return true;
        } else if (lower.startsWith(NEED_BIND_UID)) {
            new BindUidDialog(activity).show();
            return true;
        } else if (lower.startsWith(NEED_LOGIN) || lower.startsWith(VOTE)) {
            // A vote link goes to onVote when a listener is set, whether or not the user is logged
            // in. Otherwise, and for needlogin, a missing session opens login with request code
            // 101, and a logged-in BaseWebActivity gets setVoteConfig.
            if (webInterceptEventListener != null && lower.startsWith(VOTE)) {
                webInterceptEventListener.onVote();
            } else if (TextUtils.isEmpty(UserManager.getUserInfo().getSessionId())) {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 101);
            } else if (activity instanceof BaseWebActivity) {
                ((BaseWebActivity) activity).setVoteConfig();
            }
            return true;
        } else if (lower.startsWith(OPEN_COMMENTS)) {
            if (webInterceptEventListener != null) {
                webInterceptEventListener.onCommentClick();
            }
            return true;
        } else if (lower.startsWith(PRAISE)) {
            if (webInterceptEventListener != null) {
                webInterceptEventListener.onPraise(url);
            }
            return true;
        } else if (lower.startsWith(SET_PAGE_SHARE)) {
            // 网页设置分享内容
            String query = url.contains("?") ? url.substring(url.indexOf("?") + 1) : "";
            article.setTitle(DeviceUtil.getUrlParam(query, "Title"));
            article.setDescription(DeviceUtil.getUrlParam(query, "Description"));
            article.setImgSrc(DeviceUtil.getUrlParam(query, "ImageUrl"));
            article.setUrl(DeviceUtil.getUrlParam(query, "HttpUrl"));
            return true;
        } else if (lower.startsWith(OPEN_PAGE_SHARE)) {
            // Falls back to the page's current URL when no share URL was set.
            String shareUrl = TextUtils.isEmpty(article.getUrl()) ? view.getUrl() : article.getUrl();
            DeviceUtil.openPageShare(activity, url, article.getDescription(), article.getTitle(), shareUrl,
                    article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId()));
            return true;
        } else if (url.contains("isfullscreen=true")) {
            Intent intent = new Intent(activity, WlwzWebActivity.class);
            intent.putExtra("WLWZ_URL", url);
            activity.startActivity(intent);
            return true;
        } else if (lower.startsWith("tel:")) {
            if (activity instanceof BaseWebActivity) {
                ((BaseWebActivity) activity).toRequestCall(url);
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            }
            return true;
        } else if (lower.endsWith(".mp4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            activity.startActivity(intent);
            return true;
        } else if (lower.endsWith(".apk")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } else if (url.contains("#{")) {
            // 相关稿件：# 后为稿件 JSON
            new ArticleOpener(articleFromJson(url), activity, "", 0L).open();
            return true;
        } else if (lower.startsWith("http")) {
            WebView.HitTestResult hit = view.getHitTestResult();
            // A link that the hit test can't tie to a tapped element is treated as the page's own
            // navigation and left to the WebView.
            if (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                // 网页自身的跳转
                return false;
            }
            if (lower.contains(ARTICLE_READ)) {
                return DeviceUtil.openArticle(activity, view, url, 0);
            }
            Intent intent = new Intent(activity, DefaultWeb.class);
            intent.putExtra("INTENT_LINK_URL", url);
            activity.startActivity(intent);
            return true;
        }
        // 其他客户端不支持的协议
        return true;
    }

    private Article articleFromJson(String url) {
        String json = url.substring(url.indexOf("#") + 1);
        try {
            // URLDecoder also turns + into a space; on failure the raw text is kept.
            json = URLDecoder.decode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil2.e(TAG, e.toString());
        }
        // Gson throws JsonSyntaxException on malformed JSON and returns null for empty input.
        return new Gson().fromJson(json, Article.class);
    }
}

/*
 * Chooses and starts the page for one article based on its type, taking the absolute value so a
 * negative type routes like the positive one. Subject, live, video and album types build their own
 * intents. Every other type goes through openArticlePage, which may send the user to log in first.
 * So do video and album articles that have a page URL or lack media. Intents for pages that use
 * the article carry it as a Serializable under NEWS_DATA_LIST; column-based targets also get the
 * column name and id.
 */
package com.raltetix.news.zsluancheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.news.ZhiboWebActivity;
import com.raltetix.news.zsluancheng.activity.news.ZhuangTiNew;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.other.Video;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;

import java.util.ArrayList;

/**
 * 按稿件类型打开稿件（类型取绝对值，负值为同类的已结束状态，如已结束的直播）：
 * 2 视频、3 图集（无稿件页时直接播放 / 浏览）、7 专题、8 直播，其他（1 新闻、4、5 投票、6）为稿件页；
 * 链接带 #IsLogin 的稿件未登录时先去登录。
 */
public class ArticleOpener {
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_SUBJECT = 7;
    public static final int TYPE_LIVE = 8;

    private final Article article;
    private final Context context;
    private final String columnName;
    private final Long columnId;

    /**
     * @param columnName 稿件所在栏目名
     * @param columnId   稿件所在栏目 Id
     */
    public ArticleOpener(Article article, Context context, String columnName, Long columnId) {
        this.article = article;
        this.context = context;
        this.columnName = columnName;
        this.columnId = columnId;
    }

    public void open() {
        // Math.abs maps, for example, -8 (an ended live stream) to 8, so it opens the live page
        // just as 8 does.
        switch (Math.abs(article.getType())) {
            case TYPE_SUBJECT:
                Intent subjectIntent = new Intent(context, ZhuangTiNew.class);
                // The subject page receives the id as an int, the title and the article bundle,
                // but no column extras.
                subjectIntent.putExtra("SubjectId", (int) article.getId());
                subjectIntent.putExtra("title", article.getTitle());
                startWithArticle(subjectIntent);
                break;
            case TYPE_LIVE:
                startWithArticle(columnIntent(ZhiboWebActivity.class));
                break;
            case TYPE_VIDEO:
                // Plays the media directly only when there is no page URL and a media URL exists;
                // an empty url with a media url opens Video, and any other combination opens the
                // article page.
                if (TextUtils.isEmpty(article.getUrl()) && !TextUtils.isEmpty(article.getMediaUrl())) {
                    Intent videoIntent = new Intent(context, Video.class);
                    videoIntent.putExtra("video_url", article.getMediaUrl());
                    context.startActivity(videoIntent);
                } else {
                    openArticlePage();
                }
                break;
            case TYPE_ALBUM:
                if (TextUtils.isEmpty(article.getUrl()) && !TextUtils.isEmpty(article.getImgSrcs())) {
                    Intent albumIntent = new Intent(context, AlbumActivity.class);
                    albumIntent.putExtra("EXTRA_ALBUM_INDEX", 0);
                    ArrayList<String> pictures = new ArrayList<>();
                    // The comma-separated image list becomes the album data, shown from the first
                    // picture; "a.jpg,b.jpg" gives two entries, and split keeps empty pieces
                    // between commas but drops trailing ones.
                    for (String picture : article.getImgSrcs().split(",")) {
                        pictures.add(picture);
                    }
                    albumIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", pictures);
                    context.startActivity(albumIntent);
                } else {
                    openArticlePage();
                }
                break;
            default:
                openArticlePage();
                break;
        }
    }

    /**
     * 稿件页；链接要求登录的稿件未登录时先去登录
     */
    private void openArticlePage() {
        // A null URL never requires login. When login is required and the current user's session
        // id is empty, only the login page opens and this method does not open the article
        // afterwards.
        boolean needLogin = article.getUrl() != null && article.getUrl().contains("#IsLogin");
        if (needLogin && TextUtils.isEmpty(UserManager.getUserInfo().getSessionId())) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        startWithArticle(columnIntent(WebNewsHasCommentActivity.class));
    }

    /**
     * The column name and id are passed exactly as the constructor received them, including null.
     */
    private Intent columnIntent(Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.putExtra("INTENT_COLUMN_NAME", columnName);
        intent.putExtra("INTENT_COLUMN_ID", columnId);
        return intent;
    }

    private void startWithArticle(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", article);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

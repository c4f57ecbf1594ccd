/*
 * Pairs the pinned picture articles with the regular articles of one result; both lists are stored
 * and returned as given and stay null until set.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.Article;

import java.util.List;

/**
 *
 * 类说明：图片文章的置顶和普通文章的对象
 *
 */

public class ReArticleList {
    /**
     * 置顶图片文章
     */
    private List<Article> TopArticle;
    /**
     * 常规的文章
     */
    private List<Article> ArticleList;

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle) {
        TopArticle = topArticle;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        ArticleList = articleList;
    }

}

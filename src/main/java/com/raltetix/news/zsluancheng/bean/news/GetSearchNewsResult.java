/*
 * Holds the article list of a keyword search. The getter and the setter pass the same list object
 * through without copying it.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

/**
 * 关键字搜索新闻结果
 */
public class GetSearchNewsResult {
    private List<Article> ArticleList;

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        ArticleList = articleList;
    }
}

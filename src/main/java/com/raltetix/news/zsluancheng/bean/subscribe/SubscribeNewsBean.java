/*
 * Wraps a list of Article kept in a field named Data but read and written through getArticle and
 * setArticle.
 */
package com.raltetix.news.zsluancheng.bean.subscribe;

import com.raltetix.news.zsluancheng.bean.news.Article;

import java.util.List;

public class SubscribeNewsBean {
    private List<Article> Data;

    public List<Article> getArticle() {
        return Data;
    }

    public void setArticle(List<Article> Data) {
        this.Data = Data;
    }
}

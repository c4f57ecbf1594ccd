/*
 * Wraps one list of ServiceArticleType entries in Data, which stays null until setData supplies a
 * list.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.ServiceArticleType;

import java.util.List;

public class LinkListDataResult {
    private List<ServiceArticleType> Data;

    public List<ServiceArticleType> getData() {
        return Data;
    }

    public void setData(List<ServiceArticleType> data) {
        Data = data;
    }
}

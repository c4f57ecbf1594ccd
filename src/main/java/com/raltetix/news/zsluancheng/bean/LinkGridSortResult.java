/*
 * Wraps a single list of ServiceLink entries; getData returns null until setData has been called.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.ServiceLink;

import java.util.List;

public class LinkGridSortResult {
    private List<ServiceLink> Data;

    public List<ServiceLink> getData() {
        return Data;
    }

    public void setData(List<ServiceLink> data) {
        Data = data;
    }
}

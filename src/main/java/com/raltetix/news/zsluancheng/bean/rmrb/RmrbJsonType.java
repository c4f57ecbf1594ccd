/*
 * Only getters exist, so all five strings stay null unless filled from outside. itemid is kept as
 * a string, not as a number.
 */
package com.raltetix.news.zsluancheng.bean.rmrb;

/**
 * 人民日报新闻 SDK 内容页带来的稿件 JSON（标题、点击地址、稿件 Id、分享图片与分享地址）
 */
public class RmrbJsonType {
    private String title;
    private String clickUrl;
    private String itemid;
    private String shareimg;
    private String shareurl;

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getItemid() {
        return itemid;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getShareurl() {
        return shareurl;
    }
}

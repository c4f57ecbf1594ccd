/*
 * Implementing Serializable lets a channel be put in a Bundle or Intent extra. The id has a setter
 * but no getter, so only the name can be read back from this object.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.io.Serializable;

/**
 * 频道管理中的频道（栏目名称与编号）
 */
public class Channel implements Serializable {
    private String channelName;
    private String channelId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}

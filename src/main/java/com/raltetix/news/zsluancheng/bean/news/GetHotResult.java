/*
 * Carries the hot search keywords returned by a lookup; the list is null until set.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

/**
 * @Description: 热搜结果
 */

public class GetHotResult {
    private List<String> HotKeys;

    public List<String> getHotKeys() {
        return HotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        HotKeys = hotKeys;
    }
}

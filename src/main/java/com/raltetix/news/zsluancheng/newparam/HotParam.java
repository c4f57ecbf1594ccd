/*
 * Holds two ints, HotCount and NewsPaperGroupId, each 0 until it is set, with plain accessors and
 * no checks.
 */
package com.raltetix.news.zsluancheng.newparam;

public class HotParam {
    private int HotCount;

    public int getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }

    private int NewsPaperGroupId;

    public int getHotCount() {
        return HotCount;
    }

    public void setHotCount(int hotCount) {
        HotCount = hotCount;
    }
}

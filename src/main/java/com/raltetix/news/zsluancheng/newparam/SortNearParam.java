/*
 * Holds three int filters, a newspaper code index, a menu type and a city id, each with a plain
 * setter.
 */
package com.raltetix.news.zsluancheng.newparam;

public class SortNearParam {
    private int NewsPaperCodeIdx;
    private int MenuTypeInClassify;
    private int cityID;

    /**
     * Returns long although the field and its setter use int, so the value comes back widened; a
     * stored 3, for example, is returned as 3L.
     */
    public long getMenuTypeInClassify() {
        return MenuTypeInClassify;
    }

    public void setMenuTypeInClassify(int menuTypeInClassify) {
        MenuTypeInClassify = menuTypeInClassify;
    }

    public int getNewsPaperCodeIdx() {
        return NewsPaperCodeIdx;
    }

    public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
        NewsPaperCodeIdx = newsPaperCodeIdx;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }
}

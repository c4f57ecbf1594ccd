/*
 * Groups a main comment with its list of layered replies and a separate layer count.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

public class BigComment {
    private LayerComment mainComment;

    /**
     * Set on its own and never derived from LayerCommentList, so it can differ from the list's
     * size.
     */
    private int LayerCount;
    private List<LayerComment> LayerCommentList;
    public LayerComment getMainComment() {
        return mainComment;
    }

    public void setMainComment(LayerComment mainComment) {
        this.mainComment = mainComment;
    }
    public int getLayerCount() {
        return LayerCount;
    }

    public void setLayerCount(int value) {
        this.LayerCount = value;
    }

    public List<LayerComment> getLayerCommentList() {
        return LayerCommentList;
    }

    public void setLayerCommentList(List<LayerComment> value) {
        this.LayerCommentList = value;
    }


}

/*
 * Holds a comment response made of a status flag, a message, an ArticleCommentBean and a
 * FloorCommentBean. ArticleCommentBean names the article by title, url and ArticleID.
 * FloorCommentBean holds a layer count and a list of LayerComment items from the news beans. Both
 * nested classes are static, so each can be built alone, and every accessor stores or returns its
 * value unchanged.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import com.raltetix.news.zsluancheng.bean.news.LayerComment;

import java.util.List;

public class MyCommentListBean {

    /**
     * ArticleComment : {"title":"test发布评论测试下dssdsdc2电影七月","url":"/newspaper/content_18827634.htm","ArticleID":18827634}
     * Status : true
     */

    private FloorCommentBean FloorComment;
    /**
     * The sample above shows only ArticleComment and Status, so FloorComment and Message stay null
     * when not set.
     */
    private ArticleCommentBean ArticleComment;
    private String Message;
    private boolean Status;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public FloorCommentBean getFloorComment() {
        return FloorComment;
    }

    public void setFloorComment(FloorCommentBean FloorComment) {
        this.FloorComment = FloorComment;
    }

    public ArticleCommentBean getArticleComment() {
        return ArticleComment;
    }

    public void setArticleComment(ArticleCommentBean ArticleComment) {
        this.ArticleComment = ArticleComment;
    }

    public static class FloorCommentBean {
        /**
         * LayerCount : 20
         */

        private int LayerCount;
        /**
         * LayerCount is an independent int, 20 in the sample, and is not computed from this list,
         * so the two can differ.
         */
        private List<LayerComment> LayerCommentList;

        public int getLayerCount() {
            return LayerCount;
        }

        public void setLayerCount(int LayerCount) {
            this.LayerCount = LayerCount;
        }

        public List<LayerComment> getLayerCommentList() {
            return LayerCommentList;
        }

        public void setLayerCommentList(List<LayerComment> LayerCommentList) {
            this.LayerCommentList = LayerCommentList;
        }

    }

    public static class ArticleCommentBean {
        /**
         * title : test发布评论测试下dssdsdc2电影七月
         * url : /newspaper/content_18827634.htm
         * ArticleID : 18827634
         */

        private String title;
        /**
         * In the sample, url is a site-relative path rather than a full address, and ArticleID
         * holds the same number that appears inside it, 18827634.
         */
        private String url;
        private int ArticleID;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getArticleID() {
            return ArticleID;
        }

        public void setArticleID(int ArticleID) {
            this.ArticleID = ArticleID;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

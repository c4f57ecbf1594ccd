/*
 * Holds the detail of one of the user's submissions: the fields inherited from HistoryBean plus
 * the replies and articles tied to that submission.
 */
package com.raltetix.news.zsluancheng.bean.interaction;

import com.raltetix.news.zsluancheng.bean.mine.HistoryBean;

import java.util.List;

/**
 * /api/Article/GetMyApplyDetail 的结果：一篇我的上头条投稿，及据它刊发的稿件（OutArticleList）
 */
public class GetApplyDetailsBean extends HistoryBean {
    /**
     * Field names are capitalized to match the keys of the result.
     */
    private List<OutArticleListBean> OutArticleList;

    public List<OutArticleListBean> getOutArticleList() {
        return OutArticleList;
    }

    /** 编辑对投稿的回复；据投稿刊发了稿件时带该稿件（ArticleId、Title、ImgSrc、Url） */
    public static class OutArticleListBean {
        /**
         * Each entry pairs a reply (name, content, display date) with the article fields named in
         * the class comment.
         */
        private String ReplyName;
        private String Content;
        private String CreateDateShow;
        private long ArticleId;
        private String Title;
        private String ImgSrc;
        private String Url;

        public String getReplyName() {
            return ReplyName;
        }

        public String getContent() {
            return Content;
        }

        public String getCreateDateShow() {
            return CreateDateShow;
        }

        public long getArticleId() {
            return ArticleId;
        }

        public String getTitle() {
            return Title;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public String getUrl() {
            return Url;
        }
    }
}

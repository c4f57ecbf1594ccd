/*
 * Carries a topic listing result: the topic's articles, plus one SubjectArticle describing the
 * topic itself through its id, index article id, large image and description. Both parts are null
 * until set.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

/**
 * @Description: 获取专题列表的结果
 */
public class GetZhuangTiResult {
    private List<Article> ArticleList;
    private com.raltetix.news.zsluancheng.bean.news.GetZhuangTiResult.SubjectArticle SubjectArticle;

    public com.raltetix.news.zsluancheng.bean.news.GetZhuangTiResult.SubjectArticle getSubjectArticle() {
        return SubjectArticle;
    }

    public void setSubjectArticle(com.raltetix.news.zsluancheng.bean.news.GetZhuangTiResult.SubjectArticle subjectArticle) {
        SubjectArticle = subjectArticle;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        ArticleList = articleList;
    }

    /**
     * A non-static inner class, so creating one in Java code needs an enclosing GetZhuangTiResult
     * instance, as in result.new SubjectArticle().
     */
    public class SubjectArticle{
        private long Id;
        private long IndexArticleId;
        private String BigImg;
        private String Description;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public long getIndexArticleId() {
            return IndexArticleId;
        }

        public void setIndexArticleId(long indexArticleId) {
            IndexArticleId = indexArticleId;
        }

        public String getBigImg() {
            return BigImg;
        }

        public void setBigImg(String bigImg) {
            BigImg = bigImg;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}

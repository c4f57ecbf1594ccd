package com.raltetix.news.zsluancheng.bean.interaction;

import java.util.List;

/**
 * /api/Article/GetMyApplyDetail 的结果：一篇我的上头条投稿，及据它刊发的稿件（OutArticleList）
 */
public class GetApplyDetailsBean {
    private String ApplyName;
    private String HeadImg;
    private String Subject;
    private String Content;
    private List<String> PictrueList;
    private String QiniuFile;
    private String QiniuVideoThumbnailUrl;
    /** 0 待审核，1 已采用，2 未采用 */
    private int Status;
    private String CreateDateShow;
    private List<OutArticleListBean> OutArticleList;

    public String getApplyName() {
        return ApplyName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getSubject() {
        return Subject;
    }

    public String getContent() {
        return Content;
    }

    public List<String> getPictrueList() {
        return PictrueList;
    }

    public String getQiniuFile() {
        return QiniuFile;
    }

    public String getQiniuVideoThumbnailUrl() {
        return QiniuVideoThumbnailUrl;
    }

    public int getStatus() {
        return Status;
    }

    public String getCreateDateShow() {
        return CreateDateShow;
    }

    public List<OutArticleListBean> getOutArticleList() {
        return OutArticleList;
    }

    /** 编辑对投稿的回复；据投稿刊发了稿件时带该稿件（ArticleId、Title、ImgSrc、Url） */
    public static class OutArticleListBean {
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

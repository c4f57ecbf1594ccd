/*
 * One entry of the user's own headline submissions, read only through getters. It carries the
 * submitter, the text, a picture list, an uploaded file with its thumbnail address, the review
 * status and a ready-made date string.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * 我的上头条投稿（/api/Article/GetMyApplyList 列表的一项）
 */
public class HistoryBean {
    private int ID;
    private String ApplyName;
    private String HeadImg;
    private String Subject;
    private String Content;
    /**
     * May be null when nothing fills it. getPictrueList returns this same list object rather than
     * a copy, so changes made through the returned list also change this bean.
     */
    private List<String> PictrueList;
    private String QiniuFile;
    private String QiniuVideoThumbnailUrl;
    /** 0 待审核，1 已采用，2 未采用 */
    private int Status;
    private String CreateDateShow;

    public int getID() {
        return ID;
    }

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
}

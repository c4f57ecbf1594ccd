/*
 * Mutable display model for one submission row. Unlike HistoryBean it has a setter for every
 * field, so it is filled field by field rather than only read. That includes the show code, the
 * file list and an audit status held as text.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * 投稿列表项的显示数据。ShowCode 三段：有无文字（1/0）+ 图片张数 + 有无视频（1/0），如 "130" 文字加三张图，"001" 只有视频
 */
public class ReportItemsBean {
    private int reportID;
    private String realName;
    private String image;
    private String createDateShow;
    private String title;
    private String content;
    /**
     * Read position by position, "031" means no text, three pictures and a video. Nothing here
     * checks the string's length or that it holds digits.
     */
    private String showCode;
    /**
     * Holds the picture and the video entries together. getFiles returns this list itself, not a
     * copy, and it is null until setFiles is called.
     */
    private List<FilesBean> files;
    private String qiniuVideoThumbnailUrl;
    /** "0" 待审核，"1" 已采用，"2" 未采用 */
    private String auditStatus;

    public int getReportID() {
        return reportID;
    }

    public void setReportID(int reportID) {
        this.reportID = reportID;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreateDateShow() {
        return createDateShow;
    }

    public void setCreateDateShow(String createDateShow) {
        this.createDateShow = createDateShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getQiniuVideoThumbnailUrl() {
        return qiniuVideoThumbnailUrl;
    }

    public void setQiniuVideoThumbnailUrl(String qiniuVideoThumbnailUrl) {
        this.qiniuVideoThumbnailUrl = qiniuVideoThumbnailUrl;
    }

    /**
     * The status is a string, so compare it with text such as "1", not with the int codes that
     * HistoryBean.getStatus returns.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /** 图片或视频文件 */
    public static class FilesBean {
        /**
         * An entry holds only a url, so nothing in it says whether it is a picture or a video.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

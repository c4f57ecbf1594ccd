package com.raltetix.news.zsluancheng.bean.sp;

import java.util.ArrayList;

/**
 * Holds a news tip draft with the same fields as SpReportBean: text, location, a media list, name,
 * contact number, title and video/image flags. Neither type extends the other, so a value of one
 * cannot be passed where the other is expected.
 */
public class SpTopNewsBean {
    /**
     * 图片 / 视频
     */
    private ArrayList<String> mPhotoList;
    /**
     * 内容*/
    private String contentStr = "";
    /**
     * 定位*/
    private String locationStr = "";
    /**
     * 姓名
     */
    private String nameStr;
    /**
     * 联系方式*/
    private String phoneStr;
    /**
     * 标题*/
    private String titleStr;

    /**
     * The flags start at false, nameStr, phoneStr and titleStr start at null, and contentStr and
     * locationStr start empty. Code that reads an unset draft must therefore handle both null and
     * empty text.
     */
    private Boolean isVideo = false;

    private Boolean isImage = false;


    public ArrayList<String> getPhotoList() {
        return mPhotoList;
    }

    public void setPhotoList(ArrayList<String> mPhotoList) {
        this.mPhotoList = mPhotoList;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public Boolean getImage() {
        return isImage;
    }

    public void setImage(Boolean image) {
        isImage = image;
    }


    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getPhoneStr() {
        return phoneStr;
    }

    public void setPhoneStr(String phoneStr) {
        this.phoneStr = phoneStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
}

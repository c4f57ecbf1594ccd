/*
 * The outer class has no fields. Only the nested file entry carries data, set through two setters
 * and never read back in this class.
 */
package com.raltetix.news.zsluancheng.bean.volunteer;

/**
 * 志愿日记发布的参数
 */
public class ReleaseParam {

    /**
     * 日记附带的文件：FileType 1 图片，2 视频；ImageUrl 为七牛上的文件名
     */
    public static class ReleasePicVid {
        private int FileType;
        private String ImageUrl;

        public void setFileType(int fileType) {
            FileType = fileType;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }
    }
}

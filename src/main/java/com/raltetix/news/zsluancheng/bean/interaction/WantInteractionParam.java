/*
 * Defines one file entry of an interaction submission: a file type code and an uploaded address,
 * written only through setters.
 */
package com.raltetix.news.zsluancheng.bean.interaction;

/**
 * 爆料、问政提交的参数；files 列表的一项为 Interaction {FileType: 1 图片/音频，2 视频, Url: 上传后的文件地址}
 */
public class WantInteractionParam {

    public static class Interaction {
        private int FileType;
        private String Url;

        public void setFileType(int fileType) {
            FileType = fileType;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}

/*
 * Holds a list of channel entries, each a DataBean with an id, type value, image file, link,
 * detail text, sort index and several flags. The outer type only wraps that list, and Data stays
 * null until setData is called.
 */
package com.raltetix.news.zsluancheng.bean.subscribe;

import java.util.List;

public class ChannelSubscribeBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Numeric fields default to 0 and flags to false. An entry whose values were never set
     * therefore reads as id 0, sort index 0, not hot, not a link and not followed.
     */
    public static class DataBean {
        private int TypeValue;
        private boolean IsHotClassify;

        private int Id;
        private String ImageFile;
        private String Url;
        private String Detail;
        private int SortIndex;
        private boolean IsUrl;
        private int NewPidx;
        private boolean IsFollow;

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            TypeValue = typeValue;
        }

        public boolean isHotClassify() {
            return IsHotClassify;
        }

        public void setHotClassify(boolean hotClassify) {
            IsHotClassify = hotClassify;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getImageFile() {
            return ImageFile;
        }

        public void setImageFile(String imageFile) {
            ImageFile = imageFile;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public int getSortIndex() {
            return SortIndex;
        }

        public void setSortIndex(int sortIndex) {
            SortIndex = sortIndex;
        }

        /**
         * The accessors for IsUrl and IsFollow keep the Is prefix (isIsUrl, setIsUrl), while those
         * for IsHotClassify drop it (isHotClassify, setHotClassify). Code that finds properties
         * through accessor names sees both styles.
         */
        public boolean isIsUrl() {
            return IsUrl;
        }

        public void setIsUrl(boolean isUrl) {
            IsUrl = isUrl;
        }

        public int getNewPidx() {
            return NewPidx;
        }

        public void setNewPidx(int newPidx) {
            NewPidx = newPidx;
        }

        public boolean isIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(boolean isFollow) {
            IsFollow = isFollow;
        }
    }
}

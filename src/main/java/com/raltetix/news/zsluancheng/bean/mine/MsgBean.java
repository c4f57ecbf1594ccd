/*
 * Models one page of messages: a page count, a total record count and a list of DataBean rows,
 * with fields named like the keys in the sample comments. Each row carries type indexes, a user
 * index, a title, detail texts, an image, a link, a raw date string and a separate display date.
 * All accessors store and return values unchanged.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

public class MsgBean {

    /**
     * AllPage : 1
     * RecordsetCount : 3
     */

    private int AllPage;
    /**
     * With the sample values AllPage 1 and RecordsetCount 3, all three records fit on one page.
     * Nothing here checks that the size of Data agrees with RecordsetCount.
     */
    private int RecordsetCount;
    private List<DataBean> Data;

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int RecordsetCount) {
        this.RecordsetCount = RecordsetCount;
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int AllPage) {
        this.AllPage = AllPage;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }



    /**
     * Static nested class, so rows can be created without an enclosing MsgBean, unlike the
     * non-static inner Data classes elsewhere in this package.
     */
    public static class DataBean {
        /**
         * Detail : 审核失败留言
         * MyAppTypeIndex : 6
         * MyDetail : 审核失败留言
         * Name : 报料详情
         * Idx : 52
         * CreateDate : /Date(1509529585000+0800)/
         * MsgType : 2
         * TypeIndex : 5
         * UserIdx : 35
         */

        private String Detail;
        /**
         * Image, Url and CreateDateShow do not appear in the sample above, and they stay null
         * unless set.
         */
        private String Image;
        /**
         * MyAppTypeIndex and TypeIndex are separate ints, 6 and 5 in the sample, and nothing here
         * maps one onto the other.
         */
        private int MyAppTypeIndex;
        private String MyDetail;
        private String Name;
        private int Idx;
        /**
         * CreateDate keeps the server string in the form shown in the sample and is never parsed
         * here. CreateDateShow is a separate field and is not derived from it.
         */
        private String CreateDate;
        private int MsgType;
        private int TypeIndex;
        private int UserIdx;
        private String Url;
        private String CreateDateShow;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int Idx) {
            this.Idx = Idx;
        }

        public int getMsgType() {
            return MsgType;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }

        public int getMyAppTypeIndex() {
            return MyAppTypeIndex;
        }

        public void setMyAppTypeIndex(int MyAppTypeIndex) {
            this.MyAppTypeIndex = MyAppTypeIndex;
        }

        public int getTypeIndex() {
            return TypeIndex;
        }

        public void setTypeIndex(int TypeIndex) {
            this.TypeIndex = TypeIndex;
        }

        public int getUserIdx() {
            return UserIdx;
        }

        public void setUserIdx(int UserIdx) {
            this.UserIdx = UserIdx;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getMyDetail() {
            return MyDetail;
        }

        public void setMyDetail(String MyDetail) {
            this.MyDetail = MyDetail;
        }

        public String getCreateDateShow() {
            return CreateDateShow;
        }

        public void setCreateDateShow(String createDateShow) {
            CreateDateShow = createDateShow;
        }



        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}

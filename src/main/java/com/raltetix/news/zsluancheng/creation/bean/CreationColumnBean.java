/*
 * Plain data holder for a paged column list: an outer status part with Message, Token and Code, a
 * DataBeanX page with record and page counts, and a list of DataBean entries. The classes hold no
 * logic; every getter and setter reads or writes its field directly. Fields never set keep Java
 * defaults, so missing ints read as 0 and missing strings or lists as null.
 */
package com.raltetix.news.zsluancheng.creation.bean;

import java.util.List;

public class CreationColumnBean {

    /**
     * Field names keep their capitalized form; getters and setters map to them one to one.
     */
    private String Message;
    private DataBeanX Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    /**
     * Nested static class, so it can be created without an outer CreationColumnBean instance.
     */
    public static class DataBeanX {

        /**
         * RecordsetCount and AllPage are stored as given; nothing here checks them against each
         * other or against the list size.
         */
        private int RecordsetCount;
        private int AllPage;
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

        /**
         * Returns the stored reference itself, so callers see and can change the same list, and
         * get null if it was never set.
         */
        public List<DataBean> getData() {
            return Data;
        }

        public void setData(List<DataBean> Data) {
            this.Data = Data;
        }

        /**
         * One column entry; its numeric fields are kept as ints exactly as received, with no range
         * checks.
         */
        public static class DataBean {

            private int Idx;
            private String Name;
            private String Image;
            private String Url;
            private int Pidx;
            private int IndexValue;
            /**
             * IsShow, IsComment and IsHot are ints rather than booleans, so any value can be
             * stored, not just 0 or 1.
             */
            private int IsShow;
            private int IsComment;
            private int TypeValue;
            private String Description;
            /**
             * Newspaper_Idx and NewspaperGroup_Idx keep underscores, and their accessors repeat
             * them in getNewspaper_Idx and getNewspaperGroup_Idx.
             */
            private int Newspaper_Idx;
            private int NewspaperGroup_Idx;
            private int IsHot;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int Idx) {
                this.Idx = Idx;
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

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getPidx() {
                return Pidx;
            }

            public void setPidx(int Pidx) {
                this.Pidx = Pidx;
            }

            public int getIndexValue() {
                return IndexValue;
            }

            public void setIndexValue(int IndexValue) {
                this.IndexValue = IndexValue;
            }

            public int getIsShow() {
                return IsShow;
            }

            public void setIsShow(int IsShow) {
                this.IsShow = IsShow;
            }

            public int getIsComment() {
                return IsComment;
            }

            public void setIsComment(int IsComment) {
                this.IsComment = IsComment;
            }

            public int getTypeValue() {
                return TypeValue;
            }

            public void setTypeValue(int TypeValue) {
                this.TypeValue = TypeValue;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getNewspaper_Idx() {
                return Newspaper_Idx;
            }

            public void setNewspaper_Idx(int Newspaper_Idx) {
                this.Newspaper_Idx = Newspaper_Idx;
            }

            public int getNewspaperGroup_Idx() {
                return NewspaperGroup_Idx;
            }

            public void setNewspaperGroup_Idx(int NewspaperGroup_Idx) {
                this.NewspaperGroup_Idx = NewspaperGroup_Idx;
            }

            public int getIsHot() {
                return IsHot;
            }

            public void setIsHot(int IsHot) {
                this.IsHot = IsHot;
            }
        }
    }
}

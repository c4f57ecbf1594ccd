package com.raltetix.news.zsluancheng.bean.subscribe;

import java.util.List;

/**
 * Wraps a reply made of a message, a token, an integer code and a DataBean with a channel list, in
 * the same shape as MySubscribeListBean. Its DataBean declares its own nested ViewClasssBean, so
 * inside this class that name means the nested type, not the package-level one.
 */
public class RecommSubBean {

    private String Message;
    private DataBean Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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

    public static class DataBean {
        /**
         * Items here are RecommSubBean.DataBean.ViewClasssBean, and a list of them is not a list
         * of the package-level ViewClasssBean. Moving an item into that type means copying its
         * fields one by one.
         */
        private List<ViewClasssBean> ViewClasss;

        public List<ViewClasssBean> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClasssBean> ViewClasss) {
            this.ViewClasss = ViewClasss;
        }

        /**
         * Carries IsTop, PIdx, Idx, Name, IndexValue, TypeValue, ImageUrl and OperationTime. It
         * has no UserIdx, UserId, Position or Url, no database annotations, and no Parcelable or
         * equals support. When copied into a new package-level bean, those missing fields keep
         * Java defaults: UserIdx null, UserId and Position 0.
         */
        public static class ViewClasssBean {

            private int IsTop;
            private int PIdx;
            private int Idx;
            private String Name;
            private int IndexValue;
            private int TypeValue;
            private String ImageUrl;
            private String OperationTime;

            public int getIsTop() {
                return IsTop;
            }

            public void setIsTop(int IsTop) {
                this.IsTop = IsTop;
            }

            public int getPIdx() {
                return PIdx;
            }

            public void setPIdx(int PIdx) {
                this.PIdx = PIdx;
            }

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

            public int getIndexValue() {
                return IndexValue;
            }

            public void setIndexValue(int IndexValue) {
                this.IndexValue = IndexValue;
            }

            public int getTypeValue() {
                return TypeValue;
            }

            public void setTypeValue(int TypeValue) {
                this.TypeValue = TypeValue;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getOperationTime() {
                return OperationTime;
            }

            public void setOperationTime(String OperationTime) {
                this.OperationTime = OperationTime;
            }
        }
    }
}

/*
 * Wraps a reply made of a message, a token, an integer code and a DataBean that holds a list of
 * channels.
 */
package com.raltetix.news.zsluancheng.bean.subscribe;

import java.util.List;

public class MySubscribeListBean {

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
         * This list uses the package-level ViewClasssBean, the persisted and parcelable type, not
         * the nested one in RecommSubBean. Its items can be handed straight to code that takes
         * that type.
         */
        private List<ViewClasssBean> ViewClasss;

        public List<ViewClasssBean> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClasssBean> ViewClasss) {
            this.ViewClasss = ViewClasss;
        }


    }
}

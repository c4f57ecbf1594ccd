/*
 * Mutable holder for a Message string, an int Code, a Token string and a DataBean whose only field
 * is the IsExistClassify flag. Getters and setters pass values through without checks, so a Data
 * that is never set stays null.
 */
package com.raltetix.news.zsluancheng.bean.city;

public class RegionalColumn {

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

        private boolean IsExistClassify;

        /**
         * The doubled Is prefix comes from building the accessor name on the field
         * IsExistClassify. It returns that field as is, false when never set.
         */
        public boolean isIsExistClassify() {
            return IsExistClassify;
        }

        public void setIsExistClassify(boolean IsExistClassify) {
            this.IsExistClassify = IsExistClassify;
        }
    }
}

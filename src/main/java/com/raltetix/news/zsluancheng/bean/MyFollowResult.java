/*
 * Carries a followed-content response: an int Code, a message, a token and a nested Data. Data
 * holds two lists, GovsClassifyArticle of YingtanMainResult.News items and ViewClasss of ViewClass
 * items. Code is an int here, whereas LeaderResult keeps its Code as a string.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.YingtanMainResult;

import java.util.List;

public class MyFollowResult {

    private int Code;
    private String Message;
    private MyFollowResult.Data Data;
    private String Token;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public MyFollowResult.Data getData() {
        return Data;
    }

    public void setData(MyFollowResult.Data Data) {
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
     * Inner, non-static class, so a direct instance needs an enclosing MyFollowResult. Both lists
     * stay null until their setters run.
     */
    public class Data {

        private List<YingtanMainResult.News> GovsClassifyArticle;
        private List<ViewClass> ViewClasss;


        public List<ViewClass> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClass> ViewClasss) {
            this.ViewClasss = ViewClasss;
        }

        public List<YingtanMainResult.News> getGovsClassifyArticle() {
            return GovsClassifyArticle;
        }

        public void setGovsClassifyArticle(List<YingtanMainResult.News> GovsClassifyArticle) {
            this.GovsClassifyArticle = GovsClassifyArticle;
        }

    }
}

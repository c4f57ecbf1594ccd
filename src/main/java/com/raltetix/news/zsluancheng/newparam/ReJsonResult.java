/*
 * Holds a registration reply of Code, Message and Token through plain get/set pairs. The class
 * checks nothing, and a value left out of the reply stays at its default of 0 or null.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 注册结果
 */
public class ReJsonResult {
    private int Code;
    private String Message;
    private String Token;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }
}

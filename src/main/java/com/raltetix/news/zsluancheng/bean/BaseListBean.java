/*
 * Same envelope as BaseBean, except that Data is a List<T> for responses with many items.
 */
package com.raltetix.news.zsluancheng.bean;

import java.util.List;

public class BaseListBean<T> {
    private int Code;
    /**
     * Null, not empty, until setData is called, so loops over getData() need a null check.
     */
    private List<T> Data;
    private String Message;
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        Data = data;
    }
}

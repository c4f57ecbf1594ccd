/*
 * Carries the code, message and token returned when binding or unbinding a third-party account,
 * each with a getter and a setter.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/**
 * 绑定、解绑第三方账号的结果
 */
public class BindThirdAppResult {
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

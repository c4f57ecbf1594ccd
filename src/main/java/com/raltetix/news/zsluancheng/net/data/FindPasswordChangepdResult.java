/*
 * Response holder with a State string and a Message; State here is text, unlike the int Code in
 * the find-password result.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 找回密码后设置新密码的结果
 */
public class FindPasswordChangepdResult {
    private String State;
    private String Message;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}

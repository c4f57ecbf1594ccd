/*
 * Response holder pairing an int Code with a Message, both with getters and setters and no other
 * logic.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 找回密码的结果
 */
public class FindPasswordJsonResult {
    private int Code;
    private String Message;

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
}

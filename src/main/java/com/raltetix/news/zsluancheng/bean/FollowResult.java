/*
 * Holds a message string and a boolean result flag, each exposed through a plain getter and setter
 * pair.
 */
package com.raltetix.news.zsluancheng.bean;

public class FollowResult {

    private String Message;
    private boolean Result;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}

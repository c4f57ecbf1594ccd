/*
 * Carries the outcome of a favourite request: a success flag plus the message text returned with
 * it.
 */
package com.raltetix.news.zsluancheng.bean.news;

public class CollectResult {
    private boolean Result;//返回值Boolean 返回收藏成功或者失败
    private String Message;//返回收藏的文字



    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}

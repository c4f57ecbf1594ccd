/*
 * Carries the code and message returned when posting, read only through getters.
 */
package com.raltetix.news.zsluancheng.bean.interaction;

/**
 * /api/ClassifiedAds/LifePepsiPost 的结果：{Code, Message, Token}，Code 0 为发布成功
 */
public class YingtanSubmitResult {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}

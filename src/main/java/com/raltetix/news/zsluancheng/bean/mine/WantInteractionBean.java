/*
 * One shared result type for two publish calls. It has only getters; success is decided by Code
 * alone, and Message carries the server's reply text.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/**
 * /api/Report/ReportPublish 与 /api/Interaction/InteractionPublish 的结果：{Code, Message}，Code 0 为提交成功
 */
public class WantInteractionBean {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}

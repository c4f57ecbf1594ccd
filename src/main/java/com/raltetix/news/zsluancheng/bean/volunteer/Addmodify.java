/*
 * A read-only Code and Message pair with the same shape as WantInteractionBean. Nothing in this
 * class sets either field.
 */
package com.raltetix.news.zsluancheng.bean.volunteer;

/**
 * 志愿活动的提交结果（发日记、认领）：Code 0 为成功，Message 为提示
 */
public class Addmodify {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}

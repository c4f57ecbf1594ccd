/*
 * Wraps only the message text of a submission or avatar upload result, which can be read and set.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/**
 * 发稿、上传头像的结果
 */
public class ApplyResult {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}

/*
 * Generic envelope of code, message and data with getters only; the caller picks T, for example
 * RecruitBaseBean<Integer> in PersonAuthActivity.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

/**
 * 招聘接口的信封 {code, message, data}，code 0 为成功
 */
public class RecruitBaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

/*
 * Generic response envelope that pairs an int code, a message and a token with a single payload of
 * type T; unset fields stay 0 or null.
 */
package com.raltetix.news.zsluancheng.bean;

public class BaseBean<T> {
   private int Code;
   /**
    * Typed as T, so the payload shape is chosen by the caller's type argument.
    */
   private T Data;
    private String Message;
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}

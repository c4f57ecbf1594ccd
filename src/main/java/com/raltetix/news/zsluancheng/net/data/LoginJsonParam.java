/*
 * Plain holder for the user id and password strings of a login request, with getters and setters
 * and no checks.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 账号密码登录的参数
 */
public class LoginJsonParam {
    private String Uid;
    private String Pwd;

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        this.Pwd = pwd;
    }
}

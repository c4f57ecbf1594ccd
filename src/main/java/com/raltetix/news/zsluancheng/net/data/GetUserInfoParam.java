/*
 * Holder of a token and a user id, where only the token has a getter.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 按令牌取用户信息的参数
 */
public class GetUserInfoParam {
    private String Token;
    private String Uid;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }
}

/*
 * Pairs a session token with an invitation code to submit, through plain get/set pairs with no
 * validation, so an empty code passes through.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 填写邀请码的参数
 */
public class TaskNewParam {
    private String Token;
    private String InviteCode;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.InviteCode = inviteCode;
    }
}

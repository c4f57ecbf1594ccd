/*
 * Write-only query of user id, token and status; Status is a String, so the 0/1/2 codes go out as
 * text.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 我的店铺/我的优惠券的查询参数
 */
public class ShopEnshrineCountPararm {
    private String Uid;
    private String Token;
    /** 优惠券状态：0 未使用、1 已使用、2 已过期 */
    private String Status;

    public void setUid(String uid) {
        this.Uid = uid;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public void setStatus(String status) {
        this.Status = status;
    }
}

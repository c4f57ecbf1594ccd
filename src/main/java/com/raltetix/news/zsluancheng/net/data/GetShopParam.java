/*
 * Request with a merchant index and a token; MerchantIdx is an int and reads 0 until set, and
 * Token is null until set.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetShopParam {
    private int MerchantIdx;
    private String Token;
    
    
    public int getMerchantIdx() {
        return MerchantIdx;
    }
    public void setMerchantIdx(int merchantIdx) {
        this.MerchantIdx = merchantIdx;
    }
    public String getToken() {
        return Token;
    }
    public void setToken(String token) {
        this.Token = token;
    }

    

}

/*
 * Write-only pair of merchant index and session token sent when asking for a shop's details.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 商家详情参数
 */
public class ShopDetailParam {
	private String MerchantIdx;
	private String Token;

	public void setMerchantIdx(String merchantIdx) {
		this.MerchantIdx = merchantIdx;
	}

	public void setToken(String token) {
		this.Token = token;
	}
}

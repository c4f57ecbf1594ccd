/*
 * Write-only parameters for one of the user's coupons: the coupon index, plus the token and user
 * id that identify the caller.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 我的优惠券详情的参数（Merchant/GetUserSalesPromotion）
 */
public class ShopUserDetailParam {
	/** 我的优惠券 Idx */
	private String MerchantsEnshrineId;
	private String Token;
	private String Uid;

	public void setMerchantsEnshrineId(String merchantsEnshrineId) {
		this.MerchantsEnshrineId = merchantsEnshrineId;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}
}

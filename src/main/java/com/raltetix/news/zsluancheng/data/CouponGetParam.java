/*
 * The only setter, setJsonKeyForValueString, assigns PostKeyString; there is no getter.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 领取优惠券的参数：优惠券的领取口令
 */
public class CouponGetParam {
	private String PostKeyString;

	public void setJsonKeyForValueString(String postKeyString) {
		this.PostKeyString = postKeyString;
	}
}

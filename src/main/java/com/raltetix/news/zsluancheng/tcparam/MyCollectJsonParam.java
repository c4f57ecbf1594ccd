/*
 * Carries TypeValue, TypeIndex and UserIdx as nullable Integer objects, plus Token and DeviceKey
 * as strings, each with a getter and setter.
 */
package com.raltetix.news.zsluancheng.tcparam;

public class MyCollectJsonParam {

	
	private Integer TypeValue;
	private Integer TypeIndex;
	private Integer UserIdx;
	private String Token;
	private String DeviceKey;
	
	/**
	 * Unboxes TypeValue and widens it to long, so a stored 5 returns 5L. An unset (null) TypeValue
	 * throws NullPointerException, while the other Integer getters simply return null.
	 */
	public long getTypeValue() {
		return TypeValue;
	}
	public void setTypeValue(Integer typeValue) {
		TypeValue = typeValue;
	}
	public Integer getTypeIndex() {
		return TypeIndex;
	}
	public void setTypeIndex(Integer typeIndex) {
		TypeIndex = typeIndex;
	}
	public Integer getUserIdx() {
		return UserIdx;
	}
	public void setUserIdx(Integer userIdx) {
		UserIdx = userIdx;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	
	
}

/*
 * Carries five request values with a plain getter and setter each and no checks: TypeValue as a
 * long, and TypeIndex, UserIdx, Token and DeviceKey as strings.
 */
package com.raltetix.news.zsluancheng.tcparam;

public class GetSelectParam {

	private long TypeValue;
	private String TypeIndex;
	private String UserIdx;
	private String Token;
	private String DeviceKey;
	
	
	  
	
	
	
	
	@Override
	public String toString() {
		return "GetSelectParam [TypeValue=" + TypeValue + ", TypeIndex="
				+ TypeIndex + ", UserIdx=" + UserIdx + ", Token=" + Token
				+ ", DeviceKey=" + DeviceKey + "]";
	}
	public long getTypeValue() {
		return TypeValue;
	}
	public void setTypeValue(long typeValue) {
		TypeValue = typeValue;
	}
	public String getTypeIndex() {
		return TypeIndex;
	}
	public void setTypeIndex(String typeIndex) {
		TypeIndex = typeIndex;
	}
	public String getUserIdx() {
		return UserIdx;
	}
	public void setUserIdx(String userIdx) {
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

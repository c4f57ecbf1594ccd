/*
 * Models the response to a refund request: code, message and token, plus a Data object that
 * declares no members.
 */
package com.raltetix.news.zsluancheng.bean.shop;

/**
 * 退款
 */
public class RessBackResult {
	/**
	 * 返回提示文字
	 */
	private String Message;
	/**
	 * 返回的具体参数
	 */
	private Data Data;

	/**
	 * 状态码
	 */
	private int Code;

	/**token值*/
	private String Token;
	
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}
	/**
	 * Data is private and declares no members, so outside this class the only thing getData tells
	 * a caller is whether the value is null.
	 */
	private class Data{
	}
		
}

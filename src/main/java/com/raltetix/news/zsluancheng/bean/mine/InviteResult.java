/*
 * Wraps a response with a message, a token and an int code around a Data object. Data declares no
 * members, so it carries no payload, and a caller can only test whether it is null.
 */
package com.raltetix.news.zsluancheng.bean.mine;

public class InviteResult {

	private String Message;
	private Data Data;
	private String Token;
	private int Code;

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

	public class Data {

	}

}

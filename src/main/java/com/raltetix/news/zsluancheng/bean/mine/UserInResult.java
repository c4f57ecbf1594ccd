/*
 * Wraps a submission response: a message, a token, an int code and an Integral count, plus a Data
 * object that declares no members.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/*
 * 描述 用户提交的实体类
 * */
public class UserInResult {
	/*
	 * 服务器时间
	 */
	private String Message;
	
	private Data Data;
	/*
	 * 加密
	 */
	private String Token;
	
	private int Code;
	
	/*
	 * 获取积分
	 * */
	private int Integral;
	
	
	/**
	 * The points count lives on the outer object; Data has no fields, so the count cannot be read
	 * from it.
	 */
	public int getIntegral() {
		return Integral;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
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
	public class Data{
		
	}
	
}

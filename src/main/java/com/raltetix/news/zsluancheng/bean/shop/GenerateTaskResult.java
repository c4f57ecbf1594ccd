/*
 * Stores a status envelope of Message, Data, Code and Token whose Data holds a single value,
 * Order_Idx, kept as a String.
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class GenerateTaskResult {

	private String Message;
	private Data Data;
	private int Code;
	private String Token;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public GenerateTaskResult.Data getData() {
		return Data;
	}

	public void setData(GenerateTaskResult.Data Data) {
		this.Data = Data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	/**
	 * Data is a non-static inner class created as result.new Data(), and getOrder_Idx returns null
	 * until a value is set.
	 */
	public class Data {

		private String Order_Idx;

		public String getOrder_Idx() {
			return Order_Idx;
		}

		public void setOrder_Idx(String Order_Idx) {
			this.Order_Idx = Order_Idx;
		}
	}
}

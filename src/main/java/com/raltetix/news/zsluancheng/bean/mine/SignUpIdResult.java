/*
 * Holds a sign-up response: a code, a message and a token around Data. Data carries an order id
 * string, a price, a list of payment-way names and a timeout in minutes.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

public class SignUpIdResult{

	private int Code;
	private String Message;
	private Data Data;
	private String Token;
	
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

	public class Data{

		private String Order_Idx;
		/**
		 * Price is a double, so an amount such as 0.1 is held as the nearest binary value, not
		 * exactly.
		 */
		private double Price;
		private List<String> PayWays;
		/**
		 * TimeoutMinutes is a plain count of minutes; nothing here records when that period
		 * starts.
		 */
		private int TimeoutMinutes;
		
		public String getOrder_Idx() {
			return Order_Idx;
		}
		public void setOrder_Idx(String order_Idx) {
			Order_Idx = order_Idx;
		}
		public double getPrice() {
			return Price;
		}
		public void setPrice(double price) {
			Price = price;
		}
		public List<String> getPayWays() {
			return PayWays;
		}
		public void setPayWays(List<String> payWays) {
			PayWays = payWays;
		}
		public int getTimeoutMinutes() {
			return TimeoutMinutes;
		}
		public void setTimeoutMinutes(int timeoutMinutes) {
			TimeoutMinutes = timeoutMinutes;
		}
	
	}

}

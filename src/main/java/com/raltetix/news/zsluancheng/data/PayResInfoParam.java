/*
 * Pairs an order id with a token for a payment-result request; the id is a string even when it is
 * numeric.
 */
package com.raltetix.news.zsluancheng.data;

public class PayResInfoParam {

	/**
	 {"OrderId":1159,"Token":"<token>"}
	 */
	private String OrderId;
	private String Token;
	
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	
	
}

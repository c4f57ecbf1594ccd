/*
 * Holds three values: an int Integral, a boolean Result read through isResult, and a Message
 * string.
 */
package com.raltetix.news.zsluancheng.bean.share;

public class PostShareRe {

	private int Integral;
	
	/**
	 * isResult returns false until setResult(true) is called.
	 */
	private boolean Result;
	
	private String Message;

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}

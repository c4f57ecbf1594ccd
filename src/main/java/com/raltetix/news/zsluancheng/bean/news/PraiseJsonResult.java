/*
 * Reply to a praise request: the points awarded, a boolean success flag and a message. Result and
 * Message are public, so code may read them directly or through the accessors.
 */
package com.raltetix.news.zsluancheng.bean.news;

public class PraiseJsonResult
{

	/**
	 * 返回积分
	 */
	private int Integral;
	/**
	 * 是否成功
	 */
	public boolean Result;
	/**
	 * 返回消息文本
	 */
	public String Message;

	public int getIntegral()
	{
		return Integral;
	}

	public void setIntegral(int integral)
	{
		Integral = integral;
	}

	public boolean isResult()
	{
		return Result;
	}

	public void setResult(boolean result)
	{
		Result = result;
	}

	public String getMessage()
	{
		return Message;
	}

	public void setMessage(String message)
	{
		Message = message;
	}
}

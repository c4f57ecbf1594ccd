/*
 * Plain holder for the reply to posting a news comment: the points awarded, a success flag kept as
 * a String, and a message text, each behind a getter and setter.
 */
package com.raltetix.news.zsluancheng.bean.news;

public class NewsCommentResult
{

	/**
	 * 返回积分
	 */
	private int Integral;

	/**
	 * 是否成功
	 */
	private String Result;

	/**
	 * 返回消息文本
	 */
	private String Message;

	public int getIntegral()
	{
		return Integral;
	}

	public void setIntegral(int integral)
	{
		Integral = integral;
	}

	public String getResult()
	{
		return Result;
	}

	public void setResult(String result)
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

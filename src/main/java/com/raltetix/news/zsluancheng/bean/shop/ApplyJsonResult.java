/*
 * Holds four values, Message, Data, Token and Code, like AllOrderJson's outer class, except that
 * Data here is a plain string rather than a nested object.
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class ApplyJsonResult
{
	private String Message;

	private String Data;

	private String Token;

	private int Code;

	public String getMessage()
	{
		return this.Message;
	}

	public void setMessage(String Message)
	{
		this.Message = Message;
	}

	public String getData()
	{
		return this.Data;
	}

	public void setData(String Data)
	{
		this.Data = Data;
	}

	public String getToken()
	{
		return this.Token;
	}

	public void setToken(String Token)
	{
		this.Token = Token;
	}

	public int getCode()
	{
		return this.Code;
	}

	public void setCode(int Code)
	{
		this.Code = Code;
	}
}

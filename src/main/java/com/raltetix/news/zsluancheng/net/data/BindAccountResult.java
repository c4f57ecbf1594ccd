/*
 * Result of binding an account, mapped by XStream from an element named "Result". Beyond what
 * Result holds, it adds a user id and a nested Data element that carries a token id string.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Result")
public class BindAccountResult extends Result{
    private Data Data;
    public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	/**
	 * Primitive long, so it reads 0 until a value is set.
	 */
	private long userid;
    public long getUserid() {
		return userid;
	}
	public void setUserid(long useridx) {
		userid = useridx;
	}
	@XStreamAlias("Data")
    public static class Data { 
        public String getTokenid() {
			return tokenid;
		}
		public void setTokenid(String tokenidx) {
			tokenid = tokenidx;
		}
		private String tokenid; 
    }

}

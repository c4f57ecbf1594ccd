/*
 * Maps an XML reply through XStream aliases: this class reads as element Result, extends Result,
 * and adds a Data element holding a Sid string and an int Userid.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Result")
public class RegisterResult extends Result {

	@XStreamAlias("Data")
	public static class Data {
		private String Sid;
		private int Userid;

		public String getSid() {
			return Sid;
		}

		public void setSid(String sid) {
			Sid = sid;
		}

		public int getUserid() {
			return Userid;
		}

		public void setUserid(int userid) {
			Userid = userid;
		}

	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}

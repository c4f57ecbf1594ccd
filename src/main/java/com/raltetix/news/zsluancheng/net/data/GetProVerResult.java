/*
 * XStream maps the ResultDto root to this class and each Ver element to the nested Ver, giving an
 * array of version entries a caller can filter by TypeId.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 报纸信息中的版本列表（TypeId 2 = Android 客户端）。
 */
@XStreamAlias("ResultDto")
public class GetProVerResult extends Result {
	private Ver[] VerList;

	public Ver[] getVerList() {
		return VerList;
	}

	@XStreamAlias("Ver")
	public static class Ver {
		private int TypeId;
		private String Ver;
		private String Info;

		public int getTypeId() {
			return TypeId;
		}

		public String getVer() {
			return Ver;
		}

		public String getInfo() {
			return Info;
		}
	}
}

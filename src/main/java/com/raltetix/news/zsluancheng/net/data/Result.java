/*
 * Models the shared Info part of XML replies; the @XStreamAlias on the nested class tells XStream
 * which element name maps onto Info, and State and Description are read from its children.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XML 接口应答的公共部分：&lt;Info&gt;&lt;State/&gt;&lt;Description/&gt;&lt;/Info&gt;。
 * State 0 = 成功，2 = 登录失效，其他 = 失败（Description 为提示）。
 */
public class Result {
	private Info Info;

	public Info getInfo() {
		return Info;
	}

	@XStreamAlias("Info")
	public static class Info {
		private int State;
		private String Description;

		public int getState() {
			return State;
		}

		public String getDescription() {
			return Description;
		}
	}
}

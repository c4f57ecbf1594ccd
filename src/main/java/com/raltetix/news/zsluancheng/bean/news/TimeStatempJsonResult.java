/*
 * Holds a single TimeStamp string, kept as text and never parsed.
 */
package com.raltetix.news.zsluancheng.bean.news;

public class TimeStatempJsonResult {
	private String TimeStamp;

	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.TimeStamp = timeStamp;
	}

}

/*
 * Holds a single int TimeStamp behind a getter and setter, nothing else.
 */
package com.raltetix.news.zsluancheng.bean.system;

public class UpdateDateJson {
	private int TimeStamp;

	public int getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(int timeStamp) {
		TimeStamp = timeStamp;
	}
	

}

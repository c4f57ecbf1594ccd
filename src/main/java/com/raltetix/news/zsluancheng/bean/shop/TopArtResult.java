/*
 * Holds a list response: a message, an integer code, a record count and a list of FindHotData
 * entries, each read and written only through plain accessors.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import com.raltetix.news.zsluancheng.bean.news.FindHotData;

import java.util.List;

public class TopArtResult {

	private String Message;
	
	private List<FindHotData> Data;
	/**
	 * Sits beside the list at the top level, not inside a nested Data block as in
	 * ShangpListResult.
	 */
	private int RecordsetCount;
	
	private int Code;
	public int getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(int RecordsetCount) {
		this.RecordsetCount = RecordsetCount;
	}

	public int getCode() {
		return Code;
	}
	public void setCode(int Code) {
		this.Code = Code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public List<FindHotData> getData() {
		return Data;
	}
	public void setData(List<FindHotData> Data) {
		this.Data = Data;
	}
	
	
}

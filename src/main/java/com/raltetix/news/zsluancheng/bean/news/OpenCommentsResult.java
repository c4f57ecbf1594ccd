/*
 * Server reply for one request for open comments: a success flag, a message, the total floor count
 * and page count, and the LayerComment list in Data. Each field is private and reached through its
 * accessors, and Status here is a boolean rather than text.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * 返回的开放评论内容
 */
public class OpenCommentsResult implements Serializable {

	/**
	 * 楼层总数
	 */
	private int FloorCount;
	
	public int getFloorCount() {
		return FloorCount;
	}

	public void setFloorCount(int floorCount) {
		FloorCount = floorCount;
	}

	/**
	 * 总页数
	 */
	private int AllPage;
	
	public int getAllPage() {
		return AllPage;
	}

	public void setAllPage(int allPage) {
		AllPage = allPage;
	}

	/**
	 * 返回文本消息
	 */
	private String Message;
	
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * 评论返回集合
	 */
	private List<LayerComment> Data;
	
	/**
	 * 是否成功
	 */
	private boolean Status;
	
	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	public List<LayerComment> getData() {
		return Data;
	}

	public void setData(List<LayerComment> data) {
		Data = data;
	}
	
	
}

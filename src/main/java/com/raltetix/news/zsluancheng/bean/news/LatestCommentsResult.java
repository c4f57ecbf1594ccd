/*
 * Holds one page of latest-comment results, with a status flag and message, paging counts and the
 * list of BigComment items, through plain accessors with no logic.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.io.Serializable;
import java.util.List;

/***
 *   最新评论
 */
public class LatestCommentsResult implements Serializable{

	private int FloorCount;
	private int AllPage;
    private String Message;
    private boolean Status;
    /**
     * Stays null until setData is called; Java serialization of this object also needs every
     * element of the list to be serializable.
     */
    private List<BigComment> Data;

	public int getFloorCount() {
		return FloorCount;
	}

	public void setFloorCount(int floorCount) {
		FloorCount = floorCount;
	}

	public int getAllPage() {
		return AllPage;
	}

	public void setAllPage(int allPage) {
		AllPage = allPage;
	}

	public String getMessage () { return Message; }
    public void setMessage (String value) { this.Message = value; }

    public boolean isStatus() { return Status; }
    public void setStatus (boolean value) { this.Status = value; }

    public List<BigComment> getData() { return Data; }
    public void setData (List<BigComment> value) { this.Data = value; }
}

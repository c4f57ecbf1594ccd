/*
 * Paged result of SquareColumn entries with a record count, a page count and a message.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.SquareColumn;

import java.util.ArrayList;
import java.util.List;

public class GetSquareColumnResult {
    private int RecordsetCount;
    private int AllPage;
    private String Message;
    /**
     * Starts as an empty list, so callers can iterate getData() without a null check unless
     * setData(null) is used; CommentResult starts its list as null instead.
     */
    private List<SquareColumn> Data = new ArrayList<SquareColumn>();
    
    public int getRecordsetCount() {
        return RecordsetCount;
    }
    public void setRecordsetCount(int recordsetCount) {
        this.RecordsetCount = recordsetCount;
    }
    public int getAllPage() {
        return AllPage;
    }
    public void setAllPage(int allPage) {
        this.AllPage = allPage;
    }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        this.Message = message;
    }
    public List<SquareColumn> getData() {
        return Data;
    }
    public void setData(List<SquareColumn> data) {
        this.Data = data;
    }

}

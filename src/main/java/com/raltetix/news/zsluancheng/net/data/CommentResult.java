/*
 * Paged list result holding a record count, a page count, a message and a list of DataColumn rows.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.DataColumn;

import java.util.List;

public class CommentResult {
    private int RecordsetCount;
    private int AllPage;
    private String Message;
    /**
     * Not initialised, so getData() returns null until setData is called; callers must check for
     * null before iterating, unlike the result classes that start with an empty list.
     */
    private List<DataColumn> Data;
    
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
    public List<DataColumn> getData() {
        return Data;
    }
    public void setData(List<DataColumn> data) {
        this.Data = data;
    }

}

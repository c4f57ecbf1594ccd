/*
 * Paged list result of DateColumn rows, with the record and page counts held as strings.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.DateColumn;

import java.util.ArrayList;
import java.util.List;

public class CouponCountResult {
    /**
     * Strings rather than ints, so callers must parse them, and a null or non-numeric value fails
     * only at that parse.
     */
    private String RecordsetCount;
    private String AllPage;
    private String Message;
    /**
     * Starts as an empty list, so getData() is non-null unless setData(null) is called.
     */
    private List<DateColumn> Data = new ArrayList<DateColumn>();
    
    public String getRecordsetCount() {
        return RecordsetCount;
    }
    public void setRecordsetCount(String recordsetCount) {
        this.RecordsetCount = recordsetCount;
    }
    public String getAllPage() {
        return AllPage;
    }
    public void setAllPage(String allPage) {
        this.AllPage = allPage;
    }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        this.Message = message;
    }
    public List<DateColumn> getData() {
        return Data;
    }
    public void setData(List<DateColumn> data) {
        this.Data = data;
    }

}

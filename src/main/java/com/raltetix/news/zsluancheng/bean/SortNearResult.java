/*
 * Wraps a category query result: a message string plus a nested Data object holding a list of
 * Classifys and two paging numbers, the record count and the total page count. Data is a
 * non-static inner class, so each of its instances is tied to an enclosing SortNearResult. All
 * values are only stored and returned, and stay null or zero until set.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.Classifys;

import java.util.List;

/**
 *
 * 类说明：分类返回实体
 *
 */

public class SortNearResult {
    private String Message;
    private Data Data;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public class Data {
        public List<Classifys> Data;
        private int RecordsetCount;
        private int AllPage;

        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int recordsetCount) {
            RecordsetCount = recordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            AllPage = allPage;
        }

        public List<Classifys> getData() {
            return Data;
        }

        public void setData(List<Classifys> data) {
            this.Data = data;
        }
    }
}

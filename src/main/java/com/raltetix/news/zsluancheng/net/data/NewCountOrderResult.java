/*
 * Response model with a message, token, integer code and a Data payload. Data is an inner class
 * holding page and record counts, unpaid, unused and uncommented tallies, pay ways, and a list of
 * OrderResultInfo entries. Fields are declared after the accessors, and the outer field names its
 * Data type fully qualified.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.List;

public class NewCountOrderResult {
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the inner Data object, not the list; the order list itself sits one level down in
     * Data.getData().
     */
    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * Non-static inner class, so creating a Data instance in Java code needs an enclosing
     * NewCountOrderResult.
     */
    public class Data{
        private int AllPage;
        private int NotUsedCount;
        private int UnCommentCount;
        /**
         * Shares the name Data with its own class and is reached only through this class's getData
         * and setData.
         */
        private List<OrderResultInfo> Data;
        private int RecordsetCount;
        private int UnpaidCount;
        private List<String> PayWays;

        public List<String> getPayWays() {
            return PayWays;
        }

        public void setPayWays(List<String> payWays) {
            PayWays = payWays;
        }

        public int getUnpaidCount() {
            return UnpaidCount;
        }

        public void setUnpaidCount(int unpaidCount) {
            UnpaidCount = unpaidCount;
        }

        public int getNotUsedCount() {
            return NotUsedCount;
        }

        public void setNotUsedCount(int notUsedCount) {
            NotUsedCount = notUsedCount;
        }

        public int getUnCommentCount() {
            return UnCommentCount;
        }

        public void setUnCommentCount(int unCommentCount) {
            UnCommentCount = unCommentCount;
        }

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

        public List<OrderResultInfo> getData() {
            return Data;
        }

        public void setData(List<OrderResultInfo> data) {
            Data = data;
        }
    }
    private String Message;
    /**
     * Named Data like the inner class and typed with that class's fully qualified name.
     */
    private com.raltetix.news.zsluancheng.net.data.NewCountOrderResult.Data Data;
    private String Token;
    private int Code;
}

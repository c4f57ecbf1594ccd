/*
 * Holds the values for a comment-style request: idx, Uid and Token, a type value and table index,
 * the text, the flow and floor indices, a vote value and an expense amount. Every accessor copies
 * its value straight in or out with no validation. Fields left unset read as 0, 0.0 or null.
 */
package com.raltetix.news.zsluancheng.newparam;

public class OutParamComment {
    /**
     * This is the one field whose name starts in lower case, which is why its setter must write
     * this.idx to tell it apart from the parameter.
     */
    private int idx;
    private String Uid;
    private String Token;
    private int TypeValue;
    private int TableIndex;
    private String Detail;//内容
    private int FlowIdx;//意见id
    private int FloorIdx;//意见楼层
    /**
     * Any int is accepted; nothing here limits it to the two choices named in the note.
     */
    private int Value;//点赞or 踩
    /**
     * Stored as a binary double, and the setter neither rounds nor rejects negative amounts.
     */
    private double Expense;//消费 默认是0

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public int getTableIndex() {
        return TableIndex;
    }

    public void setTableIndex(int tableIndex) {
        TableIndex = tableIndex;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public int getFlowIdx() {
        return FlowIdx;
    }

    public void setFlowIdx(int flowIdx) {
        FlowIdx = flowIdx;
    }

    public int getFloorIdx() {
        return FloorIdx;
    }

    public void setFloorIdx(int floorIdx) {
        FloorIdx = floorIdx;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public double getExpense() {
        return Expense;
    }

    public void setExpense(double expense) {
        Expense = expense;
    }
}

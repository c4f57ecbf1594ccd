/*
 * Plain data bean for one record, combining user-related fields (Ip, UserName, Uid, UserIdx,
 * Token), several integer indices (TableIndex, Idx, FlowIdx, FloorIdx) and content such as Detail,
 * FloorData, Expense, Value, TypeValue and PostDate. Each field has a getter and a setter that
 * assigns through this. The TypeValue and Token fields are declared among the accessors rather
 * than in the top field block.
 */
package com.raltetix.news.zsluancheng.net.data;

public class NewDataColumn {

    private String Ip;
    private String UserName;
    private String Detail;
    private String Uid;
    private int UserIdx;
    private int TableIndex;
    private int Idx;
    private int FlowIdx;
    private int FloorIdx;
    private String FloorData;
    /**
     * Integer amounts that default to 0 when unset, so a zero cannot be told apart from a missing
     * value.
     */
    private int Expense;
    /**
     * Date kept as a string; no parsing or format check is done here.
     */
    private String PostDate;
    private int Value;
    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    /**
     * Declared among the accessors rather than in the field block above; Token further down is
     * placed the same way.
     */
    private int TypeValue;


    public int getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(int userIdx) {
        this.UserIdx = userIdx;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }


    private String Token;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }

    public int getTableIndex() {
        return TableIndex;
    }

    public void setTableIndex(int tableIndex) {
        this.TableIndex = tableIndex;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        this.Ip = ip;
    }

    public int getFlowIdx() {
        return FlowIdx;
    }

    public void setFlowIdx(int flowIdx) {
        this.FlowIdx = flowIdx;
    }

    public int getFloorIdx() {
        return FloorIdx;
    }

    public void setFloorIdx(int floorIdx) {
        this.FloorIdx = floorIdx;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        this.Value = value;
    }

    public int getExpense() {
        return Expense;
    }

    public void setExpense(int expense) {
        this.Expense = expense;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        this.PostDate = postDate;
    }

    public String getFloorData() {
        return FloorData;
    }

    public void setFloorData(String floorData) {
        this.FloorData = floorData;
    }
}

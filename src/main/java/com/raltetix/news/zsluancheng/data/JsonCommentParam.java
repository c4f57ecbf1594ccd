package com.raltetix.news.zsluancheng.data;

/**
 * 商家点评参数（/api/Merchant/Comment/create）
 */
public class JsonCommentParam {
	private int Idx;
	private String Uid;
	private String Token;
	private String Detail;
	private String Expense;
	private int Value;
	private int FloorIdx;
	private int TableIndex;
	private int FlowIdx;
	private int TypeValue;

	public int getIdx() {
		return Idx;
	}

	public void setIdx(int idx) {
		this.Idx = idx;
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

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}

	public String getExpense() {
		return Expense;
	}

	public void setExpense(String expense) {
		this.Expense = expense;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		this.Value = value;
	}

	public int getFloorIdx() {
		return FloorIdx;
	}

	public void setFloorIdx(int floorIdx) {
		this.FloorIdx = floorIdx;
	}

	public int getTableIndex() {
		return TableIndex;
	}

	public void setTableIndex(int tableIndex) {
		this.TableIndex = tableIndex;
	}

	public int getFlowIdx() {
		return FlowIdx;
	}

	public void setFlowIdx(int flowIdx) {
		this.FlowIdx = flowIdx;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}
}

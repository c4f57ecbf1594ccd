package com.raltetix.news.zsluancheng.net.data;

/**
 * 发表点评参数（/api/Merchant/Comment/create）
 */
public class PublishCommentParam {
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

	public void setIdx(int idx) {
		this.Idx = idx;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}

	public void setExpense(String expense) {
		this.Expense = expense;
	}

	public void setValue(int value) {
		this.Value = value;
	}

	public void setFloorIdx(int floorIdx) {
		this.FloorIdx = floorIdx;
	}

	public void setTableIndex(int tableIndex) {
		this.TableIndex = tableIndex;
	}

	public void setFlowIdx(int flowIdx) {
		this.FlowIdx = flowIdx;
	}

	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}
}

/*
 * Wraps a paged points history in three levels. The outer object holds a message, a token, a code
 * and a Data page. Data holds the page count, the total record count and a list of PageData rows.
 * Each row carries ids, type values, a detail, title, link and image, an int Value and a double
 * Expense. Data and PageData are non-static inner classes, so a PageData needs a Data, which in
 * turn needs a MymentResult.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/*
 * 我的积分接口
 * 
 */
public class MymentResult {

	private String Message;
	/**
	 * The field Data has the same name as its type. In type positions the name means the class; in
	 * expressions such as the getter's return it means this field.
	 */
	private Data Data;
	private String Token;
	private int Code;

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

	public class Data {
		private int AllPage;
		private int RecordsetCount;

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

		public List<PageData> getData() {
			return Data;
		}

		public void setData(List<PageData> data) {
			Data = data;
		}

		/**
		 * Inside the inner Data class, the name Data denotes this List of PageData rows and hides
		 * the outer field of the same name.
		 */
		private List<PageData> Data;

		public class PageData {

			/**
			 * idx is the only field spelled in lowercase; getIdx and setIdx read and write it.
			 */
			private int idx;
			private String Uid;

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				PostDate = postDate;
			}

			/**
			 * PostDate stays a raw string, with no date parsing here.
			 */
			private String PostDate;
			/**
			 * Each row carries its own Token string, separate from the outer result's Token;
			 * nothing links the two.
			 */
			private String Token;
			private int TypeValue;
			private int TableIndex;
			private String Detail;
			private String Title;
			private String Url;
			private String Image;
			private int FlowIdx;
			private int FloorIdx;
			/**
			 * Value is an int while Expense is a double, so only Expense can hold a fractional
			 * amount.
			 */
			private int Value;
			private double Expense;

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				Title = title;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				Url = url;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				Image = image;
			}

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

	}

}

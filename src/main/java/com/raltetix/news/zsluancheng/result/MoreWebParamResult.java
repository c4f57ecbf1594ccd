/*
 * Holds one paged response with a message, a token and an integer code, and a Data block of two
 * counters plus a list of JsonData entries. Each entry carries user, position, cost, date, image
 * and count fields for one record. Data and JsonData are non-static inner classes, so each
 * instance must be created through its enclosing instance. Accessors only read or assign, with no
 * copying or validation, so unset references are null and unset numbers are zero.
 */
package com.raltetix.news.zsluancheng.result;

import java.util.List;

public class MoreWebParamResult {
	private String Message;
	/**
	 * Token and Code are public while Message and Data are private; both routes reach the same
	 * fields.
	 */
	public String Token;
	public int Code;
	private Data Data;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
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

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public class Data {
		private int RecordsetCount;
		private int AllPage;
		/**
		 * This field is public and named like its enclosing field; inside Data the simple name
		 * Data means this list, so setData here never touches the outer MoreWebParamResult field.
		 */
		public List<JsonData> Data;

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

		public List<JsonData> getData() {
			return Data;
		}

		public void setData(List<JsonData> data) {
			Data = data;
		}

		public class JsonData {
			public String Ip;
			public long Idx;
			public long UserIdx;
			public String Uid;
			/**
			 * JsonData has its own Token field, separate from the outer result's Token; setting
			 * one does not change the other.
			 */
			public String Token;
			public int TypeValue;
			public int TableIndex;
			public String Detail;

			public String UserName;
			public int FlowIdx;

			public int FloorIdx;

			public int Value;

			/**
			 * Expense is a double stored as given, with no rounding.
			 */
			public double Expense;

			public String PostDate;

			public String Image;
			public int CommentCount;
			/**
			 * CommentCount and ZambiaCount are plain ints; nothing here increments them or keeps
			 * them non-negative.
			 */
			public int ZambiaCount;

			/**
			 * FloorData is a String while FlowIdx and FloorIdx are ints; none of them is parsed or
			 * cross-checked here.
			 */
			public String FloorData;

			public String getFloorData() {
				return FloorData;
			}

			public void setFloorData(String floorData) {
				FloorData = floorData;
			}

			public long getIdx() {
				return Idx;
			}

			public void setIdx(long idx) {
				Idx = idx;
			}

			public long getUserIdx() {
				return UserIdx;
			}

			public void setUserIdx(long userIdx) {
				UserIdx = userIdx;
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

			public String getUserName() {
				return UserName;
			}

			public void setUserName(String userName) {
				UserName = userName;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				Detail = detail;
			}

			public String getIp() {
				return Ip;
			}

			public void setIp(String ip) {
				Ip = ip;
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

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				PostDate = postDate;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				Image = image;
			}

			public int getCommentCount() {
				return CommentCount;
			}

			public void setCommentCount(int commentCount) {
				CommentCount = commentCount;
			}

			public int getZambiaCount() {
				return ZambiaCount;
			}

			public void setZambiaCount(int zambiaCount) {
				ZambiaCount = zambiaCount;
			}

		}
	}

}

/*
 * Models a paged search response: a status code, message and token at the top level, and a Data
 * object holding a page of DataSecond records with the total record count and total page count.
 * Data and DataSecond are non-static inner classes, so each instance is tied to an enclosing
 * object and cannot be created with a plain new from outside. No accessor checks or derives
 * anything; unset ints read as 0 and unset references as null.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class GetTcitySerchResult {

	/**
	 * 返回提示文字
	 */
	private String Message;

	/**
	 * 返回的具体参数
	 */
	private Data Data;

	/**
	 * 状态码
	 */
	private int Code;

	/**token值*/
	private String Token;
	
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

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * Inside this class the simple name Data names both this type and, as an expression, the list
	 * field below. In expressions such as the setter's assignment, the field is the one used.
	 */
	public class Data{
		/**
		 * 查询得到的数据
		 */
		public List<DataSecond> Data;
		/**
		 * 总条目数
		 */
		private int RecordsetCount;
		/**
		 * 总页数
		 */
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

		public List<DataSecond> getData() {
			return Data;
		}

		public void setData(List<DataSecond> data) {
			Data = data;
		}
		public class DataSecond{
			private int Idx;

			private String SearchName;
			
			private int NewsPagerGroupIdx;
			
			private int Count;
			
			private String CreateTime;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public String getSearchName() {
				return SearchName;
			}

			public void setSearchName(String searchName) {
				SearchName = searchName;
			}

			public int getNewsPagerGroupIdx() {
				return NewsPagerGroupIdx;
			}

			public void setNewsPagerGroupIdx(int newsPagerGroupIdx) {
				NewsPagerGroupIdx = newsPagerGroupIdx;
			}

			public int getCount() {
				return Count;
			}

			public void setCount(int count) {
				Count = count;
			}

			public String getCreateTime() {
				return CreateTime;
			}

			public void setCreateTime(String createTime) {
				CreateTime = createTime;
			}
			@Override
			public String toString() {
				// Builds the text by plain string concatenation, so a null SearchName or
				// CreateTime shows as the word null. CreateTime is printed as the raw string and
				// is not parsed.
				return "DataSecond [Idx=" + Idx + ", SearchName=" + SearchName
						+ ", NewsPagerGroupIdx=" + NewsPagerGroupIdx
						+ ", Count=" + Count + ", CreateTime=" + CreateTime
						+ "]";
			}
		}
	}
}

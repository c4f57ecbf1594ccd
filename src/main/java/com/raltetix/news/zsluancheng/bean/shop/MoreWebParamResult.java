/*
 * Models a paged response of posted entries: top-level code, message and token, then a Data object
 * with a list of JsonData entries, the total record count and the total page count. Each JsonData
 * carries its author, text, posting time, image, comment and like counts, plus its own Uid and
 * Token. Code and Token are public at the top level as well as wrapped by accessors. Data and
 * JsonData are non-static inner classes, each tied to an enclosing instance.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class MoreWebParamResult {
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
	public int Code;

	/**
	 * token值
	 */
	public String Token;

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

	/**
	 * In Data the list is public while the two counts are private, so only the list can be reached
	 * without a getter.
	 */
	public class Data {

		/**
		 * 总条目数
		 */
		private int RecordsetCount;

		/**
		 * 总页数
		 */
		private int AllPage;

		/**
		 * 查询得到的数据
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

		/**
		 * Every field here is public, and each has a plain getter and setter that neither checks
		 * nor converts the value.
		 */
		public class JsonData {
			public long Idx;
			public long UserIdx;
			public String Detail;
			public int FlowIdx;
			public int FloorIdx;
			/**
			 * PostDate is the raw string as set. No parsing or time zone is applied here.
			 */
			public String PostDate;
			public String Image;
			public int CommentCount;
			public int ZambiaCount; //点赞
			/**
			 * 用户签名
			 */
			public String Uid;
			/**
			 * JsonData has its own Token, which inside JsonData hides the outer MoreWebParamResult
			 * Token. The getToken and setToken here touch only the entry's field; reaching the
			 * outer value needs MoreWebParamResult.this.Token.
			 */
			public String Token;
			/**子查询的类型*/
			public int TypeValue;
			/**吐槽类型*/
			public int TableIndex;
			/**用户名称*/
			public String UserName;
			/**IP*/
			public String Ip;
			/**角色*/
			public int Value;
			/**消费金额*/
			public double Expense;
			
			/**
			 * Idx and UserIdx are longs while FlowIdx and FloorIdx are ints, so copying a value
			 * from the first pair into the second needs a narrowing cast.
			 */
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
			/**
			 * Expense is held as a double and returned unchanged. This class does no rounding or
			 * currency handling.
			 */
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

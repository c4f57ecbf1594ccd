/*
 * Carries the list of activities a user signed up for, together with a status code, a total record
 * count and a message. Each Data entry holds an activity id, a type and its registration type, a
 * link, an image, a title, an address and a cost. Every accessor stores or returns its value
 * unchanged, with no validation.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * 我的活动json实体类
 * 
 */
public class JsonActmResult {

	/**
	 * 状态码
	 */
	private int Code;

	/**
	 * 总记录数
	 */
	private int RecordsetCount;

	/**
	 * 错误消息
	 */
	private String Message;

	/**
	 * 报名的活动内容
	 */
	private List<Data> Data;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public int getRecordsetCount() {
		return RecordsetCount;
	}

	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes show through this
	 * object; it is null until set.
	 */
	public List<Data> getData() {
		return Data;
	}

	public void setData(List<Data> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, so each Data instance needs an enclosing JsonActmResult.
	 */
	public class Data {
		/**
		 * 活动详情链接地址
		 */
		private String Url;

		public int getActivityID() {
			return ActivityID;
		}

		public void setActivityID(int activityID) {
			ActivityID = activityID;
		}

		/**
		 * 活动ID
		 */
		private int ActivityID;
		/**
		 * ActivityType is an int while RegistActivityType is a String; the two are set separately,
		 * and nothing here links or converts them.
		 */
		private int ActivityType;

		public String getRegistActivityType() {
			return RegistActivityType;
		}

		public void setRegistActivityType(String registActivityType) {
			RegistActivityType = registActivityType;
		}

		private String RegistActivityType;

		public int getActivityType() {
			return ActivityType;
		}

		public void setActivityType(int activityType) {
			ActivityType = activityType;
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

		/**
		 * Cost comes back as the raw string with no numeric parsing, so any formatting or
		 * arithmetic happens outside this class.
		 */
		public String getCost() {
			return Cost;
		}

		public void setCost(String cost) {
			Cost = cost;
		}

		public String getActivityName() {
			return ActivityName;
		}

		public void setActivityName(String activityName) {
			ActivityName = activityName;
		}

		public String getActivityAddress() {
			return ActivityAddress;
		}

		public void setActivityAddress(String activityAddress) {
			ActivityAddress = activityAddress;
		}

		/**
		 * 活动图片
		 */
		private String Image;

		/**
		 * 活动标题
		 */
		private String ActivityName;

		/**
		 * 活动地址
		 */
		private String ActivityAddress;

		/**
		 * 报名费用
		 */
		private String Cost;
	}
}

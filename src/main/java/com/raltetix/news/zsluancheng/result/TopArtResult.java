/*
 * Holds one response made of a numeric code, a record count, a message and a list of Data entries.
 * Each Data entry describes an activity by id, name, address, type, registration type, image,
 * slider image and link. The class holds only getters and setters, with no checks on any value.
 */
package com.raltetix.news.zsluancheng.result;

import java.util.List;

public class TopArtResult {
	private int Code;
	private int RecordsetCount;
	private String Message;
	/**
	 * This field shares the name Data with the inner type, and the list stays null until setData
	 * is called.
	 */
	private List<Data> Data;

	public int getRecordsetCount() {
		return RecordsetCount;
	}

	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<Data> getData() {
		return Data;
	}

	public void setData(List<Data> data) {
		Data = data;
	}

	/**
	 * Data is a non-static inner class, so each entry needs an enclosing TopArtResult.
	 * ActivityType is held as an int, while RegistActivityType is held as a String.
	 */
	public class Data {

		private int ActivityID;
		private String ActivityName;
		private String ActivityAddress;
		private int ActivityType;
		private String RegistActivityType;
		private String Image;
		private String SilderImage;
		private String Url;

		public int getActivityType() {
			return ActivityType;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String image) {
			Image = image;
		}

		public String getRegistActivityType() {
			return RegistActivityType;
		}

		public void setRegistActivityType(String registActivityType) {
			RegistActivityType = registActivityType;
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

		public void setActivityType(int activityType) {
			ActivityType = activityType;
		}

		public int getActivityID() {
			return ActivityID;
		}

		public void setActivityID(int activityID) {
			ActivityID = activityID;
		}

		public String getSilderImage() {
			return SilderImage;
		}

		public void setSilderImage(String silderImage) {
			SilderImage = silderImage;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}
	}
}

/*
 * Holds a result made of a code, message and token, plus a nested Data record of user details such
 * as id, phone, names, invite code, image address and int bind flags. Both levels are plain data
 * with accessors and no logic. The outer Token and Data's own Token are separate fields, so
 * setting one leaves the other unchanged.
 */
package com.raltetix.news.zsluancheng.bean.user;

public class CheckThreePlatResult {
	private String Message;
	/**
	 * The field shares the name Data with its type; Java keeps type and variable names apart, so
	 * getData's return type still refers to the inner class.
	 */
	private Data Data;
	private String Token;
	private int Code;
	@SuppressWarnings("unused")
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		this.Data = data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	@SuppressWarnings("unused")
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	/**
	 * Non-static inner class, so creating one in code needs an outer instance, as in result.new
	 * Data(); unset fields read as 0, false or null.
	 */
	public class Data {
		@SuppressWarnings("unused")
		private int ID;
		@SuppressWarnings("unused")
		private String InviteCode;
		@SuppressWarnings("unused")
		private String ImageUrl;
		@SuppressWarnings("unused")
		private String Phone;
		@SuppressWarnings("unused")
		private String User_Name;
		@SuppressWarnings("unused")
		private String User_RealName;
		@SuppressWarnings("unused")
		private String Token;
		/**
		 * A boolean read through isSex, so a value that was never set reads as false.
		 */
		@SuppressWarnings("unused")
		private boolean Sex;
		@SuppressWarnings("unused")
		private int NewsPaperGroupIdx;
		@SuppressWarnings("unused")
		private int IsTemp;
		@SuppressWarnings("unused")
		private int IsBindQQ;
		@SuppressWarnings("unused")
		private int IsBindWeChat;
		@SuppressWarnings("unused")
		private int IsBindWeiBo;
		private String Job;
		
		/**
		 * ID is an int here, while GetUserInfoResult.Data declares it long; assigning that value
		 * here needs a cast and can lose its high bits.
		 */
		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public String getUser_Name() {
			return User_Name;
		}

		public void setUser_Name(String user_Name) {
			this.User_Name = user_Name;
		}

		public String getPhone() {
			return Phone;
		}

		public void setPhone(String phone) {
			this.Phone = phone;
		}

		public boolean isSex() {
			return Sex;
		}

		public void setSex(boolean sex) {
			this.Sex = sex;
		}

		public int getNewsPaperGroupIdx() {
			return NewsPaperGroupIdx;
		}

		public void setNewsPaperGroupIdx(int newsPaperGroupIdx) {
			this.NewsPaperGroupIdx = newsPaperGroupIdx;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.ImageUrl = imageUrl;
		}

		public String getUser_RealName() {
			return User_RealName;
		}

		public void setUser_RealName(String user_RealName) {
			this.User_RealName = user_RealName;
		}

		public String getInviteCode() {
			return InviteCode;
		}

		public void setInviteCode(String inviteCode) {
			this.InviteCode = inviteCode;
		}

		public String getToken() {
			return Token;
		}

		public void setToken(String token) {
			this.Token = token;
		}

		public int getIsTemp() {
			return IsTemp;
		}

		public void setIsTemp(int IsTemp) {
			this.IsTemp = IsTemp;
		}

		public int getIsBindQQ() {
			return IsBindQQ;
		}

		public void setIsBindQQ(int IsBindQQ) {
			this.IsBindQQ = IsBindQQ;
		}

		public int getIsBindWeChat() {
			return IsBindWeChat;
		}

		public void setIsBindWeChat(int IsBindWeChat) {
			this.IsBindWeChat = IsBindWeChat;
		}

		public int getIsBindWeiBo() {
			return IsBindWeiBo;
		}

		public void setIsBindWeiBo(int IsBindWeiBo) {
			this.IsBindWeiBo = IsBindWeiBo;
		}

		public String getJob() {
			return Job;
		}

		public void setJob(String job) {
			Job = job;
		}
	}

}

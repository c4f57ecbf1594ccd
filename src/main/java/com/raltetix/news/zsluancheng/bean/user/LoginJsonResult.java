/*
 * Holds a login result: a code, message and token at the top, with a nested Data record carrying
 * id, phone, names, invite code, image address, sex and group index. It is plain storage with
 * accessors and no logic; Data is a non-static inner class, so a hand-built one needs result.new
 * Data(). The outer Token and Data.Token are distinct fields that nothing here keeps in sync.
 */
package com.raltetix.news.zsluancheng.bean.user;

public class LoginJsonResult {
	private int Code;
	private Data Data;
	private String Message;
	private String Token;

	/**
	 * Returns null if no Data was set, so check it before reading its fields.
	 */
	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		this.Data = data;
	}

	public int getCode() {
		return Code;
	}

	@SuppressWarnings("unused")
	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	@SuppressWarnings("unused")
	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public class Data {
		/**
		 * An int, unlike the long ID in GetUserInfoResult.Data.
		 */
		private int ID;
		private String Phone;
		private String User_Name;
		private String User_RealName;
		private String InviteCode;
		private String Token;
		private String ImageUrl;
		/**
		 * Read through getSex; a value that was never set reads as false.
		 */
		private boolean Sex;
		private int NewsPaperGroupIdx;

		@SuppressWarnings("unused")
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

		@SuppressWarnings("unused")
		public String getPhone() {
			return Phone;
		}

		public void setPhone(String phone) {
			this.Phone = phone;
		}

		@SuppressWarnings("unused")
		public boolean getSex() {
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
	}

}

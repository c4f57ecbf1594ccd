/*
 * Data holder for a user-info response: a code, message and token at the top level, plus a Data
 * user record with profile, share and invite fields and a nested Expand record of counters. It has
 * only private fields with getters and setters and no validation, so setters store whatever they
 * are given, including null. Fields never set keep Java defaults: null for strings and objects, 0
 * for numbers and false for booleans.
 */
package com.raltetix.news.zsluancheng.app;

/**
 * Top-level fields are declared after their accessors; the order has no effect on behaviour.
 */
public class GetUserInfoResult {

	/**
	 * Stays 0 until setCode is called.
	 */
	private int Code;
	/**
	 * 编码
	 * @return
	 */
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	/**
	 * 返回信息
	 * @return
	 */
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * 用户信息
	 * @return
	 */
	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	/**
	 * 登录token
	 * @return
	 */
	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * Message, Data and Token are null until set.
	 */
	private String Message;
	private Data Data;
	private String Token;
	
	/**
	 * A non-static inner class, so each Data instance belongs to an enclosing GetUserInfoResult
	 * instance.
	 */
	public class Data{
		 private String ShareTitle;
		 public String getShareTitle() {
			return ShareTitle;
		}
		public void setShareTitle(String shareTitle) {
			ShareTitle = shareTitle;
		}
		public String getShareDescription() {
			return ShareDescription;
		}
		public void setShareDescription(String shareDescription) {
			ShareDescription = shareDescription;
		}
		private String ShareDescription;
		 public String getInviteCode() {
			return InviteCode;
		}
		public void setInviteCode(String inviteCode) {
			InviteCode = inviteCode;
		}
		private String InviteCode;
		//头像
		 public String getImage() {
			return Image;
		}
		public void setImage(String image) {
			Image = image;
		}
		private String Image;
		//分享地址
		 public String getShareUrl() {
			return ShareUrl;
		}
		public void setShareUrl(String shareUrl) {
			ShareUrl = shareUrl;
		}
		private String ShareUrl;
		//扩展
		 public Expand getExpand() {
			return Expand;
		}
		public void setExpand(Expand expand) {
			Expand = expand;
		}
		/**
		 * Null until setExpand is called; callers reading counters must check for that.
		 */
		private Expand Expand;
		/**
		 * The user id is a long, unlike the int counters in Expand.
		 */
		private long ID;
		private String User_Name;
		private String User_Password;
		/**
		 * A boolean, so it has only two states and is false by default; its getter is getSex, not
		 * isSex.
		 */
		private boolean Sex;
		private String User_Email;
		private String EnrollDate;
		private String EnrollIP;
		private String LoginToken;
		private String LoginTime;
		private int User_State;
		private String MobilePhone;
		private String User_Addr;
		private String User_RealName;
		private int NewsPaperGroupIdx;
		/**
		 * Read through isStatus; false until set.
		 */
		private boolean Status;
		private int Integral;
		public long getID() {
			return ID;
		}
		/**
		 * Nested non-static inside Data, so an Expand needs an enclosing Data instance.
		 */
		public class Expand{

			public int getIntegralCount() {
				return IntegralCount;
			}
			public void setIntegralCount(int integralCount) {
				IntegralCount = integralCount;
			}
			public int getCollectCount() {
				return CollectCount;
			}
			public void setCollectCount(int collectCount) {
				CollectCount = collectCount;
			}
			public int getOrderCount() {
				return OrderCount;
			}
			public void setOrderCount(int orderCount) {
				OrderCount = orderCount;
			}
			public int getCommentCount() {
				return CommentCount;
			}
			public void setCommentCount(int commentCount) {
				CommentCount = commentCount;
			}
			/**
			 * All four counters are int and default to 0 when absent.
			 */
			private int IntegralCount;
			private int CollectCount;
			private int OrderCount;
			private int CommentCount;
		}
		public void setID(long iD) {
			ID = iD;
		}
		public String getUser_Name() {
			return User_Name;
		}
		public void setUser_Name(String user_Name) {
			User_Name = user_Name;
		}
		public String getUser_Password() {
			return User_Password;
		}
		public void setUser_Password(String user_Password) {
			User_Password = user_Password;
		}
		public boolean getSex() {
			return Sex;
		}
		public void setSex(boolean sex) {
			Sex = sex;
		}
		public String getUser_Email() {
			return User_Email;
		}
		public void setUser_Email(String user_Email) {
			User_Email = user_Email;
		}
		public String getEnrollDate() {
			return EnrollDate;
		}
		public void setEnrollDate(String enrollDate) {
			EnrollDate = enrollDate;
		}
		public String getEnrollIP() {
			return EnrollIP;
		}
		public void setEnrollIP(String enrollIP) {
			EnrollIP = enrollIP;
		}
		public String getLoginToken() {
			return LoginToken;
		}
		public void setLoginToken(String loginToken) {
			LoginToken = loginToken;
		}
		public String getLoginTime() {
			return LoginTime;
		}
		public void setLoginTime(String loginTime) {
			LoginTime = loginTime;
		}
		public int getUser_State() {
			return User_State;
		}
		public void setUser_State(int user_State) {
			User_State = user_State;
		}
		public String getMobilePhone() {
			return MobilePhone;
		}
		public void setMobilePhone(String mobilePhone) {
			MobilePhone = mobilePhone;
		}
		public String getUser_Addr() {
			return User_Addr;
		}
		public void setUser_Addr(String user_Addr) {
			User_Addr = user_Addr;
		}
		public String getUser_RealName() {
			return User_RealName;
		}
		public void setUser_RealName(String user_RealName) {
			User_RealName = user_RealName;
		}
		public int getNewsPaperGroupIdx() {
			return NewsPaperGroupIdx;
		}
		public void setNewsPaperGroupIdx(int newsPaperGroupIdx) {
			NewsPaperGroupIdx = newsPaperGroupIdx;
		}
		public boolean isStatus() {
			return Status;
		}
		public void setStatus(boolean status) {
			Status = status;
		}
		public int getIntegral() {
			return Integral;
		}
		public void setIntegral(int integral) {
			Integral = integral;
		}
	}
			
}

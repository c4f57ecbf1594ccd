/*
 * Holds an invite summary made of two int totals and a list of InviteInfo rows. Each row has a
 * name, a time string and an int flag. The getters and setters store and return values unchanged,
 * with no checks and no derived values.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.io.Serializable;
import java.util.List;

public class InviteInfoList implements Serializable {
	private int AllCount;
	private int AllIntegralCount;

	public int getAllCount() {
		return AllCount;
	}

	public void setAllCount(int allCount) {
		AllCount = allCount;
	}

	public int getAllIntegralCount() {
		return AllIntegralCount;
	}

	public void setAllIntegralCount(int allIntegralCount) {
		AllIntegralCount = allIntegralCount;
	}

	public List<InviteInfo> getList() {
		return List;
	}

	public void setList(List<InviteInfo> list) {
		List = list;
	}

	private List<InviteInfo> List;

	/**
	 * Non-static inner class, so building an InviteInfo outside this class needs an enclosing
	 * InviteInfoList instance. Like its outer class, it implements Serializable.
	 */
	public class InviteInfo implements Serializable {
		private String InviteName;
		private String InviteTime;

		public String getInviteName() {
			return InviteName;
		}

		public void setInviteName(String inviteName) {
			InviteName = inviteName;
		}

		public String getInviteTime() {
			return InviteTime;
		}

		public void setInviteTime(String inviteTime) {
			InviteTime = inviteTime;
		}

		public int getIsOldData() {
			return IsOldData;
		}

		public void setIsOldData(int isOldData) {
			IsOldData = isOldData;
		}

		private int IsOldData;
	}
}

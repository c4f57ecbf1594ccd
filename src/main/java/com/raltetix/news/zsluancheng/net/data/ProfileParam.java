/*
 * Collects the profile fields to send when editing a profile. The class has setters only, so its
 * values leave the object only by reflection, as when a serializer writes the capitalised field
 * names as keys. Fields never set stay null, or 0 for Sex.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 个人资料修改参数
 */
public class ProfileParam {
	private String User_Name;
	private int Sex;
	private String User_Addr;
	private String User_RealName;
	private String NewsPaperGroupIdx;
	private String NewsPaperIdx;
	private String Phone;

	public void setUser_Name(String user_Name) {
		this.User_Name = user_Name;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public void setUser_Addr(String user_Addr) {
		this.User_Addr = user_Addr;
	}

	public void setUser_RealName(String user_RealName) {
		this.User_RealName = user_RealName;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.NewsPaperGroupIdx = newsPaperGroupIdx;
	}

	public void setNewsPaperIdx(String newsPaperIdx) {
		this.NewsPaperIdx = newsPaperIdx;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}
}

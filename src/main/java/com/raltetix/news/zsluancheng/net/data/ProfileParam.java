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

	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		this.User_Name = user_Name;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public String getUser_Addr() {
		return User_Addr;
	}

	public void setUser_Addr(String user_Addr) {
		this.User_Addr = user_Addr;
	}

	public String getUser_RealName() {
		return User_RealName;
	}

	public void setUser_RealName(String user_RealName) {
		this.User_RealName = user_RealName;
	}

	public String getNewsPaperGroupIdx() {
		return NewsPaperGroupIdx;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.NewsPaperGroupIdx = newsPaperGroupIdx;
	}

	public String getNewsPaperIdx() {
		return NewsPaperIdx;
	}

	public void setNewsPaperIdx(String newsPaperIdx) {
		this.NewsPaperIdx = newsPaperIdx;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}
}

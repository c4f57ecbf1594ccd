/*
 * A write-only holder: it has four setters and no getters, so nothing in this class reads the
 * values back.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 我的评论列表的一项（标题行：评论人与时间）。
 */
public class DataColumn {
	private String Uid;
	private String UserName;
	private String PostDate;
	private int DiplayInx;

	public void setUid(String uid) {
		Uid = uid;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public void setDiplayInx(int diplayInx) {
		DiplayInx = diplayInx;
	}
}

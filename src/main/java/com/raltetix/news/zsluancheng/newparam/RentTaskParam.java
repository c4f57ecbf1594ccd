/*
 * Write-only paging query for activity lists, scoped by newspaper group id and session token;
 * numeric fields default to 0 and Token to null when not set.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 我收藏的 / 我参加的活动（/api/MyColleActivity、/api/MyParActivity）的分页参数。
 */
public class RentTaskParam {
	private int NewsPaperGroupId;
	private int PageIndex;
	private int PageSize;
	private String Token;

	public void setNewsPaperGroupId(int newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setToken(String token) {
		Token = token;
	}
}

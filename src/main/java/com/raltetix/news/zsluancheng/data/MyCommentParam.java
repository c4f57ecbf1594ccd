package com.raltetix.news.zsluancheng.data;

/**
 * 取“我的评论”列表的参数：用户令牌与分页。
 */
public class MyCommentParam {
	private String Token;
	private int Page;
	private int PageSize;

	public void setToken(String token) {
		Token = token;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

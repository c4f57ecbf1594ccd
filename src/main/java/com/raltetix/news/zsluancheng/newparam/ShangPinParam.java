package com.raltetix.news.zsluancheng.newparam;

/**
 * 收藏的店铺列表的参数：令牌，分页。
 */
public class ShangPinParam {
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

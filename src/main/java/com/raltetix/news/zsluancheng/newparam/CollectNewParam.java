package com.raltetix.news.zsluancheng.newparam;

/**
 * 我的收藏列表的参数：TypeValue 4 新闻、710 政务，分页。
 */
public class CollectNewParam {
	private String Token;
	private int TypeValue;
	private int Page;
	private int PageSize;

	public void setToken(String token) {
		Token = token;
	}

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

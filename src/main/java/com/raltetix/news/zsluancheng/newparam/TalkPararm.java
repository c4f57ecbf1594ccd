/*
 * Base paging query of token, page and page size; CollectNewParam extends it to add a type.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 按令牌分页取“我的”列表（我的评论、评论我的、城币记录）的参数。
 */
public class TalkPararm {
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

/*
 * Write-only request holder for the address query: token, a flag for returning only the default
 * address, and paging.
 */
package com.raltetix.news.zsluancheng.tcparam;

/**
 * 查询收货地址（/api/User/QueryAddress）的参数：令牌、是否只要默认地址、分页。
 */
public class QueryAddressParam {
	private String Token;
	private boolean IsOnlyDefault;
	private int Page;
	private int PageSize;

	public void setToken(String token) {
		Token = token;
	}

	public void setIsOnlyDefault(boolean isOnlyDefault) {
		IsOnlyDefault = isOnlyDefault;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

/*
 * Holds paging fields Page and PageSize, a Token and an IsOnlyDefault flag, each exposed through a
 * getter or "is" method and a setter.
 */
package com.raltetix.news.zsluancheng.tcparam;

public class GetAddressResult {
	private int Page;
	private int PageSize;
	private String Token;
	private boolean IsOnlyDefault;
	
	/**
	 * A boolean field, so the getter is named isIsOnlyDefault.
	 */
	public boolean isIsOnlyDefault() {
		return IsOnlyDefault;
	}
	public void setIsOnlyDefault(boolean isOnlyDefault) {
		IsOnlyDefault = isOnlyDefault;
	}
	public int getPage() {
		return Page;
	}
	public void setPage(int page) {
		Page = page;
	}

	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	
}

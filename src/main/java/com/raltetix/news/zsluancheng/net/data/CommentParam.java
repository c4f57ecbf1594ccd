/*
 * Write-only holder for an id, a page number and a page size; unset fields stay 0.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 商家点评列表参数
 */
public class CommentParam {
	private int Id;
	private int Page;
	private int PageSize;

	public void setId(int id) {
		this.Id = id;
	}

	public void setPage(int page) {
		this.Page = page;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}

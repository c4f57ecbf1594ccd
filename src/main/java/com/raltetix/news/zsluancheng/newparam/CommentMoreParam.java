/*
 * Write-only int fields for a comment-list query; any field left unset stays 0, so a caller that
 * skips setPage or setPageSize sends zeros.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 更多评论（/api/CommentApi/GetComments/{id}）的参数：评论类别、分页、是否热门。
 */
public class CommentMoreParam {
	private int TypeValue;
	private int Page;
	private int PageSize;
	private int IsHot;

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
}

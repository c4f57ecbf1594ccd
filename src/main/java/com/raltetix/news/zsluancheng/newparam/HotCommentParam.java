/*
 * Write-only comment query; TypeValue is a long while the flag and paging fields are ints, and any
 * field not set keeps its default of 0.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 取文章评论的参数：TypeValue 文章类型，IsHot 0=最新 1=热门，分页。
 */
public class HotCommentParam {
	private long TypeValue;
	private int IsHot;
	private int Page;
	private int PageSize;

	public void setTypeValue(long typeValue) {
		TypeValue = typeValue;
	}

	public void setIsHot(int isHot) {
		IsHot = isHot;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

package com.raltetix.news.zsluancheng.newparam;

/**
 * 评论列表参数（/api/CommentApi/GetComments/{id}）
 */
public class HotCommentParam {
	private int TypeValue;
	private int Page;
	private int PageSize;
	private int IsHot;

	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}

	public void setPage(int page) {
		this.Page = page;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}

	public void setIsHot(int isHot) {
		this.IsHot = isHot;
	}
}

package com.raltetix.news.zsluancheng.data;

/**
 * 查询我的订单（/api/Pay/QueryUserOrders）的参数：分页与订单类别 Type（-1 待付款，1 未使用，2 待评价）。
 */
public class PayBackPararm {
	private String Token;
	private int Page;
	private int PageSize;
	private int Type;
	private String NewspaperGroupIdx;

	public void setToken(String token) {
		Token = token;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
}

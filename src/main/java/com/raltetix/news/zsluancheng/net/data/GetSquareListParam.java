/*
 * Write-only request holder with the same city, newspaper and paging fields as the nearby-shop
 * query, plus a Token and without coordinates or range; unset fields stay 0 or null.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 商家广场店铺列表（/api/Merchant/QueryMerchants）的参数：城市、报社、分类与分页。
 */
public class GetSquareListParam {
	private long CityID;
	private String NewsPaperCodeIdx;
	private long ClassifyID;
	private int Page;
	private int PageSize;
	private String Token;

	public void setCityID(long cityID) {
		CityID = cityID;
	}

	public void setNewsPaperCodeIdx(String newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public void setClassifyID(long classifyID) {
		ClassifyID = classifyID;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setToken(String token) {
		Token = token;
	}
}

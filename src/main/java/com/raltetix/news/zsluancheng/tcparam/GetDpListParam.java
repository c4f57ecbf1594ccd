/*
 * Write-only request holder for the merchant product list: paper index, token, category, sort
 * type, GPS coordinates as strings, and paging. Setters assign fields that no code here reads.
 */
package com.raltetix.news.zsluancheng.tcparam;

/**
 * 淘城店铺/商品列表（/api/Merchant/QueryProductsSeach）的参数：分类、排序方式、位置与分页。
 */
public class GetDpListParam {
	private int NewsPaperCodeIdx;
	private String Token;
	private int ClassifyID;
	private String Type;
	/**
	 * Coordinates are kept as strings exactly as the caller passes them, with no parsing or
	 * checks.
	 */
	private String GPS_X;
	private String GPS_Y;
	private int Page;
	private int PageSize;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setClassifyID(int classifyID) {
		ClassifyID = classifyID;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setGPS_X(String gPS_X) {
		GPS_X = gPS_X;
	}

	public void setGPS_Y(String gPS_Y) {
		GPS_Y = gPS_Y;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

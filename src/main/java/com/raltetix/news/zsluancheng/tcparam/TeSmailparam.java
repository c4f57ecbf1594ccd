/*
 * Write-only request holder for a merchant topic's detail: paper index as a long, topic SubId, and
 * paging.
 */
package com.raltetix.news.zsluancheng.tcparam;

/**
 * 商家专题详情（/api/Merchant/GetSujectsDatail）的参数：报社、专题 SubId 与分页。
 */
public class TeSmailparam {
	private long NewsPaperCodeIdx;
	private int Page;
	private int PageSize;
	private int SubId;

	public void setNewsPaperCodeIdx(long newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setSubId(int subId) {
		SubId = subId;
	}
}

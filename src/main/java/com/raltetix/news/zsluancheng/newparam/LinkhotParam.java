/*
 * Write-only paging query for hot recommendations keyed by NewsPaperCodeIdx; all three fields are
 * ints that default to 0 when not set.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 淘城热销推荐（/api/Merchant/GetHotRecommend）的参数：报社与分页。
 */
public class LinkhotParam {
	private int NewsPaperCodeIdx;
	private int Page;
	private int PageSize;

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

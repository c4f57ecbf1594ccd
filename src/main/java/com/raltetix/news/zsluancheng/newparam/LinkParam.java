/*
 * Write-only query for the articles of one column, keyed by newspaper index, classify index and
 * classify type, with page index and size. ClassifyIdx is a long and the rest are ints; unset
 * fields stay 0.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 按栏目取政企号文章的参数。
 */
public class LinkParam {
	private int NewspaperIdx;
	private long ClassifyIdx;
	private int ClassifyType;
	private int PageIndex;
	private int PageSize;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}

	public void setClassifyIdx(long classifyIdx) {
		ClassifyIdx = classifyIdx;
	}

	public void setClassifyType(int classifyType) {
		ClassifyType = classifyType;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}

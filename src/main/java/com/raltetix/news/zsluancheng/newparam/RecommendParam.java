/*
 * Write-only query for recommended articles: newspaper index, IsFound flag, classify type and
 * paging. ClassifyType is a long while the others are ints, and any field left unset goes out as
 * 0.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 发现页推荐稿件的参数：报纸、IsFound 1 = 发现页推荐，ClassifyType 栏目类型，分页。
 */
public class RecommendParam {
	private int NewspaperIdx;
	private int IsFound;
	private int PageIndex;
	private int PageSize;
	private long ClassifyType;

	public void setNewspaperIdx(int newspaperIdx) {
		NewspaperIdx = newspaperIdx;
	}

	public void setIsFound(int isFound) {
		IsFound = isFound;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setClassifyType(long classifyType) {
		ClassifyType = classifyType;
	}
}

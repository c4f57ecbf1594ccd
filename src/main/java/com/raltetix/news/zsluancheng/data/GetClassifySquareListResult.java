/*
 * Page is an inner, non-static class, so each Page instance belongs to an outer result object. The
 * square entries are in Page.Data.
 */
package com.raltetix.news.zsluancheng.data;

import java.util.List;

/**
 * 广场栏目列表（分页）
 */
public class GetClassifySquareListResult {
	private Page Data;

	public Page getData() {
		return Data;
	}

	public class Page {
		private List<GetClassifySquareResult> Data;

		public List<GetClassifySquareResult> getData() {
			return Data;
		}
	}
}

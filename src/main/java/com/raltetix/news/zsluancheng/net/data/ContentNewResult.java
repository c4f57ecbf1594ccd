/*
 * Response holder whose Data gives the page count and one page of ConenttaColuData rows; Page is a
 * non-static inner class.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.List;

/**
 * 商家点评列表（分页）
 */
public class ContentNewResult {
	private Page Data;

	public Page getData() {
		return Data;
	}

	public class Page {
		private int AllPage;
		private List<ConenttaColuData> Data;

		public int getAllPage() {
			return AllPage;
		}

		public List<ConenttaColuData> getData() {
			return Data;
		}
	}
}

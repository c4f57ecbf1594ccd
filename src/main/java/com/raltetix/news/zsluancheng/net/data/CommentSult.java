/*
 * Response holder whose Data wraps the total page count and one page of NewDataColumn rows; only
 * Data has a getter.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.List;

/**
 * 我的评论列表的返回：Data 为分页数据 {AllPage, Data[]}。
 */
public class CommentSult {
	private int Code;
	private String Message;
	private Page Data;

	public Page getData() {
		return Data;
	}

	public static class Page {
		private int AllPage;
		private List<NewDataColumn> Data;

		public int getAllPage() {
			return AllPage;
		}

		public List<NewDataColumn> getData() {
			return Data;
		}
	}
}

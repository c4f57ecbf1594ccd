package com.raltetix.news.zsluancheng.data;

import java.util.List;

/**
 * 广场栏目列表（分页）
 */
public class GetClassifySquareListResult {
	private int Code;
	private String Message;
	private Page Data;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public Page getData() {
		return Data;
	}

	public class Page {
		private int AllPage;
		private List<GetClassifySquareResult> Data;

		public int getAllPage() {
			return AllPage;
		}

		public List<GetClassifySquareResult> getData() {
			return Data;
		}
	}
}

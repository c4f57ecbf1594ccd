/*
 * Response holder whose Data gives a long page count and the SquareShop list for one page; Data is
 * a non-static inner class.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.SquareShop;

import java.util.List;

/**
 * 商家广场店铺列表的结果：Data {AllPage, Data[店铺]}。
 */
public class GetSquareShopListResult {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public class Data {
		private long AllPage;
		private List<SquareShop> Data;

		public long getAllPage() {
			return AllPage;
		}

		public List<SquareShop> getData() {
			return Data;
		}
	}
}

/*
 * Adds TypeValue to the token and paging fields inherited from TalkPararm.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 我的收藏列表的参数：TypeValue 4 新闻、710 政务，分页。
 */
public class CollectNewParam extends TalkPararm {
	private int TypeValue;

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}
}

/*
 * Adds the order type and a newspaper group id, kept as a string, to whatever TalkPararm holds.
 * Both new fields can only be set here, not read back.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.newparam.TalkPararm;

/**
 * 查询我的订单（/api/Pay/QueryUserOrders）的参数：分页与订单类别 Type（-1 待付款，1 未使用，2 待评价）。
 */
public class PayBackPararm extends TalkPararm {
	private int Type;
	private String NewspaperGroupIdx;

	public void setType(int type) {
		Type = type;
	}

	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}
}

/*
 * A read-only coupon order row. It holds the order and merchant ids, the merchant and coupon
 * titles, a status and an end date kept as strings, and the original and present prices as floats.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 我的优惠券列表的一项（/api/Pay/QueryUserOrders 的 Data）。
 */
public class DateColumn {
	private int Idx;
	private int Merchants_Idx;
	private String MerchantsTitle;
	private String Title;
	private String Status;
	private String EndDate;
	private float OriginalPrice;
	private float PresentPrice;

	public int getIdx() {
		return Idx;
	}

	public int getMerchants_Idx() {
		return Merchants_Idx;
	}

	public String getMerchantsTitle() {
		return MerchantsTitle;
	}

	public String getTitle() {
		return Title;
	}

	public String getStatus() {
		return Status;
	}

	public String getEndDate() {
		return EndDate;
	}

	public float getOriginalPrice() {
		return OriginalPrice;
	}

	public float getPresentPrice() {
		return PresentPrice;
	}
}

/*
 * Holds one order's details as plain values: identifiers, payment method and status, price as
 * text, merchant, extraction code, times and counts. Accessors only store and return fields, and
 * toString builds one diagnostic line. Timestamps and Price are Strings, so no parsing or
 * arithmetic happens here, and callers get back exactly the text that was set.
 */
package com.raltetix.news.zsluancheng.net.data;

public class OrderResultInfo {
	private String OrderID;
	private String OrderNo;
	private String OrderName;
	private String PayWay;
	private String PayId;
	/**
	 * A String, so comparing or summing prices needs the caller to parse it. An unset Price prints
	 * as null in toString.
	 */
	private String Price;
	private int MerchantIdx;
	private String ServicePhone;
	private String ExtractionCode;
	/**
	 * OrderStatus and PayStatus are int codes that read 0 when never set. Nothing here says what
	 * each number means.
	 */
	private int OrderStatus;
	private int PayStatus;
	private String CreateTime;
	private String ValidTime;
	private String Notice;
	private String Image;
	private int Count;
	private boolean IsComment;
	private int SalesIdx;
	/**
	 * Only stored; nothing here compares it with CreateTime or ValidTime.
	 */
	private int TimeoutMinutes;

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	/**
	 * Declared after the accessors that use them, which Java permits for instance fields.
	 */
	private String MerchantName;
	private String PayTime;

	public int getSalesIdx() {
		return SalesIdx;
	}

	public void setSalesIdx(int salesIdx) {
		SalesIdx = salesIdx;
	}

	public int getTimeoutMinutes() {
		return TimeoutMinutes;
	}

	public void setTimeoutMinutes(int timeoutMinutes) {
		TimeoutMinutes = timeoutMinutes;
	}

	/**
	 * The getter is named getisIsComment while the setter is setIsComment, so callers must use
	 * these exact names.
	 */
	public boolean getisIsComment() {
		return IsComment;
	}

	public void setIsComment(boolean isComment) {
		IsComment = isComment;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getOrderName() {
		return OrderName;
	}

	public void setOrderName(String orderName) {
		OrderName = orderName;
	}

	public String getPayWay() {
		return PayWay;
	}

	public void setPayWay(String payWay) {
		PayWay = payWay;
	}

	public String getPayId() {
		return PayId;
	}

	public void setPayId(String payId) {
		PayId = payId;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getMerchantIdx() {
		return MerchantIdx;
	}

	public void setMerchantIdx(int merchantIdx) {
		MerchantIdx = merchantIdx;
	}

	public String getServicePhone() {
		return ServicePhone;
	}

	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}

	public String getExtractionCode() {
		return ExtractionCode;
	}

	public void setExtractionCode(String extractionCode) {
		ExtractionCode = extractionCode;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getValidTime() {
		return ValidTime;
	}

	public void setValidTime(String validTime) {
		ValidTime = validTime;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	/**
	 * Prints each field value, then the same values again through their getters, then getClass(),
	 * hashCode() and Object's own toString(). One order therefore shows most values twice, e.g.
	 * OrderID=A1 and later getOrderID()=A1. Because this class does not override hashCode, two
	 * orders with equal fields still print different identity hashes.
	 */
	@Override
	public String toString() {
		return "OrderResultInfo [OrderID=" + OrderID + ", OrderNo=" + OrderNo + ", OrderName=" + OrderName + ", PayWay=" + PayWay + ", PayId=" + PayId + ", Price=" + Price
				+ ", MerchantIdx=" + MerchantIdx + ", ServicePhone=" + ServicePhone + ", ExtractionCode=" + ExtractionCode + ", OrderStatus=" + OrderStatus + ", PayStatus=" + PayStatus
				+ ", CreateTime=" + CreateTime + ", ValidTime=" + ValidTime + ", Notice=" + Notice + ", Image=" + Image + ", Count=" + Count + ", IsComment=" + IsComment
				+ ", getisIsComment()=" + getisIsComment() + ", getOrderID()=" + getOrderID() + ", getOrderNo()=" + getOrderNo() + ", getOrderName()=" + getOrderName()
				+ ", getPayWay()=" + getPayWay() + ", getPayId()=" + getPayId() + ", getPrice()=" + getPrice() + ", getMerchantIdx()=" + getMerchantIdx() + ", getServicePhone()="
				+ getServicePhone() + ", getExtractionCode()=" + getExtractionCode() + ", getOrderStatus()=" + getOrderStatus() + ", getPayStatus()=" + getPayStatus()
				+ ", getCreateTime()=" + getCreateTime() + ", getValidTime()=" + getValidTime() + ", getNotice()=" + getNotice() + ", getImage()=" + getImage() + ", getCount()="
				+ getCount() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}

}

/*
 * Holds one detailed record in a response envelope: the top level carries Message, Token, Code and
 * a Data object describing a single item. Data combines the item's prices, dates, merchant contact
 * and location, purchase limits, counts and several int flags. Most Data fields are public and are
 * also reached through getters and setters, so a value can be read or written either way; a few
 * fields are private and reachable only through their accessors.
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.io.Serializable;

public class DingdanIdResult {
	private String Message;
	private Data Data;
	private String Token;
	private int Code;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}

	/**
	 * Data is a non-static inner class marked Serializable, so each instance belongs to an
	 * enclosing DingdanIdResult.
	 */
	public class Data implements Serializable{

		public String Title;
		public String Image;
		public String Detail;
		/**
		 * OriginalPrice, PresentPrice and Discount are kept as doubles with no rounding or
		 * currency handling here.
		 */
		public double OriginalPrice;
		public double PresentPrice;
		public double Discount;
		/**
		 * PostDate, EndDate and ValidityDate are kept as raw Strings; nothing here parses or
		 * compares them.
		 */
		public String PostDate;
		public String EndDate;
		public String ValidityDate;
		public int State;
		public String PostKeyString;
		public String MerchantsTitle;
		public String SerialNumber;
		public String Address;
		/**
		 * GPS_X and GPS_Y are two separate doubles; nothing here checks their range or pairs them.
		 */
		public double GPS_X;
		public double GPS_Y;
		public String Tel;
		public int ClassifyID;
		public String ClassifyName;
		public String PurchaseInfo;
		public double Freight;
		public double AvgConsumption;
		public String MerchantsDetail;
		public String Url;
		/**
		 * MaxCount is private and reachable only through its accessors, unlike the public
		 * OnceMaxCount beside it.
		 */
		private long MaxCount;
		public long OnceMaxCount;
		public int Idx;
		public String Notice;
		/**
		 * A boolean field, so its getter is isIsExists rather than getIsExists.
		 */
		public boolean IsExists;
		public int Merchants_Idx;
		public int GetCount;
		// 是否收藏
		private int IsCollect;
		/**
		 * SaledCount (long) and SoldCount (int) are separate fields with separate accessors;
		 * setting one does not change the other.
		 */
		private long SaledCount;
		/**
		 * Type, IsRepeatUse, ProductType and IsReservationsRequired are private ints with no range
		 * checks here, so any int value is accepted.
		 */
		private int Type;

		private int IsRepeatUse;

		private int ProductType;

		private int SoldCount;

		private int IsReservationsRequired;

		public int getIdx() {
			return Idx;
		}

		public void setIdx(int idx) {
			Idx = idx;
		}

		public int getMerchants_Idx() {
			return Merchants_Idx;
		}

		public void setMerchants_Idx(int merchants_Idx) {
			Merchants_Idx = merchants_Idx;
		}

		/**
		 * The name follows the boolean bean pattern, "is" plus the field name IsExists.
		 */
		public boolean isIsExists() {
			return IsExists;
		}

		public void setIsExists(boolean isExists) {
			IsExists = isExists;
		}

		/**
		 * Reads the public GetCount field, which gives the doubled "getGet" name.
		 */
		public int getGetCount() {
			return GetCount;
		}

		public void setGetCount(int getCount) {
			GetCount = getCount;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String image) {
			Image = image;
		}

		public String getDetail() {
			return Detail;
		}

		public void setDetail(String detail) {
			Detail = detail;
		}

		public double getOriginalPrice() {
			return OriginalPrice;
		}

		public void setOriginalPrice(double originalPrice) {
			OriginalPrice = originalPrice;
		}

		public double getPresentPrice() {
			return PresentPrice;
		}

		public void setPresentPrice(double presentPrice) {
			PresentPrice = presentPrice;
		}

		public double getDiscount() {
			return Discount;
		}

		public void setDiscount(double discount) {
			Discount = discount;
		}

		public String getPostDate() {
			return PostDate;
		}

		public void setPostDate(String postDate) {
			PostDate = postDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String endDate) {
			EndDate = endDate;
		}

		public String getValidityDate() {
			return ValidityDate;
		}

		public void setValidityDate(String validityDate) {
			ValidityDate = validityDate;
		}

		public int getState() {
			return State;
		}

		public void setState(int state) {
			State = state;
		}

		public String getPostKeyString() {
			return PostKeyString;
		}

		public void setPostKeyString(String postKeyString) {
			PostKeyString = postKeyString;
		}

		public String getMerchantsTitle() {
			return MerchantsTitle;
		}

		public void setMerchantsTitle(String merchantsTitle) {
			MerchantsTitle = merchantsTitle;
		}

		public String getSerialNumber() {
			return SerialNumber;
		}

		public void setSerialNumber(String serialNumber) {
			SerialNumber = serialNumber;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public double getGPS_X() {
			return GPS_X;
		}

		public void setGPS_X(double gPS_X) {
			GPS_X = gPS_X;
		}

		public double getGPS_Y() {
			return GPS_Y;
		}

		public void setGPS_Y(double gPS_Y) {
			GPS_Y = gPS_Y;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public int getClassifyID() {
			return ClassifyID;
		}

		public void setClassifyID(int classifyID) {
			ClassifyID = classifyID;
		}

		public String getClassifyName() {
			return ClassifyName;
		}

		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}

		public String getPurchaseInfo() {
			return PurchaseInfo;
		}

		public void setPurchaseInfo(String purchaseInfo) {
			PurchaseInfo = purchaseInfo;
		}

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double freight) {
			Freight = freight;
		}

		public double getAvgConsumption() {
			return AvgConsumption;
		}

		public void setAvgConsumption(double avgConsumption) {
			AvgConsumption = avgConsumption;
		}

		public String getMerchantsDetail() {
			return MerchantsDetail;
		}

		public void setMerchantsDetail(String merchantsDetail) {
			MerchantsDetail = merchantsDetail;
		}

		public int getIsCollect() {
			return IsCollect;
		}

		public void setIsCollect(int isCollect) {
			IsCollect = isCollect;
		}

		/**
		 * Returns the private MaxCount as a long, next to the public OnceMaxCount, which has its
		 * own accessors.
		 */
		public long getMaxCount() {
			return MaxCount;
		}

		public void setMaxCount(long maxCount) {
			MaxCount = maxCount;
		}

		public int getIsRepeatUse() {
			return IsRepeatUse;
		}

		public void setIsRepeatUse(int isRepeatUse) {
			IsRepeatUse = isRepeatUse;
		}

		public int getIsReservationsRequired() {
			return IsReservationsRequired;
		}

		public void setIsReservationsRequired(int isReservationsRequired) {
			IsReservationsRequired = isReservationsRequired;
		}

		public int getSoldCount() {
			return SoldCount;
		}

		public void setSoldCount(int soldCount) {
			SoldCount = soldCount;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			Type = type;
		}

		public long getOnceMaxCount() {
			return OnceMaxCount;
		}

		public void setOnceMaxCount(long onceMaxCount) {
			OnceMaxCount = onceMaxCount;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String notice) {
			Notice = notice;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public long getSaledCount() {
			return SaledCount;
		}

		public void setSaledCount(long saledCount) {
			SaledCount = saledCount;
		}

		public int getProductType() {
			return ProductType;
		}

		public void setProductType(int productType) {
			ProductType = productType;
		}

	}

}

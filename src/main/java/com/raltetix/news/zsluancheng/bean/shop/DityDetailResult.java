/*
 * Stores a status envelope of Message, Data, Code and Token, where Data carries the same field
 * names as DingdanIdResult.Data but is an unrelated type that does not implement Serializable.
 * Every field at both levels is private, so all reads and writes go through getters and setters
 * that pass values through unchecked. PresentPrice, Discount, Freight, MaxCount, OnceMaxCount and
 * SaledCount are int here, where DingdanIdResult.Data uses double or long, so moving values
 * between the two classes needs casts. getData() returns null until setData is called, and unset
 * fields keep Java defaults.
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class DityDetailResult {

	private String Message;
	private Data Data;
	private int Code;
	private String Token;

	public String getMessage() {
		return Message;
	}

	/**
	 * Each setter in this class names its parameter exactly like its field, so the this. prefix is
	 * what reaches the field. Without it, the assignment would change only the parameter.
	 */
	public void setMessage(String Message) {
		this.Message = Message;
	}

	public DityDetailResult.Data getData() {
		return Data;
	}

	public void setData(DityDetailResult.Data Data) {
		this.Data = Data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	/**
	 * Data is a non-static inner class, so it must be created through an outer instance, as in
	 * result.new Data().
	 */
	public class Data {

		private int Idx;
		private boolean IsExists;
		private int GetCount;
		private String Title;
		private String Image;
		private String Detail;
		private double OriginalPrice;
		/**
		 * Because PresentPrice is an int, a fractional price cannot be stored. Casting a double
		 * such as 12.5 to pass it to setPresentPrice drops the fraction and stores 12.
		 */
		private int PresentPrice;
		private int Discount;
		private String PostDate;
		private String EndDate;
		private String ValidityDate;
		private int State;
		private String PostKeyString;
		private String MerchantsTitle;
		private String SerialNumber;
		private String Address;
		private double GPS_X;
		private double GPS_Y;
		private String Tel;
		private int Merchants_Idx;
		private int ClassifyID;
		private String ClassifyName;
		private String PurchaseInfo;
		/**
		 * Freight follows the same int rule as PresentPrice: (int) 8.9 stores 8.
		 */
		private int Freight;
		private double AvgConsumption;
		private String MerchantsDetail;
		/**
		 * IsCollect is an int, as in DingdanIdResult.Data, so getIsCollect returns the raw number
		 * rather than a boolean.
		 */
		private int IsCollect;
		/**
		 * MaxCount tops out at 2147483647. Casting a larger long, such as one taken from
		 * DingdanIdResult.Data, wraps: (int) 3000000000L gives -1294967296.
		 */
		private int MaxCount;
		private int IsRepeatUse;
		private int IsReservationsRequired;
		/**
		 * SoldCount and SaledCount are two independent ints, each with its own accessors.
		 */
		private int SoldCount;
		private int Type;
		private int OnceMaxCount;
		private String Notice;
		private String Url;
		private int SaledCount;
		private int ProductType;

		public int getIdx() {
			return Idx;
		}

		public void setIdx(int Idx) {
			this.Idx = Idx;
		}

		public int getMerchants_Idx() {
			return Merchants_Idx;
		}

		public void setMerchants_Idx(int Merchants_Idx) {
			this.Merchants_Idx = Merchants_Idx;
		}

		public boolean isIsExists() {
			return IsExists;
		}

		public void setIsExists(boolean IsExists) {
			this.IsExists = IsExists;
		}

		public int getGetCount() {
			return GetCount;
		}

		public void setGetCount(int GetCount) {
			this.GetCount = GetCount;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String Image) {
			this.Image = Image;
		}

		public String getDetail() {
			return Detail;
		}

		public void setDetail(String Detail) {
			this.Detail = Detail;
		}

		public double getOriginalPrice() {
			return OriginalPrice;
		}

		public void setOriginalPrice(double OriginalPrice) {
			this.OriginalPrice = OriginalPrice;
		}

		public int getPresentPrice() {
			return PresentPrice;
		}

		public void setPresentPrice(int PresentPrice) {
			this.PresentPrice = PresentPrice;
		}

		public int getDiscount() {
			return Discount;
		}

		public void setDiscount(int Discount) {
			this.Discount = Discount;
		}

		public String getPostDate() {
			return PostDate;
		}

		public void setPostDate(String PostDate) {
			this.PostDate = PostDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String EndDate) {
			this.EndDate = EndDate;
		}

		public String getValidityDate() {
			return ValidityDate;
		}

		public void setValidityDate(String ValidityDate) {
			this.ValidityDate = ValidityDate;
		}

		public int getState() {
			return State;
		}

		public void setState(int State) {
			this.State = State;
		}

		public String getPostKeyString() {
			return PostKeyString;
		}

		public void setPostKeyString(String PostKeyString) {
			this.PostKeyString = PostKeyString;
		}

		public String getMerchantsTitle() {
			return MerchantsTitle;
		}

		public void setMerchantsTitle(String MerchantsTitle) {
			this.MerchantsTitle = MerchantsTitle;
		}

		public String getSerialNumber() {
			return SerialNumber;
		}

		public void setSerialNumber(String SerialNumber) {
			this.SerialNumber = SerialNumber;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public double getGPS_X() {
			return GPS_X;
		}

		public void setGPS_X(double GPS_X) {
			this.GPS_X = GPS_X;
		}

		public double getGPS_Y() {
			return GPS_Y;
		}

		public void setGPS_Y(double GPS_Y) {
			this.GPS_Y = GPS_Y;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String Tel) {
			this.Tel = Tel;
		}

		public int getClassifyID() {
			return ClassifyID;
		}

		public void setClassifyID(int ClassifyID) {
			this.ClassifyID = ClassifyID;
		}

		public String getClassifyName() {
			return ClassifyName;
		}

		public void setClassifyName(String ClassifyName) {
			this.ClassifyName = ClassifyName;
		}

		public String getPurchaseInfo() {
			return PurchaseInfo;
		}

		public void setPurchaseInfo(String PurchaseInfo) {
			this.PurchaseInfo = PurchaseInfo;
		}

		public int getFreight() {
			return Freight;
		}

		public void setFreight(int Freight) {
			this.Freight = Freight;
		}

		public double getAvgConsumption() {
			return AvgConsumption;
		}

		public void setAvgConsumption(double AvgConsumption) {
			this.AvgConsumption = AvgConsumption;
		}

		public String getMerchantsDetail() {
			return MerchantsDetail;
		}

		public void setMerchantsDetail(String MerchantsDetail) {
			this.MerchantsDetail = MerchantsDetail;
		}

		public int getIsCollect() {
			return IsCollect;
		}

		public void setIsCollect(int IsCollect) {
			this.IsCollect = IsCollect;
		}

		public int getMaxCount() {
			return MaxCount;
		}

		public void setMaxCount(int MaxCount) {
			this.MaxCount = MaxCount;
		}

		public int getIsRepeatUse() {
			return IsRepeatUse;
		}

		public void setIsRepeatUse(int IsRepeatUse) {
			this.IsRepeatUse = IsRepeatUse;
		}

		public int getIsReservationsRequired() {
			return IsReservationsRequired;
		}

		public void setIsReservationsRequired(int IsReservationsRequired) {
			this.IsReservationsRequired = IsReservationsRequired;
		}

		public int getSoldCount() {
			return SoldCount;
		}

		public void setSoldCount(int SoldCount) {
			this.SoldCount = SoldCount;
		}

		public int getType() {
			return Type;
		}

		public void setType(int Type) {
			this.Type = Type;
		}

		public int getOnceMaxCount() {
			return OnceMaxCount;
		}

		public void setOnceMaxCount(int OnceMaxCount) {
			this.OnceMaxCount = OnceMaxCount;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String Notice) {
			this.Notice = Notice;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String Url) {
			this.Url = Url;
		}

		public int getSaledCount() {
			return SaledCount;
		}

		public void setSaledCount(int SaledCount) {
			this.SaledCount = SaledCount;
		}

		public int getProductType() {
			return ProductType;
		}

		public void setProductType(int ProductType) {
			this.ProductType = ProductType;
		}
	}
}

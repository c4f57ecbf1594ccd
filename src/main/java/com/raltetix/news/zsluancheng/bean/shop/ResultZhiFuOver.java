/*
 * Holds one response made of a message, an integer code, a token and an order record, with the
 * order's shipping address nested inside it. ResultZhiFuOver owns one Data, and Data owns one
 * UserAddress. No method reads or checks another, so every value stays exactly as it was set. Data
 * and UserAddress are inner, not static, classes, so code outside that builds them needs a
 * ResultZhiFuOver instance, as in result.new Data() and result.new UserAddress(). The address
 * comes from the result too, because UserAddress is a member of ResultZhiFuOver and not of Data.
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class ResultZhiFuOver {

	private String Message;
	/**
	 * Public, unlike the three private fields beside it, so callers can read or replace the order
	 * record directly as well as through getData and setData; both paths touch the same field.
	 */
	public Data Data;
	private String Token;
	/**
	 * An int left unset reads as 0, so a zero code cannot be told apart from a response that never
	 * set one.
	 */
	private int Code;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data Data) {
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
	 * Address block of an order, held by Data.UserAddress. ID and IsDefault fall back to 0 and
	 * false when never assigned, and the strings fall back to null.
	 */
	public class UserAddress {

		public String Name;
		public String PhoneNum;
		public String ZipCode;
		public String Address;
		public boolean IsDefault;
		public int ID;

		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getPhoneNum() {
			return PhoneNum;
		}

		public void setPhoneNum(String PhoneNum) {
			this.PhoneNum = PhoneNum;
		}

		public String getZipCode() {
			return ZipCode;
		}

		public void setZipCode(String ZipCode) {
			this.ZipCode = ZipCode;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public boolean isIsDefault() {
			return IsDefault;
		}

		public void setIsDefault(boolean IsDefault) {
			this.IsDefault = IsDefault;
		}
	}

	/**
	 * Order record whose amounts are doubles, so sums of them follow binary floating point: 0.1 +
	 * 0.2 gives 0.30000000000000004, not 0.3. No method ties Price to UnitPrice, Count or Freight;
	 * each holds only what was stored.
	 */
	public class Data {

		public String OrderID;
		public String OrderNo;
		public String OrderName;
		public String PayWay;
		/**
		 * Times are kept as plain strings and never parsed here, so their format is whatever the
		 * setter received.
		 */
		public String PayTime;
		public String PayId;
		public double Price;
		public int Count;
		public double UnitPrice;
		public double Freight;
		public String ExtractionCode;
		/**
		 * Status codes are bare ints with no range check; 0 is also the value of a field that was
		 * never assigned.
		 */
		public int OrderStatus;
		public int PayStatus;
		public String CreateTime;
		public String ValidTime;
		public String Notice;
		public String Image;
		public String Url;

		public int TimeoutMinutes;
		/**
		 * Field and type share the name UserAddress; in a declaration the first word names the
		 * type, and inside Data a bare UserAddress in an expression means this field.
		 */
		public UserAddress UserAddress;
		public long SalesIdx;
		public long MerchantIdx;
		public String ServicePhone;
		public String LeaveWord;
		public int OrderType;
		public boolean IsSaleCollect;
		public boolean IsMerchantCollect;

		public boolean isIsSaleCollect() {
			return IsSaleCollect;
		}

		/**
		 * The parameter starts with a lowercase letter, so the bare IsSaleCollect on the left is
		 * the field; giving the parameter the field's exact name would turn this line into a
		 * self-assignment that leaves the field unchanged.
		 */
		public void setIsSaleCollect(boolean isSaleCollect) {
			IsSaleCollect = isSaleCollect;
		}

		public boolean isIsMerchantCollect() {
			return IsMerchantCollect;
		}

		/**
		 * The same lowercase parameter keeps the field and the parameter distinct here.
		 */
		public void setIsMerchantCollect(boolean isMerchantCollect) {
			IsMerchantCollect = isMerchantCollect;
		}

		public String MerchantName;

		public String MerchantUrl;
		public String MerchantImage;

		/**
		 * A plain string separate from UserAddress.Address; nothing here copies one into the
		 * other, so the two can differ.
		 */
		public String Address;

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String OrderID) {
			this.OrderID = OrderID;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(String OrderNo) {
			this.OrderNo = OrderNo;
		}

		public String getOrderName() {
			return OrderName;
		}

		public void setOrderName(String OrderName) {
			this.OrderName = OrderName;
		}

		public String getPayWay() {
			return PayWay;
		}

		public void setPayWay(String PayWay) {
			this.PayWay = PayWay;
		}

		public String getPayTime() {
			return PayTime;
		}

		public void setPayTime(String PayTime) {
			this.PayTime = PayTime;
		}

		public String getPayId() {
			return PayId;
		}

		public void setPayId(String PayId) {
			this.PayId = PayId;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double Price) {
			this.Price = Price;
		}

		public long getSalesIdx() {
			return SalesIdx;
		}

		public void setSalesIdx(long SalesIdx) {
			this.SalesIdx = SalesIdx;
		}

		public long getMerchantIdx() {
			return MerchantIdx;
		}

		public void setMerchantIdx(long MerchantIdx) {
			this.MerchantIdx = MerchantIdx;
		}

		public String getServicePhone() {
			return ServicePhone;
		}

		public void setServicePhone(String ServicePhone) {
			this.ServicePhone = ServicePhone;
		}

		public String getExtractionCode() {
			return ExtractionCode;
		}

		public void setExtractionCode(String ExtractionCode) {
			this.ExtractionCode = ExtractionCode;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(int OrderStatus) {
			this.OrderStatus = OrderStatus;
		}

		public int getPayStatus() {
			return PayStatus;
		}

		public void setPayStatus(int PayStatus) {
			this.PayStatus = PayStatus;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public String getValidTime() {
			return ValidTime;
		}

		public void setValidTime(String ValidTime) {
			this.ValidTime = ValidTime;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String Notice) {
			this.Notice = Notice;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String Image) {
			this.Image = Image;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int Count) {
			this.Count = Count;
		}

		public int getTimeoutMinutes() {
			return TimeoutMinutes;
		}

		public void setTimeoutMinutes(int TimeoutMinutes) {
			this.TimeoutMinutes = TimeoutMinutes;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String MerchantName) {
			this.MerchantName = MerchantName;
		}

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double Freight) {
			this.Freight = Freight;
		}

		public UserAddress getUserAddress() {
			return UserAddress;
		}

		public void setUserAddress(UserAddress UserAddress) {
			this.UserAddress = UserAddress;
		}

		public String getLeaveWord() {
			return LeaveWord;
		}

		public void setLeaveWord(String LeaveWord) {
			this.LeaveWord = LeaveWord;
		}

		public double getUnitPrice() {
			return UnitPrice;
		}

		public void setUnitPrice(double UnitPrice) {
			this.UnitPrice = UnitPrice;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String Url) {
			this.Url = Url;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public int getOrderType() {
			return OrderType;
		}

		public void setOrderType(int OrderType) {
			this.OrderType = OrderType;
		}

		public String getMerchantUrl() {
			return MerchantUrl;
		}

		public void setMerchantUrl(String MerchantUrl) {
			this.MerchantUrl = MerchantUrl;
		}

		public String getMerchantImage() {
			return MerchantImage;
		}

		public void setMerchantImage(String MerchantImage) {
			this.MerchantImage = MerchantImage;
		}
	}
}

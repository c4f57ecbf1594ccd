/*
 * Holds a response with a message, an integer code, a token and one order record with buyer
 * details, amounts, status codes, times and two link strings. Every field is private and reached
 * only through its getter and setter, each a direct read or write with no checks. Data is an inner
 * class, so a caller outside builds it from an existing result, as in result.new Data().
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class SignUpZhiFuOver {

	private String Message;
	private int Code;
	private Data Data;
	private String Token;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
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

	/**
	 * Unlike the order record in ResultZhiFuOver, this one has no nested address or merchant
	 * fields: buyer contact data sits directly in UserName, PhoneNum and Gender, and it adds
	 * ActivityIdx, PresentPrice and ActivityOrderDetailUrl.
	 */
	public class Data {
		private String OrderID;
		private String OrderNo;
		private String OrderName;
		private String PayWay;
		private String PayTime;
		private String PayId;
		/**
		 * Price, UnitPrice, PresentPrice and Freight are separate doubles; nothing here derives
		 * one from the others, so each must be set on its own.
		 */
		private double Price;
		private int Count;
		private double UnitPrice;
		/**
		 * A long, so it accepts ids beyond the int limit of 2147483647.
		 */
		private long ActivityIdx;
		private String ServicePhone;
		private String ExtractionCode;
		/**
		 * Bare int codes; an unassigned one reads as 0, the same as an explicit 0.
		 */
		private int OrderStatus;
		private int PayStatus;
		/**
		 * Times are strings that this class never parses.
		 */
		private String CreateTime;
		private String ValidTime;
		private String Notice;
		private int TimeoutMinutes;
		private String UserName;
		private String PhoneNum;
		private String LeaveWord;
		/**
		 * Stored as free text, so any string is accepted.
		 */
		private String Gender;
		private double PresentPrice;
		private double Freight;
		private String Url;
		/**
		 * Kept apart from Url; the two links are set and read independently.
		 */
		private String ActivityOrderDetailUrl;
		private int OrderType;

		public String getGender() {
			return Gender;
		}

		/**
		 * The lowercase parameter keeps the bare Gender on the left bound to the field; naming the
		 * parameter Gender would make this a self-assignment and leave the field unchanged.
		 */
		public void setGender(String gender) {
			Gender = gender;
		}

		public double getPresentPrice() {
			return PresentPrice;
		}

		/**
		 * Same lowercase-parameter pattern as setGender.
		 */
		public void setPresentPrice(double presentPrice) {
			PresentPrice = presentPrice;
		}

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

		public long getActivityIdx() {
			return ActivityIdx;
		}

		public void setActivityIdx(long ActivityIdx) {
			this.ActivityIdx = ActivityIdx;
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

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double Freight) {
			this.Freight = Freight;
		}

		public String getLeaveWord() {
			return LeaveWord;
		}

		public void setLeaveWord(String LeaveWord) {
			this.LeaveWord = LeaveWord;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String UserName) {
			this.UserName = UserName;
		}

		public String getPhoneNum() {
			return PhoneNum;
		}

		public void setPhoneNum(String PhoneNum) {
			this.PhoneNum = PhoneNum;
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

		public String getActivityOrderDetailUrl() {
			return ActivityOrderDetailUrl;
		}

		public void setActivityOrderDetailUrl(String ActivityOrderDetailUrl) {
			this.ActivityOrderDetailUrl = ActivityOrderDetailUrl;
		}

		public int getOrderType() {
			return OrderType;
		}

		public void setOrderType(int OrderType) {
			this.OrderType = OrderType;
		}
	}

}

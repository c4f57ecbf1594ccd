/*
 * Nests order data three levels deep. The outer class holds Message, Token, an int Code and one
 * Data object. Data holds page and count totals, the PayWays strings and a list of SecondData
 * orders. Each SecondData holds one order's ids, prices, status codes, times and merchant details,
 * plus an optional UserAddress. Data, SecondData and UserAddress are non-static inner classes, so
 * each needs an instance of the class that encloses it; only SecondData and UserAddress implement
 * Serializable.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.io.Serializable;
import java.util.List;

public class AllOrderJson
{
	private String Message;
	
	/**
	 * The field Data has the same name as its type, and getData returns this inner Data object,
	 * not a list.
	 */
	private Data Data;
	
	private String Token;

	private int Code;
	
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData()
	{
		return this.Data;
	}

	public void setData(Data data)
	{
		this.Data = data;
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
	 * Every field is public and also has accessors, and both paths read and write the same
	 * storage.
	 */
	public class Data
	{
		/**
		 * Stored as given; nothing here checks it against the size of the Data list.
		 */
		public int AllPage;
		/**
		 * Named Data again, so AllOrderJson.getData().getData() reaches the order list; it is null
		 * until set.
		 */
		public List<SecondData> Data;
		public List<String> PayWays;
		/**
		 * UnpaidCount, NotUsedCount and UnCommentCount are stored totals; none is computed from
		 * the Data list.
		 */
		public int UnpaidCount;
		public int NotUsedCount;
		public int UnCommentCount;
		/**
		 * Stored separately from the Data list, so it need not equal that list's size.
		 */
		public int RecordsetCount;
		
		public int getUnpaidCount() {
			return UnpaidCount;
		}

		public void setUnpaidCount(int unpaidCount) {
			UnpaidCount = unpaidCount;
		}

		public int getNotUsedCount() {
			return NotUsedCount;
		}

		public void setNotUsedCount(int notUsedCount) {
			NotUsedCount = notUsedCount;
		}

		public int getUnCommentCount() {
			return UnCommentCount;
		}

		public void setUnCommentCount(int unCommentCount) {
			UnCommentCount = unCommentCount;
		}

		public List<String> getPayWays() {
			return PayWays;
		}

		public void setPayWays(List<String> payWays) {
			PayWays = payWays;
		}

		public int getRecordsetCount() {
			return RecordsetCount;
		}

		public void setRecordsetCount(int recordsetCount) {
			RecordsetCount = recordsetCount;
		}

		public int getAllPage()
		{
			return this.AllPage;
		}

		public void setAllPage(int allPage)
		{
			this.AllPage = allPage;
		}

		public List<SecondData> getData()
		{
			return this.Data;
		}

		public void setData(List<SecondData> data)
		{
			this.Data = data;
		}

		
		/**
		 * One order entry; every public field below also has a getter and a setter.
		 */
		public class SecondData implements Serializable
		{
			/**
			 * The boolean accessors are named isIsSaleCollect and isIsMerchantCollect, so tools
			 * that derive property names from accessors see isSaleCollect and isMerchantCollect.
			 */
			public boolean IsSaleCollect;
			public boolean IsMerchantCollect;
			public String OrderID;
			public String OrderNo;
			public String OrderName;
			public String PayWay;
			public String PayTime;
			public String PayId;
			/**
			 * Price, UnitPrice and Freight are separate doubles, and this class never multiplies
			 * UnitPrice by Count or adds Freight, so no total is derived here; because they are
			 * doubles, summing them elsewhere can show binary rounding, for example 0.1 + 0.2
			 * gives 0.30000000000000004.
			 */
			public double Price;
			public double UnitPrice;
			public double Freight;
			/**
			 * SalesIdx and MerchantIdx are longs, while OrderID and OrderNo are strings.
			 */
			public long SalesIdx;
			public long MerchantIdx;
			/**
			 * OrderStatus and PayStatus are raw ints with no named constants in this class.
			 */
			public int OrderStatus;
			public int PayStatus;
			/**
			 * CreateTime and ValidTime are stored as strings and never parsed here.
			 */
			public String CreateTime;
			public String ValidTime;
			public String Notice;
			public String Image;
			public int Count;
			public String MerchantName;
			public String LeaveWord;
			public String ServicePhone;
			public String ExtractionCode;
			/**
			 * Held as an int; nothing here converts it to a time or compares it with CreateTime.
			 */
			public int TimeoutMinutes;
			/**
			 * This field shares its name with the nested type, so its accessors spell the type in
			 * full as AllOrderJson.Data.SecondData.UserAddress to keep them unambiguous.
			 */
			public UserAddress UserAddress;
			public String Url;
			/**
			 * This order-level Address is a separate value from UserAddress.Address.
			 */
			public String Address;
			public int OrderType;
			public String MerchantUrl;
			public String MerchantImage;

			public boolean isIsSaleCollect() {
				return IsSaleCollect;
			}

			public void setIsSaleCollect(boolean isSaleCollect) {
				IsSaleCollect = isSaleCollect;
			}

			public boolean isIsMerchantCollect() {
				return IsMerchantCollect;
			}

			public void setIsMerchantCollect(boolean isMerchantCollect) {
				IsMerchantCollect = isMerchantCollect;
			}

			public String getOrderID() {
				return OrderID;
			}
			
			public void setOrderID(String orderID)
			{
				this.OrderID = orderID;
			}
			public String getOrderNo()
			{
				return this.OrderNo;
			}

			public void setOrderNo(String orderNo)
			{
				this.OrderNo = orderNo;
			}

			public String getOrderName()
			{
				return this.OrderName;
			}

			public void setOrderName(String orderName)
			{
				this.OrderName = orderName;
			}

			public String getPayWay()
			{
				return this.PayWay;
			}

			public void setPayWay(String payWay)
			{
				this.PayWay = payWay;
			}

			public String getPayTime()
			{
				return this.PayTime;
			}

			public void setPayTime(String payTime)
			{
				this.PayTime = payTime;
			}

			public String getPayId()
			{
				return this.PayId;
			}

			public void setPayId(String payId)
			{
				this.PayId = payId;
			}

			public double getPrice()
			{
				return this.Price;
			}

			public void setPrice(double price)
			{
				this.Price = price;
			}

			public long getSalesIdx()
			{
				return this.SalesIdx;
			}

			public void setSalesIdx(long salesIdx)
			{
				this.SalesIdx = salesIdx;
			}

			public long getMerchantIdx()
			{
				return this.MerchantIdx;
			}

			public void setMerchantIdx(long merchantIdx)
			{
				this.MerchantIdx = merchantIdx;
			}

			public String getServicePhone()
			{
				return this.ServicePhone;
			}

			public void setServicePhone(String servicePhone)
			{
				this.ServicePhone = servicePhone;
			}

			public String getExtractionCode()
			{
				return this.ExtractionCode;
			}

			public void setExtractionCode(String extractionCode)
			{
				this.ExtractionCode = extractionCode;
			}

			public int getOrderStatus()
			{
				return this.OrderStatus;
			}

			public void setOrderStatus(int orderStatus)
			{
				this.OrderStatus = orderStatus;
			}

			public int getPayStatus()
			{
				return this.PayStatus;
			}

			public void setPayStatus(int payStatus)
			{
				this.PayStatus = payStatus;
			}

			public String getCreateTime()
			{
				return this.CreateTime;
			}

			public void setCreateTime(String createTime)
			{
				this.CreateTime = createTime;
			}

			public String getValidTime()
			{
				return this.ValidTime;
			}

			public void setValidTime(String validTime)
			{
				this.ValidTime = validTime;
			}

			public String getNotice() {
				return Notice;
			}

			public void setNotice(String notice) {
				Notice = notice;
			}

			public String getImage()
			{
				return this.Image;
			}

			public void setImage(String image)
			{
				this.Image = image;
			}

			public int getCount()
			{
				return this.Count;
			}

			public void setCount(int count)
			{
				this.Count = count;
			}

			public int getTimeoutMinutes() {
				return TimeoutMinutes;
			}

			public void setTimeoutMinutes(int timeoutMinutes) {
				TimeoutMinutes = timeoutMinutes;
			}
			
			public String getMerchantName() {
				return MerchantName;
			}

			public void setMerchantName(String merchantName) {
				MerchantName = merchantName;
			}

			public double getFreight() {
				return Freight;
			}

			public void setFreight(double freight) {
				Freight = freight;
			}
	
			public AllOrderJson.Data.SecondData.UserAddress getUserAddress() {
				return UserAddress;
			}

			public void setUserAddress(
					AllOrderJson.Data.SecondData.UserAddress userAddress) {
				UserAddress = userAddress;
			}

			public String getLeaveWord() {
				return LeaveWord;
			}

			public void setLeaveWord(String leaveWord) {
				LeaveWord = leaveWord;
			}

			public double getUnitPrice() {
				return UnitPrice;
			}

			public void setUnitPrice(double unitPrice) {
				UnitPrice = unitPrice;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				Url = url;
			}

			public String getAddress() {
				return Address;
			}

			public void setAddress(String address) {
				Address = address;
			}

			public int getOrderType() {
				return OrderType;
			}

			public void setOrderType(int orderType) {
				OrderType = orderType;
			}

			public String getMerchantUrl() {
				return MerchantUrl;
			}

			public void setMerchantUrl(String merchantUrl) {
				MerchantUrl = merchantUrl;
			}

			public String getMerchantImage() {
				return MerchantImage;
			}

			public void setMerchantImage(String merchantImage) {
				MerchantImage = merchantImage;
			}



			/**
			 * Nested inside SecondData, so each instance is tied to a SecondData instance; it
			 * holds an id, name, phone number, zip code, address and default flag.
			 */
			public class UserAddress implements Serializable{
				
				public int ID;
				
				public String Name;
				
				public String PhoneNum;
				
				public String ZipCode;
				
				public String Address;
				
				/**
				 * Read through isIsDefault, so tools that derive property names from accessors see
				 * isDefault.
				 */
				public boolean IsDefault;

				public int getID() {
					return ID;
				}

				public void setID(int id) {
					ID = id;
				}

				public String getName() {
					return Name;
				}

				public void setName(String name) {
					Name = name;
				}

				public String getPhoneNum() {
					return PhoneNum;
				}

				public void setPhoneNum(String phoneNum) {
					PhoneNum = phoneNum;
				}

				public String getZipCode() {
					return ZipCode;
				}

				public void setZipCode(String zipCode) {
					ZipCode = zipCode;
				}

				public String getAddress() {
					return Address;
				}

				public void setAddress(String address) {
					Address = address;
				}

				public boolean isIsDefault() {
					return IsDefault;
				}

				public void setIsDefault(boolean isDefault) {
					IsDefault = isDefault;
				}
			}
		}
	}
}

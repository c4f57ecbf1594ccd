/*
 * Stores a status envelope of Message, Code and Token plus one nested Data record describing an
 * order, its payment, its merchant and, through a further nested UserAddress, delivery details.
 * There is no logic beyond plain get and set: nothing is checked, converted or copied, so each
 * getter returns exactly the reference or number last stored. A value that is never set keeps its
 * Java default: null for strings, lists and nested objects, 0 for numbers and false for booleans.
 * Callers therefore need to test getData() and getUserAddress() for null before reading through
 * them. Data and UserAddress are inner classes, not static ones, so each instance is bound to an
 * enclosing instance.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class DetailJsResult {

	private String Message;
	/**
	 * The field Data and the type Data share a spelling, but Java keeps type names and variable
	 * names apart, so this is legal. In the accessors, DetailJsResult.Data refers to the type.
	 */
	private Data Data;
	private int Code;
	private String Token;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public DetailJsResult.Data getData() {
		return Data;
	}

	public void setData(DetailJsResult.Data data) {
		Data = data;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * As a non-static inner class, a Data can only be created through an existing DetailJsResult,
	 * as in result.new Data(). A bare new Data() does not compile outside an instance context.
	 */
	public class Data {

		/**
		 * Every field here is public and also has a getter and setter, so a direct field write and
		 * a setter call change the same storage. Neither route validates anything.
		 */
		public String OrderID;
		public String OrderNo;
		public int PayStatus;
		public String PayWay;
		public String PayTime;
		public String PayId;
		public String OrderName;
		public long SalesIdx;
		public long MerchantIdx;
		public double Price;
		/**
		 * setPayWays keeps the caller's list reference rather than a copy, so later changes to
		 * that list show through getPayWays().
		 */
		public List<String> PayWays;
		public String Url;
		public String ServicePhone;
		public String ExtractionCode;
		public int OrderStatus;
		public String ValidTime;
		public String Image;
		public String Notice;
		public int Count;
		public int TimeoutMinutes;
		public String MerchantName;
		public double Freight;
		public UserAddress UserAddress;
		public String LeaveWord;
		public double UnitPrice;
		public int OrderType;
		public String CreateTime;
		public String Address;
		public boolean IsSaleCollect;
		public boolean IsMerchantCollect;


		public List<String> getPayWays() {
			return PayWays;
		}

		public void setPayWays(List<String> payWays) {
			PayWays = payWays;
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

		public String getPayTime() {
			return PayTime;
		}

		public void setPayTime(String payTime) {
			PayTime = payTime;
		}

		public String getPayId() {
			return PayId;
		}

		public void setPayId(String payId) {
			PayId = payId;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public long getSalesIdx() {
			return SalesIdx;
		}

		public void setSalesIdx(long salesIdx) {
			SalesIdx = salesIdx;
		}

		public long getMerchantIdx() {
			return MerchantIdx;
		}

		public void setMerchantIdx(long merchantIdx) {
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

		public DetailJsResult.Data.UserAddress getUserAddress() {
			return UserAddress;
		}

		public void setUserAddress(DetailJsResult.Data.UserAddress userAddress) {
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

		/**
		 * These accessors read MerchantUrl and MerchantImage, which are declared further down.
		 * Java allows members in any order, so they are ordinary fields of the same Data object.
		 */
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
		 * The getter keeps the field's Is prefix, giving the pair isIsSaleCollect and
		 * setIsSaleCollect. Code that looks accessors up by name must use those exact spellings.
		 */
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

		public String MerchantUrl;

		public String MerchantImage;

		/**
		 * UserAddress is an inner class of the inner class Data. Creating one needs a Data
		 * instance, as in data.new UserAddress(), and that Data in turn needs a DetailJsResult.
		 */
		public class UserAddress {
			public int ID;
			public String Name;
			public String PhoneNum;
			public String ZipCode;
			public String Address;
			public boolean IsDefault;

			public int getID() {
				return ID;
			}

			public void setID(int ID) {
				// The parameter has the same name as the field and hides it, so the this. prefix
				// is what reaches the field. A bare ID = ID would assign the parameter to itself
				// and leave the field at 0.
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
				// The same hiding rule as in setID applies: without this., Address would stay
				// null.
				this.Address = Address;
			}

			public boolean isIsDefault() {
				return IsDefault;
			}

			public void setIsDefault(boolean IsDefault) {
				this.IsDefault = IsDefault;
			}
		}
	}
}

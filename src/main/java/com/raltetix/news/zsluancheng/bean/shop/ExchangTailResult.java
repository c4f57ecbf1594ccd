/*
 * Stores a status envelope around one Data record for an order of a commodity: order number, unit
 * price, count, total fee, state, timing text, extraction code, note and delivery address. Message
 * and Data are private, while Token and Code are public, so the last two can be changed either
 * directly or through their setters, which write the same field. All Data fields are public and
 * also have accessors. Nothing is computed or validated, and unset values keep Java defaults.
 */
package com.raltetix.news.zsluancheng.bean.shop;

public class ExchangTailResult {

	private String Message;
	private Data Data;
	public String Token;
	public int Code;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public ExchangTailResult.Data getData() {
		return Data;
	}

	public void setData(ExchangTailResult.Data Data) {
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

		public String OrderNo;
		/**
		 * UnitPrice and Count are ints, while TotalFee is a String, and the class does not connect
		 * them. For UnitPrice 5 and Count 3, any total of 15 and its conversion to text have to
		 * come from the caller.
		 */
		public int UnitPrice;
		public int Count;
		public String ValidTime;
		public String CreateDateTime;
		public String Notice;
		public String CommodityName;
		public String CommodityImage;
		public String CommodityUrl;
		public int CommodityIdx;
		public int OrdersState;
		public String TotalFee;
		/**
		 * OrderId is an int here, while DetailJsResult.Data keeps its OrderID as a String.
		 */
		public int OrderId;
		public int ProductType;
		public UserAddress UserAddress;
		public String ExtractionCode;
		public String LeaveWord;

		/**
		 * The fully qualified name refers to the nested UserAddress type, which shares its
		 * spelling with the field it returns.
		 */
		public com.raltetix.news.zsluancheng.bean.shop.ExchangTailResult.Data.UserAddress getUserAddress() {
			return UserAddress;
		}

		public void setUserAddress(com.raltetix.news.zsluancheng.bean.shop.ExchangTailResult.Data.UserAddress userAddress) {
			UserAddress = userAddress;
		}

		public String getLeaveWord() {
			return LeaveWord;
		}

		public void setLeaveWord(String leaveWord) {
			LeaveWord = leaveWord;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			Count = count;
		}

		public int getUnitPrice() {
			return UnitPrice;
		}

		public void setUnitPrice(int unitPrice) {
			UnitPrice = unitPrice;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}

		public String getValidTime() {
			return ValidTime;
		}

		public void setValidTime(String validTime) {
			ValidTime = validTime;
		}

		public String getCreateDateTime() {
			return CreateDateTime;
		}

		public void setCreateDateTime(String createDateTime) {
			CreateDateTime = createDateTime;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String notice) {
			Notice = notice;
		}

		public String getCommodityName() {
			return CommodityName;
		}

		public void setCommodityName(String commodityName) {
			CommodityName = commodityName;
		}

		public String getCommodityImage() {
			return CommodityImage;
		}

		public void setCommodityImage(String commodityImage) {
			CommodityImage = commodityImage;
		}

		public String getCommodityUrl() {
			return CommodityUrl;
		}

		public void setCommodityUrl(String commodityUrl) {
			CommodityUrl = commodityUrl;
		}

		public int getCommodityIdx() {
			return CommodityIdx;
		}

		public void setCommodityIdx(int commodityIdx) {
			CommodityIdx = commodityIdx;
		}

		public int getOrdersState() {
			return OrdersState;
		}

		public void setOrdersState(int ordersState) {
			OrdersState = ordersState;
		}

		public String getTotalFee() {
			return TotalFee;
		}

		public void setTotalFee(String totalFee) {
			TotalFee = totalFee;
		}

		public int getOrderId() {
			return OrderId;
		}

		public void setOrderId(int orderId) {
			OrderId = orderId;
		}

		public int getProductType() {
			return ProductType;
		}

		public void setProductType(int productType) {
			ProductType = productType;
		}

		public String getExtractionCode() {
			return ExtractionCode;
		}

		public void setExtractionCode(String extractionCode) {
			ExtractionCode = extractionCode;
		}

		/**
		 * This UserAddress has the same six fields as DetailJsResult.Data.UserAddress but is a
		 * separate type. One cannot be assigned to the other, so moving an address between them
		 * means copying it field by field.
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
				// The parameter hides the field of the same name, so this. is needed. Without it,
				// ID would stay 0.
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
	}
}

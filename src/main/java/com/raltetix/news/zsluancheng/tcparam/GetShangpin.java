/*
 * Holds a reply made of a Message, a Token, an int Code and a Data object, whose RecordsetCount,
 * AllPage and list of ShangPinshop entries have the same layout as in GetSHfoodResult. Unlike that
 * class, the product entry keeps its prices as int and makes most fields public, with only
 * MerchantsIdx private. Values pass unchecked through setters or direct field writes. The inner
 * Data and ShangPinshop classes are non-static, so creating them in code needs an enclosing
 * instance.
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.util.List;

  public class GetShangpin {

	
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




	public class Data{
		
		private int RecordsetCount;
		private int AllPage;
		/**
		 * Null until setData is called, so code that reads getData() must check for null before
		 * iterating.
		 */
		private List<ShangPinshop> Data;
		
		
		public int getRecordsetCount() {
			return RecordsetCount;
		}
		public void setRecordsetCount(int recordsetCount) {
			RecordsetCount = recordsetCount;
		}
		public int getAllPage() {
			return AllPage;
		}
		public void setAllPage(int allPage) {
			AllPage = allPage;
		}
		public List<ShangPinshop>getData() {
			return Data;
		}
		public void setData(List<ShangPinshop> data) {
			Data = data;
		}
		
		
		public class ShangPinshop{
			
		public int ProductId;
		public String Title;
		public String Image;
		public int SaledCount;
		/**
		 * An int price cannot hold a fraction, so a value such as 9.5 cannot be stored here.
		 * toString prints these prices without a decimal point, for example OriginalPrice=10.
		 */
		public int OriginalPrice;
		public int PresentPrice;
		public int ProductType;
		/**
		 * MerchantsIdx is the only private field, so outside code reads it only through
		 * getMerchantsIdx, while the other fields can also be read directly.
		 */
		private int MerchantsIdx;
		public String Url;
		


		@Override
		public String toString() {
			return "ShangPinshop [ProductId=" + ProductId + ", Title=" + Title
					+ ", Image=" + Image + ", SaledCount=" + SaledCount
					+ ", OriginalPrice=" + OriginalPrice + ", PresentPrice="
					+ PresentPrice + ", ProductType=" + ProductType
					+ ", MerchantsIdx=" + MerchantsIdx + ", Url=" + Url + "]";
		}
		public int getProductId() {
			return ProductId;
		}
		public void setProductId(int productId) {
			ProductId = productId;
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
		public int getSaledCount() {
			return SaledCount;
		}
		public void setSaledCount(int saledCount) {
			SaledCount = saledCount;
		}
		public int getOriginalPrice() {
			return OriginalPrice;
		}
		public void setOriginalPrice(int originalPrice) {
			OriginalPrice = originalPrice;
		}
		public int getPresentPrice() {
			return PresentPrice;
		}
		public void setPresentPrice(int presentPrice) {
			PresentPrice = presentPrice;
		}
		public int getProductType() {
			return ProductType;
		}
		public void setProductType(int productType) {
			ProductType = productType;
		}
		public int getMerchantsIdx() {
			return MerchantsIdx;
		}
		public void setMerchantsIdx(int merchantsIdx) {
			MerchantsIdx = merchantsIdx;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		
		}
		
	}
	
	
	
	
	
}

/*
 * Holds a reply made of a Message, a Token, an int Code and a Data object. Data carries two int
 * counts, RecordsetCount and AllPage, and a list of SangPINShop product entries. The classes only
 * store values: each field is private and is read and written through its getter and setter with
 * no checks, so an unset field keeps its Java default of 0, 0.0 or null. Data and SangPINShop are
 * non-static inner classes, so creating one in code needs an enclosing instance, as in result.new
 * Data().
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.util.List;

public class GetSHfoodResult {

	private String Message;
	/**
	 * Java tells a field and a type with the same name apart by context, so this declares a field
	 * named Data of the inner type Data.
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
	 * Has the same layout as Data in GetShangpin. Its list is null until setData is called, so
	 * code that iterates getData() must handle null.
	 */
	public class Data{
		
		private int RecordsetCount;
		private int AllPage;
		private List<SangPINShop> Data;
		
		
		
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
		public List<SangPINShop>getData() {
			return Data;
		}
		public void setData(List<SangPINShop> data) {
			Data = data;
		}
		
		
		public class SangPINShop{
			
			
			@Override
			public String toString() {
				return "SangPINShop [ProductId=" + ProductId + ", Title="
						+ Title + ", Image=" + Image + ", SaledCount="
						+ SaledCount + ", OriginalPrice=" + OriginalPrice
						+ ", PresentPrice=" + PresentPrice + ", ProductType="
						+ ProductType + ", MerchantsIdx=" + MerchantsIdx
						+ ", Url=" + Url + "]";
			}


			private int ProductId;
			private String Title;
			
			private String Image;
			private int SaledCount;
			
			/**
			 * Prices are double here, while ShangPinshop in GetShangpin keeps them as int.
			 */
			private double OriginalPrice;
			private double PresentPrice;
			private int ProductType;
			private int MerchantsIdx;
			private String Url;
			
			
			
			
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

/*
 * Holds one page of a product listing response: a message, an integer code and a token at the top
 * level, and a Data block with a record count, a page count and the list of product entries. Data
 * and JSONData are inner classes, so building them by hand takes an enclosing instance, as in
 * result.new Data() and then data.new JSONData().
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class ShangpListResult {

	private String Message;
	/**
	 * Public, while the other three top-level fields are private, so Code can be read or set
	 * without the accessors.
	 */
	public int Code;

	private String Token;
	private Data Data;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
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

	public Data getData() {
		return Data;
	}

	public void setData(Data Data) {
		this.Data = Data;
	}

	public class Data {

		/**
		 * Neither count is derived from the list; both hold whatever was set, so they may disagree
		 * with the size of Data.
		 */
		public int RecordsetCount;
		public int AllPage;
		/**
		 * The getter and setter hand over the list reference itself, so changes made through a
		 * returned list show up in this object; the field stays null until set.
		 */
		public List<JSONData> Data;

		public int getRecordsetCount() {
			return RecordsetCount;
		}

		public void setRecordsetCount(int RecordsetCount) {
			this.RecordsetCount = RecordsetCount;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int AllPage) {
			this.AllPage = AllPage;
		}

		public List<JSONData> getData() {
			return Data;
		}

		public void setData(List<JSONData> Data) {
			this.Data = Data;
		}

		public class JSONData {

			public long ProductId;
			private String Title;
			/**
			 * An int flag here, whereas ResultZhiFuOver keeps its collect flags as booleans; no
			 * value range is checked.
			 */
			public int IsCollect;
			private String Image;
			public int SaledCount;
			public double OriginalPrice;
			public double PresentPrice;
			public int ProductType;
			/**
			 * Spelled MerchantsIdx, with an s, and stored as a long; the order record in
			 * ResultZhiFuOver uses MerchantIdx.
			 */
			public long MerchantsIdx;
			private String Url;
			/**
			 * Kept as a double, so fractional values survive; the product entry in TeSmailResult
			 * stores the same name as an int.
			 */
			public double DisTance;
			private String MerchantName;
			public int ExitCount;

			public long getProductId() {
				return ProductId;
			}

			public void setProductId(long ProductId) {
				this.ProductId = ProductId;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String Title) {
				this.Title = Title;
			}

			public int getIsCollect() {
				return IsCollect;
			}

			public void setIsCollect(int IsCollect) {
				this.IsCollect = IsCollect;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String Image) {
				this.Image = Image;
			}

			public int getSaledCount() {
				return SaledCount;
			}

			public void setSaledCount(int SaledCount) {
				this.SaledCount = SaledCount;
			}

			public double getOriginalPrice() {
				return OriginalPrice;
			}

			public void setOriginalPrice(double OriginalPrice) {
				this.OriginalPrice = OriginalPrice;
			}

			public double getPresentPrice() {
				return PresentPrice;
			}

			public void setPresentPrice(double PresentPrice) {
				this.PresentPrice = PresentPrice;
			}

			public int getProductType() {
				return ProductType;
			}

			public void setProductType(int ProductType) {
				this.ProductType = ProductType;
			}

			public long getMerchantsIdx() {
				return MerchantsIdx;
			}

			public void setMerchantsIdx(long MerchantsIdx) {
				this.MerchantsIdx = MerchantsIdx;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String Url) {
				this.Url = Url;
			}

			public double getDisTance() {
				return DisTance;
			}

			public void setDisTance(double DisTance) {
				this.DisTance = DisTance;
			}

			public String getMerchantName() {
				return MerchantName;
			}

			public void setMerchantName(String MerchantName) {
				this.MerchantName = MerchantName;
			}

			public int getExitCount() {
				return ExitCount;
			}

			public void setExitCount(int ExitCount) {
				this.ExitCount = ExitCount;
			}
		}
	}
}

/*
 * Holds one response made of a message, token, status code and a Data payload, where Data pairs a
 * single Subject record with a list of tesmailgirdview product entries. All types are plain
 * holders with getters and setters and no checks, so missing values stay null or zero. Data,
 * Subject and tesmailgirdview are non-static inner classes: each instance keeps a reference to its
 * enclosing one and must be built through it, as data.new Subject(). Only tesmailgirdview has a
 * toString, which prints every one of its fields.
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.util.List;

public class TeSmailResult {
	private String Message;
	/**
	 * Named like its type; Java resolves the field and the type separately, so getData still
	 * returns the nested Data class.
	 */
	private Data Data;

	private String Token;
	/**
	 * Defaults to 0 when never set, so an unset code cannot be told apart from a received 0.
	 */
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
	 * Payload holding one Subject and the product list; both stay null until their setters run.
	 */
	public class Data {

		private Subject Subject;
		/**
		 * The setter stores the given list itself rather than a copy, so changes made through
		 * getSubjectProducts show up in this object.
		 */
		private List<tesmailgirdview> SubjectProducts;

		public Subject getSubject() {
			return Subject;
		}

		public void setSubject(Subject subject) {
			Subject = subject;
		}

		public List<tesmailgirdview> getSubjectProducts() {
			return SubjectProducts;
		}

		public void setSubjectProducts(List<tesmailgirdview> subjectProducts) {
			SubjectProducts = subjectProducts;
		}

		/**
		 * Describes the subject the products belong to; it has no toString, so printing it gives
		 * Java's default class name and hash form.
		 */
		public class Subject {
			private int Idx;
			private int Sid;
			private String Title;
			private String Image;
			private int SortIndex;
			/**
			 * Kept as an unparsed string; nothing here checks its format.
			 */
			private String CreateTime;
			private int NewsPaperGroupId;
			private String Detail;
			/**
			 * Int value with no checks; any value, including 0 when unset, is stored as is.
			 */
			private int SortyType;
			private String SubImage;

			public String getSubImage() {
				return SubImage;
			}

			public void setSubImage(String subImage) {
				SubImage = subImage;
			}

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public int getSid() {
				return Sid;
			}

			public void setSid(int sid) {
				Sid = sid;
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

			public int getSortIndex() {
				return SortIndex;
			}

			public void setSortIndex(int sortIndex) {
				SortIndex = sortIndex;
			}

			public String getCreateTime() {
				return CreateTime;
			}

			public void setCreateTime(String createTime) {
				CreateTime = createTime;
			}

			public int getNewsPaperGroupId() {
				return NewsPaperGroupId;
			}

			public void setNewsPaperGroupId(int newsPaperGroupId) {
				NewsPaperGroupId = newsPaperGroupId;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				Detail = detail;
			}

			public int getSortyType() {
				return SortyType;
			}

			public void setSortyType(int sortyType) {
				SortyType = sortyType;
			}

		}

		/**
		 * Shares eleven field names with qiangCity, but keeps DisTance as an int and has no
		 * ExitCount or MerchantName.
		 */
		public class tesmailgirdview {
			private int ProductId;// 商品id
			private String Title;// 商品标题
			private int IsCollect;
			private String Image;// 商品图片
			private int SaledCount;// 已抢份数
			/**
			 * Doubles print in Java's default form in toString, so a price of 10 appears as 10.0.
			 */
			private double OriginalPrice;// 原价
			private double PresentPrice;// 现价
			private int ProductType;// 商品类型
			private int MerchantsIdx;
			private String Url;
			private int DisTance;

			/**
			 * Lists all eleven fields in declaration order; with only ProductId=5 and Title=Tea
			 * set it yields tesmailgirdview [ProductId=5, Title=Tea, IsCollect=0, Image=null,
			 * SaledCount=0, OriginalPrice=0.0, ...].
			 */
			@Override
			public String toString() {
				return "tesmailgirdview [ProductId=" + ProductId + ", Title="
						+ Title + ", IsCollect=" + IsCollect + ", Image="
						+ Image + ", SaledCount=" + SaledCount
						+ ", OriginalPrice=" + OriginalPrice
						+ ", PresentPrice=" + PresentPrice + ", ProductType="
						+ ProductType + ", MerchantsIdx=" + MerchantsIdx
						+ ", Url=" + Url + ", DisTance=" + DisTance + "]";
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

			public int getIsCollect() {
				return IsCollect;
			}

			public void setIsCollect(int isCollect) {
				IsCollect = isCollect;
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

			public int getDisTance() {
				return DisTance;
			}

			public void setDisTance(int disTance) {
				DisTance = disTance;
			}

		}
	}
}

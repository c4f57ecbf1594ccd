/*
 * Holds one response made of a status code, message, token and a Data payload. Data carries start,
 * end and other start times as strings, a numeric time stamp and a list of qiangCity product
 * entries. Every type is a plain holder: each field is read and written only through its getter
 * and setter, with no checks or conversion, so null strings, null lists and zero numbers pass
 * through unchanged. Data and qiangCity are inner classes declared without static, so each
 * instance is tied to an enclosing instance and must be created through one, as outer.new Data().
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.util.List;

public class QiangCityResult {
	private String Message;
	/**
	 * The field has the same name as its type; Java keeps field and type names apart, so the
	 * declaration compiles and getData returns this nested Data class.
	 */
	private Data Data;

	private String Token;
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	/**
	 * Declared after its getter and setter, which field order does not affect; an unset code reads
	 * as 0, so it cannot be told apart from a received 0.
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

	/**
	 * Payload of the response; each instance keeps a hidden reference to the QiangCityResult it
	 * was created through.
	 */
	public class Data {

		private String EndTime;
		private String AnotherStartTime;

		/**
		 * Nothing here creates the list, so it stays null until setGrapProducts is called.
		 */
		private List<qiangCity> GrapProducts;
		/**
		 * Held as a double, unlike the three times beside it, which stay as unparsed strings.
		 */
		private double TimeStamp;
		private String StartTime;

		public String getEndTime() {
			return EndTime;
		}

		public void setEndTime(String endTime) {
			EndTime = endTime;
		}

		public String getAnotherStartTime() {
			return AnotherStartTime;
		}

		public void setAnotherStartTime(String anotherStartTime) {
			AnotherStartTime = anotherStartTime;
		}

		public List<qiangCity> getGrapProducts() {
			return GrapProducts;
		}

		public void setGrapProducts(List<qiangCity> grapProducts) {
			GrapProducts = grapProducts;
		}

		public double getTimeStamp() {
			return TimeStamp;
		}

		public void setTimeStamp(double timeStamp) {
			TimeStamp = timeStamp;
		}

		public String getStartTime() {
			return StartTime;
		}

		public void setStartTime(String startTime) {
			StartTime = startTime;
		}

		/**
		 * One entry of GrapProducts, nested two levels deep, so creating one needs a Data
		 * instance.
		 */
		public class qiangCity {
			private int IsCollect;
			private int ProductId;// 商品id
			private String Title;// 商品标题
			private String Image;// 商品图片
			private int SaledCount;// 已抢份数
			/**
			 * Prices are doubles here, while SquareShop keeps its price fields as int.
			 */
			private double OriginalPrice;// 原价
			private double PresentPrice;// 现价
			private int ProductType;// 商品类型
			private int MerchantsIdx;
			private String Url;
			/**
			 * Held as a double, whereas tesmailgirdview in TeSmailResult keeps DisTance as an int.
			 */
			private double DisTance;
			private String MerchantName;

			public int getExitCount() {
				return ExitCount;
			}

			public void setExitCount(int exitCount) {
				ExitCount = exitCount;
			}

			/**
			 * Like Code above, declared after its accessors and 0 when never set.
			 */
			private int ExitCount;

			public int getIsCollect() {
				return IsCollect;
			}

			public void setIsCollect(int isCollect) {
				IsCollect = isCollect;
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

			public double getDisTance() {
				return DisTance;
			}

			public void setDisTance(double disTance) {
				DisTance = disTance;
			}

			public String getMerchantName() {
				return MerchantName;
			}

			public void setMerchantName(String merchantName) {
				MerchantName = merchantName;
			}

		}

	}
}

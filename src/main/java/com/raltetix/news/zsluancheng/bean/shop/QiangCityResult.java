/*
 * Models a timed flash-sale response: code, message and token at the top level, and a Data object
 * holding the list of products on sale. Data also holds a numeric TimeStamp and StartTime, EndTime
 * and AnotherStartTime strings. The times are stored exactly as received; nothing here compares
 * them with the clock or with TimeStamp, so any countdown is left to callers. Each qiangCity entry
 * describes one product with its prices, stock, merchant and distance. Data and qiangCity are
 * non-static inner classes, each tied to an enclosing instance.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class QiangCityResult {
	/**
	 * 返回提示文字
	 */
	private String Message;

	/**
	 * 返回的具体参数
	 */
	private Data Data;

	/**
	 * 状态码
	 */
	private int Code;

	/**token值*/
	private String Token;
	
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
	 * Unlike the paged results, this Data has no record or page counts. The product list is held
	 * in GrapProducts rather than in a field named Data.
	 */
	public class Data{
		/**
		 * 查询得到的数据
		 */
		private List<qiangCity> GrapProducts;
		/**时间*/
		private double TimeStamp;
		/**开始时间*/
		private String StartTime;
		/**结束时间*/
		private String EndTime;
		/**第二次开始抢的时间*/
		private String AnotherStartTime;
		
		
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

		/**
		 * TimeStamp is a double while the three time fields are Strings, so comparing them
		 * requires the caller to parse the strings first.
		 */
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
		 * The class name starts in lower case. Use it as it stands, since references such as
		 * List<qiangCity> depend on the exact spelling.
		 */
		public class qiangCity{
			/**商品id*/
			private int ProductId;
			/**标题*/
			private String Title;
			/**url*/
			private String Url;
			/**商品图片url*/
			private String Image;
			/**已售多少件*/
			private int SaledCount;
			/**原价*/
			private double OriginalPrice;
			/**现价*/
			private double PresentPrice;
			/**商品类型*/
			private int ProductType;
			/**商家ID*/
			private int MerchantsIdx;
			/**距离*/
			private double DisTance;
			/**商家名称*/
			private String MerchantName;
			/**库存 */
			private int ExitCount;
			/**是否收藏*/
			private int IsCollect;
			
			
			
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
			/**
			 * MerchantsIdx is an int here, whereas LinkhotResult's product entry keeps it as a
			 * long.
			 */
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
			/**
			 * DisTance is a double here, so fractional values are kept. The unit is not stated.
			 */
			public double getDisTance() {
				return DisTance;
			}
			public void setDisTance(double disTance) {
				// The explicit this changes nothing, since the parameter name differs in case from
				// the field.
				this.DisTance = disTance;
			}
			public String getMerchantName() {
				return MerchantName;
			}
			public void setMerchantName(String merchantName) {
				MerchantName = merchantName;
			}
			public int getExitCount() {
				return ExitCount;
			}
			public void setExitCount(int exitCount) {
				ExitCount = exitCount;
			}
			

			
		}
	}
}

/*
 * Models a paged product-list response: top-level code, message and token, then a Data object with
 * the page of MoreData items, the total record count and the total page count. The fields of Data
 * and MoreData are public as well as wrapped by getters and setters, so callers can read or write
 * either way and both reach the same field. Data and MoreData are non-static inner classes, each
 * tied to an enclosing instance.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class LinkhotResult {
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
	 * RecordsetCount and AllPage are stored apart from the list, and nothing here checks that the
	 * list size agrees with them. An unset list reads as null, while unset counts read as 0.
	 */
	public class Data{
		/**
		 * 查询得到的数据
		 */
		public List<MoreData> Data;
		/**
		 * 总条目数
		 */
		public int RecordsetCount;
		/**
		 * 总页数
		 */
		public int AllPage;

		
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

		public List<MoreData> getData() {
			return Data;
		}

		public void setData(List<MoreData> data) {
			Data = data;
		}


		/**
		 * Each MoreData is one product entry. Its getters and setters do nothing beyond reading or
		 * assigning the matching public field.
		 */
		public class MoreData{
			/**
			 * 商品ID
			 */
			public int ProductId;
			/**
			 * 标题
			 */
			public String Title;
			/**
			 * 链接地址
			 */
			public String Url;
			/**
			 * 商品图片地址
			 */
			public String Image;
			/**
			 * 销售数量
			 */
			public int SaledCount;
			/**
			 * 原价
			 */
			public double OriginalPrice;
			/**
			 * 现价
			 */
			public double PresentPrice;
			/**
			 * 摇择藏买类型，1摇一摇，2择一择，3藏一藏，4就要买，5超值购，6一元抢，7我说价
			 */
			public int ProductType;
			/**
			 * 商家ID
			 */
			public long MerchantsIdx;
			/**
			 * 距离
			 */
			public long DisTance;
			/**
			 * 商家名称
			 */
			public String MerchantName;
			
			/**
			 * 剩余库存
			 */
			public int ExitCount;
			/**
			 * 收藏
			 */
			public int IsCollect;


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

			/**
			 * IsCollect is stored as an int flag rather than a boolean, so callers compare it to a
			 * number.
			 */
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

			/**
			 * Returns the raw int code. No check limits it to the values listed on the field, so
			 * any other number passes through unchanged.
			 */
			public int getProductType() {
				return ProductType;
			}

			public void setProductType(int productType) {
				ProductType = productType;
			}

			/**
			 * MerchantsIdx is a long here, while the QiangCityResult product entry stores the
			 * same-named value as an int. Moving a value from here to there needs a narrowing
			 * cast.
			 */
			public long getMerchantsIdx() {
				return MerchantsIdx;
			}

			public void setMerchantsIdx(long merchantsIdx) {
				MerchantsIdx = merchantsIdx;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				Url = url;
			}

			

			/**
			 * DisTance is a long, so it holds no fractional part. The unit is not stated in this
			 * class.
			 */
			public long getDisTance() {
				return DisTance;
			}

			public void setDisTance(long disTance) {
				DisTance = disTance;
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

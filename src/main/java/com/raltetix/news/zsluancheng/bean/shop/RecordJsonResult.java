/*
 * Models a paged list of order records: code, message and token at the top level, then a Data
 * object with the page of RecordData items, the total record count and the total page count. Each
 * RecordData names a commodity with its image, link and index, plus the order id, order state and
 * total fee. Every field is private and reached only through its getter and setter. Data and
 * RecordData are non-static inner classes.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class RecordJsonResult {
	/**
	 *  状态码
	 */
	private int Code;
	/**
	 * 提示信息
	 */
	private String Message;
	/**
	 * 对应信息
	 */
	private Data Data;
	private String Token;
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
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
	public class Data{
		private int AllPage;
		private int RecordsetCount;
		private List<RecordData> Data;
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
		public List<RecordData> getData() {
			return Data;
		}
		public void setData(List<RecordData> data) {
			Data = data;
		}
		public class RecordData{
			/**商品名称*/
			private String CommodityName;
			/**商品图片*/
			private String CommodityImage;
			/**商品链接地址*/
			private String CommodityUrl;
			/**商品IDX*/
			private int CommodityIdx;
			/**售后退货的订单状态*/
			private int OrdersState;
			
			/**总共交易额*/
			private String TotalFee;
			
			private int OrderId;

			/**
			 * OrderId is an int here, while OrdeIdResult carries an order id as a String.
			 */
			public int getOrderId() {
				return OrderId;
			}

			public void setOrderId(int orderId) {
				OrderId = orderId;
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
			/**
			 * OrdersState is a raw int code; this class maps no numbers to named states.
			 */
			public int getOrdersState() {
				return OrdersState;
			}
			public void setOrdersState(int ordersState) {
				OrdersState = ordersState;
			}
			/**
			 * TotalFee is a String rather than a number, so sums or comparisons need it parsed
			 * first.
			 */
			public String getTotalFee() {
				return TotalFee;
			}
			public void setTotalFee(String totalFee) {
				TotalFee = totalFee;
			}
		}
	}
	
}

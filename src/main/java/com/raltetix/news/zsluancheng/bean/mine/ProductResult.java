/*
 * Holds a paged list of saved products. The outer object has a message, a token and a code around
 * a Data page. Data holds the page count, the total row count and a list of ProductData entries.
 * Each entry has an id, name, address, image and icon, average spend, grade, sort key, distance,
 * link and collect flag.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * 
 * 描叙 我的收藏产品结果集
 */
public class ProductResult {
	
	/**
	 * 服务器时间
	 */
	private String Message;
	/**
	 * 产品服务结果集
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
	 * Non-static inner class. Inside it, the name Data means the List of ProductData and hides the
	 * outer field of the same name.
	 */
	public class Data {
		/**
		 * 数据总页数
		 */
		private int AllPage;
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
		public List<ProductData> getData() {
			return Data;
		}
		public void setData(List<ProductData> data) {
			Data = data;
		}
		/**
		 * 记录总行数
		 */
		private int RecordsetCount;
		private List<ProductData> Data;
		
		/**
		 * ProductData fields are public and also have getters and setters. Code can therefore
		 * write a field directly without calling its setter, and both routes reach the same
		 * storage.
		 */
		public class ProductData{
			/**
			 * Idx and SortIndex are long while Grade and IsCollect are int, so ids above
			 * Integer.MAX_VALUE fit without overflow.
			 */
			public long getIdx() {
				return Idx;
			}
			public void setIdx(long idx) {
				Idx = idx;
			}
			public String getName() {
				return Name;
			}
			public void setName(String name) {
				Name = name;
			}
			public String getAddress() {
				return Address;
			}
			public void setAddress(String address) {
				Address = address;
			}
			public String getImage() {
				return Image;
			}
			public void setImage(String image) {
				Image = image;
			}
			public String getImageIco() {
				return ImageIco;
			}
			public void setImageIco(String imageIco) {
				ImageIco = imageIco;
			}
			public double getAvgConsumption() {
				return AvgConsumption;
			}
			public void setAvgConsumption(double avgConsumption) {
				AvgConsumption = avgConsumption;
			}
			public int getGrade() {
				return Grade;
			}
			public void setGrade(int grade) {
				Grade = grade;
			}
			public long getSortIndex() {
				return SortIndex;
			}
			public void setSortIndex(long sortIndex) {
				SortIndex = sortIndex;
			}
			/**
			 * Distance is returned as a raw double; this class neither computes it nor records its
			 * unit.
			 */
			public double getDistance() {
				return Distance;
			}
			public void setDistance(double distance) {
				Distance = distance;
			}
			public String getUrl() {
				return Url;
			}
			public void setUrl(String url) {
				Url = url;
			}
			/**
			 * IsCollect is an int flag returned unchanged; there is no boolean form of it.
			 */
			public int getIsCollect() {
				return IsCollect;
			}
			public void setIsCollect(int isCollect) {
				IsCollect = isCollect;
			}
			/**
			 * 产品ID
			 */
			public long Idx;
			/**
			 * 名称
			 */
			public String Name;
			/**
			 * 地址
			 */
			public String Address;
			/**
			 * 图片
			 */
			public String Image;
			/**
			 * 图标
			 */
			public String ImageIco;
			/**
			 * 平均消费
			 */
			public double AvgConsumption;
			/**
			 * 分数
			 */
			public int Grade;
			/**
			 * 排序
			 */
			public long SortIndex;
			
			/**
			 * 距离
			 */
			public double Distance;
			/**
			 * Url地址
			 */
			public String Url;
			
			/**
			 * 是否收藏
			 */
			public int IsCollect;
		}
	}
}

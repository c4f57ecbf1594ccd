/*
 * Holds a life-content response: a message, a token and a String code around Data. Data groups all
 * categories and hot categories as LifeClassify lists, and the content entries as Model objects.
 * Each Model carries an id, title, detail and images, plus GPS both as one delimited string and as
 * two separate doubles. It also holds a phone, a post date and a category, and status codes paired
 * with their display texts. All accessors store and return values unchanged.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 鹰潭生活API 解析类
 * 
 */
public class YingtanLifeResult implements Serializable{
	/**
	 * 错误消息
	 */
	private String Message;
	/**
	 * 生活等内容结果集
	 */
	private Data Data;
	/**
	 * 用户的TOKEN
	 */
	private String Token;
	/**
	 * 状态码
	 */
	private String Code;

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
	 * Code is a String here, unlike the int Code in the other results of this package, so it must
	 * be compared as text.
	 */
	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	/**
	 * 数据结果集
	 * 
	 * 
	 */
	public class Data {
		/**
		 * 全部分类
		 */
		List<LifeClassify> AllCList;
		/**
		 * 全部内容
		 */
		List<Model> LifePepsiList;
		/**
		 * 热门分类
		 */
		List<LifeClassify> HotCList;

		/**
		 * The three lists are package-private fields, so code in the same package can reach them
		 * without these accessors. AllCList and HotCList share the LifeClassify type.
		 */
		public List<LifeClassify> getAllCList() {
			return AllCList;
		}

		public void setAllCList(List<LifeClassify> allCList) {
			AllCList = allCList;
		}

		public List<Model> getLifePepsiList() {
			return LifePepsiList;
		}

		public void setLifePepsiList(List<Model> lifePepsiList) {
			LifePepsiList = lifePepsiList;
		}

		public List<LifeClassify> getHotCList() {
			return HotCList;
		}

		public void setHotCList(List<LifeClassify> hotCList) {
			HotCList = hotCList;
		}
	}

	/**
	 * 生活内容实体类
	 * 
	 */
	public class Model implements Serializable {
		/**
		 * 主键：标识
		 */
		private int Idx;

		/**
		 * 标题
		 */
		private String Title;

		/**
		 * 评论标识 1 启用 0 停用
		 */
		private String IsComment;

		/**
		 * Stored as a String although its documented values are 1 and 0, so a check compares
		 * against "1" as text rather than the int 1.
		 */
		public String getIsComment() {
			return IsComment;
		}

		public void setIsComment(String isComment) {
			IsComment = isComment;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		/**
		 * url地址
		 */
		private String Url;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public int getIdx() {
			return Idx;
		}

		public void setIdx(int idx) {
			Idx = idx;
		}

		/**
		 * 详细内容
		 */
		private String Detail;
		/**
		 * 图片地址（以“|&|”为分格符,eg: 图片路径地址|&|图片路径地址）
		 */
		private String Image;
		/**
		 * 地址
		 */
		private String Address;
		/**
		 * 经纬度（以“|&|”为分格符）
		 */
		private String GPS;

		/**
		 * GPS 经度
		 */
		private double GPS_X;
		/**
		 * GPS 纬度
		 */
		private double GPS_Y;
		/**
		 * 电话号码(英文逗号为分隔符)
		 */
		private String Phone;
		/**
		 * 发布时间
		 */
		private String PostDate;

		/**
		 * ClassifyIdx and ClassifyName are stored independently, and nothing here checks them
		 * against any LifeClassify Idx.
		 */
		private int ClassifyIdx;

		private String ClassifyName;

		/**
		 * InfoStatus, IsPut and IsChecked each pair an int code with a ...Text string. The text is
		 * stored separately and is never derived from the code here.
		 */
		private int InfoStatus;

		public String getInfoStatusText() {
			return InfoStatusText;
		}

		public void setInfoStatusText(String infoStatusText) {
			InfoStatusText = infoStatusText;
		}

		private String InfoStatusText;

		public String getIsPutText() {
			return IsPutText;
		}

		public void setIsPutText(String isPutText) {
			IsPutText = isPutText;
		}

		private int IsPut;

		private String IsPutText;
		/**
		 * 浏览计数
		 */
		private String ReadCount;

		private int IsChecked;

		private String IsCheckedText;

		public String getIsCheckedText() {
			return IsCheckedText;
		}

		public void setIsCheckedText(String isCheckedText) {
			IsCheckedText = isCheckedText;
		}

		public int getIsChecked() {
			return IsChecked;
		}

		public void setIsChecked(int isChecked) {
			IsChecked = isChecked;
		}

		public String getDetail() {
			return Detail;
		}

		public void setDetail(String detail) {
			Detail = detail;
		}

		/**
		 * Image can hold several paths joined by |&|; for example, "a|&|b" splits into two paths.
		 * This getter returns the joined string untouched. Because | is a regex metacharacter,
		 * String.split needs the separator quoted, as in Pattern.quote("|&|").
		 */
		public String getImage() {
			return Image;
		}

		public void setImage(String image) {
			Image = image;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		/**
		 * GPS keeps the coordinates as one |&|-separated string, while GPS_X and GPS_Y are
		 * separate doubles. Setting one of them does not update the others.
		 */
		public String getGPS() {
			return GPS;
		}

		public void setGPS(String gPS) {
			GPS = gPS;
		}

		public double getGPS_X() {
			return GPS_X;
		}

		public void setGPS_X(double gPS_X) {
			GPS_X = gPS_X;
		}

		public double getGPS_Y() {
			return GPS_Y;
		}

		public void setGPS_Y(double gPS_Y) {
			GPS_Y = gPS_Y;
		}

		/**
		 * Several numbers are joined by ASCII commas, so "a,b".split(",") yields two entries; the
		 * getter itself does no splitting.
		 */
		public String getPhone() {
			return Phone;
		}

		public void setPhone(String phone) {
			Phone = phone;
		}

		public String getPostDate() {
			return PostDate;
		}

		public void setPostDate(String postDate) {
			PostDate = postDate;
		}

		public int getClassifyIdx() {
			return ClassifyIdx;
		}

		public void setClassifyIdx(int classifyIdx) {
			ClassifyIdx = classifyIdx;
		}

		public String getClassifyName() {
			return ClassifyName;
		}

		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}

		public int getInfoStatus() {
			return InfoStatus;
		}

		public void setInfoStatus(int infoStatus) {
			InfoStatus = infoStatus;
		}

		public int getIsPut() {
			return IsPut;
		}

		public void setIsPut(int isPut) {
			IsPut = isPut;
		}

		/**
		 * ReadCount is a String, so any arithmetic on it needs parsing first.
		 */
		public String getReadCount() {
			return ReadCount;
		}

		public void setReadCount(String readCount) {
			ReadCount = readCount;
		}
	}
}

/*
 * Holds one shop-detail reply: a status Code, Message and Token beside a Data payload, which nests
 * the shop's Merchants record, one Comment, a list of SalesPromotions and several sales text
 * fields. Every class here only stores and returns values through plain getters and setters, with
 * no checks, copies or defaults. Each field stays null, zero or false until a setter assigns it.
 * Data and its three nested classes are inner, not static, classes, so each instance holds a
 * reference to its enclosing object, and code outside must create one through an existing outer
 * instance, e.g. result.new Data().
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.List;

/**
 * Top level of the reply. getData returns null until setData runs, so code reaching into Data,
 * Merchants or the promotions must check each level first.
 */
public class NewShopDetailResult {
	private String Message;
	/**
	 * The field has the same name as its type. In an expression inside this class a bare Data
	 * means this field, because Java prefers a variable over a type with the same simple name. In
	 * declarations, such as the getter's return type, it means the inner class.
	 */
	private Data Data;
	private String Token;
	/**
	 * A primitive int, so an unset Code reads as 0 and cannot be told apart from a reply that
	 * carried 0.
	 */
	private int Code;
	
	
	public String getMessage() {
		return Message;
	}


	public void setMessage(String message) {
		// The assignment has no this. and only reaches the field because the parameter message
		// differs from Message in case. Renaming the parameter to Message would make this line
		// assign the parameter to itself; the other setters in this file follow the same pattern.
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
	 * Payload of the reply. It is non-static, so every Data keeps a link to the
	 * NewShopDetailResult that created it. Comment, Merchants and SalesPromotions below are in
	 * turn inner classes of Data, so building any of them needs a Data instance.
	 */
	public class Data {
		/**
		 * Spelled IsExsits, with accessors isIsExsits and setIsExsits. Renaming the field by hand
		 * leaves those accessor names unchanged, while renaming the accessors changes the names
		 * that callers use.
		 */
		private boolean IsExsits;
		private Merchants Merchants;
		private String MerchantsImage;
		private String Sales_Now;

		public Merchants getMerchants() {
			return Merchants;
		}

		public void setMerchants(Merchants merchants) {
			Merchants = merchants;
		}

		private String Sales_Old;
		private String Sales_Title;

		public String getSales_Title() {
			return Sales_Title;
		}

		public void setSales_Title(String sales_Title) {
			Sales_Title = sales_Title;
		}

		public String getSales_Old() {
			return Sales_Old;
		}

		public void setSales_Old(String sales_Old) {
			Sales_Old = sales_Old;
		}

		public String getSales_Now() {
			return Sales_Now;
		}

		public void setSales_Now(String sales_Now) {
			Sales_Now = sales_Now;
		}

		/**
		 * CommentsCount is declared below this getter. A method can use any instance field of its
		 * class regardless of where the field is declared in the body.
		 */
		public int getCommentsCount() {
			return CommentsCount;
		}

		public void setCommentsCount(int commentsCount) {
			CommentsCount = commentsCount;
		}

		/**
		 * Set separately from Comment. The class never counts comments itself, so this number
		 * comes only from setCommentsCount and can differ from the single Comment held next to it.
		 */
		private int CommentsCount;
		private Comment Comment;
		private int ClassifyId;
		private String ClassifyName;
		/**
		 * A raw list reference: setSalesPromotions stores the caller's list, and
		 * getSalesPromotions returns that same object, so changes made through either are seen by
		 * both. It is null until set, so callers iterating it should check first.
		 */
		private List<SalesPromotions> SalesPromotions;
		
		
		public boolean isIsExsits() {
			return IsExsits;
		}


		public void setIsExsits(boolean isExsits) {
			IsExsits = isExsits;
		}


		public Comment getComment() {
			return Comment;
		}


		public void setComment(Comment comment) {
			Comment = comment;
		}


		public int getClassifyId() {
			return ClassifyId;
		}


		public void setClassifyId(int classifyId) {
			ClassifyId = classifyId;
		}


		public String getClassifyName() {
			return ClassifyName;
		}


		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}


		public String getMerchantsImage() {
			return MerchantsImage;
		}


		public void setMerchantsImage(String merchantsImage) {
			MerchantsImage = merchantsImage;
		}


		public List<SalesPromotions> getSalesPromotions() {
			return SalesPromotions;
		}


		public void setSalesPromotions(List<SalesPromotions> salesPromotions) {
			SalesPromotions = salesPromotions;
		}


		/**
		 * A single comment entry, not a list, so Data holds at most one Comment next to the
		 * separate CommentsCount.
		 */
		public class Comment {
			private int Idx;
			
			private int UserIdx;
			private String Uid;
			private String Token;
			private int TypeValue;
			private int TableIndex;
			private String UserName;
			private String Detail;
			private String Ip;
			private int FlowIdx;
			private int FloorIdx;
			private int Value;
			/**
			 * The only float field here; a float keeps about seven significant digits. For
			 * example, an expense of 12345.678 is stored as 12345.677734375, the nearest float.
			 */
			private float Expense;
			/**
			 * Kept as raw text with no parsing, like PostDate in Merchants and SalesPromotions and
			 * EndDate and ValidityDate there. Its format is whatever string the setter received.
			 */
			private String PostDate;
			private String FloorData;
			
			
			public int getIdx() {
				return Idx;
			}
			public void setIdx(int idx) {
				Idx = idx;
			}
			public int getUserIdx() {
				return UserIdx;
			}
			public void setUserIdx(int userIdx) {
				UserIdx = userIdx;
			}
			public String getUid() {
				return Uid;
			}
			public void setUid(String uid) {
				Uid = uid;
			}
			public String getToken() {
				return Token;
			}
			public void setToken(String token) {
				Token = token;
			}
			public int getTypeValue() {
				return TypeValue;
			}
			public void setTypeValue(int typeValue) {
				TypeValue = typeValue;
			}
			public int getTableIndex() {
				return TableIndex;
			}
			public void setTableIndex(int tableIndex) {
				TableIndex = tableIndex;
			}
			public String getUserName() {
				return UserName;
			}
			public void setUserName(String userName) {
				UserName = userName;
			}
			public String getDetail() {
				return Detail;
			}
			public void setDetail(String detail) {
				Detail = detail;
			}
			public String getIp() {
				return Ip;
			}
			public void setIp(String ip) {
				Ip = ip;
			}
			public int getFlowIdx() {
				return FlowIdx;
			}
			public void setFlowIdx(int flowIdx) {
				FlowIdx = flowIdx;
			}
			public int getFloorIdx() {
				return FloorIdx;
			}
			public void setFloorIdx(int floorIdx) {
				FloorIdx = floorIdx;
			}
			public int getValue() {
				return Value;
			}
			public void setValue(int value) {
				Value = value;
			}
			public float getExpense() {
				return Expense;
			}
			public void setExpense(float expense) {
				Expense = expense;
			}
			public String getPostDate() {
				return PostDate;
			}
			public void setPostDate(String postDate) {
				PostDate = postDate;
			}
			public String getFloorData() {
				return FloorData;
			}
			public void setFloorData(String floorData) {
				FloorData = floorData;
			}
		}
		
		/**
		 * Shop record held by Data. Location is split across a String Country, int Province, City,
		 * County and Region, and a double pair GPS_X/GPS_Y, and nothing here checks these against
		 * each other.
		 */
		public class Merchants{
			private int Idx;
			private String Name;
			private int MerchantQualificationIdx;
			private String Tel;
			private String ImageIco;
			private String Address;
			private String TrafficInformation;
			private String BusinessHours;
			private String Detail;
			/**
			 * An int, so it holds whole numbers only.
			 */
			private int AvgConsumption;
			private int Grade;
			private int ViewCount;
			private String PostDate;
			private String Country;
			private int Province;
			private int City;
			private int County;
			private int Region;
			private int SortIndex;
			private int Classify_Idx;
			private int NewspaperGroup_Idx;
			private int Newspaper_Idx;
			private double GPS_X;
			private double GPS_Y;
			private String Image;
			private String Notice;
			
			
			public String getNotice() {
				return Notice;
			}
			public void setNotice(String notice) {
				Notice = notice;
			}
			public int getIdx() {
				return Idx;
			}
			public void setIdx(int idx) {
				Idx = idx;
			}
			public String getName() {
				return Name;
			}
			public void setName(String name) {
				Name = name;
			}
			public int getMerchantQualificationIdx() {
				return MerchantQualificationIdx;
			}
			public void setMerchantQualificationIdx(int merchantQualificationIdx) {
				MerchantQualificationIdx = merchantQualificationIdx;
			}
			public String getTel() {
				return Tel;
			}
			public void setTel(String tel) {
				Tel = tel;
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
			public String getAddress() {
				return Address;
			}
			public void setAddress(String address) {
				Address = address;
			}
			public String getTrafficInformation() {
				return TrafficInformation;
			}
			public void setTrafficInformation(String trafficInformation) {
				TrafficInformation = trafficInformation;
			}
			public String getBusinessHours() {
				return BusinessHours;
			}
			public void setBusinessHours(String businessHours) {
				BusinessHours = businessHours;
			}
			public String getDetail() {
				return Detail;
			}
			public void setDetail(String detail) {
				Detail = detail;
			}
			public int getAvgConsumption() {
				return AvgConsumption;
			}
			public void setAvgConsumption(int avgConsumption) {
				AvgConsumption = avgConsumption;
			}
			public int getGrade() {
				return Grade;
			}
			public void setGrade(int grade) {
				Grade = grade;
			}
			public int getViewCount() {
				return ViewCount;
			}
			public void setViewCount(int viewCount) {
				ViewCount = viewCount;
			}
			public String getPostDate() {
				return PostDate;
			}
			public void setPostDate(String postDate) {
				PostDate = postDate;
			}
			public String getCountry() {
				return Country;
			}
			public void setCountry(String country) {
				Country = country;
			}
			public int getProvince() {
				return Province;
			}
			public void setProvince(int province) {
				Province = province;
			}
			public int getCity() {
				return City;
			}
			public void setCity(int city) {
				City = city;
			}
			public int getCounty() {
				return County;
			}
			public void setCounty(int county) {
				County = county;
			}
			public int getRegion() {
				return Region;
			}
			public void setRegion(int region) {
				Region = region;
			}
			public int getSortIndex() {
				return SortIndex;
			}
			public void setSortIndex(int sortIndex) {
				SortIndex = sortIndex;
			}
			public int getClassify_Idx() {
				return Classify_Idx;
			}
			public void setClassify_Idx(int classify_Idx) {
				Classify_Idx = classify_Idx;
			}
			public int getNewspaperGroup_Idx() {
				return NewspaperGroup_Idx;
			}
			public void setNewspaperGroup_Idx(int newspaperGroup_Idx) {
				NewspaperGroup_Idx = newspaperGroup_Idx;
			}
			public int getNewspaper_Idx() {
				return Newspaper_Idx;
			}
			public void setNewspaper_Idx(int newspaper_Idx) {
				Newspaper_Idx = newspaper_Idx;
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
			
		}
		
		/**
		 * One entry of Data's promotion list. Merchants_Idx is a plain int, and nothing in this
		 * class ties it to the Idx of the Data's Merchants object.
		 */
		public class SalesPromotions{
			private int Idx;
			private int Merchants_Idx;
			/**
			 * Spelled IsExists here but IsExsits in Data. The two are separate fields with
			 * separate accessors.
			 */
			private boolean IsExists;
			private String Title;
			private String Image;
			private String Detail;
			private String MerchantsTitle;
			private String PostKeyString;
			private String SerialNumber;
			private double GPS_X;
			private double GPS_Y;
			private String Address;
			private String Tel;
			private int ClassifyID;
			private String ClassifyName;
			private String Notice;
			private int Type;
			private int OnceMaxCount;
			
			public String getNotice() {
				return Notice;
			}
			public void setNotice(String notice) {
				Notice = notice;
			}
			public int getIdx() {
				return Idx;
			}
			public void setIdx(int idx) {
				Idx = idx;
			}
			public int getMerchants_Idx() {
				return Merchants_Idx;
			}
			public void setMerchants_Idx(int merchants_Idx) {
				Merchants_Idx = merchants_Idx;
			}
			public boolean isIsExists() {
				return IsExists;
			}
			public void setIsExists(boolean isExists) {
				IsExists = isExists;
			}
			public int getGetCount() {
				return GetCount;
			}
			public void setGetCount(int getCount) {
				GetCount = getCount;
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
			public String getDetail() {
				return Detail;
			}
			public void setDetail(String detail) {
				Detail = detail;
			}
			public double getOriginalPrice() {
				return OriginalPrice;
			}
			/**
			 * Takes a float that Java widens to the double field, so getOriginalPrice returns the
			 * float's exact binary value. For example, setOriginalPrice(0.1f) later reads back as
			 * 0.10000000149011612.
			 */
			public void setOriginalPrice(float originalPrice) {
				OriginalPrice = originalPrice;
			}
			public double getPresentPrice() {
				return PresentPrice;
			}
			/**
			 * Uses the same float-to-double widening as setOriginalPrice.
			 */
			public void setPresentPrice(float presentPrice) {
				PresentPrice = presentPrice;
			}
			public int getDiscount() {
				return Discount;
			}
			public void setDiscount(int discount) {
				Discount = discount;
			}
			public String getPostDate() {
				return PostDate;
			}
			public void setPostDate(String postDate) {
				PostDate = postDate;
			}
			public String getEndDate() {
				return EndDate;
			}
			public void setEndDate(String endDate) {
				EndDate = endDate;
			}
			public String getValidityDate() {
				return ValidityDate;
			}
			public void setValidityDate(String validityDate) {
				ValidityDate = validityDate;
			}
			public int getState() {
				return State;
			}
			public void setState(int state) {
				State = state;
			}
			public String getPostKeyString() {
				return PostKeyString;
			}
			public void setPostKeyString(String postKeyString) {
				PostKeyString = postKeyString;
			}
			public String getMerchantsTitle() {
				return MerchantsTitle;
			}
			public void setMerchantsTitle(String merchantsTitle) {
				MerchantsTitle = merchantsTitle;
			}
			public String getSerialNumber() {
				return SerialNumber;
			}
			public void setSerialNumber(String serialNumber) {
				SerialNumber = serialNumber;
			}
			public String getAddress() {
				return Address;
			}
			public void setAddress(String address) {
				Address = address;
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
			public String getTel() {
				return Tel;
			}
			public void setTel(String tel) {
				Tel = tel;
			}
			public int getClassifyID() {
				return ClassifyID;
			}
			public void setClassifyID(int classifyID) {
				ClassifyID = classifyID;
			}
			public String getClassifyName() {
				return ClassifyName;
			}
			public void setClassifyName(String classifyName) {
				ClassifyName = classifyName;
			}
			public int getMaxCount() {
				return MaxCount;
			}
			public void setMaxCount(int maxCount) {
				MaxCount = maxCount;
			}
			/**
			 * IsRepeatUse and IsReservationsRequired are ints with int getters, not booleans, so
			 * callers compare numbers rather than testing true or false.
			 */
			public int getIsRepeatUse() {
				return IsRepeatUse;
			}
			public void setIsRepeatUse(int isRepeatUse) {
				IsRepeatUse = isRepeatUse;
			}
			public int getIsReservationsRequired() {
				return IsReservationsRequired;
			}
			public void setIsReservationsRequired(int isReservationsRequired) {
				IsReservationsRequired = isReservationsRequired;
			}
			public int getSoldCount() {
				return SoldCount;
			}
			public void setSoldCount(int soldCount) {
				SoldCount = soldCount;
			}
			/**
			 * GetCount, SoldCount, MaxCount and OnceMaxCount are independent ints; setting one
			 * leaves the others unchanged.
			 */
			private int GetCount;
			private double OriginalPrice;
			private double PresentPrice;
			private int Discount;
			private String PostDate;
			private String EndDate;
			private String ValidityDate;
			private int State;
			private int MaxCount;
			private int IsRepeatUse;
			private int IsReservationsRequired;
			private int SoldCount;
			public int getType() {
				return Type;
			}
			public void setType(int type) {
				Type = type;
			}
			public int getOnceMaxCount() {
				return OnceMaxCount;
			}
			public void setOnceMaxCount(int onceMaxCount) {
				OnceMaxCount = onceMaxCount;
			}
			
		}
	}
}

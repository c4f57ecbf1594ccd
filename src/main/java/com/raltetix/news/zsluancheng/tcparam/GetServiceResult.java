/*
 * Holds four lists, Subjects, Classifys, MerchantSlider and HotRecommends, each typed by an inner
 * class of the same name, with no message, token or code around them. Each inner class stores
 * plain values in public fields and also has a getter and setter for each field, so callers may
 * use either form and both see the same value. The lists stay null until their setters run. All
 * four inner classes are non-static, so building one in code needs an enclosing GetServiceResult,
 * as in result.new Subjects().
 */
package com.raltetix.news.zsluancheng.tcparam;

import java.util.List;

public class GetServiceResult {

	
	/**
	 * The field and its element type share one identifier; inside List<Subjects> it can only be a
	 * type, so it names the inner class.
	 */
	private List<Subjects> Subjects;
	private List<Classifys> Classifys;
	
	/**
	 * GetServiceResult.Subjects and the bare Subjects used for the field name the same inner
	 * class, so the getter and setter types match the field.
	 */
	public List<GetServiceResult.Subjects> getSubjects() {
		return Subjects;
	}



	public void setSubjects(List<GetServiceResult.Subjects> subjects) {
		Subjects = subjects;
	}



	/**
	 * These two list fields sit between the Subjects and Classifys accessors; where a field is
	 * declared in the class body does not change how it behaves.
	 */
	private List<MerchantSlider> MerchantSlider;
	private List<HotRecommends> HotRecommends;
	
	
	public List<Classifys> getClassifys() {
		return Classifys;
	}



	public void setClassifys(List<Classifys> classifys) {
		Classifys = classifys;
	}



	public List<MerchantSlider> getMerchantSlider() {
		return MerchantSlider;
	}



	public void setMerchantSlider(List<MerchantSlider> merchantSlider) {
		MerchantSlider = merchantSlider;
	}



	public List<HotRecommends> getHotRecommends() {
		return HotRecommends;
	}



	public void setHotRecommends(List<HotRecommends> hotRecommends) {
		HotRecommends = hotRecommends;
	}



	/**
	 * Each Subjects entry carries ids, a title, two images, a sort index, a creation time kept as
	 * a string, a long group id, detail text, and three int values named SortyType, TimeSpan and
	 * Position.
	 */
	public class Subjects{
		

		public int Idx;
		public int Sid;
		public String Title;
		public String Image;
		public int SortIndex;
		/**
		 * CreateTime is kept as raw text; nothing here parses or validates it.
		 */
		public String CreateTime;
		public long NewsPaperGroupId;
		public String Detail;
		public int SortyType;
		public int TimeSpan;
		public int Position;
		public String SubImage;
		
		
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
		public long getNewsPaperGroupId() {
			return NewsPaperGroupId;
		}
		public void setNewsPaperGroupId(long newsPaperGroupId) {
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
		public int getTimeSpan() {
			return TimeSpan;
		}
		public void setTimeSpan(int timeSpan) {
			TimeSpan = timeSpan;
		}
		public int getPosition() {
			return Position;
		}
		public void setPosition(int position) {
			Position = position;
		}
		public String getSubImage() {
			return SubImage;
		}
		public void setSubImage(String subImage) {
			SubImage = subImage;
		}
		
		
		
	}
	
	/**
	 * Each Classifys entry describes one item with a name, image, url and description, plus
	 * several numeric keys. Pidx, IndexValue, Newspaper_Idx and NewspaperGroup_Idx are stored as
	 * given, and no relation between them is checked.
	 */
	public class Classifys{
		
		public int Idx;
		public String Name;
		public String Image;
		public String Url;
		public int Pidx;
		public long IndexValue;
		/**
		 * IsShow is an int, not a boolean, so any value the caller sets is kept, including values
		 * other than 0 and 1.
		 */
		public int IsShow;
		public int TypeValue;
		public String Description;
		public long Newspaper_Idx;
		public long  NewspaperGroup_Idx;
		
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
		public String getImage() {
			return Image;
		}
		public void setImage(String image) {
			Image = image;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		public int getPidx() {
			return Pidx;
		}
		public void setPidx(int pidx) {
			Pidx = pidx;
		}
		public long getIndexValue() {
			return IndexValue;
		}
		public void setIndexValue(long indexValue) {
			IndexValue = indexValue;
		}
		public int getIsShow() {
			return IsShow;
		}
		public void setIsShow(int isShow) {
			IsShow = isShow;
		}
		public int getTypeValue() {
			return TypeValue;
		}
		public void setTypeValue(int typeValue) {
			TypeValue = typeValue;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public long getNewspaper_Idx() {
			return Newspaper_Idx;
		}
		public void setNewspaper_Idx(long newspaper_Idx) {
			Newspaper_Idx = newspaper_Idx;
		}
		public long getNewspaperGroup_Idx() {
			return NewspaperGroup_Idx;
		}
		public void setNewspaperGroup_Idx(long newspaperGroup_Idx) {
			NewspaperGroup_Idx = newspaperGroup_Idx;
		}
		
		
	}
	
	
	/**
	 * Each MerchantSlider entry pairs a title and image with a long TypeIndex, an int TypeValue, a
	 * sort index, creation and end times as strings, a long TimeStamp, a Url and an IsCollect int.
	 */
	public class MerchantSlider{
		
	
		public int Idx;
		public String Title;
		public long  TypeIndex;
		public String Image;
		public int TypeValue;
		public int SortIndex;
		public String CreateTime;
		public long NewsPaperGroupId;
		public String  EndTime;
		
		
		
		
		public int getIdx() {
			return Idx;
		}
		public void setIdx(int idx) {
			Idx = idx;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public long getTypeIndex() {
			return TypeIndex;
		}
		public void setTypeIndex(long typeIndex) {
			TypeIndex = typeIndex;
		}
		public String getImage() {
			return Image;
		}
		public void setImage(String image) {
			Image = image;
		}
		public int getTypeValue() {
			return TypeValue;
		}
		public void setTypeValue(int typeValue) {
			TypeValue = typeValue;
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
		public long getNewsPaperGroupId() {
			return NewsPaperGroupId;
		}
		public void setNewsPaperGroupId(long newsPaperGroupId) {
			NewsPaperGroupId = newsPaperGroupId;
		}
		public String getEndTime() {
			return EndTime;
		}
		public void setEndTime(String endTime) {
			EndTime = endTime;
		}
		/**
		 * TimeStamp, Url and IsCollect are declared below their accessors; Java allows fields
		 * anywhere in the class body, so these accessors still compile and work.
		 */
		public long getTimeStamp() {
			return TimeStamp;
		}
		public void setTimeStamp(long timeStamp) {
			TimeStamp = timeStamp;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		
		public long TimeStamp;
		public String Url;
		public int IsCollect;
		public int getIsCollect() {
			return IsCollect;
		}
		public void setIsCollect(int isCollect) {
			IsCollect = isCollect;
		}
		
		
		
	}
	
	/**
	 * Each HotRecommends entry combines product data (id, title, image, sales count, two double
	 * prices, product type, url) with merchant data (a long MerchantsIdx, MerchantName and
	 * DisTance), plus IsCollect and ExitCount ints.
	 */
	public class HotRecommends{
		
		
		
		public long getMerchantsIdx() {
			return MerchantsIdx;
		}
		public void setMerchantsIdx(long merchantsIdx) {
			MerchantsIdx = merchantsIdx;
		}
		/**
		 * DisTance is a long, so it cannot hold a fractional distance.
		 */
		public long DisTance;
		
		public String MerchantName;
		public int IsCollect;
		

		public int getIsCollect() {
			return IsCollect;
		}
		public void setIsCollect(int isCollect) {
			IsCollect = isCollect;
		}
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
		
		public int ProductId;
		public String Title;
		public String Image;
		public int SaledCount;
		public double OriginalPrice;
		public double PresentPrice;
		public int ProductType;
		/**
		 * MerchantsIdx is a long in this class, while the product classes in GetSHfoodResult and
		 * GetShangpin keep it as an int. Copying it from here into either of them needs an
		 * explicit narrowing cast.
		 */
		public long MerchantsIdx;
		public String Url;
		
		
		public int ExitCount;
		public int getExitCount() {
			return ExitCount;
		}
		public void setExitCount(int exitCount) {
			ExitCount = exitCount;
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
		
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}

		
		
		
		
		
		
		
	}
	
	
}

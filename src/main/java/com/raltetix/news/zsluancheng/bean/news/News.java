/*
 * Models one news article that ORMLite stores in the News table via NewsDao, that XStream maps to
 * and from an element named TSNews, and that moves between Android components as a Parcelable or
 * through Java serialization. Its key is the caller-supplied string Id rather than a generated
 * number, so each News must have its Id set before it is saved. writeToParcel and
 * CREATOR.createFromParcel carry all thirteen fields in one matching order, and for the last two
 * that order is IsReaded then NewsType, not the order in which they are declared.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.NewsDao;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The alias makes XStream use the element name TSNews for this class.
 */
@XStreamAlias("TSNews")
@DatabaseTable(daoClass = NewsDao.class, tableName = "News")
public class News implements Parcelable, Serializable{

	/**
	 * A fixed value, so serialized News objects keep matching this class; getSerialversionuid
	 * exposes it.
	 */
	private static final long serialVersionUID = -9201783462847934887L;

	@DatabaseField
	private String DefaultImageUrl; // 缺省图

	@DatabaseField
	private String Description; //摘要
		
	/**
	 * 0:无图， 新闻列表样式new0 , 新闻详情样式news0 
	 * 1:有图 
	 * 2:标签
	 * newstag显示方式一致（有：标签；标题前的图标显示）
	 */
	@DatabaseField
	private int NewsShowType;
	
    @DatabaseField
    private String FocusImageUrl; // 列表图

	@DatabaseField
	private String HtmlContentUrl;// h5地址

	/**
	 * PK
	 */
	@DatabaseField(id = true)
	private String Id; //主键

	@DatabaseField
	private String IssueDateTime;//文章发布日期

	@DatabaseField
	private String LastUpdateTime;

	@DatabaseField
	private String Title; //标题

	@DatabaseField
	private String TitleImageUrl; // 小图标

	@DatabaseField
	private long OrderNo; //时间戳

	@DatabaseField
	private int NewsType; //1：视频头条

	@DatabaseField
	private int IsReaded; //是否已读


	public String getDefaultImageUrl() { return DefaultImageUrl; }
	public void setDefaultImageUrl (String value) { this.DefaultImageUrl = value; }

	public String getDescription() { return Description; }
	public void setDescription (String value) { this.Description = value; }

	public int getNewsShowType() {
		return NewsShowType;
	}

	public void setNewsShowType(int newsShowType) {
		NewsShowType = newsShowType;
	}

	public String getFocusImageUrl() { return FocusImageUrl; }
	public void setFocusImageUrl (String value) { this.FocusImageUrl = value; }

	public String getHtmlContentUrl() { return HtmlContentUrl; }
	public void setHtmlContentUrl (String value) { this.HtmlContentUrl = value; }
	
	public String getId() { return Id; }
	public void setId (String value) { this.Id = value; }
	
	public String getIssueDateTime() { return IssueDateTime; }
	public void setIssueDateTime (String value) { this.IssueDateTime = value; }
	
	public String getLastUpdateTime() { return LastUpdateTime; }
	public void setLastUpdateTime (String value) { this.LastUpdateTime = value; }
	
	public String getTitle() { return Title; }
	public void setTitle (String value) { this.Title = value; }
	
	public String getTitleImageUrl() { return TitleImageUrl; }
	public void setTitleImageUrl (String value) { this.TitleImageUrl = value; }


	public long getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(long orderNo) {
		OrderNo = orderNo;
	}

    public int getNewsType() {
        return NewsType;
    }

    public void setNewsType(int newsType) {
        NewsType = newsType;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        IsReaded = isReaded;
    }

	public static Parcelable.Creator<News> getCreator() {
		return CREATOR;
	}

	/**
	 * Static accessor for the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field and ignores flags. The order here, not the declaration order, defines the
	 * parcel layout: IsReaded goes out before NewsType even though NewsType is declared first.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(DefaultImageUrl);
		dest.writeString(Description);
		dest.writeInt(NewsShowType);
		dest.writeString(FocusImageUrl);
		dest.writeString(HtmlContentUrl);
		dest.writeString(Id);
		dest.writeString(IssueDateTime);
		dest.writeString(LastUpdateTime);
		dest.writeString(Title);
		dest.writeString(TitleImageUrl);
		dest.writeLong(OrderNo);
		dest.writeInt(IsReaded);
		dest.writeInt(NewsType);
	}

	/**
	 * The public static CREATOR that Android uses to rebuild News objects from a parcel and to
	 * create typed arrays.
	 */
	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}

		@Override
		public News createFromParcel(Parcel source) {

			// Reads back in the exact order of writeToParcel, so IsReaded is read before NewsType.
			// Swapping those two reads would exchange the values without any error, because both
			// are ints.
			News news = new News();
			news.DefaultImageUrl = source.readString();
			news.Description = source.readString();
			news.NewsShowType = source.readInt();
			news.FocusImageUrl = source.readString();
			news.HtmlContentUrl = source.readString();
			news.Id = source.readString();
			news.IssueDateTime = source.readString();
			news.LastUpdateTime = source.readString();
			news.Title = source.readString();
			news.TitleImageUrl = source.readString();
			news.OrderNo = source.readLong();
			news.IsReaded = source.readInt();
			news.NewsType = source.readInt();
			return news;
		}

	};
}

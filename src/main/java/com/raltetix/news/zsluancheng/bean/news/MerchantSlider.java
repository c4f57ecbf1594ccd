/*
 * Describes one merchant slideshow entry, persisted by ORMLite in the MerchantSlider table through
 * MerchantSliderDao and passed between Android components as a Parcelable. Each annotated public
 * field maps to one column and has a plain getter and setter. writeToParcel and
 * CREATOR.createFromParcel serialize all thirteen fields in one fixed order with matching types,
 * so the two methods must be edited together.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.MerchantSliderDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *  商户幻灯片
 */
@DatabaseTable(daoClass = MerchantSliderDao.class, tableName = "MerchantSlider")
public class MerchantSlider implements Parcelable {

	/**
	 * Local row key that the database generates on insert; it is separate from Idx, which is an
	 * ordinary column set by the caller.
	 */
	@DatabaseField(generatedId = true)
	public int Id;
	@DatabaseField
	public int Idx;
	@DatabaseField
	public String Title;
	/**
	 * Stored as a long and sent with writeLong/readLong. Narrowing it to int on only one side
	 * would misalign every later field in the parcel.
	 */
	@DatabaseField
	public long TypeIndex; //文章Idx
	@DatabaseField
	public String Image; //图片
    @DatabaseField
    public int TypeValue; //播放类型
    @DatabaseField
    public int SortIndex; //播放顺序
    /**
     * Kept as a string, so ORMLite stores it as text without any date parsing; EndTime works the
     * same way.
     */
    @DatabaseField
    public String CreateTime; //创建时间
    @DatabaseField
    public long NewsPaperGroupId; //所属商圈Id
    @DatabaseField
    public String EndTime;
    @DatabaseField
    public long TimeStamp;
	@DatabaseField
	public String Url; // 内容地址

    @DatabaseField
    public int IsCollect;// 是否已收藏

	/**
	 * No-argument constructor, needed both by ORMLite to build the objects for rows it reads and
	 * by createFromParcel.
	 */
	public MerchantSlider() {
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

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

    public void setTypeValue(int value) {
        TypeValue = value;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int value) {
        SortIndex = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String value) {
        CreateTime = value;
    }

    public long getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(long value) {
        NewsPaperGroupId = value;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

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

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores flags; the order of these writes is the order of the reads in createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(Idx);
		dest.writeString(Title);
		dest.writeLong(TypeIndex);
		dest.writeString(Image);
        dest.writeInt(TypeValue);
        dest.writeInt(SortIndex);
        dest.writeString(CreateTime);
        dest.writeLong(NewsPaperGroupId);
        dest.writeString(EndTime);
        dest.writeLong(TimeStamp);
        dest.writeString(Url);
        dest.writeInt(IsCollect);
	}

	public static Parcelable.Creator<MerchantSlider> getCreator() {
		return CREATOR;
	}

	public static final Creator<MerchantSlider> CREATOR = new Creator<MerchantSlider>() {

		@Override
		public MerchantSlider[] newArray(int size) {
			return new MerchantSlider[size];
		}

		@Override
		public MerchantSlider createFromParcel(
				Parcel source) {
			// Reads in write order. For example, the third value is a string that goes into Title
			// and the fourth is a long that goes into TypeIndex, matching writeString(Title)
			// followed by writeLong(TypeIndex).
			MerchantSlider recommend = new MerchantSlider();
			recommend.Id = source.readInt();
			recommend.Idx = source.readInt();
			recommend.Title = source.readString();
			recommend.TypeIndex = source.readLong();
			recommend.Image = source.readString();
            recommend.TypeValue = source.readInt();
            recommend.SortIndex = source.readInt();
            recommend.CreateTime = source.readString();
            recommend.NewsPaperGroupId = source.readLong();
            recommend.EndTime = source.readString();
            recommend.TimeStamp = source.readLong();
            recommend.Url =source.readString();
            recommend.IsCollect = source.readInt();
			return recommend;
		}

	};
}

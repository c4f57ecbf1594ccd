/*
 * Stores one 专题 record both as an ORMLite row in table Subjects, with SubjectsDao as its DAO
 * class, and as an Android Parcelable. ORMLite maps each @DatabaseField to a column. writeToParcel
 * and CREATOR copy the same thirteen fields in one fixed order so an instance can be passed
 * between Android components. A new field is kept in the table only if it has @DatabaseField, and
 * kept in a parcel only if it is added to both parcel lists at the same position.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.SubjectsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 专题
 * 
 */
@DatabaseTable(daoClass = SubjectsDao.class, tableName ="Subjects")
public class Subjects implements Parcelable{
	/**
	 *id 在数据库中的id
	 */
	@DatabaseField(generatedId = true)
	public int Id;
	/**
	 *id 服务器上的id
	 */
	@DatabaseField
	public int Idx;
	/**
	 * sid
	 */
	@DatabaseField
	public int Sid;
	/**
	 * title 标题
	 */
	@DatabaseField
	public String Title;
	/**
	 * Image 封面
	 */
	@DatabaseField
	public String Image;
	
	@DatabaseField
	public int SortIndex;//排序的索引
	
	/**
	 * 首发时间
	 */
	@DatabaseField
	public String CreateTime;
	
	/**
	 * 报纸ID
	 */
	@DatabaseField
	public long NewsPaperGroupId;
	/**
	 * 专题简介
	 */
	@DatabaseField
	public String Detail;
	
	
	/**
	 * Like every int field here, this starts at 0 on a new instance until a setter or the parcel
	 * reader fills it; nothing in the class checks its range.
	 */
	@DatabaseField
	public int SortyType;
	
	
	@DatabaseField
	public int TimeSpan;
	
	
	@DatabaseField	
	public int Position;
	
	/**
	 * SubImage is the last value written to and read from the parcel, so a new field goes after it
	 * in both lists to keep them aligned.
	 */
	@DatabaseField
	public String SubImage;

	
	/**
	 * Returns the key that ORMLite generates, which is 0 on a fresh instance and is filled when
	 * the row is created; it is separate from Idx.
	 */
	public int getId() {
		return Id;
	}

	/**
	 * Changing Id changes which row ORMLite targets when it updates or deletes this object.
	 */
	public void setId(int id) {
		this.Id = id;
	}

	public int getIdx() {
		return Idx;
	}

	public void setIdx(int idx) {
		this.Idx = idx;
	}

	public int getSid() {
		return Sid;
	}

	public void setSid(int sid) {
		this.Sid = sid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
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
		this.SubImage = subImage;
	}

	/**
	 * Returns 0 because no field is a file descriptor, so the parcel needs no special-content
	 * flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the exact order createFromParcel reads them and ignores flags; null
	 * strings pass through writeString and readString unchanged.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(Idx);
		dest.writeInt(Sid);
		dest.writeString(Title);
		dest.writeString(Image);
		dest.writeInt(SortIndex);
		dest.writeString(CreateTime);
		// NewsPaperGroupId is the only long, so it must stay writeLong here and readLong in
		// createFromParcel, or every later value would be read from the wrong position.
		dest.writeLong(NewsPaperGroupId);
		dest.writeString(Detail);
		dest.writeInt(SortyType);
		dest.writeInt(TimeSpan);
		dest.writeInt(Position);
		dest.writeString(SubImage);
	}
	
	/**
	 * Returns the same static CREATOR instance declared below.
	 */
	public static Parcelable.Creator<Subjects> getCreator(){
		return CREATOR;
	}
	
	/**
	 * Rebuilds a Subjects by reading the values back in write order; if the two orders differ,
	 * fields are assigned the wrong values.
	 */
	public static final Creator<Subjects> CREATOR = new Creator<Subjects>() {  
        @Override  
        public Subjects[] newArray(int size) {  
            // Returns an array of the given length filled with nulls, as Parcelable.Creator
            // expects.
            return new Subjects[size];  
        }  
       
        @Override  
        public Subjects createFromParcel(Parcel source) {  
        	// Uses the no-arg constructor, then sets each public field directly rather than
        	// through the setters.
        	Subjects subjects = new Subjects();  
        	subjects.Id = source.readInt();
        	subjects.Idx = source.readInt();
        	subjects.Sid = source.readInt();
        	subjects.Title = source.readString();
        	subjects.Image = source.readString();
        	subjects.SortIndex = source.readInt();
        	subjects.CreateTime = source.readString();
        	subjects.NewsPaperGroupId = source.readLong();
        	subjects.Detail = source.readString();
        	subjects.SortyType = source.readInt();
        	subjects.TimeSpan = source.readInt();
        	subjects.Position = source.readInt();
        	subjects.SubImage = source.readString();
            return subjects;  
        }  
    };  

}

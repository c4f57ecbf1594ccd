/*
 * Describes one news image that can be stored as a NewsPhoto row, read from XML aliased
 * MobilePhotoDto, and passed between Android components as a Parcelable. writeToParcel and the
 * CREATOR must write and read the same five fields in the same order.
 */
package com.raltetix.news.zsluancheng.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.db.dao.NewsPhotoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@DatabaseTable(daoClass = NewsPhotoDao.class, tableName = "NewsPhoto")
@XStreamAlias("MobilePhotoDto")
public class NewsPhoto implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The ORM fills this key on insert because of generatedId, so it stays 0 on an object that was
	 * never saved or unparcelled.
	 */
	@DatabaseField(generatedId = true)
	long Id;
	@DatabaseField
	private String ImageSrc;
	@DatabaseField
	private String Description;
	@DatabaseField
	private long NewsId;

	@DatabaseField
	private String PhotoUid;

	public String getPhotoUid() {
		return PhotoUid;
	}

	public void setPhotoUid(String photoUid) {
		PhotoUid = photoUid;
	}

	public long getNewsId() {
		return NewsId;
	}

	public void setNewsId(long newsId) {
		NewsId = newsId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}

	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.ImageSrc = imageSrc;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public static final Parcelable.Creator<NewsPhoto> CREATOR = new Creator<NewsPhoto>() {

		@Override
		public NewsPhoto[] newArray(int size) {
			return new NewsPhoto[size];
		}

		@Override
		public NewsPhoto createFromParcel(Parcel source) {
			// Reads fields in the exact order writeToParcel wrote them: NewsId, Id, then the three
			// strings; swapping any two reads would put values into the wrong fields.
			NewsPhoto data = new NewsPhoto();
			data.NewsId = source.readLong();
			data.Id = source.readLong();
			data.ImageSrc = source.readString();
			data.Description = source.readString();
			data.PhotoUid = source.readString();
			return data;
		}
	};

	public static Parcelable.Creator<NewsPhoto> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags are ignored, and the write order here is the contract that createFromParcel
	 * depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(NewsId);
		dest.writeLong(Id);
		dest.writeString(ImageSrc);
		dest.writeString(Description);
		dest.writeString(PhotoUid);
	}

}

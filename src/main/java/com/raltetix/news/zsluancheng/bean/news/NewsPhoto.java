/*
 * One news photo, read from XML as MobilePhotoDto, stored in the NewsPhoto table, and passed
 * between Android components as a Parcelable. Its parcel form is five values in a fixed order that
 * writeToParcel writes and CREATOR reads back, so the two must change together.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoDao;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@XStreamAlias("MobilePhotoDto")
@DatabaseTable(daoClass = NewsPhotoDao.class, tableName = "NewsPhoto")
public class NewsPhoto implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;

	@DatabaseField
	private String PhotoUid;

	public String getPhotoUid()
	{
		return PhotoUid;
	}

	public void setPhotoUid(String photoUid)
	{
		PhotoUid = photoUid;
	}

	@DatabaseField
	private long NewsId;

	public long getNewsId()
	{
		return NewsId;
	}

	public void setNewsId(long newsId)
	{
		NewsId = newsId;
	}

	/**
	 * The database assigns this on insert, so a photo not yet saved has Id 0; unlike the other
	 * fields it is package-private.
	 */
	@DatabaseField(generatedId = true)
	long Id;

	public long getId()
	{
		return Id;
	}

	public void setId(long id)
	{
		Id = id;
	}

	// 构造函数
	public NewsPhoto()
	{

	}

	@DatabaseField
	private String ImageSrc;

	@DatabaseField
	private String Description;

	public String getImageSrc()
	{
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc)
	{
		ImageSrc = imageSrc;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}


	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads in the exact order writeToParcel writes: NewsId, Id, ImageSrc, Description, PhotoUid.
	 * Swapping two reads of the same type gives no error and only puts values in the wrong fields.
	 */
	public static final Parcelable.Creator<NewsPhoto> CREATOR = new Parcelable.Creator<NewsPhoto>()
	{
		@Override
		public NewsPhoto[] newArray(int size)
		{
			return new NewsPhoto[size];
		}

		@Override
		public NewsPhoto createFromParcel(Parcel source)
		{
			NewsPhoto mPhoto = new NewsPhoto();
			mPhoto.NewsId = source.readLong();
			mPhoto.Id = source.readLong();
			mPhoto.ImageSrc = source.readString();
			mPhoto.Description = source.readString();
			mPhoto.PhotoUid = source.readString();

			return mPhoto;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(NewsId);
		dest.writeLong(Id);
		dest.writeString(ImageSrc);
		dest.writeString(Description);
		dest.writeString(PhotoUid);
	}

	public static Parcelable.Creator<NewsPhoto> getCreator()
	{
		return CREATOR;
	}

}

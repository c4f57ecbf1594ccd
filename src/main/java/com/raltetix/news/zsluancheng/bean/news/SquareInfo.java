/*
 * One square post summary (Idx, title, detail and image) passed between components as a Parcelable
 * and marked Serializable. Its fields carry ORMLite DatabaseField marks with Idx as the id, but
 * the class has no DatabaseTable annotation. writeToParcel and CREATOR move the four Strings in
 * the same order.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SquareInfo implements Parcelable, Serializable
{
	private static final long serialVersionUID = -9201783462847934887L;

	// 问政贴主键
	@DatabaseField(id = true)
	private String Idx;

	public String getIdx()
	{
		return Idx;
	}

	public void setIdx(String idx)
	{
		Idx = idx;
	}

	// 标题
	@DatabaseField
	private String Title;

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	// 内容
	@DatabaseField
	private String Detail;

	public String getDetail()
	{
		return Detail;
	}

	public void setDetail(String detail)
	{
		Detail = detail;
	}

	// 热点图片
	@DatabaseField
	private String Image;

	public String getImage()
	{
		return Image;
	}

	public void setImage(String image)
	{
		Image = image;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads Idx, Title, Detail and Image in writeToParcel order. All four are Strings, so a
	 * swapped read passes unnoticed and only shows up as text in the wrong field.
	 */
	public static final Parcelable.Creator<SquareInfo> CREATOR = new Parcelable.Creator<SquareInfo>()
	{
		@Override
		public SquareInfo[] newArray(int size)
		{
			return new SquareInfo[size];
		}

		@Override
		public SquareInfo createFromParcel(Parcel source)
		{
			SquareInfo sInfo = new SquareInfo();
			sInfo.Idx = source.readString();
			sInfo.Title = source.readString();
			sInfo.Detail = source.readString();
			sInfo.Image = source.readString();

			return sInfo;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(Idx);
		dest.writeString(Title);
		dest.writeString(Detail);
		dest.writeString(Image);
	}

	public static Parcelable.Creator<SquareInfo> getCreator()
	{
		return CREATOR;
	}
}

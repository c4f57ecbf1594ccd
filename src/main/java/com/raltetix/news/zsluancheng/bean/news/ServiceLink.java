/*
 * One service link entry, stored in the ServiceLink table, and also parcelable, serializable and
 * cloneable. The generated IndexId is the table key, while Id is a plain column from the data.
 * writeToParcel and CREATOR move ten values in one fixed order, with the two booleans sent as
 * single bytes, and clone gives a field-by-field copy that shares references.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.ServiceLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = ServiceLinkDao.class, tableName = "ServiceLink")
public class ServiceLink implements Parcelable, Serializable, Cloneable
{
	// 序列化
	private static final long serialVersionUID = 1L;

	// 主键 自增长
	@DatabaseField(generatedId = true)
	public int IndexId;

	public int getIndexId()
	{
		return IndexId;
	}

	public void setIndexId(int indexId)
	{
		IndexId = indexId;
	}

	// 服务热点LinkID
	@DatabaseField
	public int Id;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	// 图片地址
	@DatabaseField
	public String ImageFile;

	public String getImageFile()
	{
		return ImageFile;
	}

	public void setImageFile(String imageFile)
	{
		ImageFile = imageFile;
	}

	// 链接地址
	@DatabaseField
	public String Url;

	public String getUrl()
	{
		return Url;
	}

	public void setUrl(String url)
	{
		Url = url;
	}

	// 系统描述
	@DatabaseField
	public String Detail;

	public String getDetail()
	{
		return Detail;
	}

	public void setDetail(String detail)
	{
		Detail = detail;
	}

	// 排序字段
	@DatabaseField
	public long SortIndex;

	public long getSortIndex()
	{
		return SortIndex;
	}

	public void setSortIndex(long sortIndex)
	{
		SortIndex = sortIndex;
	}

	// 内外链接区分
	@DatabaseField
	public boolean IsUrl;

	public boolean isIsUrl()
	{
		return IsUrl;
	}

	public void setIsUrl(boolean isUrl)
	{
		IsUrl = isUrl;
	}

	@DatabaseField
	public String SerTypeName;

	public String getSerTypeName()
	{
		return SerTypeName;
	}

	public void setSerTypeName(String serTypeName)
	{
		SerTypeName = serTypeName;
	}

	// 类别类型与对应的TypeValue保存对应关系
	@DatabaseField
	public int TypeValue;

	public int getTypeValue()
	{
		return TypeValue;
	}

	public void setTypeValue(int typeValue)
	{
		TypeValue = typeValue;
	}

	// 是否关注
	@DatabaseField
	public boolean IsFollow;

	public boolean isFollow()
	{
		return IsFollow;
	}

	public void setFollow(boolean isFollow)
	{
		IsFollow = isFollow;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads back in writeToParcel order. A nonzero byte means true, so the 1 or 0 written for
	 * IsUrl and IsFollow comes back as the same boolean.
	 */
	public static final Parcelable.Creator<ServiceLink> CREATOR = new Parcelable.Creator<ServiceLink>()
	{
		@Override
		public ServiceLink[] newArray(int size)
		{
			return new ServiceLink[size];
		}

		@Override
		public ServiceLink createFromParcel(Parcel source)
		{
			ServiceLink sLink = new ServiceLink();
			sLink.IndexId = source.readInt();
			sLink.Id = source.readInt();
			sLink.ImageFile = source.readString();
			sLink.Url = source.readString();
			sLink.Detail = source.readString();
			sLink.SortIndex = source.readLong();
			sLink.IsUrl = source.readByte() != 0;
			sLink.SerTypeName = source.readString();
			sLink.TypeValue = source.readInt();
			sLink.IsFollow = source.readByte() != 0;

			return sLink;
		}
	};

	/**
	 * Writes ten values; SortIndex is the only long, and the two booleans take one byte each.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(IndexId);
		dest.writeInt(Id);
		dest.writeString(ImageFile);
		dest.writeString(Url);
		dest.writeString(Detail);
		dest.writeLong(SortIndex);
		dest.writeByte((byte) (IsUrl ? 1 : 0));
		dest.writeString(SerTypeName);
		dest.writeInt(TypeValue);
		// Goes through isFollow(), which returns IsFollow unchanged, so the byte is the same as a
		// direct read of the field, matching the IsUrl line.
		dest.writeByte((byte) (isFollow() ? 1 : 0));
	}

	public static Parcelable.Creator<ServiceLink> getCreator()
	{
		return CREATOR;
	}

	/**
	 * Object.clone copies every field; the Strings are shared but immutable, so changing a field
	 * on the copy leaves the original alone. The catch runs only if Cloneable were removed from
	 * the class, and in that case null is returned.
	 */
	@Override
	public Object clone()
	{
		ServiceLink stuCopy = null;
		try
		{
			stuCopy = (ServiceLink) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return stuCopy;
	}
}

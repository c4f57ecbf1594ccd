/*
 * One service article category, stored in the ServiceArticleType table, passed between components
 * as a Parcelable and also marked Serializable. Rows are keyed by the generated IndexId, while Id
 * and Nid are plain columns filled from the data. writeToParcel and CREATOR move the same eight
 * values in the same order, and IsHallStatic is in neither the table nor the parcel.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.ServiceArticleTypeDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = ServiceArticleTypeDao.class, tableName = "ServiceArticleType")
public class ServiceArticleType implements Parcelable, Serializable
{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates this on insert; it is 0 until then and is the only key of the table.
	 */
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

	// 文章类型的Id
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

	// 内容管理系统的ID，用于获取数据调用的类别
	@DatabaseField
	public int Nid;

	public int getNid()
	{
		return Nid;
	}

	public void setNid(int nid)
	{
		Nid = nid;
	}

	// 是否显示
	@DatabaseField
	public int IsShow;

	public int getIsShow()
	{
		return IsShow;
	}

	public void setIsShow(int isShow)
	{
		IsShow = isShow;
	}

	// 评论状态
	@DatabaseField
	public int IsComment;

	public int getIsComment()
	{
		return IsComment;
	}

	public void setIsComment(int isComment)
	{
		IsComment = isComment;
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
	
	@DatabaseField
	public int IndexValue;

	public int getIndexValue()
	{
		return IndexValue;
	}

	public void setIndexValue(int indexValue)
	{
		IndexValue = indexValue;
	}

	/**
	 * This has no DatabaseField and is absent from the parcel, so a copy read from the database or
	 * from a Parcel has 0 here.
	 */
	private int IsHallStatic;

	public int getIsHallStatic()
	{
		return IsHallStatic;
	}

	public void setIsHallStatic(int isHallStatic)
	{
		IsHallStatic = isHallStatic;
	}

	/**
	 * Returns 0 because nothing in the parcel is a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads IndexId, Id, SerTypeName, Nid, IsShow, IsComment, TypeValue, IndexValue in the order
	 * writeToParcel writes them. Seven are ints, so a misordered read raises no error and only
	 * fills the wrong fields.
	 */
	public static final Parcelable.Creator<ServiceArticleType> CREATOR = new Parcelable.Creator<ServiceArticleType>()
	{
		@Override
		public ServiceArticleType[] newArray(int size)
		{
			return new ServiceArticleType[size];
		}

		@Override
		public ServiceArticleType createFromParcel(Parcel source)
		{
			ServiceArticleType sType = new ServiceArticleType();
			sType.IndexId = source.readInt();
			sType.Id = source.readInt();
			sType.SerTypeName = source.readString();
			sType.Nid = source.readInt();
			sType.IsShow = source.readInt();
			sType.IsComment = source.readInt();
			sType.TypeValue = source.readInt();
			sType.IndexValue = source.readInt();

			return sType;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(IndexId);
		dest.writeInt(Id);
		dest.writeString(SerTypeName);
		dest.writeInt(Nid);
		dest.writeInt(IsShow);
		dest.writeInt(IsComment);
		dest.writeInt(TypeValue);
		dest.writeInt(IndexValue);
	}

	public static Parcelable.Creator<ServiceArticleType> getCreator()
	{
		return CREATOR;
	}
}

/*
 * Extends BaseColumn with tree data for a news column: heading and leaf flags, an update time, a
 * parent id, a type and an in-memory list of child columns. ORMLite stores the annotated fields in
 * the NewsColumn table via NewsColumnDao, and XStream maps the class to the TSNewsColumn element.
 * Parceling is layered: BaseColumn writes and reads its part first, then this class appends its
 * own five values in the same order.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.NewsColumnDao;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@XStreamAlias("TSNewsColumn")
@DatabaseTable(daoClass = NewsColumnDao.class, tableName = "NewsColumn")
public class NewsColumn extends BaseColumn{

	@DatabaseField
	private boolean IsHeading; // 是否列头
	@DatabaseField
	private boolean IsLeafNode;
	@DatabaseField
	private String LastUpdateTime;//更新日期
	
	// 子栏目，不存入数据库
	private List<NewsColumn> ListTSNewsColumn;
	@DatabaseField
	private long ParentID; //父ID
	@DatabaseField
	private int Type;
	/**
	 * Public no-argument constructor used by ORMLite and XStream; CREATOR uses the protected
	 * Parcel constructor instead.
	 */
	public NewsColumn() {
	}
	public boolean isIsHeading() { return IsHeading; }
	public void setIsHeading (boolean value) { this.IsHeading = value; }

	public boolean isIsLeafNode() { return IsLeafNode; }
	public void setIsLeafNode (boolean value) { this.IsLeafNode = value; }

	public String getLastUpdateTime() { return LastUpdateTime; }
	public void setLastUpdateTime (String value) { this.LastUpdateTime = value; }

	public List<NewsColumn> getListTSNewsColumn() { return ListTSNewsColumn; }
	public void setListTSNewsColumn (List<NewsColumn> listTSNewsColumn) { ListTSNewsColumn = listTSNewsColumn; }

	public long getParentID() { return ParentID; }
	public void setParentID (long value) { this.ParentID = value; }

	public int getType() { return Type; }
	public void setType (int value) { this.Type = value; }

	public static Parcelable.Creator<NewsColumn> getCreator() {
		return CREATOR;
	}

	public static final Creator<NewsColumn> CREATOR = new Creator<NewsColumn>() {
		@Override
		public NewsColumn[] newArray(int size) {
			return new NewsColumn[size];
		}

		@Override
		public NewsColumn createFromParcel(Parcel source) {
			return new NewsColumn(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Calls super first so the base fields lead the parcel, and writes each boolean as an int, 1
	 * for true and 0 for false. ListTSNewsColumn is neither written here nor read back, so a
	 * column rebuilt from a parcel has a null child list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(IsHeading ? 1 : 0);
		dest.writeInt(IsLeafNode ? 1 : 0);
		dest.writeString(LastUpdateTime);
		dest.writeLong(ParentID);
		dest.writeInt(Type);
	}

	/**
	 * Mirrors writeToParcel. super(in) consumes the base fields, then each boolean is true only
	 * when the int read is exactly 1, so the 0 written for false comes back as false.
	 */
	protected NewsColumn(Parcel in) {
		super(in);
		IsHeading = in.readInt()==1;
		IsLeafNode = in.readInt()==1;
		LastUpdateTime = in.readString();
		ParentID=in.readLong();
		Type=in.readInt();
	}
}

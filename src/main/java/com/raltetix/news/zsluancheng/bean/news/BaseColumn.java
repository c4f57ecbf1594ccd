/*
 * Describes one column entry that ORMLite can map through its annotated fields and that Android
 * can pass in a Parcel, with writeToParcel and the Parcel constructor handling the same five
 * values in the same order.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class BaseColumn implements Parcelable
{
	@DatabaseField
    private String ColumnName;

	/**
	 * Primary key supplied by the caller; ORMLite does not generate it, so each entry needs a
	 * distinct Id set before saving.
	 */
	@DatabaseField(id = true)
    private long Id;

	@DatabaseField
    private boolean IsNavi;

	@DatabaseField
    private long OrderNo;

	@DatabaseField
    private int ShowStyle;

    public String getColumnName()
    {
        return ColumnName;
    }

    public void setColumnName(String value)
    {
        this.ColumnName = value;
    }

    public long getId()
    {
        return Id;
    }

    public void setId(long value)
    {
        this.Id = value;
    }

    public int getShowStyle()
    {
        return ShowStyle;
    }

    public void setShowStyle(int value)
    {
        this.ShowStyle = value;
    }

    public boolean isIsNavi()
    {
        return IsNavi;
    }

    public void setIsNavi(boolean value) {
        this.IsNavi = value;
    }

    public long getOrderNo()
    {
        return OrderNo;
    }

    public void setOrderNo(long value)
    {
        this.OrderNo = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ColumnName);
        dest.writeLong(this.Id);
        // The boolean goes into the parcel as 1 for true and 0 for false.
        dest.writeInt(this.IsNavi == true ? 1 : 0);
        dest.writeLong(this.OrderNo);
        dest.writeInt(this.ShowStyle);
    }

    /**
     * ORMLite builds row objects through a no-arg constructor, so this one is needed alongside the
     * Parcel constructor.
     */
    public BaseColumn() {
    }
    protected BaseColumn(Parcel in) {
        this.ColumnName = in.readString();
        this.Id = in.readLong();
        // Only 1 reads back as true; any other int gives false.
        this.IsNavi = in.readInt()==1;
        this.OrderNo = in.readLong();
        this.ShowStyle = in.readInt();
    }
}

/*
 * Base record for a column that carries ORMLite column annotations and can be written to an
 * Android Parcel. Subclasses rebuild it through the protected Parcel constructor.
 */
package com.raltetix.news.zsluancheng.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * 栏目基类.
 */
public class BaseColumn implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @DatabaseField
    private String ColumnName;

    /**
     * Primary key supplied by the caller, not generated by the database.
     */
    @DatabaseField(id = true)
    private long Id;

    @DatabaseField
    private int ShowStyle;

    @DatabaseField
    private boolean IsNavi;

    @DatabaseField
    private long OrderNo;

    public BaseColumn() {
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String colName) {
        this.ColumnName = colName;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int style) {
        this.ShowStyle = style;
    }

    public boolean isIsNavi() {
        return IsNavi;
    }

    public void setIsNavi(boolean isNavi) {
        this.IsNavi = isNavi;
    }

    public long getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(long orderNo) {
        this.OrderNo = orderNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ColumnName);
        dest.writeLong(Id);
        // The boolean travels as the int 1 or 0.
        dest.writeInt(IsNavi ? 1 : 0);
        dest.writeLong(OrderNo);
        dest.writeInt(ShowStyle);
    }

    /**
     * Reads in write order; IsNavi is true only for exactly 1, so any other int comes back false.
     */
    protected BaseColumn(Parcel in) {
        ColumnName = in.readString();
        Id = in.readLong();
        IsNavi = in.readInt() == 1;
        OrderNo = in.readLong();
        ShowStyle = in.readInt();
    }

}

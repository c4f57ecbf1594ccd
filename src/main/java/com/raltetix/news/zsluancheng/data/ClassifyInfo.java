/*
 * Describes one classify record that can be stored in the "Classify" table through ORMLite with
 * ClassifyDao, passed as a Parcelable, or serialized. Its parcel form carries seven fields in a
 * fixed order that writeToParcel and CREATOR must share; pidx is left out of both the table and
 * the parcel.
 */
package com.raltetix.news.zsluancheng.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.db.dao.ClassifyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 栏目
 */
@DatabaseTable(tableName = "Classify", daoClass = ClassifyDao.class)
public class ClassifyInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private String Name;
    @DatabaseField
    private long SortIndex;
    @DatabaseField
    private String Type;
    @DatabaseField
    private int ShowStyle;
    /**
     * An int update marker with a column default of 0; its values are set by callers.
     */
    @DatabaseField(defaultValue = "0")
    private int updataFlg;//更新标志
    /**
     * Declared with a column default of "tt" in the table schema.
     */
    @DatabaseField(defaultValue = "tt")
    private String Url;

    /**
     * Neither persisted nor parceled: an object rebuilt by CREATOR starts again at -1, so a value
     * of 3 set before parceling arrives as -1. It does still take part in Java serialization.
     */
    private int pidx=-1;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getPidx() {
        return pidx;
    }

    public void setPidx(int pidx) {
        this.pidx = pidx;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getUpdataFlg() {
        return updataFlg;
    }

    public void setUpdataFlg(int updataFlg) {
        this.updataFlg = updataFlg;
    }

    public ClassifyInfo() {
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.SortIndex = sortIndex;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        this.ShowStyle = showStyle;
    }

    public static Creator<ClassifyInfo> getCreator() {
        return CREATOR;
    }

    public static final Creator<ClassifyInfo> CREATOR = new Creator<ClassifyInfo>() {

        public ClassifyInfo[] newArray(int size) {
            return new ClassifyInfo[size];
        }

        // Reads in the same order writeToParcel writes: Id, Name, SortIndex, Type, ShowStyle,
        // updataFlg, Url.
        public ClassifyInfo createFromParcel(Parcel source) {
            ClassifyInfo data = new ClassifyInfo();
            data.Id = source.readLong();
            data.Name = source.readString();
            data.SortIndex = source.readLong();
            data.Type = source.readString();
            data.ShowStyle = source.readInt();
            data.updataFlg = source.readInt();
            data.Url = source.readString();
            return data;
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeString(Name);
        dest.writeLong(SortIndex);
        dest.writeString(Type);
        dest.writeInt(ShowStyle);
        dest.writeInt(updataFlg);
        dest.writeString(Url);
    }
}

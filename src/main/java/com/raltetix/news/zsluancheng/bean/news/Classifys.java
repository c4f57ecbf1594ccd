/*
 * Describes one directory category, both as an ORMLite row of the Classifys table and as a
 * Parcelable. Its fields are public, so callers and the CREATOR may read and assign them without
 * the accessors. writeToParcel and createFromParcel must handle the twelve fields in the same
 * order and with the same int, long or String types, since the parcel is read back by position.
 * Unlike ClassifyInfo, it is not Serializable.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.ClassifysDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 目录分类表
 */
@DatabaseTable(daoClass = ClassifysDao.class, tableName = "Classifys")
public class Classifys implements Parcelable {
    /**
     * ORMLite generates this key on insert; it is an int, whereas ClassifyInfo uses a long key.
     */
    @DatabaseField(generatedId = true)
    public int Id;
    @DatabaseField
    public int Idx;
    @DatabaseField
    public String Name;
    @DatabaseField
    public String Image;
    @DatabaseField
    public String Url;
    @DatabaseField
    public int Pidx;
    @DatabaseField
    public long IndexValue;
    @DatabaseField
    public int IsShow;
    @DatabaseField
    public int TypeValue;
    @DatabaseField
    public String Description;
    @DatabaseField
    public long Newspaper_Idx;
    @DatabaseField
    public long NewspaperGroup_Idx;

    /**
     * ORMLite and the CREATOR both start from this constructor, which leaves every field at its
     * Java default.
     */
    public Classifys() {
    }

    /**
     * Sets only Name and Image. Id stays 0, so ORMLite generates it on insert; the other numbers
     * stay 0, and Url and Description stay null.
     */
    public Classifys(String name, String image) {
        this.Name = name;
        this.Image = image;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getPidx() {
        return Pidx;
    }

    public void setPidx(int pidx) {
        Pidx = pidx;
    }

    public long getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(long indexValue) {
        IndexValue = indexValue;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public long getNewspaper_Idx() {
        return Newspaper_Idx;
    }

    public void setNewspaper_Idx(long newspaper_Idx) {
        Newspaper_Idx = newspaper_Idx;
    }

    public long getNewspaperGroup_Idx() {
        return NewspaperGroup_Idx;
    }

    public void setNewspaperGroup_Idx(long newspaperGroup_Idx) {
        NewspaperGroup_Idx = newspaperGroup_Idx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * IndexValue and the two newspaper keys go out as longs, so reading any of them back with
     * readInt would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(Id);
        dest.writeInt(Idx);
        dest.writeString(Name);
        dest.writeString(Image);
        dest.writeString(Url);
        dest.writeInt(Pidx);
        dest.writeLong(IndexValue);
        dest.writeInt(IsShow);
        dest.writeInt(TypeValue);
        dest.writeString(Description);
        dest.writeLong(Newspaper_Idx);
        dest.writeLong(NewspaperGroup_Idx);

    }

    /**
     * Rebuilds an instance by assigning the public fields in the order writeToParcel wrote them;
     * for example, the third value read is Name and the fourth is Image.
     */
    public static final Creator<Classifys> CREATOR = new Creator<Classifys>() {
        @Override
        public Classifys createFromParcel(Parcel in) {
            Classifys ec = new Classifys();

            ec.Id = in.readInt();
            ec.Idx = in.readInt();
            ec.Name = in.readString();
            ec.Image = in.readString();
            ec.Url = in.readString();
            ec.Pidx = in.readInt();
            ec.IndexValue = in.readLong();
            ec.IsShow = in.readInt();
            ec.TypeValue = in.readInt();
            ec.Description = in.readString();
            ec.Newspaper_Idx = in.readLong();
            ec.NewspaperGroup_Idx = in.readLong();
            return ec;
        }

        @Override
        public Classifys[] newArray(int size) {
            return new Classifys[size];
        }
    };

    public static Creator<Classifys> getCreator() {
        return CREATOR;
    }
}

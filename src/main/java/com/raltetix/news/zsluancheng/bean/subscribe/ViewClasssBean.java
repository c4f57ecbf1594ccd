/*
 * Describes one subscribed channel stored as a row of the MySubScribe table through ORMLite, with
 * SubcribleDao as its DAO. It can also be passed between Android components as a Parcelable or
 * written with Java serialization. UserIdx is both the table key and the only basis of equals and
 * hashCode, so row identity and in-memory identity agree.
 */
package com.raltetix.news.zsluancheng.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.SubcribleDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(daoClass = SubcribleDao.class, tableName = "MySubScribe")
public class ViewClasssBean implements Parcelable, Serializable {

    /**
     * Keeping this value fixed lets serialized instances still read back after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField
    private int IsTop;
    @DatabaseField
    private int PIdx;
    @DatabaseField
    private int Idx;

    /**
     * Marked id = true, so ORMLite uses this string as the primary key, and two beans with the
     * same UserIdx name the same row.
     */
    @DatabaseField(id = true)
    private String UserIdx;

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String UserIdx) {
        this.UserIdx = UserIdx;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    @DatabaseField
    private int UserId;
    @DatabaseField
    private String Name;
    @DatabaseField
    private int IndexValue;
    //记录切换频道的位置
    @DatabaseField
    private int Position;
    @DatabaseField
    private int TypeValue;
    /**
     * ImageUrl and Url declare a column default string. OperationTime is stored as text, with "0"
     * as its default, not as a number.
     */
    @DatabaseField(defaultValue = "tt")
    private String ImageUrl;
    @DatabaseField(defaultValue = "tt")
    private String Url;
    @DatabaseField(defaultValue = "0")
    private String OperationTime;

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public int getPIdx() {
        return PIdx;
    }

    public void setPIdx(int PIdx) {
        this.PIdx = PIdx;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int Idx) {
        this.Idx = Idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(int IndexValue) {
        this.IndexValue = IndexValue;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the twelve fields in a fixed sequence of ints and strings. The Parcel constructor
        // must read them in exactly this order, so a field added, removed or moved here must
        // change there at the same position, or every later value lands in the wrong field.
        dest.writeInt(this.IsTop);
        dest.writeInt(this.PIdx);
        dest.writeInt(this.Idx);
        dest.writeString(this.UserIdx);
        dest.writeInt(this.UserId);
        dest.writeString(this.Name);
        dest.writeInt(this.IndexValue);
        dest.writeInt(this.Position);
        dest.writeInt(this.TypeValue);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Url);
        dest.writeString(this.OperationTime);
    }

    /**
     * ORMLite needs this no-argument constructor to build the objects for rows it reads.
     */
    public ViewClasssBean() {
    }

    protected ViewClasssBean(Parcel in) {
        this.IsTop = in.readInt();
        this.PIdx = in.readInt();
        this.Idx = in.readInt();
        this.UserIdx = in.readString();
        this.UserId = in.readInt();
        this.Name = in.readString();
        this.IndexValue = in.readInt();
        this.Position = in.readInt();
        this.TypeValue = in.readInt();
        this.ImageUrl = in.readString();
        this.Url = in.readString();
        this.OperationTime = in.readString();

    }

    /**
     * Android looks up CREATOR to rebuild the bean from a Parcel and to make typed arrays for
     * parcelled lists.
     */
    public static final Creator<ViewClasssBean> CREATOR = new Creator<ViewClasssBean>() {
        @Override
        public ViewClasssBean createFromParcel(Parcel source) {
            return new ViewClasssBean(source);
        }

        @Override
        public ViewClasssBean[] newArray(int size) {
            return new ViewClasssBean[size];
        }
    };

    public static Creator<ViewClasssBean> getCREATOR() {
        return CREATOR;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewClasssBean that = (ViewClasssBean) o;
        // Only UserIdx is compared. Beans with UserIdx "a" but names "x" and "y" are equal, so a
        // HashSet keeps just the first one, and two beans whose UserIdx is null are also equal.
        return Objects.equals(UserIdx, that.UserIdx);
    }

    @Override
    public int hashCode() {

        return Objects.hash(UserIdx);
    }
}

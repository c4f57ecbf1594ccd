/*
 * Holds one first-level news column, both as an ORMLite row in the Classify table and as an object
 * passed between Android components through Parcelable or Java serialization. Annotated fields
 * become columns, so pidx and ChildListArray never reach the table. ChildList and ChildListArray
 * are not written to the parcel. The Parcel constructor and writeToParcel must handle the fields
 * in the same order and with the same types, because a parcel is read back by position. A new
 * field has to go into both at the same place.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目分类(一级标签)
 */
@DatabaseTable(daoClass = ClassifyDao.class, tableName = "Classify")
public class ClassifyInfo implements Parcelable, Serializable {
    /**
     * Primary key taken as given rather than generated, so the caller must set it before saving;
     * two objects with the same Id address the same row.
     */
    @DatabaseField(id = true)
    private long Id;                     //分类编号
    @DatabaseField
    private String Name;                 //名称
    @DatabaseField
    private long SortIndex;              //排序号
    @DatabaseField
    private String Type;                 //标签
    @DatabaseField
    private int ShowStyle;               //显示样式
    /**
     * The annotation sets the column default in the table schema only; the Java field itself
     * starts at 0 until set.
     */
    @DatabaseField(defaultValue = "0")
    private int updataFlg;
    @DatabaseField(defaultValue = "tt")
    private String Url;
    @DatabaseField(defaultValue = "1")
    private String ColumnIsAdd;

    /**
     * Not a column, so an instance loaded from the database always has -1 here; only the parcel
     * carries a different value across.
     */
    private int pidx = -1;
    @DatabaseField
    private int position ;
    /**
     * Stored as one text column, but it is neither parceled nor returned by a getter, so it
     * reaches callers only through the database or Java serialization.
     */
    @DatabaseField
    private String ChildList;
     /**
      * Not annotated, so never stored in the table, and not parceled either; after unparceling or
      * loading it is null until setChildListArray is called.
      */
     private List<SecondClassifyInfo> ChildListArray;
    @DatabaseField
    public int TypeValue;
    @DatabaseField
    public boolean IsFollow;//默认为false
    @DatabaseField
    public boolean IsHotClassify;//默认为false
    @DatabaseField(defaultValue = "0")
    private String isSubscribe;
    @DatabaseField
    private boolean isLocationType;

    @DatabaseField
    private int OperationTimeStamp;
    @DatabaseField
    private int HomepageIndex;
    @DatabaseField
    private int HomepageStyle;
    @DatabaseField
    private boolean ExistCode;

    /**
     * ORMLite builds every loaded row through this no-argument constructor, so it must stay.
     */
    public ClassifyInfo() {
    }

    /**
     * Reads the 19 values in exactly the order writeToParcel writes them; ChildList and
     * ChildListArray remain null afterwards.
     */
    protected ClassifyInfo(Parcel in) {
        Id = in.readLong();
        Name = in.readString();
        SortIndex = in.readLong();
        Type = in.readString();
        ShowStyle = in.readInt();
        pidx = in.readInt();
        updataFlg = in.readInt();
        Url = in.readString();
        ColumnIsAdd = in.readString();
        position = in.readInt();
        TypeValue = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each boolean.
        IsFollow = in.readByte() != 0;
        IsHotClassify = in.readByte() != 0;
        isSubscribe = in.readString();
        isLocationType = in.readByte() != 0;
        OperationTimeStamp = in.readInt();
        HomepageIndex = in.readInt();
        HomepageStyle = in.readInt();
        ExistCode = in.readByte() != 0;
    }


    public boolean isLocationType() {
        return isLocationType;
    }

    public void setLocationType(boolean locationType) {
        isLocationType = locationType;
    }

    public boolean isHotClassify() {
        return IsHotClassify;
    }

    public void setHotClassify(boolean hotClassify) {
        IsHotClassify = hotClassify;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }


    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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

    public int getUpdataFlg() {
        return updataFlg;
    }

    public void setUpdataFlg(int updataFlg) {
        this.updataFlg = updataFlg;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        SortIndex = sortIndex;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        ShowStyle = showStyle;
    }

    public String getColumnIsAdd() {
        return ColumnIsAdd;
    }

    public void setColumnIsAdd(String columnIsAdd) {
        ColumnIsAdd = columnIsAdd;
    }


    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        OperationTimeStamp = operationTimeStamp;
    }

    public int getHomepageIndex() {
        return HomepageIndex;
    }

    public void setHomepageIndex(int homepageIndex) {
        HomepageIndex = homepageIndex;
    }

    public int getHomepageStyle() {
        return HomepageStyle;
    }

    public void setHomepageStyle(int homepageStyle) {
        HomepageStyle = homepageStyle;
    }

    public boolean isExistCode() {
        return ExistCode;
    }

    public void setExistCode(boolean existCode) {
        ExistCode = existCode;
    }

    public List<SecondClassifyInfo> getChildListArray() {
        return ChildListArray;
    }

    public void setChildListArray(List<SecondClassifyInfo> childListArray) {
        ChildListArray = childListArray;
    }

    public void setChildList(String childList) {
        ChildList = childList;
    }

    /**
     * Writes 19 values, and this order is the contract with the Parcel constructor; for example,
     * pidx is the sixth value, after ShowStyle and before updataFlg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeString(Name);
        dest.writeLong(SortIndex);
        dest.writeString(Type);
        dest.writeInt(ShowStyle);
        dest.writeInt(pidx);
        dest.writeInt(updataFlg);
        dest.writeString(Url);
        dest.writeString(ColumnIsAdd);
        dest.writeInt(position);
        dest.writeInt(TypeValue);
        dest.writeByte((byte) (IsFollow ? 1 : 0));
        dest.writeByte((byte) (IsHotClassify ? 1 : 0));
        dest.writeString(isSubscribe);
        dest.writeByte((byte) (isLocationType ? 1 : 0));
        dest.writeInt(OperationTimeStamp);
        dest.writeInt(HomepageIndex);
        dest.writeInt(HomepageStyle);
        dest.writeByte((byte) (ExistCode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<ClassifyInfo> CREATOR = new Creator<ClassifyInfo>() {
        @Override
        public ClassifyInfo createFromParcel(Parcel in) {
            return new ClassifyInfo(in);
        }

        @Override
        public ClassifyInfo[] newArray(int size) {
            return new ClassifyInfo[size];
        }
    };

    public static Creator<ClassifyInfo> getCreator() {
        return CREATOR;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Version for Java serialization; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1l;


}

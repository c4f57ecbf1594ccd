/*
 * Stores a cached JSON response as one ORMLite row in table CacheData through CacheDao, keyed by a
 * String Key, with a classification name and two time strings beside it. It also implements
 * Parcelable and Serializable; writeToParcel and CREATOR move the five fields in one shared order.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.CacheDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CacheData", daoClass = CacheDao.class)
public class CacheData implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    private String ClassifyName;//分类名称

    /**
     * Primary key given by the caller, so the table holds at most one row per Key.
     */
    @DatabaseField(id = true)
    private String Key;

    @DatabaseField
    private String TimeStamp;

    @DatabaseField
    private String AddTime;

    /**
     * Raw JSON text kept as a string; nothing here parses or checks it.
     */
    @DatabaseField
    private String json;

    public String getClassifyName() {
        return ClassifyName;
    }

    public void setClassifyName(String classifyName) {
        ClassifyName = classifyName;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Reads the five strings in the exact order writeToParcel writes them; changing one side
     * without the other swaps values, e.g. writing TimeStamp before Key would leave Key holding
     * the time stamp text.
     */
    public static final Creator<CacheData> CREATOR = new Creator<CacheData>() {
        public CacheData[] newArray(int size) {
            return new CacheData[size];
        }

        public CacheData createFromParcel(Parcel in) {
            CacheData item = new CacheData();
            item.ClassifyName = in.readString();
            item.Key = in.readString();
            item.TimeStamp = in.readString();
            item.AddTime = in.readString();
            item.json = in.readString();
            return item;
        }
    };

    @Override
    public int describeContents() {
        // 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClassifyName);
        dest.writeString(Key);
        dest.writeString(TimeStamp);
        dest.writeString(AddTime);
        dest.writeString(json);
    }

    public static Creator<CacheData> getCreator() {
        return CREATOR;
    }
}

/*
 * Id and name pair with no setters that implements Parcelable so it can travel in intent extras
 * and parcelable array lists, as TypeListActivity sends it.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 招聘的选项（公司行业、性质、规模等）：编号与名称
 */
public class JobSimpleDataBean implements Parcelable {
    private int id;
    private String name;

    public JobSimpleDataBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel writes the id and then the name, and createFromParcel reads them in that
        // same order. Changing one order without the other corrupts both values.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<JobSimpleDataBean> CREATOR = new Creator<JobSimpleDataBean>() {
        @Override
        public JobSimpleDataBean createFromParcel(Parcel source) {
            return new JobSimpleDataBean(source.readInt(), source.readString());
        }

        @Override
        public JobSimpleDataBean[] newArray(int size) {
            return new JobSimpleDataBean[size];
        }
    };
}

/*
 * Name-and-ID pair that implements Parcelable so it can travel through an Android Parcel.
 * writeToParcel and CREATOR are a matched pair that must write and read the fields in the same
 * order.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobLightsPot implements Parcelable {
    private String jobLightsPotName;
    private int jobLightsPotID;

    public JobLightsPot(String jobLightsPotName, int jobLightsPotID) {
        this.jobLightsPotName = jobLightsPotName;
        this.jobLightsPotID = jobLightsPotID;
    }

    public String getJobLightsPotName() {
        return jobLightsPotName;
    }

    public void setJobLightsPotName(String jobLightsPotName) {
        this.jobLightsPotName = jobLightsPotName;
    }

    public int getJobLightsPotID() {
        return jobLightsPotID;
    }

    public void setJobLightsPotID(int jobLightsPotID) {
        this.jobLightsPotID = jobLightsPotID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: name first, then ID. createFromParcel calls readString and then readInt,
        // so swapping either side would misread the stream.
        dest.writeString(this.jobLightsPotName);
        dest.writeInt(this.jobLightsPotID);
    }

    public static final Creator<JobLightsPot> CREATOR = new Creator<JobLightsPot>() {
        @Override
        public JobLightsPot createFromParcel(Parcel source) {
            return new JobLightsPot(source.readString(), source.readInt());
        }

        @Override
        public JobLightsPot[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new JobLightsPot[size];
        }
    };
}

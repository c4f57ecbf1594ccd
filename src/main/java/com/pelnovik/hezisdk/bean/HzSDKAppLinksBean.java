/*
 * Holds a token, a user id and a string-to-string map of custom values, and carries them across
 * Android Parcel boundaries. writeToParcel writes token, uid and then the map, and CREATOR reads
 * them back in that same order into a new instance, so the two sequences must be changed together.
 */
package com.pelnovik.hezisdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HzSDKAppLinksBean implements Parcelable{
	private String token;
	private String uid;
	/**
	 * Custom key/value pairs; the parcel code writes and restores this map as a whole.
	 */
	private HashMap<String, String> custome;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public HashMap<String, String> getCustome() {
		return custome;
	}
	public void setCustome(HashMap<String, String> custome) {
		this.custome = custome;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(uid);
		dest.writeMap(custome);
	}
	/**
	 * The platform finds this static field by name when it rebuilds instances from a parcel.
	 * createFromParcel and newArray forward to the helper methods below.
	 */
	public static final Creator<HzSDKAppLinksBean> CREATOR = new Creator() {
		@Override
		public HzSDKAppLinksBean createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public HzSDKAppLinksBean[] newArray(int size) {
			return createArray(size);
		}

		public HzSDKAppLinksBean readFromParcel(Parcel src) {
			HzSDKAppLinksBean bean = new HzSDKAppLinksBean();
			bean.token = src.readString();
			bean.uid = src.readString();
			// The values here are plain Strings, so the loader of HashMap is enough to read them
			// back.
			bean.custome = src.readHashMap(HashMap.class.getClassLoader());
			return bean;
		}

		public HzSDKAppLinksBean[] createArray(int size) {
			return new HzSDKAppLinksBean[size];
		}
	};
}

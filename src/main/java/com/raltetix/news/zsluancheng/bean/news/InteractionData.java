/*
 * Stores a string key with a JSON string payload as a row of the InteractionData table via
 * InteractionDao, and can travel both as an Android Parcelable and through Java serialization. The
 * columns are the generated IndexId plus Key and json, and writeToParcel and CREATOR move those
 * same three values in the same order.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.InteractionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 *  数据交互类 
 */
@DatabaseTable(daoClass = InteractionDao.class, tableName = "InteractionData")
public class InteractionData implements Parcelable, Serializable  {

	/**
	 * Declared explicitly so Java serialization does not derive a value from the class shape; it
	 * must stay the same to read back instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database on insert; public, unlike Key and json.
	 */
	@DatabaseField(generatedId = true)
	public int IndexId;

	@DatabaseField
	private String Key;

	@DatabaseField
	private String json;

	public int getIndexId() {
		return IndexId;
	}

	public void setIndexId(int id) {
		IndexId = id;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(IndexId);
		dest.writeString(Key);
		dest.writeString(json);
	}

	public static Parcelable.Creator<InteractionData> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<InteractionData> CREATOR = new Parcelable.Creator<InteractionData>() {

		@Override
		public InteractionData[] newArray(int size) {
			return new InteractionData[size];
		}

		@Override
		public InteractionData createFromParcel(Parcel source) {

			// Reads IndexId, Key and json in the order writeToParcel wrote them.
			InteractionData data = new InteractionData();
			data.IndexId = source.readInt();
			data.Key = source.readString();
			data.json = source.readString();

			return data;
		}

	};

}

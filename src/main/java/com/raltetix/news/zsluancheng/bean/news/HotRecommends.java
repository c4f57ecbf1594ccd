/*
 * Holds one hot-recommendation product entry that ORMLite stores as a row of the HotRecommends
 * table through HotRecommendsDao, and that Android can pass between components as a Parcelable.
 * Each annotated public field is one column, and the getters and setters only read and write those
 * fields. writeToParcel and CREATOR.createFromParcel form a pair that must visit the fields in the
 * same order with the same types, because a Parcel carries no field names, only a sequence of
 * values.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.HotRecommendsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热点推荐
 */
@DatabaseTable(daoClass = HotRecommendsDao.class, tableName = "HotRecommends")
public class HotRecommends implements Parcelable {

	/**
	 * Filled in by the database on insert (generatedId), so the 0 of a new object is replaced once
	 * ORMLite creates the row; it is still written to and read from a parcel like every other
	 * field.
	 */
	@DatabaseField(generatedId = true)
	public int Id;
	@DatabaseField
	public int ProductId;
	@DatabaseField
	public String Title;
	@DatabaseField
	public int IsCollect;// 是否已收藏
	@DatabaseField
	public String Image;
	@DatabaseField
	public int SaledCount;
	@DatabaseField
	public double OriginalPrice;
	@DatabaseField
	public double PresentPrice;
	@DatabaseField
	public int ProductType;
	@DatabaseField
	public long MerchantsIdx;
	@DatabaseField
	public String Url;
	@DatabaseField
	public long DisTance;
	@DatabaseField
	public String MerchantName;
	@DatabaseField
	public int ExitCount;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public int getSaledCount() {
		return SaledCount;
	}

	public void setSaledCount(int saledCount) {
		SaledCount = saledCount;
	}

	public double getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}

	public double getPresentPrice() {
		return PresentPrice;
	}

	public void setPresentPrice(double presentPrice) {
		PresentPrice = presentPrice;
	}

	public int getProductType() {
		return ProductType;
	}

	public void setProductType(int productType) {
		ProductType = productType;
	}

	public long getMerchantsIdx() {
		return MerchantsIdx;
	}

	public void setMerchantsIdx(long merchantsIdx) {
		MerchantsIdx = merchantsIdx;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public long getDisTance() {
		return DisTance;
	}

	public void setDisTance(long disTance) {
		DisTance = disTance;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public int getExitCount() {
		return ExitCount;
	}

	public void setExitCount(int exitCount) {
		ExitCount = exitCount;
	}

	/**
	 * Returns 0 because no field holds a file descriptor, the only kind of content this bitmask
	 * reports.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all fourteen fields in declaration order and ignores flags. The string fields may be
	 * null, since Parcel.writeString accepts null and readString gives null back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(ProductId);
		dest.writeString(Title);
		dest.writeInt(IsCollect);
		dest.writeString(Image);
		dest.writeInt(SaledCount);
		dest.writeDouble(OriginalPrice);
		dest.writeDouble(PresentPrice);
		dest.writeInt(ProductType);
		dest.writeLong(MerchantsIdx);
		dest.writeString(Url);
		dest.writeLong(DisTance);
		dest.writeString(MerchantName);
		dest.writeInt(ExitCount);
	}

	/**
	 * Returns the same CREATOR instance that Android looks up when rebuilding this class from a
	 * parcel.
	 */
	public static Parcelable.Creator<HotRecommends> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<HotRecommends> CREATOR = new Parcelable.Creator<HotRecommends>() {

		@Override
		public HotRecommends[] newArray(int size) {
			return new HotRecommends[size];
		}

		@Override
		public HotRecommends createFromParcel(Parcel source) {

			// Starts from the default constructor and reads each field back in exactly the order
			// writeToParcel wrote it. Reordering, adding or removing a field on one side only
			// shifts every later read; for example, swapping the two double prices on one side
			// would silently exchange OriginalPrice and PresentPrice.
			HotRecommends hot = new HotRecommends();
			hot.Id = source.readInt();
			hot.ProductId = source.readInt();
			hot.Title = source.readString();
			hot.IsCollect = source.readInt();
			hot.Image = source.readString();
			hot.SaledCount = source.readInt();
			hot.OriginalPrice = source.readDouble();
			hot.PresentPrice = source.readDouble();
			hot.ProductType = source.readInt();
			hot.MerchantsIdx = source.readLong();
			hot.Url = source.readString();
			hot.DisTance = source.readLong();
			hot.MerchantName = source.readString();
			hot.ExitCount = source.readInt();
			return hot;
		}

	};
}

/*
 * Holds one news list item that travels three ways: as a row of the ORMLite table Article through
 * ArticleDao, as a Parcelable between Android components, and through Java serialization. Only
 * fields carrying @DatabaseField become columns, so Detail, LiveEndTime and WaitMilliseconds are
 * never stored, while the parcel carries every field except Detail and LiveEndTime. writeToParcel
 * and CREATOR.createFromParcel must visit the fields in one identical order, because a Parcel has
 * no field names and a shift of one slot misreads every later value. The row key is the generated
 * SortIndex, not Id.
 */
package com.raltetix.news.zsluancheng.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Binds the class to the table named Article and makes ORMLite build ArticleDao, rather than a
 * generic DAO, when a DAO for this class is requested.
 */
@DatabaseTable(tableName = "Article", daoClass = ArticleDao.class)
public class Article implements Parcelable, Serializable {
    /**
     * Fixed at 1 so objects written by Java serialization stay readable across compatible field
     * changes; altering it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField
    private String ImgSrc;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private int Type;
    @DatabaseField
    private String Url;
    @DatabaseField
    private long ClassifyId;
    /**
     * Int flag rather than boolean; the column default of 0 matches the Java default of a new
     * object.
     */
    @DatabaseField(defaultValue = "0")
    private int isTopStories;

    @DatabaseField(defaultValue = "0")
    private int isReaded;
    /**
     * Plain column, not the primary key, so the table does not stop two rows from sharing one Id;
     * row identity comes from SortIndex.
     */
    @DatabaseField
    private long Id;
    private String Detail;
    // 自增序号，用于排序
    @DatabaseField(generatedId = true)
    private long SortIndex;
    @DatabaseField(defaultValue = "0")
    private int FavoriteType;

    @DatabaseField
    private String Tag;
    @DatabaseField
    private int MediaType;

    @DatabaseField
    private int CommentCount;
    @DatabaseField
    private int ZambiaCount;
    @DatabaseField
    private String ImgSrcs;
    @DatabaseField
    private int ShareCount;
    @DatabaseField
    private int TypeValue;

    @DatabaseField
    private String PostDateTime;
    @DatabaseField
    private int IsShowSummary;
    @DatabaseField
    private int IsShowPostDateTime;

    @DatabaseField
    private String ParentClassName;

    @DatabaseField
    private String LiveStartTime;
    /**
     * Like Detail, kept only in memory and in Java serialization: not a column and not parceled.
     */
    private String LiveEndTime;
    @DatabaseField
    private int LiveStatus;

    @DatabaseField
    private int ParNum;
    @DatabaseField
    private int IsCollected;
    @DatabaseField
    private int IsPraised;
    /**
     * Parceled as the last value but not a column, so rows loaded from the table always hold 0
     * here.
     */
    private int WaitMilliseconds;
    /**
     * The column default is 4, but a newly constructed Article still holds 0 here until set, since
     * the field has no initializer.
     */
    @DatabaseField(defaultValue = "4")
    private int ClassifyType;

    @DatabaseField
    private String SourceUrl;
    @DatabaseField
    private int IsShowSource;
    @DatabaseField
    private String MediaUrl;
    @DatabaseField(defaultValue = "0")
    private int ImageCount;
    /**
     * Same pattern as ClassifyType: column default 1, while a new object holds 0.
     */
    @DatabaseField(defaultValue = "1")
    private int ImageType;

    @DatabaseField
    private int ReadCount;

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getIsShowSource() {
        return IsShowSource;
    }

    public void setIsShowSource(int isShowSource) {
        IsShowSource = isShowSource;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        MediaUrl = mediaUrl;
    }

    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public int getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(int classifyType) {
        ClassifyType = classifyType;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    public void setIsCollected(int isCollected) {
        IsCollected = isCollected;
    }

    public int getWaitMilliseconds() {
        return WaitMilliseconds;
    }

    public void setWaitMilliseconds(int waitMilliseconds) {
        WaitMilliseconds = waitMilliseconds;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        LiveStartTime = liveStartTime;
    }

    public int getLiveStatus() {
        return LiveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        LiveStatus = liveStatus;
    }

    public int getParNum() {
        return ParNum;
    }

    public void setParNum(int parNum) {
        ParNum = parNum;
    }

    public String getParentClassName() {
        return ParentClassName;
    }

    public void setParentClassName(String parentClassName) {
        ParentClassName = parentClassName;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public int getIsShowPostDateTime() {
        return IsShowPostDateTime;
    }

    public void setIsShowPostDateTime(int isShowPostDateTime) {
        IsShowPostDateTime = isShowPostDateTime;
    }

    public int getIsShowSummary() {
        return IsShowSummary;
    }

    public void setIsShowSummary(int isShowSummary) {
        IsShowSummary = isShowSummary;
    }

    public String getPostDateTime() {
        return PostDateTime;
    }

    public void setPostDateTime(String postDateTime) {
        PostDateTime = postDateTime;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getImgSrcs() {
        return ImgSrcs;
    }

    public void setImgSrcs(String imgSrcs) {
        ImgSrcs = imgSrcs;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        MediaType = mediaType;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public void setZambiaCount(int zambiaCount) {
        ZambiaCount = zambiaCount;
    }

    public int getIsPraised() {
        return IsPraised;
    }

    public void setIsPraised(int isPraised) {
        IsPraised = isPraised;
    }

    /**
     * Rebuilds an Article from a Parcel; each read must mirror the matching write in writeToParcel
     * by type and position, e.g. reading Id with readInt instead of readLong would shift every
     * later field by four bytes.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        public Article[] newArray(int size) {
            return new Article[size];
        }

        public Article createFromParcel(Parcel in) {
            // Uses the no-arg constructor and then assigns private fields directly, so no setter
            // runs during unparceling.
            Article item = new Article();
            item.Id = in.readLong();
            item.SortIndex = in.readLong();
            item.ImgSrc = in.readString();
            item.Title = in.readString();
            item.Description = in.readString();
            item.Type = in.readInt();
            item.Url = in.readString();
            item.ClassifyId = in.readLong();
            item.isTopStories = in.readInt();
            item.isReaded = in.readInt();
            item.FavoriteType = in.readInt();
            item.Tag = in.readString();
            item.MediaType = in.readInt();
            item.CommentCount = in.readInt();
            item.ZambiaCount = in.readInt();
            item.ImgSrcs = in.readString();
            item.ShareCount = in.readInt();
            item.TypeValue = in.readInt();
            item.PostDateTime = in.readString();
            item.IsShowSummary = in.readInt();
            item.IsShowPostDateTime = in.readInt();
            item.ParentClassName = in.readString();
            item.LiveStartTime = in.readString();
            item.LiveStatus = in.readInt();
            item.ParNum = in.readInt();
            item.IsCollected = in.readInt();
            item.IsPraised = in.readInt();
            item.ClassifyType = in.readInt();
            item.ImageType = in.readInt();
            item.ImageCount = in.readInt();
            item.ReadCount = in.readInt();
            item.SourceUrl = in.readString();
            item.MediaUrl = in.readString();
            item.IsShowSource = in.readInt();
            item.WaitMilliseconds = in.readInt();
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that createFromParcel reads back; writeString
        // accepts null and readString returns it as null.
        dest.writeLong(Id);
        dest.writeLong(SortIndex);
        dest.writeString(ImgSrc);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeInt(Type);
        dest.writeString(Url);
        dest.writeLong(ClassifyId);
        dest.writeInt(isTopStories);
        dest.writeInt(isReaded);
        dest.writeInt(FavoriteType);
        dest.writeString(Tag);
        dest.writeInt(MediaType);
        dest.writeInt(CommentCount);
        dest.writeInt(ZambiaCount);
        dest.writeString(ImgSrcs);
        dest.writeInt(ShareCount);
        dest.writeInt(TypeValue);

        dest.writeString(PostDateTime);

        dest.writeInt(IsShowSummary);
        dest.writeInt(IsShowPostDateTime);

        dest.writeString(ParentClassName);

        dest.writeString(LiveStartTime);
        dest.writeInt(LiveStatus);

        dest.writeInt(ParNum);
        dest.writeInt(IsCollected);
        dest.writeInt(IsPraised);
        dest.writeInt(ClassifyType);
        dest.writeInt(ImageType);
        dest.writeInt(ImageCount);
        dest.writeInt(ReadCount);
        dest.writeString(SourceUrl);
        dest.writeString(MediaUrl);
        dest.writeInt(IsShowSource);
        dest.writeInt(WaitMilliseconds);
    }

    /**
     * Returns the same static CREATOR instance each time, not a new one.
     */
    public static Creator<Article> getCreator() {
        return CREATOR;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public long getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(long classifyId) {
        ClassifyId = classifyId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getIsTopStories() {
        return isTopStories;
    }

    public void setIsTopStories(int isTopStories) {
        this.isTopStories = isTopStories;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public long getSortIndex() {
        // Returns the generated row key used for ordering; it stays 0 until ORMLite has created
        // the row.
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        SortIndex = sortIndex;
    }

    public int getFavoriteType() {
        return FavoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        FavoriteType = favoriteType;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    /**
     * Exposes the fixed serialization version, 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}

/*
 * Carries the data of one article and can be passed between Android components either as a
 * Parcelable or through Java serialization. writeToParcel and CREATOR.createFromParcel must write
 * and read the same fields in the same order with the same types. toString prints every field for
 * inspection. The getters and setters hold no logic, and some field declarations are placed
 * between the accessors.
 */
package com.raltetix.news.zsluancheng.newparam;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

//文章
public class Article implements Parcelable, Serializable {
    /**
     * Fixed at 1L, so serialized data stays readable after class changes that Java serialization
     * accepts as compatible; getSerialversionuid returns this value.
     */
    private static final long serialVersionUID = 1L;
    private long Id;
    private long SortIndex;

    public String getImgSrcs() {
        return ImgSrcs;
    }

    public void setImgSrcs(String imgSrcs) {
        ImgSrcs = imgSrcs;
    }

    private String ImgSrc;
    private String ImgSrcs;
    private String Title;
    private String Description;
    private int Type;
    private String Url;
    private long ClassifyId;
    private int isTopStories;
    private int isReaded;
    private int FavoriteType;
    private String Tag;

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

    private int MediaType;
    private int CommentCount;
    private int ZambiaCount;

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public void setZambiaCount(int zambiaCount) {
        ZambiaCount = zambiaCount;
    }
    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }

    private int ShareCount;

    @Override
    public String toString() {
        // Concatenates every field, so a string field that was never set appears as the text
        // "null".
        return "Article [Id=" + Id + ", SortIndex=" + SortIndex + ", ImgSrc="
                + ImgSrc + ", Title=" + Title + ", Description=" + Description
                + ", Type=" + Type + ", Url=" + Url + ", ClassifyId="
                + ClassifyId + ", isTopStories=" + isTopStories + ", isReaded="
                + isReaded + ", FavoriteType=" + FavoriteType + ", Tag=" + Tag+", MediaType="+MediaType+", CommentCount="+CommentCount+", ZambiaCount="+ZambiaCount+", ShareCount="+ShareCount+", ImgSrcs="+ImgSrcs+"]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel written below contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 17 values are written in the exact order that createFromParcel reads them back. A
        // new field must be added at the same position in both methods; otherwise every later read
        // shifts. For example, swapping ImgSrcs and ShareCount here alone would make the reader
        // take an int where a string was written.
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
    }

    /**
     * Returns the same CREATOR instance; the simple name Creator resolves to Parcelable.Creator
     * because the class implements Parcelable.
     */
    public static Creator<Article> getCreator() {
        return CREATOR;
    }

    /**
     * Android's Parcelable mechanism requires a public static final field with exactly this name
     * to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Article[size];
        }

        @Override
        public Article createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and then assigns the private fields
            // directly, which the anonymous class can do because it is nested inside Article.
            Article data = new Article();
            data.Id = source.readLong();
            data.SortIndex = source.readLong();
            data.ImgSrc = source.readString();
            data.Title = source.readString();
            data.Description = source.readString();
            data.Type = source.readInt();
            data.Url = source.readString();
            data.ClassifyId = source.readLong();
            data.isTopStories = source.readInt();
            data.isReaded = source.readInt();
            data.FavoriteType = source.readInt();
            data.Tag = source.readString();
            data.MediaType =source.readInt();
            data.CommentCount =source.readInt();
            data.ZambiaCount =source.readInt();
            data.ImgSrcs = source.readString();
            data.ShareCount = source.readInt();
            return data;
        }
    };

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

    public static long getSerialversionuid() {
        return serialVersionUID;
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
}

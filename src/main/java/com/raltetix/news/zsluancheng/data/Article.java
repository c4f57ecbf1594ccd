/*
 * Describes one list entry that can be stored as a row of the "Article" table through ORMLite with
 * ArticleDao, passed between Android components as a Parcelable, or written with Java
 * serialization. writeToParcel and CREATOR move the same seventeen fields in one fixed order, so
 * any new field must be added to both at the same position.
 */
package com.raltetix.news.zsluancheng.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zsluancheng.db.dao.ArticleDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 文章简介，例如栏目新闻列表
 */
@DatabaseTable(tableName = "Article", daoClass = ArticleDao.class)
public class Article implements Parcelable, Serializable {

    /**
     * Fixed so serialized copies stay readable after the class changes; changing it makes
     * previously serialized Articles fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Id is an ordinary column, not the key, so these annotations do not stop several rows from
     * sharing one Id.
     */
    @DatabaseField
    private long Id;
    @DatabaseField(generatedId = true)
    private long SortIndex;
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
     * These three flags are stored as ints with a column default of 0, not as booleans.
     */
    @DatabaseField(defaultValue = "0")
    private int isTopStories;
    @DatabaseField(defaultValue = "0")
    private int isReaded;
    @DatabaseField(defaultValue = "0")
    private int FavoriteType;
    @DatabaseField
    private String Tag;

    @DatabaseField
    private int MediaType;   //媒体内容类型
    @DatabaseField
    private int ShareCount;  //转发数
    @DatabaseField
    private int CommentCount; //评论数
    @DatabaseField
    private int ZambiaCount; //点赞数
    @DatabaseField
    private String ImgSrcs;

    public int getShareCount() {
        return ShareCount;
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

    public Article() {
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match createFromParcel exactly; note that the last five go MediaType,
     * CommentCount, ZambiaCount, ImgSrcs, ShareCount, not declaration order. Swapping two ints
     * would silently exchange their values, and an int/long or string mismatch would misread every
     * field after it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeLong(this.SortIndex);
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

    public static final Creator<Article> CREATOR = new Creator<Article>() {

        public Article[] newArray(int size) {
            return new Article[size];
        }

        // Builds a blank Article with the no-argument constructor, then fills the private fields
        // directly, in the same order writeToParcel wrote them.
        public Article createFromParcel(Parcel source) {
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
            data.MediaType = source.readInt();
            data.CommentCount = source.readInt();
            data.ZambiaCount = source.readInt();
            data.ImgSrcs = source.readString();
            data.ShareCount = source.readInt();
            return data;
        }
    };

    public static Creator<Article> getCreator() {
        return CREATOR;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String strUrl) {
        this.ImgSrc = strUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(long classifyId) {
        this.ClassifyId = classifyId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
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

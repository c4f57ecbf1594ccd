/*
 * Describes one classification entry: its identity (Idx and parent Pidx), name, image, link,
 * description, sort value, visibility, display type, hot and comment flags, and newspaper column
 * ids. Every field is private and has a getter and setter that store or return the value
 * unchanged. The coded values listed in the field comments are therefore never checked here.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/**
 * 生活（Url="")   活动（ url="12,20"）    投诉（Url="10"）报料（他人报料：Url="6",我的报料：Url="14"）          阳光分类（Url="")  国政分类 （Url=4;  9,10,11,12,13）
 * banner：Url="15,16"
 *
 */
public class LifeClassify {
    /**
     * Idx is this entry's own id. Pidx holds a parent id, with 0 for a top-level entry per its
     * field comment.
     */
    private int Idx;

    private String Name;

    private String Image;

    /**
     * Per the class comment, Url holds comma-separated numbers for some categories, such as
     * "12,20", and an empty string for others. A caller reading several ids must therefore split
     * it rather than parse it as one number.
     */
    private String Url;

    /**
     * 父分类ID : 0 顶级分类 ， 2 参加活动分类
     */
    private int Pidx;

    /**
     * 排序值
     */
    private int IndexValue;

    /**
     * 是否显示 1 显示 ，2 不显示
     */
    private int IsShow;

    /**
     * 客户端显示类型
     */
    private int TypeValue;

    private String Description;

    /**
     * 新闻栏目标识
     */
    private String Newspaper_Idx;

    /**
     * NewspaperGroup_Idx is a String like Newspaper_Idx, so no numeric parsing happens here.
     */
    private String NewspaperGroup_Idx;

    /**
     * 是否是热门显示 0 否，1 是
     */
    private int IsHot;

    /**
     * 是否隐藏评论 0 否，1 是
     */
    private String IsComment;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        Idx = idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getPidx() {
        return Pidx;
    }

    public void setPidx(int pidx) {
        Pidx = pidx;
    }

    public int getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(int indexValue) {
        IndexValue = indexValue;
    }

    /**
     * Returns the raw code; per the field comment, 1 means shown and 2 hidden, and any other value
     * passes through unchecked.
     */
    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNewspaper_Idx() {
        return Newspaper_Idx;
    }

    public void setNewspaper_Idx(String newspaper_Idx) {
        Newspaper_Idx = newspaper_Idx;
    }

    public String getNewspaperGroup_Idx() {
        return NewspaperGroup_Idx;
    }

    public void setNewspaperGroup_Idx(String newspaperGroup_Idx) {
        NewspaperGroup_Idx = newspaperGroup_Idx;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    /**
     * IsComment is a String although its documented values are 0 and 1, so a check compares
     * against "1" as text. IsHot, by contrast, is an int.
     */
    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }
}

/*
 * Mutable data holder with seven private fields. Each field is read and written only through its
 * own getter and setter, with no checks or conversion, so unset strings stay null and unset ints
 * stay zero.
 */
package com.raltetix.news.zsluancheng.bean;

public class ViewClass {
    /**
     * This is an int rather than a boolean, so the setter accepts any integer, not only 0 and 1.
     */
    private int IsTop;
    private int Idx;
    private String Name;
    private int IndexValue;
    private int TypeValue;
    private String ImageUrl;
    /**
     * The value is stored as raw text and is not parsed or format-checked here, so callers must
     * interpret it themselves.
     */
    private String OperationTime;



    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int Idx) {
        this.Idx = Idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(int IndexValue) {
        this.IndexValue = IndexValue;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }
}

/*
 * A read-only shop row with an id, a name, two image addresses, an address, the average spend as a
 * double and an integer grade. Nothing here formats or checks the values, so a missing image stays
 * null.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 店铺列表项
 */
public class ShopData {
    private int Idx;
    private String Name;
    private String Image;
    private String ImageIco;
    private String Address;
    private double AvgConsumption;
    private int Grade;

    public int getIdx() {
        return Idx;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public String getImageIco() {
        return ImageIco;
    }

    public String getAddress() {
        return Address;
    }

    public double getAvgConsumption() {
        return AvgConsumption;
    }

    public int getGrade() {
        return Grade;
    }
}

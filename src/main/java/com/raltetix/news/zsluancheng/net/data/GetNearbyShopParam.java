/*
 * Write-only request holder for a location-based shop query, with city, newspaper code,
 * coordinates as strings, classify id, paging and a search radius.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 附近店铺查询参数（Merchant/QueryMerchants）
 */
public class GetNearbyShopParam {
    private long CityID;
    private String NewsPaperCodeIdx;
    /** 经度 */
    private String GPS_X;
    /** 纬度 */
    private String GPS_Y;
    private long ClassifyID;
    private int Page;
    private int PageSize;
    /** 范围（米） */
    private int Range;

    public void setCityID(long cityID) {
        this.CityID = cityID;
    }

    public void setNewsPaperCodeIdx(String newsPaperCodeIdx) {
        this.NewsPaperCodeIdx = newsPaperCodeIdx;
    }

    /**
     * Coordinates are kept as strings, so the caller decides their format, and no range check is
     * made.
     */
    public void setGPS_X(String gPS_X) {
        this.GPS_X = gPS_X;
    }

    public void setGPS_Y(String gPS_Y) {
        this.GPS_Y = gPS_Y;
    }

    public void setClassifyID(long classifyID) {
        this.ClassifyID = classifyID;
    }

    public void setPage(int page) {
        this.Page = page;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    /**
     * Stored as given; zero or negative values are not rejected.
     */
    public void setRange(int range) {
        this.Range = range;
    }
}

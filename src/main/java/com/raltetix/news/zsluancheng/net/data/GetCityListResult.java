/*
 * List of City entries, each with a region id, code, name, type and parent id.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.ArrayList;
import java.util.List;

public class GetCityListResult {
    /**
     * Starts empty, so getData() is non-null until setData(null) is called.
     */
    private List<City> Data = new ArrayList<GetCityListResult.City>();

    /**
     * Inner, non-static class: each City is tied to an enclosing GetCityListResult, so code
     * outside must create one with result.new City().
     */
    public class City {
        private int RegionID;
        /**
         * A long, while RegionID, RegionType and parentId are ints.
         */
        private long RegionCode;
        private String RegionName;
        private int RegionType;
        /**
         * An int, so it reads 0 when never set.
         */
        private int parentId;

        public int getRegionID() {
            return RegionID;
        }

        public void setRegionID(int regionID) {
            this.RegionID = regionID;
        }

        public long getRegionCode() {
            return RegionCode;
        }

        public void setRegionCode(long regionCode) {
            this.RegionCode = regionCode;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String regionName) {
            this.RegionName = regionName;
        }

        public int getRegionType() {
            return RegionType;
        }

        public void setRegionType(int regionType) {
            this.RegionType = regionType;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

    }

    public List<City> getData() {
        return Data;
    }

    public void setData(List<City> data) {
        this.Data = data;
    }

}

/*
 * Mutable two-level holder. The outer entry has an int RegionsCode, a ChineseName and a list of
 * RegionsBean children; each child has the same two fields but no list of its own, so nesting
 * stops at one level. Accessors store and return values unchanged.
 */
package com.raltetix.news.zsluancheng.bean.city;

import java.util.List;

public class CityBean {
    private int RegionsCode;
    private String ChineseName;
    /**
     * An unset Regions stays null rather than an empty list, so callers must check for null before
     * iterating.
     */
    private List<RegionsBean> Regions;

    public int getRegionsCode() {
        return RegionsCode;
    }

    public void setRegionsCode(int RegionsCode) {
        this.RegionsCode = RegionsCode;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public void setChineseName(String ChineseName) {
        this.ChineseName = ChineseName;
    }

    public List<RegionsBean> getRegions() {
        return Regions;
    }

    public void setRegions(List<RegionsBean> Regions) {
        this.Regions = Regions;
    }

    /**
     * Static nested, so it can be created without a CityBean instance.
     */
    public static class RegionsBean {

        private int RegionsCode;
        private String ChineseName;

        public int getRegionsCode() {
            return RegionsCode;
        }

        public void setRegionsCode(int RegionsCode) {
            this.RegionsCode = RegionsCode;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public void setChineseName(String ChineseName) {
            this.ChineseName = ChineseName;
        }
    }
}

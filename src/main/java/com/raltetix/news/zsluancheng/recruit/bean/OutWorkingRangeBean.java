/*
 * Holds a working range entry as an int ID and a name String, stored without validation and read
 * back as set, with defaults 0 and null.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class OutWorkingRangeBean {

    private int workingRangeID;
    private String workingRangeName;

    public int getWorkingRangeID() {
        return workingRangeID;
    }

    public void setWorkingRangeID(int workingRangeID) {
        this.workingRangeID = workingRangeID;
    }

    public String getWorkingRangeName() {
        return workingRangeName;
    }

    public void setWorkingRangeName(String workingRangeName) {
        this.workingRangeName = workingRangeName;
    }
}

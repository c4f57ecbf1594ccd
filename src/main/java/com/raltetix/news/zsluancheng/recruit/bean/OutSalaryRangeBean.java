/*
 * Holds one salary range as an int ID plus its name text, each stored and returned exactly as set,
 * with defaults 0 and null.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class OutSalaryRangeBean {

    private int salaryRangeID;
    private String salaryRangeName;

    public int getSalaryRangeID() {
        return salaryRangeID;
    }

    public void setSalaryRangeID(int salaryRangeID) {
        this.salaryRangeID = salaryRangeID;
    }

    public String getSalaryRangeName() {
        return salaryRangeName;
    }

    public void setSalaryRangeName(String salaryRangeName) {
        this.salaryRangeName = salaryRangeName;
    }
}

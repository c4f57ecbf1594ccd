/*
 * Pairs an int company nature ID with its name text; both are plain mutable fields defaulting to 0
 * and null until set.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class OutCompanyNatureBean {

    private int companyNatureID;
    private String companyNatureName;

    public int getCompanyNatureID() {
        return companyNatureID;
    }

    public void setCompanyNatureID(int companyNatureID) {
        this.companyNatureID = companyNatureID;
    }

    public String getCompanyNatureName() {
        return companyNatureName;
    }

    public void setCompanyNatureName(String companyNatureName) {
        this.companyNatureName = companyNatureName;
    }
}

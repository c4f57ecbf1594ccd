/*
 * Plain mutable holder for one company's authentication data: a long company ID, three image
 * references stored as strings, a name, three ID-and-text pairs for nature, team size and
 * industry, and address, phone and introduction text. The setters store values as given with no
 * checks. Each field reads back exactly what was last set, or the Java default (0 or null) if it
 * was never set.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class EnterAuthBean {

    /**
     * A long, so IDs beyond the int range fit; MineJobManageBean's ItemsBean keeps its companyID
     * as an int instead.
     */
    private long companyID;
    /**
     * These three String fields each hold one image reference; nothing here checks their format or
     * whether they are empty.
     */
    private String positivePhotos;
    private String photoNegative;
    private String businessLicensePhotoPositive;
    private String companyName;
    /**
     * Each ID field pairs with the String after it (companyNatureName, teamSize,
     * companyIndustryName). The setters update only one side, so changing a choice means setting
     * both the ID and the text.
     */
    private int companyNatureID;
    private String companyNatureName;
    private int teamSizeID;
    private String teamSize;
    private int companyIndustryID;
    private String companyIndustryName;
    private String companyAddress;
    /**
     * Kept as a String, so characters such as a leading zero or a plus sign survive as entered.
     */
    private String tel;
    private String introduction;

    public long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }

    public String getPositivePhotos() {
        return positivePhotos;
    }

    public void setPositivePhotos(String positivePhotos) {
        this.positivePhotos = positivePhotos;
    }

    public String getPhotoNegative() {
        return photoNegative;
    }

    public void setPhotoNegative(String photoNegative) {
        this.photoNegative = photoNegative;
    }

    public String getBusinessLicensePhotoPositive() {
        return businessLicensePhotoPositive;
    }

    public void setBusinessLicensePhotoPositive(String businessLicensePhotoPositive) {
        this.businessLicensePhotoPositive = businessLicensePhotoPositive;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public int getTeamSizeID() {
        return teamSizeID;
    }

    public void setTeamSizeID(int teamSizeID) {
        this.teamSizeID = teamSizeID;
    }

    public String getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(String teamSize) {
        this.teamSize = teamSize;
    }

    public int getCompanyIndustryID() {
        return companyIndustryID;
    }

    public void setCompanyIndustryID(int companyIndustryID) {
        this.companyIndustryID = companyIndustryID;
    }

    public String getCompanyIndustryName() {
        return companyIndustryName;
    }

    public void setCompanyIndustryName(String companyIndustryName) {
        this.companyIndustryName = companyIndustryName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}

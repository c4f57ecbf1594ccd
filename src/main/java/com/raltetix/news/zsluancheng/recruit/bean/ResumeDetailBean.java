/*
 * Holds one job's detail fields: the job's long ID and name, ID-and-text pairs for salary range,
 * working range and minimum education, plus publish time, needed quantity, description, the
 * company's long ID and name, work address, and a list of JobBenefitsBean.DataBean entries. Every
 * member is a plain field with a getter and setter and no validation. Values read back as last
 * set, and unset ones are 0 or null.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

import java.util.List;

public class ResumeDetailBean {

    private long jobID;
    private String jobName;
    /**
     * Each ID field is followed by its text field and the setters are independent. A new salary
     * range, for instance, needs both setSalaryRangeID and setSalaryRange.
     */
    private int salaryRangeID;
    private String salaryRange;
    private int workingRangeID;
    private String workingRange;
    private int minEducationID;
    private String minEducation;
    private String publishTime;
    private int needJobQty;
    private String description;
    /**
     * companyID is a long here, matching EnterAuthBean, while MineJobManageBean's ItemsBean holds
     * it as an int. An int widens to long without loss, but going the other way needs a cast that
     * alters any value above 2147483647.
     */
    private long companyID;
    private String companyName;
    private String workAddress;

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    /**
     * Declared after the workAddress accessors, though placement has no effect. It is null until
     * setListJobLightsPot is called, and its getter returns the stored list itself, not a copy.
     */
    private List<JobBenefitsBean.DataBean> listJobLightsPot;

    public long getJobID() {
        return jobID;
    }

    public void setJobID(long jobID) {
        this.jobID = jobID;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getSalaryRangeID() {
        return salaryRangeID;
    }

    public void setSalaryRangeID(int salaryRangeID) {
        this.salaryRangeID = salaryRangeID;
    }

    public String getSalaryRange() {
        return salaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }

    public int getWorkingRangeID() {
        return workingRangeID;
    }

    public void setWorkingRangeID(int workingRangeID) {
        this.workingRangeID = workingRangeID;
    }

    public String getWorkingRange() {
        return workingRange;
    }

    public void setWorkingRange(String workingRange) {
        this.workingRange = workingRange;
    }

    public int getMinEducationID() {
        return minEducationID;
    }

    public void setMinEducationID(int minEducationID) {
        this.minEducationID = minEducationID;
    }

    public String getMinEducation() {
        return minEducation;
    }

    public void setMinEducation(String minEducation) {
        this.minEducation = minEducation;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getNeedJobQty() {
        return needJobQty;
    }

    public void setNeedJobQty(int needJobQty) {
        this.needJobQty = needJobQty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<JobBenefitsBean.DataBean> getListJobLightsPot() {
        return listJobLightsPot;
    }

    public void setListJobLightsPot(List<JobBenefitsBean.DataBean> listJobLightsPot) {
        this.listJobLightsPot = listJobLightsPot;
    }
}

/*
 * Models a response envelope for a list of jobs: an int code and a message at the top, a DataBean
 * holding a list of ItemsBean, and inside each item a list of ListJobLightsPotBean entries.
 * Reaching a job's entries means walking getData(), then getItems(), then getListJobLightsPot().
 * Any link is null until it has been set, so each step needs a null check. Every getter returns
 * the stored reference unchanged, so a list obtained from a getter is the object the bean keeps,
 * and edits to it show through the bean.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

import java.util.List;

public class MineJobManageBean {

    /**
     * Neither code nor message is interpreted here; both are stored and returned as set, with 0
     * and null as defaults.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so callers reading items must check it first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean holds only the items list. An empty list iterates zero times, while a null one
     * throws NullPointerException when iterated.
     */
    public static class DataBean {
        /**
         * getItems returns this exact list, not a copy, and it is null if never set.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One job entry, static nested so it can be created on its own. A fresh ItemsBean has
         * jobID 0, isTop false and a null listJobLightsPot until setters run.
         */
        public static class ItemsBean {

            /**
             * jobID is a long here while companyID below is an int, so they hold different ranges:
             * up to 9223372036854775807 and 2147483647 respectively.
             */
            private long jobID;
            private String jobName;
            /**
             * Salary range, working range and minimum education each come as an ID plus a separate
             * String. The setters keep no link between the two, so updating one choice means
             * setting both.
             */
            private int salaryRangeID;
            private String salaryRange;
            private int workingRangeID;
            private String workingRange;
            private int minEducationID;
            private String minEducation;
            /**
             * publishTime stays raw text with no parsing, so comparing two values compares
             * characters, not times.
             */
            private String publishTime;
            /**
             * needJobQty is a plain int with no bounds check; 0 and negative values are stored as
             * given.
             */
            private int needJobQty;
            private String description;
            private String workAddress;
            /**
             * lng and lat are ints, so they hold whole numbers only: setLng(117) stores 117, and a
             * fractional value cannot be held.
             */
            private int lng;
            private int lat;
            /**
             * The boolean accessors are named isIsTop and setIsTop, which JavaBeans introspection
             * reads as a property called isTop.
             */
            private boolean isTop;
            private int companyID;
            private String companyName;
            /**
             * The Object-typed fields accept any value and their getters return it unchanged.
             * Callers must check for null and then cast or call toString themselves, since no type
             * is enforced.
             */
            private Object companyLogo;
            private int companyNatureID;
            private Object companyNatureName;
            private int teamSizeID;
            private Object teamSize;
            private int companyIndustryID;
            private Object companyIndustryName;
            private Object companyAddress;
            private Object tel;
            private Object introduction;
            /**
             * jobDetailUrl is stored as a String and is not parsed or checked here.
             */
            private String jobDetailUrl;
            /**
             * pubLishStatus keeps this exact spelling in its field, getter and setter. It is an
             * int defaulting to 0, the same type JobStatusBean uses for publishStatus.
             */
            private int pubLishStatus;
            /**
             * Null until set; getListJobLightsPot returns this same list object.
             */
            private List<ListJobLightsPotBean> listJobLightsPot;

            public int getPubLishStatus() {
                return pubLishStatus;
            }

            public void setPubLishStatus(int pubLishStatus) {
                this.pubLishStatus = pubLishStatus;
            }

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

            public List<ListJobLightsPotBean> getListJobLightsPot() {
                return listJobLightsPot;
            }

            /**
             * Stores the passed list itself, so later edits to the caller's list show up in this
             * item.
             */
            public void setListJobLightsPot(List<ListJobLightsPotBean> listJobLightsPot) {
                this.listJobLightsPot = listJobLightsPot;
            }

            public String getWorkAddress() {
                return workAddress;
            }

            public void setWorkAddress(String workAddress) {
                this.workAddress = workAddress;
            }

            public int getLng() {
                return lng;
            }

            public void setLng(int lng) {
                this.lng = lng;
            }

            public int getLat() {
                return lat;
            }

            public void setLat(int lat) {
                this.lat = lat;
            }

            public boolean isIsTop() {
                return isTop;
            }

            public void setIsTop(boolean isTop) {
                this.isTop = isTop;
            }

            public int getCompanyID() {
                return companyID;
            }

            public void setCompanyID(int companyID) {
                this.companyID = companyID;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public Object getCompanyLogo() {
                return companyLogo;
            }

            public void setCompanyLogo(Object companyLogo) {
                this.companyLogo = companyLogo;
            }

            public int getCompanyNatureID() {
                return companyNatureID;
            }

            public void setCompanyNatureID(int companyNatureID) {
                this.companyNatureID = companyNatureID;
            }

            public Object getCompanyNatureName() {
                return companyNatureName;
            }

            public void setCompanyNatureName(Object companyNatureName) {
                this.companyNatureName = companyNatureName;
            }

            public int getTeamSizeID() {
                return teamSizeID;
            }

            public void setTeamSizeID(int teamSizeID) {
                this.teamSizeID = teamSizeID;
            }

            public Object getTeamSize() {
                return teamSize;
            }

            public void setTeamSize(Object teamSize) {
                this.teamSize = teamSize;
            }

            public int getCompanyIndustryID() {
                return companyIndustryID;
            }

            public void setCompanyIndustryID(int companyIndustryID) {
                this.companyIndustryID = companyIndustryID;
            }

            public Object getCompanyIndustryName() {
                return companyIndustryName;
            }

            public void setCompanyIndustryName(Object companyIndustryName) {
                this.companyIndustryName = companyIndustryName;
            }

            public Object getCompanyAddress() {
                return companyAddress;
            }

            public void setCompanyAddress(Object companyAddress) {
                this.companyAddress = companyAddress;
            }

            public Object getTel() {
                return tel;
            }

            public void setTel(Object tel) {
                this.tel = tel;
            }

            public Object getIntroduction() {
                return introduction;
            }

            public void setIntroduction(Object introduction) {
                this.introduction = introduction;
            }

            public String getJobDetailUrl() {
                return jobDetailUrl;
            }

            public void setJobDetailUrl(String jobDetailUrl) {
                this.jobDetailUrl = jobDetailUrl;
            }

            /**
             * Holds the same name-and-ID pair as JobLightsPot but does not implement Parcelable
             * and has only the default constructor. Putting one in a Parcel therefore means
             * building new JobLightsPot(getJobLightsPotName(), getJobLightsPotID()), name first as
             * that constructor expects.
             */
            public static class ListJobLightsPotBean {

                private int jobLightsPotID;
                private String jobLightsPotName;

                public int getJobLightsPotID() {
                    return jobLightsPotID;
                }

                public void setJobLightsPotID(int jobLightsPotID) {
                    this.jobLightsPotID = jobLightsPotID;
                }

                public String getJobLightsPotName() {
                    return jobLightsPotName;
                }

                public void setJobLightsPotName(String jobLightsPotName) {
                    this.jobLightsPotName = jobLightsPotName;
                }
            }
        }
    }
}

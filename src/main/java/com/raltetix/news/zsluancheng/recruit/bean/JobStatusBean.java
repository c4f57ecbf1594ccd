/*
 * Holds a job's long ID and its int publish status, each read back as last set, with 0 as the
 * default.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

public class JobStatusBean {

    private long jobID;
    private int publishStatus;

    public long getJobID() {
        return jobID;
    }

    public void setJobID(long jobID) {
        this.jobID = jobID;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }
}

/*
 * Holds one self-evaluation entry: an int microResumeID, its own int selfEvaluationID and the
 * content text. It implements Serializable so that Java serialization can write its fields.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

import java.io.Serializable;

public class SelfEvaluationBean implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * renaming fields stops copies serialized under the older shape from reading back.
     */
    private int microResumeID;
    private int selfEvaluationID;
    private String selfEvaluationContent;

    public int getMicroResumeID() {
        return microResumeID;
    }

    public void setMicroResumeID(int microResumeID) {
        this.microResumeID = microResumeID;
    }

    public int getSelfEvaluationID() {
        return selfEvaluationID;
    }

    public void setSelfEvaluationID(int selfEvaluationID) {
        this.selfEvaluationID = selfEvaluationID;
    }

    public String getSelfEvaluationContent() {
        return selfEvaluationContent;
    }

    public void setSelfEvaluationContent(String selfEvaluationContent) {
        this.selfEvaluationContent = selfEvaluationContent;
    }
}

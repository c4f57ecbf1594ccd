/*
 * Declares a nested DataBean that pairs jobLightsPotID with jobLightsPotName.
 */
package com.raltetix.news.zsluancheng.recruit.bean;

/**
 * 职位福利（亮点）
 */
public class JobBenefitsBean {

    public static class DataBean {
        private int jobLightsPotID;
        private String jobLightsPotName;
    }
}

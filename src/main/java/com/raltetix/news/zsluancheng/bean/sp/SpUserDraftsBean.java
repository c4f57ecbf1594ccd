/*
 * Groups one SpMyShowBean, one SpTopNewsBean and one SpReportBean into a single draft holder. Each
 * slot is null until its setter is called, so readers must check every getter before using it.
 */
package com.raltetix.news.zsluancheng.bean.sp;

public class SpUserDraftsBean {

    private SpMyShowBean mShowBean;

    private SpTopNewsBean mTopNewsBean;

    private SpReportBean mReportBean;

    public SpMyShowBean getShowBean() {
        return mShowBean;
    }

    public void setShowBean(SpMyShowBean showBean) {
        mShowBean = showBean;
    }

    public SpTopNewsBean getTopNewsBean() {
        return mTopNewsBean;
    }

    public void setTopNewsBean(SpTopNewsBean topNewsBean) {
        mTopNewsBean = topNewsBean;
    }

    public SpReportBean getReportBean() {
        return mReportBean;
    }

    public void setReportBean(SpReportBean reportBean) {
        mReportBean = reportBean;
    }
}

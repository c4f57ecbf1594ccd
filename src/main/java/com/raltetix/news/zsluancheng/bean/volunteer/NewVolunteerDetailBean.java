/*
 * Wraps one activity's detail in Data. Title, body, top image and the state flags are read-only,
 * and IsCollect is the single field that can be changed after the object is built.
 */
package com.raltetix.news.zsluancheng.bean.volunteer;

/**
 * 志愿活动详情及当前用户的认领状态
 */
public class NewVolunteerDetailBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private int Idx;
        private String Title;
        private String Detail;
        private String TopImageSrc;
        private boolean IsLogin;
        private boolean IsCanClaim;
        private boolean IsHasAuditing;
        private boolean IsHasAudited;
        /**
         * Changeable through setIsCollect, so code holding this bean can keep the collected state
         * current without reloading the detail. The other four flags never change here.
         */
        private boolean IsCollect;

        public int getIdx() {
            return Idx;
        }

        public String getTitle() {
            return Title;
        }

        public String getDetail() {
            return Detail;
        }

        public String getTopImageSrc() {
            return TopImageSrc;
        }

        public boolean isIsLogin() {
            return IsLogin;
        }

        public boolean isIsCanClaim() {
            return IsCanClaim;
        }

        public boolean isIsHasAuditing() {
            return IsHasAuditing;
        }

        public boolean isIsHasAudited() {
            return IsHasAudited;
        }

        public boolean isIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(boolean isCollect) {
            IsCollect = isCollect;
        }
    }
}

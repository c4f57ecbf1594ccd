/*
 * Each ItemBean pairs an Idx and a Title with a Url and a ready-made StateName string. Data has no
 * initializer, so getData returns null until something fills it.
 */
package com.raltetix.news.zsluancheng.bean.volunteer;

import java.util.List;

/**
 * 我的志愿列表（收藏、参与、求助）
 */
public class VolunteerListBean {
    private List<ItemBean> Data;

    public List<ItemBean> getData() {
        return Data;
    }

    public static class ItemBean {
        private int Idx;
        private String Title;
        private String Url;
        private String StateName;

        public int getIdx() {
            return Idx;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getStateName() {
            return StateName;
        }
    }
}

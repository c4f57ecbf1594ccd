/*
 * Same list as the participate page, asking for the collect kind.
 */
package com.raltetix.news.zsluancheng.fragment.volunteer;

/**
 * 我的志愿 - 收藏：收藏的志愿活动
 */
public class VolunteerShcFragment extends VolunteerParticipateFragment {
    @Override
    protected String listType() {
        return "collect";
    }
}

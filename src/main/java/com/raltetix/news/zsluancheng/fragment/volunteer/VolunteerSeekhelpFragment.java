/*
 * Same list as the participate page, asking for the seekhelp kind.
 */
package com.raltetix.news.zsluancheng.fragment.volunteer;

/**
 * 我的志愿 - 求助：仍在求助（还有未认领项目）的志愿需求，点开可认领
 */
public class VolunteerSeekhelpFragment extends VolunteerParticipateFragment {
    @Override
    protected String listType() {
        return "seekhelp";
    }
}

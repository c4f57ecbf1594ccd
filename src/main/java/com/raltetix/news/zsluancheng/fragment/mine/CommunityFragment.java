/*
 * Builds the community tab from six entry views that share one click handler. Three entries open
 * web pages with fixed addresses and no login check. The other three are publishing screens; they
 * first require a non-empty session id and otherwise open the login screen for a result.
 */
package com.raltetix.news.zsluancheng.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.active.TouPiaoActivity;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantInteractionActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantReportMainActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantTopNewsActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.news.YingtanWlwzActivity;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 社区页签：爆料、上头条、问政、投票活动、活动报名等互动入口。发布页要先登录（未登录时打开登录页）；网络问政是网页。
 */
public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    /** 网络问政网页：公开的问政、爆料、上头条及回复，登录后另列我的投稿 */
    private static final String WLWZ_URL = "https://cmswebv38.raltetix.com/Interaction/Index?NewsPaperGroupId=8646&Type=all";

    /** 投票活动网页：进行中的投票，网页内投票（http://vote/）由投票页处理 */
    private static final String VOTE_URL = "https://cmswebv38.raltetix.com/Activity/VoteList?NewsPaperGroupId=8646";

    /** 活动报名网页：活动列表与详情，详情里的“我要报名”由活动页打开报名页 */
    private static final String SIGN_UP_URL = "https://cmswebv38.raltetix.com/Activity/SignActivityList?NewsPaperGroupId=8646";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Each id listed here is handled in onClick, so a new entry must be added in both places.
        int[] entries = {R.id.community_report, R.id.community_top_news, R.id.community_interaction, R.id.community_wlwz, R.id.community_vote,
                R.id.community_sign_up};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The web entries return early, so they stay reachable without logging in.
        if (v.getId() == R.id.community_wlwz) {
            Intent intent = new Intent(getActivity(), YingtanWlwzActivity.class);
            intent.putExtra("INTENT_LINK_URL", WLWZ_URL);
            startActivity(intent);
            return;
        }
        if (v.getId() == R.id.community_vote) {
            Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
            intent.putExtra("INTENT_LINK_URL", VOTE_URL);
            startActivity(intent);
            return;
        }
        if (v.getId() == R.id.community_sign_up) {
            // Passed under the Url key, unlike the two screens above, which take INTENT_LINK_URL.
            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("Url", AppConfig.rewrite(SIGN_UP_URL)));
            return;
        }
        // Login is judged only by whether the session id is empty; a logged-out tap on any
        // publishing entry opens the login screen instead.
        if (TextUtils.isEmpty(UserManager.getUser().getSessionId())) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
            return;
        }
        Class<?> target;
        // After the three early returns, only report, top news and interaction can reach this
        // switch, so default stands for the interaction entry.
        switch (v.getId()) {
            case R.id.community_report:
                target = WantReportMainActivity.class;
                break;
            case R.id.community_top_news:
                target = WantTopNewsActivity.class;
                break;
            default:
                target = WantInteractionActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }
}

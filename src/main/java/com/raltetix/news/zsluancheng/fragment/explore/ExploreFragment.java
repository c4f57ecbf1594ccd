/*
 * Explore tab whose view offers one wired entry, recommended news, which launches the Repairnew
 * activity; the fragment loads no data itself.
 */
package com.raltetix.news.zsluancheng.fragment.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.news.Repairnew;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 发现页签（报社 8679 版本）：推荐新闻等入口。
 */
public class ExploreFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        // Only the recommended-news view gets a click handler, and tapping it starts Repairnew
        // with no extras.
        view.findViewById(R.id.explore_recommended_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Repairnew.class));
            }
        });
        return view;
    }
}

package com.raltetix.news.zsluancheng.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 社区页签：爆料、上头条、问政等互动入口。
 */
public class CommunityFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }
}

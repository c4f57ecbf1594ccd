/*
 * Hands its page address to WebFragment by putting INTENT_LINK_URL into the arguments in the
 * constructor. The value therefore exists before the fragment attaches, and it is set again
 * whenever the fragment is re-created.
 */
package com.raltetix.news.zsluancheng.creation.fragment;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;

/**
 * 双创页签：双创服务协议（网页）
 */
public class AgreementFragment extends WebFragment {

    public AgreementFragment() {
        Bundle data = new Bundle();
        data.putString("INTENT_LINK_URL", AppConfig.rewrite("https://cms.example/Creation/Agreement?NewsPaperGroupIdx=8646"));
        setArguments(data);
    }
}

/*
 * Like the agreement tab, it sets INTENT_LINK_URL in the constructor to the rewritten contact page
 * address. WebFragment then loads that address from the arguments.
 */
package com.raltetix.news.zsluancheng.creation.fragment;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;

/**
 * 双创页签：联系我们（网页）
 */
public class ContactUsFragment extends WebFragment {

    public ContactUsFragment() {
        Bundle data = new Bundle();
        data.putString("INTENT_LINK_URL", AppConfig.rewrite("https://cms.example/Creation/ContactUs?NewsPaperGroupIdx=8646"));
        setArguments(data);
    }
}

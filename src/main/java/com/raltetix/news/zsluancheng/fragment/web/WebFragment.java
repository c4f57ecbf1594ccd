/*
 * Hosts a DefineWebView that loads the link passed as INTENT_LINK_URL when the view is created,
 * and destroys it when the fragment's view goes away.
 */
package com.raltetix.news.zsluancheng.fragment.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

/**
 * 网页栏目：打开栏目的链接（参数 INTENT_LINK_URL）
 */
public class WebFragment extends BaseFragment {
    private DefineWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (DefineWebView) view.findViewById(R.id.web_view);
        webView.init(getActivity(), "appshell Newsclient VideoCanFullScreen SetPageShare");
        webView.setDefaultWebViewClient(true);
        webView.setDefaultWebChromeClient(true);
        // Loads only after init and both clients are set, so the first page already uses them.
        webView.loadUrl(getArguments().getString("INTENT_LINK_URL"));
        return view;
    }

    /**
     * 回到页面顶部
     */
    public void scrollToTop() {
        webView.scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view with the fragment's view; the next onCreateView builds a new one.
        webView.destroy();
    }
}

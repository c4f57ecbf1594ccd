/*
 * Single-method callback the host implements; fragments call it with one boolean.
 */
package com.raltetix.news.zsluancheng.listener;

/**
 * 页面片段通知主页显示或隐藏底部栏。
 */
public interface FragmentInteractionListener {
    void onFragmentInteraction(boolean buttomBarHidden);
}

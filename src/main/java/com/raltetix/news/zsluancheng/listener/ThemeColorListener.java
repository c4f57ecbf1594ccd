/*
 * Single-method callback the host implements; fragments call it with one boolean flag.
 */
package com.raltetix.news.zsluancheng.listener;

/**
 * 页面片段通知主页切换状态栏。
 */
public interface ThemeColorListener {
    void onFragmentReportListener(boolean buttomBarHidden);
}

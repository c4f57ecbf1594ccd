package com.raltetix.news.zsluancheng.activity.base;

/**
 * 新版页面的父类。
 */
public class BaseNewActivity extends BaseActivity {
}

package com.raltetix.news.zsluancheng.bean.news;

/**
 * 栏目页签（ModeNewActivity 只保存页签列表，页签的名称、编号、链接由启动它的页面分别传入）
 */
public class ChannelItem {
}

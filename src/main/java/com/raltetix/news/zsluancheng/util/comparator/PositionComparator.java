/*
 * Orders subscription items by stored position, ascending; Integer.compare avoids the overflow
 * that subtracting two ints could cause.
 */
package com.raltetix.news.zsluancheng.util.comparator;

import com.raltetix.news.zsluancheng.bean.subscribe.ViewClasssBean;

import java.util.Comparator;

/**
 * 我的订阅排序：按用户拖动后记下的位置从小到大
 */
public class PositionComparator implements Comparator<ViewClasssBean> {
    @Override
    public int compare(ViewClasssBean lhs, ViewClasssBean rhs) {
        return Integer.compare(lhs.getPosition(), rhs.getPosition());
    }
}

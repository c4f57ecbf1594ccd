package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 中按内容撑开高度的列表（订单页的收货地址列表）
 */
public class DefineListview extends ListViewForScroll {

    public DefineListview(Context context) {
        super(context);
    }

    public DefineListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

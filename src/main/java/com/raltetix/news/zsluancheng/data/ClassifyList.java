/*
 * Named list type for ClassifyInfo items, adding only a fixed serialVersionUID.
 */
package com.raltetix.news.zsluancheng.data;

import java.util.ArrayList;

/**
 * 栏目列表
 */
public class ClassifyList extends ArrayList<ClassifyInfo> {

    private static final long serialVersionUID = 1L;

    public ClassifyList() {
        super();
    }

}

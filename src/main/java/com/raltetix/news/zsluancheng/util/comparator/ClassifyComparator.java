/*
 * Orders ClassifyInfo items by sort index, largest first.
 */
package com.raltetix.news.zsluancheng.util.comparator;

import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;

import java.util.Comparator;

/**
 * 栏目排序：排序号大的在前（与 ClassifyDao 的查询顺序一致）
 */
public class ClassifyComparator implements Comparator<ClassifyInfo> {
    @Override
    public int compare(ClassifyInfo lhs, ClassifyInfo rhs) {
        if (lhs.getSortIndex() == rhs.getSortIndex()) {
            return 0;
        }
        // A negative result puts lhs first when its index is larger, e.g. 5 before 3; equal
        // indexes give 0, so a stable sort keeps their existing order.
        return lhs.getSortIndex() > rhs.getSortIndex() ? -1 : 1;
    }
}

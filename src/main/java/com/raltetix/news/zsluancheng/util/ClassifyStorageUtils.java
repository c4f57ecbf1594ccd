/*
 * Saves the result of channel editing through ClassifyDao, marking each column shown or hidden and
 * giving it a fresh sort index.
 */
package com.raltetix.news.zsluancheng.util;

import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * 频道编辑结果存入本地数据库
 */
public class ClassifyStorageUtils {

    /**
     * 保存频道的显示与顺序：shown 中的栏目显示（ColumnIsAdd = "1"），hidden 中的不显示（"0"）；
     * 排序号按列表顺序从后往前依次取当前最大值 + 1，列表靠前的栏目排序号大，排在前面。
     */
    public static void updateColumns(ClassifyDao classifyDao, List<ClassifyInfo> shown, List<ClassifyInfo> hidden) {
        try {
            // Hidden columns are saved first, so shown columns receive larger indexes and sort
            // ahead of every hidden one.
            save(classifyDao, hidden, "0");
            save(classifyDao, shown, "1");
        } catch (SQLException e) {
            // An SQLException stops the save partway; rows already updated keep their changes, and
            // the error is only printed.
            e.printStackTrace();
        }
    }

    private static void save(ClassifyDao classifyDao, List<ClassifyInfo> list, String columnIsAdd) throws SQLException {
        // Iterates backwards, so the first item gets the largest index. If the dao returns max + 1
        // as documented and the max is 10, then [A, B, C] gives C 11, B 12 and A 13.
        for (int i = list.size() - 1; i >= 0; i--) {
            ClassifyInfo info = list.get(i);
            info.setColumnIsAdd(columnIsAdd);
            // Queried inside the loop, after each update, so every item sees the index the
            // previous one just took.
            info.setSortIndex(classifyDao.queryMaxSortIndex());
            info.setUpdataFlg(1);
            classifyDao.update(info);
        }
    }
}

/*
 * Reads and clears the locally stored hot recommendation rows, keyed by an Integer id. Callers
 * either get the whole table sorted by Id or wipe it in one statement; neither direction filters
 * rows.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.HotRecommends;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 热点推荐bean数据库访问类
 */
public class HotRecommendsDao extends com.j256.ormlite.dao.BaseDaoImpl<HotRecommends, Integer> {

    public HotRecommendsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), HotRecommends.class);
    }

    public HotRecommendsDao(ConnectionSource connectionSource, Class<HotRecommends> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询热点推荐列表
     */
    public List<HotRecommends> getList() throws SQLException {
        QueryBuilder<HotRecommends, Integer> builder = queryBuilder();

        // Ascending by the Id column, so the list comes back in id order; an empty table yields an
        // empty list.
        builder.orderBy("Id", true);

        return query(builder.prepare());
    }

    /**
     * 删除热点推荐列表
     */
    public int deleteList() throws SQLException {
        DeleteBuilder<HotRecommends, Integer> builder = deleteBuilder();

        // The builder has no where clause, so every row is removed; the return value is the
        // deleted count.
        return delete(builder.prepare());
    }

}

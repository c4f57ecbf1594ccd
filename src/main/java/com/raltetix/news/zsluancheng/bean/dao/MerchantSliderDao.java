/*
 * Reads and clears the merchant carousel rows, keyed by an Integer id. Callers either get the
 * whole table sorted by Id or wipe it in one statement; neither direction filters rows.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.MerchantSlider;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 媒体商家展示轮播
 */
public class MerchantSliderDao extends com.j256.ormlite.dao.BaseDaoImpl<MerchantSlider, Integer> {

    public MerchantSliderDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), MerchantSlider.class);
    }

    public MerchantSliderDao(ConnectionSource connectionSource, Class<MerchantSlider> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询轮播列表
     */
    public List<MerchantSlider> getList() throws SQLException {
        QueryBuilder<MerchantSlider, Integer> builder = queryBuilder();

        // Ascending by Id gives the carousel order; an empty table yields an empty list.
        builder.orderBy("Id", true);

        return query(builder.prepare());
    }

    /**
     * 删除轮播列表
     */
    public int deleteList() throws SQLException {
        DeleteBuilder<MerchantSlider, Integer> builder = deleteBuilder();

        // With no where clause every row is removed; the return value is how many rows were
        // deleted.
        return delete(builder.prepare());
    }

}

/*
 * Looks up interaction records by a String key through ORMLite, adding one lookup on top of the
 * inherited DAO operations.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.InteractionData;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class InteractionDao extends com.j256.ormlite.dao.BaseDaoImpl<InteractionData, String> {

    public InteractionDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), InteractionData.class);
    }

    /**
     * Built without a connection source, so one has to be supplied and the DAO initialized before
     * any query runs.
     */
    public InteractionDao(Class<InteractionData> dataClass) throws SQLException {
        super(dataClass);
    }

    public InteractionDao(ConnectionSource connectionSource, Class<InteractionData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public InteractionDao(ConnectionSource connectionSource, DatabaseTableConfig<InteractionData> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public InteractionData queryData(String key) {
        InteractionData data = null;
        QueryBuilder<InteractionData, String> builder = queryBuilder();
        try {
            // Matches the Key column exactly, and with no ordering set, so if several rows share a
            // key, which one comes first is up to the database.
            builder.where().eq("Key", key);
            data = builder.queryForFirst();
        } catch (SQLException e) {
            // SQL errors are only printed, so callers get null both when nothing matches and when
            // the query fails.
            e.printStackTrace();
        }
        return data;
    }

}

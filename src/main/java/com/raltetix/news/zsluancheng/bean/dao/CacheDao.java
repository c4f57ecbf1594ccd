/*
 * ORMLite access object for CacheData rows looked up by their Key column. It tests whether a key
 * exists, fetches the first row for a key, and saves a row by copying five fields into a fresh
 * object before createOrUpdate. queryData catches SQL errors, prints the stack trace and returns
 * null, so a null result means either no row or a failed query.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.CacheData;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class CacheDao extends BaseDaoImpl<CacheData, String> {
    public CacheDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), CacheData.class);
    }

    public CacheDao(ConnectionSource connectionSource, Class<CacheData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public boolean isExistsKey(String key) throws SQLException {
        QueryBuilder<CacheData, String> qb = queryBuilder();
        qb.where().eq("Key", key);
        return countOf(qb.prepare()) > 0;
    }

    public CacheData queryData(String key) {
        QueryBuilder<CacheData, String> qb = queryBuilder();
        try {
            qb.where().eq("Key", key);
            // queryForFirst returns null when no row matches, the same value callers get after an
            // SQL error.
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies only ClassifyName, Key, TimeStamp, AddTime and Json into a new CacheData, so other
     * fields on the argument are not written. createOrUpdate then chooses insert or update from
     * the id field that CacheData declares.
     */
    public void createTable(CacheData cacheData) throws SQLException {
        CacheData data = new CacheData();
        data.setClassifyName(cacheData.getClassifyName());
        data.setKey(cacheData.getKey());
        data.setTimeStamp(cacheData.getTimeStamp());
        data.setAddTime(cacheData.getAddTime());
        data.setJson(cacheData.getJson());
        createOrUpdate(data);
    }
}

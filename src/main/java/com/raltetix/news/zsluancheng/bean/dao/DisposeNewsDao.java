/*
 * ORMLite access object for DisposeNewsContent rows keyed by String. It adds no queries of its
 * own, so callers use only the inherited BaseDaoImpl operations.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DisposeNewsDao extends BaseDaoImpl<DisposeNewsContent, String> {
    public DisposeNewsDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), DisposeNewsContent.class);
    }

    public DisposeNewsDao(ConnectionSource connectionSource, Class<DisposeNewsContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}

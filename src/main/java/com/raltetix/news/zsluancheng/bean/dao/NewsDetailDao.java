/*
 * Plain ORMLite DAO for NewsContent rows keyed by a String id, with no queries of its own. One
 * constructor takes the app's DatabaseHelper; the other takes a connection source and the entity
 * class.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsDetailDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsContent, String> {

    public NewsDetailDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsContent.class);
    }

    public NewsDetailDao(ConnectionSource connectionSource, Class<NewsContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}

/*
 * Stores NewsRead rows keyed by a String id. It adds a shortcut that records a news id by wrapping
 * it in a new NewsRead and passing that to the inherited create.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.NewsRead;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsReadDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsRead, String> {

    public NewsReadDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsRead.class);
    }

    public NewsReadDao(ConnectionSource connectionSource, Class<NewsRead> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the inherited create's row count; unlike the link DAOs, no duplicate check is made
     * first.
     */
    public int create(String newsId) throws SQLException {
        return super.create(new NewsRead(newsId));
    }
}

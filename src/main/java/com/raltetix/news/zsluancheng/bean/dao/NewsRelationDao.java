/*
 * Keeps links between a news item and a parent news item. create skips a pair that is already
 * stored, and delete drops every link under one parent id inside a transaction. Unlike the column
 * link DAO, deleting links leaves the news rows themselves untouched.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.NewsRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsRelation, String> {

    public NewsRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsRelation.class);
    }

    public NewsRelationDao(ConnectionSource connectionSource, Class<NewsRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Checks NewsId and ParentNewsId together; 0 means the pair already existed and nothing was
     * written.
     */
    @Override
    public int create(NewsRelation data) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put("NewsId", data.getNews().getId());
        fieldValues.put("ParentNewsId", data.getParentNewsId());
        Collection<NewsRelation> results = queryForFieldValues(fieldValues);
        if (results.size() == 0) {
            return super.create(data);
        }
        return 0;
    }

    /**
     * 根据parentnewsId删除数据
     */
    public void delete(final long parentNewsId) throws SQLException {
        // Either every link for the parent is removed or, on an exception, none are.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<NewsRelation> relations = queryForEq("ParentNewsId", parentNewsId);
                for (NewsRelation relation : relations) {
                    // Deletes one row at a time from the list read above; an unknown parent id
                    // gives an empty loop.
                    delete(relation);
                }
                return null;
            }
        });
    }
}

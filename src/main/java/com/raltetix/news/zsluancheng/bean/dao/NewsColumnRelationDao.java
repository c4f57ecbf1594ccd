/*
 * Keeps the link table between news items and columns. create refuses a link that is already
 * stored, and delete removes all of a column's links in one transaction. When a link is removed,
 * the news row it pointed to is also deleted if no other column still links to it.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.news.NewsColumnRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsColumnRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsColumnRelation, Long> {

    public NewsColumnRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsColumnRelation.class);
    }

    public NewsColumnRelationDao(ConnectionSource connectionSource, Class<NewsColumnRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Inserts only when no row already has the same NewsId and ColumnId pair; a duplicate returns
     * 0 without writing, otherwise the inherited create's row count is returned.
     */
    @Override
    public int create(NewsColumnRelation data) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<>();
        // The relation must carry its news object, because that object's id is half of the
        // duplicate check.
        fieldValues.put("NewsId", data.getNews().getId());
        fieldValues.put("ColumnId", data.getColumnId());
        Collection<NewsColumnRelation> results = queryForFieldValues(fieldValues);
        if (results.size() == 0) {
            return super.create(data);
        }
        return 0;
    }

    /**
     * 根据栏目ID删除数据
     */
    public void delete(final long columnId) throws SQLException {
        // Runs in one transaction, so an exception part way rolls back both the link deletions and
        // the news deletions.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Shares this DAO's connection source so its deletes join the same transaction.
                NewsDao newsDao = new NewsDao(connectionSource, News.class);
                List<NewsColumnRelation> relations = queryForEq("ColumnId", columnId);
                for (NewsColumnRelation relation : relations) {
                    // The link is removed before the check below, so news whose only link was this
                    // one counts zero and is deleted; e.g. news linked to columns 3 and 7 keeps
                    // its row when column 3 is deleted, because one link remains.
                    delete(relation);
                    if (queryForEq("NewsId", relation.getNews().getId()).size() == 0) {
                        newsDao.deleteById(relation.getNews().getId());
                    }
                }
                return null;
            }
        });
    }

}

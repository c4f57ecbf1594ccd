/*
 * Keeps the link table between news items and photos. create skips a news-photo pair that is
 * already stored. delete removes, in one transaction, a news item's DisposeNewsContent row, its
 * photo links, and any photo that no other news item still links to.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.news.NewsPhotoRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsPhotoRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsPhotoRelation, Long> {

    public NewsPhotoRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsPhotoRelation.class);
    }

    public NewsPhotoRelationDao(ConnectionSource connectionSource, Class<NewsPhotoRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Inserts only when no row has the same PhotoEntityID and NewsId; a duplicate returns 0
     * without writing, otherwise the inherited create's row count is returned.
     */
    @Override
    public int create(NewsPhotoRelation data) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<>();
        // The link must hold its photo object, because that photo's id is half of the duplicate
        // check.
        fieldValues.put("PhotoEntityID", data.getPhoto().getId());
        fieldValues.put("NewsId", data.getNewsId());
        Collection<NewsPhotoRelation> results = queryForFieldValues(fieldValues);
        if (results.size() == 0) {
            return super.create(data);
        }
        return 0;
    }

    /**
     * 根据新闻ID删除数据
     */
    public void delete(final String newsId) throws SQLException {
        // One transaction covers all three tables, so an exception in any step rolls back every
        // delete.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DisposeNewsDao newsDao = new DisposeNewsDao(connectionSource, DisposeNewsContent.class);
                NewsPhotoDao photoDao = new NewsPhotoDao(connectionSource, NewsPhoto.class);
                // The DisposeNewsContent row with this id is removed first; if none exists, the
                // link loop still runs.
                newsDao.deleteById(newsId);
                List<NewsPhotoRelation> relations = queryForEq("NewsId", newsId);
                for (NewsPhotoRelation relation : relations) {
                    // Each link is deleted before the count, so a photo shared by two news items
                    // survives the first news deletion and is removed when the second one goes.
                    delete(relation);
                    if (queryForEq("PhotoEntityID", Long.valueOf(relation.getPhoto().getId())).size() == 0) {
                        // The photo DAO is keyed by String, so the id is converted before
                        // deleting.
                        photoDao.deleteById(String.valueOf(relation.getPhoto().getId()));
                    }
                }
                return null;
            }
        });
    }

}

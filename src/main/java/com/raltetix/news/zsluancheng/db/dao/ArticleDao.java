/*
 * Queries the Article table through OrmLite, always filtering by classify id and, except when
 * deleting, by the top-story flag. Counts and existence checks run count queries instead of
 * loading rows, and listing pages through rows ordered by SortIndex.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.Article;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * Article DAO类
 * </p>
 */
public class ArticleDao extends BaseDaoImpl<Article, String> {

    /**
     * <p>构造方法</p>
     *
     * @param helper
     * @throws SQLException
     */
    public ArticleDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), Article.class);
    }

    /**
     * @param connectionSource
     * @param dataClass
     * @throws SQLException
     */
    public ArticleDao(ConnectionSource connectionSource, Class<Article> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Counts the rows that match all three conditions, joined by and(), and reports whether any
     * exist. The flag is stored as 1 or 0, so it is compared that way.
     */
    public boolean isExistsId(final long _Id, final long _classifyId, final boolean _isTop) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("Id", _Id);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);
        return countOf(queryBuilder.prepare()) > 0;
    }

    /**
     * Returns how many articles of one classify carry the given top-story flag, e.g. to know how
     * many pages queryList can serve.
     */
    public long queryCount(final long _classifyId, final boolean _isTop) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("isTopStories", !_isTop ? 0 : 1);
        return countOf(queryBuilder.prepare());
    }

    public List<Article> queryList(final long _classifyId, final boolean _isTop, final long _pageIndex, final long _pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);
        // Pages are zero-based: pageIndex 2 with pageSize 20 skips 40 rows and returns at most
        // rows 41 to 60, in ascending SortIndex order.
        queryBuilder.offset(_pageIndex * _pageSize);
        queryBuilder.limit(_pageSize);
        queryBuilder.orderBy("SortIndex", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Deletes every article of the classify whatever its top-story flag, and returns the number of
     * rows removed.
     */
    public int deleteList(final long _classifyId) throws SQLException {
        DeleteBuilder<Article, String> deleteBuilder = deleteBuilder();
        Where<Article, String> where = deleteBuilder.where();
        where.eq("ClassifyId", _classifyId);
        return delete(deleteBuilder.prepare());
    }
}

/*
 * ORMLite access object for Article rows keyed by String, adding filtered counts, paged listings
 * and bulk deletes. Every query filters on isTopStories, written as 1 or 0, together with either
 * ClassifyId or ClassifyType. Paged lists are ordered by SortIndex ascending and skip pageSize
 * times pageIndex rows, so pageIndex counts from zero. The deletes ignore isTopStories and remove
 * every row matching the column value.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ArticleDao extends BaseDaoImpl<Article, String> {
    /**
     * Takes the connection source from the helper; the second constructor accepts a connection
     * source directly.
     */
    public ArticleDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), Article.class);
    }

    public ArticleDao(ConnectionSource connectionSource, Class<Article> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Counts rows whose ClassifyId equals nId_Old, whose Id equals nId and whose isTopStories
     * matches the flag, and returns true when at least one exists. nId goes to Id and nId_Old goes
     * to ClassifyId, so swapping the arguments changes the result.
     */
    public boolean isExistsId(long nId, long nId_Old, boolean isTopStories) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        // setCountOf turns the prepared statement into a COUNT query, which is the form countOf
        // expects.
        queryBuilder.setCountOf(true);

        where.eq("ClassifyId", nId_Old);

        where.and();
        where.eq("Id", nId);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0);
        long total = countOf(queryBuilder.prepare());
        return total > 0;
    }

    /**
     * Returns how many rows match both ClassifyId and isTopStories, which sizes the pages from
     * queryList. For example, 45 rows at pageSize 20 fill pages 0 and 1 and leave 5 rows on page
     * 2.
     */
    public long queryCount(long nId, boolean isTopStories) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", nId);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0);
        return countOf(queryBuilder.prepare());
    }

    public List<Article> queryList(long nId, boolean isTopStories, long pageIndex, long pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyId", nId);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0);

        // The offset is pageSize times pageIndex, so pageIndex is zero-based. For example,
        // pageIndex 2 with pageSize 20 skips 40 rows and returns rows 41 to 60.
        queryBuilder.offset(pageSize * pageIndex);
        queryBuilder.limit(pageSize);
        // Ascending SortIndex gives pages a fixed order. Without an ORDER BY, SQL may return rows
        // in any order, so consecutive pages could overlap or skip rows.
        queryBuilder.orderBy("SortIndex", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Uses the same paging as queryList but filters by ClassifyType instead of ClassifyId, so
     * results span every classify of that type.
     */
    public List<Article> queryClassifyList(int classifyType, boolean isTopStories, long pageIndex, long pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0);

        queryBuilder.offset(pageSize * pageIndex);
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("SortIndex", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Deletes every Article whose ClassifyId equals nSortId, top stories included, and returns the
     * number of rows deleted (0 when none match).
     */
    public int deleteList(long nSortId) throws SQLException {
        DeleteBuilder<Article, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("ClassifyId", nSortId);
        return delete(deleteBuilder.prepare());
    }

    /**
     * Works like deleteList but matches on ClassifyType, removing both top and non-top rows of
     * that type.
     */
    public int deleteClassifyList(int classifyType) throws SQLException {
        DeleteBuilder<Article, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("ClassifyType", classifyType);
        return delete(deleteBuilder.prepare());
    }
}

/*
 * Pages the news items that belong to a column. A subquery on the news-column link table selects
 * the items, and NewsShowType splits them: 2 for the paged list and 1 for the focus list. Each
 * method builds a fresh link DAO over the same connection source, so both queries run against one
 * database, and results are sorted by OrderNo descending.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.news.NewsColumnRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsDao extends com.j256.ormlite.dao.BaseDaoImpl<News, String> {

    public NewsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), News.class);
    }

    public NewsDao(ConnectionSource connectionSource, Class<News> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<News> getCommonNewsByColumn(long columnId, long pageNumber, long pageSize) throws SQLException {
        NewsColumnRelationDao relationDao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
        QueryBuilder<NewsColumnRelation, Long> inner = relationDao.queryBuilder();
        // The subquery returns only NewsId, so the IN clause compares the news Id with the ids
        // linked to columnId.
        inner.selectColumns("NewsId");
        inner.where().eq("ColumnId", columnId);
        QueryBuilder<News, String> builder = queryBuilder();
        Where<News, String> where = builder.where();
        where.in("Id", inner);
        where.and();
        where.eq("NewsShowType", 2);
        builder.orderBy("OrderNo", false);
        // pageNumber is zero-based: with pageSize 20, page 0 reads rows 0 to 19 and page 2 reads
        // rows 40 to 59.
        builder.offset(pageNumber * pageSize);
        builder.limit(pageSize);

        return query(builder.prepare());
    }
    /**
     * Same column and NewsShowType 2 filter as getCommonNewsByColumn, but the offset depends on
     * Statu; e.g. pageNumber 2, pageSize 20, PageIndex 5 and Statu 0 gives |40 - 5| = 35, while
     * pageNumber 0 with PageIndex 5 gives |0 - 5| = 5, because the absolute value keeps the offset
     * non-negative.
     */
    public List<News> getCommonNewsByColumn1(long columnId, long pageNumber ,int PageIndex,long pageSize,long Statu) throws SQLException {
        NewsColumnRelationDao relationDao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
        QueryBuilder<NewsColumnRelation, Long> inner = relationDao.queryBuilder();
        inner.selectColumns("NewsId");
        inner.where().eq("ColumnId", columnId);
        QueryBuilder<News, String> builder = queryBuilder();
        Where<News, String> where = builder.where();
        where.in("Id", inner);
        where.and();
        where.eq("NewsShowType", 2);
        builder.orderBy("OrderNo", false);
        // Statu为1时按页偏移，否则偏移量再减去PageIndex
        if (Statu ==1) {
            builder.offset(pageNumber * pageSize);
        }
        else
            builder.offset(Math.abs(pageNumber*pageSize-PageIndex));

        // The page size is applied in both branches, so only the starting row differs between
        // them.
        builder.limit(pageSize);
        return query(builder.prepare());
    }

    public List<News> getFocusNewsByColumn(long columnId) throws SQLException {
        NewsColumnRelationDao relationDao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
        QueryBuilder<NewsColumnRelation, Long> inner = relationDao.queryBuilder();
        inner.selectColumns("NewsId");
        inner.where().eq("ColumnId", columnId);
        QueryBuilder<News, String> builder = queryBuilder();
        Where<News, String> where = builder.where();
        where.in("Id", inner);
        where.and();
        where.eq("NewsShowType", 1);
        builder.orderBy("OrderNo", false);
        // Always the first five focus items of the column, highest OrderNo first; fewer come back
        // if the column has fewer.
        builder.offset(0);
        builder.limit(5);

        return query(builder.prepare());
    }
}

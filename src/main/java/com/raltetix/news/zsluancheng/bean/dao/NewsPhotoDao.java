/*
 * Returns the photos attached to one news item by going through the photo link table. A subquery
 * collects the PhotoEntityID values linked to the news id. Photos whose PhotoEntityID is among
 * them are returned in ascending OrderNo order.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.news.NewsPhotoRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsPhotoDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsPhoto, String> {

    public NewsPhotoDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsPhoto.class);
    }

    public NewsPhotoDao(ConnectionSource connectionSource, Class<NewsPhoto> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<NewsPhoto> getNewsPhoto(String newsId) throws SQLException {
        // Built on the same connection source, so the subquery reads the same database as the
        // outer query.
        NewsPhotoRelationDao relationDao = new NewsPhotoRelationDao(connectionSource, NewsPhotoRelation.class);
        QueryBuilder<NewsPhotoRelation, Long> inner = relationDao.queryBuilder();
        inner.selectColumns("PhotoEntityID");
        inner.where().eq("NewsId", newsId);
        QueryBuilder<NewsPhoto, String> builder = queryBuilder();
        Where<NewsPhoto, String> where = builder.where();
        where.in("PhotoEntityID", inner);
        // An unknown newsId gives an empty subquery and so an empty list.
        builder.orderBy("OrderNo", true);

        return query(builder.prepare());
    }
}

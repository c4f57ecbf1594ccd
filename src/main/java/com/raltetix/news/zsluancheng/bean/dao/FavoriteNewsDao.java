/*
 * ORMLite access object for FavoriteNews rows. create copies an Article into a FavoriteNews tagged
 * with a favorite type, delete removes rows by Id, and isExists checks whether any row has an Id.
 * The favorite type depends on the module id passed to create, so saves from the service module
 * are stored apart from the rest.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.FavoriteNews;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {
    public FavoriteNewsDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), FavoriteNews.class);
    }

    public FavoriteNewsDao(ConnectionSource connectionSource, Class<FavoriteNews> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 收藏
     *
     * @param article
     * @throws SQLException
     */
    public void create(Article article, int moduleIdx) throws SQLException {
        // Copies nine Article fields; any other Article field is not kept in the favorite.
        FavoriteNews news = new FavoriteNews();
        news.setClassifyId(article.getClassifyId());
        news.setDescription(article.getDescription());
        news.setId(article.getId());
        news.setImgSrc(article.getImgSrc());
        news.setIsReaded(article.getIsReaded());
        news.setIsTopStories(article.getIsTopStories());
        news.setTitle(article.getTitle());
        news.setType(article.getType());
        news.setUrl(article.getUrl());

        // Compares moduleIdx with the R.id.service_module resource id: a match stores FavoriteType
        // 7, and any other value stores 4.
        if (moduleIdx == R.id.service_module) {
            news.setFavoriteType(7);
        } else {
            news.setFavoriteType(4);
        }

        // Inserts the row, or updates the existing one with the same id field, so saving the same
        // article again replaces the stored copy instead of adding another.
        createOrUpdate(news);
    }

    /**
     * This overload takes a long and is separate from the inherited delete(FavoriteNews). It
     * removes all rows whose Id equals id and returns how many were deleted, 0 when the article
     * was not saved.
     */
    public int delete(long id) throws SQLException {
        DeleteBuilder<FavoriteNews, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("Id", id);
        return delete(deleteBuilder.prepare());
    }

    /**
     * Returns true when at least one row has this Id, whatever its FavoriteType.
     */
    public boolean isExists(long id) throws SQLException {
        QueryBuilder<FavoriteNews, String> queryBuilder = queryBuilder();
        Where<FavoriteNews, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("Id", id);
        return countOf(queryBuilder.prepare()) > 0;
    }
}

/*
 * ORMLite access object for FavoriteService rows. Its only addition is create, which converts a
 * News item into a FavoriteService and saves it.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.FavoriteService;
import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteServiceDao extends BaseDaoImpl<FavoriteService, String> {
    public FavoriteServiceDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), FavoriteService.class);
    }

    public FavoriteServiceDao(ConnectionSource connectionSource, Class<FavoriteService> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 收藏
     *
     * @param news
     * @throws SQLException
     */
    public void create(News news) throws SQLException {
        // Copies thirteen News fields one by one into a fresh FavoriteService. A field added to
        // both classes must also be copied here, or it will be missing from saved favorites.
        FavoriteService service = new FavoriteService();
        service.setDefaultImageUrl(news.getDefaultImageUrl());
        service.setDescription(news.getDescription());
        service.setFocusImageUrl(news.getFocusImageUrl());
        service.setHtmlContentUrl(news.getHtmlContentUrl());
        service.setId(news.getId());
        service.setIsReaded(news.getIsReaded());
        service.setIssueDateTime(news.getIssueDateTime());
        service.setLastUpdateTime(news.getLastUpdateTime());
        service.setNewsShowType(news.getNewsShowType());
        service.setNewsType(news.getNewsType());
        service.setOrderNo(news.getOrderNo());
        service.setTitle(news.getTitle());
        service.setTitleImageUrl(news.getTitleImageUrl());
        // Inserts the row, or updates it in place when a row with the same id field already
        // exists, so saving the same news twice leaves a single row.
        createOrUpdate(service);
    }
}

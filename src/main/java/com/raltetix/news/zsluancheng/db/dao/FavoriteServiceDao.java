/*
 * Gives OrmLite access to FavoriteService rows and saves a News item as a favorite service.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.FavoriteService;
import com.raltetix.news.zsluancheng.data.News;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>
 * FavoriteService DAO类
 * </p>
 */
public class FavoriteServiceDao extends BaseDaoImpl<FavoriteService, String> {

	/**
	 * <p>构造方法</p>
	 *
	 * @param helper
	 * @throws SQLException
	 */
	public FavoriteServiceDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteService.class);
	}

	/**
	 * @param connectionSource
	 * @param dataClass
	 * @throws SQLException
	 */
	public FavoriteServiceDao(ConnectionSource connectionSource, Class<FavoriteService> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}


	/**
	 * Copies thirteen fields of the News item one to one into a new FavoriteService, with nothing
	 * derived or checked; news itself must not be null. createOrUpdate then inserts the row, or
	 * overwrites an existing row with the same id. Saving the same news again therefore refreshes
	 * its copy instead of adding a second one.
	 */
	public void create(News news) throws SQLException {
		FavoriteService favoriteService = new FavoriteService();
		favoriteService.setDefaultImageUrl(news.getDefaultImageUrl());
		favoriteService.setDescription(news.getDescription());
		favoriteService.setFocusImageUrl(news.getFocusImageUrl());
		favoriteService.setHtmlContentUrl(news.getHtmlContentUrl());
		favoriteService.setId(news.getId());
		favoriteService.setIsReaded(news.getIsReaded());
		favoriteService.setIssueDateTime(news.getIssueDateTime());
		favoriteService.setLastUpdateTime(news.getLastUpdateTime());
		favoriteService.setNewsShowType(news.getNewsShowType());
		favoriteService.setNewsType(news.getNewsType());
		favoriteService.setOrderNo(news.getOrderNo());
		favoriteService.setTitle(news.getTitle());
		favoriteService.setTitleImageUrl(news.getTitleImageUrl());
		createOrUpdate(favoriteService);
	}
}

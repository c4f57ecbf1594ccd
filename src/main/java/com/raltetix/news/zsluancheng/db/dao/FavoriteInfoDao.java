/*
 * Gives OrmLite access to FavoriteInfo rows and can save a favorite built from a SquareInfo.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.FavoriteInfo;
import com.raltetix.news.zsluancheng.data.SquareInfo;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>
 * FavoriteInfo DAO类
 * </p>
 */
public class FavoriteInfoDao extends BaseDaoImpl<FavoriteInfo, String> {

	/**
	 * <p>构造方法</p>
	 *
	 * @param helper
	 * @throws SQLException
	 */
	public FavoriteInfoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteInfo.class);
	}

	/**
	 * @param connectionSource
	 * @param dataClass
	 * @throws SQLException
	 */
	public FavoriteInfoDao(ConnectionSource connectionSource, Class<FavoriteInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}


	/**
	 * Overloads create rather than overriding it. Copies only Idx, Title, Detail and Image into a
	 * new FavoriteInfo and leaves the other fields at their defaults. createOrUpdate then inserts
	 * the row, or updates the existing row with the same id instead of failing.
	 */
	public void create(SquareInfo info) throws SQLException {
		FavoriteInfo favoriteInfo = new FavoriteInfo();
		favoriteInfo.setIdx(info.getIdx());
		favoriteInfo.setTitle(info.getTitle());
		favoriteInfo.setDetail(info.getDetail());
		favoriteInfo.setImage(info.getImage());
		createOrUpdate(favoriteInfo);
	}
}

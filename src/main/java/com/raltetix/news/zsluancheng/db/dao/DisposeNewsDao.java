/*
 * Gives plain OrmLite CRUD access to DisposeNewsContent rows keyed by a String id, and adds
 * nothing beyond its two constructors.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.DisposeNewsContent;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>
 * DisposeNews DAO类
 * </p>
 */
public class DisposeNewsDao extends BaseDaoImpl<DisposeNewsContent, String> {

	/**
	 * <p>构造方法</p>
	 *
	 * @param helper
	 * @throws SQLException
	 */
	public DisposeNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), DisposeNewsContent.class);
	}

	/**
	 * @param connectionSource
	 * @param dataClass
	 * @throws SQLException
	 */
	public DisposeNewsDao(ConnectionSource connectionSource, Class<DisposeNewsContent> dataClass) throws SQLException {
		// Taking a ready connection source lets another DAO build this one on its own source, as
		// ClassifyDao does with its relation DAO.
		super(connectionSource, dataClass);
	}

}

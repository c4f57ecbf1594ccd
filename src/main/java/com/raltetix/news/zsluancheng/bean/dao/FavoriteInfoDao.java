/*
 * ORMLite access object for FavoriteInfo rows. Its one addition is a create overload that turns a
 * SquareInfo into a saved favorite.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.FavoriteInfo;
import com.raltetix.news.zsluancheng.bean.news.SquareInfo;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteInfoDao extends BaseDaoImpl<FavoriteInfo, String> {
    public FavoriteInfoDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), FavoriteInfo.class);
    }

    public FavoriteInfoDao(ConnectionSource connectionSource, Class<FavoriteInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 收藏
     *
     * @param squareInfo
     * @throws SQLException
     */
    public void create(SquareInfo squareInfo) throws SQLException {
        // Copies Idx, Title, Detail and Image from the SquareInfo into a new FavoriteInfo.
        // createOrUpdate then inserts it or updates the row with the same id field, so saving an
        // item with a matching id overwrites it rather than adding a second row.
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setIdx(squareInfo.getIdx());
        favoriteInfo.setTitle(squareInfo.getTitle());
        favoriteInfo.setDetail(squareInfo.getDetail());
        favoriteInfo.setImage(squareInfo.getImage());
        createOrUpdate(favoriteInfo);
    }
}

/*
 * Reads second-level classification rows keyed by a String id. It adds a lookup that returns every
 * row whose Fid equals a given local classification id.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 二级分类
 *
 */
public class SecondClassifyDao extends com.j256.ormlite.dao.BaseDaoImpl<SecondClassifyInfo, String> {

    public SecondClassifyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SecondClassifyInfo.class);
    }

    public SecondClassifyDao(ConnectionSource connectionSource, Class<SecondClassifyInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据本地分类id获取对应分类
     */
    public List<SecondClassifyInfo> querySecondClassifyListByFid(long fid) throws SQLException {
        List<SecondClassifyInfo> dbClassifyInfos = null;
        SecondClassifyDao classifyDao = new SecondClassifyDao(connectionSource, SecondClassifyInfo.class);
        QueryBuilder<SecondClassifyInfo, String> OrderBuilder = classifyDao.queryBuilder();
        // Filters by Fid only, with no ordering, so rows come back in whatever order the database
        // returns them; no match yields an empty list.
        OrderBuilder.where().eq("Fid", fid);
        dbClassifyInfos = query(OrderBuilder.prepare());
        return dbClassifyInfos;
    }

}

/*
 * ORMLite access object for FindHotData rows keyed by Integer and grouped by the DataType column.
 * getList returns one group in ascending Id order, and deleteList clears a group and returns the
 * number of rows removed.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.FindHotData;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FindHotDataDao extends BaseDaoImpl<FindHotData, Integer> {
    public FindHotDataDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), FindHotData.class);
    }

    public FindHotDataDao(ConnectionSource connectionSource, Class<FindHotData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<FindHotData> getList(int dataType) throws SQLException {
        QueryBuilder<FindHotData, Integer> queryBuilder = queryBuilder();
        // Matches only rows with exactly this DataType; an unknown type yields an empty list, not
        // null.
        queryBuilder.where().eq("DataType", dataType);
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    public int deleteList(int dataType) throws SQLException {
        DeleteBuilder<FindHotData, Integer> deleteBuilder = deleteBuilder();
        // Deletes every row of the type in one statement; rows of other types stay.
        deleteBuilder.where().eq("DataType", dataType);
        return delete(deleteBuilder.prepare());
    }
}

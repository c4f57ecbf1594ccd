/*
 * ORMLite access object for Classifys rows keyed by Integer and grouped by the TypeValue column.
 * getList returns one group in ascending Id order, and deleteList removes a whole group and
 * returns how many rows were removed.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ClassifysDao extends BaseDaoImpl<Classifys, Integer> {
    public ClassifysDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), Classifys.class);
    }

    public ClassifysDao(ConnectionSource connectionSource, Class<Classifys> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Classifys> getList(int typeValue) throws SQLException {
        QueryBuilder<Classifys, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("TypeValue", typeValue);
        // Ascending Id keeps the list in the same order between calls.
        queryBuilder.orderBy("Id", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Removes every row with this TypeValue in one statement and returns 0 when none match; rows
     * of other types stay.
     */
    public int deleteList(int typeValue) throws SQLException {
        DeleteBuilder<Classifys, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("TypeValue", typeValue);
        return delete(deleteBuilder.prepare());
    }
}

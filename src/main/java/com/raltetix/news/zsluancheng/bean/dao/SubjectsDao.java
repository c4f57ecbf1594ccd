/*
 * Reads and clears the stored topic list, keyed by an Integer id. getList returns every row sorted
 * by Id ascending. deleteList sets no where clause, so it removes every row and returns how many
 * were deleted.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.Subjects;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SubjectsDao extends com.j256.ormlite.dao.BaseDaoImpl<Subjects, Integer> {

    public SubjectsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), Subjects.class);
    }

    public SubjectsDao(ConnectionSource connectionSource, Class<Subjects> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询专题列表
     */
    public List<Subjects> getList() throws SQLException {
        QueryBuilder<Subjects, Integer> builder = queryBuilder();

        builder.orderBy("Id", true);

        return query(builder.prepare());
    }

    /**
     * 删除专题列表
     */
    public int deleteList() throws SQLException {
        DeleteBuilder<Subjects, Integer> builder = deleteBuilder();

        return delete(builder.prepare());
    }
}

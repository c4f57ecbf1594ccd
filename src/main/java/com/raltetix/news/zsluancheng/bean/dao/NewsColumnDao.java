/*
 * Reads and clears news columns that sit under the parent column id held in UserManager's column
 * settings. Each query reads that parent id at call time, so results follow whatever settings are
 * current. Columns split into navigation ones, where IsNavi is true, and the rest, with both
 * groups sorted by OrderNo ascending. deleteAll removes only rows whose ParentID is set.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.news.NewsColumn;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsColumnDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsColumn, Long> {

    public NewsColumnDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsColumn.class);
    }

    public NewsColumnDao(ConnectionSource connectionSource, Class<NewsColumn> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询导航栏栏目
     */
    public List<NewsColumn> queryNaviColumnList() throws SQLException {
        QueryBuilder<NewsColumn, Long> builder = queryBuilder();
        // ParentID and IsNavi are joined with AND, so only navigation columns of the current
        // parent are returned.
        Where<NewsColumn, Long> where = builder.where();
        where.eq("ParentID", UserManager.getColumnSettings().getNewsColumnId());
        where.and();
        where.eq("IsNavi", true);
        builder.orderBy("OrderNo", true);

        return query(builder.prepare());
    }

    /**
     * 查询是否存在导航栏栏目
     */
    public boolean queryNaviCount() throws SQLException {
        QueryBuilder<NewsColumn, Long> builder = queryBuilder();
        // Turns the query into a COUNT, so countOf returns a number of rows instead of entities;
        // any value above zero means at least one navigation column exists.
        builder.setCountOf(true);

        Where<NewsColumn, Long> where = builder.where();
        where.eq("ParentID", UserManager.getColumnSettings().getNewsColumnId());
        where.and();
        where.eq("IsNavi", true);
        builder.orderBy("OrderNo", true);

        return countOf(builder.prepare()) > 0;
    }

    /**
     * 查询非导航栏栏目
     */
    public List<NewsColumn> queryMoreColumnList() throws SQLException {
        QueryBuilder<NewsColumn, Long> builder = queryBuilder();
        // Same parent filter as the navigation query, but with IsNavi false, so together the two
        // lists cover every column under the parent.
        Where<NewsColumn, Long> where = builder.where();
        where.eq("ParentID", UserManager.getColumnSettings().getNewsColumnId());
        where.and();
        where.eq("IsNavi", false);
        builder.orderBy("OrderNo", true);

        return query(builder.prepare());
    }

    /**
     * 查询所有栏目
     */
    public List<NewsColumn> queryNewsColumnList() throws SQLException {
        QueryBuilder<NewsColumn, Long> builder = queryBuilder();
        builder.where().eq("ParentID", UserManager.getColumnSettings().getNewsColumnId());
        // IsNavi descending puts navigation columns before the others, and OrderNo ascending then
        // orders each group; e.g. navigation columns with order 2 and 1 and a non-navigation one
        // with order 1 come back as navigation 1, navigation 2, then non-navigation 1.
        builder.orderBy("IsNavi", false);
        builder.orderBy("OrderNo", true);

        return query(builder.prepare());
    }

    /**
     * 清除数据
     */
    public int deleteAll() throws SQLException {
        DeleteBuilder<NewsColumn, Long> builder = deleteBuilder();
        // Rows with a null ParentID survive this delete; the return value is the number of rows
        // removed.
        builder.where().isNotNull("ParentID");
        return delete(builder.prepare());
    }

}

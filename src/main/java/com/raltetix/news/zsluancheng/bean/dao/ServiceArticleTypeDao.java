/*
 * Reads and deletes service guide article categories grouped by an int TypeValue. One method lists
 * a group sorted by IndexId ascending; the other deletes only that group. A caller can therefore
 * clear and rewrite one type without touching the others.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.ServiceArticleType;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 便民指南文章类别
 *
 */
public class ServiceArticleTypeDao extends com.j256.ormlite.dao.BaseDaoImpl<ServiceArticleType, Long> {

    public ServiceArticleTypeDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ServiceArticleType.class);
    }

    public ServiceArticleTypeDao(ConnectionSource connectionSource, Class<ServiceArticleType> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询指定类型的文章类别
     */
    public List<ServiceArticleType> queryList(int typeValue) throws SQLException {
        QueryBuilder<ServiceArticleType, Long> builder = queryBuilder();

        builder.where().eq("TypeValue", typeValue);
        // IndexId ascending gives the order within a type; an unknown typeValue gives an empty
        // list.
        builder.orderBy("IndexId", true);

        return query(builder.prepare());
    }

    /**
     * 删除指定类型的所有数据
     */
    public int deleteList(int typeValue) throws SQLException {
        DeleteBuilder<ServiceArticleType, Long> builder = deleteBuilder();

        builder.where().eq("TypeValue", typeValue);

        // Returns the number of removed rows, which is 0 when the type had none.
        return delete(builder.prepare());
    }

}

/*
 * Reads and deletes service links selected by the pair of SerTypeName and TypeValue. Both methods
 * apply the same two equality tests joined by AND, so a delete removes exactly the rows that the
 * matching query would list. Listed rows are sorted by IndexId ascending.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 便民服务链接
 *
 */
public class ServiceLinkDao extends com.j256.ormlite.dao.BaseDaoImpl<ServiceLink, Long> {

    public ServiceLinkDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ServiceLink.class);
    }

    public ServiceLinkDao(ConnectionSource connectionSource, Class<ServiceLink> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询指定类型的服务链接
     */
    public List<ServiceLink> queryServiceLinkList(String serTypeName, int typeValue) throws SQLException {
        QueryBuilder<ServiceLink, Long> builder = queryBuilder();

        // A row must match both the name and the type value; matching only one of them is not
        // enough.
        Where<ServiceLink, Long> where = builder.where();
        where.eq("SerTypeName", serTypeName);
        where.and();
        where.eq("TypeValue", typeValue);
        builder.orderBy("IndexId", true);

        return query(builder.prepare());
    }

    /**
     * 删除指定类型的服务链接
     */
    public int deleteList(String serTypeName, int typeValue) throws SQLException {
        DeleteBuilder<ServiceLink, Long> builder = deleteBuilder();

        Where<ServiceLink, Long> where = builder.where();
        where.eq("SerTypeName", serTypeName);
        where.and();
        where.eq("TypeValue", typeValue);

        // Returns the removed row count; rows with the same name under another TypeValue stay.
        return delete(builder.prepare());
    }

}

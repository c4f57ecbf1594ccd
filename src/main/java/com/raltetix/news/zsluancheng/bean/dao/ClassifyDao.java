/*
 * ORMLite access object for ClassifyInfo rows that works through the ClassifyRelation link table.
 * Counts and lists filter relation rows by ClassifyType and also by ServiceId unless pageId is -1.
 * The list query uses a ClassifyId subquery and returns ClassifyInfo rows ordered by their own
 * SortIndex, highest first. Each of these methods builds a fresh ClassifyRelationDao on the same
 * connection source.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ClassifyDao extends BaseDaoImpl<ClassifyInfo, String> {
    public ClassifyDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), ClassifyInfo.class);
    }

    public ClassifyDao(ConnectionSource connectionSource, Class<ClassifyInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Raw SQL on the Classify table returns the largest SortIndex plus one, the next index after
     * the current maximum; for example, a maximum of 7 gives 8. queryRawValue reads the first
     * column of the first row as a long.
     */
    public long queryMaxSortIndex() throws SQLException {
        return queryRawValue("select max(SortIndex) + 1 from Classify");
    }

    /**
     * Counts relation rows, not distinct classifies, so with pageId -1 a classify linked under two
     * services counts twice. A pageId of -1 drops the ServiceId filter.
     */
    public long queryClassifyCount(long classifyType, long pageId) throws SQLException {
        ClassifyRelationDao classifyRelationDao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> queryBuilder = classifyRelationDao.queryBuilder();
        queryBuilder.setCountOf(true);
        Where<ClassifyRelation, Long> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
        if (pageId != -1) {
            where.and();
            where.eq("ServiceId", pageId);
        }
        return classifyRelationDao.countOf(queryBuilder.prepare());
    }

    public List<ClassifyInfo> queryClassifyList(long classifyType, long pageId) throws SQLException {
        ClassifyRelationDao classifyRelationDao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> relationQueryBuilder = classifyRelationDao.queryBuilder();
        // Selecting only ClassifyId lets this builder serve as the IN subquery below, because
        // ORMLite requires a subquery passed to in() to select exactly one column.
        relationQueryBuilder.selectColumns("ClassifyId");
        Where<ClassifyRelation, Long> relationWhere = relationQueryBuilder.where();
        relationWhere.eq("ClassifyType", classifyType);
        if (pageId != -1) {
            relationWhere.and();
            relationWhere.eq("ServiceId", pageId);
        }

        QueryBuilder<ClassifyInfo, String> classifyQueryBuilder = queryBuilder();

        // Id IN (subquery) returns each matching ClassifyInfo once, even if several relation rows
        // point to it, unlike the count in queryClassifyCount.
        classifyQueryBuilder.where().in("Id", relationQueryBuilder);
        // false means descending order, so the largest SortIndex comes first.
        classifyQueryBuilder.orderBy("SortIndex", false);
        return query(classifyQueryBuilder.prepare());
    }

    /**
     * Only forwards to the BaseDaoImpl delete, which removes the row by its id.
     */
    @Override
    public int delete(ClassifyInfo data) throws SQLException {
        return super.delete(data);
    }

}

/*
 * Reads Classify rows through their links in the ClassifyRelation table. Both the count and the
 * list filter relation rows by classify type and, unless the service id is -1, by service id. The
 * list then loads the Classify rows whose Id is among the matching ClassifyId values.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.ClassifyInfo;
import com.raltetix.news.zsluancheng.data.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * ClassfyInfo DAO类
 * </p>
 */
public class ClassifyDao extends BaseDaoImpl<ClassifyInfo, String> {

    /**
     * <p>构造方法</p>
     *
     * @param helper
     * @throws SQLException
     */
    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ClassifyInfo.class);
    }

    /**
     * @param connectionSource
     * @param dataClass
     * @throws SQLException
     */
    public ClassifyDao(ConnectionSource connectionSource, Class<ClassifyInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public long queryMaxSortIndex() throws SQLException{
        // Returns one more than the largest SortIndex, e.g. 5 when the largest is 4, giving the
        // next position after the end.
        long maxIndex = queryRawValue("select max(SortIndex) + 1 from Classify");
        return maxIndex;
    }

    public long queryClassifyCount(final long classifyType,final long _serviceId) throws SQLException {
        // Builds a relation DAO on this DAO's own connection source on each call.
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> classifyRelationQB = dao.queryBuilder();
        classifyRelationQB.setCountOf(true);
        Where<ClassifyRelation, Long> whereRelation = classifyRelationQB.where();
        whereRelation.eq("ClassifyType", classifyType);
        // -1 works as a wildcard: the service filter is added only for other values.
        if(_serviceId != -1){
            whereRelation.and();
            whereRelation.eq("ServiceId", _serviceId);
        }
        // Counts relation rows, not distinct classifies. Since ClassifyRelationDao.create skips
        // duplicate classify, type and service links, this count matches the list size unless the
        // service filter is off and one classify is linked to several services.
        return dao.countOf(classifyRelationQB.prepare());
    }

    public List<ClassifyInfo> queryClassifyList(final long classifyType,final long _serviceId) throws SQLException {
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> classifyRelationQB = dao.queryBuilder();
        // Selects only ClassifyId so that this builder can serve as the subquery of the IN clause
        // below.
        classifyRelationQB.selectColumns("ClassifyId");
        Where<ClassifyRelation, Long> whereRelation = classifyRelationQB.where();
        whereRelation.eq("ClassifyType", classifyType);
        if(_serviceId != -1){
            whereRelation.and();
            whereRelation.eq("ServiceId", _serviceId);
        }

        QueryBuilder<ClassifyInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().in("Id", classifyRelationQB);
        // Sorts by descending SortIndex, so the highest index, such as one taken from
        // queryMaxSortIndex, comes first.
        queryBuilder.orderBy("SortIndex", false);
        return query(queryBuilder.prepare());
    }

}

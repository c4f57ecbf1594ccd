/*
 * ORMLite access object for ClassifyRelation rows, each linking a ClassifyInfo to a ClassifyType
 * and ServiceId. create skips a link whose three values already exist. Deleting by type removes
 * every link of that type together with the ClassifyInfo each link points to.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ClassifyRelationDao extends BaseDaoImpl<ClassifyRelation, Long> {

    public ClassifyRelationDao(DatabaseHelper databaseHelper) throws SQLException {
        super(databaseHelper.getConnectionSource(), ClassifyRelation.class);
    }

    public ClassifyRelationDao(ConnectionSource connectionSource, Class<ClassifyRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Looks for rows with the same ClassifyId, ClassifyType and ServiceId and inserts only when
     * none exist. It returns 0 for a duplicate instead of the base create's row count.
     */
    @Override
    public int create(ClassifyRelation classifyRelation) throws SQLException {
        Map<String, Object> map = new HashMap<>();
        map.put("ClassifyId", classifyRelation.getClassifyInfo().getId());
        map.put("ClassifyType", classifyRelation.getClassifyType());
        map.put("ServiceId", classifyRelation.getServiceId());
        return queryForFieldValues(map).size() == 0 ? super.create(classifyRelation) : 0;
    }

    /**
     * For each relation of the given type, deletes the relation and then its ClassifyInfo if that
     * row is still present. The presence check skips a ClassifyInfo already deleted through an
     * earlier relation in this loop.
     */
    public void delete(long classifyType) throws SQLException {
        ClassifyDao classifyDao = new ClassifyDao(connectionSource, ClassifyInfo.class);
        // queryForEq returns the complete list before the loop starts, so deleting rows inside the
        // loop does not disturb the iteration.
        for (Object obj : queryForEq("ClassifyType", classifyType)) {
            ClassifyRelation classifyRelation = (ClassifyRelation) obj;
            delete(classifyRelation);

            if (classifyDao.queryForEq("Id", classifyRelation.getClassifyInfo().getId()).size() > 0) {
                classifyDao.delete(classifyRelation.getClassifyInfo());
            }
        }
    }
}

/*
 * Stores links from Classify rows to a classify type and a service, refusing duplicate links. It
 * also removes all links of one type together with the Classify rows they point to.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.data.ClassifyInfo;
import com.raltetix.news.zsluancheng.data.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * ClassfyRelation DAO类
 * </p>
 */
public class ClassifyRelationDao extends BaseDaoImpl<ClassifyRelation, Long> {

    /**
     * <p>构造方法</p>
     *
     * @param helper
     * @throws SQLException
     */
    public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ClassifyRelation.class);
    }

    /**
     * @param connectionSource
     * @param dataClass
     * @throws SQLException
     */
    public ClassifyRelationDao(ConnectionSource connectionSource, Class<ClassifyRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public int create(ClassifyRelation data) throws SQLException {
        // Looks up an existing link with the same classify id, type and service id. The link's
        // ClassifyInfo must be set, or reading its id throws NullPointerException. A row is
        // inserted only when no match exists; a duplicate returns 0 because no row changed.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ClassifyId", data.getClassifyInfo().getId());
        map.put("ClassifyType", data.getClassifyType());
        map.put("ServiceId", data.getServiceId());
        if (queryForFieldValues(map).size() == 0)
            return super.create(data);
        else
            return 0;
    }

    /**
     * For each link of the type, deletes the link and then the Classify row it names if that row
     * still exists. The existence check lets a second link to the same classify pass without a
     * second delete. The Classify row is removed even if links of another type still refer to it.
     */
    public void delete(long classifyType) throws SQLException {
        List<ClassifyRelation> itemList = queryForEq("ClassifyType", classifyType);
        ClassifyDao classifyDao = new ClassifyDao(connectionSource, ClassifyInfo.class);
        for (ClassifyRelation item : itemList) {
            delete(item);
            List<ClassifyInfo> classifyInfoItemList = classifyDao.queryForEq("Id", item.getClassifyInfo().getId());
            if (classifyInfoItemList.size() > 0)
                classifyDao.delete(item.getClassifyInfo());
        }
    }
}

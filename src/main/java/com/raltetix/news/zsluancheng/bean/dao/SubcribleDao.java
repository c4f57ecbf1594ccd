/*
 * Replaces the current user's stored subscriptions with a new list. It first reads all rows and
 * keeps those whose user id equals the logged-in user's. It deletes those by their getUserIdx key,
 * then inserts or updates each bean of the new list.
 */
package com.raltetix.news.zsluancheng.bean.dao;

import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.subscribe.ViewClasssBean;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅
 */
public class SubcribleDao extends com.j256.ormlite.dao.BaseDaoImpl<ViewClasssBean, String> {

    /**
     * Reused result buffer: queryForAllData clears and refills it on each call and returns this
     * same instance, so a list a caller is holding changes on the next call.
     */
    private List<ViewClasssBean> list;

    public SubcribleDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ViewClasssBean.class);
        list = new ArrayList<>();
    }

    public SubcribleDao(ConnectionSource connnectionSource, Class<ViewClasssBean> dataClass) throws SQLException {
        super(connnectionSource, dataClass);
        list = new ArrayList<>();
    }

    public void deleteOrSaveSubcribleBean(List<ViewClasssBean> result) throws SQLException {
        // Only the current user's rows are removed, so other users' subscriptions stay stored.
        List<ViewClasssBean> viewClasssBeans = queryForAllData();

        for (int i = 0; i < viewClasssBeans.size(); i++) {
            ViewClasssBean viewClasssBean = viewClasssBeans.get(i);
            deleteById(viewClasssBean.getUserIdx());
        }
        for (int i = 0; i < result.size(); i++) {
            ViewClasssBean viewClasssBean = result.get(i);
            // Each new bean is written whether or not its id is already present; an empty result
            // leaves the user with no subscriptions.
            createOrUpdate(viewClasssBean);
        }

    }

    /**
     * 得到当前用户所有订阅过的数据
     */
    public List<ViewClasssBean> queryForAllData() throws SQLException {
        list.clear();
        // Loads every row and filters in memory rather than in SQL.
        List<ViewClasssBean> viewClasssBeans = queryForAll();
        // The user id goes through a string into an int, so a value outside int range throws
        // NumberFormatException.
        int id = Integer.parseInt(String.valueOf(UserManager.getUserInfo().getUserId()));
        for (int i = 0; i < viewClasssBeans.size(); i++) {
            ViewClasssBean viewClasssBean = viewClasssBeans.get(i);
            if (id == viewClasssBean.getUserId()) {
                list.add(viewClasssBean);
            }

        }
        return list;

    }

}

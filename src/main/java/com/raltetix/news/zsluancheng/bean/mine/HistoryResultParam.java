/*
 * State and Model are never set inside this class, so getModel and Model.getData may both return
 * null. The nested Model keeps only the total page count and that page's entry list.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * /api/Article/GetMyApplyList 的结果：{State, Message, Model {AllPage, RecordsetCount, Data: [HistoryBean]}}；
 * State 为 false 表示登录已失效
 */
public class HistoryResultParam {
    private boolean State;
    private Model Model;

    public boolean isState() {
        return State;
    }

    public Model getModel() {
        return Model;
    }

    public static class Model {
        private int AllPage;
        private List<HistoryBean> Data;

        public int getAllPage() {
            return AllPage;
        }

        public List<HistoryBean> getData() {
            return Data;
        }
    }
}

/*
 * Response model for today's coins: a result code, a message, and a Data block holding sign-in
 * state, coins earned today and total coins. Fields have getters only and are never assigned in
 * this code.
 */
package com.raltetix.news.zsluancheng.result;

/**
 * 今日城币（User/GetUserToDayIntegral）
 */
public class ToDayIntegResult {

    private int Code;

    private String Message;

    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Nested payload. Getter names keep the capitalised field names, as in getIsSignIn.
     */
    public static class Data {
        /** 今天是否已签到 */
        private boolean IsSignIn;
        /** 今日获得城币 */
        private int ToDayIntegral;
        /** 城币总数 */
        private int AllIntegral;

        public boolean getIsSignIn() {
            return IsSignIn;
        }

        public int getToDayIntegral() {
            return ToDayIntegral;
        }

        public int getAllIntegral() {
            return AllIntegral;
        }
    }
}

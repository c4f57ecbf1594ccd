package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.SquareShop;

import java.util.List;

/**
 * 附近店铺（分页）
 */
public class GetNearbyShopResult {
    private int Code;
    private String Message;
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        private long AllPage;
        private List<SquareShop> Data;

        public long getAllPage() {
            return AllPage;
        }

        public List<SquareShop> getData() {
            return Data;
        }
    }
}

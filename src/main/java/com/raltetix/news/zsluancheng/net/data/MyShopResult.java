/*
 * Models a shop-list reply with Code, Message and a nested Data wrapper whose own Data field holds
 * the ShopData list, so callers read it as getData().getData().
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.ShopData;

import java.util.List;

/**
 * 我收藏的店铺（Merchant/GetMerchantsByUser）
 */
public class MyShopResult {
    private int Code;
    private String Message;
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        private List<ShopData> Data;

        public List<ShopData> getData() {
            return Data;
        }
    }
}

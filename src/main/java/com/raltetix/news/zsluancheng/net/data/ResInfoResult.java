/*
 * Maps a payment-result or order-detail reply: Code and Message at the top, and a Data object with
 * the order name, number, validity, price, extraction code and service phone.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 支付结果/订单详情（Pay/GetOrderPayResult、Pay/GetOrderPayDetail）
 */
public class ResInfoResult {
    /**
     * Code is the only top-level value with a getter; Message is kept but cannot be read through
     * this class.
     */
    private int Code;
    private String Message;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {
        private String OrderName;
        private String OrderNo;
        /**
         * ValidTime and Price stay strings, so any date or number parsing is left to the caller.
         */
        private String ValidTime;
        private String Price;
        /** 提取码（消费码） */
        private String ExtractionCode;
        private String ServicePhone;

        public String getOrderName() {
            return OrderName;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getValidTime() {
            return ValidTime;
        }

        public String getPrice() {
            return Price;
        }

        public String getExtractionCode() {
            return ExtractionCode;
        }

        public String getServicePhone() {
            return ServicePhone;
        }
    }
}

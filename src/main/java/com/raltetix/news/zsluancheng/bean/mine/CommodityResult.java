/*
 * Holds the points-store response: a code and a Data block with the carousel items (Top) and the
 * product list (List). Each item has an image, a link and a product type, and list items add a
 * title, a present price and a state.
 */
package com.raltetix.news.zsluancheng.bean.mine;

import java.util.List;

/**
 * 城币商城商品（/api/User/QueryIntegralCommodity）：Top 为轮播商品，List 为商品列表
 */
public class CommodityResult {
    private int Code;
    /**
     * The field's type is the nested Data class; the field and the type can share a name because
     * Java looks up variables and types separately.
     */
    private Data Data;

    public int getCode() {
        return Code;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {
        private List<Top> Top;
        /**
         * Likewise, the field named List does not hide java.util.List where a type is expected, so
         * List<ListSecond> still names the collection type.
         */
        private List<ListSecond> List;

        public List<Top> getTop() {
            return Top;
        }

        public List<ListSecond> getList() {
            return List;
        }

        public static class Top {
            private String ImageUrl;
            private String Url;
            private String Description;
            private int ProductType;

            public String getImageUrl() {
                return ImageUrl;
            }

            public String getUrl() {
                return Url;
            }

            public String getDescription() {
                return Description;
            }

            public int getProductType() {
                return ProductType;
            }
        }

        public static class ListSecond {
            private String Title;
            private String Image;
            private String Url;
            private int ProductType;
            private double PresentPrice;
            private int State;

            public String getTitle() {
                return Title;
            }

            public String getImage() {
                return Image;
            }

            public String getUrl() {
                return Url;
            }

            public int getProductType() {
                return ProductType;
            }

            public double getPresentPrice() {
                return PresentPrice;
            }

            public int getState() {
                return State;
            }
        }
    }
}

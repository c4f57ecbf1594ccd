/*
 * Nested result for a shop's photo list: the outer object holds a message, token, code and a Data
 * page, and the page holds record and page counts and a list of ShopPhoto entries. Data and
 * ShopPhoto are inner, non-static classes, so a ShopPhoto exists only inside a Data instance,
 * which in turn exists only inside a GetShopPhotoListResult. Nothing is initialised beyond Java
 * defaults, so both the outer Data and the photo list are null until set.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.util.List;

public class GetShopPhotoListResult {

    private String Message;
    private Data Data;
    private String Token;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int Code;
    
    
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        this.Message = message;
    }
    public Data getData() {
        return Data;
    }
    public void setData(Data data) {
        this.Data = data;
    }
    public String getToken() {
        return Token;
    }
    public void setToken(String token) {
        this.Token = token;
    }
    public int getCode() {
        return Code;
    }
    public void setCode(int code) {
        this.Code = code;
    }



    /**
     * Creating one outside this class needs an outer instance, as in result.new Data().
     */
    public class Data{
        /**
         * Public, unlike its siblings, so callers can write it directly and bypass
         * setRecordsetCount; both routes change the same field.
         */
        public int RecordsetCount;
        private int AllPage;
        /**
         * Shares the name Data with its enclosing class; inside Data, the name Data refers to this
         * list field, which starts as null.
         */
        private List<ShopPhoto> Data;
        
        
        public int getRecordsetCount() {
            return RecordsetCount;
        }
        public void setRecordsetCount(int recordsetCount) {
            this.RecordsetCount = recordsetCount;
        }
        public int getAllPage() {
            return AllPage;
        }
        public void setAllPage(int allPage) {
            this.AllPage = allPage;
        }
        public List<ShopPhoto> getData() {
            return Data;
        }
        public void setData(List<ShopPhoto> data) {
            this.Data = data;
        }



        /**
         * Needs a Data instance to be created, as in data.new ShopPhoto().
         */
        public class ShopPhoto {
            private int Classify_Idx;
            private String Detail;
            /**
             * Id and Idx are two independent ints; setting one leaves the other at its current
             * value, which is 0 if never set.
             */
            private int Id;
            private int Idx;
            private String Image;
            /**
             * Raw string, with no date parsing.
             */
            private String PostDate;
            private int UserInfo_Idx;
            private int ViewCount;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int idx) {
                this.Idx = idx;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                this.Id = id;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                this.Image = image;
            }

            public String getPostDate() {
                return PostDate;
            }

            public void setPostDate(String postDate) {
                this.PostDate = postDate;
            }

            public int getViewCount() {
                return ViewCount;
            }

            public void setViewCount(int viewCount) {
                this.ViewCount = viewCount;
            }

            public String getDetail() {
                return Detail;
            }

            public void setDetail(String detail) {
                this.Detail = detail;
            }

            public int getUserInfo_Idx() {
                return UserInfo_Idx;
            }

            public void setUserInfo_Idx(int userInfo_Idx) {
                this.UserInfo_Idx = userInfo_Idx;
            }

            public int getClassify_Idx() {
                return Classify_Idx;
            }

            public void setClassify_Idx(int classify_Idx) {
                this.Classify_Idx = classify_Idx;
            }

        }

    }

}

/*
 * Holds a paged list response of collected items as plain objects: an envelope of Message, Token
 * and Code wraps one Data object, whose Data list holds CollectShangPinBack entries. Every method
 * only reads or assigns one field, with no checks, and unset fields keep Java defaults. Data and
 * CollectShangPinBack are non-static inner classes, so each instance is tied to the enclosing
 * object it was created from.
 */
package com.raltetix.news.zsluancheng.result;

import java.util.List;

/**
 * 收藏优惠商品
 */
public class CollectSpinResult {

    private String Message;

    /**
     * Holds at most one Data object and stays null until setData is called, so getData().getData()
     * on an unfilled response throws NullPointerException.
     */
    private Data Data;

    private String Token;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int Code;

    /**
     * @return The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     * @param Message The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * @return The Data
     */
    public Data getData() {
        return Data;
    }

    /**
     * @param Data The Data
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * @return The Token
     */
    public String getToken() {
        return Token;
    }

    /**
     * @param Token The Token
     */
    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * @return The Code
     */
    public int getCode() {
        return Code;
    }

    /**
     * @param Code The Code
     */
    public void setCode(int Code) {
        this.Code = Code;
    }


    /**
     * Non-static inner class; building one needs an outer instance, as in result.new Data().
     */
    public class Data {
        public int RecordsetCount;

        /**
         * Unlike RecordsetCount, AllPage is private, so it is read or written only through
         * getAllPage and setAllPage; neither figure is checked against the list size.
         */
        private int AllPage;

        /**
         * getData returns this same list object, not a copy, so changes through the returned list
         * alter this object.
         */
        public List<CollectShangPinBack> Data;

        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int recordsetCount) {
            RecordsetCount = recordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            AllPage = allPage;
        }

        public List<CollectShangPinBack> getData() {
            return Data;
        }

        public void setData(List<CollectShangPinBack> data) {
            Data = data;
        }

        /**
         * One collected item, also a non-static inner class tied to its Data instance. Its fields
         * are public and its accessors only assign or return them, so direct field access and the
         * accessors are interchangeable.
         */
        public class CollectShangPinBack{
            /**
             * Idx, SalesPromotion_Idx and Merchants_Idx are longs, so values up to
             * 9,223,372,036,854,775,807 fit; unset ones read 0.
             */
            public long Idx	;
            public long SalesPromotion_Idx	;
            public long Merchants_Idx	;
            public String MerchantsTitle	;
            public String Title	;
            /**
             * OriginalPrice and PresentPrice are doubles and Discount an int, all stored
             * separately; nothing here derives one from the others.
             */
            public double OriginalPrice	;
            public double PresentPrice	;
            public int Discount	;
            /**
             * PostDate, EndDate and ValidityDate are held as text with no parsing or ordering
             * check here.
             */
            public String PostDate	;
            public String EndDate	;
            public String ValidityDate	;
            public String SerialNumber	;
            public int Status	;
            /**
             * MaxCount is a String while SoldCount and OnceMaxCount are ints; a caller needing it
             * as a number must parse it, e.g. Integer.parseInt("5") gives 5, and text that is not
             * a number throws NumberFormatException.
             */
            public String MaxCount	;
            /**
             * These two flags default to false until set.
             */
            public boolean IsRepeatUse	;
            public boolean IsReservationsRequired	;
            public int SoldCount	;
            public int Type	;
            public int OnceMaxCount	;
            public String Notice	;
            public String Url	;
            public String Image	;

            public long getIdx() {
                return Idx;
            }

            public void setIdx(long idx) {
                Idx = idx;
            }

            public long getSalesPromotion_Idx() {
                return SalesPromotion_Idx;
            }

            public void setSalesPromotion_Idx(long salesPromotion_Idx) {
                SalesPromotion_Idx = salesPromotion_Idx;
            }

            public long getMerchants_Idx() {
                return Merchants_Idx;
            }

            public void setMerchants_Idx(long merchants_Idx) {
                Merchants_Idx = merchants_Idx;
            }

            public String getMerchantsTitle() {
                return MerchantsTitle;
            }

            public void setMerchantsTitle(String merchantsTitle) {
                MerchantsTitle = merchantsTitle;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public double getOriginalPrice() {
                return OriginalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                OriginalPrice = originalPrice;
            }

            public double getPresentPrice() {
                return PresentPrice;
            }

            public void setPresentPrice(double presentPrice) {
                PresentPrice = presentPrice;
            }

            public int getDiscount() {
                return Discount;
            }

            public void setDiscount(int discount) {
                Discount = discount;
            }

            public String getPostDate() {
                return PostDate;
            }

            public void setPostDate(String postDate) {
                PostDate = postDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String endDate) {
                EndDate = endDate;
            }

            public String getValidityDate() {
                return ValidityDate;
            }

            public void setValidityDate(String validityDate) {
                ValidityDate = validityDate;
            }

            public String getSerialNumber() {
                return SerialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                SerialNumber = serialNumber;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public String getMaxCount() {
                return MaxCount;
            }

            public void setMaxCount(String maxCount) {
                MaxCount = maxCount;
            }

            /**
             * Named isIsRepeatUse, so bean introspection reports a property called isRepeatUse.
             */
            public boolean isIsRepeatUse() {
                return IsRepeatUse;
            }

            public void setIsRepeatUse(boolean isRepeatUse) {
                IsRepeatUse = isRepeatUse;
            }

            public boolean isIsReservationsRequired() {
                return IsReservationsRequired;
            }

            public void setIsReservationsRequired(boolean isReservationsRequired) {
                IsReservationsRequired = isReservationsRequired;
            }

            public int getSoldCount() {
                return SoldCount;
            }

            public void setSoldCount(int soldCount) {
                SoldCount = soldCount;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public int getOnceMaxCount() {
                return OnceMaxCount;
            }

            public void setOnceMaxCount(int onceMaxCount) {
                OnceMaxCount = onceMaxCount;
            }

            public String getNotice() {
                return Notice;
            }

            public void setNotice(String notice) {
                Notice = notice;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            /**
             * Image, Url and Notice are returned exactly as stored, null if never set.
             */
            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }
        }
    }
}

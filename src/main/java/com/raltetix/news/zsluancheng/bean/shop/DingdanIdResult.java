/*
 * Stores a status envelope of Message, Token and Code around one Data record of listing details:
 * prices, dates, merchant contact and location, category, purchase limits and sales counts. Data
 * implements Serializable, so its instances can go through Java object serialization. Access
 * inside Data is mixed. Most fields are public and can be read or written directly, while several
 * are private and reachable only through their accessors. Nothing is validated or converted,
 * getData() returns null until setData is called, and unset fields keep Java defaults (null, 0,
 * 0.0, false).
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.io.Serializable;

public class DingdanIdResult {

    private String Message;
    /**
     * The field and its nested type share the name Data, and Java keeps the two namespaces apart.
     * The qualified DingdanIdResult.Data in the accessors names the type.
     */
    private DingdanIdResult.Data Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DingdanIdResult.Data getData() {
        return Data;
    }

    public void setData(DingdanIdResult.Data data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * Data is a non-static inner class, so it is created through an outer instance, as in
     * result.new Data(), rather than with a bare new Data().
     */
    public class Data implements Serializable {

        public int Idx;
        public boolean IsExists;
        public int GetCount;
        public String Title;
        public String Image;
        public String Detail;
        /**
         * OriginalPrice, PresentPrice and Discount are stored as double with no rounding. Binary
         * error carries through, so 0.1 + 0.2 is held as 0.30000000000000004, and display or
         * equality checks need their own rounding.
         */
        public double OriginalPrice;
        public double PresentPrice;
        public double Discount;
        public String PostDate;
        public String EndDate;
        public String ValidityDate;
        public int State;
        public String PostKeyString;
        public String MerchantsTitle;
        public String SerialNumber;
        public String Address;
        /**
         * GPS_X and GPS_Y default to 0.0 when never set. A missing coordinate therefore reads the
         * same as a real zero.
         */
        public double GPS_X;
        public double GPS_Y;
        public String Tel;
        public int Merchants_Idx;
        public int ClassifyID;
        public String ClassifyName;
        public String PurchaseInfo;
        public double Freight;
        public double AvgConsumption;
        public String MerchantsDetail;
        /**
         * MaxCount, IsCollect and SaledCount are private, unlike the public fields around them.
         * They can only be read or written through getMaxCount/setMaxCount and the matching
         * accessor pairs.
         */
        private long MaxCount;
        /**
         * IsCollect is an int, unlike the boolean IsExists. Its accessors are getIsCollect and
         * setIsCollect, which pass the raw number through, and no meaning for particular numbers
         * is fixed here.
         */
        private int IsCollect;
        public String Notice;
        public String Url;
        private long SaledCount;
        public long OnceMaxCount;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public int getMerchants_Idx() {
            return Merchants_Idx;
        }

        public void setMerchants_Idx(int merchants_Idx) {
            this.Merchants_Idx = merchants_Idx;
        }

        public boolean isIsExists() {
            return IsExists;
        }

        public void setIsExists(boolean IsExists) {
            this.IsExists = IsExists;
        }

        public int getGetCount() {
            return GetCount;
        }

        public void setGetCount(int GetCount) {
            this.GetCount = GetCount;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public double getPresentPrice() {
            return PresentPrice;
        }

        public void setPresentPrice(double PresentPrice) {
            this.PresentPrice = PresentPrice;
        }

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double Discount) {
            this.Discount = Discount;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String PostDate) {
            this.PostDate = PostDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getValidityDate() {
            return ValidityDate;
        }

        public void setValidityDate(String ValidityDate) {
            this.ValidityDate = ValidityDate;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getPostKeyString() {
            return PostKeyString;
        }

        public void setPostKeyString(String PostKeyString) {
            this.PostKeyString = PostKeyString;
        }

        public String getMerchantsTitle() {
            return MerchantsTitle;
        }

        public void setMerchantsTitle(String MerchantsTitle) {
            this.MerchantsTitle = MerchantsTitle;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String SerialNumber) {
            this.SerialNumber = SerialNumber;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public double getGPS_X() {
            return GPS_X;
        }

        public void setGPS_X(double GPS_X) {
            this.GPS_X = GPS_X;
        }

        public double getGPS_Y() {
            return GPS_Y;
        }

        public void setGPS_Y(double GPS_Y) {
            this.GPS_Y = GPS_Y;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public int getClassifyID() {
            return ClassifyID;
        }

        public void setClassifyID(int ClassifyID) {
            this.ClassifyID = ClassifyID;
        }

        public String getClassifyName() {
            return ClassifyName;
        }

        public void setClassifyName(String ClassifyName) {
            this.ClassifyName = ClassifyName;
        }

        public String getPurchaseInfo() {
            return PurchaseInfo;
        }

        public void setPurchaseInfo(String PurchaseInfo) {
            this.PurchaseInfo = PurchaseInfo;
        }

        public double getFreight() {
            return Freight;
        }

        public void setFreight(double Freight) {
            this.Freight = Freight;
        }

        public double getAvgConsumption() {
            return AvgConsumption;
        }

        public void setAvgConsumption(double AvgConsumption) {
            this.AvgConsumption = AvgConsumption;
        }

        public String getMerchantsDetail() {
            return MerchantsDetail;
        }

        public void setMerchantsDetail(String MerchantsDetail) {
            this.MerchantsDetail = MerchantsDetail;
        }

        public int getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(int IsCollect) {
            this.IsCollect = IsCollect;
        }

        public long getMaxCount() {
            return MaxCount;
        }

        public void setMaxCount(long MaxCount) {
            this.MaxCount = MaxCount;
        }

        /**
         * This field and the private fields declared further down sit among the accessors rather
         * than at the top of the class. They are still ordinary members of Data and read 0 until
         * set.
         */
        private int IsRepeatUse;

        public int getIsRepeatUse() {
            return IsRepeatUse;
        }

        public void setIsRepeatUse(int IsRepeatUse) {
            this.IsRepeatUse = IsRepeatUse;
        }

        private int IsReservationsRequired;

        public int getIsReservationsRequired() {
            return IsReservationsRequired;
        }

        public void setIsReservationsRequired(int IsReservationsRequired) {
            this.IsReservationsRequired = IsReservationsRequired;
        }

        /**
         * SoldCount (an int) and SaledCount (a long) are separate fields with separate accessors.
         * Setting one leaves the other unchanged.
         */
        private int SoldCount;

        public int getSoldCount() {
            return SoldCount;
        }

        public void setSoldCount(int SoldCount) {
            this.SoldCount = SoldCount;
        }

        private int Type;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }


        /**
         * OnceMaxCount is a long. A caller storing it in an int must cast, and values above
         * 2147483647 wrap when cast.
         */
        public long getOnceMaxCount() {
            return OnceMaxCount;
        }

        public void setOnceMaxCount(long OnceMaxCount) {
            this.OnceMaxCount = OnceMaxCount;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public String getUrl() {
            return Url;
        }

        /**
         * The parameter here is lower-case url, so it does not hide the field and Url = url
         * reaches the field without this.
         */
        public void setUrl(String url) {
            Url = url;
        }

        public long getSaledCount() {
            return SaledCount;
        }

        public void setSaledCount(long saledCount) {
            SaledCount = saledCount;
        }

        /**
         * ProductType and Type are distinct private ints with their own accessors. Writing one
         * does not affect the other.
         */
        private int ProductType;

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int ProductType) {
            this.ProductType = ProductType;
        }
    }
}

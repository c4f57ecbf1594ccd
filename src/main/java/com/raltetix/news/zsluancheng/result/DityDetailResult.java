/*
 * Holds a single-item detail response as plain objects: an envelope of Message, Token and Code
 * wraps one Data object with the item's prices, dates, counts, merchant details and map
 * coordinates. Every field in Data is private and reached only through its getter and setter, each
 * of which reads or assigns one field with no checks. Data is a non-static inner class, so it is
 * created through an existing DityDetailResult. Several yes/no values are held as ints rather than
 * booleans, and unset fields keep Java defaults.
 */
package com.raltetix.news.zsluancheng.result;

/**
 * 特惠详情
 */
public class DityDetailResult {

    private String Message;

    private Data Data;

    private String Token;

    /**
     * Primitive int, reading 0 when never set.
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
    public void setData(DityDetailResult.Data Data) {
        // The parameter type DityDetailResult.Data is the same inner class the field holds; the
        // field stays null until this runs.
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
     * Non-static inner class, created through an outer instance such as detail.new Data(); all its
     * fields are private, so the accessors below are the only way in.
     */
    public class Data{
        /**
         * Idx and Merchants_Idx are ints here, so IDs above 2,147,483,647 cannot be held.
         */
        private  int	Idx	;
        private  int	Merchants_Idx	;
        /**
         * IsExists is a boolean while IsCollect, IsRepeatUse and IsReservationsRequired further
         * down are ints, so callers test those against numbers such as 1 rather than as true or
         * false.
         */
        private  boolean	IsExists	;
        private  int	GetCount	;
        private  String Title	;
        private  String	Image	;
        private  String	Detail	;
        /**
         * OriginalPrice is a double but PresentPrice and Discount are ints; comparing them
         * promotes the int, so a PresentPrice of 80 against an OriginalPrice of 99.5 is compared
         * as 80.0 and 99.5, and setPresentPrice accepts only whole numbers.
         */
        private  double OriginalPrice	;
        private  int	PresentPrice	;
        private  int	Discount	;
        /**
         * PostDate, EndDate and ValidityDate are text with no parsing or ordering check here.
         */
        private  String	PostDate	;
        private  String	EndDate	;
        private  String	ValidityDate	;
        private  int	State	;
        private  String	PostKeyString	;
        private  String	MerchantsTitle	;
        private  String	SerialNumber	;
        private  String	Address	;
        /**
         * GPS_X and GPS_Y are stored as separate doubles; nothing here checks their range or keeps
         * them set together.
         */
        private  double	GPS_X	;
        private  double	GPS_Y	;
        private  String	Tel	;
        private  int	ClassifyID	;
        private  String	ClassifyName	;
        private  String	PurchaseInfo	;
        /**
         * Freight is an int here, while AvgConsumption below is a double.
         */
        private  int	Freight	;
        private  double	AvgConsumption	;//人均消费
        private  String	MerchantsDetail	;//商家简介
        /**
         * Held as an int, so getIsCollect returns that number; it reads 0 when never set.
         */
        private  int	IsCollect	;//是否收藏商家
        private  int	MaxCount	;//最大可用数
        private  int	IsRepeatUse	;// 是否允许重复使用：0否，1是
        private  int	IsReservationsRequired	;
        /**
         * SoldCount and SaledCount are two separate ints with no link between them; each is set on
         * its own.
         */
        private  int	SoldCount	;
        private  int	Type	;
        private  int	OnceMaxCount	;
        private  String	Notice	;
        private  String	Url	;

        private  int	SaledCount	;
        /**
         * ProductType, Type and State are raw ints with no constants or validation here.
         */
        private  int	ProductType	;

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int productType) {
            ProductType = productType;
        }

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
            Merchants_Idx = merchants_Idx;
        }

        public boolean isIsExists() {
            return IsExists;
        }

        public void setIsExists(boolean isExists) {
            IsExists = isExists;
        }

        public int getGetCount() {
            return GetCount;
        }

        public void setGetCount(int getCount) {
            GetCount = getCount;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            OriginalPrice = originalPrice;
        }

        public int getPresentPrice() {
            return PresentPrice;
        }

        public void setPresentPrice(int presentPrice) {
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

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getPostKeyString() {
            return PostKeyString;
        }

        public void setPostKeyString(String postKeyString) {
            PostKeyString = postKeyString;
        }

        public String getMerchantsTitle() {
            return MerchantsTitle;
        }

        public void setMerchantsTitle(String merchantsTitle) {
            MerchantsTitle = merchantsTitle;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public double getGPS_X() {
            return GPS_X;
        }

        public void setGPS_X(double GPS_X) {
            // The parameter shares the field name, so this.GPS_X is needed to reach the field; a
            // bare GPS_X = GPS_X would only reassign the parameter, and setGPS_Y relies on the
            // same form.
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

        public void setTel(String tel) {
            Tel = tel;
        }

        public int getClassifyID() {
            return ClassifyID;
        }

        public void setClassifyID(int classifyID) {
            ClassifyID = classifyID;
        }

        public String getClassifyName() {
            return ClassifyName;
        }

        public void setClassifyName(String classifyName) {
            ClassifyName = classifyName;
        }

        public String getPurchaseInfo() {
            return PurchaseInfo;
        }

        public void setPurchaseInfo(String purchaseInfo) {
            PurchaseInfo = purchaseInfo;
        }

        public int getFreight() {
            return Freight;
        }

        public void setFreight(int freight) {
            Freight = freight;
        }

        public double getAvgConsumption() {
            return AvgConsumption;
        }

        public void setAvgConsumption(double avgConsumption) {
            AvgConsumption = avgConsumption;
        }

        public String getMerchantsDetail() {
            return MerchantsDetail;
        }

        public void setMerchantsDetail(String merchantsDetail) {
            MerchantsDetail = merchantsDetail;
        }

        public int getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(int isCollect) {
            IsCollect = isCollect;
        }

        public int getMaxCount() {
            return MaxCount;
        }

        public void setMaxCount(int maxCount) {
            MaxCount = maxCount;
        }

        public int getIsRepeatUse() {
            return IsRepeatUse;
        }

        public void setIsRepeatUse(int isRepeatUse) {
            IsRepeatUse = isRepeatUse;
        }

        public int getIsReservationsRequired() {
            return IsReservationsRequired;
        }

        public void setIsReservationsRequired(int isReservationsRequired) {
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

        public int getSaledCount() {
            return SaledCount;
        }

        public void setSaledCount(int saledCount) {
            // SaledCount is written only through this setter and read through getSaledCount; no
            // other method touches it.
            SaledCount = saledCount;
        }
    }



}

/*
 * Holds the details of one merchant together with a single comment, an image string, an existence
 * flag, a comment count and three sales strings. The outer object keeps references to one instance
 * of each of its two inner classes, Merchants and Comment. Both inner classes are non-static, so
 * each of their instances is bound to an enclosing ShopDetailResult and is created as outer.new
 * Merchants() or outer.new Comment(). No method holds logic beyond storing and returning a value,
 * and no setter checks its input.
 */
package com.raltetix.news.zsluancheng.net.data;

public class ShopDetailResult {
    /**
     * The field has the same name as the inner class Merchants, which compiles because Java keeps
     * field names and type names apart; getMerchants returns null until setMerchants is called.
     */
    private Merchants Merchants;
    /**
     * Holds one Comment object, not a list, and it also shares its name with its type; it is null
     * until setComment is called.
     */
    private Comment Comment;
    private String MerchantsImage;
    /**
     * Defaults to false, so isIsExsits returns the same value whether the flag was set to false or
     * never set, and callers cannot tell the two cases apart.
     */
    private boolean IsExsits;
    /**
     * Stored separately from Comment, and nothing links the two: a count of 5 can sit beside a
     * null Comment, and a count of 0 can sit beside a set one.
     */
    private int CommentsCount;
    /**
     * The three Sales strings start as empty strings, so their getters return an empty string
     * rather than null until a setter runs; calling a setter with null still stores null.
     */
    private String Sales_Title = "";
    private String Sales_Old = "";
    private String Sales_Now = "";

    public String getSales_Title() {
        return Sales_Title;
    }

    public void setSales_Title(String sales_Title) {
        Sales_Title = sales_Title;
    }

    public String getSales_Old() {
        return Sales_Old;
    }

    public void setSales_Old(String sales_Old) {
        Sales_Old = sales_Old;
    }

    public String getSales_Now() {
        return Sales_Now;
    }

    public void setSales_Now(String sales_Now) {
        Sales_Now = sales_Now;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public boolean isIsExsits() {
        return IsExsits;
    }

    public void setIsExsits(boolean isExsits) {
        IsExsits = isExsits;
    }

    public String getMerchantsImage() {
        return MerchantsImage;
    }

    public void setMerchantsImage(String merchantsImage) {
        MerchantsImage = merchantsImage;
    }

    public Comment getComment() {
        return Comment;
    }

    public void setComment(Comment comment) {
        Comment = comment;
    }

    public Merchants getMerchants() {
        return Merchants;
    }

    public void setMerchants(Merchants merchants) {
        Merchants = merchants;
    }

    /**
     * Non-static inner class, so an instance can only be created through an existing
     * ShopDetailResult and keeps an implicit reference to it.
     */
    public class Merchants {
        private int MerchantQualificationIdx;
        private String Name;
        private String Tel;
        private String Image;
        private String ImageIco;
        private String Address;
        private String TrafficInformation;
        private String BusinessHours;
        private String Detail;
        private int ViewCount;
        /**
         * Kept as the raw string it was given, with no parsing or format check.
         */
        private String PostDate;
        private int Idx;
        /**
         * Country, Province, City, County and Region are independent ints; nothing checks how they
         * nest, and each reads 0 until it is set.
         */
        private int Country;
        private int Province;
        private int City;
        private int County;
        private int Region;
        private int SortIndex;
        private int Classify_Idx;
        private int NewspaperGroup_Idx;
        private int Newspaper_Idx;
        /**
         * A float, unlike the double GPS fields below, so it carries less precision than they do.
         */
        private float AvgConsumption;
        private int Grade;
        /**
         * GPS_X and GPS_Y read 0.0 until they are set, and that value cannot be told apart from a
         * real coordinate of zero.
         */
        private double GPS_X;
        private double GPS_Y;

        public double getGPS_X() {
            return GPS_X;
        }

        /**
         * The parameter has the same name as the field, so `this.` is required; without it the
         * parameter would be assigned to itself and the field would stay unchanged. The other
         * setters avoid this only because their parameter names differ in case.
         */
        public void setGPS_X(double GPS_X) {
            this.GPS_X = GPS_X;
        }

        public double getGPS_Y() {
            return GPS_Y;
        }

        public void setGPS_Y(double GPS_Y) {
            this.GPS_Y = GPS_Y;
        }

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getMerchantQualificationIdx() {
            return MerchantQualificationIdx;
        }

        public void setMerchantQualificationIdx(int merchantQualificationIdx) {
            MerchantQualificationIdx = merchantQualificationIdx;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getImageIco() {
            return ImageIco;
        }

        public void setImageIco(String imageIco) {
            ImageIco = imageIco;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getTrafficInformation() {
            return TrafficInformation;
        }

        public void setTrafficInformation(String trafficInformation) {
            TrafficInformation = trafficInformation;
        }

        public String getBusinessHours() {
            return BusinessHours;
        }

        public void setBusinessHours(String businessHours) {
            BusinessHours = businessHours;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public float getAvgConsumption() {
            return AvgConsumption;
        }

        public void setAvgConsumption(float avgConsumption) {
            AvgConsumption = avgConsumption;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int grade) {
            Grade = grade;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int viewCount) {
            ViewCount = viewCount;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String postDate) {
            PostDate = postDate;
        }

        public int getCountry() {
            return Country;
        }

        public void setCountry(int country) {
            Country = country;
        }

        public int getProvince() {
            return Province;
        }

        public void setProvince(int province) {
            Province = province;
        }

        public int getCity() {
            return City;
        }

        public void setCity(int city) {
            City = city;
        }

        public int getCounty() {
            return County;
        }

        public void setCounty(int county) {
            County = county;
        }

        public int getRegion() {
            return Region;
        }

        public void setRegion(int region) {
            Region = region;
        }

        public int getSortIndex() {
            return SortIndex;
        }

        public void setSortIndex(int sortIndex) {
            SortIndex = sortIndex;
        }

        public int getClassify_Idx() {
            return Classify_Idx;
        }

        public void setClassify_Idx(int classify_Idx) {
            Classify_Idx = classify_Idx;
        }

        public int getNewspaperGroup_Idx() {
            return NewspaperGroup_Idx;
        }

        public void setNewspaperGroup_Idx(int newspaperGroup_Idx) {
            NewspaperGroup_Idx = newspaperGroup_Idx;
        }

        public int getNewspaper_Idx() {
            return Newspaper_Idx;
        }

        public void setNewspaper_Idx(int newspaper_Idx) {
            Newspaper_Idx = newspaper_Idx;
        }
    }

    /**
     * Also a non-static inner class, so each Comment needs an enclosing ShopDetailResult; it holds
     * the fields of one comment, and every field is 0, 0.0f or null until it is set.
     */
    public class Comment {
        private int Idx;
        private int UserIdx;
        private String Uid;
        private String Token;
        private int TypeValue;
        private int TableIndex;
        private String UserName;
        private String Detail;
        private String Ip;
        private int FlowIdx;
        private int Value;
        /**
         * A float here, while the comment type in HotCommentResult stores Expense as an int.
         */
        private float Expense;
        private String PostDate;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public int getUserIdx() {
            return UserIdx;
        }

        public void setUserIdx(int userIdx) {
            UserIdx = userIdx;
        }

        public String getUid() {
            return Uid;
        }

        public void setUid(String uid) {
            Uid = uid;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            TypeValue = typeValue;
        }

        public int getTableIndex() {
            return TableIndex;
        }

        public void setTableIndex(int tableIndex) {
            TableIndex = tableIndex;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public String getIp() {
            return Ip;
        }

        public void setIp(String ip) {
            Ip = ip;
        }

        public int getFlowIdx() {
            return FlowIdx;
        }

        public void setFlowIdx(int flowIdx) {
            FlowIdx = flowIdx;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }

        public float getExpense() {
            return Expense;
        }

        public void setExpense(float expense) {
            Expense = expense;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String postDate) {
            PostDate = postDate;
        }
    }
}

/*
 * Holds an order-list response as plain mutable objects. An outer envelope of Message, Token and
 * Code wraps one Data object, which carries summary counts, paging figures, payment-way names and
 * a list of SecondData order entries, and each entry may carry one UserAddress. Every method only
 * reads or assigns one field, with no checks, so state is exactly what was last assigned and unset
 * fields keep Java defaults (0, false, null). Data, SecondData and UserAddress are non-static
 * inner classes, so each instance is tied to an instance of its enclosing class and is built
 * through it, for example order.new Data().
 */
package com.raltetix.news.zsluancheng.result;

import java.io.Serializable;
import java.util.List;

/**
 * 全部订单
 */
public class AllOrderJson {

    /**
     * Message, Token and Code form the envelope around Data; none is checked, so the strings read
     * null until their setters run.
     */
    private String Message;

    /**
     * Field and type share the name Data; Java keeps variable and type names apart, so the type
     * here resolves to the inner class and the field holds at most one instance of it.
     */
    private Data Data;

    private String Token;

    /**
     * Stored as a primitive int, so an object that never had setCode called reports 0 rather than
     * a missing value.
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
    public void setData(AllOrderJson.Data Data) {
        // The parameter type AllOrderJson.Data is the same inner class the field holds; the object
        // passed may have been created from any AllOrderJson instance, not only this one.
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
     * Non-static inner class: each instance keeps a hidden reference to the AllOrderJson it was
     * created from, so construction needs an existing outer object.
     */
    public class Data {
        /**
         * UnpaidCount, NotUsedCount and UnCommentCount are stored independently of the Data list;
         * nothing here recomputes them from the entries' status fields.
         */
        public int UnpaidCount;//代付款数量

        public int NotUsedCount;//代使用数量


        public int UnCommentCount; //待评论

        /**
         * Kept as the list object handed in; getPayWays returns that same reference, so callers
         * that add or remove entries change this object's state.
         */
        public List<String> PayWays; //有效的支付方式

        /**
         * RecordsetCount and AllPage are stored exactly as set, with no check that they agree with
         * the size of the Data list.
         */
        public int RecordsetCount; //订单数量

        public int AllPage;

        /**
         * This field named Data holds the entries, while the outer class has its own field of the
         * same name holding this Data object, so getData on each level returns a different thing.
         */
        public List<SecondData> Data;

        /**
         * The fields are public and every accessor in Data only reads or assigns, so writing a
         * field directly has the same effect as calling its setter.
         */
        public int getUnpaidCount() {
            return UnpaidCount;
        }

        public void setUnpaidCount(int unpaidCount) {
            UnpaidCount = unpaidCount;
        }

        public int getNotUsedCount() {
            return NotUsedCount;
        }

        public void setNotUsedCount(int notUsedCount) {
            NotUsedCount = notUsedCount;
        }

        public int getUnCommentCount() {
            return UnCommentCount;
        }

        public void setUnCommentCount(int unCommentCount) {
            UnCommentCount = unCommentCount;
        }

        public List<String> getPayWays() {
            return PayWays;
        }

        public void setPayWays(List<String> payWays) {
            PayWays = payWays;
        }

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

        /**
         * Returns the stored list itself, not a copy; it is null if never set, and iterating it
         * then throws NullPointerException.
         */
        public List<SecondData> getData() {
            return Data;
        }

        public void setData(List<SecondData> data) {
            Data = data;
        }

        /**
         * One order entry, tied to the Data instance it was created from. It implements
         * Serializable without declaring serialVersionUID, so the JVM derives one from the class
         * shape and adding or removing fields changes that value, which stops older serialized
         * forms from reading back.
         */
        public class SecondData implements Serializable {
            /**
             * UnitPrice, Price and Freight are separate doubles; no total is computed here from
             * them and Count.
             */
            public double UnitPrice;

            public String LeaveWord;

            public UserAddress UserAddress;

            public double Freight;

            public String MerchantName;

            public int TimeoutMinutes;

            public int Count;

            public String Image;

            public String ExtractionCode;

            /**
             * OrderStatus, PayStatus and OrderType are raw ints with no constants or checks here,
             * so any value is accepted and unset ones read 0.
             */
            public int OrderStatus;//订单状态
            public int PayStatus;//(订单支付状态)

            /**
             * CreateTime, ValidTime and PayTime are kept as text; nothing here parses them, so any
             * ordering on them is a string comparison unless a caller converts them.
             */
            public String CreateTime;
            public String ValidTime;

            public String OrderID;//订单ID
            public String OrderNo;//流水编码
            public String OrderName;//产品名称

            public String PayWay;//支付方式
            public String PayTime;//支付时间
            public String PayId;//支付平台ID

            public String Notice;

            public double Price;//原价

            public String Url;

            /**
             * This Address string is separate from the UserAddress object, which has its own
             * Address field; setting one does not change the other.
             */
            public String Address;

            public String MerchantImage;

            public int OrderType;//订单列表类型

            /**
             * Booleans default to false, so an entry whose flags were never set reads as not
             * collected.
             */
            public boolean IsSaleCollect;//是否收藏在售商品
            public boolean IsMerchantCollect;//是否收藏该商家


            public String ServicePhone;

            public String MerchantUrl;


            /**
             * SalesIdx and MerchantIdx are longs, wider than the int ID in UserAddress, so values
             * above 2,147,483,647 fit here.
             */
            public long SalesIdx;
            public long MerchantIdx;

            public String getOrderID() {
                return OrderID;
            }

            public void setOrderID(String orderID) {
                OrderID = orderID;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String orderNo) {
                OrderNo = orderNo;
            }

            public String getOrderName() {
                return OrderName;
            }

            public void setOrderName(String orderName) {
                OrderName = orderName;
            }

            public String getPayWay() {
                return PayWay;
            }

            public void setPayWay(String payWay) {
                PayWay = payWay;
            }

            public String getPayTime() {
                return PayTime;
            }

            public void setPayTime(String payTime) {
                PayTime = payTime;
            }

            public String getPayId() {
                return PayId;
            }

            public void setPayId(String payId) {
                PayId = payId;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                Price = price;
            }

            public long getSalesIdx() {
                return SalesIdx;
            }

            public void setSalesIdx(long salesIdx) {
                SalesIdx = salesIdx;
            }

            public long getMerchantIdx() {
                return MerchantIdx;
            }

            public void setMerchantIdx(long merchantIdx) {
                MerchantIdx = merchantIdx;
            }

            public String getServicePhone() {
                return ServicePhone;
            }

            public void setServicePhone(String servicePhone) {
                ServicePhone = servicePhone;
            }

            public String getExtractionCode() {
                return ExtractionCode;
            }

            public void setExtractionCode(String extractionCode) {
                ExtractionCode = extractionCode;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                OrderStatus = orderStatus;
            }

            public int getPayStatus() {
                return PayStatus;
            }

            public void setPayStatus(int payStatus) {
                PayStatus = payStatus;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getValidTime() {
                return ValidTime;
            }

            public void setValidTime(String validTime) {
                ValidTime = validTime;
            }

            public String getNotice() {
                return Notice;
            }

            public void setNotice(String notice) {
                Notice = notice;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int count) {
                Count = count;
            }

            public int getTimeoutMinutes() {
                return TimeoutMinutes;
            }

            public void setTimeoutMinutes(int timeoutMinutes) {
                TimeoutMinutes = timeoutMinutes;
            }

            public String getMerchantName() {
                return MerchantName;
            }

            public void setMerchantName(String merchantName) {
                MerchantName = merchantName;
            }

            public double getFreight() {
                return Freight;
            }

            public void setFreight(double freight) {
                Freight = freight;
            }

            /**
             * The fully qualified return type names the nested UserAddress class explicitly; the
             * method returns the field of the same name as is, null when unset.
             */
            public com.raltetix.news.zsluancheng.result.AllOrderJson.Data.SecondData.UserAddress getUserAddress() {
                return UserAddress;
            }

            public void setUserAddress(com.raltetix.news.zsluancheng.result.AllOrderJson.Data.SecondData.UserAddress userAddress) {
                UserAddress = userAddress;
            }

            public String getLeaveWord() {
                return LeaveWord;
            }

            public void setLeaveWord(String leaveWord) {
                LeaveWord = leaveWord;
            }

            public double getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                UnitPrice = unitPrice;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public int getOrderType() {
                return OrderType;
            }

            public void setOrderType(int orderType) {
                OrderType = orderType;
            }

            public String getMerchantUrl() {
                return MerchantUrl;
            }

            public void setMerchantUrl(String merchantUrl) {
                MerchantUrl = merchantUrl;
            }

            public String getMerchantImage() {
                return MerchantImage;
            }

            public void setMerchantImage(String merchantImage) {
                MerchantImage = merchantImage;
            }

            /**
             * The reader for IsSaleCollect is named isIsSaleCollect, so bean introspection derives
             * a property spelled isSaleCollect from it and from setIsSaleCollect.
             */
            public boolean isIsSaleCollect() {
                return IsSaleCollect;
            }

            public void setIsSaleCollect(boolean isSaleCollect) {
                IsSaleCollect = isSaleCollect;
            }

            public boolean isIsMerchantCollect() {
                return IsMerchantCollect;
            }

            public void setIsMerchantCollect(boolean isMerchantCollect) {
                IsMerchantCollect = isMerchantCollect;
            }

            /**
             * Inner class of SecondData, so each address is tied to the entry object it was
             * created from. It is Serializable with no declared serialVersionUID, and its
             * accessors appear before the fields they touch, which Java allows because fields are
             * in scope throughout the class body.
             */
            public class UserAddress implements Serializable {
                /**
                 * ID is an int, narrower than the long index fields on SecondData; an address
                 * whose ID was never set reads 0.
                 */
                public int ID;	//Int 地址自增ID

                /**
                 * @return The ID
                 */
                public int getID() {
                    return ID;
                }

                /**
                 * @param ID The ID
                 */
                public void setID(int ID) {
                    this.ID = ID;
                }

                /**
                 * @return The Name
                 */
                public String getName() {
                    return Name;
                }

                /**
                 * @param Name the Name
                 */
                public void setName(String Name) {
                    this.Name = Name;
                }

                /**
                 * @return The PhoneNum
                 */
                public String getPhoneNum() {
                    return PhoneNum;
                }

                /**
                 * @param PhoneNum the PhoneNum
                 */
                public void setPhoneNum(String PhoneNum) {
                    this.PhoneNum = PhoneNum;
                }

                /**
                 * @return The ZipCode
                 */
                public String getZipCode() {
                    return ZipCode;
                }

                /**
                 * @param ZipCode the ZipCode
                 */
                public void setZipCode(String ZipCode) {
                    this.ZipCode = ZipCode;
                }

                /**
                 * @return The Address
                 */
                public String getAddress() {
                    return Address;
                }

                /**
                 * @param Address the Address
                 */
                public void setAddress(String Address) {
                    this.Address = Address;
                }

                /**
                 * @return The IsDefault
                 */
                public boolean isIsDefault() {
                    // Returns false until set, so an address with no value assigned reads as not
                    // the default one.
                    return IsDefault;
                }

                /**
                 * @param IsDefault the IsDefault
                 */
                public void setIsDefault(boolean IsDefault) {
                    this.IsDefault = IsDefault;
                }


                public String Name;//	String 收件人姓名

                public String PhoneNum;//	String 联系电话

                public String ZipCode;//	String 邮编

                public String Address;//	String 地址

                public boolean IsDefault;//	Boolean 是否默认地址：True是、False否
            }
        }
    }


}

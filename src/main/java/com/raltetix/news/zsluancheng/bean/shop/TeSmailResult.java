/*
 * Holds a response whose payload pairs one subject record with the list of product entries shown
 * under it. The top level keeps a message, an integer code and a token beside that payload. Data
 * keeps the Subject and the product list, and tesmailgirdview and Subject are inner classes of
 * Data. Each level is an inner, not static, class, so building the tree by hand runs top down:
 * result.new Data(), then data.new Subject() and data.new tesmailgirdview(). The accessors only
 * read or write fields, and tesmailgirdview adds a toString that prints every product field.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

public class TeSmailResult {
        private String Message;
            /**
             * Private, like the other three top-level fields, so access goes only through the
             * accessors below.
             */
            private Data Data;
            private String Token;
            /**
             * Unassigned, Code reads as 0, so a zero cannot be told apart from a missing value.
             */
            private int Code;
            
        public String getMessage() {
                    return Message;
                }

        public void setMessage(String Message) {
                    this.Message = Message;
                }

        public Data getData() {
                    return Data;
                }

        public void setData(Data Data) {
                    this.Data = Data;
                }

        public String getToken() {
                    return Token;
                }

        public void setToken(String Token) {
                    this.Token = Token;
                }

        public int getCode() {
                    return Code;
                }

        public void setCode(int Code) {
                    this.Code = Code;
                }

        public class Data {
                    /**
                     * Field and type share the name Subject; in a declaration the second word is
                     * the field, and inside Data a bare Subject in an expression refers to this
                     * field, not the class.
                     */
                    private Subject Subject;
                    /**
                     * Stays null until setSubjectProducts runs; the getter returns the stored list
                     * itself, so edits made through it change this object.
                     */
                    private List<tesmailgirdview> SubjectProducts;
        
                            /**
                             * Returns the stored Subject, or null if none was set; Data never
                             * creates one itself.
                             */
                            public Subject getSubject() {
                                return Subject;
                            }

                            public void setSubject(Subject Subject) {
                                this.Subject = Subject;
                            }

                            public List<tesmailgirdview> getSubjectProducts() {
                                return SubjectProducts;
                            }

                            /**
                             * Stores the caller's list reference as is, so later changes the
                             * caller makes to that list are visible here.
                             */
                            public void setSubjectProducts(List<tesmailgirdview> SubjectProducts) {
                                this.SubjectProducts = SubjectProducts;
                            }

                            /**
                             * Product entry. Unlike JSONData in ShangpListResult, its ProductId,
                             * MerchantsIdx and DisTance are ints, and it has no MerchantName or
                             * ExitCount. All its fields are private, so the accessors are the only
                             * way in.
                             */
                            public class tesmailgirdview {
                                        private int ProductId;
                                        private String Title;
                                        /**
                                         * An int flag rather than a boolean; no allowed values are
                                         * checked.
                                         */
                                        private int IsCollect;
                                        /**
                                         * Image and Url are stored and printed exactly as given,
                                         * with no host prefix added, so a relative path stays
                                         * relative.
                                         */
                                        private String Image;
                                        private int SaledCount;
                                        /**
                                         * Prices are doubles, so toString prints them in Double's
                                         * default form: 12 prints as 12.0.
                                         */
                                        private double OriginalPrice;
                                        private double PresentPrice;
                                        private int ProductType;
                                        private int MerchantsIdx;
                                        private String Url;
                                        /**
                                         * Whole numbers only: setDisTance takes an int, so a value
                                         * like 1.5 has to be rounded or truncated by the caller
                                         * before it can be stored.
                                         */
                                        private int DisTance;
                        
                                                public int getProductId() {
                                                    return ProductId;
                                                }

                                                /**
                                                 * Takes an int, so ids above 2147483647 do not fit
                                                 * here, while ShangpListResult keeps ProductId as a
                                                 * long.
                                                 */
                                                public void setProductId(int ProductId) {
                                                    this.ProductId = ProductId;
                                                }

                                                public String getTitle() {
                                                    return Title;
                                                }

                                                public void setTitle(String Title) {
                                                    this.Title = Title;
                                                }

                                                public int getIsCollect() {
                                                    return IsCollect;
                                                }

                                                public void setIsCollect(int IsCollect) {
                                                    this.IsCollect = IsCollect;
                                                }

                                                public String getImage() {
                                                    return Image;
                                                }

                                                public void setImage(String Image) {
                                                    this.Image = Image;
                                                }

                                                public int getSaledCount() {
                                                    return SaledCount;
                                                }

                                                public void setSaledCount(int SaledCount) {
                                                    this.SaledCount = SaledCount;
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

                                                public int getProductType() {
                                                    return ProductType;
                                                }

                                                public void setProductType(int ProductType) {
                                                    this.ProductType = ProductType;
                                                }

                                                public int getMerchantsIdx() {
                                                    return MerchantsIdx;
                                                }

                                                public void setMerchantsIdx(int MerchantsIdx) {
                                                    this.MerchantsIdx = MerchantsIdx;
                                                }

                                                public String getUrl() {
                                                    return Url;
                                                }

                                                public void setUrl(String Url) {
                                                    this.Url = Url;
                                                }

                                                public int getDisTance() {
                                                    return DisTance;
                                                }

                                                public void setDisTance(int DisTance) {
                                                    this.DisTance = DisTance;
                                                }

                                        /**
                                         * Joins every field, in declaration order, into one
                                         * bracketed line, and null strings print as null. Example:
                                         * ProductId 7, Title Tea, OriginalPrice 20 and the rest
                                         * unset give tesmailgirdview [ProductId=7, Title=Tea,
                                         * IsCollect=0, Image=null, SaledCount=0,
                                         * OriginalPrice=20.0, PresentPrice=0.0, ProductType=0,
                                         * MerchantsIdx=0, Url=null, DisTance=0].
                                         */
                                        @Override
                                        public String toString() {
                                            return "tesmailgirdview [ProductId=" + ProductId + ", Title=" + Title
                                                    + ", IsCollect=" + IsCollect + ", Image=" + Image + ", SaledCount=" + SaledCount
                                                    + ", OriginalPrice=" + OriginalPrice + ", PresentPrice=" + PresentPrice + ", ProductType="
                                                    + ProductType + ", MerchantsIdx=" + MerchantsIdx + ", Url=" + Url + ", DisTance="
                                                    + DisTance + "]";
                                        }
                                    }
        
                            /**
                             * Subject record with nine fields at the top and a tenth, SubImage,
                             * declared at the end; Java lets methods use a field declared further
                             * down, so getSubImage compiles. It has no toString of its own, so
                             * printing one shows only the default class name and hash form.
                             */
                            public class Subject {
                                        private int Idx;
                                        private int Sid;
                                        private String Title;
                                        /**
                                         * Image and SubImage are separate strings; setting one
                                         * leaves the other unchanged.
                                         */
                                        private String Image;
                                        /**
                                         * A plain int; nothing in this class sorts by it or
                                         * compares it.
                                         */
                                        private int SortIndex;
                                        /**
                                         * Kept as text and never parsed.
                                         */
                                        private String CreateTime;
                                        /**
                                         * An unset group id reads as 0, the same as an explicit 0.
                                         */
                                        private int NewsPaperGroupId;
                                        private String Detail;
                                        /**
                                         * Spelled SortyType in the field, getter and setter alike,
                                         * so a rename must change all three.
                                         */
                                        private int SortyType;
                        
                                                /**
                                                 * Reads SubImage, which is declared at the end of
                                                 * Subject and stays null until set.
                                                 */
                                                public String getSubImage() {
                                                    return SubImage;
                                                }

                                                public void setSubImage(String SubImage) {
                                                    this.SubImage = SubImage;
                                                }

                                                public int getIdx() {
                                                    return Idx;
                                                }

                                                public void setIdx(int Idx) {
                                                    this.Idx = Idx;
                                                }

                                                public int getSid() {
                                                    return Sid;
                                                }

                                                public void setSid(int Sid) {
                                                    this.Sid = Sid;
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

                                                public int getSortIndex() {
                                                    return SortIndex;
                                                }

                                                public void setSortIndex(int SortIndex) {
                                                    this.SortIndex = SortIndex;
                                                }

                                                public String getCreateTime() {
                                                    return CreateTime;
                                                }

                                                public void setCreateTime(String CreateTime) {
                                                    this.CreateTime = CreateTime;
                                                }

                                                public int getNewsPaperGroupId() {
                                                    return NewsPaperGroupId;
                                                }

                                                public void setNewsPaperGroupId(int NewsPaperGroupId) {
                                                    this.NewsPaperGroupId = NewsPaperGroupId;
                                                }

                                                public String getDetail() {
                                                    return Detail;
                                                }

                                                public void setDetail(String Detail) {
                                                    this.Detail = Detail;
                                                }

                                                public int getSortyType() {
                                                    return SortyType;
                                                }

                                                public void setSortyType(int SortyType) {
                                                    this.SortyType = SortyType;
                                                }
                        
                                        /**
                                         * Declared after the methods; its position changes neither
                                         * its default of null nor its access.
                                         */
                                        private String SubImage;
                                    }
                        }
}

/*
 * Holds a paged response: a record count, a page count, a message, a status flag and a list of
 * DataBean records, each of which may carry a nested ArticleBean. All three classes only store
 * values; there is no validation or conversion. Every field has a plain getter and setter, and
 * unset fields keep their Java defaults. Any mapping by field name depends on these exact
 * capitalized spellings.
 */
package com.raltetix.news.zsluancheng.bean;

import java.util.List;

public class AvtivCommentBean {

    /**
     * Defaults to 0 when unset, as does AllPage. Nothing here checks that the two counts agree
     * with the size of Data.
     */
    private int RecordsetCount;
    private int AllPage;
    private String Message;
    /**
     * The boolean getter is isStatus rather than getStatus, so property-style access uses the name
     * "status".
     */
    private boolean Status;
    /**
     * Null until setData is called. Callers must check before iterating, because no empty list is
     * created.
     */
    private List<DataBean> Data;

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int RecordsetCount) {
        this.RecordsetCount = RecordsetCount;
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int AllPage) {
        this.AllPage = AllPage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created without an AvtivCommentBean instance.
     */
    public static class DataBean {

        /**
         * Like the other int fields in this class, it defaults to 0 when unset.
         */
        private int ArticleType;
        private String ArticleTitle;
        private String UserName;
        private String HeadImg;
        /**
         * Held as a String; no format is checked.
         */
        private String Ip;
        private int TypeIndex;
        private int CommentCount;
        private int ZambiaCount;
        /**
         * Flag-like values such as IsPraised are ints, not booleans, so callers compare them
         * against numbers.
         */
        private int IsPraised;
        /**
         * Idx, FlowIdx and FloorIdx are three separate ints; setting one never changes the others.
         */
        private int Idx;
        private int FlowIdx;
        private int FloorIdx;
        /**
         * DataBean and ArticleBean each have their own TypeValue, CommentCount, ZambiaCount,
         * IsPraised and Detail; updating a record's copy leaves the nested article's copy
         * unchanged.
         */
        private int TypeValue;
        /**
         * Times such as PostDate and TimeFromNow are kept as given strings; no parsing or
         * time-zone handling happens here.
         */
        private String PostDate;
        private String TimeFromNow;
        private String Detail;
        private String Uid;
        private int Expense;
        private int Value;
        private String Token;
        private int UserIdx;
        /**
         * Null when the record has no nested article, so getArticle() callers must check it.
         */
        private ArticleBean Article;

        public int getTypeIndex() {
            return TypeIndex;
        }

        /**
         * This setter assigns without "this." and relies on the parameter name differing in case
         * from the field. If the parameter were renamed to TypeIndex, the assignment would write
         * the parameter to itself and the field would stay 0.
         */
        public void setTypeIndex(int typeIndex) {
            TypeIndex = typeIndex;
        }

        public int getArticleType() {
            return ArticleType;
        }

        public void setArticleType(int ArticleType) {
            this.ArticleType = ArticleType;
        }

        public String getPostDate() {
            return PostDate;
        }

        /**
         * Same unqualified assignment as setTypeIndex; it only works while the parameter stays
         * lowercase.
         */
        public void setPostDate(String postDate) {
            PostDate = postDate;
        }

        public String getTimeFromNow() {
            return TimeFromNow;
        }

        public void setTimeFromNow(String timeFromNow) {
            TimeFromNow = timeFromNow;
        }

        public String getIp() {
            return Ip;
        }

        /**
         * Same unqualified assignment; the lowercase parameter name is what makes it reach the
         * field.
         */
        public void setIp(String ip) {
            Ip = ip;
        }

        public ArticleBean getArticle() {
            return Article;
        }

        /**
         * Stores the reference as given, so later changes to that ArticleBean are seen through
         * getArticle.
         */
        public void setArticle(ArticleBean Article) {
            this.Article = Article;
        }

        public int getFlowIdx() {
            return FlowIdx;
        }

        public void setFlowIdx(int FlowIdx) {
            this.FlowIdx = FlowIdx;
        }

        public int getFloorIdx() {
            return FloorIdx;
        }

        public void setFloorIdx(int FloorIdx) {
            this.FloorIdx = FloorIdx;
        }

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int Idx) {
            this.Idx = Idx;
        }

        public String getArticleTitle() {
            return ArticleTitle;
        }

        public void setArticleTitle(String ArticleTitle) {
            this.ArticleTitle = ArticleTitle;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int TypeValue) {
            this.TypeValue = TypeValue;
        }


        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getUid() {
            return Uid;
        }

        public void setUid(String Uid) {
            this.Uid = Uid;
        }

        public int getExpense() {
            return Expense;
        }

        public void setExpense(int Expense) {
            this.Expense = Expense;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }

        public int getZambiaCount() {
            return ZambiaCount;
        }

        public void setZambiaCount(int ZambiaCount) {
            this.ZambiaCount = ZambiaCount;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public int getIsPraised() {
            return IsPraised;
        }

        public void setIsPraised(int IsPraised) {
            this.IsPraised = IsPraised;
        }

        public int getUserIdx() {
            return UserIdx;
        }

        public void setUserIdx(int UserIdx) {
            this.UserIdx = UserIdx;
        }

        /**
         * Static nested class describing an article attached to a record. It can be created
         * without an enclosing DataBean.
         */
        public static class ArticleBean {

            private int Id;
            private String Title;
            private String Description;
            private int Type;
            /**
             * ImgSrc and ImgSrcs are independent fields; ImgSrcs is one String, and nothing here
             * splits it into a list.
             */
            private String ImgSrc;
            private String Tag;
            private String Detail;
            private String QKUrl;
            private int TypeValue;
            /**
             * LiveStatus and the two live time strings are stored independently; nothing relates
             * the status to the times.
             */
            private int LiveStatus;
            private String LiveStartTime;
            private String LiveEndTime;
            private String Url;
            private String ImgSrcs;
            /**
             * IsShowPostDateTime, IsShowSummary, IsCollected and IsCanComment are ints defaulting
             * to 0, like the other flags.
             */
            private int IsShowPostDateTime;
            private int ImageCount;
            private int ZambiaCount;
            private int IsPraised;
            private String SourceUrl;
            private String ParentClassName;
            private int IsCollected;
            private String PostDateTime;
            private int CommentCount;
            private int ReadCount;
            private int MediaType;
            /**
             * PostDateTimeFormat is a separate string from PostDateTime; neither is derived from
             * the other here.
             */
            private String PostDateTimeFormat;
            private String MediaUrl;
            private int ShareCount;
            private int ImageType;
            private int ParNum;
            private int IsShowSummary;
            private int IsCanComment;

            public String getPostDateTime() {
                return PostDateTime;
            }

            /**
             * Many ArticleBean setters assign without "this." (PostDateTime, ImgSrcs, ShareCount,
             * Title and others); each works only while its parameter name differs in case from the
             * field.
             */
            public void setPostDateTime(String postDateTime) {
                PostDateTime = postDateTime;
            }

            public String getImgSrcs() {
                return ImgSrcs;
            }

            public void setImgSrcs(String imgSrcs) {
                ImgSrcs = imgSrcs;
            }

            public int getShareCount() {
                return ShareCount;
            }

            public void setShareCount(int shareCount) {
                ShareCount = shareCount;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getMediaUrl() {
                return MediaUrl;
            }

            public void setMediaUrl(String mediaUrl) {
                MediaUrl = mediaUrl;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            public int getParNum() {
                return ParNum;
            }

            public void setParNum(int parNum) {
                ParNum = parNum;
            }

            public int getIsShowSummary() {
                return IsShowSummary;
            }

            public void setIsShowSummary(int isShowSummary) {
                IsShowSummary = isShowSummary;
            }

            public String getPostDateTimeFormat() {
                return PostDateTimeFormat;
            }

            public void setPostDateTimeFormat(String postDateTimeFormat) {
                PostDateTimeFormat = postDateTimeFormat;
            }

            public String getLiveStartTime() {
                return LiveStartTime;
            }

            public void setLiveStartTime(String liveStartTime) {
                LiveStartTime = liveStartTime;
            }

            public int getIsShowPostDateTime() {
                return IsShowPostDateTime;
            }

            public void setIsShowPostDateTime(int isShowPostDateTime) {
                IsShowPostDateTime = isShowPostDateTime;
            }

            public int getReadCount() {
                return ReadCount;
            }

            public void setReadCount(int readCount) {
                ReadCount = readCount;
            }

            public int getTypeValue() {
                return TypeValue;
            }

            public void setTypeValue(int typeValue) {
                TypeValue = typeValue;
            }

            public int getMediaType() {
                return MediaType;
            }

            public void setMediaType(int mediaType) {
                MediaType = mediaType;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public String getLiveEndTime() {
                return LiveEndTime;
            }

            public void setLiveEndTime(String liveEndTime) {
                LiveEndTime = liveEndTime;
            }

            public String getQKUrl() {
                return QKUrl;
            }

            public void setQKUrl(String QKUrl) {
                this.QKUrl = QKUrl;
            }

            public String getTag() {
                return Tag;
            }

            /**
             * Unlike the neighbouring setters, this one qualifies with "this.", so renaming its
             * parameter to Tag would still work.
             */
            public void setTag(String tag) {
                this.Tag = tag;
            }

            public int getCommentCount() {
                return CommentCount;
            }

            public void setCommentCount(int commentCount) {
                CommentCount = commentCount;
            }

            public int getIsCollected() {
                return IsCollected;
            }

            public void setIsCollected(int isCollected) {
                IsCollected = isCollected;
            }

            public String getSourceUrl() {
                return SourceUrl;
            }

            public void setSourceUrl(String sourceUrl) {
                SourceUrl = sourceUrl;
            }

            public String getImgSrc() {
                return ImgSrc;
            }

            public void setImgSrc(String imgSrc) {
                ImgSrc = imgSrc;
            }

            public int getId() {
                return Id;
            }

            /**
             * Here the parameter is spelled exactly like the field, so the "this." qualifier is
             * required; without it the field would never be set.
             */
            public void setId(int Id) {
                this.Id = Id;
            }

            public String getDetail() {
                return Detail;
            }

            public void setDetail(String Detail) {
                this.Detail = Detail;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getZambiaCount() {
                return ZambiaCount;
            }

            public void setZambiaCount(int ZambiaCount) {
                this.ZambiaCount = ZambiaCount;
            }

            public int getLiveStatus() {
                return LiveStatus;
            }

            public void setLiveStatus(int LiveStatus) {
                this.LiveStatus = LiveStatus;
            }

            public int getIsCanComment() {
                return IsCanComment;
            }

            public void setIsCanComment(int IsCanComment) {
                this.IsCanComment = IsCanComment;
            }

            public int getImageType() {
                return ImageType;
            }

            public void setImageType(int ImageType) {
                this.ImageType = ImageType;
            }

            public int getIsPraised() {
                return IsPraised;
            }

            public void setIsPraised(int IsPraised) {
                this.IsPraised = IsPraised;
            }

            public int getImageCount() {
                return ImageCount;
            }

            public void setImageCount(int ImageCount) {
                this.ImageCount = ImageCount;
            }

            public String getParentClassName() {
                return ParentClassName;
            }

            public void setParentClassName(String ParentClassName) {
                this.ParentClassName = ParentClassName;
            }
        }
    }
}

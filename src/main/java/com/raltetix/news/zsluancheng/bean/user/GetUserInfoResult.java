/*
 * Holds a user-profile result: an outer status code, message, token and integral count wrap a Data
 * record of account details, which in turn wraps an Expand record of per-user counters. Each level
 * is plain storage whose getters return fields and whose setters assign them, with no validation
 * or conversion. Data and Expand are non-static inner classes, so code building the tree by hand
 * must go from outer to inner, as in result.new Data() and then data.new Expand(). Unset fields
 * stay at Java defaults: 0, false or null.
 */
package com.raltetix.news.zsluancheng.bean.user;

public class GetUserInfoResult {
    /**
     * The field is named like its type; Java resolves Data in type positions to the inner class,
     * so this compiles and getData returns that class.
     */
    private Data Data;
    // 用户的token
    private String Token;
    // 返回的code状态
    private int Code;
    private String Message;
    /**
     * Stored on the outer object and separate from Expand.IntegralCount; nothing here keeps the
     * two equal.
     */
    private int Integral;

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns null when no Data was set, so callers chaining getData().getExpand() must check each
     * step.
     */
    public Data getData() {
        return Data;
    }

    /**
     * Stores the given Data object as is, so later changes to it show through getData.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public class Data {
        /**
         * A long here, while the login result classes in this package use int for ID, so passing
         * this value to their setID needs an explicit cast.
         */
        private long ID;
        private int NewsPaperGroupIdx;
        private String Image;
        private String User_Name;
        /**
         * Held as a plain String with no masking or clearing in this class.
         */
        private String User_Password;
        private String User_Email;
        private String MobilePhone;
        private String User_RealName;
        private String QRCodeImage;
        private String User_Addr;
        /**
         * EnrollDate and LoginTime are kept as unparsed text.
         */
        private String EnrollDate;
        private String EnrollIP;
        /**
         * Separate from the outer Token field; setting one does not change the other.
         */
        private String LoginToken;
        private String LoginTime;
        private String InviteCode;
        /**
         * Share title, description and URL are stored as separate strings; nothing here builds a
         * share link from them.
         */
        private String ShareTitle;
        private String ShareDescription;
        private String ShareUrl;
        /**
         * Read through getSex, not isSex as in CheckThreePlatResult.Data, while Status uses
         * isStatus; code that looks up accessors by name must use these exact names.
         */
        private boolean Sex;
        /**
         * An int state code; no values are checked here.
         */
        private int User_State;
        /**
         * The temp and bind flags are ints, not booleans; this class gives their values no
         * meaning, and an unset one reads as 0.
         */
        private int IsTemp;
        private int IsBindQQ;
        private int IsBindWeChat;
        private int IsBindWeiBo;
        private int IsBindPhone;
        private boolean Status;
        private String Job;
        private String Company;
        /**
         * Null until setExpand is called, since nothing here creates an Expand.
         */
        private Expand Expand;

        public String getJob() {
            return Job;
        }

        public void setJob(String job) {
            this.Job = job;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            this.Company = company;
        }

        public String getQRCodeImage() {
            return QRCodeImage;
        }

        public void setQRCodeImage(String QRCodeImage) {
            this.QRCodeImage = QRCodeImage;
        }

        public int getIsTemp() {
            return IsTemp;
        }

        public void setIsTemp(int IsTemp) {
            this.IsTemp = IsTemp;
        }

        public int getIsBindQQ() {
            return IsBindQQ;
        }

        public void setIsBindQQ(int IsBindQQ) {
            this.IsBindQQ = IsBindQQ;
        }

        public int getIsBindWeChat() {
            return IsBindWeChat;
        }

        public void setIsBindWeChat(int IsBindWeChat) {
            this.IsBindWeChat = IsBindWeChat;
        }

        public int getIsBindWeiBo() {
            return IsBindWeiBo;
        }

        public void setIsBindWeiBo(int IsBindWeiBo) {
            this.IsBindWeiBo = IsBindWeiBo;
        }

        public int getIsBindPhone() {
            return IsBindPhone;
        }

        public void setIsBindPhone(int IsBindPhone) {
            this.IsBindPhone = IsBindPhone;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String ShareTitle) {
            this.ShareTitle = ShareTitle;
        }

        public String getShareDescription() {
            return ShareDescription;
        }

        public void setShareDescription(String ShareDescription) {
            this.ShareDescription = ShareDescription;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String ShareUrl) {
            this.ShareUrl = ShareUrl;
        }

        public Expand getExpand() {
            return Expand;
        }

        /**
         * Keeps the caller's Expand object itself, not a copy.
         */
        public void setExpand(Expand Expand) {
            this.Expand = Expand;
        }

        public long getID() {
            return ID;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public void setUser_Name(String User_Name) {
            this.User_Name = User_Name;
        }

        public String getUser_Password() {
            return User_Password;
        }

        public void setUser_Password(String User_Password) {
            this.User_Password = User_Password;
        }

        public boolean getSex() {
            return Sex;
        }

        public void setSex(boolean Sex) {
            this.Sex = Sex;
        }

        public String getUser_Email() {
            return User_Email;
        }

        public void setUser_Email(String User_Email) {
            this.User_Email = User_Email;
        }

        public String getEnrollDate() {
            return EnrollDate;
        }

        public void setEnrollDate(String EnrollDate) {
            this.EnrollDate = EnrollDate;
        }

        public String getEnrollIP() {
            return EnrollIP;
        }

        public void setEnrollIP(String EnrollIP) {
            this.EnrollIP = EnrollIP;
        }

        public String getLoginToken() {
            return LoginToken;
        }

        public void setLoginToken(String LoginToken) {
            this.LoginToken = LoginToken;
        }

        public String getLoginTime() {
            return LoginTime;
        }

        public void setLoginTime(String LoginTime) {
            this.LoginTime = LoginTime;
        }

        public int getUser_State() {
            return User_State;
        }

        public void setUser_State(int User_State) {
            this.User_State = User_State;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String MobilePhone) {
            this.MobilePhone = MobilePhone;
        }

        public String getUser_Addr() {
            return User_Addr;
        }

        public void setUser_Addr(String User_Addr) {
            this.User_Addr = User_Addr;
        }

        public String getUser_RealName() {
            return User_RealName;
        }

        public void setUser_RealName(String User_RealName) {
            this.User_RealName = User_RealName;
        }

        public int getNewsPaperGroupIdx() {
            return NewsPaperGroupIdx;
        }

        public void setNewsPaperGroupIdx(int NewsPaperGroupIdx) {
            this.NewsPaperGroupIdx = NewsPaperGroupIdx;
        }

        /**
         * Boolean getter in is-form; a Status that was never set reads as false.
         */
        public boolean isStatus() {
            return Status;
        }

        public void setStatus(boolean Status) {
            this.Status = Status;
        }

        /**
         * Counters for comments, sign-in state, points, orders and saved items, all ints that read
         * 0 when unset; nothing here updates them.
         */
        public class Expand {
            private int CommentCount;
            // 是否签到
            private int IsSignIn;
            // 我的积分
            private int IntegralCount;
            private int OrderCount;
            // 我的收藏
            private int CollectCount;

            /**
             * Returns the sign-in value as stored; no day or time logic lives here.
             */
            public int getIsSignIn() {
                return IsSignIn;
            }

            public void setIsSignIn(int IsSignIn) {
                this.IsSignIn = IsSignIn;
            }

            public int getIntegralCount() {
                return IntegralCount;
            }

            public void setIntegralCount(int IntegralCount) {
                this.IntegralCount = IntegralCount;
            }

            public int getCollectCount() {
                return CollectCount;
            }

            public void setCollectCount(int CollectCount) {
                this.CollectCount = CollectCount;
            }

            public int getOrderCount() {
                return OrderCount;
            }

            public void setOrderCount(int OrderCount) {
                this.OrderCount = OrderCount;
            }

            public int getCommentCount() {
                return CommentCount;
            }

            public void setCommentCount(int CommentCount) {
                this.CommentCount = CommentCount;
            }
        }
    }
}

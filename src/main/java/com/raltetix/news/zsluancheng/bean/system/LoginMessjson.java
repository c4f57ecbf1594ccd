/*
 * Carries a block of site and login settings: a status code, user id and name, site address,
 * region codes, display flags stored as ints, theme colour, promotional graphics and a list of
 * version entries. It is pure data: every getter returns its field and every setter assigns it,
 * with no checks or conversion. Every field except IsOpenWechatLogin and Announce is public, so
 * code can read or write the rest without the accessors. Fields never set stay at Java defaults,
 * which is 0 for ints and null for the strings and the list.
 */
package com.raltetix.news.zsluancheng.bean.system;

import java.util.List;

public class LoginMessjson {
    public int Code;
    /**
     * Private, unlike most fields here, so this value is set and read only through
     * setIsOpenWechatLogin and getIsOpenWechatLogin.
     */
    private int IsOpenWechatLogin;
    public int IsSendRegistSMS;
    public String Uid;
    public String Name;
    // 网站域名
    public String SiteUrl;
    /**
     * Kept as a plain string; nothing in this class checks or transforms it.
     */
    public String DefaultCode;
    /**
     * Private as well, so it is reachable only through getAnnounce and setAnnounce.
     */
    private String Announce;
    /**
     * Kept as text rather than a parsed date, so any formatting or parsing happens in the caller.
     */
    public String DatetimePost;
    /**
     * Province, City and County are plain int codes; nothing here checks them, and an unset one
     * reads as 0.
     */
    public int Province;
    public int City;
    public int County;
    public String PayWay;
    public int IsShowSummary;
    public int IsOnePhone;
    public int IsShowPostDateTime;
    public int IsCommentFirst;
    /**
     * Held as text; no parsing into a colour happens here.
     */
    public String ThemeColor;
    public int IsLoginFirst;
    public int IsShowReadCount;
    public int IsShowSource;
    public String PromotionalGraphics;
    // 将版本Json解析成实体类集合
    public List<VerList> VerList;

    public String getPromotionalGraphics() {
        return PromotionalGraphics;
    }

    public void setPromotionalGraphics(String promotionalGraphics) {
        PromotionalGraphics = promotionalGraphics;
    }


    public String getDefaultCode() {
        return DefaultCode;
    }

    public void setDefaultCode(String defaultCode) {
        DefaultCode = defaultCode;
    }

    public int getIsShowReadCount() {
        return IsShowReadCount;
    }

    public void setIsShowReadCount(int isShowReadCount) {
        IsShowReadCount = isShowReadCount;
    }

    public int getIsShowSource() {
        return IsShowSource;
    }

    public void setIsShowSource(int isShowSource) {
        IsShowSource = isShowSource;
    }

    public String getAnnounce() {
        return Announce;
    }

    public void setAnnounce(String announce) {
        Announce = announce;
    }


    public int getIsOpenWechatLogin() {
        return IsOpenWechatLogin;
    }

    public void setIsOpenWechatLogin(int isOpenWechatLogin) {
        IsOpenWechatLogin = isOpenWechatLogin;
    }

    public int getIsSendRegistSMS() {
        return IsSendRegistSMS;
    }

    public void setIsSendRegistSMS(int isSendRegistSMS) {
        IsSendRegistSMS = isSendRegistSMS;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }

    public String getDatetimePost() {
        return DatetimePost;
    }

    public void setDatetimePost(String datetimePost) {
        DatetimePost = datetimePost;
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

    public String getPayWay() {
        return PayWay;
    }

    public void setPayWay(String payWay) {
        PayWay = payWay;
    }

    public int getIsShowSummary() {
        return IsShowSummary;
    }

    public void setIsShowSummary(int isShowSummary) {
        IsShowSummary = isShowSummary;
    }

    public int getIsOnePhone() {
        return IsOnePhone;
    }

    public void setIsOnePhone(int isOnePhone) {
        IsOnePhone = isOnePhone;
    }

    public int getIsShowPostDateTime() {
        return IsShowPostDateTime;
    }

    public void setIsShowPostDateTime(int isShowPostDateTime) {
        IsShowPostDateTime = isShowPostDateTime;
    }

    public int getIsCommentFirst() {
        return IsCommentFirst;
    }

    public void setIsCommentFirst(int isCommentFirst) {
        IsCommentFirst = isCommentFirst;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public int getIsLoginFirst() {
        return IsLoginFirst;
    }

    public void setIsLoginFirst(int isLoginFirst) {
        IsLoginFirst = isLoginFirst;
    }

    /**
     * Returns the list reference itself, so changes made through it show up in this object; it is
     * null until something assigns it.
     */
    public List<VerList> getVerList() {
        return VerList;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setVerList(List<VerList> verList) {
        VerList = verList;
    }

    /**
     * 版本信息
     */
    public class VerList {
        /**
         * VerList is a non-static inner class, so building one in code needs an enclosing object,
         * as in settings.new VerList(); its type name also matches the outer field VerList, which
         * Java allows because types and variables use separate names.
         */
        public String Ver;
        public int TypeId;
        public String Url;
        // 版本更新信息
        public String Info;

        public String getVer() {
            return Ver;
        }

        public void setVer(String ver) {
            Ver = ver;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int typeId) {
            TypeId = typeId;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }
    }
}

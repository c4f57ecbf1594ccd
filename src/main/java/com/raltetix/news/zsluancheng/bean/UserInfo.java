/*
 * Keeps the signed-in user's identity, session, social-account bindings and a few int flags in
 * memory, and mirrors part of them in the private SharedPreferences file "PrefsFile". The
 * constructor loads the persisted values. Login, logout, the binding setters and the flag setters
 * write changes back with a synchronous commit() and then update the fields. Plain setters such as
 * setUserId or setRealName change only the in-memory copy, so a newly constructed instance will
 * not see those values. Each of the three bindings is a nested BindInfo stored under four keys
 * that share a service prefix.
 */
package com.raltetix.news.zsluancheng.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息
 *
 */
public class UserInfo {
    // 编辑环境
    private Context mContext;

    // 用户ID
    private long mUserId = -1;
    // 用户SessionId
    private String mSessionId = "";
    // 用户登录名**
    private String mUserName;
    // 用户登录密码**
    private String mPassword;
    // 用户真实名称**
    private String mRealName;
    // 性别**
    private Boolean mSex = true;
    // 用户电话*
    private String mTel;
    // 用户邮箱*
    private String mEmail;
    // 用户住址*
    private String mAddress;
    // 绑定新浪微博
    private BindInfo mSina;
    // 绑定腾讯
    private BindInfo mTencent;
    // 绑定人人
    private BindInfo mRenRen;

    /**
     * Loaded from PREF_KEY_ISTEMP, 0 when the key is absent; setIsTemp writes it back immediately.
     */
    private int IsTemp;// 是否临时账号

    /**
     * This and the next two flags each have their own preference key, default to 0 when it is
     * missing, and are persisted by their setters.
     */
    private int IsBindQQ;

    private int IsBindWeChat;

    private int IsBindWeiBo;
    // 收藏
    private int mcollectCount;
    // 订阅
    private int morderCount;
    // 评论
    private int mcommentCount;
    // 我的积分
    private int mintegralCount;
    // 邀请码
    private String inviteCode;

    /**
     * Missing keys fall back to -1 for the user id, "" for strings and 0 for the flags. mRealName,
     * mEmail and mAddress are never loaded and stay null, and mSex starts as true.
     */
    public UserInfo(Context context) {
        super();
        this.mContext = context;

        SharedPreferences prefs = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE);
        this.mUserId = prefs.getLong("PREF_KEY_USERCODE", -1);
        this.mUserName = prefs.getString("PREF_KEY_USERNAME", "");
        this.mPassword = prefs.getString("PREF_KEY_PASSWORD", "");
        this.mSessionId = prefs.getString("PREFS_KEY_SESSION", "");
        this.mTel = prefs.getString("PREFS_KEY_TEL", "");
        // A binding is rebuilt only when its ACCOUNT key exists; its other three keys then default
        // to "" if absent. Without the account key the field stays null, and that null is what
        // getSina, getTencent or getRenRen return.
        if (prefs.contains("PREF_KEY_SINA_ACCOUNT")) {
            this.mSina = new BindInfo(prefs.getString(
                    "PREF_KEY_SINA_ACCESSTOKEN", ""), prefs.getString(
                    "PREF_KEY_SINA_ACCOUNT", ""), prefs.getString(
                    "PREF_KEY_SINA_EXPIRES", ""), prefs.getString(
                    "PREF_KEY_SINA_REGISTERTIME", ""));
        }
        if (prefs.contains("PREF_KEY_TENCENT_ACCOUNT")) {
            this.mTencent = new BindInfo(prefs.getString(
                    "PREF_KEY_TENCENT_ACCESSTOKEN", ""), prefs
                    .getString("PREF_KEY_TENCENT_ACCOUNT", ""), prefs
                    .getString("PREF_KEY_TENCENT_EXPIRES", ""), prefs
                    .getString("PREF_KEY_TENCENT_REGISTERTIME", ""));
        }
        if (prefs.contains("PREF_KEY_RENREN_ACCOUNT")) {
            this.mRenRen = new BindInfo(prefs.getString(
                    "PREF_KEY_RENREN_ACCESSTOKEN", ""), prefs.getString(
                    "PREF_KEY_RENREN_ACCOUNT", ""), prefs.getString(
                    "PREF_KEY_RENREN_EXPIRES", ""), prefs.getString(
                    "PREF_KEY_RENREN_REGISTERTIME", ""));
        }
        this.IsTemp = prefs.getInt("PREF_KEY_ISTEMP", 0);

        this.IsBindQQ = prefs.getInt("PREF_KEY_ISBINDQQ", 0);
        this.IsBindWeChat = prefs.getInt("PREF_KEY_ISBINDWECHAT", 0);
        this.IsBindWeiBo = prefs.getInt("PREF_KEY_ISBINDWEIBO", 0);

    }

    public int getIsTemp() {
        return IsTemp;
    }

    /**
     * Unlike the plain setters below, the flag setters persist their value so the constructor can
     * restore it later.
     */
    public void setIsTemp(int isTemp) {
        this.IsTemp = isTemp;

        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_KEY_ISTEMP", isTemp);
        // commit() writes to storage synchronously on the calling thread; its boolean result is
        // ignored here and in the other writers.
        editor.commit();
    }

    public int getIsBindQQ() {
        return IsBindQQ;
    }

    public void setIsBindQQ(int isBindQQ) {
        this.IsBindQQ = isBindQQ;
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_KEY_ISBINDQQ", this.IsBindQQ);
        editor.commit();
    }

    public int getIsBindWeChat() {
        return IsBindWeChat;
    }

    public void setIsBindWeChat(int isBindWeChat) {
        this.IsBindWeChat = isBindWeChat;
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_KEY_ISBINDWECHAT", this.IsBindWeChat);
        editor.commit();
    }

    public int getIsBindWeiBo() {
        return IsBindWeiBo;
    }

    public void setIsBindWeiBo(int isBindWeiBo) {
        this.IsBindWeiBo = isBindWeiBo;
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_KEY_ISBINDWEIBO", this.IsBindWeiBo);
        editor.commit();
    }

    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * The invite code and count setters change memory only; setDataInfo is the call that also
     * writes these values to preferences.
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getMcollectCount() {
        return mcollectCount;
    }

    public void setMcollectCount(int mcollectCount) {
        this.mcollectCount = mcollectCount;
    }

    public int getMorderCount() {
        return morderCount;
    }

    public void setMorderCount(int morderCount) {
        this.morderCount = morderCount;
    }

    public int getMcommentCount() {
        return mcommentCount;
    }

    public void setMcommentCount(int mcommentCount) {
        this.mcommentCount = mcommentCount;
    }

    public int getMintegralCount() {
        return mintegralCount;
    }

    public void setMintegralCount(int mintegralCount) {
        this.mintegralCount = mintegralCount;
    }

    /**
     * Persists the user code, name, session and phone, then copies all five arguments into the
     * fields.
     */
    public void setLoginInfo(String userName, String passWord, long userCode,
                             String sessionId, String phone) {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.putLong("PREF_KEY_USERCODE", userCode);
        editor.putString("PREF_KEY_USERNAME", userName);
        // The password is removed from storage rather than written, so it lives only in this
        // instance; a UserInfo built later reads "" for it.
        editor.remove("PREF_KEY_PASSWORD");
        editor.putString("PREFS_KEY_SESSION", sessionId);
        editor.putString("PREFS_KEY_TEL", phone);
        editor.commit();
        // Fields are set after the commit, so callers see the new values only once the preferences
        // write has returned.
        this.mUserName = userName;
        this.mPassword = passWord;
        this.mUserId = userCode;
        this.mSessionId = sessionId;
        this.mTel = phone;
    }

    /**
     * Stores the four counts and the invite code, then mirrors them into the fields.
     */
    public void setDataInfo(int collect, int order, int comment, int integral, String inviteCode) {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        // The constructor never reads these keys, so a new UserInfo starts with zero counts and a
        // null invite code whatever was stored here.
        editor.putInt("Collect_Count", collect);
        editor.putInt("Order_Count", order);
        editor.putInt("comment_Count", comment);
        editor.putInt("integral_Count", integral);
        editor.putString("inviteCode", inviteCode);
        editor.commit();
        this.mcollectCount = collect;
        this.morderCount = order;
        this.mcommentCount = comment;
        this.mintegralCount = integral;
        this.inviteCode = inviteCode;

    }

    /**
     * Removes the five login keys and resets the matching fields. Afterwards mUserId is -1 and
     * mSessionId is "", the same values the constructor produces when nothing is stored.
     */
    public void clearLoginInfo() {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        editor.remove("PREF_KEY_USERCODE");
        editor.remove("PREF_KEY_USERNAME");
        editor.remove("PREF_KEY_PASSWORD");
        editor.remove("PREFS_KEY_SESSION");
        editor.remove("PREFS_KEY_TEL");
        editor.commit();
        // mRealName becomes "" here although a fresh instance has it null. Bindings, the IsTemp
        // and IsBind flags, and the counts are left untouched by logout.
        this.mTel = "";
        this.mRealName = "";
        this.mUserName = "";
        this.mPassword = "";
        this.mUserId = -1;
        this.mSessionId = "";
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Every write-through setter opens "PrefsFile" through this context, so it must be non-null
     * before any of them is called.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Memory only: the next construction reloads PREF_KEY_USERCODE, so a value set here without
     * setLoginInfo is lost.
     */
    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        this.mRealName = realName;
    }

    public Boolean getSex() {
        return mSex;
    }

    public void setSex(Boolean sex) {
        this.mSex = sex;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String tel) {
        this.mTel = tel;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public BindInfo getSina() {
        return mSina;
    }

    /**
     * Passing null removes all four Sina keys, so the constructor's contains check later finds no
     * binding. A non-null value writes all four keys from its fields. For example, setSina(null)
     * followed by new UserInfo(ctx) gives getSina() == null.
     */
    public void setSina(BindInfo sina) {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        if (sina == null) {
            editor.remove("PREF_KEY_SINA_ACCOUNT");
            editor.remove("PREF_KEY_SINA_ACCESSTOKEN");
            editor.remove("PREF_KEY_SINA_EXPIRES");
            editor.remove("PREF_KEY_SINA_REGISTERTIME");
        } else {
            // The account is written as well as the token, because its key alone decides on reload
            // whether the binding exists.
            editor.putString("PREF_KEY_SINA_ACCOUNT", sina.account);
            editor.putString("PREF_KEY_SINA_ACCESSTOKEN",
                    sina.accessToken);
            editor.putString("PREF_KEY_SINA_EXPIRES", sina.expires_in);
            editor.putString("PREF_KEY_SINA_REGISTERTIME",
                    sina.registertime);
        }
        // The field is assigned only after the commit, keeping memory and storage in step for the
        // next reader.
        editor.commit();
        this.mSina = sina;
    }

    public BindInfo getTencent() {
        return mTencent;
    }

    /**
     * Same scheme as setSina, using the PREF_KEY_TENCENT_ keys.
     */
    public void setTencent(BindInfo tencent) {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        if (tencent == null) {
            editor.remove("PREF_KEY_TENCENT_ACCOUNT");
            editor.remove("PREF_KEY_TENCENT_ACCESSTOKEN");
            editor.remove("PREF_KEY_TENCENT_EXPIRES");
            editor.remove("PREF_KEY_TENCENT_REGISTERTIME");
        } else {
            editor.putString("PREF_KEY_TENCENT_ACCOUNT",
                    tencent.account);
            editor.putString("PREF_KEY_TENCENT_ACCESSTOKEN",
                    tencent.accessToken);
            editor.putString("PREF_KEY_TENCENT_EXPIRES",
                    tencent.expires_in);
            editor.putString("PREF_KEY_TENCENT_REGISTERTIME",
                    tencent.registertime);
        }
        editor.commit();
        this.mTencent = tencent;
    }

    public BindInfo getRenRen() {
        return mRenRen;
    }

    /**
     * Same scheme as setSina, using the PREF_KEY_RENREN_ keys.
     */
    public void setRenRen(BindInfo renRen) {
        SharedPreferences.Editor editor = mContext
                .getSharedPreferences("PrefsFile",
                        Context.MODE_PRIVATE).edit();
        if (renRen == null) {
            editor.remove("PREF_KEY_RENREN_ACCOUNT");
            editor.remove("PREF_KEY_RENREN_ACCESSTOKEN");
            editor.remove("PREF_KEY_RENREN_EXPIRES");
            editor.remove("PREF_KEY_RENREN_REGISTERTIME");
        } else {
            editor.putString("PREF_KEY_RENREN_ACCOUNT", renRen.account);
            editor.putString("PREF_KEY_RENREN_ACCESSTOKEN",
                    renRen.accessToken);
            editor.putString("PREF_KEY_RENREN_EXPIRES",
                    renRen.expires_in);
            editor.putString("PREF_KEY_RENREN_REGISTERTIME",
                    renRen.registertime);
        }
        editor.commit();
        this.mRenRen = renRen;
    }

    /**
     * Plain holder for one third-party binding. The constructor argument order is accessToken,
     * account, expires_in, registertime, which is the order UserInfo's constructor reads them from
     * preferences. Expiry and registration time stay strings and are not parsed here.
     */
    public static class BindInfo {
        public BindInfo(String accessToken, String account, String expires_in,
                        String registertime) {
            this.accessToken = accessToken;
            this.account = account;
            this.expires_in = expires_in;
            this.registertime = registertime;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getExpires_in() {
            return expires_in;
        }

        /**
         * Changing a field of a BindInfo that is already held does not persist it; the object must
         * be passed to setSina, setTencent or setRenRen again.
         */
        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getRegistertime() {
            return registertime;
        }

        public void setRegistertime(String registertime) {
            this.registertime = registertime;
        }

        // 绑定账号的TOKEN
        private String accessToken;
        // 绑定的账号
        private String account;
        // 过期时间
        private String expires_in;
        // 账号绑定时间
        private String registertime;
    }
}

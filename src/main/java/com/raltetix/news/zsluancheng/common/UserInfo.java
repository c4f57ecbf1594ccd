/*
 * Holds the signed-in user's profile in memory and mirrors part of it in the private
 * SharedPreferences file "PrefsFile". The constructor loads the user id, name, password, session
 * and any of three third-party bindings from that file. setLoginInfo, setDataInfo, clearLoginInfo
 * and the three binding setters write to the file first and then update the matching fields, so
 * the file and the object agree after each of these calls. The plain setters change only the
 * in-memory value, and every file access goes through the stored Context.
 */
package com.raltetix.news.zsluancheng.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo
{
    /**
     * Values of one third-party account binding, all kept as strings; the outer class stores the
     * four fields under provider-specific keys and rebuilds the object from them on load.
     */
    public static class BindInfo
    {
        // 用户登陆后返回的access token
        private String accessToken;
        // 第三方登陆账号
        private String account;
        // access token 过期时间
        private String expires_in;
        // 第三方账号注册时间
        private String registertime;

        public BindInfo(String accessToken, String account, String expires_in, String registertime)
        {
            this.accessToken = accessToken;
            this.account = account;
            this.expires_in = expires_in;
            this.registertime = registertime;
        }

        public String getAccessToken()
        {
            return accessToken;
        }

        public void setAccessToken(String accessToken)
        {
            this.accessToken = accessToken;
        }

        public String getAccount()
        {
            return account;
        }

        public void setAccount(String account)
        {
            this.account = account;
        }

        public String getExpires_in()
        {
            return expires_in;
        }

        public void setExpires_in(String expires_in)
        {
            this.expires_in = expires_in;
        }

        public String getRegistertime()
        {
            return registertime;
        }

        public void setRegistertime(String registertime)
        {
            this.registertime = registertime;
        }
    }

    /**
     * -1 marks that no user id is known; the constructor rereads it with the same default, and
     * clearLoginInfo restores it.
     */
    private long mUserId = -1;

    private String mUserName;

    /**
     * Kept in memory only: setLoginInfo removes the stored password key, so a UserInfo built later
     * reads it back as "".
     */
    private String mPassword;

    private String mRealName;

    /**
     * A Boolean object rather than a primitive, so it stays null until setSex is called; nothing
     * in this class writes it to the file.
     */
    private Boolean mSex;

    private String mTel;

    private String mEmail;

    private String mAddress;

    private String mSessionId;
    
    /**
     * Each binding is null when its account key is absent from the file, because the constructor
     * only creates it when that key exists.
     */
    private BindInfo mSina;

    private BindInfo mTencent;

    private BindInfo mRenRen;

    /**
     * The four counts and the invite code are filled only by setDataInfo or their setters; the
     * constructor does not read their stored keys, so a new instance starts at 0 and null.
     */
    private int mcollectCount; //收藏数
    private int morderCount;  //订阅数
    private int mcommentCount;  //评论数
    private int mintegralCount; //积分数
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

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
     * Used by every method that reads or writes PrefsFile; replacing it through setContext changes
     * which context later reads and writes use.
     */
    private Context mContext;

    public UserInfo(Context context)
    {
        mContext = context;
        // The same file name and MODE_PRIVATE are used by every writer below, so they all see the
        // values read here.
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        // A missing key yields -1, the same "no user" value as the field initializer; missing
        // strings fall back to "".
        mUserId = settings.getLong("PREF_KEY_USERCODE", -1);
        mUserName = settings.getString("PREF_KEY_USERNAME", "");
        mPassword = settings.getString("PREF_KEY_PASSWORD", "");
        mSessionId = settings.getString("PREFS_KEY_SESSION", "");
        // Only the account key is tested, since setSina(null) removes all four Sina keys together;
        // any other missing key becomes "" in the rebuilt BindInfo.
        if (settings.contains("PREF_KEY_SINA_ACCOUNT"))
        {
        	mSina = new BindInfo(settings.getString("PREF_KEY_SINA_ACCESSTOKEN",
                    ""), settings.getString("PREF_KEY_SINA_ACCOUNT", ""), settings
                    .getString("PREF_KEY_SINA_EXPIRES", ""), settings.getString(
                    "PREF_KEY_SINA_REGISTERTIME", ""));
        }
        
        if (settings.contains("PREF_KEY_TENCENT_ACCOUNT"))
        {
        	mTencent = new BindInfo(settings.getString("PREF_KEY_TENCENT_ACCESSTOKEN",
                    ""), settings.getString("PREF_KEY_TENCENT_ACCOUNT", ""), settings
                    .getString("PREF_KEY_TENCENT_EXPIRES", ""), settings.getString(
                    "PREF_KEY_TENCENT_REGISTERTIME", ""));
        }
        
        if (settings.contains("PREF_KEY_RENREN_ACCOUNT"))
        {
        	mRenRen = new BindInfo(settings.getString("PREF_KEY_RENREN_ACCESSTOKEN",
                    ""), settings.getString("PREF_KEY_RENREN_ACCOUNT", ""), settings
                    .getString("PREF_KEY_RENREN_EXPIRES", ""), settings.getString(
                    "PREF_KEY_RENREN_REGISTERTIME", ""));
        }
    }

    /**
     * Persists the id, name and session in one synchronous commit before updating the fields. The
     * password goes only to the field, and its stored key is removed in the same edit.
     */
    public void setLoginInfo(String userName, String password, long userId, String sessionId)
    {
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putLong("PREF_KEY_USERCODE", userId);
        editor.putString("PREF_KEY_USERNAME", userName);
        editor.remove("PREF_KEY_PASSWORD");
        editor.putString("PREFS_KEY_SESSION", sessionId);
        editor.commit();

        this.mUserName = userName;
        this.mPassword = password;
        this.mUserId = userId;
        this.mSessionId = sessionId;
    }

    /**
     * Stores the four counts and the invite code in one commit, then mirrors them in the fields.
     * For example setDataInfo(3, 1, 0, 20, code) leaves getMcollectCount() at 3 and
     * getMintegralCount() at 20.
     */
    public void setDataInfo( int collectCount,  int orderCount,  int commentCount, int integralCount,String invit){
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("Collect_Count", collectCount);
        editor.putInt("Order_Count", orderCount);
        editor.putInt("comment_Count", commentCount);
        editor.putInt("integral_Count", integralCount);
        editor.putString("inviteCode", invit);

        editor.commit();
        this.mcollectCount = collectCount;
        this.morderCount = orderCount;
        this.mcommentCount = commentCount;
        this.mintegralCount = integralCount;
        this.inviteCode = invit;
    }

    /**
     * Undoes setLoginInfo by removing the four login keys and resetting the fields, with mUserId
     * back to -1 and the strings to "". Bindings, counts, invite code, email, address and sex are
     * left unchanged, both in the file and in memory.
     */
    public void clearLoginInfo()
    {
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.remove("PREF_KEY_USERCODE");
        editor.remove("PREF_KEY_USERNAME");
        editor.remove("PREF_KEY_PASSWORD");
        editor.remove("PREFS_KEY_SESSION");
        editor.commit();

        mTel = "";
        mRealName = "";
        mUserName = "";
        mPassword = "";
        mUserId = -1;
        mSessionId = "";
    }

    public Context getContext()
    {
        return mContext;
    }

    public void setContext(Context context)
    {
        this.mContext = context;
    }

    public long getUserId()
    {
        return mUserId;
    }

    /**
     * Changes only the field; PrefsFile keeps the old id until setLoginInfo or clearLoginInfo
     * runs.
     */
    public void setUserId(long userId)
    {
        this.mUserId = userId;
    }

    public String getSessionId()
    {
        return mSessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.mSessionId = sessionId;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public void setUserName(String userName)
    {
        this.mUserName = userName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        this.mPassword = password;
    }

    public String getRealName()
    {
        return mRealName;
    }

    public void setRealName(String nickName)
    {
        this.mRealName = nickName;
    }

    public Boolean getSex()
    {
        return mSex;
    }

    public void setSex(Boolean sex)
    {
        this.mSex = sex;
    }

    public String getTel()
    {
        return mTel;
    }

    public void setTel(String tel)
    {
        this.mTel = tel;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String email)
    {
        this.mEmail = email;
    }

    public String getAddress()
    {
        return mAddress;
    }

    public void setAddress(String address)
    {
        this.mAddress = address;
    }
    
    /**
     * Returns the held object itself, so calling its setters changes this binding in memory
     * without touching PrefsFile until it is passed to setSina again.
     */
    public BindInfo getSina()
    {
        return mSina;
    }

    /**
     * Null removes all four Sina keys, so the next constructor leaves mSina null; otherwise the
     * four values are written straight from the BindInfo fields. The file is committed before the
     * field changes.
     */
    public void setSina(BindInfo sina)
    {
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (sina == null)
        {
        	editor.remove("PREF_KEY_SINA_ACCOUNT");
        	editor.remove("PREF_KEY_SINA_ACCESSTOKEN");
        	editor.remove("PREF_KEY_SINA_EXPIRES");
        	editor.remove("PREF_KEY_SINA_REGISTERTIME");
        }
        else
        {
        	editor.putString("PREF_KEY_SINA_ACCOUNT", sina.account);
            editor.putString("PREF_KEY_SINA_ACCESSTOKEN", sina.accessToken);
            editor.putString("PREF_KEY_SINA_EXPIRES", sina.expires_in);
            editor.putString("PREF_KEY_SINA_REGISTERTIME", sina.registertime);
        }
        editor.commit();
        this.mSina = sina;
    }

    public BindInfo getTencent()
    {
        return mTencent;
    }

    /**
     * Same pattern as setSina for the Tencent keys: null removes all four, otherwise all four are
     * written, then the field is updated.
     */
    public void setTencent(BindInfo tencent)
    {
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (tencent == null)
        {
        	editor.remove("PREF_KEY_TENCENT_ACCOUNT");
            editor.remove("PREF_KEY_TENCENT_ACCESSTOKEN");
            editor.remove("PREF_KEY_TENCENT_EXPIRES");
            editor.remove("PREF_KEY_TENCENT_REGISTERTIME");
        }
        else
        {
        	editor.putString("PREF_KEY_TENCENT_ACCOUNT", tencent.account);
            editor.putString("PREF_KEY_TENCENT_ACCESSTOKEN", tencent.accessToken);
            editor.putString("PREF_KEY_TENCENT_EXPIRES", tencent.expires_in);
            editor.putString("PREF_KEY_TENCENT_REGISTERTIME", tencent.registertime);
        }        
        editor.commit();
        this.mTencent = tencent;
    }
    
    public BindInfo getRenRen()
    {
        return mRenRen;
    }

    /**
     * Same pattern as setSina for the RenRen keys; the account key it writes or removes is the one
     * the constructor checks.
     */
    public void setRenRen(BindInfo renRen)
    {
        SharedPreferences settings = mContext.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (renRen == null)
        {
        	editor.remove("PREF_KEY_RENREN_ACCOUNT");
        	editor.remove("PREF_KEY_RENREN_ACCESSTOKEN");
        	editor.remove("PREF_KEY_RENREN_EXPIRES");
        	editor.remove("PREF_KEY_RENREN_REGISTERTIME");
        }
        else
        {
        	editor.putString("PREF_KEY_RENREN_ACCOUNT", renRen.account);
        	editor.putString("PREF_KEY_RENREN_ACCESSTOKEN", renRen.accessToken);
        	editor.putString("PREF_KEY_RENREN_EXPIRES", renRen.expires_in);
        	editor.putString("PREF_KEY_RENREN_REGISTERTIME", renRen.registertime);
        }        
        editor.commit();
        this.mRenRen = renRen;
    }

}

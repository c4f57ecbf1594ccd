package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 用户和帐号：登录、注册、短信验证码、找回/修改密码、改资料、头像、绑定手机号和第三方帐号、邀请码、按令牌取用户信息。
 * <p>
 * 密码在请求里和 Users 表里都是小写 MD5 十六进制（App 的 CommonUtils.MD5），比较时不分大小写。
 * 每个用户只有一个令牌（LoginToken），登录时已有就照用，没有才发新的。
 * 验证码由 Store.issuePhoneCode 随机生成（没有短信），测试用 store.phoneCode(手机号) 取；
 * 注册、找回密码成功后验证码作废，CheckPhoneCode 只检查不作废（App 之后还要带着它注册/改密码）。
 */
final class UserRoutes {
    /** 令牌无效；App 里 Code/10000==4 表示“请重新登录” */
    static final int BAD_TOKEN = 40001;
    /** App 对手机号的检查：11 位数字 */
    private static final String PHONE = "\\d{11}";

    private UserRoutes() {
    }

    static void register(Router r) {
        r.add("/api/User/GetUserinfoByToken", UserRoutes::userInfo);
        r.add("/api/Auth/CheckUserPWD", UserRoutes::login);
        r.add("/api/User/GetRegisterPhoneCode", UserRoutes::registerPhoneCode);
        r.add("/api/User/Register", UserRoutes::registerUser);
        r.add("/api/User/CheckPhoneCode", UserRoutes::checkPhoneCode);
        r.add("/api/User/ForgetPassword", UserRoutes::forgetPassword);
        r.add("/api/User/ChangePassword", UserRoutes::changePassword);
        r.add("/api/User/UpdatePassword", UserRoutes::updatePassword);
        r.add("/api/User/Update", UserRoutes::update);
        r.add("/api/User/UploadUserAvatar", UserRoutes::uploadAvatar);
        r.add("/api/Auth/RelatePhoneNumber", UserRoutes::relatePhoneNumber);
        r.add("/api/Auth/BindThirdApp", UserRoutes::bindThirdApp);
        r.add("/api/User/ApplyInviteCode", UserRoutes::applyInviteCode);
    }

    // ================= 公用 =================

    /** {Code, Message, Token}：RegisterJsonResult / ReJsonResult / FindPasswordJsonResult / BindThirdAppResult 等 */
    private static JsonObject answer(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "Token", token);
    }

    /** {Code, Message, Data: null, Token}：CommonResults（Data 是 String）、BaseBean、UserInResult 都能读 */
    private static JsonObject answerNoData(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "Data", null, "Token", token);
    }

    /** 令牌不认识（或没给）时的回答 */
    static JsonObject badToken(String token) {
        return Json.fail(BAD_TOKEN, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
    }

    /** 对外的用户资料：去掉密码和第三方帐号的授权信息 */
    private static JsonObject visible(JsonObject u) {
        return Json.without(u, "User_Password", "ThirdApps", "DeviceKey");
    }

    private static boolean isPhone(String s) {
        return s != null && s.trim().matches(PHONE);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    // ================= 路由 =================

    /** Token → GetUserInfoResult：Code 0 + 用户资料；令牌不认识则 Code 40001 */
    static Object userInfo(Req r) {
        String token = r.str("Token");
        JsonObject u = r.store.userByToken(token);
        if (u == null) return badToken(token);
        return Json.obj("Code", 0, "Message", "", "Token", token,
                "Integral", Json.integer(u, "Integral", 0), "Data", visible(u));
    }

    /**
     * 登录 {Uid（手机号或用户名）, Pwd（MD5）, NewsPaperGroupId, DeviceKey} → LoginJsonResult，
     * Token 与 Data.Token 都是该用户的令牌。用户不存在或密码不对 → Code 1。
     */
    static Object login(Req r) {
        Store s = r.store;
        String group = r.first("NewsPaperGroupId", "NewsPaperGroupIdx");
        if (!s.isNewspaper(group)) return answer(1, "报社不存在：" + group, "");
        String deviceKey = trim(r.str("DeviceKey"));
        synchronized (s) {
            JsonObject u = s.userByLogin(r.first("Uid", "Phone", "User_Name"));
            if (u == null || !Store.passwordMatches(u, r.str("Pwd"))) return answer(1, "用户名或密码错误", "");
            if (!Json.bool(u, "Status", true)) return answer(1, "该帐号已停用", "");
            String id = Store.idOf(u);
            String token = s.tokenOf(id);
            s.update(Store.USERS, id, x -> {
                x.addProperty("LoginTime", Store.now());
                if (!deviceKey.isEmpty()) x.addProperty("DeviceKey", deviceKey);
            });
            JsonObject data = Json.obj("ID", Json.lng(u, "ID", 0), "Phone", Json.str(u, "MobilePhone", ""),
                    "User_Name", Json.str(u, "User_Name", ""), "User_RealName", Json.str(u, "User_RealName", ""),
                    "InviteCode", Json.str(u, "InviteCode", ""), "Token", token,
                    "ImageUrl", Json.str(u, "Image", ""), "Sex", Json.bool(u, "Sex", false),
                    "NewsPaperGroupIdx", Json.lng(u, "NewsPaperGroupIdx", s.newspaperId()));
            return Json.obj("Code", 0, "Message", "登录成功", "Token", token, "Data", data);
        }
    }

    /** 注册用的验证码 {Phone} → {Code, Message, Token}；手机号已注册 → Code 1 */
    static Object registerPhoneCode(Req r) {
        Store s = r.store;
        String phone = r.first("Phone", "PhoneNumber");
        if (!isPhone(phone)) return answer(1, "请输入正确的手机号", "");
        synchronized (s) {
            if (s.phoneTaken(phone, null)) return answer(1, "该手机号已注册", "");
            s.issuePhoneCode(phone);
        }
        return answer(0, "验证码已发送", "");
    }

    /**
     * 注册 {Phone, Code, Password（MD5）, DeviceKey, NewsPaperGroupIdx}（PasswordSettingActivity 另带 ?Token=，不用）
     * → {Code, Message, Token}：新用户的令牌。手机号已注册、验证码不对或缺、密码不是 MD5 → Code 1。
     */
    static Object registerUser(Req r) {
        Store s = r.store;
        String phone = r.first("Phone", "PhoneNumber");
        String password = r.first("Password", "Pwd");
        String group = r.first("NewsPaperGroupIdx", "NewsPaperGroupId");
        if (!isPhone(phone)) return answer(1, "请输入正确的手机号", "");
        if (!s.isNewspaper(group)) return answer(1, "报社不存在：" + group, "");
        if (password == null || password.isEmpty()) return answer(1, "请设置密码", "");
        if (!Store.isMd5(password)) return answer(1, "密码格式不正确", "");
        String deviceKey = trim(r.str("DeviceKey"));
        synchronized (s) {
            if (s.phoneTaken(phone, null)) return answer(1, "该手机号已注册", "");
            if (!s.checkPhoneCode(phone, r.first("Code", "CheckCode"))) return answer(1, "验证码错误", "");
            JsonObject u = s.registerUser(phone, password);
            if (!deviceKey.isEmpty()) s.update(Store.USERS, Store.idOf(u), x -> x.addProperty("DeviceKey", deviceKey));
            s.clearPhoneCode(phone);
            return answer(0, "注册成功", Json.str(u, "LoginToken", ""));
        }
    }

    /**
     * 检查验证码 {Phone, Code} → {Code, Message, Token}。对了 Code 0（验证码不作废），
     * 手机号已是某用户的则 Token 为该用户的令牌，否则空；不对或缺 → Code 1。
     */
    static Object checkPhoneCode(Req r) {
        Store s = r.store;
        String phone = trim(r.first("Phone", "PhoneNumber", "uid"));
        if (phone.isEmpty()) return answer(1, "请输入手机号", "");
        synchronized (s) {
            if (!s.checkPhoneCode(phone, r.first("Code", "CheckCode"))) return answer(1, "验证码错误", "");
            JsonObject u = s.userByPhone(phone);
            return answer(0, "验证成功", u == null ? "" : s.tokenOf(Store.idOf(u)));
        }
    }

    /**
     * 找回密码的验证码 {Phone 或 uid（手机号/用户名）或 contactway（手机号/用户名/邮箱）} → FindPasswordJsonResult。
     * 验证码发给该用户的 MobilePhone；用户不存在 → Code 1。
     */
    static Object forgetPassword(Req r) {
        Store s = r.store;
        String who = trim(r.first("Phone", "uid", "contactway", "PhoneNumber"));
        if (who.isEmpty()) return answer(1, "请输入手机号", "");
        synchronized (s) {
            JsonObject u = s.userByLogin(who);
            if (u == null && who.contains("@")) {
                List<JsonObject> byMail = s.where(Store.USERS,
                        x -> who.equalsIgnoreCase(Json.str(x, "User_Email", "")));
                if (!byMail.isEmpty()) u = byMail.get(0);
            }
            if (u == null) return answer(1, "该手机号未注册", "");
            String phone = Json.str(u, "MobilePhone", "");
            if (phone.isEmpty()) return answer(1, "该帐号未绑定手机号", "");
            s.issuePhoneCode(phone);
        }
        return answer(0, "验证码已发送", "");
    }

    /**
     * 用验证码重设密码：?Phone=（或 ?uid=，手机号/用户名）+ {CheckCode, NewPwd（MD5）}
     * → {Code, Message, State:"true"/"false", Token}。成功后验证码作废；Token 为该用户的令牌。
     */
    static Object changePassword(Req r) {
        Store s = r.store;
        String who = trim(r.first("Phone", "uid", "PhoneNumber"));
        String newPwd = r.first("NewPwd", "Password", "Pwd");
        synchronized (s) {
            JsonObject u = s.userByLogin(who);
            if (u == null) return stateAnswer(1, "该手机号未注册", "");
            String phone = Json.str(u, "MobilePhone", "");
            if (!s.checkPhoneCode(phone, r.first("CheckCode", "Code"))) return stateAnswer(1, "验证码错误", "");
            if (!Store.isMd5(newPwd)) return stateAnswer(1, "新密码格式不正确", "");
            String id = Store.idOf(u);
            s.update(Store.USERS, id, x -> x.addProperty("User_Password", newPwd.trim().toLowerCase()));
            s.clearPhoneCode(phone);
            return stateAnswer(0, "密码修改成功", s.tokenOf(id));
        }
    }

    private static JsonObject stateAnswer(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "State", code == 0 ? "true" : "false", "Token", token);
    }

    /** 改密码 ?Token= + {OldPwd, NewPwd}（都是 MD5）→ CommonResults；原密码不对 → Code 1 */
    static Object updatePassword(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        String newPwd = r.str("NewPwd");
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return badToken(token);
            if (!Store.passwordMatches(u, r.str("OldPwd"))) return answerNoData(1, "原密码错误", token);
            if (!Store.isMd5(newPwd)) return answerNoData(1, "新密码格式不正确", token);
            s.update(Store.USERS, Store.idOf(u), x -> x.addProperty("User_Password", newPwd.trim().toLowerCase()));
            return answerNoData(0, "密码修改成功", token);
        }
    }

    /**
     * 改资料 ?token= + 给了的字段：User_RealName（空的不算）、Sex（1/0）、User_Addr、Email/User_Email、Job、Company，
     * UserInviteCode（邀请人的邀请码，同 ApplyInviteCode，只能填一次；再填同一个不算错）→ {Code, Message, Data: null, Token}。
     * User_Name 和 Phone 不改：调用方传的是本地缓存的登录名，换手机号走 RelatePhoneNumber。
     */
    static Object update(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return badToken(token);
            String invite = trim(r.str("UserInviteCode"));
            JsonObject inviter = null;
            if (!invite.isEmpty()) {
                boolean same = invite.equalsIgnoreCase(Json.str(u, "UserInviteCode", ""));
                if (!same) {
                    String err = inviteError(s, u, invite);
                    if (err != null) return answerNoData(1, err, token);
                    inviter = s.userByInviteCode(invite);
                }
            }
            String realName = trim(r.str("User_RealName"));
            String email = r.first("User_Email", "Email");
            JsonObject inv = inviter;
            s.update(Store.USERS, Store.idOf(u), x -> {
                if (!realName.isEmpty()) x.addProperty("User_RealName", realName);
                if (r.has("Sex") && !trim(r.str("Sex")).isEmpty()) x.addProperty("Sex", r.bool("Sex", true));
                if (r.has("User_Addr")) x.addProperty("User_Addr", r.str("User_Addr"));
                if (email != null) x.addProperty("User_Email", email.trim());
                for (String k : new String[]{"Job", "Company"}) if (r.has(k)) x.addProperty(k, r.str(k));
                if (inv != null) x.addProperty("UserInviteCode", Json.str(inv, "InviteCode", ""));
            });
            return answerNoData(0, "修改成功", token);
        }
    }

    /**
     * 上传头像 ?Token=，multipart 文件部分 "pictures"（FiveActivity 的是 "ZipFile"，没有 pictures 时取第一个文件）
     * → ApplyResult {Code, Message, Data: 头像地址, Token}；用户的 Image 改成该文件的地址。
     */
    static Object uploadAvatar(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        JsonObject u = s.userByToken(token);
        if (u == null) return badToken(token);
        String p = r.str("pictures");
        Store.Upload up = p == null ? null : s.upload(p);
        if (up == null && !r.files.isEmpty()) up = r.files.get(0);
        if (up == null) return Json.obj("Code", 1, "Message", "请选择头像图片", "Token", token);
        String path = up.path;
        s.update(Store.USERS, Store.idOf(u), x -> x.addProperty("Image", path));
        return Json.obj("Code", 0, "Message", "头像上传成功", "Data", r.abs(path), "Token", token);
    }

    /**
     * 绑定手机号 {Token, PhoneNumber, Pwd（MD5）} → BaseBean：令牌的用户 MobilePhone、密码改成给的，IsTemp 0、IsBindPhone 1。
     * 手机号是别的用户的（手机号或用户名）→ Code 1。
     */
    static Object relatePhoneNumber(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        String phone = trim(r.first("PhoneNumber", "Phone"));
        String pwd = r.first("Pwd", "Password");
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return badToken(token);
            if (!isPhone(phone)) return answerNoData(1, "请输入正确的手机号", token);
            if (!Store.isMd5(pwd)) return answerNoData(1, "请设置密码", token);
            if (s.phoneTaken(phone, Store.idOf(u))) return answerNoData(1, "该手机号已被其他帐号绑定", token);
            s.update(Store.USERS, Store.idOf(u), x -> {
                x.addProperty("MobilePhone", phone);
                x.addProperty("User_Password", pwd.trim().toLowerCase());
                x.addProperty("IsTemp", 0);
                x.addProperty("IsBindPhone", 1);
            });
            return answerNoData(0, "手机号绑定成功", token);
        }
    }

    /**
     * 绑定/解绑第三方帐号 {Token, IsBind（1/0）, Platform（wechat|qq|weibo）, AccessToken, OpenId}
     * → BindThirdAppResult {Code, Message, Token}；改 IsBindWeChat / IsBindQQ / IsBindWeiBo。
     * 绑定要有 OpenId（微博传的是 uid），同一 OpenId 已绑在别的用户上 → Code 1；解绑未绑定的 → Code 1。
     */
    static Object bindThirdApp(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        String platform = trim(r.str("Platform")).toLowerCase();
        String flag;
        switch (platform) {
            case "wechat":
            case "weixin":
                flag = "IsBindWeChat";
                break;
            case "qq":
                flag = "IsBindQQ";
                break;
            case "weibo":
            case "sina":
                flag = "IsBindWeiBo";
                break;
            default:
                flag = null;
        }
        String isBind = trim(r.str("IsBind"));
        String openId = trim(r.str("OpenId"));
        String accessToken = trim(r.str("AccessToken"));
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return badToken(token);
            if (flag == null) return answer(1, "不支持的平台：" + platform, token);
            boolean bind;
            if (isBind.equals("1") || isBind.equalsIgnoreCase("true")) {
                bind = true;
            } else if (isBind.equals("0") || isBind.equalsIgnoreCase("false")) {
                bind = false;
            } else {
                return answer(1, "IsBind 应为 1 或 0", token);
            }
            String id = Store.idOf(u);
            if (bind) {
                if (openId.isEmpty()) return answer(1, "授权信息不完整（缺少 OpenId）", token);
                boolean taken = !s.where(Store.USERS, x -> !id.equals(Store.idOf(x))
                        && openId.equals(Json.str(x.getAsJsonObject("ThirdApps") == null ? null
                        : x.getAsJsonObject("ThirdApps").getAsJsonObject(flag), "OpenId", ""))).isEmpty();
                if (taken) return answer(1, "该帐号已绑定其他用户", token);
                s.update(Store.USERS, id, x -> {
                    if (!x.has("ThirdApps")) x.add("ThirdApps", new JsonObject());
                    x.getAsJsonObject("ThirdApps").add(flag, Json.obj("OpenId", openId, "AccessToken", accessToken));
                    x.addProperty(flag, 1);
                });
                return answer(0, "绑定成功", token);
            }
            if (Json.integer(u, flag, 0) == 0) return answer(1, "尚未绑定", token);
            s.update(Store.USERS, id, x -> {
                if (x.has("ThirdApps")) x.getAsJsonObject("ThirdApps").remove(flag);
                x.addProperty(flag, 0);
            });
            return answer(0, "解绑成功", token);
        }
    }

    /**
     * 填邀请码 {Token, InviteCode（邀请人的 InviteCode，不分大小写）} → InviteResult {Code, Message, Data, Token}。
     * 记在用户的 UserInviteCode 上，每个用户只能填一次；邀请码不存在、是自己的、已填过 → Code 1。
     */
    static Object applyInviteCode(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        String code = trim(r.str("InviteCode"));
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return badToken(token);
            String err = inviteError(s, u, code);
            if (err != null) return Json.obj("Code", 1, "Message", err, "Data", null, "Token", token);
            JsonObject inviter = s.userByInviteCode(code);
            String canonical = Json.str(inviter, "InviteCode", "");
            s.update(Store.USERS, Store.idOf(u), x -> x.addProperty("UserInviteCode", canonical));
            return Json.obj("Code", 0, "Message", "邀请码填写成功", "Token", token,
                    "Data", Json.obj("InviteCode", canonical, "InviterID", Json.lng(inviter, "ID", 0)));
        }
    }

    /** 用户 u 填邀请码 code 不行的原因，行则 null */
    private static String inviteError(Store s, JsonObject u, String code) {
        if (code == null || code.isEmpty()) return "请输入邀请码";
        if (!Json.str(u, "UserInviteCode", "").isEmpty()) return "已填写过邀请码";
        JsonObject inviter = s.userByInviteCode(code);
        if (inviter == null) return "邀请码不存在";
        if (Store.idOf(inviter).equals(Store.idOf(u))) return "不能填写自己的邀请码";
        return null;
    }
}

package stubserver;

import com.google.gson.JsonObject;

/** 用户：按令牌取用户信息（以后的登录、注册、改资料也放这里） */
final class UserRoutes {
    /** 令牌无效；App 里 Code/10000==4 表示“请重新登录” */
    static final int BAD_TOKEN = 40001;

    private UserRoutes() {
    }

    static void register(Router r) {
        r.add("/api/User/GetUserinfoByToken", UserRoutes::userInfo);
    }

    /** Token → GetUserInfoResult：Code 0 + 用户资料；令牌不认识则 Code 40001 */
    static Object userInfo(Req r) {
        String token = r.str("Token");
        JsonObject u = r.store.userByToken(token);
        if (u == null) {
            return Json.fail(BAD_TOKEN, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        JsonObject data = Json.without(u, "User_Password");
        return Json.obj("Code", 0, "Message", "", "Token", token,
                "Integral", Json.integer(u, "Integral", 0), "Data", data);
    }
}

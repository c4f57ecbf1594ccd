package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 旧版页面（app/ 的城币中心）用到、别处没有的接口：每日签到 /api/User/SignIn（按 SignInRule.Points 加城币，一天一次）、
 * 今日城币 /api/User/GetUserToDayIntegral（今天是否签到、今天签到得的城币、城币总数 = 用户的 Integral）；
 * 我的城币网页 /Activity/UserCoin/{用户 ID}（城币总数与今天签到得的城币）；城币明细网页 /Activity/UserCoinDetails/{用户 ID}?type=day|all
 * （签到与兑换记录及其合计，day 只有今天的）；活动规则网页 /Activity/rules/{报社 ID}（SignInRule 与 IntegralRules）；
 * 我收藏的店铺 /api/Merchant/GetMerchantsByUser（同 MineRoutes 的 QueryFavoriteMerchants）；
 * 我的优惠券：列表 /api/Pay/QueryUserOrders 带 Status（0 未使用、1 已使用、2 已过期；不带 Status 的仍是 ShopRoutes 的订单）、
 * 详情 /api/Merchant/GetUserSalesPromotion、删除 /api/Merchant/CanecelCoupon/{id}；商家的团购 promotions（商家详情里用）。
 */
public final class OldCoinCouponRoutes {
    /** 签到记录 {UserIdx, Date（yyyy-MM-dd）, Points}（运行时写入）；签到规则 {Points} */
    static final String SIGNS = "SignIns", SIGN_RULE = "SignInRule";
    /** 我的优惠券 {Idx, UserIdx, ProductIdx（团购商品）, Title（满减券的说明，折扣券为空）, Status（1 已使用）, EndDate, SerialNumber} */
    static final String COUPONS = "UserCoupons";
    static final int REFUSED = 2;

    private OldCoinCouponRoutes() {
    }

    static void register(Router r) {
        r.add("/api/User/SignIn", OldCoinCouponRoutes::signIn);
        r.add("/api/User/GetUserToDayIntegral", OldCoinCouponRoutes::todayIntegral);
        r.add("/Activity/UserCoin/{id}", OldCoinCouponRoutes::coinPage);
        r.add("/Activity/UserCoinDetails/{id}", OldCoinCouponRoutes::coinDetails);
        r.add("/Activity/rules/{id}", OldCoinCouponRoutes::rulesPage);
        r.add("/api/Merchant/GetMerchantsByUser", MineRoutes::favoriteMerchants);
        r.add("/api/Pay/QueryUserOrders", q -> q.has("Status") ? coupons(q) : ShopRoutes.userOrders(q));
        r.add("/api/Merchant/GetUserSalesPromotion", OldCoinCouponRoutes::coupon);
        r.add("/api/Merchant/CanecelCoupon/{id}", OldCoinCouponRoutes::cancelCoupon);
    }

    private static JsonObject user(Req r) {
        return r.store.userByToken(r.str("Token", "").trim());
    }

    /** 令牌用户今天的签到记录 */
    private static List<JsonObject> today(Store s, JsonObject u) {
        String day = LocalDate.now().toString();
        return s.where(SIGNS, x -> Json.lng(x, "UserIdx", -1) == Json.lng(u, "ID", 0) && day.equals(Json.str(x, "Date", "")));
    }

    /** ?Token= → UserInResult {Data {Integral 签到后总数}}；今天已签 → 2 */
    static Object signIn(Req r) {
        Store s = r.store;
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(r.str("Token", ""));
            if (!today(s, u).isEmpty()) return Json.fail(REFUSED, "今天已经签到过了");
            int points = Json.integer(s.object(SIGN_RULE), "Points", 0);
            long total = Json.lng(u, "Integral", 0) + points;
            s.insert(SIGNS, Json.obj("UserIdx", Json.lng(u, "ID", 0), "Date", LocalDate.now().toString(), "Points", points));
            s.update(Store.USERS, Store.idOf(u), x -> {
                x.addProperty("Integral", total);
                x.getAsJsonObject("Expand").addProperty("IsSignIn", 1);
                x.getAsJsonObject("Expand").addProperty("IntegralCount", total);
            });
            JsonObject res = Json.ok(Json.obj("Integral", total));
            res.addProperty("Message", "签到成功，获得" + points + "城币");
            return res;
        }
    }

    /** ?Token= → ToDayIntegResult {Data {IsSignIn, ToDayIntegral, AllIntegral}} */
    static Object todayIntegral(Req r) {
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(r.str("Token", ""));
        List<JsonObject> signs = today(r.store, u);
        int points = signs.stream().mapToInt(x -> Json.integer(x, "Points", 0)).sum();
        return Json.ok(Json.obj("IsSignIn", !signs.isEmpty(), "ToDayIntegral", points,
                "AllIntegral", Json.lng(u, "Integral", 0)));
    }

    /** 我的城币网页：地址里的用户的城币总数与今天签到得的城币 */
    static Object coinPage(Req r) {
        JsonObject u = r.store.find(Store.USERS, r.lng("id", 0));
        if (u == null) return Res.json(404, Json.fail(404, "用户不存在：" + r.id()));
        int points = today(r.store, u).stream().mapToInt(x -> Json.integer(x, "Points", 0)).sum();
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的城币</title></head><body>"
                + "<p class=\"coins\">" + Json.lng(u, "Integral", 0) + " 城币</p><p class=\"today\">今日签到 " + points + " 城币</p></body></html>");
    }

    /** 城币明细网页：地址里的用户的签到（+）与兑换（-）记录，新的在前，及其合计与城币总数；type=day 只列今天的 */
    static Object coinDetails(Req r) {
        Store s = r.store;
        JsonObject u = s.find(Store.USERS, r.lng("id", 0));
        if (u == null) return Res.json(404, Json.fail(404, "用户不存在：" + r.id()));
        long uid = Json.lng(u, "ID", 0);
        String day = "day".equals(r.str("type", "all")) ? LocalDate.now().toString() : "";
        List<String[]> rows = new ArrayList<>();
        for (JsonObject x : s.where(SIGNS, x -> Json.lng(x, "UserIdx", -1) == uid))
            rows.add(new String[]{Json.str(x, "Date", ""), "每日签到", String.valueOf(Json.integer(x, "Points", 0))});
        for (JsonObject x : s.where(ShopRoutes.POINT_ORDERS, x -> Json.lng(x, "UserIdx", -1) == uid))
            rows.add(new String[]{Json.str(x, "CreateDateTime", ""), "兑换 " + Json.str(x, "CommodityName", ""), "-" + Json.str(x, "TotalFee", "0")});
        rows.removeIf(x -> !x[0].startsWith(day));
        rows.sort(Comparator.comparing((String[] x) -> x[0]).reversed());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>城币明细</title></head><body><ul>");
        long sum = 0;
        for (String[] x : rows) {
            sum += Long.parseLong(x[2]);
            html.append("<li>").append(x[0]).append(" ").append(x[1]).append(" ").append(x[2].startsWith("-") ? "" : "+").append(x[2]).append(" 城币</li>");
        }
        return Res.html(html.append("</ul><p class=\"sum\">合计 ").append(sum).append(" 城币</p><p class=\"coins\">现有 ")
                .append(Json.lng(u, "Integral", 0)).append(" 城币</p></body></html>").toString());
    }

    /** 活动规则网页：地址里的报社的签到与评论、点赞、分享得的城币 */
    static Object rulesPage(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.id())) return Res.json(404, Json.fail(404, "报社不存在：" + r.id()));
        JsonObject rules = s.object(Store.INTEGRAL_RULES);
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动规则</title></head><body><ul>"
                + "<li>每日签到 +" + Json.integer(s.object(SIGN_RULE), "Points", 0) + " 城币（每天一次）</li>"
                + "<li>评论 +" + Json.integer(rules, "Comment", 0) + " 城币</li><li>点赞 +" + Json.integer(rules, "Zambia", 0)
                + " 城币</li><li>分享 +" + Json.integer(rules, "Share", 0) + " 城币</li></ul></body></html>");
    }

    // ================= 优惠券、团购 =================

    /** 优惠券现在的状态：1 已使用；没用且过了 EndDate → 2 已过期；否则 0 */
    private static int state(JsonObject c) {
        if (Json.integer(c, "Status", 0) == 1) return 1;
        return Json.str(c, "EndDate", "").compareTo(LocalDate.now().toString()) < 0 ? 2 : 0;
    }

    /** {Token, Status} → CouponCountResult {Data: [DateColumn], RecordsetCount, AllPage}，新领的在前 */
    static Object coupons(Req r) {
        Store s = r.store;
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(r.str("Token", ""));
        int want = r.integer("Status", 0);
        List<JsonObject> mine = s.where(COUPONS, x -> Json.lng(x, "UserIdx", -1) == Json.lng(u, "ID", 0) && state(x) == want);
        mine.sort(Comparator.comparingLong(x -> -Json.lng(x, "Idx", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject c : mine) {
            JsonObject p = s.find(Store.PRODUCTS, Json.lng(c, "ProductIdx", 0));
            JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0));
            items.add(Json.obj("Idx", Json.lng(c, "Idx", 0), "Merchants_Idx", Json.lng(m, "Idx", 0),
                    "MerchantsTitle", Json.str(m, "Name", ""), "Title", Json.str(c, "Title", ""), "Status", String.valueOf(state(c)),
                    "EndDate", Json.str(c, "EndDate", ""), "PresentPrice", Json.str(p, "PresentPrice", "0"),
                    "OriginalPrice", Json.str(p, "OriginalPrice", "0")));
        }
        return Json.obj("Code", 0, "Message", "", "Data", items, "RecordsetCount", mine.size(), "AllPage", 1);
    }

    /** {MerchantsEnshrineId, Token} → ShopCouponResult（裸对象）；不是本人的或不存在 → Idx 0 */
    static Object coupon(Req r) {
        Store s = r.store;
        JsonObject u = user(r), c = s.find(COUPONS, r.lng("MerchantsEnshrineId", 0));
        if (u == null || c == null || Json.lng(c, "UserIdx", -1) != Json.lng(u, "ID", 0)) return Json.obj("Idx", 0);
        JsonObject p = s.find(Store.PRODUCTS, Json.lng(c, "ProductIdx", 0));
        JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0));
        JsonObject t = s.find(ShopRoutes.TERMS, Json.lng(p, "Idx", 0));
        return Json.obj("Idx", Json.lng(c, "Idx", 0), "Merchants_Idx", Json.lng(m, "Idx", 0),
                "MerchantsTitle", Json.str(m, "Name", ""), "Title", Json.str(c, "Title", ""), "Image", Json.str(p, "Image", ""),
                "Detail", Json.str(t, "Detail", ""), "SerialNumber", Json.str(c, "SerialNumber", ""),
                "Address", Json.str(m, "Address", ""), "Tel", Json.str(m, "Tel", ""), "GPS_X", Json.str(m, "GPS_X", "0"),
                "GPS_Y", Json.str(m, "GPS_Y", "0"), "OriginalPrice", Json.str(p, "OriginalPrice", "0"),
                "PresentPrice", Json.str(p, "PresentPrice", "0"), "ValidityDate", Json.str(c, "EndDate", ""),
                "State", state(c), "IsExists", true);
    }

    /** /{id}?Token= → CommonResults：删除自己的一张优惠券；不存在 → 1 */
    static Object cancelCoupon(Req r) {
        Store s = r.store;
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(r.str("Token", ""));
        long id = r.lng("id", 0);
        int n = s.delete(COUPONS, c -> Json.lng(c, "Idx", 0) == id && Json.lng(c, "UserIdx", -1) == Json.lng(u, "ID", 0));
        if (n == 0) return Json.fail(1, "优惠券不存在");
        JsonObject res = Json.ok(null);
        res.addProperty("Message", "已删除");
        return res;
    }

    /** 商家 merchantIdx 的团购（NewShopDetailResult.Data.SalesPromotions）：它的商品与条款 */
    static JsonArray promotions(Store s, long merchantIdx) {
        JsonObject m = s.find(Store.MERCHANTS, merchantIdx);
        JsonArray out = new JsonArray();
        for (JsonObject p : s.where(Store.PRODUCTS, x -> Json.lng(x, "MerchantsIdx", 0) == merchantIdx)) {
            JsonObject t = s.find(ShopRoutes.TERMS, Json.lng(p, "Idx", 0));
            int sold = Json.integer(p, "SaledCount", 0);
            out.add(Json.obj("Idx", Json.lng(p, "Idx", 0), "Merchants_Idx", merchantIdx, "Title", Json.str(p, "Title", ""),
                    "Image", Json.str(p, "Image", ""), "Detail", Json.str(t, "Detail", ""), "Notice", Json.str(t, "Notice", ""),
                    "MerchantsTitle", Json.str(m, "Name", ""), "Tel", Json.str(m, "Tel", ""),
                    "OriginalPrice", Json.str(p, "OriginalPrice", "0"), "PresentPrice", Json.str(p, "PresentPrice", "0"),
                    "SoldCount", sold, "MaxCount", sold + Json.integer(p, "ExitCount", 0),
                    "OnceMaxCount", Json.integer(t, "OnceMaxCount", 1), "Type", Json.integer(p, "ProductType", 1)));
        }
        return out;
    }
}

package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * 旧版页面（app/ 的导航页、意见反馈、商家点评）用到、别处没有的接口：
 * 旧版天气 /weatherinfo/GetMoreWeather（按城市代码取 Weather 表）、设备登记 /api/Device/Post（同 SiteRoutes 的 SaveDetailInfo）、
 * 意见反馈 /api/Feedback（存入 Feedbacks 表）、商家详情 /api/Merchant/GetMerchantDetail（商家 + 它最新一条点评的楼层信息）。
 */
public final class OldWeatherFeedbackRoutes {
    /** 意见反馈表（运行时写入） */
    static final String FEEDBACKS = "Feedbacks";
    /** 点评缺内容 */
    static final int BAD_INPUT = 1;

    private OldWeatherFeedbackRoutes() {
    }

    static void register(Router r) {
        r.add("/weatherinfo/GetMoreWeather", OldWeatherFeedbackRoutes::moreWeather);
        r.add("/api/Device/Post", SiteRoutes::saveDetailInfo);
        r.add("/api/Feedback", OldWeatherFeedbackRoutes::feedback);
        r.add("/api/Merchant/GetMerchantDetail", OldWeatherFeedbackRoutes::merchantDetail);
    }

    /** ?cityCode= → {"weatherinfo":{city, weather1, temp1}}；不认识的城市代码 → 404 */
    static Object moreWeather(Req r) {
        JsonObject w = r.store.find(Store.WEATHER, r.str("cityCode", ""));
        if (w == null) return Res.json(404, Json.obj("Message", "没有该城市的天气：" + r.str("cityCode", "")));
        String temp = Json.str(w, "TempLow", "") + "℃~" + Json.str(w, "TempHigh", "") + "℃";
        return Json.obj("weatherinfo", Json.obj("city", Json.str(w, "City", ""), "weather1", Json.str(w, "Type", ""),
                "temp1", temp));
    }

    /** {Uid, Token, Detail, MobilePhone, NewspaperGroupIdx} → CommonResults；内容为空 → Code 1 */
    static Object feedback(Req r) {
        String detail = r.str("Detail", "").trim();
        if (detail.isEmpty()) return Json.fail(BAD_INPUT, "请填写反馈内容");
        JsonObject user = r.store.userByToken(r.str("Token", "").trim());
        JsonObject row = r.store.insert(FEEDBACKS, Json.obj("UserId", user == null ? null : Store.idOf(user),
                "Uid", r.str("Uid", ""), "MobilePhone", r.str("MobilePhone", ""), "Detail", detail, "PostDate", Store.now()));
        JsonObject res = Json.ok(Store.idOf(row));
        res.addProperty("Message", "感谢您的反馈！");
        return res;
    }

    /**
     * ?MerchantIdx=&amp;Token= → NewShopDetailResult {Data{IsExsits, Merchants, MerchantsImage, CommentsCount, Comment}}。
     * Comment 是该店最新一条点评（新点评接在它后面：TypeValue 1 店铺，TableIndex 店铺 Idx，FloorIdx 其楼层）；没有点评时楼层为 0。
     */
    static Object merchantDetail(Req r) {
        Store s = r.store;
        long idx = r.lng("MerchantIdx", 0);
        JsonObject m = s.find(Store.MERCHANTS, idx);
        if (m == null) return Json.fail(BAD_INPUT, "店铺不存在：" + idx);
        List<JsonObject> comments = s.where(Store.COMMENTS, c -> Json.integer(c, "TypeValue", 0) == 1
                && Json.lng(c, "TableIndex", 0) == idx);
        JsonObject last = comments.stream().max(Comparator.comparingLong(c -> Json.lng(c, "Idx", 0)))
                .orElse(Json.obj("TypeValue", 1, "TableIndex", idx, "FlowIdx", 0, "FloorIdx", 0, "PostDate", Store.now()));
        JsonObject user = s.userByToken(r.str("Token", "").trim());
        boolean enshrined = user != null && s.isCollected(Store.idOf(user), Store.merchantKey(idx));
        return Json.ok(Json.obj("IsExsits", enshrined, "Merchants", m, "MerchantsImage", r.abs(Json.str(m, "Image", "")),
                "CommentsCount", comments.size(), "Comment", last, "SalesPromotions", OldCoinCouponRoutes.promotions(s, idx)));
    }
}

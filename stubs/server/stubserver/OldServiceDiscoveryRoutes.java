package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 旧版“服务”“发现”“我的评论”几屏的 JSON 接口（JSONAccessor）：服务分类及各类服务、发现页的分类、
 * 热门活动与轮播活动（报名活动表 Events）、我的评论（稿件评论与店铺点评）、别人回复我的评论。
 */
public final class OldServiceDiscoveryRoutes {

    private OldServiceDiscoveryRoutes() {
    }

    static void register(Router r) {
        r.add("/api/ServiceLinkApi/GetServiceLinkTypeList", OldServiceDiscoveryRoutes::serviceTypes);
        r.add("/api/Classify/QueryClassify", OldServiceDiscoveryRoutes::queryClassify);
        r.add("/api/HotActivity", OldServiceDiscoveryRoutes::hotActivities);
        r.add("/api/SilderActivity", OldServiceDiscoveryRoutes::sliderActivities);
        r.add("/api/User/QueryCommentWithMe/me", OldServiceDiscoveryRoutes::myComments);
        r.add("/api/User/QueryCommentWithMe/other", OldServiceDiscoveryRoutes::repliesToMe);
    }

    /** 服务分类 {Nid, TypeValue} → ServiceSortResult {Data: [{ServiceArticleType, ServiceLink: [该类的服务]}]}；报社不对 → 空 */
    static Object serviceTypes(Req r) {
        Store s = r.store;
        JsonArray data = new JsonArray();
        if (s.isNewspaper(r.first("Nid"))) {
            int type = r.integer("TypeValue", 0);
            synchronized (s) {
                for (JsonObject t : s.serviceTypes()) {
                    if (type > 0 && Json.integer(t, "TypeValue", type) != type) continue;
                    String name = Json.str(t, "SerTypeName", "");
                    JsonArray links = new JsonArray();
                    for (JsonObject l : s.serviceLinks(Json.lng(t, "Id", 0))) links.add(ServiceRoutes.serviceLink(r, l, name));
                    data.add(Json.obj("ServiceArticleType", ServiceRoutes.serviceType(s, t), "ServiceLink", links));
                }
            }
        }
        return Json.obj("Data", data);
    }

    /**
     * 发现页分类 {MenuTypeInClassify（3 = 生活服务分类）, NewsPaperCodeIdx, cityID 不用}
     * → SortNearResult {Message, Data {RecordsetCount, AllPage 1, Data: [分类 {Idx, Name, Image（绝对地址）, Url, …}]}}；报社不对 → 空。
     */
    static Object queryClassify(Req r) {
        Store s = r.store;
        JsonArray items = new JsonArray();
        if (s.isNewspaper(r.first("NewsPaperCodeIdx", "NewspaperCodeIdx"))) {
            for (JsonObject c : ServiceRoutes.lifeClassifies(s, r.integer("MenuTypeInClassify", 0), false)) {
                JsonObject o = c.deepCopy();
                o.addProperty("Image", r.abs(Json.str(c, "Image", "")));
                items.add(o);
            }
        }
        return Json.obj("Message", "", "Data", Json.obj("RecordsetCount", items.size(), "AllPage", 1, "Data", items));
    }

    /** 热门活动 {NewsPaperGroupId, HotCount} → TopArtResult：报名人数多的在前，取 HotCount 个 */
    static Object hotActivities(Req r) {
        Store s = r.store;
        List<JsonObject> all = s.list(EventRoutes.EVENTS);
        all.sort((a, b) -> Long.compare(EventRoutes.signedCount(s, Json.lng(b, "Idx", 0)),
                EventRoutes.signedCount(s, Json.lng(a, "Idx", 0))));
        return activities(r, all, r.integer("HotCount", 5));
    }

    /** 轮播活动 {NewsPaperGroupId, SliderCount} → TopArtResult：有图的活动，开始晚的在前，取 SliderCount 个 */
    static Object sliderActivities(Req r) {
        List<JsonObject> all = r.store.where(EventRoutes.EVENTS, e -> !Json.str(e, "ImageUrl", "").isEmpty());
        all.sort((a, b) -> Json.str(b, "StartTime", "").compareTo(Json.str(a, "StartTime", "")));
        return activities(r, all, r.integer("SliderCount", 5));
    }

    /**
     * TopArtResult {Code, Message, RecordsetCount, Data: [{ActivityID, ActivityType 1（网页活动）, ActivityName, ActivityAddress,
     * RegistActivityType（免费报名 / 报名费）, Image, SilderImage, Url（活动页）}]}；报社不对 → Code 1
     */
    private static JsonObject activities(Req r, List<JsonObject> all, int count) {
        if (!r.store.isNewspaper(r.first("NewsPaperGroupId"))) {
            return Json.obj("Code", 1, "Message", "报社不存在", "RecordsetCount", 0, "Data", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonObject e : all.subList(0, Math.min(Math.max(count, 0), all.size()))) {
            long idx = Json.lng(e, "Idx", 0);
            long price = Json.lng(e, "Price", 0);
            String image = r.abs(Json.str(e, "ImageUrl", ""));
            data.add(Json.obj("Id", idx, "ActivityID", idx, "ActivityType", 1, "ActivityName", Json.str(e, "Title", ""),
                    "ActivityAddress", Json.str(e, "Address", ""), "RegistActivityType", price > 0 ? "报名费 ￥" + price : "免费报名",
                    "Image", image, "SilderImage", image, "Url", r.abs("/Activity/SignActivityDetails/" + idx), "DataType", 0));
        }
        return Json.obj("Code", 0, "Message", "", "RecordsetCount", all.size(), "Data", data);
    }

    /**
     * 我的评论 {Token, Page, PageSize} → MymentResult {Code, Message, Token, Data {RecordsetCount, AllPage, Data: [评论]}}：
     * 我评论的稿件（TypeValue 4，Url 是稿件网页带 TypeValue/MediaType/ImgSrc/Title/Description）和我点评的店铺
     * （TypeValue 2，带评分 Value、人均 Expense），新的在前；令牌不认识 → Code 40001。
     */
    static Object myComments(Req r) {
        Store s = r.store;
        JsonObject u = s.userByToken(r.str("Token", ""));
        if (u == null) return badToken(r);
        long me = Long.parseLong(Store.idOf(u));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.where(Store.COMMENTS, c -> Json.lng(c, "UserIdx", 0) == me)) all.add(articleComment(r, c));
        for (JsonObject c : s.where(ShopRoutes.COMMENTS, c -> Json.lng(c, "UserIdx", 0) == me)) {
            JsonObject m = s.find(Store.MERCHANTS, Json.lng(c, "MerchantIdx", 0));
            all.add(Json.obj("Idx", Json.lng(c, "Idx", 0), "TypeValue", Json.integer(c, "TypeValue", 2),
                    "TableIndex", Json.lng(c, "TableIndex", 0), "Title", Json.str(m, "Name", ""),
                    "Url", m == null ? "" : r.abs(Json.str(m, "Url", "")), "Image", r.abs(Json.str(c, "Image", "")),
                    "Uid", Json.str(c, "UserName", ""), "Detail", Json.str(c, "Detail", ""), "PostDate", Json.str(c, "PostDate", ""),
                    "Value", Json.integer(c, "Value", 0), "Expense", Json.lng(c, "Expense", 0)));
        }
        return paged(r, all);
    }

    /** 别人回复我的评论 {Token, Page, PageSize} → MymentResult，同上（回复者的名字、头像与内容，TypeValue 4）；令牌不认识 → Code 40001 */
    static Object repliesToMe(Req r) {
        Store s = r.store;
        JsonObject u = s.userByToken(r.str("Token", ""));
        if (u == null) return badToken(r);
        long me = Long.parseLong(Store.idOf(u));
        Set<Long> mine = new HashSet<>();
        for (JsonObject c : s.where(Store.COMMENTS, c -> Json.lng(c, "UserIdx", 0) == me)) mine.add(Json.lng(c, "Idx", 0));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.where(Store.COMMENTS, c -> mine.contains(Json.lng(c, "ParentIdx", 0))
                && Json.lng(c, "UserIdx", 0) != me)) {
            all.add(articleComment(r, c));
        }
        return paged(r, all);
    }

    private static JsonObject articleComment(Req r, JsonObject c) {
        JsonObject a = r.store.find(Store.ARTICLES, Json.lng(c, "ArticleId", 0));
        String url = r.abs(Json.str(a, "Url", "")) + "?TypeValue=" + Json.lng(a, "TypeValue", 0)
                + "&MediaType=" + Json.lng(a, "MediaType", 1) + "&ImgSrc=" + enc(r.abs(Json.str(a, "ImgSrc", "")))
                + "&Title=" + enc(Json.str(a, "Title", "")) + "&Description=" + enc(Json.str(a, "Description", ""));
        return Json.obj("Idx", Json.lng(a, "Id", 0), "TypeValue", 4, "TableIndex", Json.lng(c, "Idx", 0),
                "Title", Json.str(a, "Title", ""), "Url", url, "Image", r.abs(Json.str(c, "HeadImg", "")),
                "Uid", Json.str(c, "UserName", ""), "Detail", Json.str(c, "Detail", ""), "PostDate", Json.str(c, "PostDate", ""),
                "FloorIdx", Json.lng(c, "ParentIdx", 0), "Value", 0, "Expense", 0);
    }

    private static JsonObject paged(Req r, List<JsonObject> all) {
        all.sort((a, b) -> Json.str(b, "PostDate", "").compareTo(Json.str(a, "PostDate", "")));
        int size = Math.max(1, r.integer("PageSize", 20));
        JsonArray data = new JsonArray();
        for (JsonObject o : r.page(all, 20)) data.add(o);
        return Json.obj("Code", 0, "Message", "", "Token", r.str("Token", ""), "Data",
                Json.obj("RecordsetCount", all.size(), "AllPage", (all.size() + size - 1) / size, "Data", data));
    }

    private static JsonObject badToken(Req r) {
        return Json.obj("Code", 40001, "Message", "请先登录", "Token", r.str("Token", ""), "Data", null);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Maps shop, order and point-store request paths to handlers that read and write JSON tables in a
 * shared Store and return a Code envelope, a bare object or an HTML page. Orders move in a fixed
 * order: generateOrder takes stock at once, and findOrder first closes unpaid orders past the
 * timeout and returns their stock. prePay only records the pay way and prepay id, and only the
 * test hook markPaid moves an order to paid. Handlers that change data lock on the Store, and the
 * Alipay key pair is static state made on first use.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 商城（淘城）与城币商城：店铺/商品查询、商品详情、每天时段的限时抢购、评价、订单（下单 → 预支付 → 付款 → 消费 → 评价；
 * 取消、超时关闭、退款），城币商品（列表、详情、网页 /Integral/Commodity/{id}）、兑换与兑换记录。按令牌的用户分开。
 * 数据：Store.MERCHANTS / PRODUCTS（ExitCount 库存、SaledCount 已售：下单即占，关闭/退款退回）和本文件的表（见常量）；
 * 城币就是用户的 Integral（同 UserRoutes / Store.award）。订单状态 OrderStatus：0 待付款、1 已付款未消费、2 已消费待评价、
 * 3 已评价、-1 已关闭、-2 退款中、-3 已退款、-4 退款失败；预支付不改状态，付款/核销/退款结果只有测试能造（markPaid 等）。
 * Code 信封（Merchant/Index 是裸对象）：令牌不认识 → 40001；输入不对 → Code 1；状态/库存/城币不允许 → Code 2。
 */
public final class ShopRoutes {
    /**
     * 店铺分类 {Idx, Name, Image, IndexValue, IsShow, TypeValue, Merchants[店铺 Idx]}；商品条款（主键 = 商品 Idx）{Freight,
     * OnceMaxCount, ValidDays, Notice, Detail}；抢购场次 {Idx, StartTime, EndTime（每天的时:分:秒）, Items[{ProductIdx, Price,
     * Count 名额, Sold}]}；评价、订单、支付设置 {TimeoutMinutes, PayWays, WxAppId, WxMchId, WxApiKey, AlipayAppId}、城币商品、兑换记录、
     * 搜过的词 {Idx, SearchName, NewsPagerGroupIdx, Count, CreateTime}（运行时写入）
     */
    static final String CLASSIFIES = "ShopClassifies", TERMS = "ProductTerms", FLASH = "FlashSales",
            COMMENTS = "ShopComments", ORDERS = "ShopOrders", PAY = "PayConfig", COMMODITIES = "IntegralCommodities",
            POINT_ORDERS = "IntegralOrders", SEARCHES = "ShopSearches";
    static final int UNPAID = 0, UNUSED = 1, USED = 2, COMMENTED = 3, CLOSED = -1, REFUNDING = -2, REFUNDED = -3,
            REFUND_FAILED = -4;
    static final int BAD_INPUT = 1, REFUSED = 2;
    /** 订单里只在服务器用的字段（不发给 App） */
    private static final String[] INTERNAL = {"Idx", "UserIdx", "FlashIdx", "PrepayWay", "PrePayID", "RefundReason",
            "RefundTime", "UseTime", "CommentIdx"};
    private static final JsonObject NO_ADDRESS = Json.obj("ID", 0, "Name", "", "PhoneNum", "", "ZipCode", "",
            "Address", "", "IsDefault", false);
    private static final DateTimeFormatter NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final int DAY = 24 * 3600;
    /** 支付宝 RSA2 签名用的密钥（第一次用时生成） */
    private static KeyPair alipayKeys;

    private ShopRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Merchant/Index", ShopRoutes::index);
        r.add("/api/Merchant/QueryMerchants", ShopRoutes::queryMerchants);
        r.add("/api/Merchant/QueryMerchantsNew", ShopRoutes::queryMerchants);
        r.add("/api/Merchant/QueryProductsSeach", ShopRoutes::queryProducts);
        r.add("/api/Merchant/QueryProductsSearch", ShopRoutes::queryProducts);
        r.add("/api/Merchant/SercherHistorys", ShopRoutes::hotSearches);
        r.add("/api/Merchant/GetSalesPromotionsDetail", ShopRoutes::promotionDetail);
        r.add("/api/Merchant/GrabProducts", ShopRoutes::grabProducts);
        r.add("/api/Merchant/QueryComments", ShopRoutes::queryComments);
        r.add("/api/Merchant/Comment/create", ShopRoutes::createComment);
        r.add("/api/Pay/GenerateOrders", ShopRoutes::generateOrder);
        r.add("/api/Pay/PrePay", ShopRoutes::prePay);
        r.add("/api/Pay/GetOrderPayDetail", ShopRoutes::orderDetail);
        r.add("/api/Pay/GetOrderPayResult", ShopRoutes::payResult);
        r.add("/api/Pay/QueryUserOrders", ShopRoutes::userOrders);
        r.add("/api/Pay/Order/refund", ShopRoutes::refund);
        r.add("/api/User/QueryIntegralCommodity", ShopRoutes::commodities);
        r.add("/api/User/GetIntegralCommodityDetail", ShopRoutes::commodityDetail);
        r.add("/api/User/GenerateIntegralOrders", ShopRoutes::exchange);
        r.add("/api/User/QueryMyIntegralOrders", ShopRoutes::pointOrders);
        r.add("/api/User/GetOrderDetail", ShopRoutes::pointOrderDetail);
        r.add("/Integral/Commodity/{id}", ShopRoutes::commodityPage);
        r.add("/TaoCity/Index", ShopRoutes::taoCityPage);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** 数字文字 → double；空或不是数字 → 0 */
    private static double parse(String s) {
        try {
            return Double.parseDouble(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double num(JsonObject o, String key) {
        return parse(Json.str(o, key, "0"));
    }

    /** 金额，保留两位小数 */
    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject user(Req r) {
        return r.store.userByToken(trim(r.str("Token")));
    }

    private static String uid(JsonObject u) {
        return u == null ? null : Store.idOf(u);
    }

    private static JsonObject ok(String message, Object data, String token) {
        return Json.obj("Code", 0, "Message", message, "Data", data, "Token", token);
    }

    private static JsonObject fail(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "Data", null, "Token", token);
    }

    /** 分页信封的 Data：{AllPage, RecordsetCount, Data: 本页}（每页默认 15，同 Req.page） */
    private static JsonObject paged(Req r, int total, JsonArray items) {
        int size = r.integer("PageSize", 15) <= 0 ? 15 : r.integer("PageSize", 15);
        return Json.obj("AllPage", (total + size - 1) / size, "RecordsetCount", total, "Data", items);
    }

    /** 请求里的报社（几个同义参数名）是否本报社；没给算是 */
    private static boolean paper(Req r) {
        return r.store.isNewspaper(r.first("NewsPaperCodeIdx", "NewspaperGroupIdx", "NewsPaperGroupId", "Nid"));
    }

    private static int collected(Store s, String uid, String key) {
        return uid != null && s.isCollected(uid, key) ? 1 : 0;
    }

    /** 关键词按空白拆开，每个词都出现在 text 里（不分大小写）；空关键词都算 */
    private static boolean matches(String text, String keyword) {
        for (String w : trim(keyword).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(w)) return false;
        }
        return true;
    }

    /** 店铺到请求位置（GPS_X 经度 / GPS_Y 纬度）的距离，米；没给位置时 0 */
    private static double distance(Req r, JsonObject m) {
        return m == null ? 0 : MineRoutes.distance(parse(r.first("GPS_X", "Longitude")),
                parse(r.first("GPS_Y", "Latitude")), num(m, "GPS_X"), num(m, "GPS_Y"));
    }

    /** 店铺所在的分类（ShopClassifies 中 Merchants 含它的第一个），没有返回 null */
    private static JsonObject classifyOf(Store s, long merchantIdx) {
        for (JsonObject c : s.list(CLASSIFIES)) {
            if (c.has("Merchants") && c.getAsJsonArray("Merchants").toString().matches(".*\\b" + merchantIdx + "\\b.*")) {
                return c;
            }
        }
        return null;
    }

    /** 分类 ClassifyID（0 = 全部）：店铺 merchantIdx 是否在其中 */
    private static boolean inClassify(Req r, long merchantIdx) {
        long classify = r.lng("ClassifyID", r.lng("ClassifyIdx", 0));
        JsonObject c = classify <= 0 ? null : classifyOf(r.store, merchantIdx);
        return classify <= 0 || (c != null && Json.lng(c, "Idx", 0) == classify);
    }

    // ================= 店铺、商品 =================

    /** 店铺列表项（ProductResult.ProductData） */
    private static JsonObject merchantItem(Req r, JsonObject m, String uid) {
        long idx = Json.lng(m, "Idx", 0);
        return Json.obj("Idx", idx, "Name", Json.str(m, "Name", ""), "Address", Json.str(m, "Address", ""),
                "Image", Json.str(m, "Image", ""), "ImageIco", Json.str(m, "ImageIco", ""),
                "AvgConsumption", num(m, "AvgConsumption"), "Grade", Json.integer(m, "Grade", 0),
                "SortIndex", Json.lng(m, "SortIndex", 0), "Distance", distance(r, m), "Url", Json.str(m, "Url", ""),
                "IsCollect", collected(r.store, uid, Store.merchantKey(idx)));
    }

    /** 商品列表项（ShangpListResult.JSONData / HotRecommends / 抢购的 qiangCity 共用） */
    static JsonObject productItem(Req r, JsonObject p, String uid) {
        long idx = Json.lng(p, "Idx", 0);
        JsonObject m = r.store.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0));
        return Json.obj("Id", idx, "ProductId", idx, "Title", Json.str(p, "Title", ""),
                "IsCollect", collected(r.store, uid, Store.productKey(idx)), "Image", Json.str(p, "Image", ""),
                "SaledCount", Json.integer(p, "SaledCount", 0), "OriginalPrice", money(num(p, "OriginalPrice")),
                "PresentPrice", money(num(p, "PresentPrice")), "ProductType", Json.integer(p, "ProductType", 1),
                "MerchantsIdx", Json.lng(p, "MerchantsIdx", 0), "Url", Json.str(p, "Url", ""), "DisTance", distance(r, m),
                "MerchantName", Json.str(m, "Name", ""), "ExitCount", Json.integer(p, "ExitCount", 0));
    }

    /**
     * 店铺首页 {NewsPaperCodeIdx, MenuTypeInClassify（默认 1，0 = 全部）, Token} → GetServiceResult {Subjects: [], Classifys,
     * MerchantSlider（店铺，SortIndex 序）, HotRecommends（已售最多的 6 个商品）}。报社不对 → 各列表为空。
     */
    static Object index(Req r) {
        Store s = r.store;
        JsonArray classifys = new JsonArray(), slider = new JsonArray(), hot = new JsonArray();
        JsonObject out = Json.obj("Subjects", new JsonArray(), "Classifys", classifys, "MerchantSlider", slider,
                "HotRecommends", hot);
        if (!paper(r)) return out;
        String uid = uid(user(r));
        int type = r.integer("MenuTypeInClassify", 1);
        List<JsonObject> cs = s.where(CLASSIFIES, c -> Json.integer(c, "IsShow", 1) == 1
                && (type <= 0 || Json.integer(c, "TypeValue", 1) == type));
        cs.sort(Comparator.comparingLong(c -> Json.lng(c, "IndexValue", 0)));
        for (JsonObject c : cs) {
            JsonObject o = Json.without(c, "Merchants");
            o.addProperty("Id", Json.lng(c, "Idx", 0));
            o.addProperty("NewspaperGroup_Idx", s.newspaperId());
            classifys.add(o);
        }
        List<JsonObject> ms = s.list(Store.MERCHANTS);
        ms.sort(Comparator.comparingLong(m -> Json.lng(m, "SortIndex", 0)));
        for (JsonObject m : ms) {
            long idx = Json.lng(m, "Idx", 0);
            slider.add(Json.obj("Id", idx, "Idx", idx, "Title", Json.str(m, "Name", ""), "TypeIndex", idx,
                    "Image", Json.str(m, "Image", ""), "TypeValue", 1, "SortIndex", Json.lng(m, "SortIndex", 0),
                    "NewsPaperGroupId", s.newspaperId(), "Url", Json.str(m, "Url", ""),
                    "IsCollect", collected(s, uid, Store.merchantKey(idx))));
        }
        List<JsonObject> ps = s.list(Store.PRODUCTS);
        ps.sort(Comparator.comparingInt(p -> -Json.integer(p, "SaledCount", 0)));
        for (JsonObject p : ps.subList(0, Math.min(6, ps.size()))) hot.add(productItem(r, p, uid));
        return out;
    }

    /**
     * 店铺列表 {NewsPaperCodeIdx, Token, Key（店名/地址）, ClassifyID, Type（"Distance" 由近到远 / "Top" SortIndex、评分）, GPS_X,
     * GPS_Y, Range（米）, Page, PageSize} → ProductResult {Code, Message, Token, Data {AllPage, RecordsetCount, Data}}。
     */
    static Object queryMerchants(Req r) {
        String token = trim(r.str("Token"));
        if (!paper(r)) return fail(BAD_INPUT, "报社不存在", token);
        double range = parse(r.str("Range"));
        List<JsonObject> all = r.store.where(Store.MERCHANTS, m -> inClassify(r, Json.lng(m, "Idx", 0))
                && matches(Json.str(m, "Name", "") + "\n" + Json.str(m, "Address", ""), r.first("Key", "Keyword"))
                && (range <= 0 || distance(r, m) <= range));
        Comparator<JsonObject> top = Comparator.comparingLong((JsonObject m) -> Json.lng(m, "SortIndex", 0))
                .thenComparingInt(m -> -Json.integer(m, "Grade", 0));
        all.sort("Distance".equalsIgnoreCase(r.str("Type"))
                ? Comparator.comparingDouble((JsonObject m) -> distance(r, m)).thenComparing(top) : top);
        JsonArray items = new JsonArray();
        String uid = uid(user(r));
        for (JsonObject m : r.page(all, 15)) items.add(merchantItem(r, m, uid));
        return ok("", paged(r, all.size(), items), token);
    }

    /** 商品列表：参数同店铺列表（Key 配商品名/店名，"Distance" 按店铺远近，否则已售多的在前）→ ShangpListResult */
    static Object queryProducts(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        if (!paper(r)) return fail(BAD_INPUT, "报社不存在", token);
        countSearch(r);
        List<JsonObject> all = s.where(Store.PRODUCTS, p -> inClassify(r, Json.lng(p, "MerchantsIdx", 0))
                && matches(Json.str(p, "Title", "") + "\n" + Json.str(s.find(Store.MERCHANTS,
                Json.lng(p, "MerchantsIdx", 0)), "Name", ""), r.first("Key", "Keyword")));
        Comparator<JsonObject> hot = Comparator.comparingInt(p -> -Json.integer(p, "SaledCount", 0));
        all.sort("Distance".equalsIgnoreCase(r.str("Type")) ? Comparator.comparingDouble((JsonObject p) ->
                distance(r, s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0)))).thenComparing(hot) : hot);
        JsonArray items = new JsonArray();
        String uid = uid(user(r));
        for (JsonObject p : r.page(all, 15)) items.add(productItem(r, p, uid));
        return ok("", paged(r, all.size(), items), token);
    }

    /** 记一次搜索（带关键词的第一页）：该词（不分大小写）的 Count 加 1，没有就加上 */
    private static void countSearch(Req r) {
        String key = trim(r.first("Key", "Keyword"));
        if (key.isEmpty() || r.integer("Page", 1) != 1) return;
        Store s = r.store;
        synchronized (s) {
            List<JsonObject> same = s.where(SEARCHES, x -> key.equalsIgnoreCase(Json.str(x, "SearchName", "")));
            if (same.isEmpty()) {
                s.insert(SEARCHES, Json.obj("Idx", s.nextId(SEARCHES), "SearchName", key, "NewsPagerGroupIdx", 8646, "Count", 1, "CreateTime", Store.now()));
            } else {
                s.update(SEARCHES, Store.idOf(same.get(0)), x -> x.addProperty("Count", Json.lng(x, "Count", 0) + 1));
            }
        }
    }

    /** 热搜 {NewsPaperCodeIdx, Page, PageSize} → GetTcitySerchResult {Code, Data {AllPage, RecordsetCount, Data: [搜过的词]}}，搜得多的在前 */
    static Object hotSearches(Req r) {
        if (!paper(r)) return fail(BAD_INPUT, "报社不存在", "");
        List<JsonObject> all = r.store.list(SEARCHES);
        all.sort(Comparator.comparingLong((JsonObject x) -> -Json.lng(x, "Count", 0)).thenComparingLong(x -> Json.lng(x, "Idx", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject x : r.page(all, 15)) items.add(x);
        return ok("", paged(r, all.size(), items), "");
    }

    // ================= 商品（促销）、抢购 =================

    private static int secondOfDay(JsonObject f, String key) {
        return LocalTime.parse(Json.str(f, key, "00:00:00")).toSecondOfDay();
    }

    /** 抢购场次今天这一轮是否正在进行（StartTime ≤ 现在 &lt; EndTime） */
    private static boolean live(JsonObject f) {
        int now = LocalTime.now().toSecondOfDay();
        return secondOfDay(f, "StartTime") <= now && now < secondOfDay(f, "EndTime");
    }

    /** 商品现在怎么卖：{Price 单价, Max 可卖总数, Sold 已卖, Once 每单限购, FlashIdx（0 = 不在抢购）, EndTime}；抢购中按抢购项 */
    private static JsonObject offer(Store s, JsonObject p) {
        long idx = Json.lng(p, "Idx", 0);
        JsonObject f = null;
        for (JsonObject x : s.list(FLASH)) {
            if (!live(x)) continue;
            for (JsonElement e : x.getAsJsonArray("Items")) {
                if (Json.lng(e.getAsJsonObject(), "ProductIdx", 0) != idx) continue;
                f = e.getAsJsonObject();
                f.addProperty("FlashIdx", Json.lng(x, "Idx", 0));
                f.addProperty("EndTime", LocalDate.now() + " " + Json.str(x, "EndTime", ""));
            }
        }
        int sold = Json.integer(f == null ? p : f, f == null ? "SaledCount" : "Sold", 0);
        int max = sold + Json.integer(p, "ExitCount", 0);
        if (f != null) max = Math.min(max, Json.integer(f, "Count", 0));
        return Json.obj("Price", money(num(f == null ? p : f, f == null ? "PresentPrice" : "Price")), "Max", max,
                "Sold", sold, "Once", Json.integer(s.find(TERMS, idx), "OnceMaxCount", max),
                "FlashIdx", Json.lng(f, "FlashIdx", 0), "EndTime", Json.str(f, "EndTime", ""));
    }

    /**
     * 商品（促销）详情 {SPId, Token} → DingdanIdResult：抢购中给抢购价、名额（MaxCount/SoldCount）、本场结束（EndDate，Type 1）；
     * App 按 MaxCount − SoldCount 与 OnceMaxCount 定可买数，ProductType 1 = 实物（地址、运费）。不存在 → Code 1。
     */
    static Object promotionDetail(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        JsonObject p = s.find(Store.PRODUCTS, r.lng("SPId", r.lng("Id", 0)));
        if (p == null) return fail(BAD_INPUT, "商品不存在：" + r.str("SPId", ""), token);
        long idx = Json.lng(p, "Idx", 0);
        JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0)), o = offer(s, p);
        JsonObject t = s.find(TERMS, idx), c = classifyOf(s, Json.lng(p, "MerchantsIdx", 0));
        double orig = num(p, "OriginalPrice"), price = num(o, "Price");
        return ok("", Json.obj("Idx", idx, "IsExists", true, "Title", Json.str(p, "Title", ""),
                "Image", Json.str(p, "Image", ""), "Detail", Json.str(t, "Detail", ""), "OriginalPrice", money(orig),
                "PresentPrice", price, "Discount", orig > 0 ? Math.round(price / orig * 100) / 10.0 : 10,
                "EndDate", Json.str(o, "EndTime", ""),
                "ValidityDate", LocalDate.now().plusDays(Json.integer(t, "ValidDays", 30)) + " 23:59:59",
                "State", Json.integer(o, "Max", 0) > Json.integer(o, "Sold", 0) ? 1 : 2,
                "MerchantsTitle", Json.str(m, "Name", ""), "Address", Json.str(m, "Address", ""),
                "GPS_X", num(m, "GPS_X"), "GPS_Y", num(m, "GPS_Y"), "Tel", Json.str(m, "Tel", ""),
                "Merchants_Idx", Json.lng(p, "MerchantsIdx", 0), "ClassifyID", Json.lng(c, "Idx", 0),
                "ClassifyName", Json.str(c, "Name", ""), "PurchaseInfo", Json.str(t, "Notice", ""),
                "Freight", Json.integer(p, "ProductType", 1) == 1 ? money(num(t, "Freight")) : 0,
                "AvgConsumption", num(m, "AvgConsumption"), "MaxCount", Json.integer(o, "Max", 0),
                "IsCollect", collected(s, uid(user(r)), Store.productKey(idx)), "Notice", Json.str(t, "Notice", ""),
                "Url", Json.str(p, "Url", ""), "SaledCount", Json.integer(p, "SaledCount", 0),
                "OnceMaxCount", Json.integer(o, "Once", 0), "SoldCount", Json.integer(o, "Sold", 0),
                "Type", Json.lng(o, "FlashIdx", 0) > 0 ? 1 : 0, "ProductType", Json.integer(p, "ProductType", 1)), token);
    }

    /**
     * 限时抢购 {GrapType（0 进行中的场次 / 1 下一场）, Page, PageSize} → QiangCityResult {Data {GrapProducts（PresentPrice 抢购价，
     * ExitCount 剩余名额）, TimeStamp（秒：到结束 / 到开始）, StartTime, EndTime, AnotherStartTime}}；没有场次 → 空列表。
     */
    static Object grabProducts(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        if (!paper(r)) return fail(BAD_INPUT, "报社不存在", token);
        boolean next = r.integer("GrapType", 0) == 1;
        int now = LocalTime.now().toSecondOfDay();
        JsonObject pick = null;
        long wait = Long.MAX_VALUE;
        for (JsonObject f : s.list(FLASH)) {
            long w = live(f) ? (next ? -1 : secondOfDay(f, "EndTime") - now)
                    : next ? (secondOfDay(f, "StartTime") - now + DAY) % DAY : -1;
            if (w >= 0 && w < wait) {
                wait = w;
                pick = f;
            }
        }
        JsonArray items = new JsonArray();
        JsonObject data = Json.obj("GrapProducts", items, "TimeStamp", 0, "StartTime", "", "EndTime", "",
                "AnotherStartTime", "");
        if (pick == null) return ok("", data, token);
        LocalDate day = next && secondOfDay(pick, "StartTime") <= now ? LocalDate.now().plusDays(1) : LocalDate.now();
        String start = day + " " + Json.str(pick, "StartTime", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : pick.getAsJsonArray("Items")) list.add(e.getAsJsonObject());
        String uid = uid(user(r));
        for (JsonObject it : r.page(list, 15)) {
            JsonObject p = s.find(Store.PRODUCTS, Json.lng(it, "ProductIdx", 0));
            if (p == null) continue;
            JsonObject o = productItem(r, p, uid);
            o.addProperty("PresentPrice", money(num(it, "Price")));
            o.addProperty("ExitCount", Math.max(0, Math.min(Json.integer(it, "Count", 0) - Json.integer(it, "Sold", 0),
                    Json.integer(p, "ExitCount", 0))));
            items.add(o);
        }
        data.addProperty("TimeStamp", wait);
        data.addProperty("StartTime", start);
        data.addProperty("EndTime", day + " " + Json.str(pick, "EndTime", ""));
        data.addProperty("AnotherStartTime", start);
        return ok("", data, token);
    }

    // ================= 评价 =================

    /** 评价 {Id, Type（1 店铺，含其商品的 / 2 商品）, Page, PageSize} → MoreWebParamResult，新的在前 */
    static Object queryComments(Req r) {
        int type = r.integer("Type", 1);
        long id = r.lng("Id", 0);
        List<JsonObject> all = r.store.where(COMMENTS, c -> type == 1 ? Json.lng(c, "MerchantIdx", 0) == id
                : Json.integer(c, "TypeValue", 0) == type && Json.lng(c, "TableIndex", 0) == id);
        all.sort(Comparator.comparingLong(c -> -Json.lng(c, "Idx", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject c : r.page(all, 15)) {
            JsonObject o = Json.without(c, "MerchantIdx");
            o.addProperty("FloorIdx", Json.lng(c, "TableIndex", 0));
            items.add(o);
        }
        return ok("", paged(r, all.size(), items), "");
    }

    /**
     * 发评价 ?Id=&amp;Type=（1 店铺 / 2 商品）&amp;OrderId=&amp;Token= {Detail, Value（星级）, Expense（人均）} → CommonResults。
     * 带 OrderId：须是本人这个商品的已消费订单，之后为已评价。缺内容/评分、对象不存在 → 1；未消费或已评价 → 2。
     */
    static Object createComment(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            int type = r.integer("Type", 1) == 2 ? 2 : 1;
            long id = r.lng("Id", r.lng("idx", 0)), orderId = r.lng("OrderId", 0);
            JsonObject target = s.find(type == 2 ? Store.PRODUCTS : Store.MERCHANTS, id);
            if (target == null) return fail(BAD_INPUT, (type == 2 ? "商品不存在：" : "店铺不存在：") + id, token);
            if (trim(r.str("Detail")).isEmpty()) return fail(BAD_INPUT, "请填写评价内容", token);
            if (r.integer("Value", 0) < 1) return fail(BAD_INPUT, "请给出评分", token);
            if (orderId > 0) {
                JsonObject o = ownOrder(s, u, orderId);
                if (o == null || (type == 2 && Json.lng(o, "SalesIdx", 0) != id)) {
                    return fail(BAD_INPUT, "订单不存在：" + orderId, token);
                }
                int st = Json.integer(o, "OrderStatus", 0);
                if (st != USED) return fail(REFUSED, st == COMMENTED ? "该订单已评价" : "订单尚未消费，不能评价", token);
            }
            long idx = s.nextId(COMMENTS);
            s.insert(COMMENTS, Json.obj("Idx", idx, "UserIdx", Json.lng(u, "ID", 0), "UserName", Store.displayName(u),
                    "Image", Json.str(u, "Image", ""), "TypeValue", type,
                    "TableIndex", id, "MerchantIdx", type == 2 ? Json.lng(target, "MerchantsIdx", 0) : id,
                    "OrderId", orderId, "Detail", trim(r.str("Detail")), "Value", r.integer("Value", 0),
                    "Expense", money(parse(r.str("Expense"))), "PostDate", Store.now(), "FlowIdx", 0,
                    "CommentCount", 0, "ZambiaCount", 0, "Token", "", "Ip", ""));
            s.update(ORDERS, orderId, o -> {
                o.addProperty("OrderStatus", COMMENTED);
                o.addProperty("CommentIdx", idx);
            });
            return ok("评价成功", null, token);
        }
    }

    // ================= 订单 =================

    private static JsonObject pay(Store s) {
        return s.object(PAY);
    }

    private static JsonObject ownOrder(Store s, JsonObject u, long orderId) {
        JsonObject o = s.find(ORDERS, orderId);
        return o != null && Json.lng(o, "UserIdx", -1) == Json.lng(u, "ID", 0) ? o : null;
    }

    /** 占用（n &gt; 0）或退回（n &lt; 0）订单的库存：商品 ExitCount/SaledCount，抢购项 Sold */
    private static void reserve(Store s, JsonObject order, int n) {
        long product = Json.lng(order, "SalesIdx", 0);
        s.update(Store.PRODUCTS, product, p -> {
            p.addProperty("ExitCount", Json.integer(p, "ExitCount", 0) - n);
            p.addProperty("SaledCount", Json.integer(p, "SaledCount", 0) + n);
        });
        s.update(FLASH, Json.lng(order, "FlashIdx", 0), f -> {
            for (JsonElement e : f.getAsJsonArray("Items")) {
                JsonObject it = e.getAsJsonObject();
                if (Json.lng(it, "ProductIdx", 0) == product) it.addProperty("Sold", Json.integer(it, "Sold", 0) + n);
            }
        });
    }

    /** 关闭订单，退回库存 */
    private static void close(Store s, JsonObject order) {
        s.update(ORDERS, Json.lng(order, "Idx", 0), o -> o.addProperty("OrderStatus", CLOSED));
        reserve(s, order, -Json.integer(order, "Count", 0));
    }

    /** 令牌用户的订单 OrderId（先关闭超过 PayConfig.TimeoutMinutes 没付款的订单）；找不到返回 null */
    private static JsonObject findOrder(Req r, JsonObject u) {
        Store s = r.store;
        long deadline = System.currentTimeMillis() / 1000 - Json.integer(pay(s), "TimeoutMinutes", 30) * 60L;
        synchronized (s) {
            for (JsonObject o : s.where(ORDERS, o -> Json.integer(o, "OrderStatus", 0) == UNPAID
                    && Store.epochSeconds(Json.str(o, "CreateTime", "")) <= deadline)) {
                close(s, o);
            }
        }
        return u == null ? null : ownOrder(s, u, r.lng("OrderId", r.lng("OrderID", 0)));
    }

    /** 订单对外的样子（DetailJsResult.Data / AllOrderJson.SecondData / ResInfoResult.Data） */
    private static JsonObject orderView(Store s, JsonObject o) {
        JsonObject v = Json.without(o, INTERNAL);
        String uid = String.valueOf(Json.lng(o, "UserIdx", 0));
        v.addProperty("OrderID", String.valueOf(Json.lng(o, "Idx", 0)));
        v.addProperty("IsSaleCollect", s.isCollected(uid, Store.productKey(Json.lng(o, "SalesIdx", 0))));
        v.addProperty("IsMerchantCollect", s.isCollected(uid, Store.merchantKey(Json.lng(o, "MerchantIdx", 0))));
        v.add("PayWays", pay(s).get("PayWays"));
        v.addProperty("TimeoutMinutes", Json.integer(pay(s), "TimeoutMinutes", 30));
        return v;
    }

    /** 地址快照 {ID, Name, PhoneNum, ZipCode, Address, IsDefault}：用户自己的 addressId，没给用默认地址；都没有返回 null */
    private static JsonObject address(Store s, String uid, long addressId) {
        for (JsonObject a : s.addresses(uid)) {
            if (addressId > 0 ? Json.lng(a, "ID", 0) == addressId : Json.bool(a, "IsDefault", false)) {
                return Json.without(a, "UserIdx", "CreateTime");
            }
        }
        return null;
    }

    /**
     * 下单 ?Token= {Coupon_Idx（商品）, Count, UserAddressIdx（实物；空 = 默认地址）, LeaveWord} → OrdeIdResult {Data {Order_Idx,
     * Price, PayWays, TimeoutMinutes}}。单价 = 现价或抢购价（占名额），总价 = 单价 × 数量 + 运费（实物），App 的 Price 不用；
     * 下单即占库存，总价 0 直接已付款。售罄/超库存/超限购 → 2；缺地址、商品不存在、数量不对 → 1。
     */
    static Object generateOrder(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            JsonObject p = s.find(Store.PRODUCTS, r.lng("Coupon_Idx", 0));
            if (p == null) return fail(BAD_INPUT, "商品不存在：" + r.str("Coupon_Idx", ""), token);
            int count = r.integer("Count", 1);
            if (count < 1) return fail(BAD_INPUT, "购买数量不对：" + count, token);
            JsonObject o = offer(s, p);
            int left = Json.integer(o, "Max", 0) - Json.integer(o, "Sold", 0), once = Json.integer(o, "Once", 0);
            if (left <= 0) return fail(REFUSED, "商品已售罄", token);
            if (count > left) return fail(REFUSED, "库存不足，仅剩 " + left + " 件", token);
            if (count > once) return fail(REFUSED, "每单限购 " + once + " 件", token);
            int type = Json.integer(p, "ProductType", 1);
            JsonObject addr = type == 1 ? address(s, uid(u), r.lng("UserAddressIdx", 0)) : NO_ADDRESS;
            if (addr == null) return fail(BAD_INPUT, "请选择收货地址", token);
            JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0)), t = s.find(TERMS, Json.lng(p, "Idx", 0));
            double unit = num(o, "Price"), freight = type == 1 ? money(num(t, "Freight")) : 0;
            double total = money(unit * count + freight);
            long id = s.nextId(ORDERS);
            JsonObject row = Json.obj("Idx", id, "UserIdx", Json.lng(u, "ID", 0),
                    "OrderNo", LocalDateTime.now().format(NO) + String.format("%06d", id),
                    "OrderStatus", total > 0 ? UNPAID : UNUSED, "PayStatus", total > 0 ? 0 : 1, "PayWay", "",
                    "PayTime", total > 0 ? "" : Store.now(), "PayId", "", "SalesIdx", Json.lng(p, "Idx", 0),
                    "MerchantIdx", Json.lng(p, "MerchantsIdx", 0), "OrderName", Json.str(p, "Title", ""),
                    "Image", Json.str(p, "Image", ""), "Url", Json.str(p, "Url", ""), "MerchantName", Json.str(m, "Name", ""),
                    "MerchantImage", Json.str(m, "Image", ""), "MerchantUrl", Json.str(m, "Url", ""),
                    "Address", Json.str(m, "Address", ""), "ServicePhone", Json.str(m, "Tel", ""), "Count", count,
                    "UnitPrice", unit, "Freight", freight, "Price", total, "OrderType", type, "UserAddress", addr,
                    "LeaveWord", trim(r.str("LeaveWord")), "ExtractionCode", type == 0
                            ? String.format("%012d", Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 1000000000000L)) : "",
                    "ValidTime", LocalDate.now().plusDays(Json.integer(t, "ValidDays", 30)) + " 23:59:59",
                    "Notice", Json.str(t, "Notice", ""), "CreateTime", Store.now(), "FlashIdx", Json.lng(o, "FlashIdx", 0));
            s.insert(ORDERS, row);
            s.updateExpand(Store.idOf(u), "OrderCount", s.where(ORDERS, x -> Json.lng(x, "UserIdx", -1) == Json.lng(u, "ID", 0)).size());
            reserve(s, row, count);
            return ok("下单成功", Json.obj("Order_Idx", String.valueOf(id), "Price", total, "PayWays", pay(s).get("PayWays"),
                    "TimeoutMinutes", Json.integer(pay(s), "TimeoutMinutes", 30)), token);
        }
    }

    /**
     * 预支付 {OrderID, PayWay（WX / ZFB，须在 PayWays 里）, Token} → PayInfoResult / PayZhiFuBaoResult {Data {OrderID, PrePayID,
     * Sign, AppId, Mch_Id, Nonce_Str, Time_Stamp, Package}}：微信 Package "Sign=WXPay"、Sign 为按名排序参数加 key 的 MD5 大写；
     * 支付宝 Package 是 RSA2 签名的 alipay.trade.app.pay 订单串。只记下方式。非待付款 → 2；方式不支持、订单不存在 → 1。
     */
    static Object prePay(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            JsonObject o = findOrder(r, u), cfg = pay(s);
            if (o == null) return fail(BAD_INPUT, "订单不存在：" + r.first("OrderID"), token);
            int st = Json.integer(o, "OrderStatus", 0);
            if (st != UNPAID) return fail(REFUSED, st == CLOSED ? "订单已关闭，请重新下单" : "订单已支付", token);
            String way = trim(r.str("PayWay")).toUpperCase(Locale.ROOT);
            if (way.isEmpty() || !cfg.get("PayWays").toString().toUpperCase(Locale.ROOT).contains("\"" + way + "\"")) {
                return fail(BAD_INPUT, "不支持的支付方式：" + r.str("PayWay", ""), token);
            }
            boolean wx = way.equals("WX");
            String nonce = UUID.randomUUID().toString().replace("-", ""), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The WeChat prepay id is built here from the current time and a random nonce, while
            // real WeChat Pay gets prepay_id from its unified-order API, so WeChat has no record
            // of this id.
            String prepay = wx ? "wx" + LocalDateTime.now().format(NO) + nonce.substring(0, 16) : Json.str(o, "OrderNo", "");
            String appId = Json.str(cfg, wx ? "WxAppId" : "AlipayAppId", ""), mch = wx ? Json.str(cfg, "WxMchId", "") : "";
            String sign, pkg = "Sign=WXPay";
            if (wx) {
                sign = Store.md5("appid=" + appId + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid=" + mch
                        + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key=" + Json.str(cfg, "WxApiKey", ""))
                        .toUpperCase(Locale.ROOT);
            } else {
                String biz = Json.obj("out_trade_no", prepay, "total_amount", String.format(Locale.ROOT, "%.2f",
                        num(o, "Price")), "subject", Json.str(o, "OrderName", ""), "product_code", "QUICK_MSECURITY_PAY",
                        "timeout_express", Json.integer(cfg, "TimeoutMinutes", 30) + "m").toString();
                String[] kv = {"app_id", appId, "biz_content", biz, "charset", "utf-8", "method", "alipay.trade.app.pay",
                        "notify_url", r.abs("/api/Pay/AlipayNotify"), "sign_type", "RSA2", "timestamp", Store.now(), "version", "1.0"};
                StringBuilder plain = new StringBuilder(), enc = new StringBuilder(); // 参数已按名排序
                for (int i = 0; i < kv.length; i += 2) {
                    plain.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(kv[i + 1]);
                    enc.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8)).append('&');
                }
                sign = rsa2(plain.toString());
                pkg = enc + "sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
            }
            s.update(ORDERS, Json.lng(o, "Idx", 0), x -> {
                x.addProperty("PrepayWay", way);
                x.addProperty("PrePayID", prepay);
            });
            return ok("", Json.obj("OrderID", String.valueOf(Json.lng(o, "Idx", 0)), "PrePayID", prepay, "Sign", sign,
                    "AppId", appId, "Mch_Id", mch, "Nonce_Str", nonce, "Time_Stamp", stamp, "Package", pkg), token);
        }
    }

    /** 支付宝 RSA2（SHA256withRSA）签名，Base64 */
    private static synchronized String rsa2(String text) {
        try {
            // The key pair is generated in this process on first use and kept only in memory. Real
            // Alipay checks an app-pay order string against the public key registered for the
            // merchant's app key, so these signatures verify only against this process's own key.
            if (alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKeys = g.generateKeyPair();
            }
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(alipayKeys.getPrivate());
            sig.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 订单详情 {OrderId, Token, NewsPaperGroupId} → DetailJsResult {Code, Message, Token, Data（orderView）}。不是本人的 → Code 1 */
    static Object orderDetail(Req r) {
        String token = trim(r.str("Token"));
        JsonObject u = user(r), o = findOrder(r, u);
        if (u == null) return UserRoutes.badToken(token);
        return o == null ? fail(BAD_INPUT, "订单不存在：" + r.str("OrderId", ""), token) : ok("", orderView(r.store, o), token);
    }

    /** 支付结果 {OrderId, Token} → ResInfoResult：已付款 → 0 + 订单；待付款、已关闭 → 2 */
    static Object payResult(Req r) {
        String token = trim(r.str("Token"));
        JsonObject u = user(r), o = findOrder(r, u);
        if (u == null) return UserRoutes.badToken(token);
        if (o == null) return fail(BAD_INPUT, "订单不存在：" + r.str("OrderId", ""), token);
        int st = Json.integer(o, "OrderStatus", 0);
        if (st == UNPAID || st == CLOSED) return fail(REFUSED, st == UNPAID ? "订单尚未支付" : "订单已关闭", token);
        return ok("支付成功", orderView(r.store, o), token);
    }

    /**
     * 我的订单 {Token, Type（0 全部、-1 待付款、1 未消费、2 待评价，其它 = 该状态）, Page, PageSize} → AllOrderJson {Data {UnpaidCount,
     * NotUsedCount, UnCommentCount（全部订单里的）, PayWays, RecordsetCount, AllPage, Data}}，新的在前。
     */
    static Object userOrders(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        findOrder(r, null); // 先关闭超时未付的订单
        int type = r.integer("Type", 0), want = type == -1 ? UNPAID : type;
        List<JsonObject> mine = s.where(ORDERS, o -> Json.lng(o, "UserIdx", -1) == Json.lng(u, "ID", 0));
        mine.sort(Comparator.comparingLong(o -> -Json.lng(o, "Idx", 0)));
        int[] n = new int[3];
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : mine) {
            int st = Json.integer(o, "OrderStatus", 0);
            if (st >= UNPAID && st <= USED) n[st]++;
            if (type == 0 || st == want) all.add(o);
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : r.page(all, 15)) items.add(orderView(s, o));
        JsonObject data = paged(r, all.size(), items);
        data.addProperty("UnpaidCount", n[UNPAID]);
        data.addProperty("NotUsedCount", n[UNUSED]);
        data.addProperty("UnCommentCount", n[USED]);
        data.add("PayWays", pay(s).get("PayWays"));
        return ok("", data, token);
    }

    /** 退款 ?OrderId=&amp;Token= {Reason} → ApplyJsonResult：已付款未消费、金额 &gt; 0 → 退款中；其它 → 2 */
    static Object refund(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = user(r), o = findOrder(r, u);
            if (u == null) return UserRoutes.badToken(token);
            if (o == null) return fail(BAD_INPUT, "订单不存在：" + r.str("OrderId", ""), token);
            int st = Json.integer(o, "OrderStatus", 0);
            if (st != UNUSED || num(o, "Price") <= 0) {
                return fail(REFUSED, st == REFUNDING ? "退款申请已提交，请耐心等待" : "该订单不能退款", token);
            }
            String reason = trim(r.str("Reason"));
            s.update(ORDERS, Json.lng(o, "Idx", 0), x -> {
                x.addProperty("OrderStatus", REFUNDING);
                x.addProperty("RefundReason", reason.isEmpty() ? "用户申请退款" : reason);
                x.addProperty("RefundTime", Store.now());
            });
            return ok("退款申请已提交", null, token);
        }
    }

    // ---- 只给测试用：真实环境里由支付平台回调、商家核销、退款审核造成 ----

    private static void move(Store s, long orderId, int from, int to, String timeKey) {
        synchronized (s) {
            JsonObject o = s.find(ORDERS, orderId);
            if (o == null || Json.integer(o, "OrderStatus", 0) != from) {
                throw new IllegalStateException("order " + orderId + " is not in state " + from + ": " + o);
            }
            s.update(ORDERS, orderId, x -> {
                x.addProperty("OrderStatus", to);
                x.addProperty(timeKey, Store.now());
                if (to == UNUSED) {
                    x.addProperty("PayStatus", 1);
                    x.addProperty("PayWay", Json.str(x, "PrepayWay", ""));
                    x.addProperty("PayId", Json.str(x, "PrePayID", ""));
                }
            });
            if (to == REFUNDED) reserve(s, o, -Json.integer(o, "Count", 0));
        }
    }

    /** 测试用：待付款的订单付款成功（支付方式、流水号取最近一次预支付的） */
    public static void markPaid(Store s, long orderId) {
        move(s, orderId, UNPAID, UNUSED, "PayTime");
    }

    // ================= 城币商城 =================

    private static int left(JsonObject c) {
        return Json.integer(c, "MaxCount", 0) - Json.integer(c, "SoldCount", 0);
    }

    /**
     * 城币商品 {NewspaperGroupIdx, Page, PageSize} → CommodityResult {Data {Top（IsTop 1：Idx, ImageUrl, Url, Description,
     * ProductType）, List（Idx, Title, Image, PresentPrice 城币, OriginalPrice, State 1 兑换中 / 2 已兑完, ProductType, Url）,
     * AllPage, RecordsetCount}}，SortIndex 序；Url = 商品网页。
     */
    static Object commodities(Req r) {
        if (!paper(r)) return fail(BAD_INPUT, "报社不存在", "");
        List<JsonObject> all = r.store.list(COMMODITIES);
        all.sort(Comparator.comparingLong(c -> Json.lng(c, "SortIndex", 0)));
        JsonArray top = new JsonArray(), items = new JsonArray();
        for (JsonObject c : all) {
            if (Json.integer(c, "IsTop", 0) != 1) continue;
            top.add(Json.obj("Idx", Json.lng(c, "Idx", 0), "ImageUrl", Json.str(c, "Image", ""),
                    "Url", "/Integral/Commodity/" + Json.lng(c, "Idx", 0), "Description", Json.str(c, "Title", ""),
                    "ProductType", Json.integer(c, "ProductType", 1)));
        }
        for (JsonObject c : r.page(all, 15)) {
            items.add(Json.obj("Idx", Json.lng(c, "Idx", 0), "Title", Json.str(c, "Title", ""), "Image", Json.str(c, "Image", ""),
                    "PresentPrice", Json.integer(c, "PresentPrice", 0), "OriginalPrice", num(c, "OriginalPrice"),
                    "State", left(c) > 0 ? 1 : 2, "ProductType", Json.integer(c, "ProductType", 1),
                    "Url", "/Integral/Commodity/" + Json.lng(c, "Idx", 0)));
        }
        JsonObject data = paged(r, all.size(), items);
        data.remove("Data");
        data.add("Top", top);
        data.add("List", items);
        return ok("", data, "");
    }

    /** 城币商品详情 ?Id= → DityDetailResult（商品的字段 + IsExists, SaledCount, State, Url, ValidityDate）。不存在 → 1 */
    static Object commodityDetail(Req r) {
        JsonObject c = r.store.find(COMMODITIES, r.lng("Id", 0));
        if (c == null) return fail(BAD_INPUT, "商品不存在：" + r.str("Id", ""), "");
        JsonObject d = Json.without(c, "SortIndex", "IsTop", "ValidDays");
        d.addProperty("IsExists", true);
        d.addProperty("SaledCount", Json.integer(c, "SoldCount", 0));
        d.addProperty("State", left(c) > 0 ? 1 : 2);
        d.addProperty("Url", "/Integral/Commodity/" + Json.lng(c, "Idx", 0));
        d.addProperty("ValidityDate", LocalDate.now().plusDays(Json.integer(c, "ValidDays", 30)) + " 23:59:59");
        return ok("", d, "");
    }

    /**
     * 兑换 ?Token= {Coupon_Idx, Count, UserAddressIdx（实物）, LeaveWord} → GenerateTaskResult {Data {Order_Idx}}：扣城币（Integral、
     * Expand.IntegralCount），记兑换记录（虚拟的带兑换码）。城币不够 → 2 “城币不足：需要 X 城币，您现有 Y 城币”；兑完、超剩余/限兑 → 2。
     */
    static Object exchange(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            JsonObject c = s.find(COMMODITIES, r.lng("Coupon_Idx", 0));
            if (c == null) return fail(BAD_INPUT, "商品不存在：" + r.str("Coupon_Idx", ""), token);
            int count = r.integer("Count", 1), most = Math.min(left(c), Json.integer(c, "OnceMaxCount", left(c)));
            if (count < 1) return fail(BAD_INPUT, "兑换数量不对：" + count, token);
            if (left(c) <= 0) return fail(REFUSED, "商品已兑完", token);
            if (count > most) return fail(REFUSED, "最多可兑换 " + most + " 件", token);
            int type = Json.integer(c, "ProductType", 1);
            JsonObject addr = type == 1 ? address(s, uid(u), r.lng("UserAddressIdx", 0)) : NO_ADDRESS;
            if (addr == null) return fail(BAD_INPUT, "请先添加收货地址", token);
            int unit = Json.integer(c, "PresentPrice", 0), cost = unit * count, have = Json.integer(u, "Integral", 0);
            if (have < cost) return fail(REFUSED, "城币不足：需要 " + cost + " 城币，您现有 " + have + " 城币", token);
            s.update(Store.USERS, uid(u), x -> {
                x.addProperty("Integral", have - cost);
                if (!x.has("Expand") || !x.get("Expand").isJsonObject()) x.add("Expand", new JsonObject());
                x.getAsJsonObject("Expand").addProperty("IntegralCount", have - cost);
            });
            s.update(COMMODITIES, Json.lng(c, "Idx", 0), x -> x.addProperty("SoldCount", Json.integer(x, "SoldCount", 0) + count));
            long id = s.nextId(POINT_ORDERS);
            s.insert(POINT_ORDERS, Json.obj("Idx", id, "UserIdx", Json.lng(u, "ID", 0), "CommodityIdx", Json.lng(c, "Idx", 0),
                    "CommodityName", Json.str(c, "Title", ""), "CommodityImage", Json.str(c, "Image", ""),
                    "ProductType", type, "Count", count, "UnitPrice", unit, "TotalFee", String.valueOf(cost),
                    "OrderNo", "JF" + LocalDateTime.now().format(NO) + String.format("%06d", id), "OrdersState", 1,
                    "ExtractionCode", type == 0 ? String.format("%08d", Math.floorMod(UUID.randomUUID().getMostSignificantBits(), 100000000L)) : "",
                    "ValidTime", type == 0 ? LocalDate.now().plusDays(Json.integer(c, "ValidDays", 30)) + " 23:59:59" : "",
                    "CreateDateTime", Store.now(), "Notice", Json.str(c, "Notice", ""), "UserAddress", addr,
                    "LeaveWord", trim(r.str("LeaveWord"))));
            return ok("兑换成功", Json.obj("Order_Idx", String.valueOf(id)), token);
        }
    }

    /** 兑换记录对外的样子（ExchangTailResult.Data；列表 RecordJsonResult.RecordData 同） */
    private static JsonObject pointOrder(Req r, JsonObject o) {
        JsonObject v = Json.without(o, "Idx", "UserIdx");
        v.addProperty("OrderId", Json.lng(o, "Idx", 0));
        v.addProperty("CommodityImage", r.abs(Json.str(o, "CommodityImage", "")));
        v.addProperty("CommodityUrl", r.abs("/Integral/Commodity/" + Json.lng(o, "CommodityIdx", 0)));
        return v;
    }

    /** 我的兑换记录 {Token, Page, PageSize} → RecordJsonResult，新的在前 */
    static Object pointOrders(Req r) {
        String token = trim(r.str("Token"));
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        List<JsonObject> all = r.store.where(POINT_ORDERS, o -> Json.lng(o, "UserIdx", -1) == Json.lng(u, "ID", 0));
        all.sort(Comparator.comparingLong(o -> -Json.lng(o, "Idx", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject o : r.page(all, 15)) items.add(pointOrder(r, o));
        return ok("", paged(r, all.size(), items), token);
    }

    /** 一条兑换记录 {Token, OrderIdx} → ExchangTailResult {Code, Message, Token, Data}。不存在或不是本人的 → Code 1 */
    static Object pointOrderDetail(Req r) {
        String token = trim(r.str("Token"));
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        JsonObject o = r.store.find(POINT_ORDERS, r.lng("OrderIdx", r.lng("OrderId", 0)));
        if (o == null || Json.lng(o, "UserIdx", -1) != Json.lng(u, "ID", 0)) {
            return fail(BAD_INPUT, "兑换记录不存在：" + r.first("OrderIdx", "OrderId"), token);
        }
        return ok("", pointOrder(r, o), token);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 城币商品网页：名称、图片、城币、剩余、介绍、须知；有剩余时 “立即兑换” …/Integral/SnapUp?GoodsID={id}（App 拦下） */
    static Object commodityPage(Req r) {
        JsonObject c = r.store.find(COMMODITIES, r.lng("id", 0));
        if (c == null) return Res.json(404, Json.fail(404, "商品不存在：" + r.id()));
        String title = esc(Json.str(c, "Title", ""));
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1 class=\"title\">" + title + "</h1><img src=\"" + esc(r.abs(Json.str(c, "Image", ""))) + "\">"
                + "<p class=\"price\">" + Json.integer(c, "PresentPrice", 0) + " 城币</p><p class=\"left\">剩余 "
                + Math.max(0, left(c)) + " 件</p><div class=\"content\">" + esc(Json.str(c, "Detail", "")) + "</div>"
                + "<p class=\"notice\">" + esc(Json.str(c, "Notice", "")) + "</p>" + (left(c) > 0 ? "<a class=\"snapup\" href=\""
                + esc(r.abs("/Integral/SnapUp?GoodsID=" + Json.lng(c, "Idx", 0))) + "\">立即兑换</a>"
                : "<p class=\"soldout\">已兑完</p>") + "</body></html>");
    }

    /** 淘城首页网页：各分类的“看店铺”“看商品”链接和限时抢购链接（aheading://…，AllTravelActivity 拦下打开对应页面） */
    static Object taoCityPage(Req r) {
        List<JsonObject> cs = r.store.where(CLASSIFIES, c -> Json.integer(c, "IsShow", 1) == 1);
        cs.sort(Comparator.comparingLong(c -> Json.lng(c, "IndexValue", 0)));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>淘城</title></head><body><ul>");
        for (JsonObject c : cs) {
            long idx = Json.lng(c, "Idx", 0);
            String name = esc(Json.str(c, "Name", ""));
            html.append("<li>").append(name).append(" <a href=\"aheading://article/taocity/isonlyshowshop?ClassifyIdx=").append(idx)
                    .append("&amp;Title=").append(name).append("\">店铺</a> <a href=\"aheading://taocity/isonlyshowproduct?ClassifyIdx=")
                    .append(idx).append("&amp;Title=").append(name).append("\">商品</a></li>");
        }
        return Res.html(html.append("</ul><a href=\"aheading://taocity/robcity?Title=限时抢购\">限时抢购</a></body></html>").toString());
    }
}

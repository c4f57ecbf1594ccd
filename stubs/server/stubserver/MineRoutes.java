package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * “我的”里的几屏：我的收藏（新闻、政务、店铺、商品四个页签）、收货地址、我的上头条投稿、我的生活服务发布，
 * 以及投稿（ApplyArticle）和生活服务发布（LifePepsiPost）本身。全部按令牌的用户分开。
 * <p>
 * 收藏的来源是 ArticleRoutes 的 PostCollection/DeleteCollection 存下的收藏（Store.collect）：稿件按所在栏目分新闻/政务，
 * 店铺用 TypeValue 1、商品用 TypeValue 2 收藏（DianPuUrlActivity：To=2 店铺 → 1，To=1 商品 → 2），
 * 店铺也可用 /api/Merchant/Enshrine/create|delete（MerchantIdx）收藏/取消。
 * <p>
 * 信封：收藏列表 QueryUserCollection 是裸的 {TopArticle, ArticleList}（令牌不认识 → 两个空列表）；
 * 店铺/商品列表、地址是 Code 信封，令牌不认识 → Code 40001（UserRoutes.badToken）；
 * 投稿列表是 {State, Message, Model}（令牌不认识 → State false，Model 照给空的，调用方不判 State 就读 Model）；
 * 生活服务列表 YingtanLifeResult 的 Code 是字符串（令牌不认识 → "40001"，Data 照给空列表，调用方不判 Code 就读 Data）。
 */
final class MineRoutes {
    /** 投稿、地址等必填项缺了时的 Code */
    static final int BAD_INPUT = 1;

    private MineRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/QueryUserCollection", MineRoutes::queryUserCollection);
        r.add("/api/Merchant/QueryFavoriteMerchants", MineRoutes::favoriteMerchants);
        r.add("/api/Merchant/QueryFavoriteProducts", MineRoutes::favoriteProducts);
        r.add("/api/Merchant/Enshrine/create", MineRoutes::enshrineCreate);
        r.add("/api/Merchant/Enshrine/delete", MineRoutes::enshrineDelete);
        r.add("/api/User/QueryAddress", MineRoutes::queryAddress);
        r.add("/api/User/Address/create", MineRoutes::createAddress);
        r.add("/api/User/Address/update", MineRoutes::updateAddress);
        r.add("/api/User/Address/delete", MineRoutes::deleteAddress);
        r.add("/api/Article/ApplyArticle", MineRoutes::applyArticle);
        r.add("/api/Article/GetMyApplyList", MineRoutes::myApplyList);
        r.add("/api/Article/GetMyApplyDetail", MineRoutes::myApplyDetail);
        r.add("/api/Article/GetMyApplyDetail/{id}", MineRoutes::myApplyDetail);
        r.add("/api/ClassifiedAds/LifePepsiPost", MineRoutes::lifePepsiPost);
        r.add("/api/ClassifiedAds/GetMyLifePepsiList", MineRoutes::myLifePepsiList);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** 令牌（Token / token）的用户，不认识返回 null */
    private static JsonObject user(Req r) {
        return r.store.userByToken(trim(r.str("Token")));
    }

    /** 每页条数：PageSize，没给或不大于 0 用 defSize（同 Req.page） */
    private static int pageSize(Req r, int defSize) {
        int size = r.integer("PageSize", defSize);
        return size <= 0 ? defSize : size;
    }

    /** 分页信封的 Data：{AllPage, RecordsetCount, Data: 本页} */
    private static JsonObject paged(Req r, List<JsonObject> all, int defSize, JsonArray pageItems) {
        int size = pageSize(r, defSize);
        return Json.obj("AllPage", (all.size() + size - 1) / size, "RecordsetCount", all.size(), "Data", pageItems);
    }

    /** Code 信封，带回请求的令牌 */
    private static JsonObject ok(String message, Object data, String token) {
        return Json.obj("Code", 0, "Message", message, "Data", data, "Token", token);
    }

    private static JsonObject fail(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "Token", token);
    }

    /** 两点（经度 x、纬度 y）间的距离，米；任一点缺（0）时 0 */
    static double distance(double x1, double y1, double x2, double y2) {
        if ((x1 == 0 && y1 == 0) || (x2 == 0 && y2 == 0)) return 0;
        double rad = Math.PI / 180, dLat = (y2 - y1) * rad, dLng = (x2 - x1) * rad;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(y1 * rad) * Math.cos(y2 * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double gpsX(Req r) {
        return num(r.first("GPS_X", "Longitude", "lng"));
    }

    private static double gpsY(Req r) {
        return num(r.first("GPS_Y", "Latitude", "lat"));
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================= 我的收藏 =================

    /**
     * 我收藏的稿件 {Token, TypeValue（4 = 新闻页签，710（或 10）= 政务页签，0/不给 = 全部）, Page/PageIndex, PageSize（默认 20）}
     * → GetArticleListResult {TopArticle: [], ArticleList}。ArticleList 按收藏时间新的在前、分页，每篇是列表里的 Article
     * （同 /api/Article/List，另带 IsCollected 1、CollectTime，ImgSrcs 至少是 ""）。政务 = 政务/商务/政商通栏目（类 17/10/16）的稿件。
     * TypeValue 1/2（店铺/商品）等 → 空列表（店铺、商品见 QueryFavoriteMerchants / QueryFavoriteProducts）。
     * 令牌不认识 → 两个空列表（这个回答没有 Code）。
     */
    static Object queryUserCollection(Req r) {
        Store s = r.store;
        JsonArray list = new JsonArray();
        JsonObject out = Json.obj("TopArticle", new JsonArray(), "ArticleList", list);
        JsonObject u = user(r);
        if (u == null) return out;
        Map<Long, JsonObject> cols = NewsRoutes.columnMap(s);
        for (JsonObject a : r.page(s.collectedArticles(Store.idOf(u), r.integer("TypeValue", 0)), 20)) {
            JsonObject o = NewsRoutes.article(a, cols, s);
            o.addProperty("IsCollected", 1);
            if (!o.has("ImgSrcs")) o.addProperty("ImgSrcs", ""); // 旧列表不判空就 getImgSrcs().length()
            list.add(o);
        }
        return out;
    }

    /** 店铺对外的样子：ProductResult.ProductData */
    private static JsonObject merchantItem(JsonObject m, double x, double y) {
        return Json.obj("Idx", Json.lng(m, "Idx", 0), "Name", Json.str(m, "Name", ""),
                "Address", Json.str(m, "Address", ""), "Image", Json.str(m, "Image", ""),
                "ImageIco", Json.str(m, "ImageIco", ""), "AvgConsumption", num(Json.str(m, "AvgConsumption", "0")),
                "Grade", Json.integer(m, "Grade", 0), "SortIndex", Json.lng(m, "SortIndex", 0),
                "Distance", distance(x, y, num(Json.str(m, "GPS_X", "0")), num(Json.str(m, "GPS_Y", "0"))),
                "Url", Json.str(m, "Url", ""), "IsCollect", 1);
    }

    /**
     * 我收藏的店铺 {Token, Page, PageSize（默认 20）, GPS_X/GPS_Y（可选，给了才算 Distance，米）}
     * → ProductResult {Code, Message, Token, Data {AllPage, RecordsetCount, Data: [ProductData]}}，收藏时间新的在前。
     */
    static Object favoriteMerchants(Req r) {
        String token = r.str("Token");
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        List<JsonObject> all = r.store.collectedMerchants(Store.idOf(u));
        JsonArray items = new JsonArray();
        for (JsonObject m : r.page(all, 20)) items.add(merchantItem(m, gpsX(r), gpsY(r)));
        return ok("", paged(r, all, 20, items), token);
    }

    /**
     * 我收藏的商品（“商品”页签）{Token, Page, PageSize（默认 20）, GPS_X/GPS_Y（可选）}
     * → ShangpListResult {Code, Message, Token, Data {AllPage, RecordsetCount, Data: [JSONData
     * {ProductId, Title, IsCollect 1, Image, SaledCount, OriginalPrice, PresentPrice, ProductType, MerchantsIdx, Url,
     * DisTance（米，到所属店铺）, MerchantName, ExitCount}]}}，收藏时间新的在前。
     */
    static Object favoriteProducts(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        List<JsonObject> all = s.collectedProducts(Store.idOf(u));
        JsonArray items = new JsonArray();
        for (JsonObject p : r.page(all, 20)) {
            JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0));
            items.add(Json.obj("ProductId", Json.lng(p, "Idx", 0), "Title", Json.str(p, "Title", ""), "IsCollect", 1,
                    "Image", Json.str(p, "Image", ""), "SaledCount", Json.integer(p, "SaledCount", 0),
                    "OriginalPrice", price(p, "OriginalPrice"), "PresentPrice", price(p, "PresentPrice"),
                    "ProductType", Json.integer(p, "ProductType", 1), "MerchantsIdx", Json.lng(p, "MerchantsIdx", 0),
                    "Url", Json.str(p, "Url", ""),
                    "DisTance", m == null ? 0 : distance(gpsX(r), gpsY(r), num(Json.str(m, "GPS_X", "0")),
                            num(Json.str(m, "GPS_Y", "0"))),
                    "MerchantName", m == null ? "" : Json.str(m, "Name", ""),
                    "ExitCount", Json.integer(p, "ExitCount", 0)));
        }
        return ok("", paged(r, all, 20, items), token);
    }

    /** 价格，保留两位小数 */
    private static double price(JsonObject o, String key) {
        return Math.round(num(Json.str(o, key, "0")) * 100) / 100.0;
    }

    /**
     * 收藏店铺 {MerchantIdx, Token} → CommonResults {Code, Message, Data: null, Token}（同 PostCollection TypeValue 1）。
     * 已收藏 → Code 0 “您已经收藏过了”；店铺不存在 → Code 1；令牌不认识 → 40001。
     */
    static Object enshrineCreate(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            long idx = r.lng("MerchantIdx", r.lng("Idx", 0));
            if (s.find(Store.MERCHANTS, idx) == null) return Json.obj("Code", BAD_INPUT, "Message", "店铺不存在：" + idx,
                    "Data", null, "Token", token);
            boolean fresh = s.collect(Store.idOf(u), Store.merchantKey(idx), "1", String.valueOf(idx));
            return Json.obj("Code", 0, "Message", fresh ? "收藏成功" : "您已经收藏过了", "Data", null, "Token", token);
        }
    }

    /**
     * 取消收藏店铺 {MerchantIdx, Token} → CommonResults（同 DeleteCollection TypeValue 1）。
     * 本来没收藏 → Code 0 “您还没有收藏”；令牌不认识 → 40001。
     */
    static Object enshrineDelete(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            long idx = r.lng("MerchantIdx", r.lng("Idx", 0));
            boolean removed = s.uncollect(Store.idOf(u), Store.merchantKey(idx));
            return Json.obj("Code", 0, "Message", removed ? "已取消收藏" : "您还没有收藏", "Data", null, "Token", token);
        }
    }

    // ================= 收货地址 =================

    /** 地址对外的样子：QueryAddressResult.Redata {ID, Name, PhoneNum, ZipCode, Address, IsDefault} */
    private static JsonObject addressItem(JsonObject a) {
        return Json.obj("ID", Json.lng(a, "ID", 0), "Name", Json.str(a, "Name", ""),
                "PhoneNum", Json.str(a, "PhoneNum", ""), "ZipCode", Json.str(a, "ZipCode", ""),
                "Address", Json.str(a, "Address", ""), "IsDefault", Json.bool(a, "IsDefault", false));
    }

    /**
     * 我的收货地址 {Token, IsOnlyDefault（true = 只要默认地址）, Page, PageSize（默认 15）}
     * → QueryAddressResult {Code, Message, Token, Data {AllPage, RecordsetCount, Data: [Redata]}}，默认的在前，其余新加的在前。
     */
    static Object queryAddress(Req r) {
        String token = r.str("Token");
        JsonObject u = user(r);
        if (u == null) return UserRoutes.badToken(token);
        List<JsonObject> all = r.store.addresses(Store.idOf(u));
        if (r.bool("IsOnlyDefault", false)) {
            List<JsonObject> only = new ArrayList<>();
            for (JsonObject a : all) if (Json.bool(a, "IsDefault", false)) only.add(a);
            all = only;
        }
        JsonArray items = new JsonArray();
        for (JsonObject a : r.page(all, 15)) items.add(addressItem(a));
        return ok("", paged(r, all, 15, items), token);
    }

    /** 必填项（Name、PhoneNum、Address）缺哪个的提示，都有返回 null */
    private static String missingAddressField(Req r) {
        if (trim(r.first("Name")).isEmpty()) return "请填写收货人姓名";
        if (trim(r.first("PhoneNum", "Phone")).isEmpty()) return "请填写联系电话";
        if (trim(r.first("Address")).isEmpty()) return "请填写详细地址";
        return null;
    }

    /**
     * 加收货地址 ?Token= {Name, PhoneNum, ZipCode（可空）, Address, IsDefault}
     * → RessBackResult / BaseBean&lt;Object&gt; {Code, Message, Data: {}, Token}。第一个地址总是默认；IsDefault true 时其余取消默认。
     * 缺姓名/电话/地址 → Code 1 + 提示；令牌不认识 → 40001。
     */
    static Object createAddress(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            String missing = missingAddressField(r);
            if (missing != null) return fail(BAD_INPUT, missing, token);
            s.addAddress(Store.idOf(u), trim(r.str("Name")), trim(r.first("PhoneNum", "Phone")),
                    trim(r.str("ZipCode")), trim(r.str("Address")), r.bool("IsDefault", false));
            return ok("添加成功", new JsonObject(), token);
        }
    }

    /**
     * 改收货地址 ?Token= {ID, Name, PhoneNum, ZipCode, Address, IsDefault} → RessBackResult {Code, Message, Data: {}, Token}。
     * IsDefault true = 设为默认（其余取消）；false 不改变默认与否。地址不存在或不是该用户的 → Code 1；缺必填项 → Code 1。
     */
    static Object updateAddress(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            String missing = missingAddressField(r);
            if (missing != null) return fail(BAD_INPUT, missing, token);
            boolean makeDefault = r.bool("IsDefault", false);
            JsonObject a = s.updateAddress(Store.idOf(u), r.lng("ID", 0), trim(r.str("Name")),
                    trim(r.first("PhoneNum", "Phone")), trim(r.str("ZipCode")), trim(r.str("Address")), makeDefault);
            if (a == null) return fail(BAD_INPUT, "地址不存在：" + r.str("ID", ""), token);
            return ok(makeDefault ? "已设为默认地址" : "修改成功", new JsonObject(), token);
        }
    }

    /**
     * 删收货地址 ?Token= {ID（其余字段不用）} → RessBackResult {Code, Message, Data: {}, Token}。
     * 删的是默认地址时剩下最早加的成为默认。地址不存在或不是该用户的 → Code 1。
     */
    static Object deleteAddress(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            if (!s.deleteAddress(Store.idOf(u), r.lng("ID", 0))) {
                return fail(BAD_INPUT, "地址不存在：" + r.str("ID", ""), token);
            }
            return ok("删除成功", new JsonObject(), token);
        }
    }

    // ================= 我要上头条：投稿 =================

    /**
     * 投稿（multipart）{Nid, UserName, Tel, Subject, Detail, Address, ZipCode, Uid, QiniuFileKey（视频在七牛的 key，可空）,
     * 任意名字的文件部分 = 图片}；用户取 Token（给了就必须认识），没有 Token 时取 Uid（用户 ID）。
     * → ApplyResult {Code, Message}（App 只读 Message）。没有用户 → Code 40001 “请先登录”；
     * 标题、内容、图片、视频都没有 → Code 1 “请填写投稿内容”。新投稿 Status 0（待审核）。
     */
    static Object applyArticle(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("Nid", "NewsPaperGroupIdx", "NewspaperGroupIdx"))) {
            return Json.obj("Code", BAD_INPUT, "Message", "报社不存在：" + r.first("Nid", "NewsPaperGroupIdx"));
        }
        String token = trim(r.str("Token"));
        synchronized (s) {
            JsonObject u = token.isEmpty() ? s.find(Store.USERS, r.lng("Uid", 0)) : s.userByToken(token);
            if (u == null) {
                return Json.obj("Code", UserRoutes.BAD_TOKEN, "Message", token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            }
            List<String> pictures = new ArrayList<>();
            for (Store.Upload f : r.files) pictures.add(f.path);
            String subject = trim(r.str("Subject")), detail = trim(r.str("Detail")), video = trim(r.str("QiniuFileKey"));
            if (subject.isEmpty() && detail.isEmpty() && pictures.isEmpty() && video.isEmpty()) {
                return Json.obj("Code", BAD_INPUT, "Message", "请填写投稿内容");
            }
            String name = trim(r.str("UserName"));
            s.addApply(Store.idOf(u), name.isEmpty() ? Store.displayName(u) : name, r.str("Tel"), subject, detail,
                    r.str("Address"), r.str("ZipCode"), pictures, video);
            return Json.obj("Code", 0, "Message", "投稿成功，请等待审核");
        }
    }

    /** 七牛视频的地址（七牛不经本服务器，这里给个同 key 的本服务器路径） */
    private static String qiniuUrl(Req r, String key) {
        return key.isEmpty() ? "" : r.abs("/qiniu/" + key);
    }

    /** 投稿对外的样子（列表项 HistoryBean / 详情 GetApplyDetailsBean 共有的字段） */
    private static JsonObject applyItem(Req r, JsonObject a) {
        JsonObject u = r.store.find(Store.USERS, Json.lng(a, "UserIdx", 0));
        JsonArray pics = new JsonArray();
        if (a.has("Pictures") && a.get("Pictures").isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray("Pictures")) pics.add(r.abs(e.getAsString()));
        }
        String video = Json.str(a, "QiniuFileKey", "");
        int status = Json.integer(a, "Status", 0);
        return Json.obj("ID", Json.lng(a, "ID", 0), "ApplyName", Json.str(a, "UserName", ""),
                "HeadImg", u == null ? "" : Json.str(u, "Image", ""), "Tel", Json.str(a, "Tel", ""),
                "Subject", Json.str(a, "Subject", ""), "Content", Json.str(a, "Detail", ""),
                "Address", Json.str(a, "Address", ""), "ZipCode", Json.str(a, "ZipCode", ""),
                "PictrueList", pics, "QiniuFile", qiniuUrl(r, video),
                "QiniuVideoThumbnailUrl", video.isEmpty() ? "" : qiniuUrl(r, video) + ".jpg",
                "Status", status, "StatusText", status == 0 ? "待审核" : status == 1 ? "已采用" : "未采用",
                "CreateTime", Json.str(a, "CreateTime", ""), "CreateDateShow", dateShow(Json.str(a, "CreateTime", "")),
                "ReplyCount", a.has("Replies") && a.get("Replies").isJsonArray() ? a.getAsJsonArray("Replies").size() : 0);
    }

    /** "2025-06-20 10:30:00" → "2025-06-20 10:30" */
    private static String dateShow(String time) {
        return time.length() >= 16 ? time.substring(0, 16) : time;
    }

    /**
     * 我的投稿 {Token, newspaperGroupIdx, Page, PageSize（默认 15）}
     * → HistoryResultParam {State, Message, Model {AllPage, RecordsetCount, Data: [HistoryBean]}}，新的在前。
     * HistoryBean = {ID, ApplyName, HeadImg, Tel, Subject, Content, Address, ZipCode, PictrueList: [图片地址],
     * QiniuFile, QiniuVideoThumbnailUrl, Status（0 待审核 / 1 已采用 / 2 未采用）, StatusText, CreateTime, CreateDateShow, ReplyCount}。
     * 令牌不认识 → State false + 空的 Model。
     */
    static Object myApplyList(Req r) {
        Store s = r.store;
        JsonObject u = user(r);
        if (u == null) {
            return Json.obj("State", false, "Message", trim(r.str("Token")).isEmpty() ? "请先登录" : "登录已失效，请重新登录",
                    "Model", Json.obj("AllPage", 0, "RecordsetCount", 0, "Data", new JsonArray()));
        }
        List<JsonObject> all = s.applies(Store.idOf(u));
        JsonArray items = new JsonArray();
        for (JsonObject a : r.page(all, 15)) items.add(applyItem(r, a));
        return Json.obj("State", true, "Message", "", "Model", paged(r, all, 15, items));
    }

    /**
     * 一篇我的投稿及其回复 {id（或路径 /{id}）, Token} → GetApplyDetailsBean = HistoryBean 的字段 + State、Message +
     * OutArticleList: [{ID, ReplyName, Content, CreateTime, CreateDateShow, ArticleId, Title, ImgSrc, Url}]（回复按先后；
     * 指向稿件时 Title/ImgSrc/Url 取该稿件的，否则空）。
     * 令牌不认识、投稿不存在或不是该用户的 → State false + Message，其余字段为空（PictrueList、OutArticleList 是空列表）。
     */
    static Object myApplyDetail(Req r) {
        Store s = r.store;
        JsonObject u = user(r);
        JsonObject a = u == null ? null : s.find(Store.APPLIES, r.lng("id", 0));
        if (u == null || a == null || !Store.idOf(u).equals(String.valueOf(Json.lng(a, "UserIdx", -1)))) {
            String msg = u == null ? (trim(r.str("Token")).isEmpty() ? "请先登录" : "登录已失效，请重新登录")
                    : "投稿不存在：" + r.str("id", "");
            return Json.obj("State", false, "Message", msg, "ID", 0, "ApplyName", "", "HeadImg", "", "Subject", "",
                    "Content", "", "PictrueList", new JsonArray(), "QiniuFile", "", "QiniuVideoThumbnailUrl", "",
                    "Status", 0, "CreateDateShow", "", "OutArticleList", new JsonArray());
        }
        JsonObject out = Json.obj("State", true, "Message", "");
        for (Map.Entry<String, JsonElement> e : applyItem(r, a).entrySet()) out.add(e.getKey(), e.getValue());
        JsonArray replies = new JsonArray();
        if (a.has("Replies") && a.get("Replies").isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray("Replies")) {
                JsonObject x = e.getAsJsonObject();
                long aid = Json.lng(x, "ArticleId", 0);
                JsonObject art = aid > 0 ? s.find(Store.ARTICLES, aid) : null;
                replies.add(Json.obj("ID", Json.lng(x, "ID", 0), "ReplyName", Json.str(x, "ReplyName", ""),
                        "Content", Json.str(x, "Content", ""), "CreateTime", Json.str(x, "CreateTime", ""),
                        "CreateDateShow", dateShow(Json.str(x, "CreateTime", "")), "ArticleId", art == null ? 0 : aid,
                        "Title", art == null ? "" : Json.str(art, "Title", ""),
                        "ImgSrc", art == null ? "" : Json.str(art, "ImgSrc", ""),
                        "Url", art == null ? "" : Json.str(art, "Url", "")));
            }
        }
        out.add("OutArticleList", replies);
        return out;
    }

    // ================= 生活服务发布 =================

    private static final String[] CHECKED_TEXT = {"待审核", "已通过", "未通过"};
    private static final String[] PUT_TEXT = {"上架中", "已下架"};

    private static String text(String[] names, int i) {
        return i >= 0 && i < names.length ? names[i] : "";
    }

    /** 发布对外的样子：YingtanLifeResult.Model（Image 是以 “|&amp;|” 分隔的图片地址，GPS 是 “经度|&amp;|纬度”） */
    static JsonObject lifeModel(Req r, JsonObject p) {
        List<String> imgs = new ArrayList<>();
        if (p.has("Images") && p.get("Images").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("Images")) imgs.add(r.abs(e.getAsString()));
        }
        JsonObject c = r.store.find(Store.LIFE_CLASSIFIES, Json.lng(p, "ClassifyIdx", 0));
        int checked = Json.integer(p, "IsChecked", 0), put = Json.integer(p, "IsPut", 0);
        long idx = Json.lng(p, "Idx", 0);
        String x = Json.str(p, "GPS_X", "0"), y = Json.str(p, "GPS_Y", "0");
        return Json.obj("Idx", idx, "Title", Json.str(p, "Title", ""), "IsComment", Json.str(p, "IsComment", "1"),
                "Url", r.abs("/ClassifiedAds/Detail/" + idx), "Detail", Json.str(p, "Detail", ""),
                "Image", String.join("|&|", imgs), "Address", Json.str(p, "Address", ""), "GPS", x + "|&|" + y,
                "GPS_X", num(x), "GPS_Y", num(y), "Phone", Json.str(p, "Phone", ""),
                "PostUserName", Json.str(p, "PostUserName", ""), "PostDate", Json.str(p, "PostDate", ""),
                "ClassifyIdx", Json.lng(p, "ClassifyIdx", 0), "ClassifyName", c == null ? "" : Json.str(c, "Name", ""),
                "InfoStatus", checked, "InfoStatusText", text(CHECKED_TEXT, checked),
                "IsPut", put, "IsPutText", text(PUT_TEXT, put), "ReadCount", String.valueOf(Json.lng(p, "ReadCount", 0)),
                "IsChecked", checked, "IsCheckedText", text(CHECKED_TEXT, checked));
    }

    /** 生活服务分类：全部（按 IndexValue）和热门（IsHot 1） */
    private static JsonArray classifies(Store s, boolean hotOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.list(Store.LIFE_CLASSIFIES)) if (!hotOnly || Json.integer(c, "IsHot", 0) == 1) out.add(c);
        return out;
    }

    /**
     * 发布生活服务信息（multipart）?token= {Nid, UserIdx（不用，用户取令牌的）, ClassifyId, Title, Detail, Address, Phone,
     * PostUserName, GPS_X, GPS_Y, 任意名字的文件部分 = 图片} → YingtanSubmitResult {Code, Message, Token}。
     * 新发布待审核（IsChecked 0）、上架中（IsPut 0）。令牌不认识 → 40001；
     * 缺标题/服务类型（或不认识的分类）/地址/联系人/电话/描述 → Code 1 + 提示。
     */
    static Object lifePepsiPost(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        synchronized (s) {
            JsonObject u = user(r);
            if (u == null) return UserRoutes.badToken(token);
            long classify = r.lng("ClassifyId", r.lng("ClassifyIdx", 0));
            String msg = trim(r.str("Title")).isEmpty() ? "请填写标题"
                    : s.find(Store.LIFE_CLASSIFIES, classify) == null ? "请选择服务类型"
                    : trim(r.str("Address")).isEmpty() ? "请填写地址"
                    : trim(r.str("PostUserName")).isEmpty() ? "请填写联系人"
                    : trim(r.str("Phone")).isEmpty() ? "请填写联系电话"
                    : trim(r.str("Detail")).isEmpty() ? "请填写描述" : null;
            if (msg != null) return fail(BAD_INPUT, msg, token);
            List<String> images = new ArrayList<>();
            for (Store.Upload f : r.files) images.add(f.path);
            s.addLifePost(Store.idOf(u), classify, r.str("Title"), r.str("Detail"), r.str("Address"), r.str("Phone"),
                    r.str("PostUserName"), gpsX(r), gpsY(r), images);
            return Json.obj("Code", 0, "Message", "发布成功，请等待审核", "Token", token);
        }
    }

    /**
     * 我发布的生活服务信息 {token, isChecked（-1 全部 / 0 待审核 / 1 已通过 / 2 未通过）, isPut（-1 全部 / 0 上架中 / 1 已下架）,
     * classifyId（0 = 全部）, pageIndex, pageSize（默认 15）, newspapergroupIdx、cityId、typeValue 不用}
     * → YingtanLifeResult {Code: "0", Message, Token, Data {LifePepsiList: [Model], AllCList, HotCList（生活服务分类）,
     * AllPage, RecordsetCount}}，新的在前。令牌不认识 → Code "40001"，Data 照给（空的 LifePepsiList）。
     */
    static Object myLifePepsiList(Req r) {
        Store s = r.store;
        String token = r.str("Token");
        JsonObject u = user(r);
        JsonArray items = new JsonArray();
        JsonObject data = Json.obj("AllCList", classifies(s, false), "LifePepsiList", items,
                "HotCList", classifies(s, true), "AllPage", 0, "RecordsetCount", 0);
        if (u == null) {
            JsonObject bad = UserRoutes.badToken(token);
            return Json.obj("Code", String.valueOf(Json.integer(bad, "Code", UserRoutes.BAD_TOKEN)),
                    "Message", Json.str(bad, "Message", ""), "Data", data, "Token", "");
        }
        int checked = r.integer("isChecked", -1), put = r.integer("isPut", -1);
        long classify = r.lng("classifyId", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : s.lifePosts(Store.idOf(u))) {
            if ((checked < 0 || Json.integer(p, "IsChecked", 0) == checked)
                    && (put < 0 || Json.integer(p, "IsPut", 0) == put)
                    && (classify <= 0 || Json.lng(p, "ClassifyIdx", 0) == classify)) {
                all.add(p);
            }
        }
        for (JsonObject p : r.page(all, 15)) items.add(lifeModel(r, p));
        int size = pageSize(r, 15);
        data.addProperty("AllPage", (all.size() + size - 1) / size);
        data.addProperty("RecordsetCount", all.size());
        return Json.obj("Code", "0", "Message", "", "Data", data, "Token", token);
    }
}

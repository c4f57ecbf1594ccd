package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 政务页签里的服务：服务大厅（服务分组与服务、热门服务、轮播、大厅图片）、“周边”分类的地点（按到给定位置的距离排）、
 * 生活服务（分类、首页列表/按分类/按关键词搜索、详情），各栏目的更新时间戳，以及几张网页：
 * 服务页 /ServiceLink/Detail/{id}、生活服务信息页 /ClassifiedAds/Detail/{idx}、店铺页 /Merchant/Detail/{idx}、
 * 商品页 /Merchant/Product/{idx}（实物商品也是 /Merchant/DetailRead/{idx}）。
 * <p>
 * 数据：Store.SERVICE_TYPES / SERVICE_LINKS / SERVICE_HALL / PLACES，生活服务分类 LIFE_CLASSIFIES，
 * 生活服务信息就是用户的发布 LIFE_POSTS（MineRoutes 的 LifePepsiPost 存入，待审核）：审核通过且上架中的才公开
 * （Store.isPublicLifePost，测试用 Store.approveLifePost 审核），公开的出现在首页、分类列表和搜索里；
 * 详情（接口和网页）对公开过的（审核通过的，含已下架）人人可看，待审核/未通过的只有发布者本人（令牌）能看。
 * <p>
 * 信封：服务大厅是裸对象（App 按 YingtanServiceResult 解析）；生活服务列表 YingtanLifeResult 的 Code 是字符串 "0"；
 * 详情是裸的 Model（找不到时 Idx 0）；分类是裸数组；地点 SortResultData 的 Code 是数字。
 */
final class ServiceRoutes {
    /** 服务大厅的栏目类型（GetUpdateTimeStamp 的 TypeValue） */
    static final int TYPE_SERVICE = 7;
    /** 生活服务的栏目类型 */
    static final int TYPE_LIFE = 3;

    private ServiceRoutes() {
    }

    static void register(Router r) {
        r.add("/api/ServiceLinkApi/Index", ServiceRoutes::serviceIndex);
        r.add("/api/Newspaper/GetUpdateTimeStamp", ServiceRoutes::updateTimeStamp);
        r.add("/api/ClassifiedAds/GetLifePepsiHomeList", ServiceRoutes::lifeHomeList);
        r.add("/api/ClassifiedAds/GetClassifiedAdsDetail", ServiceRoutes::lifeDetail);
        r.add("/api/ClassifiedAds/GetClassifiedAdsDetail/{id}", ServiceRoutes::lifeDetail);
        r.add("/api/Merchant/QueryClassify", ServiceRoutes::queryClassify);
        r.add("/api/ClassifiedAds/QueryPage", ServiceRoutes::queryPage);
        r.add("/ServiceLink/Detail/{id}", ServiceRoutes::servicePage);
        r.add("/ClassifiedAds/Detail/{id}", ServiceRoutes::lifePage);
        r.add("/Merchant/Detail/{id}", ServiceRoutes::merchantPage);
        r.add("/Merchant/Product/{id}", ServiceRoutes::productPage);
        r.add("/Merchant/DetailRead/{id}", ServiceRoutes::productPage);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 每页条数：PageSize，没给或不大于 0 用 defSize（同 Req.page） */
    private static int pageSize(Req r, int defSize) {
        int size = r.integer("PageSize", defSize);
        return size <= 0 ? defSize : size;
    }

    /** 关键词按空白拆开、小写；空关键词 → 空列表（= 不筛） */
    private static List<String> words(String keyword) {
        List<String> out = new ArrayList<>();
        for (String w : trim(keyword).toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** 每个词都出现在文字里（不分大小写） */
    private static boolean containsAll(String text, List<String> words) {
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : words) if (!t.contains(w)) return false;
        return true;
    }

    // ================= 服务大厅 =================

    /** ServiceArticleType {Id, IndexId, SerTypeName, Nid, IsShow, IsComment, TypeValue, IndexValue, IsHallStatic} */
    static JsonObject serviceType(Store s, JsonObject t) {
        long id = Json.lng(t, "Id", 0);
        return Json.obj("Id", id, "IndexId", id, "SerTypeName", Json.str(t, "SerTypeName", ""),
                "Nid", s.newspaperId(), "IsShow", Json.integer(t, "IsShow", 1), "IsComment", Json.integer(t, "IsComment", 0),
                "TypeValue", Json.integer(t, "TypeValue", TYPE_SERVICE), "IndexValue", Json.lng(t, "IndexValue", 0),
                "IsHallStatic", 0);
    }

    /** ServiceLink {Id, IndexId, ImageFile（绝对地址）, Url, Detail, SortIndex, IsUrl, SerTypeName, TypeValue, IsFollow false} */
    static JsonObject serviceLink(Req r, JsonObject l, String typeName) {
        long id = Json.lng(l, "Id", 0);
        String url = Json.str(l, "Url", "");
        return Json.obj("Id", id, "IndexId", id, "ImageFile", r.abs(Json.str(l, "ImageFile", "")), "Url", url.isEmpty() ? url : r.abs(url),
                "Detail", Json.str(l, "Detail", ""), "SortIndex", Json.lng(l, "SortIndex", 0), "IsUrl", !url.isEmpty(),
                "SerTypeName", typeName, "TypeValue", TYPE_SERVICE, "IsFollow", false);
    }

    /**
     * 服务大厅 {Nid, t（缓存用，不影响回答）} → YingtanServiceResult（裸对象）：
     * <ul>
     * <li>Data: [{ServiceArticleType, ServiceLink: [该组全部服务]}]：显示的服务分组（IndexValue 小的在前）及其服务
     * （SortIndex 小的在前）。带 Url 的服务打开其网页（Url 含 IsLogin 的 App 先要求登录、加 &amp;Token=），
     * Url 空的是“周边”分类，App 用它的 Id 查 /api/ClassifiedAds/QueryPage；</li>
     * <li>ClassFiysHall {ServiceArticleType（热门服务，名称/IsShow 取 ServiceHall）, ServiceLink: [每个有热门服务的分组一项
     * {Id = 分组 Id, ImageFile, Url "", Detail = 分组名, SortIndex, IsUrl false, NewPidx 0, ServiceLinklist: [该组 IsHot 1 且带 Url 的服务]}]}；</li>
     * <li>TopArticle: [Article]：轮播稿件（Store.serviceBanners，同 /api/Article/List 的稿件）；</li>
     * <li>ServiceImage {ImageUrl, HttpUrl, IsShow}：大厅图片（ServiceHall 没设 ImageUrl 时为 null）。</li>
     * </ul>
     * 报社不对 → 各列表为空（ClassFiysHall 照给，App 不判空就读）。
     */
    static Object serviceIndex(Req r) {
        Store s = r.store;
        JsonObject hall = s.object(Store.SERVICE_HALL);
        JsonArray data = new JsonArray(), hot = new JsonArray(), top = new JsonArray();
        JsonObject image = null;
        if (s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx", "NewspaperGroupIdx"))) {
            synchronized (s) {
                for (JsonObject t : s.serviceTypes()) {
                    long tid = Json.lng(t, "Id", 0);
                    String tname = Json.str(t, "SerTypeName", "");
                    JsonArray all = new JsonArray(), hotLinks = new JsonArray();
                    for (JsonObject l : s.serviceLinks(tid)) {
                        JsonObject link = serviceLink(r, l, tname);
                        all.add(link);
                        if (Json.integer(l, "IsHot", 0) == 1 && !Json.str(l, "Url", "").isEmpty()) hotLinks.add(link.deepCopy());
                    }
                    data.add(Json.obj("ServiceArticleType", serviceType(s, t), "ServiceLink", all));
                    if (hotLinks.size() > 0) {
                        hot.add(Json.obj("Id", tid, "ImageFile", r.abs(Json.str(t, "Image", "")), "Url", "",
                                "Detail", tname, "SortIndex", Json.lng(t, "IndexValue", 0), "IsUrl", false, "NewPidx", 0,
                                "ServiceLinklist", hotLinks));
                    }
                }
                Map<Long, JsonObject> cols = NewsRoutes.columnMap(s);
                for (JsonObject a : s.serviceBanners()) top.add(NewsRoutes.article(a, cols, s));
                String img = Json.str(hall, "ImageUrl", "");
                if (!img.isEmpty()) {
                    image = Json.obj("ImageUrl", r.abs(img), "HttpUrl", r.abs(Json.str(hall, "HttpUrl", "")),
                            "IsShow", Json.integer(hall, "ImageIsShow", 1));
                }
            }
        }
        JsonObject hallType = Json.obj("Id", 0, "IndexId", 0, "SerTypeName", Json.str(hall, "SerTypeName", "热门服务"),
                "Nid", s.newspaperId(), "IsShow", Json.integer(hall, "IsShow", 1), "IsComment", 0,
                "TypeValue", TYPE_SERVICE, "IndexValue", 0, "IsHallStatic", 1);
        return Json.obj("Data", data, "TopArticle", top,
                "ClassFiysHall", Json.obj("ServiceArticleType", hallType, "ServiceLink", hot), "ServiceImage", image);
    }

    /**
     * 更新时间戳 {NewspaperGroupIdx, TypeValue, Token（不用）} → TimeStatempJsonResult {TimeStamp: "秒数"}：
     * TypeValue 7 = 服务大厅（Store.serviceStamp），3 = 生活服务（Store.lifeStamp），其它 = 该类栏目的 OperationTimeStamp
     * 最大值（没有该类栏目时 "0"）。数据有变化时变大（App 据此决定是否重新请求）。报社不对 → "0"。
     */
    static Object updateTimeStamp(Req r) {
        Store s = r.store;
        long stamp = 0;
        if (s.isNewspaper(r.first("NewspaperGroupIdx", "NewsPaperGroupIdx", "Nid", "NewspaperIdx"))) {
            int type = r.integer("TypeValue", r.integer("Type", 0));
            stamp = type == TYPE_SERVICE ? s.serviceStamp() : type == TYPE_LIFE ? s.lifeStamp() : s.columnStamp(type);
        }
        return Json.obj("TimeStamp", String.valueOf(stamp));
    }

    // ================= 生活服务 =================

    /** 生活服务分类（LifeClassify 的字段，原样）：显示的（IsShow 1），typeValue &gt; 0 时只要该类，hotOnly 只要 IsHot 1；IndexValue 小的在前 */
    static List<JsonObject> lifeClassifies(Store s, int typeValue, boolean hotOnly) {
        List<JsonObject> out = s.where(Store.LIFE_CLASSIFIES, c -> Json.integer(c, "IsShow", 1) == 1
                && (typeValue <= 0 || Json.integer(c, "TypeValue", TYPE_LIFE) == typeValue)
                && (!hotOnly || Json.integer(c, "IsHot", 0) == 1));
        out.sort(Comparator.comparingLong((JsonObject c) -> Json.lng(c, "IndexValue", 0))
                .thenComparingLong(c -> Json.lng(c, "Idx", 0)));
        return out;
    }

    /**
     * 生活服务列表 {newspapergroupIdx, classifyId（0 = 全部分类）, keyWords（可空；有时标题或描述要含每个词，不分大小写）,
     * typeValue（默认 3）, pageIndex, pageSize（默认 15）, cityId、token、t 不用}
     * → YingtanLifeResult {Code: "0", Message, Token, Data {AllCList, HotCList（生活服务分类，IsShow 1，IndexValue 小的在前；
     * 热门 = IsHot 1）, LifePepsiList: [Model]（公开的发布：审核通过且上架中，新的在前，分页）, AllPage, RecordsetCount}}。
     * Model 同“我的发布”（MineRoutes.lifeModel）。报社不对 → Code "1"，Data 照给（空列表）。
     */
    static Object lifeHomeList(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        int type = r.integer("typeValue", TYPE_LIFE);
        JsonArray items = new JsonArray();
        JsonObject data = Json.obj("AllCList", lifeClassifies(s, type, false), "LifePepsiList", items,
                "HotCList", lifeClassifies(s, type, true), "AllPage", 0, "RecordsetCount", 0);
        String nid = r.first("newspapergroupIdx", "NewsPaperGroupIdx", "Nid");
        if (!s.isNewspaper(nid)) return Json.obj("Code", "1", "Message", "报社不存在：" + nid, "Data", data, "Token", token);
        long classify = r.lng("classifyId", r.lng("ClassifyIdx", 0));
        List<String> words = words(r.first("keyWords", "Keyword", "Key"));
        List<JsonObject> all = new ArrayList<>();
        synchronized (s) {
            for (JsonObject p : s.publicLifePosts()) {
                if ((classify <= 0 || Json.lng(p, "ClassifyIdx", 0) == classify)
                        && (type <= 0 || Json.integer(p, "TypeValue", TYPE_LIFE) == type)
                        && containsAll(Json.str(p, "Title", "") + "\n" + Json.str(p, "Detail", ""), words)) {
                    all.add(p);
                }
            }
            for (JsonObject p : r.page(all, 15)) items.add(MineRoutes.lifeModel(r, p));
        }
        int size = pageSize(r, 15);
        data.addProperty("AllPage", (all.size() + size - 1) / size);
        data.addProperty("RecordsetCount", all.size());
        return Json.obj("Code", "0", "Message", "", "Data", data, "Token", token);
    }

    /** 看得到的发布：审核通过过的（IsChecked 1，含已下架）人人可看，其余只有发布者本人（令牌）；看不到或不存在返回 null */
    private static JsonObject visiblePost(Req r, long idx) {
        Store s = r.store;
        JsonObject p = idx <= 0 ? null : s.lifePost(idx);
        if (p == null) return null;
        if (Json.integer(p, "IsChecked", 0) == 1) return p;
        JsonObject u = s.userByToken(trim(r.str("Token")));
        return u != null && Store.idOf(u).equals(String.valueOf(Json.lng(p, "UserIdx", -1))) ? p : null;
    }

    /**
     * 一条生活服务信息 {idx（或路径 /{id}）, Token（可缺；发布者本人可看自己待审核的）} → YingtanLifeResult.Model（裸对象）。
     * 不存在或看不到 → 各字段为空、Idx 0 的 Model（App 据 Idx 0 显示“暂无内容”）。
     */
    static Object lifeDetail(Req r) {
        JsonObject p = visiblePost(r, r.lng("idx", r.lng("id", 0)));
        if (p != null) return MineRoutes.lifeModel(r, p);
        return Json.obj("Idx", 0, "Title", "", "IsComment", "1", "Url", "", "Detail", "", "Image", "", "Address", "",
                "GPS", "", "GPS_X", 0, "GPS_Y", 0, "Phone", "", "PostUserName", "", "PostDate", "", "ClassifyIdx", 0,
                "ClassifyName", "", "InfoStatus", 0, "InfoStatusText", "", "IsPut", 0, "IsPutText", "", "ReadCount", "0",
                "IsChecked", 0, "IsCheckedText", "");
    }

    /**
     * 分类 {MenuTypeInClassify（3 = 生活服务；0/不给 = 各类）, NewsPaperCodeIdx, isHiddenUrl（1 = 不要带链接的分类，
     * 发布时选类型用）, cityID 不用} → LifeClassifyResult（裸数组，LifeClassify 的字段），IsShow 1，IndexValue 小的在前。
     * 报社不对 → []。
     */
    static Object queryClassify(Req r) {
        Store s = r.store;
        JsonArray out = new JsonArray();
        if (!s.isNewspaper(r.first("NewsPaperCodeIdx", "NewspaperCodeIdx", "Nid", "NewsPaperGroupIdx"))) return out;
        boolean hideUrl = r.bool("isHiddenUrl", false);
        for (JsonObject c : lifeClassifies(s, r.integer("MenuTypeInClassify", 0), false)) {
            if (!hideUrl || Json.str(c, "Url", "").trim().isEmpty()) out.add(c);
        }
        return out;
    }

    // ================= “周边”分类的地点 =================

    /**
     * 分类的地点 {NewspaperCodeIdx, ClassifyId（服务大厅里不带链接的服务 Id；0 = 全部）, Page, PageSize（默认 15）,
     * GPS_X（经度）/GPS_Y（纬度）（也认 Longitude/Latitude、lng/lat；可缺）, Range（米，可缺；给了位置时只要这么近的）, CityID 不用}
     * → SortResultData {Code 0, Message, Token, Data {RecordsetCount, AllPage, Data: [ListSort {Idx, Title, Detail, Image,
     * Address, GPS（"经度|&amp;|纬度"）, GPS_X, GPS_Y, phone（可能是逗号分隔的几个号码）, Distance（米，给了位置时才有）}]}}。
     * 给了位置：按到该位置的距离（haversine，米）从近到远，没有坐标的地点排最后（Distance -1）；
     * 没给：按 SortIndex（小的在前）。报社不对 → Code 1 + 空的 Data。
     */
    static Object queryPage(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        JsonArray items = new JsonArray();
        JsonObject data = Json.obj("RecordsetCount", 0, "AllPage", 0, "Data", items);
        String nid = r.first("NewspaperCodeIdx", "NewsPaperCodeIdx", "Nid", "NewsPaperGroupIdx");
        if (!s.isNewspaper(nid)) return Json.obj("Code", 1, "Message", "报社不存在：" + nid, "Data", data, "Token", token);
        double x = num(r.first("GPS_X", "Longitude", "lng")), y = num(r.first("GPS_Y", "Latitude", "lat"));
        boolean here = x != 0 || y != 0;
        double range = num(r.str("Range"));
        List<JsonObject> all = s.places(r.lng("ClassifyId", r.lng("ClassifyIdx", 0)));
        Map<Long, Double> dist = new HashMap<>();
        if (here) {
            for (JsonObject p : all) {
                double px = num(Json.str(p, "GPS_X", "0")), py = num(Json.str(p, "GPS_Y", "0"));
                dist.put(Json.lng(p, "Idx", 0), px == 0 && py == 0 ? -1 : MineRoutes.distance(x, y, px, py));
            }
            if (range > 0) {
                all.removeIf(p -> {
                    double d = dist.get(Json.lng(p, "Idx", 0));
                    return d < 0 || d > range;
                });
            }
            all.sort(Comparator.comparingDouble(p -> {
                double d = dist.get(Json.lng(p, "Idx", 0));
                return d < 0 ? Double.MAX_VALUE : d;
            }));
        }
        for (JsonObject p : r.page(all, 15)) {
            String px = Json.str(p, "GPS_X", "0"), py = Json.str(p, "GPS_Y", "0");
            JsonObject o = Json.obj("Idx", Json.lng(p, "Idx", 0), "Title", Json.str(p, "Title", ""),
                    "Detail", Json.str(p, "Detail", ""), "Image", Json.str(p, "Image", ""),
                    "Address", Json.str(p, "Address", ""), "GPS", px + "|&|" + py, "GPS_X", num(px), "GPS_Y", num(py),
                    "phone", Json.str(p, "Phone", ""));
            if (here) o.addProperty("Distance", dist.get(Json.lng(p, "Idx", 0)));
            items.add(o);
        }
        int size = pageSize(r, 15);
        data.addProperty("RecordsetCount", all.size());
        data.addProperty("AllPage", (all.size() + size - 1) / size);
        return Json.obj("Code", 0, "Message", "", "Data", data, "Token", token);
    }

    // ================= 网页 =================

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * 网页头：标题；App 在页面加载完调 SetConfig(用户名, 令牌, 设备号)，令牌与地址里的不同时带上新令牌重开
     * （登录后看到自己的内容）；WebServiceActivity 暂停时调 MediaPause
     */
    private static final String PAGE_HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>%s</title><script>"
            + "function SetConfig(u,t,d){if(!t)return;var m=location.search.match(/[?&]Token=([^&]*)/i);"
            + "if(m&&decodeURIComponent(m[1])==t)return;var s=location.search.replace(/([?&])Token=[^&]*&?/i,'$1')"
            + ".replace(/[?&]$/,'');location.replace(location.pathname+(s?s+'&':'?')+'Token='+encodeURIComponent(t));}"
            + "function MediaPause(){var v=document.getElementsByTagName('video');for(var i=0;i<v.length;i++)v[i].pause();}"
            + "</script></head><body>";

    private static Res notFound(String what) {
        return Res.json(404, Json.fail(404, what));
    }

    /** 文字按换行分段 */
    private static void paragraphs(StringBuilder html, String text) {
        for (String para : text.split("\\r?\\n")) {
            if (!para.trim().isEmpty()) html.append("<p>").append(esc(para.trim())).append("</p>");
        }
    }

    /** 逗号分隔的电话号码 → tel: 链接 */
    private static void phones(StringBuilder html, String phones) {
        html.append("<p class=\"phone\">电话：");
        boolean first = true;
        for (String p : phones.split("[,，]")) {
            if (p.trim().isEmpty()) continue;
            if (!first) html.append("，");
            html.append("<a href=\"tel:").append(esc(p.trim())).append("\">").append(esc(p.trim())).append("</a>");
            first = false;
        }
        html.append("</p>");
    }

    /**
     * 服务页 /ServiceLink/Detail/{id}（服务的 Url 指向这里）{Token（App 给要求登录的服务加上）}：服务名、所在分组、正文（Content）；
     * Url 带 IsLogin 的服务显示令牌用户（“您好，某某”；没令牌或不认识 → “请先登录后办理”）；“周边”分类列出其地点。服务不存在 → 404。
     */
    static Object servicePage(Req r) {
        Store s = r.store;
        JsonObject l = s.find(Store.SERVICE_LINKS, r.lng("id", 0));
        if (l == null) return notFound("服务不存在：" + r.id());
        JsonObject t = s.find(Store.SERVICE_TYPES, Json.lng(l, "TypeId", 0));
        String name = Json.str(l, "Detail", "");
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(name)));
        html.append("<h1 class=\"title\">").append(esc(name)).append("</h1><p class=\"meta\">")
                .append(esc(t == null ? "" : Json.str(t, "SerTypeName", ""))).append("</p>");
        if (Json.str(l, "Url", "").contains("IsLogin")) {
            JsonObject u = s.userByToken(trim(r.str("Token")));
            html.append(u == null ? "<p class=\"login\">请先登录后办理</p>"
                    : "<p class=\"user\">您好，" + esc(Store.displayName(u)) + "</p>");
        }
        html.append("<div class=\"content\">");
        paragraphs(html, Json.str(l, "Content", ""));
        html.append("</div>");
        List<JsonObject> places = s.places(Json.lng(l, "Id", 0));
        if (Json.str(l, "Url", "").isEmpty() && !places.isEmpty()) {
            html.append("<ul class=\"places\">");
            for (JsonObject p : places) {
                html.append("<li><b>").append(esc(Json.str(p, "Title", ""))).append("</b> ")
                        .append(esc(Json.str(p, "Address", ""))).append(" ").append(esc(Json.str(p, "Phone", "")))
                        .append("</li>");
            }
            html.append("</ul>");
        }
        return Res.html(html.append("</body></html>").toString());
    }

    /**
     * 生活服务信息页 /ClassifiedAds/Detail/{idx}（Model.Url 指向这里）{Token}：标题、分类、发布时间、浏览数、状态（待审核/未通过/已下架）、
     * 图片、描述、地址、联系人、电话（tel: 链接）；IsComment "0" 时有“评论”链接 http://www.news.example/（App 拦下打开评论）。
     * 看得到的规则同 GetClassifiedAdsDetail；公开的每看一次 ReadCount 加 1。看不到或不存在 → 404。
     */
    static Object lifePage(Req r) {
        Store s = r.store;
        JsonObject p;
        synchronized (s) {
            p = visiblePost(r, r.lng("id", 0));
            if (p == null) return notFound("信息不存在或未公开：" + r.id());
            long idx = Json.lng(p, "Idx", 0);
            if (Json.integer(p, "IsChecked", 0) == 1) p.addProperty("ReadCount", s.countLifeRead(idx));
        }
        JsonObject m = MineRoutes.lifeModel(r, p);
        String title = Json.str(m, "Title", "");
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(title)));
        html.append("<h1 class=\"title\">").append(esc(title)).append("</h1><p class=\"meta\">")
                .append(esc(Json.str(m, "ClassifyName", ""))).append(" · ").append(esc(Json.str(m, "PostDate", "")))
                .append(" · 浏览 ").append(esc(Json.str(m, "ReadCount", "0"))).append("</p>");
        int checked = Json.integer(p, "IsChecked", 0);
        String status = checked != 1 ? Json.str(m, "IsCheckedText", "") : Json.integer(p, "IsPut", 0) == 1 ? "已下架" : "";
        if (!status.isEmpty()) html.append("<p class=\"status\">").append(esc(status)).append("</p>");
        for (String img : Json.str(m, "Image", "").split("\\|&\\|")) {
            if (!img.trim().isEmpty()) html.append("<img src=\"").append(esc(img.trim())).append("\">");
        }
        html.append("<div class=\"content\">");
        paragraphs(html, Json.str(m, "Detail", ""));
        html.append("</div><p class=\"address\">地址：").append(esc(Json.str(m, "Address", ""))).append("</p>")
                .append("<p class=\"contact\">联系人：").append(esc(Json.str(m, "PostUserName", ""))).append("</p>");
        phones(html, Json.str(m, "Phone", ""));
        if ("0".equals(Json.str(m, "IsComment", "1"))) {
            html.append("<p><a class=\"comment\" href=\"http://www.news.example/\">评论</a></p>");
        }
        return Res.html(html.append("</body></html>").toString());
    }

    /** 价格，两位小数 */
    private static String price(JsonObject o, String key) {
        return String.format(Locale.ROOT, "%.2f", num(Json.str(o, key, "0")));
    }

    /**
     * 店铺页 /Merchant/Detail/{idx}（店铺的 Url）：名称、图片、地址、电话、评分、人均消费、该店的商品（链到商品页）、全部评价链接。不存在 → 404。
     */
    static Object merchantPage(Req r) {
        Store s = r.store;
        long idx = r.lng("id", 0);
        JsonObject m = s.find(Store.MERCHANTS, idx);
        if (m == null) return notFound("店铺不存在：" + r.id());
        String name = Json.str(m, "Name", "");
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(name)));
        html.append("<h1 class=\"title\">").append(esc(name)).append("</h1>");
        String img = Json.str(m, "Image", "");
        if (!img.isEmpty()) html.append("<img src=\"").append(esc(r.abs(img))).append("\">");
        html.append("<p class=\"grade\">评分：").append(Json.integer(m, "Grade", 0)).append(" 星 · 人均 ¥")
                .append(price(m, "AvgConsumption")).append("</p><p class=\"address\">地址：")
                .append(esc(Json.str(m, "Address", ""))).append("</p>");
        phones(html, Json.str(m, "Tel", ""));
        List<JsonObject> products = s.where(Store.PRODUCTS, p -> Json.lng(p, "MerchantsIdx", 0) == idx);
        html.append("<h2>本店商品</h2><ul class=\"products\">");
        if (products.isEmpty()) html.append("<li class=\"empty\">暂无商品</li>");
        for (JsonObject p : products) {
            html.append("<li><a href=\"").append(esc(goodsLink(r, p))).append("\">")
                    .append(esc(Json.str(p, "Title", ""))).append("</a> ¥").append(price(p, "PresentPrice")).append("</li>");
        }
        html.append("</ul><p><a href=\"").append(esc(r.abs("/Merchant/MoreComments?Id=" + idx + "&Type=1")))
                .append("\">查看全部评价</a></p>");
        return Res.html(html.append("</body></html>").toString());
    }

    /**
     * 店铺页上商品的链接，App（DianPuUrlActivity）按它打开商品页：实物（ProductType 1）是
     * …/Merchant/DetailRead/{idx}?ProductType=1&Title&Image&Description，其余是 …/Merchant/GoodsDetail?isCollect={商品页}&Title&Image&Description&GoodsID
     */
    private static String goodsLink(Req r, JsonObject p) {
        long id = Json.lng(p, "Idx", 0);
        String tail = "&Title=" + OldServiceDiscoveryRoutes.enc(Json.str(p, "Title", "")) + "&Image=" + OldServiceDiscoveryRoutes.enc(r.abs(Json.str(p, "Image", ""))) + "&Description=";
        return Json.integer(p, "ProductType", 1) == 1 ? r.abs("/Merchant/DetailRead/" + id) + "?ProductType=1" + tail
                : r.abs("/Merchant/GoodsDetail") + "?isCollect=" + r.abs("/Merchant/Product/" + id) + tail + "&GoodsID=" + id;
    }

    /**
     * 商品页 /Merchant/Product/{idx}（商品的 Url）：名称、图片、现价、原价、已售、库存、所属店铺（链到店铺页）、全部评价与抢购链接（App 拦截）。不存在 → 404。
     */
    static Object productPage(Req r) {
        Store s = r.store;
        JsonObject p = s.find(Store.PRODUCTS, r.lng("id", 0));
        if (p == null) return notFound("商品不存在：" + r.id());
        String title = Json.str(p, "Title", "");
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(title)));
        html.append("<h1 class=\"title\">").append(esc(title)).append("</h1>");
        String img = Json.str(p, "Image", "");
        if (!img.isEmpty()) html.append("<img src=\"").append(esc(r.abs(img))).append("\">");
        html.append("<p class=\"price\">¥").append(price(p, "PresentPrice")).append(" <del>¥")
                .append(price(p, "OriginalPrice")).append("</del></p><p class=\"sales\">已售 ")
                .append(Json.integer(p, "SaledCount", 0)).append(" · 库存 ").append(Json.integer(p, "ExitCount", 0))
                .append("</p>");
        JsonObject m = s.find(Store.MERCHANTS, Json.lng(p, "MerchantsIdx", 0));
        if (m != null) {
            html.append("<p class=\"merchant\"><a href=\"").append(esc(r.abs("/Merchant/Detail/" + Json.lng(m, "Idx", 0))))
                    .append("\">").append(esc(Json.str(m, "Name", ""))).append("</a></p>");
        }
        long id = Json.lng(p, "Idx", 0);
        html.append("<p><a href=\"").append(esc(r.abs("/Merchant/MoreComments?Id=" + id + "&Type=2")))
                .append("\">查看全部评价</a> <a href=\"").append(esc(r.abs("/Merchant/SnapUp?GoodsID=" + id)))
                .append("\">立即抢购</a></p>");
        return Res.html(html.append("</body></html>").toString());
    }
}

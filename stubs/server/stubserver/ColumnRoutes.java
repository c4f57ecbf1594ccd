package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 栏目的其余接口：搜索和热搜词、县市区（有没有自己的栏目、同级县市区列表）、政务号等栏目的详情和分组、
 * 关注/订阅栏目（加、删、我的订阅、我的关注和关注栏目的最新稿件）。
 * <p>
 * 关注按用户记（令牌 → 用户，Store.follow）。可关注的是任一栏目，数据里给的是政务号一类：
 * 类 17 政务、10 商务、16 政商通的顶级栏目是分组（如“区直部门”），其子栏目是政务号（带 ImageUrl、Description），
 * 政务号的子栏目是它的页签，稿件在页签里；类 4 的党媒栏目（链接 aheading://thepartymedia/index）下是媒体号。
 * <p>
 * 信封：AddFollow/RemoveFollow 是 Result 信封，令牌不认识 → Result false “请先登录”；
 * GetMyChooseClassify/GetMyFollowClassify 是 Code 信封，令牌不认识 → Code 40001（仍带空的 Data，
 * 因为 MySubscribeActivity 不判 Code 就读 Data.ViewClasss）。
 */
final class ColumnRoutes {
    /** 热搜词最多几个 */
    static final int HOT_KEY_COUNT = 10;

    private ColumnRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/GetSearchKeys", ColumnRoutes::searchKeys);
        r.add("/api/Article/SearchArticle", ColumnRoutes::searchArticle);
        r.add("/api/Article/ExistClassify", ColumnRoutes::existClassify);
        r.add("/api/Article/GetSiblingClassify", ColumnRoutes::siblingClassify);
        r.add("/api/Article/ClassifyDetail", ColumnRoutes::classifyDetail);
        r.add("/api/GovWindowLinkApi/GetGovWindowTypeList", ColumnRoutes::govWindowTypeList);
        r.add("/api/GovWindowLinkApi/GetGovList", NewsRoutes::articleList);
        r.add("/api/GovWindowLinkApi/AddFollow/{id}", ColumnRoutes::addFollow);
        r.add("/api/GovWindowLinkApi/AddFollow", ColumnRoutes::addFollow);
        r.add("/api/GovWindowLinkApi/RemoveFollow/{id}", ColumnRoutes::removeFollow);
        r.add("/api/GovWindowLinkApi/RemoveFollow", ColumnRoutes::removeFollow);
        r.add("/api/Article/GetMyChooseClassify", ColumnRoutes::myChooseClassify);
        r.add("/api/Article/GetMyFollowClassify", ColumnRoutes::myFollowClassify);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** 令牌（参数 Token，不分大小写）的用户 Id（字符串），不认识或没给返回 null */
    private static String userId(Req r) {
        JsonObject u = r.store.userByToken(trim(r.str("Token")));
        return u == null ? null : Store.idOf(u);
    }

    /** 令牌不认识时的 Code 信封（同 UserRoutes），data 是照样给的空 Data */
    private static JsonObject badToken(Req r, Object data) {
        String token = trim(r.str("Token"));
        return Json.obj("Code", UserRoutes.BAD_TOKEN,
                "Message", token.isEmpty() ? ArticleRoutes.LOGIN_FIRST : "登录已失效，请重新登录",
                "Data", data, "Token", "");
    }

    /** FollowResult {Result, Message} */
    private static JsonObject followResult(boolean ok, String message) {
        return Json.obj("Result", ok, "Message", message);
    }

    /** 栏目（含下级）最新稿件的发布时间，没有稿件时 "" */
    private static String latestTime(Store s, long columnId) {
        List<JsonObject> a = s.columnArticles(columnId);
        return a.isEmpty() ? "" : Json.str(a.get(0), "PostDateTime", "");
    }

    /** 数字参数（路径 {id} 或参数 Id），不是数字返回 -1 */
    private static long idParam(Req r) {
        String v = trim(r.id());
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ================= 搜索 =================

    /** 热搜词 {NewsPaperGroupIdx（可缺）, Count（个数，默认 10）} → GetHotResult {HotKeys: [词]}，搜索次数多的在前 */
    static Object searchKeys(Req r) {
        Store s = r.store;
        JsonArray keys = new JsonArray();
        if (s.isNewspaper(r.first("NewsPaperGroupIdx", "NewspaperGroupIdx", "Nid", "NewspaperIdx"))) {
            int n = r.integer("Count", HOT_KEY_COUNT);
            for (String k : s.hotKeys(n <= 0 ? HOT_KEY_COUNT : n)) keys.add(k);
        }
        return Json.obj("HotKeys", keys);
    }

    /**
     * 搜索稿件 {keywords（或 Keyword/Key）, NewsPaperGroupIdx, PageIndex, PageSize（默认 15）, TypeValue, Token（不用）}
     * → GetSearchNewsResult {ArticleList}：标题或摘要（不分大小写）含关键词的稿件（关键词有空格时每个词都要含），
     * 新的在前、分页。TypeValue（&gt;0）= 只要该类栏目的稿件（4 = 新闻，含各县市区的；专题里的稿件按其专题所在栏目算）。
     * 第 1 页有结果时给该词记一次搜索（热搜词按次数排）。关键词空 → 空列表。
     */
    static Object searchArticle(Req r) {
        Store s = r.store;
        JsonArray list = new JsonArray();
        JsonObject out = Json.obj("ArticleList", list);
        if (!s.isNewspaper(r.first("NewsPaperGroupIdx", "NewspaperGroupIdx", "Nid", "NewspaperIdx"))) return out;
        String keyword = trim(r.first("keywords", "Keyword", "Key"));
        if (keyword.isEmpty()) return out;
        List<String> words = new ArrayList<>();
        for (String w : keyword.toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty()) words.add(w);
        int type = r.integer("TypeValue", 0);
        synchronized (s) {
            Map<Long, JsonObject> cols = NewsRoutes.columnMap(s);
            List<JsonObject> hits = s.where(Store.ARTICLES, a -> {
                String text = (Json.str(a, "Title", "") + "\n" + Json.str(a, "Description", "")).toLowerCase(Locale.ROOT);
                for (String w : words) if (!text.contains(w)) return false;
                return true;
            });
            if (type > 0) hits.removeIf(a -> s.articleColumnType(a) != type);
            hits.sort(NewsRoutes.NEWEST_FIRST);
            if (r.pageIndex() == 1 && !hits.isEmpty()) s.countSearch(keyword);
            for (JsonObject a : r.page(hits, 15)) list.add(NewsRoutes.article(a, cols, s));
        }
        return out;
    }

    // ================= 县市区 =================

    /**
     * 地区有没有自己的栏目 {Nid, regionsCode, TypeId（默认 4）} → RegionalColumn {Code 0, Message, Data {IsExistClassify}, Token}。
     * 默认地区（本报，或空）有本报的栏目；县市区看有没有 RegionsCode 等于它的 TypeId 类顶级栏目；不认识的地区 false。
     */
    static Object existClassify(Req r) {
        Store s = r.store;
        String nid = r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx");
        if (!s.isNewspaper(nid)) return Json.obj("Code", 1, "Message", "报社不存在：" + nid, "Data", null, "Token", "");
        boolean exist = s.hasOwnColumns(r.str("regionsCode", ""), r.integer("TypeId", r.integer("Type", 4)));
        return Json.obj("Code", 0, "Message", "", "Data", Json.obj("IsExistClassify", exist), "Token", "");
    }

    /**
     * 同级县市区 {Nid, regionsCode} → CityBean {RegionsCode, ChineseName, Regions: [{RegionsCode, ChineseName}]}：
     * regionsCode 这个地区（空或不认识 = 本报的默认地区）和与它同一上级、有自己栏目的地区（默认地区总在内），
     * 按地区代码排。报社不对 → JSON null。
     */
    static Object siblingClassify(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx"))) return null;
        synchronized (s) {
            JsonObject here = s.region(r.str("regionsCode", ""));
            if (here == null) here = s.region(s.defaultRegion());
            String code = here == null ? s.defaultRegion() : Store.idOf(here);
            String name = here == null ? "" : Json.str(here, "ChineseName", "");
            String parent = here == null ? "" : Json.str(here, "ParentCode", "");
            JsonArray regions = new JsonArray();
            List<JsonObject> all = s.where(Store.REGIONS, x -> !parent.isEmpty()
                    && parent.equals(Json.str(x, "ParentCode", "")));
            all.sort((a, b) -> Store.idOf(a).compareTo(Store.idOf(b)));
            for (JsonObject x : all) {
                String c = Store.idOf(x);
                if (s.isDefaultRegion(c) || s.hasOwnColumns(c, 0)) {
                    regions.add(Json.obj("RegionsCode", number(c), "ChineseName", Json.str(x, "ChineseName", "")));
                }
            }
            return Json.obj("RegionsCode", number(code), "ChineseName", name, "Regions", regions);
        }
    }

    /** 地区代码 → 数字（CityBean 的 RegionsCode 是 int）；不是数字时 0 */
    private static long number(String code) {
        try {
            return Long.parseLong(trim(code));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================= 政务号 =================

    /**
     * 政务号等栏目的详情 {Nid, TypeId, Pidx = 栏目 Id, Token} → ZwhClassifyResult
     * {Name, Imageurl（绝对地址）, Description, IsFollow（令牌用户是否关注了它）, ChildClassifys: [下级栏目
     * {Id, Name, SortIndex, Type, ShowStyle, Url, OperationTimeStamp}]（页签，SortIndex 大的在前）}。
     * 栏目不存在或报社不对 → JSON null（调用方提示暂无数据）。TypeId 不用来筛（栏目自己的 Type 为准）。
     */
    static Object classifyDetail(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx"))) return null;
        long id = r.lng("Pidx", r.lng("Id", 0));
        String uid = userId(r);
        synchronized (s) {
            JsonObject c = s.find(Store.COLUMNS, id);
            if (c == null) return null;
            JsonArray kids = new JsonArray();
            for (JsonObject k : s.columns(Json.integer(c, "Type", 0), id)) {
                kids.add(Json.obj("Id", Json.lng(k, "Id", 0), "Name", Json.str(k, "Name", ""),
                        "SortIndex", Json.lng(k, "SortIndex", 0), "Type", Json.integer(k, "Type", 0),
                        "ShowStyle", Json.integer(k, "ShowStyle", 0), "Url", Json.str(k, "Url", ""),
                        "OperationTimeStamp", String.valueOf(Json.lng(k, "OperationTimeStamp", 0))));
            }
            return Json.obj("Name", Json.str(c, "Name", ""), "Imageurl", r.abs(Json.str(c, "ImageUrl", "")),
                    "Description", Json.str(c, "Description", ""),
                    "IsFollow", uid != null && s.isFollowing(uid, id), "ChildClassifys", kids);
        }
    }

    /**
     * 某类（TypeValue，如 17 政务）政务号按分组 {TypeValue, Nid, Token（可缺）} → LinkSortResult / ServiceSortResult
     * {Data: [{ServiceArticleType {Id, SerTypeName, Nid, IsShow, IsComment, TypeValue, IndexValue, IsHallStatic},
     * ServiceLink: [{Id, IndexId, ImageFile（绝对地址）, Url, Detail（名称）, SortIndex, IsUrl, SerTypeName, TypeValue, IsFollow}]}]}。
     * 分组 = 该类本报的顶级栏目，政务号 = 分组的子栏目；IsFollow 是令牌用户是否已关注。
     */
    static Object govWindowTypeList(Req r) {
        Store s = r.store;
        JsonArray data = new JsonArray();
        JsonObject out = Json.obj("Data", data);
        if (!s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx"))) return out;
        int type = r.integer("TypeValue", r.integer("TypeId", 17));
        String uid = userId(r);
        synchronized (s) {
            for (JsonObject g : s.columns(type, 0)) {
                long gid = Json.lng(g, "Id", 0);
                String gname = Json.str(g, "Name", "");
                JsonArray links = new JsonArray();
                for (JsonObject c : s.columns(type, gid)) {
                    long id = Json.lng(c, "Id", 0);
                    String url = Json.str(c, "Url", "");
                    links.add(Json.obj("Id", id, "IndexId", id, "ImageFile", r.abs(Json.str(c, "ImageUrl", "")),
                            "Url", url, "Detail", Json.str(c, "Name", ""), "SortIndex", Json.lng(c, "SortIndex", 0),
                            "IsUrl", !url.isEmpty(), "SerTypeName", gname, "TypeValue", type,
                            "IsFollow", uid != null && s.isFollowing(uid, id)));
                }
                data.add(Json.obj("ServiceArticleType", Json.obj("Id", gid, "IndexId", gid, "SerTypeName", gname,
                        "Nid", String.valueOf(s.newspaperId()), "IsShow", 1, "IsComment", 0, "TypeValue", type,
                        "IndexValue", Json.lng(g, "SortIndex", 0), "IsHallStatic", 0), "ServiceLink", links));
            }
        }
        return out;
    }

    // ================= 关注 / 订阅 =================

    /**
     * 关注栏目：路径 /{id}（或参数 Id）= 栏目 Id，?Token= → FollowResult {Result, Message}。
     * 新关注 → true “关注成功”；已关注 → true “您已经关注过了”（不重复记）。
     * 令牌不认识 → false “请先登录”；栏目不存在 → false。
     */
    static Object addFollow(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return followResult(false, ArticleRoutes.LOGIN_FIRST);
            long id = idParam(r);
            if (id <= 0 || s.find(Store.COLUMNS, id) == null) return followResult(false, "栏目不存在：" + trim(r.id()));
            if (!s.follow(uid, id)) return followResult(true, "您已经关注过了");
            return followResult(true, "关注成功");
        }
    }

    /**
     * 取消关注（参数同关注）→ FollowResult。删掉了 → true “已取消关注”；本来没关注 → true “您还没有关注”
     * （结果都是“未关注”）。令牌不认识 → false “请先登录”；栏目不存在（且没关注过）→ false。
     */
    static Object removeFollow(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return followResult(false, ArticleRoutes.LOGIN_FIRST);
            long id = idParam(r);
            if (s.unfollow(uid, id)) return followResult(true, "已取消关注");
            if (id <= 0 || s.find(Store.COLUMNS, id) == null) return followResult(false, "栏目不存在：" + trim(r.id()));
            return followResult(true, "您还没有关注");
        }
    }

    /** 关注的栏目对外的样子（ViewClasssBean / ViewClass / YingtanMainResult.Classify 的键） */
    private static JsonObject viewClass(Store s, JsonObject c) {
        long id = Json.lng(c, "Id", 0);
        return Json.obj("IsTop", 0, "Idx", id, "PIdx", Json.lng(c, "ParentId", 0), "Name", Json.str(c, "Name", ""),
                "IndexValue", Json.lng(c, "SortIndex", 0), "TypeValue", Json.integer(c, "Type", 0),
                "ImageUrl", Json.str(c, "ImageUrl", ""), "Url", Json.str(c, "Url", ""),
                "OperationTime", latestTime(s, id));
    }

    /** 请求的 TopClassifyIds（逗号分隔的栏目 Id），没给或空返回 null = 不筛 */
    private static Set<Long> topIds(Req r) {
        Set<Long> out = new HashSet<>();
        for (String p : trim(r.str("TopClassifyIds")).split("[,;\\s]+")) {
            try {
                long v = (long) Double.parseDouble(p.trim());
                if (v > 0) out.add(v);
            } catch (NumberFormatException ignore) {
                // 空或不是数字的跳过
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** 用户关注的栏目（按关注先后），TopClassifyIds 给了时只留自己或上级栏目在其中的 */
    private static List<JsonObject> follows(Req r, String uid) {
        List<JsonObject> cols = r.store.followedColumns(uid);
        Set<Long> tops = topIds(r);
        if (tops != null) {
            cols.removeIf(c -> {
                for (long a : r.store.ancestry(Json.lng(c, "Id", 0))) if (tops.contains(a)) return false;
                return true;
            });
        }
        return cols;
    }

    /**
     * 我的订阅 {Token, Page, PageSize（默认 20）, NewspaperGroupIdx} → MySubscribeListBean
     * {Code 0, Message, Data {ViewClasss: [{IsTop, Idx（栏目 Id）, PIdx, Name, IndexValue, TypeValue, ImageUrl, Url,
     * OperationTime（最新稿件时间）}]}, Token}：关注的栏目，按关注先后、分页。令牌不认识 → Code 40001。
     */
    static Object myChooseClassify(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return badToken(r, Json.obj("ViewClasss", new JsonArray()));
            JsonArray list = new JsonArray();
            for (JsonObject c : r.page(follows(r, uid), 20)) list.add(viewClass(s, c));
            return Json.obj("Code", 0, "Message", "", "Data", Json.obj("ViewClasss", list), "Token", trim(r.str("Token")));
        }
    }

    /**
     * 我的关注 {NewsPaperGroupIdx, Page, PageSize（默认 15）, Token, TopClassifyIds（逗号分隔，可空）, t（不用）}
     * → MyFollowResult {Code 0, Message, Data {ViewClasss: [关注的栏目，同 GetMyChooseClassify 的项],
     * GovsClassifyArticle: [{Classify {Idx, PIdx, Name, IndexValue, TypeValue, ImageUrl, OperationTime}, Article}]}, Token}。
     * ViewClasss 按关注先后；GovsClassifyArticle 是这些栏目（含下级栏目）的稿件，新的在前（一篇只出现一次，
     * 归先关注的栏目）。两个列表都按 Page/PageSize 分页（App 每页都追加）。TopClassifyIds 给了时只算自己或上级在其中的关注。
     * 令牌不认识 → Code 40001。
     */
    static Object myFollowClassify(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) {
                return badToken(r, Json.obj("ViewClasss", new JsonArray(), "GovsClassifyArticle", new JsonArray()));
            }
            List<JsonObject> cols = follows(r, uid);
            JsonArray views = new JsonArray();
            for (JsonObject c : r.page(cols, 15)) views.add(viewClass(s, c));

            Map<Long, JsonObject> colMap = NewsRoutes.columnMap(s);
            Set<Long> seen = new LinkedHashSet<>();
            List<JsonObject[]> items = new ArrayList<>();
            for (JsonObject c : cols) {
                for (JsonObject a : s.columnArticles(Json.lng(c, "Id", 0))) {
                    if (seen.add(Json.lng(a, "Id", 0))) items.add(new JsonObject[]{c, a});
                }
            }
            items.sort((x, y) -> NewsRoutes.NEWEST_FIRST.compare(x[1], y[1]));
            JsonArray news = new JsonArray();
            for (JsonObject[] it : r.page(items, 15)) {
                news.add(Json.obj("Classify", viewClass(s, it[0]), "Article", NewsRoutes.article(it[1], colMap, s)));
            }
            return Json.obj("Code", 0, "Message", "", "Data",
                    Json.obj("ViewClasss", views, "GovsClassifyArticle", news), "Token", trim(r.str("Token")));
        }
    }
}

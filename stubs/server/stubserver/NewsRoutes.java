package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 栏目和稿件：栏目树、栏目更新时间、稿件列表、引导稿、稿件网页 */
final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/Classify", NewsRoutes::classify);
        r.add("/api/Article/GetClassifyLastUpdateDate", NewsRoutes::lastUpdateDate);
        r.add("/api/Article/List", NewsRoutes::articleList);
        r.add("/api/Article/TouchNewsList", NewsRoutes::touchNewsList);
        r.add("/Article/Detail/{id}", NewsRoutes::detailPage);
    }

    /** 新的在前：按 PostDateTime 倒序，同时间按 Id 倒序 */
    static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject a) -> Json.str(a, "PostDateTime", ""))
            .thenComparingLong(a -> Json.lng(a, "Id", 0))
            .reversed();

    // ================= 栏目 =================

    /**
     * 某类（TypeId，默认 4 = 首页）栏目的裸数组。Pidx -1（或 0）= 顶级栏目，Pidx=栏目 Id = 它的子栏目。
     * 顶级栏目按 regionsCode 取：有自己该类栏目的县市区取该地区的，否则（空、默认地区、不认识）取本报的（Store.columns）。
     * 传了 Pidx 时每项带 ChildList 数组（ClassHonghe 的调用方）；没传 Pidx 的调用方
     * （ClassifyInfo.ChildList 是 String）不带 ChildList，见 network.md §3.3。
     * 链接栏目（Url 非空，如党媒 aheading://thepartymedia…）的 ChildList 是空数组：App 打开链接自己的页面，
     * 由那个页面按 Pidx=该栏目 取其下级（首页遇到带子栏目的栏目会把它换成子栏目页签或子栏目页）。
     * Token 是认识的用户时每项（含 ChildList 里的）带 IsFollow（是否已关注）。
     */
    static Object classify(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx"))) return new JsonArray();
        int type = r.integer("TypeId", r.integer("Type", 4));
        long pidx = Math.max(0, r.lng("Pidx", -1));
        boolean withChildren = r.has("Pidx");
        String token = r.str("Token", "").trim();
        JsonObject user = token.isEmpty() ? null : s.userByToken(token);
        String uid = user == null ? null : Store.idOf(user);
        JsonArray out = new JsonArray();
        synchronized (s) {
            for (JsonObject c : s.columns(type, pidx, r.str("regionsCode"))) {
                JsonObject item = column(c, s, uid);
                if (withChildren) {
                    JsonArray kids = new JsonArray();
                    if (Json.str(c, "Url", "").isEmpty()) {
                        for (JsonObject k : s.columns(type, Json.lng(c, "Id", 0))) kids.add(column(k, s, uid));
                    }
                    item.add("ChildList", kids);
                }
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject column(JsonObject c, Store s, String uid) {
        JsonObject o = column(c);
        if (uid != null) o.addProperty("IsFollow", s.isFollowing(uid, Json.lng(c, "Id", 0)));
        return o;
    }

    private static JsonObject column(JsonObject c) {
        JsonObject o = Json.without(c, "ParentId");
        if (!o.has("Url")) o.addProperty("Url", ""); // 首页按 Url.equals("") 判断普通列表栏目
        return o;
    }

    /**
     * 某类栏目（ClassifyIdx 0 = 全部，否则该栏目及其下级栏目）最新的 OperationTimeStamp → {TimeStamp}。
     * ClassifyIdx 0 时只看本报（默认地区）的栏目；给了有自己栏目的县市区 regionsCode 时看该地区的
     */
    static Object lastUpdateDate(Req r) {
        Store s = r.store;
        int stamp = 0;
        if (s.isNewspaper(r.first("NewspaperIdx", "Nid", "NewsPaperGroupIdx"))) {
            int type = r.integer("Type", r.integer("TypeId", 4));
            long cid = r.lng("ClassifyIdx", 0);
            synchronized (s) {
                String region = regionFilter(r, type);
                Set<Long> ids = cid > 0 ? s.subtree(cid) : null;
                for (JsonObject c : s.where(Store.COLUMNS, c -> Json.integer(c, "Type", 0) == type)) {
                    long id = Json.lng(c, "Id", 0);
                    if (ids != null ? ids.contains(id) : region.equals(s.regionOf(id))) {
                        stamp = Math.max(stamp, Json.integer(c, "OperationTimeStamp", 0));
                    }
                }
            }
        }
        return Json.obj("TimeStamp", stamp);
    }

    /** 请求的 regionsCode 有自己 type 类栏目（且不是默认地区）时为它，否则 ""（= 本报的栏目） */
    static String regionFilter(Req r, int type) {
        String code = r.str("regionsCode", "").trim();
        return !r.store.isDefaultRegion(code) && r.store.hasOwnColumns(code, type <= 0 ? 0 : type) ? code : "";
    }

    // ================= 稿件 =================

    /**
     * 栏目稿件列表 → {TopArticle, ArticleList}。ClassifyIdx = 栏目 Id（含其全部下级栏目的稿件）；
     * 没给或 0 = 本报所有（ClassifyType 类，0 = 各类）栏目的稿件，县市区自己的栏目不在内
     * （给了有自己栏目的县市区 regionsCode 时则是该地区栏目的）。新的在前，按 PageIndex/PageSize 分页；
     * 置顶稿件（数据里 IsTop）只在第 1 页的 TopArticle 里，不进 ArticleList。
     * /api/GovWindowLinkApi/GetGovList（政务号的稿件，参数同）也走这里。
     */
    static Object articleList(Req r) {
        Store s = r.store;
        JsonArray top = new JsonArray();
        JsonArray list = new JsonArray();
        JsonObject result = Json.obj("TopArticle", top, "ArticleList", list);
        if (!s.isNewspaper(r.first("NewspaperIdx", "Nid", "NewsPaperGroupIdx"))) return result;

        Map<Long, JsonObject> cols = columnMap(s);
        long cid = r.lng("ClassifyIdx", r.lng("ClassifyId", 0));
        int ctype = r.integer("ClassifyType", 0);
        Set<Long> wanted = new HashSet<>();
        synchronized (s) {
            if (cid > 0) {
                if (cols.containsKey(cid)) wanted.addAll(s.subtree(cid));
            } else {
                String region = regionFilter(r, ctype);
                for (JsonObject c : cols.values()) {
                    long id = Json.lng(c, "Id", 0);
                    if ((ctype <= 0 || Json.integer(c, "Type", 0) == ctype) && region.equals(s.regionOf(id))) {
                        wanted.add(id);
                    }
                }
            }
        }
        List<JsonObject> all = s.where(Store.ARTICLES, a -> wanted.contains(Json.lng(a, "ClassifyId", 0)));
        all.sort(NEWEST_FIRST);
        List<JsonObject> normal = new ArrayList<>();
        for (JsonObject a : all) {
            if (Json.bool(a, "IsTop", false)) {
                if (r.pageIndex() == 1) top.add(article(a, cols, s));
            } else {
                normal.add(a);
            }
        }
        for (JsonObject a : r.page(normal, 20)) list.add(article(a, cols, s));
        return result;
    }

    /** 引导稿（启动页后依次显示，WaitMilliseconds 为停留时间）→ {TouchArticleList} */
    static Object touchNewsList(Req r) {
        Store s = r.store;
        JsonArray list = new JsonArray();
        if (s.isNewspaper(r.first("Nid", "NewspaperIdx", "NewsPaperGroupIdx"))) {
            Map<Long, JsonObject> cols = columnMap(s);
            for (JsonObject a : s.list(Store.GUIDE)) list.add(article(a, cols, s));
        }
        return Json.obj("TouchArticleList", list);
    }

    /**
     * 稿件网页（Article.Url 指向这里；App 会加 ?Token=，不用）：标题、时间、图片（ImgSrcs 有则逐张）、视频（MediaUrl）、
     * 正文（Detail，按换行分段；没有 Detail 用 Description）。带 App 会调的 fontZoom / stopAllMediaplay / MediaPause。
     */
    static Object detailPage(Req r) {
        JsonObject a = r.store.find(Store.ARTICLES, r.id());
        if (a == null) a = r.store.find(Store.GUIDE, r.id());
        if (a == null) return Res.json(404, Json.fail(404, "稿件不存在：" + r.id()));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(Json.str(a, "Title", ""))).append("</title><script>"
                + "function fontZoom(z){document.body.style.fontSize=(z*100)+'%';}"
                + "function stopAllMediaplay(){var v=document.getElementsByTagName('video');for(var i=0;i<v.length;i++)v[i].pause();}"
                + "function MediaPause(){stopAllMediaplay();}</script></head><body><h1 class=\"title\">")
                .append(esc(Json.str(a, "Title", ""))).append("</h1><p class=\"time\">")
                .append(esc(Json.str(a, "PostDateTime", ""))).append("</p>");
        String media = Json.str(a, "MediaUrl", "");
        if (!media.isEmpty()) {
            html.append("<video controls src=\"").append(esc(r.abs(media))).append("\" poster=\"")
                    .append(esc(r.abs(Json.str(a, "ImgSrc", "")))).append("\"></video>");
        } else {
            String imgs = Json.str(a, "ImgSrcs", "");
            if (imgs.isEmpty()) imgs = Json.str(a, "ImgSrc", "");
            for (String img : imgs.split(",")) {
                if (!img.trim().isEmpty()) html.append("<img src=\"").append(esc(r.abs(img.trim()))).append("\">");
            }
        }
        String text = Json.str(a, "Detail", "");
        if (text.trim().isEmpty()) text = Json.str(a, "Description", "");
        html.append("<div class=\"content\">");
        for (String para : text.split("\\r?\\n")) {
            if (!para.trim().isEmpty()) html.append("<p>").append(esc(para.trim())).append("</p>");
        }
        return Res.html(html.append("</div></body></html>").toString());
    }

    /** 稿件对外的样子：去掉内部标记，补上由栏目/报社设置算出的字段 */
    static JsonObject article(JsonObject a, Map<Long, JsonObject> cols, Store s) {
        JsonObject o = Json.without(a, "IsTop");
        JsonObject col = cols.get(Json.lng(a, "ClassifyId", 0));
        JsonObject group = s.object(Store.GROUP);
        if (col != null) {
            if (!o.has("ClassifyType")) o.addProperty("ClassifyType", Json.integer(col, "Type", 4));
            if (!o.has("ParentClassName")) o.addProperty("ParentClassName", Json.str(col, "Name", ""));
        }
        if (!o.has("ImageCount")) {
            String imgs = Json.str(o, "ImgSrcs", "");
            o.addProperty("ImageCount", !imgs.isEmpty() ? imgs.split(",").length
                    : Json.str(o, "ImgSrc", "").isEmpty() ? 0 : 1);
        }
        if (!o.has("ImgSrcs")) o.addProperty("ImgSrcs", "");
        if (!o.has("ImageType")) o.addProperty("ImageType", 1);
        for (String k : new String[]{"IsShowSummary", "IsShowPostDateTime", "IsShowSource"}) {
            if (!o.has(k)) o.addProperty(k, Json.integer(group, k, 0));
        }
        return o;
    }

    static Map<Long, JsonObject> columnMap(Store s) {
        Map<Long, JsonObject> m = new HashMap<>();
        for (JsonObject c : s.list(Store.COLUMNS)) m.put(Json.lng(c, "Id", 0), c);
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

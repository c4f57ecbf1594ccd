package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 旧版新闻页、评论页用的 JSON 接口（JSONAccessor）：图片新闻的图片、文章评论（最新/热门）与评论的回复、
 * 别人回复我的评论、启动图新闻。
 */
public final class OldNewsCommentRoutes {

    private OldNewsCommentRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/GetArticleForImages", OldNewsCommentRoutes::articleImages);
        r.add("/api/CommentApi/GetComments/{id}", OldNewsCommentRoutes::comments);
        r.add("/api/CommentApi/GetOtherForMyComment", OldNewsCommentRoutes::repliesToMe);
        r.add("/api/Article/TouchNews", OldNewsCommentRoutes::touchNews);
    }

    /** 图片新闻的各张图 {id} → [NewsPhoto {PhotoUid, NewsId, ImageSrc, Description}]（ImgSrcs 逐张，没有则 ImgSrc） */
    static Object articleImages(Req r) {
        JsonObject a = r.store.find(Store.ARTICLES, r.id());
        JsonArray out = new JsonArray();
        if (a == null) return out;
        String imgs = Json.str(a, "ImgSrcs", Json.str(a, "ImgSrc", ""));
        int i = 0;
        for (String src : imgs.split(",")) {
            if (src.trim().isEmpty()) continue;
            out.add(Json.obj("PhotoUid", Json.str(a, "Id", "") + "-" + (++i), "NewsId", Json.lng(a, "Id", 0),
                    "ImageSrc", r.abs(src.trim()), "Description", Json.str(a, "Title", "") + "（" + i + "）"));
        }
        return out;
    }

    /**
     * 评论列表 {路径 id，TypeValue（11 = id 是评论 Idx，列它的回复；否则 id 是稿件 Id，列主评论），
     * IsHot（1 = 按点赞数多的在前，0 = 新的在前），Page, PageSize}
     * → HotCommentResult {AllPage, RecordsetCount, Message, Status, Data: [评论]}。
     */
    static Object comments(Req r) {
        Store s = r.store;
        long id = r.lng("id", 0);
        List<JsonObject> all;
        if (r.integer("TypeValue", 0) == 11) {
            if (s.find(Store.COMMENTS, id) == null) return fail("评论不存在：" + id);
            all = new ArrayList<>(s.replies(id));
            all.sort((a, b) -> Json.str(b, "PostDate", "").compareTo(Json.str(a, "PostDate", "")));
        } else {
            if (s.find(Store.ARTICLES, id) == null) return fail("稿件不存在：" + id);
            all = s.topComments(id);
        }
        if (r.integer("IsHot", 0) == 1) {
            all.sort((a, b) -> Long.compare(Json.lng(b, "ZambiaCount", 0), Json.lng(a, "ZambiaCount", 0)));
        }
        int size = Math.max(1, r.integer("PageSize", 20));
        JsonArray data = new JsonArray();
        for (JsonObject c : r.page(all, 20)) data.add(comment(s, c));
        return Json.obj("AllPage", (all.size() + size - 1) / size, "RecordsetCount", all.size(),
                "Message", "", "Status", true, "Data", data);
    }

    /**
     * 别人回复我的评论 {Token, Page, PageSize} → CommentSult {Code, Message, Data {AllPage, RecordsetCount,
     * Data: [回复]}}，新的在前；令牌不认识 → Code 1。
     */
    static Object repliesToMe(Req r) {
        Store s = r.store;
        JsonObject u = s.userByToken(r.str("Token", ""));
        if (u == null) return Json.obj("Code", 1, "Message", "请先登录", "Data", null);
        long me = Long.parseLong(Store.idOf(u));
        Set<Long> mine = new HashSet<>();
        for (JsonObject c : s.where(Store.COMMENTS, c -> Json.lng(c, "UserIdx", 0) == me)) mine.add(Json.lng(c, "Idx", 0));
        List<JsonObject> all = s.where(Store.COMMENTS, c -> mine.contains(Json.lng(c, "ParentIdx", 0))
                && Json.lng(c, "UserIdx", 0) != me);
        all.sort((a, b) -> Json.str(b, "PostDate", "").compareTo(Json.str(a, "PostDate", "")));
        int size = Math.max(1, r.integer("PageSize", 20));
        JsonArray data = new JsonArray();
        for (JsonObject c : r.page(all, 20)) {
            data.add(Json.obj("Idx", Json.lng(c, "Idx", 0), "UserIdx", Json.lng(c, "UserIdx", 0),
                    "UserName", Json.str(c, "UserName", ""), "Uid", Json.str(c, "UserName", ""),
                    "Detail", Json.str(c, "Detail", ""), "PostDate", Json.str(c, "PostDate", ""),
                    "FloorIdx", Json.lng(c, "ParentIdx", 0), "TypeValue", 1));
        }
        return Json.obj("Code", 0, "Message", "", "Data", Json.obj("AllPage", (all.size() + size - 1) / size,
                "RecordsetCount", all.size(), "Data", data));
    }

    /** 启动图新闻 {Nid} → 第一篇引导稿件（Article），没有则 null */
    static Object touchNews(Req r) {
        Store s = r.store;
        List<JsonObject> guide = s.isNewspaper(r.first("Nid")) ? s.list(Store.GUIDE) : new ArrayList<>();
        return guide.isEmpty() ? null : NewsRoutes.article(guide.get(0), NewsRoutes.columnMap(s), s);
    }

    private static JsonObject comment(Store s, JsonObject c) {
        return Json.obj("Idx", Json.lng(c, "Idx", 0), "UserIdx", Json.lng(c, "UserIdx", 0),
                "UserName", Json.str(c, "UserName", ""), "Detail", Json.str(c, "Detail", ""),
                "PostDate", Json.str(c, "PostDate", ""), "HeadImg", Json.str(c, "HeadImg", ""),
                "ZambiaCount", Json.lng(c, "ZambiaCount", 0), "CommentCount", s.replies(Json.lng(c, "Idx", 0)).size(),
                "FloorIdx", Json.lng(c, "ParentIdx", 0));
    }

    private static JsonObject fail(String message) {
        return Json.obj("AllPage", 0, "RecordsetCount", 0, "Message", message, "Status", false, "Data", new JsonArray());
    }
}

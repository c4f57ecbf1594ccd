package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 稿件详情与互动：单篇稿件、专题、评论（列表、发表、回复、我的评论）、点赞、收藏、分享记录。
 * <p>
 * 这些接口的回答没有 Code 信封：稿件是裸的 Article 对象，评论列表是 {Status, Message, …}，
 * 写操作是 {Result, Message(, Integral)}。要登录的写操作令牌不认识（或没给）时回答 Result false + “请先登录”。
 * 读操作（稿件、评论列表）令牌可缺可错，只影响 IsCollected / IsPraised。
 * <p>
 * 请求里的 (TypeValue, TypeIndex) 指哪个对象见 Store.target：11/2 + 评论 Idx = 评论，
 * 稿件 Id + (空/0/1/4/该稿件的 TypeValue) = 稿件，其它 TypeValue（如 12 活动）照记不校验。
 */
final class ArticleRoutes {
    static final String LOGIN_FIRST = "请先登录";
    /** 评论最长字数 */
    static final int MAX_COMMENT = 500;

    private ArticleRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/GetArticle", ArticleRoutes::getArticle);
        r.add("/api/Article/GetArticle/{id}", ArticleRoutes::getArticle);
        r.add("/api/Article/SubjectList", ArticleRoutes::subjectList);
        r.add("/api/CommentApi/GetCommentList", ArticleRoutes::commentList);
        r.add("/api/CommentApi/GetCommentList/{id}", ArticleRoutes::commentList);
        r.add("/api/CommentApi/GetMyCommentList", ArticleRoutes::myCommentList);
        r.add("/api/CommentApi/GetMyCommentList/{id}", ArticleRoutes::myCommentList);
        r.add("/api/Article/Comment", ArticleRoutes::comment);
        r.add("/api/Article/PostArticleZambia", ArticleRoutes::praise);
        r.add("/api/Article/PostCollection", ArticleRoutes::postCollection);
        r.add("/api/Article/DeleteCollection", ArticleRoutes::deleteCollection);
        r.add("/api/Article/IsCollection", ArticleRoutes::isCollection);
        r.add("/api/Article/PostShare", ArticleRoutes::share);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** 令牌的用户 Id（字符串），令牌不认识返回 null */
    private static String userId(Req r) {
        JsonObject u = r.store.userByToken(trim(r.str("Token")));
        return u == null ? null : Store.idOf(u);
    }

    /** {Result, Message}：CollectResult */
    private static JsonObject result(boolean ok, String message) {
        return Json.obj("Result", ok, "Message", message);
    }

    /** {Integral, Result, Message}：PraiseJsonResult / PostShareRe（Result 是布尔） */
    private static JsonObject pointsResult(int integral, boolean ok, String message) {
        return Json.obj("Integral", integral, "Result", ok, "Message", message);
    }

    /** {Integral, Result: "true"/"false", Message}：NewsCommentResult（Result 是字符串） */
    private static JsonObject commentResult(int integral, boolean ok, String message) {
        return Json.obj("Integral", integral, "Result", ok ? "true" : "false", "Message", message);
    }

    private static long positive(Req r, String... names) {
        for (String n : names) {
            long v = r.lng(n, 0);
            if (v > 0) return v;
        }
        return 0;
    }

    // ================= 稿件 =================

    /**
     * 单篇稿件 {Id（或路径 /{id}）, Token, NewsPaperGroupIdx} → 裸 Article，记一次阅读（ReadCount 加 1），
     * 带令牌用户的 IsCollected / IsPraised（1/0）和 CommentCount、ZambiaCount、ShareCount、ReadCount。
     * 稿件不存在或不是本报社 → JSON null（调用方判 null 后什么都不改）。
     */
    static Object getArticle(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("NewsPaperGroupIdx", "NewspaperGroupIdx", "Nid", "NewspaperIdx"))) return null;
        long id = r.lng("id", 0);
        String uid = userId(r);
        synchronized (s) {
            if (s.countRead(id) < 0) return null;
            JsonObject a = NewsRoutes.article(s.find(Store.ARTICLES, id), NewsRoutes.columnMap(s), s);
            for (String k : new String[]{"CommentCount", "ZambiaCount", "ShareCount", "ReadCount"}) {
                a.addProperty(k, Json.lng(a, k, 0));
            }
            a.addProperty("IsCollected", uid != null && s.isCollected(uid, Store.articleKey(id)) ? 1 : 0);
            a.addProperty("IsPraised", uid != null && s.isPraised(uid, Store.articleKey(id)) ? 1 : 0);
            return a;
        }
    }

    /**
     * 专题 {SubjectId（专题稿件的 Id 或其 TypeValue 专题号）, NewspaperIdx, PageIndex, PageSize（默认 15）}
     * → GetZhuangTiResult {ArticleList, SubjectArticle}。ArticleList = SubjectId 等于专题号的稿件，新的在前、分页；
     * SubjectArticle {Id: 专题号, IndexArticleId: 专题稿件 Id, BigImg（没有用 ImgSrc）, Description} 只在第 1 页给
     * （调用方每次收到都会加一个头图）。专题不存在 → 空列表、SubjectArticle null。
     */
    static Object subjectList(Req r) {
        Store s = r.store;
        JsonArray list = new JsonArray();
        JsonObject out = Json.obj("ArticleList", list, "SubjectArticle", null);
        if (!s.isNewspaper(r.first("NewspaperIdx", "Nid", "NewsPaperGroupIdx"))) return out;
        JsonObject subject = s.subject(r.lng("SubjectId", 0));
        if (subject == null) return out;
        long no = Json.lng(subject, "TypeValue", 0);
        Map<Long, JsonObject> cols = NewsRoutes.columnMap(s);
        for (JsonObject a : r.page(s.subjectArticles(no), 15)) list.add(NewsRoutes.article(a, cols, s));
        if (r.pageIndex() == 1) {
            String big = Json.str(subject, "BigImg", Json.str(subject, "ImgSrc", ""));
            out.add("SubjectArticle", Json.obj("Id", no, "IndexArticleId", Json.lng(subject, "Id", 0),
                    "BigImg", big, "Description", Json.str(subject, "Description", "")));
        }
        return out;
    }

    // ================= 评论 =================

    /**
     * 评论的一层（LayerComment）。Token 不外泄；TypeValue/TypeIndex：主评论 = 稿件的 TypeValue / 稿件 Id，
     * 回复 = 11 / 被回复评论的 Idx。用户名、头像取用户当前资料（用户已不在时用发表时的）。
     */
    private static JsonObject layer(Store s, JsonObject c, String viewer, int row, boolean bottom) {
        long parent = Json.lng(c, "ParentIdx", 0);
        JsonObject article = s.find(Store.ARTICLES, Json.lng(c, "ArticleId", 0));
        JsonObject user = s.find(Store.USERS, Json.lng(c, "UserIdx", 0));
        long idx = Json.lng(c, "Idx", 0);
        int direct = s.where(Store.COMMENTS, x -> Json.lng(x, "ParentIdx", 0) == idx).size();
        return Json.obj("Idx", idx, "UserIdx", Json.lng(c, "UserIdx", 0),
                "Uid", String.valueOf(Json.lng(c, "UserIdx", 0)), "Token", "",
                "TypeValue", parent > 0 ? 11 : Json.lng(article, "TypeValue", 4),
                "TypeIndex", parent > 0 ? parent : Json.lng(c, "ArticleId", 0),
                "UserName", user == null ? Json.str(c, "UserName", "") : Store.displayName(user),
                "Detail", Json.str(c, "Detail", ""), "Ip", "", "Value", 0, "Expense", 0,
                "PostDate", Json.str(c, "PostDate", ""), "CommentsCount", direct,
                "ZambiaCount", Json.lng(c, "ZambiaCount", 0),
                "HeadImg", user == null ? Json.str(c, "HeadImg", "") : Json.str(user, "Image", ""),
                "LayerRowNum", row, "IsMostBottom", bottom ? 1 : 0,
                "IsPraised", viewer != null && s.isPraised(viewer, Store.commentKey(idx)) ? 1 : 0);
    }

    /** 一楼（BigComment）：mainComment（小写 m）+ 其下全部回复（按先后，LayerRowNum 从 2 起） */
    private static JsonObject floor(Store s, JsonObject main, String viewer) {
        List<JsonObject> replies = s.replies(Json.lng(main, "Idx", 0));
        JsonArray layers = new JsonArray();
        int row = 2;
        for (JsonObject c : replies) layers.add(layer(s, c, viewer, row++, false));
        return Json.obj("mainComment", layer(s, main, viewer, 1, true), "LayerCount", replies.size(),
                "LayerCommentList", layers);
    }

    /**
     * 稿件的评论 {id（或路径 /{id}）= 稿件 Id, TypeValue（不用）, Page/PageIndex, PageSize（默认 15）, Token}
     * → LatestCommentsResult {FloorCount: 主评论数, AllPage, Message, Status, Data: [BigComment]}，主评论新的在前。
     * 稿件不存在 → Status false、Data []。
     */
    static Object commentList(Req r) {
        Store s = r.store;
        long id = r.lng("id", 0);
        JsonArray data = new JsonArray();
        if (s.find(Store.ARTICLES, id) == null) {
            return Json.obj("FloorCount", 0, "AllPage", 0, "Message", "稿件不存在：" + r.str("id", ""),
                    "Status", false, "Data", data);
        }
        String viewer = userId(r);
        synchronized (s) {
            List<JsonObject> top = s.topComments(id);
            int size = r.integer("PageSize", 15);
            if (size <= 0) size = 15;
            for (JsonObject c : r.page(top, 15)) data.add(floor(s, c, viewer));
            return Json.obj("FloorCount", top.size(), "AllPage", (top.size() + size - 1) / size,
                    "Message", "", "Status", true, "Data", data);
        }
    }

    /**
     * 一条评论和它下面的回复 {路径 /{id} 或 id = 评论 Idx, Token} → MyCommentListBean
     * {FloorComment {LayerCount, LayerCommentList: [该评论（IsMostBottom 1）, 回复…]},
     * ArticleComment {title, url（稿件 Url，带 TypeValue、MediaType、ImgSrc、Description、CommentCount、ZambiaCount 查询参数，
     * 调用方从中取这些值）, ArticleID}, Message, Status}。评论不存在 → Status false。
     */
    static Object myCommentList(Req r) {
        Store s = r.store;
        String viewer = userId(r);
        synchronized (s) {
            JsonObject c = s.find(Store.COMMENTS, r.lng("id", 0));
            if (c == null) {
                return Json.obj("FloorComment", null, "ArticleComment", null,
                        "Message", "评论不存在：" + r.str("id", ""), "Status", false);
            }
            List<JsonObject> replies = s.replies(Json.lng(c, "Idx", 0));
            JsonArray layers = new JsonArray();
            layers.add(layer(s, c, viewer, 1, true));
            int row = 2;
            for (JsonObject x : replies) layers.add(layer(s, x, viewer, row++, false));
            JsonObject a = s.find(Store.ARTICLES, Json.lng(c, "ArticleId", 0));
            String url = Json.str(a, "Url", "") + "?TypeValue=" + Json.lng(a, "TypeValue", 0)
                    + "&MediaType=" + Json.lng(a, "MediaType", 0) + "&ImgSrc=" + enc(r.abs(Json.str(a, "ImgSrc", "")))
                    + "&Description=" + enc(Json.str(a, "Description", ""))
                    + "&CommentCount=" + Json.lng(a, "CommentCount", 0) + "&ZambiaCount=" + Json.lng(a, "ZambiaCount", 0);
            return Json.obj("FloorComment", Json.obj("LayerCount", replies.size(), "LayerCommentList", layers),
                    "ArticleComment", Json.obj("title", Json.str(a, "Title", ""), "url", url,
                            "ArticleID", Json.lng(a, "Id", 0)),
                    "Message", "", "Status", true);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 发表评论 {Token, Detail（或 Content）, ArticleId / idx / TypeIndex / Id = 稿件 Id, TypeValue,
     * ParentId 或 FloorIdx（&gt;0 = 回复这条评论）, Nid；Title、U_Id、FlowIdx 不用}
     * → NewsCommentResult {Integral, Result: "true"/"false", Message}。
     * TypeValue 11（或 2）且 ArticleId（/idx/TypeIndex）是评论 Idx 时也是回复该评论（App 的楼中楼回复这样传）。
     * 内容空 → "false" “请输入评论内容”；令牌不认识 → "false" “请先登录”；稿件/评论不存在 → "false"。
     */
    static Object comment(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.first("Nid", "NewsPaperGroupIdx", "NewspaperGroupIdx"))) {
            return commentResult(0, false, "报社不存在：" + r.first("Nid", "NewsPaperGroupIdx"));
        }
        String detail = trim(r.first("Detail", "Content"));
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return commentResult(0, false, LOGIN_FIRST);
            if (detail.isEmpty()) return commentResult(0, false, "请输入评论内容");
            if (detail.codePointCount(0, detail.length()) > MAX_COMMENT) {
                return commentResult(0, false, "评论内容不能超过" + MAX_COMMENT + "字");
            }
            long parent = positive(r, "ParentId", "FloorIdx");
            long target = positive(r, "ArticleId", "idx", "TypeIndex", "Id");
            if (parent == 0) {
                String t = s.target(r.str("TypeValue"), String.valueOf(target));
                if (t != null && t.startsWith("comment:")) parent = target;
            }
            if (parent > 0 && s.find(Store.COMMENTS, parent) == null) return commentResult(0, false, "评论不存在：" + parent);
            if (parent == 0 && s.find(Store.ARTICLES, target) == null) return commentResult(0, false, "稿件不存在：" + target);
            JsonObject c = s.addComment(target, parent, uid, detail);
            if (c == null) return commentResult(0, false, "评论失败");
            return commentResult(s.award(uid, "Comment"), true, parent > 0 ? "回复成功" : "评论成功");
        }
    }

    // ================= 点赞 =================

    /**
     * 点赞 {Token, TypeValue, TypeIndex（稿件 Id，或 TypeValue 11/2 时的评论 Idx）, UserIdx、DeviceKey、NewspaperGroupIdx 不用}
     * → PraiseJsonResult {Integral, Result, Message}。每人每项一次：再赞 → Result false “您已经点过赞了”；
     * 稿件/评论的 ZambiaCount 加 1。令牌不认识 → “请先登录”。
     */
    static Object praise(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return pointsResult(0, false, LOGIN_FIRST);
            String target = s.target(r.str("TypeValue"), r.first("TypeIndex", "ArticleId", "Id"));
            if (target == null || !(target.startsWith("article:") || target.startsWith("comment:"))) {
                return pointsResult(0, false, "点赞的内容不存在");
            }
            if (!s.praise(uid, target)) return pointsResult(0, false, "您已经点过赞了");
            return pointsResult(s.award(uid, "Zambia"), true, "点赞成功");
        }
    }

    // ================= 收藏 =================

    /**
     * 收藏 {Token, TypeValue, TypeIndex（或 Id）; UserIdx、DeviceKey 不用} → CollectResult {Result, Message}。
     * 已收藏过 → Result true “您已经收藏过了”（不重复记；调用方按 Result/Message 把图标置为已收藏）。
     * 令牌不认识 → Result false “请先登录”；稿件不存在 → Result false。
     */
    static Object postCollection(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return result(false, LOGIN_FIRST);
            String typeIndex = r.first("TypeIndex", "Id", "ArticleId");
            String target = s.target(r.str("TypeValue"), typeIndex);
            if (target == null) return result(false, "收藏的内容不存在");
            if (!s.collect(uid, target, r.str("TypeValue"), typeIndex)) return result(true, "您已经收藏过了");
            return result(true, "收藏成功");
        }
    }

    /**
     * 取消收藏（参数同收藏）→ CollectResult。本来没收藏 → Result true “您还没有收藏”
     * （结果都是“未收藏”，调用方按 Result 把图标置为未收藏）。令牌不认识 → Result false “请先登录”。
     */
    static Object deleteCollection(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return result(false, LOGIN_FIRST);
            String target = s.target(r.str("TypeValue"), r.first("TypeIndex", "Id", "ArticleId"));
            if (target == null) return result(false, "收藏的内容不存在");
            if (!s.uncollect(uid, target)) return result(true, "您还没有收藏");
            return result(true, "已取消收藏");
        }
    }

    /** 是否已收藏（参数同收藏）→ CollectResult {Result: 是否已收藏, Message}；令牌不认识 → false “请先登录” */
    static Object isCollection(Req r) {
        Store s = r.store;
        synchronized (s) {
            String uid = userId(r);
            if (uid == null) return result(false, LOGIN_FIRST);
            String target = s.target(r.str("TypeValue"), r.first("TypeIndex", "Id", "ArticleId"));
            boolean yes = target != null && s.isCollected(uid, target);
            return result(yes, yes ? "已收藏" : "未收藏");
        }
    }

    // ================= 分享 =================

    /**
     * 记录分享 {TypeValue, TypeIndex, Token（可不给 = 未登录）, ShareType, Source（1 = 商家/活动页，不当稿件）,
     * DeviceKey, UserIdx（不用）} → PostShareRe {Integral, Result, Message}。是稿件时 ShareCount 加 1。
     * 给了令牌但不认识 → Result false “请先登录”；没有 TypeIndex → Result false。
     */
    static Object share(Req r) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        synchronized (s) {
            String uid = userId(r);
            if (!token.isEmpty() && uid == null) return pointsResult(0, false, LOGIN_FIRST);
            String typeValue = r.str("TypeValue");
            String typeIndex = r.first("TypeIndex", "Id", "ArticleId");
            if (trim(typeIndex).isEmpty()) return pointsResult(0, false, "分享的内容不存在");
            String source = trim(r.str("Source"));
            String target = source.equals("1") ? trim(typeValue) + ":" + trim(typeIndex) : s.target(typeValue, typeIndex);
            s.addShare(uid, target, typeValue, typeIndex, r.str("ShareType"), source, r.str("DeviceKey"));
            return pointsResult(uid == null ? 0 : s.award(uid, "Share"), true, "分享成功");
        }
    }
}

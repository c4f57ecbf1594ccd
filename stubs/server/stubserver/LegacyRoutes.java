package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * 旧版接口（XmlAccessor：ApiAccessor 表单 POST / StaticAccessor GET，应答是 XStream 读的 XML）。
 * 接口应答 &lt;ResultDto&gt;&lt;Info&gt;&lt;State/&gt;&lt;Description/&gt;&lt;/Info&gt;…&lt;/ResultDto&gt;：State 0 成功，2 登录失效。
 * 会话用 Cookie ASP.NET_SessionId：没有或不认识的就发一个新的；被结束的会话（expireSessions）再来时答 State 2。
 * 另有旧版推送（XMPP 推送的替身）的消息队列 /xmpp/notifications。
 */
public final class LegacyRoutes {
    static final String SESSIONS = "LegacySessions";
    static final String FILE_UPLOADS = "LegacyFileUploads";
    static final String NOTIFICATIONS = "LegacyNotifications";
    /** 分块上传的块大小 */
    static final int BLOCK_SIZE = 4096;
    private static final String COOKIE = "ASP.NET_SessionId";

    private LegacyRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Column", LegacyRoutes::column);
        r.add("/api/FileService/FileUpload", LegacyRoutes::fileUpload);
        r.add("/api/Newspaper/Get/{id}", LegacyRoutes::newspaper);
        r.add("/UserData/{nid}/Column.xml", LegacyRoutes::columnTree);
        r.add("/UserData/{nid}/News/{file}", LegacyRoutes::newsContent);
        r.add("/xmpp/notifications", LegacyRoutes::notifications);
    }

    // ================= 供测试调用 =================

    /** 结束现有的全部会话（如服务器重启、登录过期）：带着它们来的请求答 State 2 */
    public static void expireSessions(Store s) {
        for (JsonObject row : s.list(SESSIONS)) s.update(SESSIONS, Store.idOf(row), o -> o.addProperty("Expired", true));
    }

    /** 发一条推送（标题、内容、新闻 XML 地址，可空），返回其 Id */
    public static long push(Store s, String title, String message, String uri) {
        return Json.lng(s.insert(NOTIFICATIONS, Json.obj("Title", title, "Message", message, "Uri", uri == null ? "" : uri)), "Id", 0);
    }

    // ================= 接口 =================

    /** OperationType 2：栏目最后更新时间（各栏目 OperationTimeStamp 的最大值）→ GetLastUpdateTimeResult */
    static Object column(Req r) {
        if (r.integer("OperationType", 0) != 2) return dto(r, 1, "不支持的操作：" + r.str("OperationType"), "");
        if (!r.store.isNewspaper(r.str("RentCode"))) return dto(r, 1, "报社不存在：" + r.str("RentCode"), "");
        long last = 0;
        for (JsonObject c : r.store.list(Store.COLUMNS)) last = Math.max(last, Json.lng(c, "OperationTimeStamp", 0));
        return dto(r, 0, "", el("Data", String.valueOf(last)));
    }

    /** 分块上传：1 开始（FileName、FileSize）→ FileId/BlockCount/BlockSize；3 传一块；4 结束 → FileUrl */
    static Object fileUpload(Req r) {
        Res expired = expired(r);
        if (expired != null) return expired;
        Store s = r.store;
        int op = r.integer("OperationType", 0);
        if (op == 1) {
            long size = r.lng("FileSize", -1);
            String name = r.str("FileName", "");
            if (size < 0 || name.isEmpty()) return dto(r, 1, "缺少文件名或大小", "");
            int count = (int) ((size + BLOCK_SIZE - 1) / BLOCK_SIZE);
            String id = UUID.randomUUID().toString().replace("-", "");
            s.insert(FILE_UPLOADS, Json.obj("Id", id, "FileName", name, "FileSize", size, "BlockCount", count,
                    "Blocks", new JsonObject()));
            return dto(r, 0, "", status(id, count, 0, ""));
        }
        JsonObject up = s.find(FILE_UPLOADS, r.str("FileId", ""));
        if (up == null) return dto(r, 1, "上传不存在：" + r.str("FileId"), "");
        String id = Json.str(up, "Id", "");
        int count = Json.integer(up, "BlockCount", 0);
        if (op == 3) {
            int index = r.integer("BlockIndex", -1);
            if (index < 0 || index >= count || !r.has("Data")) return dto(r, 1, "块序号不对：" + index, "");
            s.update(FILE_UPLOADS, id, o -> o.getAsJsonObject("Blocks").addProperty(String.valueOf(index), r.str("Data")));
            return dto(r, 0, "", status(id, count, index + 1, ""));
        }
        if (op == 4) {
            JsonObject blocks = up.getAsJsonObject("Blocks");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < count; i++) {
                if (!blocks.has(String.valueOf(i))) return dto(r, 1, "文件不完整，缺第 " + (i + 1) + " 块", "");
                all.writeBytes(Base64.getMimeDecoder().decode(blocks.get(String.valueOf(i)).getAsString()));
            }
            // 最后一块按整块发来，多出的部分不要
            byte[] bytes = java.util.Arrays.copyOf(all.toByteArray(), (int) Json.lng(up, "FileSize", 0));
            String name = Json.str(up, "FileName", "file");
            String type = URLConnection.guessContentTypeFromName(name);
            String path = s.putUpload(name, type == null ? "application/octet-stream" : type, bytes);
            s.delete(FILE_UPLOADS, o -> id.equals(Json.str(o, "Id", "")));
            return dto(r, 0, "", status(id, count, count, r.abs(path)));
        }
        return dto(r, 1, "不支持的操作：" + op, "");
    }

    /** 报社信息里的版本列表 → GetProVerResult */
    static Object newspaper(Req r) {
        if (!r.store.isNewspaper(r.str("id"))) return dto(r, 1, "报社不存在：" + r.str("id"), "");
        JsonObject group = r.store.object(Store.GROUP);
        StringBuilder vers = new StringBuilder();
        if (group.has("VerList")) {
            for (JsonElement e : group.getAsJsonArray("VerList")) {
                JsonObject v = e.getAsJsonObject();
                vers.append(node("Ver", el("TypeId", Json.str(v, "TypeId", "")) + el("Ver", Json.str(v, "Ver", ""))
                        + el("Info", Json.str(v, "Info", ""))));
            }
        }
        return dto(r, 0, "", "<VerList>" + vers + "</VerList>");
    }

    /** 静态栏目树（TSNewsColumn：报社为根，下挂各级栏目） */
    static Object columnTree(Req r) {
        Store s = r.store;
        if (!s.isNewspaper(r.str("nid"))) return xml(404, "");
        String name = Json.str(s.object(Store.GROUP), "Name", "");
        return xml(200, column(s, 0, name, 0, 0, 0, true));
    }

    /**
     * 静态新闻正文 &lt;新闻 id&gt;.xml（MobileNewsContentDto），新闻取自稿件表。
     * 旧版的 StaticAccessor（HttpURLConnection）读 XML；新版首页经 Retrofit 的 OkHttp 客户端（User-Agent okhttp/…）
     * 取同一地址、用 Gson 读，答它同样字段的 JSON。
     */
    static Object newsContent(Req r) {
        String file = r.str("file", "");
        JsonObject a = file.toLowerCase().endsWith(".xml") && r.store.isNewspaper(r.str("nid"))
                ? r.store.find(Store.ARTICLES, file.substring(0, file.length() - 4)) : null;
        boolean json = r.headers.getOrDefault("User-Agent", "").startsWith("okhttp/");
        if (a == null) return json ? Res.json(404, Json.fail(404, "新闻不存在：" + file)) : xml(404, "");
        List<String> images = new ArrayList<>();
        boolean set = Math.abs(Json.integer(a, "Type", 1)) == 3; // 图集；2 是视频
        for (String src : Json.str(a, set ? "ImgSrcs" : "ImgSrc", "").split(","))
            if (!src.trim().isEmpty()) images.add(r.abs(src.trim()));
        List<JsonObject> photos = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            photos.add(Json.obj("PhotoUid", Json.str(a, "Id", "") + "-" + (i + 1), "NewsId", Json.lng(a, "Id", 0),
                    "ImageSrc", images.get(i), "Description", Json.str(a, "Title", "")));
        }
        StringBuilder html = new StringBuilder();
        for (String p : Json.str(a, "Detail", Json.str(a, "Description", "")).split("\n")) html.append("<p>").append(p).append("</p>");
        JsonObject c = Json.obj("Id", Json.str(a, "Id", ""), "NewsSource", Json.str(a, "Source", ""),
                "PublishDateTime", Json.str(a, "PostDateTime", ""), "NewsType", set ? 2 : 1,
                "Title", Json.str(a, "Title", ""), "Description", Json.str(a, "Description", ""), "Content", html.toString(),
                "LastUpdateTime", Json.str(a, "PostDateTime", ""), "IsFavorite", false, "ListMobilePhoto", photos);
        if (json) return c;
        StringBuilder fields = new StringBuilder();
        for (String k : c.keySet()) {
            if (c.get(k).isJsonPrimitive()) fields.append(el(k, c.get(k).getAsString()));
        }
        StringBuilder list = new StringBuilder();
        for (JsonObject ph : photos) {
            StringBuilder f = new StringBuilder();
            for (String k : ph.keySet()) f.append(el(k, ph.get(k).getAsString()));
            list.append(node("MobilePhotoDto", f.toString()));
        }
        return xml(200, node("MobileNewsContentDto", fields + "<ListMobilePhoto>" + list + "</ListMobilePhoto>"));
    }

    /** 推送消息：Id 大于 After 的各条（JSON 数组：Id、Title、Message、Uri） */
    static Object notifications(Req r) {
        long after = r.lng("After", 0);
        JsonArray out = new JsonArray();
        for (JsonObject n : r.store.where(NOTIFICATIONS, o -> Json.lng(o, "Id", 0) > after)) out.add(n);
        return out;
    }

    // ================= XML 与会话 =================

    private static String column(Store s, long id, String name, long parentId, int type, long order, boolean root) {
        List<JsonObject> children = s.where(Store.COLUMNS, c -> Json.lng(c, "ParentId", -1) == id);
        if (root) children.removeIf(c -> !Json.str(c, "RegionsCode", "").isEmpty());
        children.sort((a, b) -> Long.compare(Json.lng(b, "SortIndex", 0), Json.lng(a, "SortIndex", 0)));
        StringBuilder list = new StringBuilder();
        for (JsonObject c : children) {
            list.append(column(s, Json.lng(c, "Id", 0), Json.str(c, "Name", ""), id, Json.integer(c, "Type", 0),
                    Json.lng(c, "SortIndex", 0), false));
        }
        return node("TSNewsColumn", el("ColumnName", name) + el("Id", String.valueOf(id)) + el("IsNavi", String.valueOf(root))
                + el("OrderNo", String.valueOf(order)) + el("ShowStyle", "0") + el("IsHeading", String.valueOf(root))
                + el("IsLeafNode", String.valueOf(children.isEmpty())) + el("LastUpdateTime", Store.now())
                + el("ParentID", String.valueOf(parentId)) + el("Type", String.valueOf(type))
                + "<ListTSNewsColumn>" + list + "</ListTSNewsColumn>");
    }

    /** 会话已被结束时的 State 2 应答（同时发新会话），否则 null */
    private static Res expired(Req r) {
        JsonObject sess = session(r);
        if (sess == null || !Json.bool(sess, "Expired", false)) return null;
        return xml(200, envelope(2, "登录已失效，请重新登录", "")).header("Set-Cookie", newSession(r.store));
    }

    private static Res dto(Req r, int state, String desc, String body) {
        Res expired = expired(r);
        if (expired != null) return expired;
        Res res = xml(200, envelope(state, desc, body));
        if (session(r) == null) {
            String sid = cookie(r);
            if (sid == null) return res.header("Set-Cookie", newSession(r.store));
            r.store.insert(SESSIONS, Json.obj("Id", sid, "Expired", false)); // 别的服务器发的会话，接着用
        }
        return res;
    }

    private static JsonObject session(Req r) {
        String sid = cookie(r);
        return sid == null ? null : r.store.find(SESSIONS, sid);
    }

    private static String cookie(Req r) {
        for (String c : r.headers.getOrDefault("Cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
        }
        return null;
    }

    private static String newSession(Store s) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        s.insert(SESSIONS, Json.obj("Id", sid, "Expired", false));
        return COOKIE + "=" + sid + "; Path=/";
    }

    private static String status(String fileId, int count, int index, String url) {
        return node("Data", el("FileId", fileId) + el("BlockCount", String.valueOf(count)) + el("BlockIndex", String.valueOf(index))
                + el("BlockSize", String.valueOf(BLOCK_SIZE)) + el("FileUrl", url));
    }

    private static String envelope(int state, String desc, String body) {
        return node("ResultDto", node("Info", el("State", String.valueOf(state)) + el("Description", desc)) + body);
    }

    /** 文本元素 */
    private static String el(String name, String text) {
        return node(name, text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    /** 含子元素的元素 */
    private static String node(String name, String children) {
        return "<" + name + ">" + children + "</" + name + ">";
    }

    private static Res xml(int status, String body) {
        return new Res(status, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }
}

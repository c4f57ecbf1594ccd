/*
 * Registers routes that let the app publish, list and view its own and public submissions, and
 * that stand in for Qiniu's upload and download hosts, all reading and writing the one Store
 * reached through each request. The upload flow needs a fixed order: qiniuInfo issues a token for
 * a logged-in user, qiniuFormUpload checks that token and saves the bytes under a key, and publish
 * only accepts a Qiniu file URL whose key that upload already saved, storing it as a
 * server-relative /qiniu/ path. publish and the upload handler each hold the Store's lock across
 * their checks and writes. Lists, the detail call and the HTML pages all build each entry through
 * item, which masks name and phone for anyone but the author.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * 互动：问政（WantInteractionActivity → InteractionPublish）、爆料（WantReportMainActivity → ReportPublish），
 * 投稿列表/详情（公开的、我的、按类型；“上头条”投稿 = MineRoutes 的 ApplyArticle 存下的，一起列），网络问政网页，
 * 以及七牛上传：GetQiniuInfo 发上传凭证，本服务器冒充七牛的上传域名（POST / 表单上传）和下载域名（GET /qiniu/&lt;key&gt;）。
 * <p>
 * 七牛 SDK（7.3.15）不超过 4MB 的文件走表单上传：POST 到上传域名根路径，multipart/form-data，字段 token、key（可无）、
 * crc32、x:*（可无）和文件部分 file；七牛回 200 {"key","hash"}，凭证不对回 401 {"error":"bad token"}。
 * SDK 认 JSON 回答（Content-Type application/json）和 X-Reqid 头。App 要把 SDK 的 Configuration 指到本服务器：
 * zone(new FixedZone(new String[]{"127.0.0.1:端口"}))（域名不带 http://，useHttps 保持 false），
 * 或 urlConverter 把上传地址换成本服务器地址；AutoZone 会去问 uc.qbox.me，不行。
 * <p>
 * 信封：GetQiniuInfo 是 GetQiniuTokenResult {Result, Message, Token, Domain}（Domain = 本服务器地址 + "/qiniu/"，
 * App 用 Domain + key 当文件地址）；发布是 WantInteractionBean 的 Code 信封 {Code, Message, Data（新投稿 ID，字符串）, Token}；
 * 列表是分页的 Code 信封 {Code, Message, Data {AllPage, RecordsetCount, Data: [投稿]}, Token}；令牌不认识 → Code 40001。
 */
final class InteractionRoutes {
    /** 必填项缺了、类型不认识、文件没传上等 */
    static final int BAD_INPUT = MineRoutes.BAD_INPUT;
    /** 七牛文件在本服务器上的路径前缀（= GetQiniuInfo 的 Domain 去掉本服务器地址） */
    static final String QINIU_PREFIX = "/qiniu/";

    private InteractionRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Article/GetQiniuInfo", InteractionRoutes::qiniuInfo);
        r.add("/", InteractionRoutes::qiniuFormUpload);
        r.add("/api/Report/ReportPublish", x -> publish(x, Store.TYPE_REPORT));
        r.add("/api/Interaction/InteractionPublish", x -> publish(x, Store.TYPE_INTERACTION));
        r.add("/api/Interaction/GetInteractionList", x -> publicList(x, x.str("Type", "")));
        r.add("/api/Interaction/GetMyInteractionList", x -> myList(x, x.str("Type", "")));
        r.add("/api/Interaction/GetInteractionDetail", x -> detail(x, x.str("Type", Store.TYPE_INTERACTION)));
        r.add("/api/Interaction/GetInteractionDetail/{id}", x -> detail(x, x.str("Type", Store.TYPE_INTERACTION)));
        r.add("/api/Report/GetReportList", x -> publicList(x, Store.TYPE_REPORT));
        r.add("/api/Report/GetMyReportList", x -> myList(x, Store.TYPE_REPORT));
        r.add("/api/Report/GetReportDetail", x -> detail(x, Store.TYPE_REPORT));
        r.add("/api/Report/GetReportDetail/{id}", x -> detail(x, Store.TYPE_REPORT));
        r.add("/Interaction/Index", InteractionRoutes::indexPage);
        r.add("/Interaction/Detail/{id}", InteractionRoutes::detailPage);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject fail(int code, String message, String token) {
        return Json.obj("Code", code, "Message", message, "Data", null, "Token", token);
    }

    /** "2025-06-20 10:30:00" → "2025-06-20 10:30" */
    private static String dateShow(String time) {
        return time.length() >= 16 ? time.substring(0, 16) : time;
    }

    /** 手机号中间 4 位打 *（公开列表用） */
    private static String maskTel(String tel) {
        return tel.matches("\\d{11}") ? tel.substring(0, 3) + "****" + tel.substring(7) : tel.isEmpty() ? "" : "****";
    }

    /** 姓名只留第一个字（公开列表用） */
    private static String maskName(String name) {
        return name.isEmpty() ? "" : name.substring(0, 1) + "*".repeat(Math.max(1, name.length() - 1));
    }

    // ================= 七牛：上传凭证、表单上传、取文件 =================

    /**
     * 七牛上传凭证 {NewsPaperGroupId, Token}（各调用方都是 GET ?NewsPaperGroupId=8646&amp;Token=…）
     * → GetQiniuTokenResult {Result: true, Message: "", Token: 上传凭证（七牛格式，1 小时有效，POST / 时核对）,
     * Domain: 本服务器地址 + "/qiniu/"}。令牌不认识或没给 → Result false “请先登录”；报社不对 → Result false。
     */
    static Object qiniuInfo(Req r) {
        Store s = r.store;
        String nid = r.first("NewsPaperGroupId", "NewsPaperGroupIdx", "Nid");
        if (!s.isNewspaper(nid)) return Json.obj("Result", false, "Message", "报社不存在：" + nid, "Token", "", "Domain", "");
        JsonObject u = s.userByToken(trim(r.str("Token")));
        if (u == null) return Json.obj("Result", false, "Message", "请先登录", "Token", "", "Domain", "");
        return Json.obj("Result", true, "Message", "", "Token", s.issueQiniuToken(Store.idOf(u)),
                "Domain", r.base + QINIU_PREFIX);
    }

    /** 七牛式的回答：JSON + X-Reqid 头（SDK 凭 X-Reqid 或 JSON 体认定回答来自七牛） */
    private static Res qiniuAnswer(int status, JsonObject body) {
        return Res.json(status, body).header("X-Reqid", UUID.randomUUID().toString().replace("-", "").substring(0, 16))
                .header("X-Log", "stubserver");
    }

    private static Res qiniuError(int status, String error) {
        return qiniuAnswer(status, Json.obj("error", error));
    }

    /**
     * 七牛表单上传：POST /（multipart/form-data）{token, key（可无：用 hash 当 key）, crc32（可无）, x:*（可无）, file（文件部分）}
     * → 200 {"key", "hash"（七牛 etag）}，文件存为七牛文件（不算普通上传），GET /qiniu/&lt;key&gt; 可取回。出错时和七牛一样：
     * 凭证不是本服务器发的/签名不对 → 401 {"error":"bad token"}，过期 → 401 "expired token"；没有文件部分 → 400；
     * key 与凭证的 scope（空间:key）不符 → 403；crc32 不符 → 406；同 key 已有不同内容的文件 → 614 "file exists"
     * （同内容照样 200；scope 指定了 key 的凭证可覆盖）。GET / 照旧是 404（没有这个路由）。
     */
    static Object qiniuFormUpload(Req r) {
        if (!"POST".equals(r.method)) {
            return Res.json(404, Json.obj("Code", 404, "Message", "no route: " + r.path));
        }
        Store s = r.store;
        Store.Upload part = r.str("file") == null ? null : s.upload(r.str("file"));
        for (Store.Upload f : r.files) s.removeUpload(f.path); // 七牛的文件不算 App 服务器的上传
        synchronized (s) {
            String token = trim(r.str("token"));
            String bad = s.qiniuTokenError(token);
            if (bad != null) return qiniuError(401, bad);
            if (part == null) return qiniuError(400, "file not specified");
            String scope = Json.str(s.qiniuPolicy(token), "scope", "");
            String scopeKey = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : null;
            String hash = Store.qiniuEtag(part.bytes);
            String key = r.str("key", "");
            if (key.isEmpty()) key = scopeKey != null ? scopeKey : hash;
            if (scopeKey != null && !scopeKey.equals(key)) return qiniuError(403, "key doesn't match with scope");
            String crc = trim(r.str("crc32"));
            if (!crc.isEmpty()) {
                CRC32 c = new CRC32();
                c.update(part.bytes);
                if (!crc.equals(String.valueOf(c.getValue()))) return qiniuError(406, "crc32 not match");
            }
            Store.QiniuFile old = s.qiniuFile(key);
            if (old != null && !old.hash.equals(hash) && scopeKey == null) return qiniuError(614, "file exists");
            Map<String, String> vars = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getKey().startsWith("x:")) vars.put(e.getKey(), e.getValue());
            }
            s.putQiniuFile(key, part.bytes, part.contentType, s.qiniuTokenUser(token), vars);
            return qiniuAnswer(200, Json.obj("key", key, "hash", hash));
        }
    }

    /**
     * GET /qiniu/&lt;key&gt;（key 可含 “/”，分大小写）：传上来的字节，类型按 key 的扩展名（Store.mimeOf），带 ETag。
     * 没有这个 key 返回 null（StubServer 接着按图片路径生成图片等，如投稿视频的缩略图 /qiniu/&lt;key&gt;.jpg）
     */
    static Res qiniuFile(Req r) {
        if (!r.path.regionMatches(true, 0, QINIU_PREFIX, 0, QINIU_PREFIX.length())) return null;
        Store.QiniuFile f = r.store.qiniuFile(r.path.substring(QINIU_PREFIX.length()));
        return f == null ? null : Res.bytes(f.contentType, f.bytes).header("ETag", "\"" + f.hash + "\"");
    }

    /** 文件地址里的七牛 key（…/qiniu/&lt;key&gt;，可带 host），不是七牛地址返回 null */
    private static String qiniuKey(String url) {
        int at = url.indexOf(QINIU_PREFIX);
        if (at < 0) return null;
        String key = url.substring(at + QINIU_PREFIX.length());
        int q = key.indexOf('?');
        return q >= 0 ? key.substring(0, q) : key;
    }

    // ================= 发布问政、爆料 =================

    /**
     * 请求体里的 files：JSON 数组，或（App 的写法，org.json put 了 Gson 串）内容是 JSON 数组的字符串；
     * 每项 {FileType（1 图片/音频，2 视频；没给按扩展名猜）, Url}（也认小写键，或直接是地址字符串）。
     * 七牛地址（…/qiniu/&lt;key&gt;）要已经传上来，存成 /qiniu/&lt;key&gt;（回答时按请求的 host 补全）。出错返回提示，否则 null
     */
    private static String files(Req r, List<JsonObject> out) {
        JsonElement e = null;
        if (r.json != null) {
            for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                if (en.getKey().equalsIgnoreCase("files")) e = en.getValue();
            }
        } else if (r.str("files") != null) {
            e = new JsonPrimitive(r.str("files"));
        }
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            if (text.isEmpty()) return null;
            try {
                e = JsonParser.parseString(text);
            } catch (RuntimeException ex) {
                return "files 格式不对";
            }
        }
        if (!e.isJsonArray()) return "files 格式不对";
        for (JsonElement x : e.getAsJsonArray()) {
            String url;
            int type;
            if (x.isJsonObject()) {
                JsonObject o = x.getAsJsonObject();
                url = Json.str(o, "Url", Json.str(o, "url", "")).trim();
                type = Json.integer(o, "FileType", Json.integer(o, "fileType", 0));
            } else if (x.isJsonPrimitive()) {
                url = x.getAsString().trim();
                type = 0;
            } else {
                return "files 格式不对";
            }
            if (url.isEmpty()) return "文件地址为空";
            String key = qiniuKey(url);
            if (key != null) {
                if (r.store.qiniuFile(key) == null) return "文件没有上传成功：" + key;
                url = QINIU_PREFIX + key;
            }
            if (type <= 0) {
                String mime = Store.mimeOf(url);
                type = mime != null && mime.startsWith("video/") ? 2 : 1;
            }
            out.add(Json.obj("FileType", type, "Url", url));
        }
        return null;
    }

    /**
     * 爆料 /api/Report/ReportPublish?Token=&amp;AuthorizationCode=（不用）JSON {name, tel, content, lng, lat, address, files}、
     * 问政 /api/Interaction/InteractionPublish?Token=&amp;AuthorizationCode= JSON {content, lng, lat, address, files
     * （可另给 title、name、tel：没给时取用户的真实姓名、手机号）}
     * → WantInteractionBean {Code: 0, Message: “爆料成功，请等待审核”/“提交成功，请等待审核”, Data: 新投稿 ID（字符串）, Token}。
     * 新投稿 Status 0（待审核，只有本人看得到）。令牌不认识 → 40001；爆料缺姓名或电话 → Code 1；
     * 标题、内容都空且没有文件 → Code 1 “请填写爆料内容”/“请填写问政内容”（只有图片/视频的照收，同 App 的检查）；
     * files 格式不对或七牛文件没传上 → Code 1。
     */
    static Object publish(Req r, String type) {
        Store s = r.store;
        String token = trim(r.str("Token"));
        boolean report = Store.TYPE_REPORT.equals(type);
        synchronized (s) {
            JsonObject u = s.userByToken(token);
            if (u == null) return UserRoutes.badToken(token);
            String name = trim(r.first("name", "UserName")), tel = trim(r.first("tel", "Phone"));
            String title = trim(r.str("title")), content = trim(r.str("content"));
            List<JsonObject> files = new ArrayList<>();
            String bad = files(r, files);
            if (report && (name.isEmpty() || tel.isEmpty())) return fail(BAD_INPUT, "请填写姓名和联系电话", token);
            if (title.isEmpty() && content.isEmpty() && files.isEmpty() && bad == null) {
                return fail(BAD_INPUT, report ? "请填写爆料内容" : "请填写问政内容", token);
            }
            if (bad != null) return fail(BAD_INPUT, bad, token);
            if (name.isEmpty()) name = Json.str(u, "User_RealName", "");
            if (tel.isEmpty()) tel = Json.str(u, "MobilePhone", "");
            JsonObject row = s.addSubmission(Store.idOf(u), type, name, tel, title, content, num(r.str("lng")),
                    num(r.str("lat")), r.str("address"), files);
            return Json.obj("Code", 0, "Message", report ? "爆料成功，请等待审核" : "提交成功，请等待审核",
                    "Data", Store.idOf(row), "Token", token);
        }
    }

    // ================= 列表、详情 =================

    /**
     * 投稿对外的样子：Store 合看的字段 {ID, Type, TypeValue（1 问政 / 2 爆料 / 3 上头条）, TypeName, UserIdx, Name, Tel, Title,
     * Content, Address, Lng, Lat, Files [{FileType, Url}], Status, StatusText, IsPublic, CreateTime} +
     * UserName（用户的显示名）, HeadImg, CreateDateShow, ReplyCount, Replies [{ID, ReplyName, Content, CreateTime, CreateDateShow,
     * ArticleId}], Url（网页 /Interaction/Detail/{ID}?Type=）。不是本人看时 Name、Tel 打码。
     */
    private static JsonObject item(Req r, JsonObject v, boolean owner) {
        JsonObject o = v.deepCopy();
        JsonObject u = r.store.find(Store.USERS, Json.lng(v, "UserIdx", 0));
        o.addProperty("UserName", u == null ? maskName(Json.str(v, "Name", "")) : Store.displayName(u));
        o.addProperty("HeadImg", u == null ? "" : Json.str(u, "Image", ""));
        if (!owner) {
            o.addProperty("Name", maskName(Json.str(v, "Name", "")));
            o.addProperty("Tel", maskTel(Json.str(v, "Tel", "")));
        }
        o.addProperty("CreateDateShow", dateShow(Json.str(v, "CreateTime", "")));
        JsonArray replies = o.getAsJsonArray("Replies");
        for (JsonElement e : replies) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("CreateDateShow", dateShow(Json.str(x, "CreateTime", "")));
        }
        o.addProperty("ReplyCount", replies.size());
        o.addProperty("Url", "/Interaction/Detail/" + Json.lng(v, "ID", 0) + "?Type=" + Json.str(v, "Type", ""));
        return o;
    }

    private static JsonObject paged(Req r, List<JsonObject> all, boolean owner, String token) {
        int size = r.integer("PageSize", 15);
        if (size <= 0) size = 15;
        JsonArray items = new JsonArray();
        for (JsonObject v : r.page(all, 15)) items.add(item(r, v, owner));
        return Json.obj("Code", 0, "Message", "", "Data", Json.obj("AllPage", (all.size() + size - 1) / size,
                "RecordsetCount", all.size(), "Data", items), "Token", token);
    }

    /**
     * 公开的投稿 {Type（interaction/report/headline 或 1/2/3；空 = 三类都要；/api/Report/GetReportList 固定爆料）,
     * Keyword（可无，标题或内容含它）, Page/PageIndex, PageSize（默认 15）, Token（不用）}
     * → {Code, Message, Data {AllPage, RecordsetCount, Data: [投稿]}, Token}，新的在前。公开 = 问政/爆料已公开或已回复、上头条已采用。
     * 类型不认识 → Code 1。
     */
    static Object publicList(Req r, String type) {
        String token = trim(r.str("Token"));
        String t = Store.submissionType(type);
        if (t == null) return fail(BAD_INPUT, "不认识的类型：" + type, token);
        String kw = trim(r.str("Keyword"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject v : r.store.publicSubmissions(t)) {
            if (kw.isEmpty() || Json.str(v, "Title", "").contains(kw) || Json.str(v, "Content", "").contains(kw)) all.add(v);
        }
        return paged(r, all, false, token);
    }

    /**
     * 我的投稿 {Token, Type（同上；/api/Report/GetMyReportList 固定爆料）, Status（可无 / -1 = 全部）, Page/PageIndex, PageSize（默认 15）}
     * → 同 publicList（全部状态，含回复，Name、Tel 不打码），新的在前。令牌不认识 → 40001；类型不认识 → Code 1。
     */
    static Object myList(Req r, String type) {
        String token = trim(r.str("Token"));
        JsonObject u = r.store.userByToken(token);
        if (u == null) return UserRoutes.badToken(token);
        String t = Store.submissionType(type);
        if (t == null) return fail(BAD_INPUT, "不认识的类型：" + type, token);
        int status = r.integer("Status", -1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject v : r.store.submissions(Store.idOf(u), t)) {
            if (status < 0 || Json.integer(v, "Status", 0) == status) all.add(v);
        }
        return paged(r, all, true, token);
    }

    /** 能看的投稿：公开的，或令牌是投稿人的；看不了返回 null */
    private static JsonObject visible(Req r, String type, long id) {
        JsonObject v = r.store.submission(type, id);
        if (v == null) return null;
        JsonObject u = r.store.userByToken(trim(r.str("Token")));
        boolean owner = u != null && Store.idOf(u).equals(String.valueOf(Json.lng(v, "UserIdx", -1)));
        return owner || Json.bool(v, "IsPublic", false) ? item(r, v, owner) : null;
    }

    /**
     * 一条投稿及其回复 {id（或路径 /{id}）, Type（问政详情默认 interaction；爆料详情固定 report）, Token（本人看未公开的要给）}
     * → {Code: 0, Message, Data: 投稿, Token}。不存在、未公开且不是本人的 → Code 1。
     */
    static Object detail(Req r, String type) {
        String token = trim(r.str("Token"));
        String t = Store.submissionType(type);
        if (t == null || t.isEmpty()) return fail(BAD_INPUT, "不认识的类型：" + type, token);
        JsonObject v = visible(r, t, r.lng("id", 0));
        if (v == null) return fail(BAD_INPUT, "投稿不存在或未公开：" + r.str("id", ""), token);
        return Json.obj("Code", 0, "Message", "", "Data", v, "Token", token);
    }

    // ================= 网络问政网页（YingtanWlwzActivity / WlwzWebActivity 打开的页面）=================

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final String PAGE_HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>%s</title><script>"
            // App 在 onResume 调 SetConfig(用户名, 令牌, 设备号)：令牌与地址里的不同时带上新令牌重开（看到“我的”）
            + "function SetConfig(u,t,d){if(!t)return;var m=location.search.match(/[?&]Token=([^&]*)/i);"
            + "if(m&&decodeURIComponent(m[1])==t)return;var s=location.search.replace(/([?&])Token=[^&]*&?/i,'$1')"
            + ".replace(/[?&]$/,'');location.replace(location.pathname+(s?s+'&':'?')+'Token='+encodeURIComponent(t));}"
            + "</script></head><body>";

    /** 投稿的标题：Title，没有时取内容的前 20 个字，再没有用类型名 */
    private static String titleOf(JsonObject v) {
        String t = Json.str(v, "Title", "").trim();
        if (t.isEmpty()) t = Json.str(v, "Content", "").trim();
        if (t.isEmpty()) return Json.str(v, "TypeName", "");
        return t.codePointCount(0, t.length()) > 20 ? t.substring(0, t.offsetByCodePoints(0, 20)) + "…" : t;
    }

    /** 一条投稿的 HTML（标题、时间、状态、内容、图片/视频、回复） */
    private static void appendItem(StringBuilder html, Req r, JsonObject v, boolean link) {
        String token = trim(r.str("Token"));
        String title = titleOf(v);
        html.append("<div class=\"item\" data-id=\"").append(Json.lng(v, "ID", 0)).append("\">");
        String href = r.abs(Json.str(v, "Url", "")) + (token.isEmpty() ? "" : "&Token=" + token);
        html.append("<h3 class=\"title\">").append(link ? "<a href=\"" + esc(href) + "\">" + esc(title) + "</a>" : esc(title))
                .append("</h3><p class=\"meta\">").append(esc(Json.str(v, "UserName", ""))).append(" · ")
                .append(esc(Json.str(v, "CreateDateShow", ""))).append(" · <span class=\"status\">")
                .append(esc(Json.str(v, "StatusText", ""))).append("</span></p><p class=\"content\">")
                .append(esc(Json.str(v, "Content", ""))).append("</p>");
        for (JsonElement e : v.getAsJsonArray("Files")) {
            JsonObject f = e.getAsJsonObject();
            String url = esc(r.abs(Json.str(f, "Url", "")));
            html.append(Json.integer(f, "FileType", 1) == 2 ? "<video controls src=\"" + url + "\"></video>"
                    : "<img src=\"" + url + "\">");
        }
        for (JsonElement e : v.getAsJsonArray("Replies")) {
            JsonObject x = e.getAsJsonObject();
            html.append("<div class=\"reply\"><b>").append(esc(Json.str(x, "ReplyName", ""))).append("</b> ")
                    .append(esc(Json.str(x, "CreateDateShow", ""))).append("<p>").append(esc(Json.str(x, "Content", "")))
                    .append("</p></div>");
        }
        html.append("</div>");
    }

    /**
     * 网络问政页 /Interaction/Index {Type（默认 interaction；report / headline / all）, Token（App 会加；认识时多一栏“我的”）}：
     * 公开的投稿（新的在前，最多 PageSize 条，默认 20）及回复；本人的全部投稿（含待审核）。定义 App 调的 SetConfig。
     */
    static Object indexPage(Req r) {
        String t = Store.submissionType(r.str("Type", Store.TYPE_INTERACTION));
        if (t == null) t = Store.TYPE_INTERACTION;
        String name = t.isEmpty() ? "网络问政" : "网络" + Store.submissionTypeName(t);
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(name)));
        html.append("<h1>").append(esc(name)).append("</h1><div class=\"list public\">");
        List<JsonObject> pub = r.page(r.store.publicSubmissions(t), 20);
        if (pub.isEmpty()) html.append("<p class=\"empty\">暂无内容</p>");
        for (JsonObject v : pub) appendItem(html, r, item(r, v, false), true);
        html.append("</div>");
        JsonObject u = r.store.userByToken(trim(r.str("Token")));
        if (u != null) {
            html.append("<h2>我的").append(esc(t.isEmpty() ? "投稿" : Store.submissionTypeName(t)))
                    .append("</h2><div class=\"list mine\">");
            List<JsonObject> mine = r.store.submissions(Store.idOf(u), t);
            if (mine.isEmpty()) html.append("<p class=\"empty\">暂无内容</p>");
            for (JsonObject v : mine) appendItem(html, r, item(r, v, true), true);
            html.append("</div>");
        }
        return Res.html(html.append("</body></html>").toString());
    }

    /** 一条投稿的网页 /Interaction/Detail/{id} {Type（默认 interaction）, Token}；不存在或看不了 → 404 */
    static Object detailPage(Req r) {
        String t = Store.submissionType(r.str("Type", Store.TYPE_INTERACTION));
        JsonObject v = t == null || t.isEmpty() ? null : visible(r, t, r.lng("id", 0));
        if (v == null) return Res.json(404, Json.fail(404, "投稿不存在或未公开：" + r.id()));
        StringBuilder html = new StringBuilder(String.format(PAGE_HEAD, esc(titleOf(v))));
        appendItem(html, r, v, false);
        return Res.html(html.append("</body></html>").toString());
    }
}

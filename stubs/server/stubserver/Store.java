package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * 内存数据。启动时从 data.json 读入一份新副本，之后的增删改只在内存里。
 * <p>
 * 数据是“表”（JSON 数组，每行一个对象，键名即 App 读的字段名）和“对象”（如 NewspaperGroup）。
 * 读方法都返回副本；要改数据用 insert / update / delete / updateObject 或下面的便捷方法。
 * 以后加的路由（评论、收藏、投稿、订单…）直接用新表名即可，表不存在时自动建空表。
 */
public final class Store {
    // 表名 / 对象名（与 data.json 的顶层键一致）
    public static final String GROUP = "NewspaperGroup";
    public static final String COLUMNS = "Columns";
    public static final String ARTICLES = "Articles";
    public static final String GUIDE = "GuideArticles";
    public static final String USERS = "Users";
    public static final String WEATHER = "Weather";
    public static final String DEVICES = "Devices";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject root;
    /** 上传的文件：路径 → 内容 */
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** 发出的短信验证码：手机号 → 6 位码（只在内存里，没有短信） */
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** 上传文件（multipart 的文件部分） */
    public static final class Upload {
        public final String path, fileName, contentType;
        public final byte[] bytes;

        Upload(String path, String fileName, String contentType, byte[] bytes) {
            this.path = path;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public Store(JsonObject root) {
        this.root = root;
    }

    public static Store load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ================= 通用：表 =================

    private JsonArray table(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** 行的主键名：Id / ID / Idx 中先出现的 */
    static String idKey(JsonObject row) {
        for (String k : new String[]{"Id", "ID", "Idx"}) if (row.has(k)) return k;
        return null;
    }

    static String idOf(JsonObject row) {
        String k = idKey(row);
        if (k == null) return null;
        String s = row.get(k).getAsString();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private JsonObject live(String table, Object id) {
        String want = String.valueOf(id);
        for (JsonElement e : table(table)) {
            if (want.equals(idOf(e.getAsJsonObject()))) return e.getAsJsonObject();
        }
        return null;
    }

    /** 整张表（副本，按数据顺序） */
    public synchronized List<JsonObject> list(String table) {
        return where(table, r -> true);
    }

    /** 满足条件的行（副本） */
    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    /** 按主键找一行（副本），没有返回 null；id 按字符串比较，数字和字符串都行 */
    public synchronized JsonObject find(String table, Object id) {
        JsonObject row = live(table, id);
        return row == null ? null : row.deepCopy();
    }

    /** 下一个主键值 = 表中最大数字主键 + 1 */
    public synchronized long nextId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(idOf(e.getAsJsonObject())));
            } catch (RuntimeException ignore) {
                // 非数字主键（如城市代码字符串）不参与
            }
        }
        return max + 1;
    }

    /** 加一行；没有主键时分配 Id（表里已有行用 ID/Idx 的沿用其键名）。返回存入的副本 */
    public synchronized JsonObject insert(String table, JsonObject row) {
        JsonObject r = row.deepCopy();
        if (idKey(r) == null) {
            JsonArray t = table(table);
            String key = t.size() > 0 && idKey(t.get(0).getAsJsonObject()) != null
                    ? idKey(t.get(0).getAsJsonObject()) : "Id";
            r.addProperty(key, nextId(table));
        }
        table(table).add(r);
        return r.deepCopy();
    }

    /** 就地修改一行；找不到返回 false */
    public synchronized boolean update(String table, Object id, Consumer<JsonObject> change) {
        JsonObject row = live(table, id);
        if (row == null) return false;
        change.accept(row);
        return true;
    }

    /** 删掉满足条件的行，返回删除数 */
    public synchronized int delete(String table, Predicate<JsonObject> test) {
        JsonArray t = table(table);
        int n = 0;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (test.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                n++;
            }
        }
        return n;
    }

    public synchronized void clear(String table) {
        root.add(table, new JsonArray());
    }

    // ================= 通用：单个对象 =================

    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    public synchronized void updateObject(String name, Consumer<JsonObject> change) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        change.accept(e.getAsJsonObject());
    }

    // ================= 上传文件 =================

    /** 存一个上传文件，返回它在本服务器上的路径 /uploads/<n>/<文件名> */
    public synchronized String putUpload(String fileName, String contentType, byte[] bytes) {
        String safe = fileName == null ? "" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.matches("[._]*")) safe = "file";
        String path = "/uploads/" + (uploads.size() + 1) + "/" + safe;
        uploads.put(path.toLowerCase(), new Upload(path, fileName, contentType, bytes));
        return path;
    }

    public synchronized Upload upload(String path) {
        return uploads.get(path.toLowerCase());
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads.values());
    }

    // ================= 便捷方法（测试里常用）=================

    /** 报社（报业集团）id，即 NewspaperGroup.Id（8646） */
    public synchronized long newspaperId() {
        return Json.lng(root.getAsJsonObject(GROUP), "Id", 8646);
    }

    /** 参数里的报社 id 是否就是本报社；没给（null/空）算是 */
    public boolean isNewspaper(String id) {
        if (id == null || id.trim().isEmpty()) return true;
        try {
            return (long) Double.parseDouble(id.trim()) == newspaperId();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 改 Android 版本信息（VerList 中 TypeId 2 的一项，没有就加上） */
    public synchronized void setAppVersion(String ver, String url, String info) {
        updateObject(GROUP, g -> {
            JsonArray list = g.has("VerList") ? g.getAsJsonArray("VerList") : new JsonArray();
            g.add("VerList", list);
            for (JsonElement e : list) {
                if (Json.integer(e.getAsJsonObject(), "TypeId", 0) == 2) {
                    e.getAsJsonObject().addProperty("Ver", ver);
                    e.getAsJsonObject().addProperty("Url", url);
                    e.getAsJsonObject().addProperty("Info", info);
                    return;
                }
            }
            list.add(Json.obj("TypeId", 2, "Ver", ver, "Url", url, "Info", info));
        });
    }

    /** 某类（Type）栏目中父栏目为 parentId 的（0 = 顶级），按 SortIndex 从大到小（应用里排序号大的在前） */
    public synchronized List<JsonObject> columns(int type, long parentId) {
        List<JsonObject> out = where(COLUMNS, c -> Json.integer(c, "Type", 0) == type
                && Json.lng(c, "ParentId", 0) == parentId);
        out.sort((a, b) -> Long.compare(Json.lng(b, "SortIndex", 0), Json.lng(a, "SortIndex", 0)));
        return out;
    }

    /** 标记栏目有更新：OperationTimeStamp 变成当前秒数（且至少比原来大 1），返回新值 */
    public synchronized int touchColumn(long columnId) {
        int[] stamp = new int[1];
        update(COLUMNS, columnId, c -> {
            stamp[0] = (int) Math.max(System.currentTimeMillis() / 1000, Json.lng(c, "OperationTimeStamp", 0) + 1);
            c.addProperty("OperationTimeStamp", stamp[0]);
        });
        return stamp[0];
    }

    /** 在栏目 classifyId 下发一篇普通稿件（发布时间 = 现在，所以排在最前），返回存入的稿件 */
    public synchronized JsonObject addArticle(long classifyId, String title) {
        long id = nextId(ARTICLES);
        return insert(ARTICLES, Json.obj("Id", id, "ClassifyId", classifyId, "Title", title,
                "Description", title, "ImgSrc", "/images/a" + id + ".jpg", "Type", 1, "TypeValue", id,
                "PostDateTime", now(), "CommentCount", 0, "ReadCount", 0, "Url", "/Article/Detail/" + id));
    }

    /** 设/取消稿件置顶（置顶稿件出现在列表第 1 页的 TopArticle 里） */
    public synchronized boolean setTop(long articleId, boolean top) {
        return update(ARTICLES, articleId, a -> a.addProperty("IsTop", top));
    }

    /** 加一篇引导稿（启动页后的引导图），返回存入的内容 */
    public synchronized JsonObject addGuideArticle(String title, String imgSrc, int waitMilliseconds) {
        long id = Math.max(nextId(GUIDE), 9001);
        return insert(GUIDE, Json.obj("Id", id, "Title", title, "Description", title, "ImgSrc", imgSrc,
                "Type", 1, "TypeValue", id, "Url", "/Article/Detail/" + id,
                "PostDateTime", now(), "WaitMilliseconds", waitMilliseconds));
    }

    /** 把一篇已有稿件加为引导稿；稿件不存在返回 null */
    public synchronized JsonObject addGuideArticle(long articleId, int waitMilliseconds) {
        JsonObject a = find(ARTICLES, articleId);
        if (a == null) return null;
        a.remove("IsTop");
        a.addProperty("WaitMilliseconds", waitMilliseconds);
        return insert(GUIDE, a);
    }

    public synchronized void clearGuideArticles() {
        clear(GUIDE);
    }

    // ================= 用户和帐号 =================

    /** 按登录令牌（LoginToken）找用户（副本），找不到返回 null */
    public synchronized JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        List<JsonObject> u = where(USERS, x -> token.equals(Json.str(x, "LoginToken", null)));
        return u.isEmpty() ? null : u.get(0);
    }

    /** 按手机号（MobilePhone）找用户（副本），找不到返回 null */
    public synchronized JsonObject userByPhone(String phone) {
        String p = phone == null ? "" : phone.trim();
        if (p.isEmpty()) return null;
        List<JsonObject> u = where(USERS, x -> p.equals(Json.str(x, "MobilePhone", "")));
        return u.isEmpty() ? null : u.get(0);
    }

    /** 按登录名找用户（副本）：先比手机号（MobilePhone），再比用户名（User_Name）；找不到返回 null */
    public synchronized JsonObject userByLogin(String uid) {
        String id = uid == null ? "" : uid.trim();
        if (id.isEmpty()) return null;
        JsonObject u = userByPhone(id);
        if (u != null) return u;
        List<JsonObject> byName = where(USERS, x -> id.equals(Json.str(x, "User_Name", "")));
        return byName.isEmpty() ? null : byName.get(0);
    }

    /** 按用户自己的邀请码（InviteCode，不分大小写）找用户（副本），找不到返回 null */
    public synchronized JsonObject userByInviteCode(String code) {
        String c = code == null ? "" : code.trim();
        if (c.isEmpty()) return null;
        List<JsonObject> u = where(USERS, x -> c.equalsIgnoreCase(Json.str(x, "InviteCode", "")));
        return u.isEmpty() ? null : u.get(0);
    }

    /** 手机号或用户名 phone 是否已被 exceptUserId 以外的用户占用（exceptUserId 传 null = 谁都不除外） */
    public synchronized boolean phoneTaken(String phone, String exceptUserId) {
        String p = phone == null ? "" : phone.trim();
        return !where(USERS, x -> !String.valueOf(idOf(x)).equals(exceptUserId)
                && (p.equals(Json.str(x, "MobilePhone", "")) || p.equals(Json.str(x, "User_Name", "")))).isEmpty();
    }

    /** 小写 32 位 MD5 十六进制（同 App 的 CommonUtils.MD5）；存的密码和请求里的密码都是这个 */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 是否像 MD5 十六进制（32 位 0-9a-f，不分大小写） */
    public static boolean isMd5(String s) {
        return s != null && s.trim().matches("[0-9a-fA-F]{32}");
    }

    /** 请求里的密码（MD5 十六进制）是否与用户存的一致，不分大小写 */
    public static boolean passwordMatches(JsonObject user, String pwdMd5) {
        String stored = Json.str(user, "User_Password", "");
        return pwdMd5 != null && !stored.isEmpty() && stored.equalsIgnoreCase(pwdMd5.trim());
    }

    /** 一个新的登录令牌 */
    public String newToken() {
        return newspaperId() + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** 用户的登录令牌：已有的照用（每个用户只有一个），没有就发一个新的存下；用户不存在返回 null */
    public synchronized String tokenOf(Object userId) {
        JsonObject u = find(USERS, userId);
        if (u == null) return null;
        String t = Json.str(u, "LoginToken", "");
        if (!t.isEmpty()) return t;
        String fresh = newToken();
        update(USERS, userId, x -> x.addProperty("LoginToken", fresh));
        return fresh;
    }

    /** 给手机号发验证码：随机 6 位数字，替换该号之前的码，返回新码（没有短信，测试用 phoneCode 取） */
    public synchronized String issuePhoneCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone.trim(), code);
        return code;
    }

    /** 手机号当前有效的验证码，没发过（或已用掉）返回 null。测试用它代替收短信 */
    public synchronized String phoneCode(String phone) {
        return phone == null ? null : phoneCodes.get(phone.trim());
    }

    /** code 是否是给 phone 发的当前验证码（缺了或不对都算否） */
    public synchronized boolean checkPhoneCode(String phone, String code) {
        String want = phoneCode(phone);
        return want != null && code != null && want.equals(code.trim());
    }

    /** 用掉手机号的验证码（注册、改密码成功后） */
    public synchronized void clearPhoneCode(String phone) {
        if (phone != null) phoneCodes.remove(phone.trim());
    }

    /** 新用户行（未存）：IsTemp 0、已绑手机，自己的邀请码 LC<ID>，头像为生成的图片 */
    private JsonObject newUser(long id, String token, String userName, String realName, String mobilePhone,
                               String passwordMd5) {
        JsonObject g = root.getAsJsonObject(GROUP);
        String shareUrl = "";
        if (g != null && g.has("VerList")) {
            for (JsonElement e : g.getAsJsonArray("VerList")) {
                if (Json.integer(e.getAsJsonObject(), "TypeId", 0) == 2) shareUrl = Json.str(e.getAsJsonObject(), "Url", "");
            }
        }
        String site = Json.str(g, "Name", "");
        return Json.obj("ID", id, "NewsPaperGroupIdx", newspaperId(), "User_Name", userName,
                "User_RealName", realName, "User_Password", passwordMd5.toLowerCase(), "MobilePhone", mobilePhone,
                "User_Email", "", "Image", "/images/avatar" + id + ".png", "QRCodeImage", "", "User_Addr", "",
                "EnrollDate", now(), "EnrollIP", "127.0.0.1", "LoginToken", token, "LoginTime", now(),
                "InviteCode", "LC" + id, "ShareTitle", site, "ShareDescription", site, "ShareUrl", shareUrl,
                "Sex", true, "User_State", 1, "IsTemp", 0, "IsBindQQ", 0, "IsBindWeChat", 0, "IsBindWeiBo", 0,
                "IsBindPhone", mobilePhone.isEmpty() ? 0 : 1, "Status", true, "Job", "", "Company", "",
                "Integral", 0, "Expand", Json.obj("CommentCount", 0, "IsSignIn", 0, "IntegralCount", 0,
                        "OrderCount", 0, "CollectCount", 0));
    }

    /** 加一个已登录用户（密码 123456，存为其 MD5），返回存入的用户（含 ID） */
    public synchronized JsonObject addUser(String token, String userName, String mobilePhone) {
        return addUser(token, userName, mobilePhone, "123456");
    }

    /** 加一个已登录用户，password 是明文（存为其 MD5），返回存入的用户（含 ID） */
    public synchronized JsonObject addUser(String token, String userName, String mobilePhone, String password) {
        long id = Math.max(nextId(USERS), 1001);
        return insert(USERS, newUser(id, token, userName, userName, mobilePhone, md5(password)));
    }

    /**
     * 注册：新用户 User_Name = MobilePhone = phone，新 ID、新令牌，密码存 passwordMd5（小写）。
     * 手机号已被占用返回 null。返回存入的用户
     */
    public synchronized JsonObject registerUser(String phone, String passwordMd5) {
        String p = phone.trim();
        if (phoneTaken(p, null)) return null;
        long id = Math.max(nextId(USERS), 1001);
        return insert(USERS, newUser(id, newToken(), p, "", p, passwordMd5));
    }

    /** 设某城市代码的天气（没有就加） */
    public synchronized void setWeather(String cityCode, String type, String tempLow, String tempHigh) {
        if (!update(WEATHER, cityCode, w -> {
            w.addProperty("Type", type);
            w.addProperty("TempLow", tempLow);
            w.addProperty("TempHigh", tempHigh);
        })) {
            insert(WEATHER, Json.obj("Id", cityCode, "City", "", "Type", type, "TempLow", tempLow, "TempHigh", tempHigh));
        }
    }

    /** /api/Device/SaveDetailInfo 存下的设备记录 */
    public synchronized List<JsonObject> devices() {
        return list(DEVICES);
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
    /** 评论（含回复），主键 Idx，见 addComment */
    public static final String COMMENTS = "Comments";
    /** 收藏，每行一个用户收藏的一项，见 collect */
    public static final String COLLECTIONS = "Collections";
    /** 点赞，每行一个用户赞过的一项（稿件或评论），见 praise */
    public static final String ZAMBIAS = "Zambias";
    /** 分享记录，见 addShare */
    public static final String SHARES = "Shares";
    /** 县市区：Id = 地区代码（字符串），ChineseName，ParentCode（上级地区代码）。县市区自己的栏目带 RegionsCode */
    public static final String REGIONS = "Regions";
    /** 关注/订阅的栏目（政务号等），每行 {Id, UserIdx, ClassifyId, FollowTime}，见 follow */
    public static final String FOLLOWS = "Follows";
    /** 热搜词：每行 {Id, Keyword, Count}，Count 为搜索次数（data.json 里的是配置的初始值），见 countSearch */
    public static final String HOT_KEYS = "HotKeys";
    /** 店铺（商家）：主键 Idx，{Name, Address, Image, ImageIco, AvgConsumption, Grade, SortIndex, GPS_X, GPS_Y, Tel, Url}，见 addMerchant */
    public static final String MERCHANTS = "Merchants";
    /** 商品：主键 Idx（对外叫 ProductId），{MerchantsIdx, Title, Image, OriginalPrice, PresentPrice, SaledCount, ProductType, ExitCount, Url}，见 addProduct */
    public static final String PRODUCTS = "Products";
    /** 收货地址：主键 ID，{UserIdx, Name, PhoneNum, ZipCode, Address, IsDefault, CreateTime}，每个有地址的用户恰有一个默认地址，见 addAddress */
    public static final String ADDRESSES = "Addresses";
    /** “我要上头条”投稿：主键 ID，{UserIdx, UserName, Tel, Subject, Detail, Address, ZipCode, Pictures[路径], QiniuFileKey, Status, CreateTime, Replies[…]}，见 addApply */
    public static final String APPLIES = "ApplyArticles";
    /**
     * 生活服务（便民信息）发布：主键 Idx，{UserIdx, ClassifyIdx, Title, Detail, Address, Phone, PostUserName, GPS_X, GPS_Y,
     * Images[路径], IsChecked, IsPut, ReadCount, PostDate, OperationTimeStamp（审核/上下架的时间，秒）}，见 addLifePost。
     * 审核通过且上架中的才公开（isPublicLifePost / approveLifePost）；UserIdx 0 = 编辑部录入
     */
    public static final String LIFE_POSTS = "LifePosts";
    /**
     * 问政、爆料：主键 ID，{Type（"interaction" 问政 / "report" 爆料）, UserIdx, Name, Tel, Title, Content, Lng, Lat, Address,
     * Files[{FileType（1 图片/音频，2 视频）, Url}], Status（见 SUBMISSION_STATUS）, CreateTime, Replies[{ID, ReplyName, Content, CreateTime}]}，
     * 见 addSubmission。“上头条”投稿在 APPLIES 里，submissions(...) 把三类合在一起看
     */
    public static final String INTERACTIONS = "Interactions";
    /** 投稿类型：问政、爆料、上头条 */
    public static final String TYPE_INTERACTION = "interaction", TYPE_REPORT = "report", TYPE_HEADLINE = "headline";
    /** 问政/爆料的状态：0 待审核、1 已公开（待回复）、2 已回复、3 未通过；1、2 公开 */
    public static final String[] SUBMISSION_STATUS = {"待审核", "已公开", "已回复", "未通过"};
    /** “上头条”投稿的状态：0 待审核、1 已采用（公开）、2 未采用 */
    public static final String[] APPLY_STATUS = {"待审核", "已采用", "未采用"};
    /** 生活服务分类（LifeClassify 的字段）：主键 Idx，{Name, Pidx, TypeValue, …} */
    public static final String LIFE_CLASSIFIES = "LifeClassifies";
    /**
     * 服务大厅的服务分组：主键 Id，{SerTypeName, IndexValue, IsShow, IsComment, TypeValue, Image, OperationTimeStamp}，
     * IndexValue 小的在前，见 serviceTypes
     */
    public static final String SERVICE_TYPES = "ServiceTypes";
    /**
     * 服务大厅的服务：主键 Id，{TypeId（分组）, Detail（名称）, ImageFile, Url, SortIndex, IsHot, Content（服务页正文）,
     * OperationTimeStamp}。Url 空的服务是“周边”分类（Id = 分类号），点开是该分类的地点（PLACES），见 serviceLinks
     */
    public static final String SERVICE_LINKS = "ServiceLinks";
    /** 服务大厅的设置（对象）：{SerTypeName（热门服务标题）, IsShow, BannerClassifyId, BannerCount, ImageUrl, HttpUrl, ImageIsShow, OperationTimeStamp} */
    public static final String SERVICE_HALL = "ServiceHall";
    /** “周边”分类下的地点：主键 Idx，{ClassifyId（分类 = 不带链接的服务 Id）, Title, Detail, Image, Address, Phone, GPS_X（经度）, GPS_Y（纬度）, SortIndex}，见 places */
    public static final String PLACES = "Places";
    /** 积分规则（对象）：动作 → 每次得分，如 {"Comment": 0, "Zambia": 0, "Share": 0} */
    public static final String INTEGRAL_RULES = "IntegralRules";
    /** 评论的 Idx 从这里起，和稿件 Id 不重叠（点赞/回复按 TypeIndex 找评论时不会认错） */
    public static final long FIRST_COMMENT_IDX = 10001;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject root;
    /** 上传的文件：路径 → 内容 */
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** 上传文件路径里的序号（只增不减，删掉文件后也不重用） */
    private long uploadSeq;
    /** 传到“七牛”（本服务器冒充的上传域名）的文件：key（分大小写）→ 文件 */
    private final Map<String, QiniuFile> qiniuFiles = new LinkedHashMap<>();
    /** 发出的七牛上传凭证 → 用户 ID */
    private final Map<String, String> qiniuTokens = new HashMap<>();
    /** 给上传凭证签名的密钥（每次启动随机） */
    private final byte[] qiniuSecret = new byte[20];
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

    /** 传到“七牛”的文件 */
    public static final class QiniuFile {
        /** key、七牛式的 etag（hash）、类型（按 key 的扩展名）、上传者（凭证的用户 ID）、上传时间 */
        public final String key, hash, contentType, userId, putTime;
        public final byte[] bytes;
        /** 表单里的自定义变量 x:* */
        public final Map<String, String> vars;

        QiniuFile(String key, String hash, String contentType, String userId, byte[] bytes, Map<String, String> vars) {
            this.key = key;
            this.hash = hash;
            this.contentType = contentType;
            this.userId = userId;
            this.bytes = bytes;
            this.vars = Collections.unmodifiableMap(new LinkedHashMap<>(vars));
            this.putTime = now();
        }

        /** 本服务器上的路径 /qiniu/&lt;key&gt; */
        public String path() {
            return "/qiniu/" + key;
        }
    }

    public Store(JsonObject root) {
        this.root = root;
        // The signing key is drawn at random for each Store, so a token issued by an earlier run
        // or by another Store fails the signature check. Qiniu instead signs with the account's
        // fixed secret key, and such a token stays valid until its deadline.
        random.nextBytes(qiniuSecret);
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
        String path = "/uploads/" + (++uploadSeq) + "/" + safe;
        uploads.put(path.toLowerCase(), new Upload(path, fileName, contentType, bytes));
        return path;
    }

    public synchronized Upload upload(String path) {
        return uploads.get(path.toLowerCase());
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads.values());
    }

    /** 去掉一个上传文件（如七牛表单上传里的文件部分，已另存为七牛文件）；返回是否有过 */
    public synchronized boolean removeUpload(String path) {
        return path != null && uploads.remove(path.toLowerCase()) != null;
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

    /**
     * 某类（Type）栏目中父栏目为 parentId 的（0 = 顶级），按 SortIndex 从大到小（应用里排序号大的在前）。
     * 顶级只取本报（默认地区）的栏目，县市区自己的栏目（带 RegionsCode）不在内，见 columns(type, parentId, regionsCode)
     */
    public synchronized List<JsonObject> columns(int type, long parentId) {
        return columns(type, parentId, null);
    }

    /**
     * 同 columns(type, parentId)，但顶级栏目按地区取：regionsCode 是有自己该类栏目的县市区时取该地区的
     * （RegionsCode 相同的），否则（空、默认地区、不认识、该地区没有该类栏目）取本报的。子栏目只看 ParentId
     */
    public synchronized List<JsonObject> columns(int type, long parentId, String regionsCode) {
        String region = parentId == 0 && !isDefaultRegion(regionsCode) && hasOwnColumns(regionsCode, type)
                ? regionsCode.trim() : "";
        List<JsonObject> out = where(COLUMNS, c -> Json.integer(c, "Type", 0) == type
                && Json.lng(c, "ParentId", 0) == parentId
                && (parentId != 0 || region.equals(Json.str(c, "RegionsCode", ""))));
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

    // ================= 评论 =================

    /** 评论的“新的在前”：按 PostDate 倒序，同时间按 Idx 倒序 */
    private static final Comparator<JsonObject> COMMENT_NEWEST_FIRST = Comparator
            .comparing((JsonObject c) -> Json.str(c, "PostDate", ""))
            .thenComparingLong(c -> Json.lng(c, "Idx", 0))
            .reversed();

    /** 稿件的“新的在前”（同 NewsRoutes.NEWEST_FIRST） */
    private static final Comparator<JsonObject> ARTICLE_NEWEST_FIRST = Comparator
            .comparing((JsonObject a) -> Json.str(a, "PostDateTime", ""))
            .thenComparingLong(a -> Json.lng(a, "Id", 0))
            .reversed();

    /** 稿件的全部评论（主评论和回复），新的在前 */
    public synchronized List<JsonObject> comments(long articleId) {
        List<JsonObject> out = where(COMMENTS, c -> Json.lng(c, "ArticleId", 0) == articleId);
        out.sort(COMMENT_NEWEST_FIRST);
        return out;
    }

    /** 稿件的主评论（每条是一“楼”，ParentIdx 0），新的在前 */
    public synchronized List<JsonObject> topComments(long articleId) {
        List<JsonObject> out = where(COMMENTS, c -> Json.lng(c, "ArticleId", 0) == articleId
                && Json.lng(c, "ParentIdx", 0) == 0);
        out.sort(COMMENT_NEWEST_FIRST);
        return out;
    }

    /** 某条评论下的全部回复（直接的和回复的回复），按发表先后 */
    public synchronized List<JsonObject> replies(long commentIdx) {
        List<JsonObject> all = list(COMMENTS);
        Set<Long> inThread = new HashSet<>();
        inThread.add(commentIdx);
        List<JsonObject> out = new ArrayList<>();
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : all) {
                long idx = Json.lng(c, "Idx", 0);
                if (!inThread.contains(idx) && inThread.contains(Json.lng(c, "ParentIdx", 0))) {
                    inThread.add(idx);
                    out.add(c);
                    grew = true;
                }
            }
        }
        out.sort(COMMENT_NEWEST_FIRST.reversed());
        return out;
    }

    /** 用户发的评论（含回复），新的在前 */
    public synchronized List<JsonObject> commentsOf(Object userId) {
        List<JsonObject> out = where(COMMENTS, c -> sameUser(c, userId));
        out.sort(COMMENT_NEWEST_FIRST);
        return out;
    }

    /**
     * 发评论：parentIdx 0 = 评论稿件 articleId；否则回复评论 parentIdx（稿件取被回复评论的，articleId 不用）。
     * 稿件的 CommentCount（主评论和回复都算）与用户的 Expand.CommentCount 随之更新。
     * 返回存入的评论；稿件、被回复的评论或用户不存在返回 null。
     */
    public synchronized JsonObject addComment(long articleId, long parentIdx, Object userId, String detail) {
        JsonObject user = find(USERS, userId);
        if (user == null) return null;
        long root = 0;
        if (parentIdx > 0) {
            JsonObject parent = find(COMMENTS, parentIdx);
            if (parent == null) return null;
            articleId = Json.lng(parent, "ArticleId", 0);
            root = Json.lng(parent, "RootIdx", parentIdx);
        }
        if (find(ARTICLES, articleId) == null) return null;
        long idx = Math.max(nextId(COMMENTS), FIRST_COMMENT_IDX);
        JsonObject row = insert(COMMENTS, Json.obj("Idx", idx, "ArticleId", articleId, "ParentIdx", parentIdx,
                "RootIdx", parentIdx > 0 ? root : idx, "UserIdx", Json.lng(user, "ID", 0),
                "UserName", displayName(user), "HeadImg", Json.str(user, "Image", ""),
                "Detail", detail, "PostDate", now(), "ZambiaCount", 0));
        long aid = articleId;
        int count = comments(aid).size();
        update(ARTICLES, aid, a -> a.addProperty("CommentCount", count));
        int mine = commentsOf(idOf(user)).size();
        updateExpand(idOf(user), "CommentCount", mine);
        return row;
    }

    /** 在用户资料 Expand 里记一个计数（GetUserinfoByToken 显示） */
    void updateExpand(String userId, String key, int value) {
        update(USERS, userId, u -> {
            if (!u.has("Expand") || !u.get("Expand").isJsonObject()) u.add("Expand", new JsonObject());
            u.getAsJsonObject("Expand").addProperty(key, value);
        });
    }

    /** 评论里显示的用户名：真实姓名/昵称，没有则用登录名（手机号中间 4 位打 *） */
    public static String displayName(JsonObject user) {
        String name = Json.str(user, "User_RealName", "").trim();
        if (!name.isEmpty()) return name;
        name = Json.str(user, "User_Name", "").trim();
        return name.matches("\\d{11}") ? name.substring(0, 3) + "****" + name.substring(7) : name;
    }

    // ================= 点赞、收藏、分享的对象 =================

    /** 稿件的对象键 */
    public static String articleKey(long articleId) {
        return "article:" + articleId;
    }

    /** 评论的对象键 */
    public static String commentKey(long commentIdx) {
        return "comment:" + commentIdx;
    }

    private static String num(String s) {
        String t = s == null ? "" : s.trim();
        try {
            double d = Double.parseDouble(t);
            if (d == Math.rint(d)) return String.valueOf((long) d);
        } catch (NumberFormatException ignore) {
            // 非数字原样
        }
        return t;
    }

    /**
     * 请求里的 (TypeValue, TypeIndex) 指的对象：
     * <ul>
     * <li>TypeValue 11（楼中楼）或 2（评论）且有 Idx = TypeIndex 的评论 → "comment:Idx"；</li>
     * <li>TypeIndex 是稿件 Id，且 TypeValue 空、0、1、4（新闻）、10 / 710（政务，ZhengWuWeb 和“我的收藏”政务页签用）
     * 或等于该稿件的 TypeValue → "article:Id"；</li>
     * <li>不是稿件时：TypeValue 1（店铺，DianPuUrlActivity 的 To=2）且有 Idx = TypeIndex 的店铺 → "merchant:Idx"；
     * TypeValue 2（商品，To=1）且有该商品（不是评论）→ "product:Idx"；</li>
     * <li>其它 TypeValue（如 12 活动）→ "TypeValue:TypeIndex"（不校验，照记）；</li>
     * <li>TypeIndex 缺，或按上面看应是稿件/评论/店铺/商品却不存在 → null。</li>
     * </ul>
     */
    public synchronized String target(String typeValue, String typeIndex) {
        String tv = num(typeValue), ti = num(typeIndex);
        if (ti.isEmpty() || ti.equals("0")) return null;
        boolean commentCode = tv.equals("11") || tv.equals("2");
        if (commentCode && live(COMMENTS, ti) != null) return "comment:" + ti;
        JsonObject a = live(ARTICLES, ti);
        boolean newsCode = tv.isEmpty() || tv.equals("0") || tv.equals("1") || tv.equals("4");
        boolean govCode = tv.equals("10") || tv.equals("710");
        if (a != null && (newsCode || govCode || tv.equals(num(Json.str(a, "TypeValue", ""))))) return "article:" + ti;
        if (tv.equals("1") && live(MERCHANTS, ti) != null) return merchantKey(Long.parseLong(ti));
        if (tv.equals("2") && live(PRODUCTS, ti) != null) return productKey(Long.parseLong(ti));
        if (newsCode || commentCode) return null;
        return tv + ":" + ti;
    }

    private static String kind(String target) {
        return target.substring(0, target.indexOf(':'));
    }

    private static String targetId(String target) {
        return target.substring(target.indexOf(':') + 1);
    }

    private static boolean sameUser(JsonObject row, Object userId) {
        return String.valueOf(userId).equals(num(Json.str(row, "UserIdx", "")));
    }

    // ================= 点赞 =================

    /** 用户是否赞过 target（articleKey / commentKey） */
    public synchronized boolean isPraised(Object userId, String target) {
        return !where(ZAMBIAS, z -> sameUser(z, userId) && target.equals(Json.str(z, "Target", ""))).isEmpty();
    }

    /**
     * 用户赞 target（每人每项一次）：稿件或评论的 ZambiaCount 加 1。
     * 返回 true = 新赞；已赞过或对象不存在返回 false
     */
    public synchronized boolean praise(Object userId, String target) {
        if (target == null || isPraised(userId, target)) return false;
        String table = "comment".equals(kind(target)) ? COMMENTS : "article".equals(kind(target)) ? ARTICLES : null;
        if (table != null && !update(table, targetId(target),
                x -> x.addProperty("ZambiaCount", Json.lng(x, "ZambiaCount", 0) + 1))) {
            return false;
        }
        insert(ZAMBIAS, Json.obj("UserIdx", Long.parseLong(String.valueOf(userId)), "Target", target, "PostDate", now()));
        return true;
    }

    /** 用户的点赞记录（按时间先后） */
    public synchronized List<JsonObject> zambias(Object userId) {
        return where(ZAMBIAS, z -> sameUser(z, userId));
    }

    // ================= 收藏 =================

    /** 用户是否收藏了 target（articleKey 或 "TypeValue:TypeIndex"） */
    public synchronized boolean isCollected(Object userId, String target) {
        return !where(COLLECTIONS, c -> sameUser(c, userId) && target.equals(Json.str(c, "Target", ""))).isEmpty();
    }

    /**
     * 收藏（typeValue / typeIndex 原样记下）；用户的 Expand.CollectCount 随之更新。
     * 返回 true = 新收藏，已收藏过返回 false
     */
    public synchronized boolean collect(Object userId, String target, String typeValue, String typeIndex) {
        if (target == null || isCollected(userId, target)) return false;
        String k = kind(target);
        JsonObject a = "article".equals(k) ? find(ARTICLES, targetId(target))
                : "merchant".equals(k) ? find(MERCHANTS, targetId(target))
                : "product".equals(k) ? find(PRODUCTS, targetId(target)) : null;
        String title = a == null ? "" : Json.str(a, "Title", Json.str(a, "Name", ""));
        insert(COLLECTIONS, Json.obj("UserIdx", Long.parseLong(String.valueOf(userId)), "Target", target,
                "TypeValue", num(typeValue), "TypeIndex", num(typeIndex),
                "Title", title, "CollectTime", now()));
        updateExpand(String.valueOf(userId), "CollectCount", collections(userId).size());
        return true;
    }

    /** 取消收藏；返回 true = 删掉了，本来没收藏返回 false */
    public synchronized boolean uncollect(Object userId, String target) {
        if (target == null) return false;
        int n = delete(COLLECTIONS, c -> sameUser(c, userId) && target.equals(Json.str(c, "Target", "")));
        if (n > 0) updateExpand(String.valueOf(userId), "CollectCount", collections(userId).size());
        return n > 0;
    }

    /** 用户的收藏（副本），新的在前；每行 {Id, UserIdx, Target, TypeValue, TypeIndex, Title, CollectTime} */
    public synchronized List<JsonObject> collections(Object userId) {
        List<JsonObject> out = where(COLLECTIONS, c -> sameUser(c, userId));
        Collections.reverse(out);
        return out;
    }

    // ================= 分享、阅读 =================

    /**
     * 记一次分享（userId 可为 null = 未登录）；target 是稿件时其 ShareCount 加 1。返回存入的记录
     */
    public synchronized JsonObject addShare(Object userId, String target, String typeValue, String typeIndex,
                                            String shareType, String source, String deviceKey) {
        if (target != null && "article".equals(kind(target))) {
            update(ARTICLES, targetId(target), a -> a.addProperty("ShareCount", Json.lng(a, "ShareCount", 0) + 1));
        }
        return insert(SHARES, Json.obj("UserIdx", userId == null ? 0 : Long.parseLong(String.valueOf(userId)),
                "Target", target == null ? "" : target, "TypeValue", num(typeValue), "TypeIndex", num(typeIndex),
                "ShareType", shareType == null ? "" : shareType, "Source", source == null ? "" : source,
                "DeviceKey", deviceKey == null ? "" : deviceKey, "PostDate", now()));
    }

    /** 全部分享记录（按时间先后） */
    public synchronized List<JsonObject> shares() {
        return list(SHARES);
    }

    /** 记一次阅读：稿件 ReadCount 加 1，返回新值；稿件不存在返回 -1 */
    public synchronized long countRead(long articleId) {
        long[] n = {-1};
        update(ARTICLES, articleId, a -> {
            n[0] = Json.lng(a, "ReadCount", 0) + 1;
            a.addProperty("ReadCount", n[0]);
        });
        return n[0];
    }

    // ================= 积分 =================

    /** 设某动作（Comment / Zambia / Share）每次得的积分 */
    public synchronized void setIntegralRule(String action, int points) {
        updateObject(INTEGRAL_RULES, o -> o.addProperty(action, points));
    }

    /** 按积分规则给用户加分（用户的 Integral 和 Expand.IntegralCount），返回加的分数（规则没有或为 0 时 0） */
    public synchronized int award(Object userId, String action) {
        int points = Json.integer(object(INTEGRAL_RULES), action, 0);
        if (points <= 0 || userId == null) return 0;
        update(USERS, userId, u -> {
            long total = Json.lng(u, "Integral", 0) + points;
            u.addProperty("Integral", total);
            if (!u.has("Expand") || !u.get("Expand").isJsonObject()) u.add("Expand", new JsonObject());
            u.getAsJsonObject("Expand").addProperty("IntegralCount", total);
        });
        return points;
    }

    // ================= 专题 =================

    /**
     * 专题稿件（Type 7）：Id 或 TypeValue（专题号）等于 subjectId 的；没有返回 null
     */
    public synchronized JsonObject subject(long subjectId) {
        List<JsonObject> hit = where(ARTICLES, a -> Math.abs(Json.integer(a, "Type", 0)) == 7
                && (Json.lng(a, "Id", 0) == subjectId || Json.lng(a, "TypeValue", 0) == subjectId));
        hit.sort((a, b) -> Boolean.compare(Json.lng(b, "Id", 0) == subjectId, Json.lng(a, "Id", 0) == subjectId));
        return hit.isEmpty() ? null : hit.get(0);
    }

    /** 专题（专题号 = 专题稿件的 TypeValue）下的稿件：SubjectId 等于专题号的，新的在前 */
    public synchronized List<JsonObject> subjectArticles(long subjectNo) {
        List<JsonObject> out = where(ARTICLES, a -> Json.lng(a, "SubjectId", -1) == subjectNo);
        out.sort(ARTICLE_NEWEST_FIRST);
        return out;
    }

    /** 在专题（专题号）下发一篇稿件（不属任何栏目，只在专题里出现），返回存入的稿件 */
    public synchronized JsonObject addSubjectArticle(long subjectNo, String title) {
        long id = nextId(ARTICLES);
        return insert(ARTICLES, Json.obj("Id", id, "ClassifyId", 0, "SubjectId", subjectNo, "Title", title,
                "Description", title, "ImgSrc", "/images/a" + id + ".jpg", "Type", 1, "TypeValue", id,
                "PostDateTime", now(), "CommentCount", 0, "ReadCount", 0, "Url", "/Article/Detail/" + id));
    }

    // ================= 栏目树、县市区 =================

    /** 本报的默认地区代码（NewspaperGroup.DefaultCode，如 130111 栾城区） */
    public synchronized String defaultRegion() {
        return Json.str(root.getAsJsonObject(GROUP), "DefaultCode", "");
    }

    /** 地区代码是否指本报的默认地区（空也算） */
    public synchronized boolean isDefaultRegion(String regionsCode) {
        String c = regionsCode == null ? "" : regionsCode.trim();
        return c.isEmpty() || c.equals(defaultRegion());
    }

    /** 栏目所属地区：自己或上级栏目的 RegionsCode；本报（默认地区）的栏目返回 "" */
    public synchronized String regionOf(long columnId) {
        Set<Long> seen = new HashSet<>();
        JsonObject c = live(COLUMNS, columnId);
        while (c != null && seen.add(Json.lng(c, "Id", 0))) {
            String code = Json.str(c, "RegionsCode", "");
            if (!code.isEmpty()) return code;
            long parent = Json.lng(c, "ParentId", 0);
            c = parent == 0 ? null : live(COLUMNS, parent);
        }
        return "";
    }

    /**
     * 该地区有没有自己的 type 类顶级栏目（type &lt;= 0 = 任一类）。默认地区（或空）看本报的栏目，
     * 其它地区看 RegionsCode 等于它的栏目
     */
    public synchronized boolean hasOwnColumns(String regionsCode, int type) {
        String code = isDefaultRegion(regionsCode) ? "" : regionsCode.trim();
        for (JsonElement e : table(COLUMNS)) {
            JsonObject c = e.getAsJsonObject();
            if (Json.lng(c, "ParentId", 0) == 0 && (type <= 0 || Json.integer(c, "Type", 0) == type)
                    && code.equals(Json.str(c, "RegionsCode", ""))) {
                return true;
            }
        }
        return false;
    }

    /** 地区（副本），按代码找；找不到返回 null */
    public synchronized JsonObject region(String regionsCode) {
        return regionsCode == null ? null : find(REGIONS, regionsCode.trim());
    }

    /** 加一个地区（已有则改名字和上级），返回存入的副本 */
    public synchronized JsonObject addRegion(String code, String chineseName, String parentCode) {
        if (update(REGIONS, code, r -> {
            r.addProperty("ChineseName", chineseName);
            r.addProperty("ParentCode", parentCode);
        })) {
            return find(REGIONS, code);
        }
        return insert(REGIONS, Json.obj("Id", code, "ChineseName", chineseName, "ParentCode", parentCode));
    }

    /**
     * 加一个栏目（Id 自动分配，Url 空 = 普通列表栏目），返回存入的副本。
     * regionsCode 非空时是该县市区自己的栏目（只对顶级栏目有意义）
     */
    public synchronized JsonObject addColumn(int type, long parentId, String name, String regionsCode) {
        JsonObject c = Json.obj("Id", nextId(COLUMNS), "ParentId", parentId, "Name", name, "SortIndex", 0,
                "Type", type, "ShowStyle", 0, "Url", "", "OperationTimeStamp", (int) (System.currentTimeMillis() / 1000),
                "HomepageIndex", 0, "HomepageStyle", 0, "ExistCode", false);
        if (regionsCode != null && !regionsCode.trim().isEmpty()) c.addProperty("RegionsCode", regionsCode.trim());
        return insert(COLUMNS, c);
    }

    /** 栏目及其全部下级栏目的 Id */
    public synchronized Set<Long> subtree(long columnId) {
        Set<Long> out = new HashSet<>();
        out.add(columnId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : table(COLUMNS)) {
                JsonObject c = e.getAsJsonObject();
                if (out.contains(Json.lng(c, "ParentId", 0)) && out.add(Json.lng(c, "Id", 0))) grew = true;
            }
        }
        return out;
    }

    /** 栏目及其上级栏目的 Id（自己在前） */
    public synchronized List<Long> ancestry(long columnId) {
        List<Long> out = new ArrayList<>();
        JsonObject c = live(COLUMNS, columnId);
        while (c != null && !out.contains(Json.lng(c, "Id", 0))) {
            out.add(Json.lng(c, "Id", 0));
            long parent = Json.lng(c, "ParentId", 0);
            c = parent == 0 ? null : live(COLUMNS, parent);
        }
        return out;
    }

    /** 栏目（含下级栏目）的稿件，新的在前 */
    public synchronized List<JsonObject> columnArticles(long columnId) {
        Set<Long> ids = subtree(columnId);
        List<JsonObject> out = where(ARTICLES, a -> ids.contains(Json.lng(a, "ClassifyId", 0)));
        out.sort(ARTICLE_NEWEST_FIRST);
        return out;
    }

    /** 稿件所属栏目的 Type；专题里的稿件（ClassifyId 0）取其专题稿件所在栏目的；都没有返回 0 */
    public synchronized int articleColumnType(JsonObject article) {
        JsonObject c = live(COLUMNS, Json.lng(article, "ClassifyId", 0));
        if (c == null && Json.lng(article, "SubjectId", -1) > 0) {
            JsonObject subject = subject(Json.lng(article, "SubjectId", 0));
            if (subject != null) c = live(COLUMNS, Json.lng(subject, "ClassifyId", 0));
        }
        return c == null ? 0 : Json.integer(c, "Type", 0);
    }

    // ================= 关注 / 订阅栏目 =================

    private static boolean sameColumn(JsonObject row, long columnId) {
        return Json.lng(row, "ClassifyId", -1) == columnId;
    }

    /** 用户是否关注了栏目 */
    public synchronized boolean isFollowing(Object userId, long columnId) {
        return !where(FOLLOWS, f -> sameUser(f, userId) && sameColumn(f, columnId)).isEmpty();
    }

    /** 关注栏目（每人每栏目一次）。返回 true = 新关注；已关注或栏目不存在返回 false */
    public synchronized boolean follow(Object userId, long columnId) {
        if (find(COLUMNS, columnId) == null || isFollowing(userId, columnId)) return false;
        insert(FOLLOWS, Json.obj("UserIdx", Long.parseLong(String.valueOf(userId)), "ClassifyId", columnId,
                "FollowTime", now()));
        return true;
    }

    /** 取消关注；返回 true = 删掉了，本来没关注返回 false */
    public synchronized boolean unfollow(Object userId, long columnId) {
        return delete(FOLLOWS, f -> sameUser(f, userId) && sameColumn(f, columnId)) > 0;
    }

    /** 用户关注的栏目（副本，按关注先后；已删掉的栏目不算） */
    public synchronized List<JsonObject> followedColumns(Object userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : where(FOLLOWS, f -> sameUser(f, userId))) {
            JsonObject c = find(COLUMNS, Json.lng(f, "ClassifyId", 0));
            if (c != null) out.add(c);
        }
        return out;
    }

    // ================= 搜索、热搜词 =================

    /** 记一次搜索：热搜词表里该词（不分大小写）的 Count 加 1，没有就加上（Count 1）。返回新的次数 */
    public synchronized long countSearch(String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) return 0;
        for (JsonElement e : table(HOT_KEYS)) {
            JsonObject row = e.getAsJsonObject();
            if (k.equalsIgnoreCase(Json.str(row, "Keyword", ""))) {
                long n = Json.lng(row, "Count", 0) + 1;
                row.addProperty("Count", n);
                return n;
            }
        }
        insert(HOT_KEYS, Json.obj("Keyword", k, "Count", 1));
        return 1;
    }

    /** 热搜词：搜索次数多的在前，同次数按加入先后，最多 limit 个 */
    public synchronized List<String> hotKeys(int limit) {
        List<JsonObject> rows = list(HOT_KEYS);
        rows.sort(Comparator.comparingLong((JsonObject x) -> -Json.lng(x, "Count", 0))
                .thenComparingLong(x -> Json.lng(x, "Id", 0)));
        List<String> out = new ArrayList<>();
        for (JsonObject x : rows) {
            String k = Json.str(x, "Keyword", "").trim();
            if (!k.isEmpty() && out.size() < limit) out.add(k);
        }
        return out;
    }

    /** /api/Device/SaveDetailInfo 存下的设备记录 */
    public synchronized List<JsonObject> devices() {
        return list(DEVICES);
    }

    // ================= 店铺、商品（“我的收藏”的店铺、商品页签）=================

    /** 店铺的对象键（收藏用） */
    public static String merchantKey(long merchantIdx) {
        return "merchant:" + merchantIdx;
    }

    /** 商品的对象键（收藏用） */
    public static String productKey(long productIdx) {
        return "product:" + productIdx;
    }

    /** 加一个店铺（Idx 自动分配，至少 2001；图片、Url 按 Idx 生成），返回存入的副本 */
    public synchronized JsonObject addMerchant(String name, String address, double gpsX, double gpsY) {
        long idx = Math.max(nextId(MERCHANTS), 2001);
        return insert(MERCHANTS, Json.obj("Idx", idx, "Name", name, "Address", address,
                "Image", "/images/merchant" + idx + ".jpg", "ImageIco", "", "AvgConsumption", 0, "Grade", 5,
                "SortIndex", 0, "GPS_X", gpsX, "GPS_Y", gpsY, "Tel", "", "Url", "/Merchant/Detail/" + idx));
    }

    /** 在店铺下加一个商品（Idx 自动分配，至少 3001），返回存入的副本；店铺不存在返回 null */
    public synchronized JsonObject addProduct(long merchantIdx, String title, double originalPrice, double presentPrice) {
        if (find(MERCHANTS, merchantIdx) == null) return null;
        long idx = Math.max(nextId(PRODUCTS), 3001);
        return insert(PRODUCTS, Json.obj("Idx", idx, "MerchantsIdx", merchantIdx, "Title", title,
                "Image", "/images/product" + idx + ".jpg", "OriginalPrice", originalPrice,
                "PresentPrice", presentPrice, "SaledCount", 0, "ProductType", 1, "ExitCount", 100,
                "Url", "/Merchant/Product/" + idx));
    }

    /** 用户收藏的店铺（副本），收藏时间新的在前；已删掉的店铺不算 */
    public synchronized List<JsonObject> collectedMerchants(Object userId) {
        return collectedRows(userId, "merchant", MERCHANTS);
    }

    /** 用户收藏的商品（副本），收藏时间新的在前；已删掉的商品不算 */
    public synchronized List<JsonObject> collectedProducts(Object userId) {
        return collectedRows(userId, "product", PRODUCTS);
    }

    private List<JsonObject> collectedRows(Object userId, String kind, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : collections(userId)) {
            String t = Json.str(c, "Target", "");
            if (!t.contains(":") || !kind.equals(kind(t))) continue;
            JsonObject row = find(table, targetId(t));
            if (row != null) out.add(row);
        }
        return out;
    }

    /** 政务一类的栏目类型：17 政务、10 商务、16 政商通（“我的收藏”的政务页签） */
    public static boolean isGovColumnType(int type) {
        return type == 17 || type == 10 || type == 16;
    }

    /**
     * 用户收藏的稿件（副本），收藏时间新的在前。typeValue 4 = 新闻页签（不在政务一类栏目里的稿件），
     * 710（或 10）= 政务页签（政务/商务/政商通栏目的稿件；不属任何栏目的稿件看收藏时的 TypeValue 是否 10/710），
     * 0 = 全部稿件，其它 = 空。每项多带 CollectTime（收藏时间）
     */
    public synchronized List<JsonObject> collectedArticles(Object userId, int typeValue) {
        List<JsonObject> out = new ArrayList<>();
        boolean wantGov = typeValue == 710 || typeValue == 10;
        if (!wantGov && typeValue != 4 && typeValue != 0) return out;
        for (JsonObject c : collections(userId)) {
            String t = Json.str(c, "Target", "");
            if (!t.contains(":")) continue;
            String k = kind(t);
            String rowTv = num(Json.str(c, "TypeValue", ""));
            if (!k.equals("article") && !k.equals("10") && !k.equals("710")) continue;
            JsonObject a = find(ARTICLES, targetId(t));
            if (a == null) continue;
            int colType = articleColumnType(a);
            boolean gov = colType != 0 ? isGovColumnType(colType) : rowTv.equals("10") || rowTv.equals("710");
            if (typeValue == 0 || gov == wantGov) {
                a.addProperty("CollectTime", Json.str(c, "CollectTime", ""));
                out.add(a);
            }
        }
        return out;
    }

    // ================= 收货地址 =================

    /** 地址的“显示顺序”：默认的在前，其余新加的（ID 大的）在前 */
    private static final Comparator<JsonObject> ADDRESS_ORDER = Comparator
            .comparing((JsonObject x) -> !Json.bool(x, "IsDefault", false))
            .thenComparingLong(x -> -Json.lng(x, "ID", 0));

    /** 用户的收货地址（副本），默认的在前，其余新加的在前 */
    public synchronized List<JsonObject> addresses(Object userId) {
        List<JsonObject> out = where(ADDRESSES, x -> sameUser(x, userId));
        out.sort(ADDRESS_ORDER);
        return out;
    }

    /** 用户的默认地址（副本），没有地址返回 null */
    public synchronized JsonObject defaultAddress(Object userId) {
        List<JsonObject> all = addresses(userId);
        return all.isEmpty() || !Json.bool(all.get(0), "IsDefault", false) ? null : all.get(0);
    }

    private JsonObject ownAddress(Object userId, long id) {
        JsonObject a = find(ADDRESSES, id);
        return a != null && sameUser(a, userId) ? a : null;
    }

    /** 把用户的地址 id 设为默认，其余取消默认 */
    private void makeDefaultAddress(Object userId, long id) {
        for (JsonObject x : where(ADDRESSES, x -> sameUser(x, userId))) {
            long xid = Json.lng(x, "ID", 0);
            update(ADDRESSES, xid, y -> y.addProperty("IsDefault", xid == id));
        }
    }

    /**
     * 加收货地址。用户原来没有地址（第一个地址）或 isDefault 时它成为默认，其余取消默认。返回存入的副本
     */
    public synchronized JsonObject addAddress(Object userId, String name, String phoneNum, String zipCode,
                                              String address, boolean isDefault) {
        boolean first = where(ADDRESSES, x -> sameUser(x, userId)).isEmpty();
        long id = nextId(ADDRESSES);
        insert(ADDRESSES, Json.obj("ID", id, "UserIdx", Long.parseLong(String.valueOf(userId)), "Name", name,
                "PhoneNum", phoneNum, "ZipCode", zipCode == null ? "" : zipCode, "Address", address,
                "IsDefault", false, "CreateTime", now()));
        if (first || isDefault) makeDefaultAddress(userId, id);
        return find(ADDRESSES, id);
    }

    /**
     * 改用户自己的地址（姓名、电话、邮编、地址）。isDefault true 时设为默认（其余取消）；false 不改变默认与否
     * （默认地址总有一个：编辑默认地址时 App 的“保存”也传 IsDefault false）。不存在或不是该用户的返回 null
     */
    public synchronized JsonObject updateAddress(Object userId, long id, String name, String phoneNum,
                                                 String zipCode, String address, boolean isDefault) {
        if (ownAddress(userId, id) == null) return null;
        update(ADDRESSES, id, x -> {
            x.addProperty("Name", name);
            x.addProperty("PhoneNum", phoneNum);
            x.addProperty("ZipCode", zipCode == null ? "" : zipCode);
            x.addProperty("Address", address);
        });
        if (isDefault) makeDefaultAddress(userId, id);
        return find(ADDRESSES, id);
    }

    /** 删用户自己的地址；删的是默认地址时剩下的最早加的（ID 最小的）成为默认。返回是否删了 */
    public synchronized boolean deleteAddress(Object userId, long id) {
        JsonObject a = ownAddress(userId, id);
        if (a == null) return false;
        delete(ADDRESSES, x -> Json.lng(x, "ID", 0) == id);
        if (Json.bool(a, "IsDefault", false)) {
            List<JsonObject> rest = where(ADDRESSES, x -> sameUser(x, userId));
            rest.sort(Comparator.comparingLong(x -> Json.lng(x, "ID", 0)));
            if (!rest.isEmpty()) makeDefaultAddress(userId, Json.lng(rest.get(0), "ID", 0));
        }
        return true;
    }

    // ================= “我要上头条”投稿 =================

    /** 新的在前：按 CreateTime 倒序，同时间按 ID 倒序 */
    private static final Comparator<JsonObject> APPLY_NEWEST_FIRST = Comparator
            .comparing((JsonObject x) -> Json.str(x, "CreateTime", ""))
            .thenComparingLong(x -> Json.lng(x, "ID", 0))
            .reversed();

    /** 用户的投稿（副本），新的在前 */
    public synchronized List<JsonObject> applies(Object userId) {
        List<JsonObject> out = where(APPLIES, x -> sameUser(x, userId));
        out.sort(APPLY_NEWEST_FIRST);
        return out;
    }

    /**
     * 存一篇投稿（Status 0 = 待审核，没有回复）。pictures 是上传图片在本服务器上的路径，qiniuFileKey 是视频在七牛的 key（可空）。
     * 返回存入的副本
     */
    public synchronized JsonObject addApply(Object userId, String userName, String tel, String subject, String detail,
                                            String address, String zipCode, List<String> pictures, String qiniuFileKey) {
        JsonArray pics = new JsonArray();
        if (pictures != null) for (String p : pictures) pics.add(p);
        long id = nextId(APPLIES);
        return insert(APPLIES, Json.obj("ID", id, "UserIdx", Long.parseLong(String.valueOf(userId)),
                "UserName", nz(userName), "Tel", nz(tel), "Subject", nz(subject), "Detail", nz(detail),
                "Address", nz(address), "ZipCode", nz(zipCode), "Pictures", pics, "QiniuFileKey", nz(qiniuFileKey),
                "Status", 0, "CreateTime", now(), "Replies", new JsonArray()));
    }

    /** 设投稿的审核状态：0 待审核，1 已采用，2 未采用。投稿不存在返回 false */
    public synchronized boolean setApplyStatus(long applyId, int status) {
        return update(APPLIES, applyId, x -> x.addProperty("Status", status));
    }

    /**
     * 给投稿加一条回复（编辑部的答复；articleId &gt; 0 时指向据此发出的稿件）。返回存入的回复
     * {ID, ReplyName, Content, ArticleId, CreateTime}；投稿不存在返回 null
     */
    public synchronized JsonObject addApplyReply(long applyId, String replyName, String content, long articleId) {
        long max = 0;
        for (JsonObject x : list(APPLIES)) {
            if (x.has("Replies") && x.get("Replies").isJsonArray()) {
                for (JsonElement e : x.getAsJsonArray("Replies")) max = Math.max(max, Json.lng(e.getAsJsonObject(), "ID", 0));
            }
        }
        JsonObject reply = Json.obj("ID", max + 1, "ReplyName", nz(replyName), "Content", nz(content),
                "ArticleId", articleId, "CreateTime", now());
        boolean ok = update(APPLIES, applyId, x -> {
            if (!x.has("Replies") || !x.get("Replies").isJsonArray()) x.add("Replies", new JsonArray());
            x.getAsJsonArray("Replies").add(reply.deepCopy());
        });
        return ok ? reply : null;
    }

    // ================= 生活服务发布 =================

    /** 新的在前：按 PostDate 倒序，同时间按 Idx 倒序 */
    private static final Comparator<JsonObject> POST_NEWEST_FIRST = Comparator
            .comparing((JsonObject x) -> Json.str(x, "PostDate", ""))
            .thenComparingLong(x -> Json.lng(x, "Idx", 0))
            .reversed();

    /** 用户发布的生活服务信息（副本），新的在前 */
    public synchronized List<JsonObject> lifePosts(Object userId) {
        List<JsonObject> out = where(LIFE_POSTS, x -> sameUser(x, userId));
        out.sort(POST_NEWEST_FIRST);
        return out;
    }

    /**
     * 存一条生活服务发布（IsChecked 0 = 待审核，IsPut 0 = 上架中，ReadCount 0）。images 是上传图片在本服务器上的路径。
     * 返回存入的副本
     */
    public synchronized JsonObject addLifePost(Object userId, long classifyIdx, String title, String detail,
                                               String address, String phone, String postUserName,
                                               double gpsX, double gpsY, List<String> images) {
        JsonArray imgs = new JsonArray();
        if (images != null) for (String p : images) imgs.add(p);
        long idx = nextId(LIFE_POSTS);
        return insert(LIFE_POSTS, Json.obj("Idx", idx, "UserIdx", Long.parseLong(String.valueOf(userId)),
                "ClassifyIdx", classifyIdx, "Title", nz(title), "Detail", nz(detail), "Address", nz(address),
                "Phone", nz(phone), "PostUserName", nz(postUserName), "GPS_X", gpsX, "GPS_Y", gpsY,
                "Images", imgs, "IsChecked", 0, "IsPut", 0, "ReadCount", 0, "TypeValue", 3, "IsComment", "1",
                "PostDate", now(), "OperationTimeStamp", nextLifeStamp()));
    }

    /** 设发布的审核（IsChecked 0 待审核 / 1 已通过 / 2 未通过）和上下架（IsPut 0 上架中 / 1 已下架）。不存在返回 false */
    public synchronized boolean setLifePostStatus(long idx, int isChecked, int isPut) {
        long stamp = nextLifeStamp();
        return update(LIFE_POSTS, idx, x -> {
            x.addProperty("IsChecked", isChecked);
            x.addProperty("IsPut", isPut);
            x.addProperty("OperationTimeStamp", stamp);
        });
    }

    /**
     * 发布是否公开（出现在生活服务首页、分类列表和搜索里）：审核通过（IsChecked 1）且上架中（IsPut 0）。
     * 新发布是待审核的，编辑部审核通过（approveLifePost）后才公开
     */
    public static boolean isPublicLifePost(JsonObject p) {
        return Json.integer(p, "IsChecked", 0) == 1 && Json.integer(p, "IsPut", 0) == 0;
    }

    /** 公开的发布（副本），新的在前 */
    public synchronized List<JsonObject> publicLifePosts() {
        List<JsonObject> out = where(LIFE_POSTS, Store::isPublicLifePost);
        out.sort(POST_NEWEST_FIRST);
        return out;
    }

    /** 一条发布（副本），没有返回 null */
    public synchronized JsonObject lifePost(long idx) {
        return find(LIFE_POSTS, idx);
    }

    /** 审核通过（IsChecked 1，上下架不变）：上架中的发布就此公开。发布不存在返回 false */
    public synchronized boolean approveLifePost(long idx) {
        JsonObject p = find(LIFE_POSTS, idx);
        return p != null && setLifePostStatus(idx, 1, Json.integer(p, "IsPut", 0));
    }

    /** 审核不通过（IsChecked 2，不公开）。发布不存在返回 false */
    public synchronized boolean rejectLifePost(long idx) {
        JsonObject p = find(LIFE_POSTS, idx);
        return p != null && setLifePostStatus(idx, 2, Json.integer(p, "IsPut", 0));
    }

    /** 记一次浏览：ReadCount 加 1，返回新值；发布不存在返回 -1 */
    public synchronized long countLifeRead(long idx) {
        long[] n = {-1};
        update(LIFE_POSTS, idx, p -> {
            n[0] = Json.lng(p, "ReadCount", 0) + 1;
            p.addProperty("ReadCount", n[0]);
        });
        return n[0];
    }

    /**
     * 生活服务的更新时间戳（秒，/api/Newspaper/GetUpdateTimeStamp TypeValue 3）：生活服务分类的 OperationTimeStamp、
     * 各发布的发布时间（PostDate）和审核/上下架时间（OperationTimeStamp）中最新的
     */
    public synchronized long lifeStamp() {
        long max = 0;
        for (JsonObject c : list(LIFE_CLASSIFIES)) max = Math.max(max, Json.lng(c, "OperationTimeStamp", 0));
        for (JsonObject p : list(LIFE_POSTS)) {
            max = Math.max(max, Math.max(epochSeconds(Json.str(p, "PostDate", "")), Json.lng(p, "OperationTimeStamp", 0)));
        }
        return max;
    }

    /** 生活服务有变化时记的时间戳：当前秒数，且比 lifeStamp 大（同一秒里的两次变化也分得开） */
    private long nextLifeStamp() {
        return Math.max(System.currentTimeMillis() / 1000, lifeStamp() + 1);
    }

    /** "yyyy-MM-dd HH:mm:ss" → 秒（本地时区）；空或格式不对返回 0 */
    public static long epochSeconds(String time) {
        try {
            return LocalDateTime.parse(time.trim(), TIME).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ================= 服务大厅、“周边”分类的地点 =================

    /** 显示的服务分组（IsShow 不是 0），IndexValue 小的在前，同值按 Id */
    public synchronized List<JsonObject> serviceTypes() {
        List<JsonObject> out = where(SERVICE_TYPES, t -> Json.integer(t, "IsShow", 1) != 0);
        out.sort(Comparator.comparingLong((JsonObject t) -> Json.lng(t, "IndexValue", 0))
                .thenComparingLong(t -> Json.lng(t, "Id", 0)));
        return out;
    }

    /** 分组下的服务（typeId &lt;= 0 = 全部），SortIndex 小的在前，同值按 Id */
    public synchronized List<JsonObject> serviceLinks(long typeId) {
        List<JsonObject> out = where(SERVICE_LINKS, l -> typeId <= 0 || Json.lng(l, "TypeId", 0) == typeId);
        out.sort(Comparator.comparingLong((JsonObject l) -> Json.lng(l, "SortIndex", 0))
                .thenComparingLong(l -> Json.lng(l, "Id", 0)));
        return out;
    }

    /** 加一个服务分组（排在已有分组之后），返回存入的副本 */
    public synchronized JsonObject addServiceType(String name) {
        long id = nextId(SERVICE_TYPES);
        long index = 0;
        for (JsonObject t : list(SERVICE_TYPES)) index = Math.max(index, Json.lng(t, "IndexValue", 0));
        return insert(SERVICE_TYPES, Json.obj("Id", id, "SerTypeName", nz(name), "IndexValue", index + 1, "IsShow", 1,
                "IsComment", 0, "TypeValue", 7, "Image", "/images/servicetype" + id + ".png",
                "OperationTimeStamp", nextServiceStamp()));
    }

    /**
     * 在分组下加一个服务（排在该组最后，图标按 Id 生成，服务页正文 = 名称）。url：null = 本服务器上它自己的服务页
     * /ServiceLink/Detail/{Id}；"" = “周边”分类（其地点用 addPlace 加）；其它原样（可带 ?IsLogin=1 要求登录）。
     * hot = 是否同时出现在“热门服务”里（只有带链接的才出现）。返回存入的副本；分组不存在返回 null
     */
    public synchronized JsonObject addServiceLink(long typeId, String name, String url, boolean hot) {
        if (find(SERVICE_TYPES, typeId) == null) return null;
        long id = nextId(SERVICE_LINKS);
        if (url == null) url = "/ServiceLink/Detail/" + id;
        long sort = 0;
        for (JsonObject l : serviceLinks(typeId)) sort = Math.max(sort, Json.lng(l, "SortIndex", 0));
        return insert(SERVICE_LINKS, Json.obj("Id", id, "TypeId", typeId, "Detail", nz(name),
                "ImageFile", "/images/service" + id + ".png", "Url", nz(url), "SortIndex", sort + 1, "IsHot", hot ? 1 : 0,
                "Content", nz(name), "OperationTimeStamp", nextServiceStamp()));
    }

    /** 分类（不带链接的服务 Id）下的地点（sortId &lt;= 0 = 全部），SortIndex 小的在前，同值按 Idx */
    public synchronized List<JsonObject> places(long sortId) {
        List<JsonObject> out = where(PLACES, x -> sortId <= 0 || Json.lng(x, "ClassifyId", 0) == sortId);
        out.sort(Comparator.comparingLong((JsonObject x) -> Json.lng(x, "SortIndex", 0))
                .thenComparingLong(x -> Json.lng(x, "Idx", 0)));
        return out;
    }

    /** 在分类下加一个地点（Idx 自动分配，至少 8001；图片按 Idx 生成），返回存入的副本 */
    public synchronized JsonObject addPlace(long sortId, String title, String detail, String address, String phone,
                                           double gpsX, double gpsY) {
        long idx = Math.max(nextId(PLACES), 8001);
        return insert(PLACES, Json.obj("Idx", idx, "ClassifyId", sortId, "Title", nz(title),
                "Detail", nz(detail), "Image", "/images/place" + idx + ".jpg", "Address", nz(address),
                "Phone", nz(phone), "GPS_X", gpsX, "GPS_Y", gpsY, "SortIndex", idx));
    }

    /**
     * 服务大厅的轮播稿件：ServiceHall.BannerClassifyId 栏目（含下级栏目）里带图（ImgSrc）的稿件，新的在前，
     * 最多 BannerCount 篇（默认 5）；没设栏目时没有轮播
     */
    public synchronized List<JsonObject> serviceBanners() {
        JsonObject hall = object(SERVICE_HALL);
        long column = Json.lng(hall, "BannerClassifyId", 0);
        int count = Json.integer(hall, "BannerCount", 5);
        List<JsonObject> out = new ArrayList<>();
        if (column <= 0) return out;
        for (JsonObject a : columnArticles(column)) {
            if (out.size() < count && !Json.str(a, "ImgSrc", "").trim().isEmpty()) out.add(a);
        }
        return out;
    }

    /**
     * 服务大厅的更新时间戳（秒，GetUpdateTimeStamp TypeValue 7）：设置、分组、服务的 OperationTimeStamp，
     * 轮播栏目的 OperationTimeStamp 和轮播稿件的发布时间中最新的
     */
    public synchronized long serviceStamp() {
        JsonObject hall = object(SERVICE_HALL);
        long max = Json.lng(hall, "OperationTimeStamp", 0);
        for (JsonObject t : list(SERVICE_TYPES)) max = Math.max(max, Json.lng(t, "OperationTimeStamp", 0));
        for (JsonObject l : list(SERVICE_LINKS)) max = Math.max(max, Json.lng(l, "OperationTimeStamp", 0));
        JsonObject column = find(COLUMNS, Json.lng(hall, "BannerClassifyId", 0));
        if (column != null) max = Math.max(max, Json.lng(column, "OperationTimeStamp", 0));
        for (JsonObject a : serviceBanners()) max = Math.max(max, epochSeconds(Json.str(a, "PostDateTime", "")));
        return max;
    }

    private long nextServiceStamp() {
        return Math.max(System.currentTimeMillis() / 1000, serviceStamp() + 1);
    }

    /** 某类（Type）栏目的更新时间戳：该类栏目 OperationTimeStamp 中最大的，没有该类栏目时 0 */
    public synchronized long columnStamp(int type) {
        long max = 0;
        for (JsonObject c : where(COLUMNS, c -> Json.integer(c, "Type", 0) == type)) {
            max = Math.max(max, Json.lng(c, "OperationTimeStamp", 0));
        }
        return max;
    }

    // ================= 七牛上传（本服务器冒充七牛的上传域名和下载域名）=================

    /** 七牛“空间”名（上传凭证的 scope） */
    public String qiniuBucket() {
        return "news-" + newspaperId();
    }

    /** 上传凭证里的 AccessKey */
    public String qiniuAccessKey() {
        return "stub" + newspaperId();
    }

    /** 给用户发一个上传凭证，1 小时有效 */
    public String issueQiniuToken(Object userId) {
        return issueQiniuToken(userId, 3600);
    }

    /**
     * 给用户发一个七牛格式的上传凭证 AccessKey:签名:base64url(上传策略 {"scope":空间,"deadline":秒})，ttlSeconds 秒后过期
     * （可以是负数，测试“凭证过期”用）。SDK 会自己解析这个凭证（要有 scope 和非 0 的 deadline），本服务器收上传时再核对
     */
    public synchronized String issueQiniuToken(Object userId, int ttlSeconds) {
        long deadline = System.currentTimeMillis() / 1000 + ttlSeconds;
        JsonObject policy = Json.obj("scope", qiniuBucket(), "deadline", deadline);
        String encoded = b64url(Json.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        String token = qiniuAccessKey() + ":" + b64url(hmacSha1(qiniuSecret, encoded)) + ":" + encoded;
        qiniuTokens.put(token, String.valueOf(userId));
        return token;
    }

    /** 上传凭证的用户 ID；不是本服务器发的、签名不对或已过期返回 null */
    public synchronized String qiniuTokenUser(String token) {
        return qiniuTokenError(token) == null ? qiniuTokens.get(token) : null;
    }

    /** 上传凭证的毛病（七牛的说法："bad token" / "expired token"），没毛病返回 null */
    synchronized String qiniuTokenError(String token) {
        JsonObject policy = qiniuPolicy(token);
        // A token that is correctly signed and not yet expired is still reported as "bad token"
        // unless this Store issued it and recorded it in qiniuTokens. Qiniu accepts any token
        // signed with the account's secret key.
        if (policy == null || !qiniuTokens.containsKey(token)) return "bad token";
        if (Json.lng(policy, "deadline", 0) < System.currentTimeMillis() / 1000) return "expired token";
        return null;
    }

    /** 上传凭证里的上传策略（签名核对过）；格式或签名不对返回 null */
    synchronized JsonObject qiniuPolicy(String token) {
        String[] p = token == null ? new String[0] : token.trim().split(":");
        if (p.length != 3 || !p[0].equals(qiniuAccessKey())) return null;
        if (!MessageDigest.isEqual(p[1].getBytes(StandardCharsets.US_ASCII),
                b64url(hmacSha1(qiniuSecret, p[2])).getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[2]),
                    StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 存一个七牛文件（已有同 key 的会被替换），返回存入的文件。contentType 按 key 的扩展名定（mimeOf），
     * 不认识的扩展名用 partType（表单文件部分的类型）。userId 是上传凭证的用户
     */
    public synchronized QiniuFile putQiniuFile(String key, byte[] bytes, String partType, String userId,
                                               Map<String, String> vars) {
        String type = mimeOf(key);
        if (type == null) type = partType == null || partType.isEmpty() ? "application/octet-stream" : partType;
        QiniuFile f = new QiniuFile(key, qiniuEtag(bytes), type, userId, bytes, vars == null ? Map.of() : vars);
        // An existing file under the same key is replaced, whatever the token's scope. Qiniu,
        // given a bucket-only scope like the one issueQiniuToken writes, refuses to overwrite a
        // key that holds different content.
        qiniuFiles.put(key, f);
        return f;
    }

    /** key 的七牛文件，没有返回 null（key 分大小写） */
    public synchronized QiniuFile qiniuFile(String key) {
        return key == null ? null : qiniuFiles.get(key);
    }

    /** 传到七牛的全部文件，按上传先后 */
    public synchronized List<QiniuFile> qiniuFiles() {
        return new ArrayList<>(qiniuFiles.values());
    }

    /** 七牛的 etag：不超过 4MB 时 0x16 + sha1(内容)，否则 0x96 + sha1(各 4MB 块的 sha1 连起来)，再 base64url */
    public static String qiniuEtag(byte[] data) {
        int block = 4 << 20;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] out;
            if (data.length <= block) {
                out = concat(new byte[]{0x16}, sha1.digest(data));
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += block) {
                    sha1.update(data, off, Math.min(block, data.length - off));
                    all.write(sha1.digest(), 0, 20);
                }
                out = concat(new byte[]{(byte) 0x96}, sha1.digest(all.toByteArray()));
            }
            return b64url(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 按扩展名的类型（图片、音视频、常见文档）；没有或不认识的扩展名返回 null */
    public static String mimeOf(String name) {
        String n = name == null ? "" : name.toLowerCase();
        int dot = n.lastIndexOf('.');
        if (dot < 0 || n.indexOf('/', dot) >= 0) return null;
        switch (n.substring(dot + 1)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/wav";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "pdf": return "application/pdf";
            default: return null;
        }
    }

    private static byte[] hmacSha1(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64url(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    // ================= 问政、爆料（和“上头条”合看的投稿）=================

    /**
     * 投稿类型的标准写法：interaction/问政/wenzheng/1 → TYPE_INTERACTION，report/爆料/baoliao/2 → TYPE_REPORT，
     * headline/上头条/apply/3 → TYPE_HEADLINE；空（null、""、0、all）→ ""（全部类型）；不认识的返回 null
     */
    public static String submissionType(String type) {
        String t = type == null ? "" : type.trim().toLowerCase();
        switch (t) {
            case "": case "0": case "all": return "";
            case "interaction": case "问政": case "wenzheng": case "1": return TYPE_INTERACTION;
            case "report": case "爆料": case "baoliao": case "2": return TYPE_REPORT;
            case "headline": case "上头条": case "apply": case "3": return TYPE_HEADLINE;
            default: return null;
        }
    }

    /** 类型的数字（1 问政、2 爆料、3 上头条）和名字 */
    public static int submissionTypeValue(String type) {
        return TYPE_INTERACTION.equals(type) ? 1 : TYPE_REPORT.equals(type) ? 2 : TYPE_HEADLINE.equals(type) ? 3 : 0;
    }

    public static String submissionTypeName(String type) {
        return TYPE_INTERACTION.equals(type) ? "问政" : TYPE_REPORT.equals(type) ? "爆料" : TYPE_HEADLINE.equals(type) ? "上头条" : "";
    }

    /** 新的在前：按 CreateTime 倒序，同时间按类型、ID 倒序 */
    private static final Comparator<JsonObject> SUBMISSION_NEWEST_FIRST = Comparator
            .comparing((JsonObject x) -> Json.str(x, "CreateTime", ""))
            .thenComparingInt(x -> Json.integer(x, "TypeValue", 0))
            .thenComparingLong(x -> Json.lng(x, "ID", 0))
            .reversed();

    /**
     * 存一条问政（TYPE_INTERACTION）或爆料（TYPE_REPORT），Status 0（待审核），没有回复。files 每项 {FileType, Url}。
     * 返回存入的行（副本）；类型不是这两种时 null
     */
    public synchronized JsonObject addSubmission(Object userId, String type, String name, String tel, String title,
                                                 String content, double lng, double lat, String address,
                                                 List<JsonObject> files) {
        String t = submissionType(type);
        if (!TYPE_INTERACTION.equals(t) && !TYPE_REPORT.equals(t)) return null;
        JsonArray fs = new JsonArray();
        if (files != null) {
            for (JsonObject f : files) {
                fs.add(Json.obj("FileType", Json.integer(f, "FileType", 1), "Url", Json.str(f, "Url", "")));
            }
        }
        long id = nextId(INTERACTIONS);
        return insert(INTERACTIONS, Json.obj("ID", id, "Type", t, "UserIdx", Long.parseLong(String.valueOf(userId)),
                "Name", nz(name), "Tel", nz(tel), "Title", nz(title), "Content", nz(content), "Lng", lng, "Lat", lat,
                "Address", nz(address), "Files", fs, "Status", 0, "CreateTime", now(), "Replies", new JsonArray()));
    }

    /** 用户的投稿（合看的样子，见 submissionView），新的在前；type 空 = 三类都要 */
    public synchronized List<JsonObject> submissions(Object userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : allSubmissions(type)) if (sameUser(x, userId)) out.add(x);
        return out;
    }

    /** 公开的投稿（问政/爆料 Status 1、2；上头条 Status 1），新的在前；type 空 = 三类都要 */
    public synchronized List<JsonObject> publicSubmissions(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : allSubmissions(type)) if (Json.bool(x, "IsPublic", false)) out.add(x);
        return out;
    }

    /** 一条投稿（合看的样子），没有返回 null */
    public synchronized JsonObject submission(String type, long id) {
        String t = submissionType(type);
        if (TYPE_HEADLINE.equals(t)) {
            JsonObject a = find(APPLIES, id);
            return a == null ? null : submissionView(TYPE_HEADLINE, a);
        }
        JsonObject x = find(INTERACTIONS, id);
        return x == null || !Json.str(x, "Type", "").equals(t) ? null : submissionView(t, x);
    }

    private List<JsonObject> allSubmissions(String type) {
        String t = submissionType(type);
        List<JsonObject> out = new ArrayList<>();
        if (t == null) return out;
        for (JsonObject x : list(INTERACTIONS)) {
            String xt = Json.str(x, "Type", "");
            if (t.isEmpty() || t.equals(xt)) out.add(submissionView(xt, x));
        }
        if (t.isEmpty() || t.equals(TYPE_HEADLINE)) {
            for (JsonObject a : list(APPLIES)) out.add(submissionView(TYPE_HEADLINE, a));
        }
        out.sort(SUBMISSION_NEWEST_FIRST);
        return out;
    }

    /**
     * 三类投稿合看的样子：{Type, TypeValue, TypeName, ID, UserIdx, Name, Tel, Title, Content, Address, Lng, Lat,
     * Files[{FileType, Url}], Status, StatusText, IsPublic, CreateTime, Replies[{ID, ReplyName, Content, CreateTime, ArticleId}]}。
     * 上头条：Name = UserName、Title = Subject、Content = Detail、Files = 图片（1）+ 七牛视频（2，/qiniu/key）
     */
    private JsonObject submissionView(String type, JsonObject x) {
        boolean headline = TYPE_HEADLINE.equals(type);
        int status = Json.integer(x, "Status", 0);
        String[] texts = headline ? APPLY_STATUS : SUBMISSION_STATUS;
        JsonArray files = new JsonArray();
        if (headline) {
            if (x.has("Pictures") && x.get("Pictures").isJsonArray()) {
                for (JsonElement e : x.getAsJsonArray("Pictures")) files.add(Json.obj("FileType", 1, "Url", e.getAsString()));
            }
            String video = Json.str(x, "QiniuFileKey", "");
            if (!video.isEmpty()) files.add(Json.obj("FileType", 2, "Url", "/qiniu/" + video));
        } else if (x.has("Files") && x.get("Files").isJsonArray()) {
            files = x.getAsJsonArray("Files").deepCopy();
        }
        JsonArray replies = new JsonArray();
        if (x.has("Replies") && x.get("Replies").isJsonArray()) {
            for (JsonElement e : x.getAsJsonArray("Replies")) {
                JsonObject r = e.getAsJsonObject();
                replies.add(Json.obj("ID", Json.lng(r, "ID", 0), "ReplyName", Json.str(r, "ReplyName", ""),
                        "Content", Json.str(r, "Content", ""), "CreateTime", Json.str(r, "CreateTime", ""),
                        "ArticleId", Json.lng(r, "ArticleId", 0)));
            }
        }
        return Json.obj("Type", type, "TypeValue", submissionTypeValue(type), "TypeName", submissionTypeName(type),
                "ID", Json.lng(x, "ID", 0), "UserIdx", Json.lng(x, "UserIdx", 0),
                "Name", Json.str(x, headline ? "UserName" : "Name", ""), "Tel", Json.str(x, "Tel", ""),
                "Title", Json.str(x, headline ? "Subject" : "Title", ""),
                "Content", Json.str(x, headline ? "Detail" : "Content", ""), "Address", Json.str(x, "Address", ""),
                "Lng", headline ? 0 : dbl(Json.str(x, "Lng", "0")), "Lat", headline ? 0 : dbl(Json.str(x, "Lat", "0")),
                "Files", files, "Status", status,
                "StatusText", status >= 0 && status < texts.length ? texts[status] : "",
                "IsPublic", headline ? status == 1 : status == 1 || status == 2,
                "CreateTime", Json.str(x, "CreateTime", ""), "Replies", replies);
    }

    /**
     * 给投稿加一条官方回复。问政/爆料：回复存进该条的 Replies，状态变成 2（已回复，公开）；上头条：同 addApplyReply（不指向稿件），
     * 状态不变。返回存入的回复 {ID, ReplyName, Content, CreateTime}；投稿不存在返回 null
     */
    public synchronized JsonObject addSubmissionReply(String type, long id, String replyName, String content) {
        String t = submissionType(type);
        if (TYPE_HEADLINE.equals(t)) return addApplyReply(id, replyName, content, 0);
        JsonObject x = live(INTERACTIONS, id);
        if (x == null || !Json.str(x, "Type", "").equals(t)) return null;
        long max = 0;
        for (JsonObject y : list(INTERACTIONS)) {
            if (y.has("Replies") && y.get("Replies").isJsonArray()) {
                for (JsonElement e : y.getAsJsonArray("Replies")) max = Math.max(max, Json.lng(e.getAsJsonObject(), "ID", 0));
            }
        }
        JsonObject reply = Json.obj("ID", max + 1, "ReplyName", nz(replyName), "Content", nz(content),
                "CreateTime", now());
        if (!x.has("Replies") || !x.get("Replies").isJsonArray()) x.add("Replies", new JsonArray());
        x.getAsJsonArray("Replies").add(reply.deepCopy());
        x.addProperty("Status", 2);
        return reply;
    }

    /**
     * 设投稿的状态（问政/爆料：0 待审核、1 已公开、2 已回复、3 未通过；上头条：0 待审核、1 已采用、2 未采用）。
     * 投稿不存在返回 false
     */
    public synchronized boolean setSubmissionStatus(String type, long id, int status) {
        String t = submissionType(type);
        if (TYPE_HEADLINE.equals(t)) return setApplyStatus(id, status);
        JsonObject x = live(INTERACTIONS, id);
        if (x == null || !Json.str(x, "Type", "").equals(t)) return false;
        x.addProperty("Status", status);
        return true;
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * 招聘与双创：职位分类（招聘页的页签，各带职位列表网页 /Hiring/JobList?ClassifyId=…）、职位详情网页、
 * 企业认证的选项（行业 1000、性质 1001、规模 1002）、企业认证的提交与查询（每个用户一份，照片须是传到
 * 本服务器“七牛”的文件，见 InteractionRoutes）；双创栏目（分页）与“协议”“联系我们”网页。
 * <p>
 * 数据：JOB_CLASSIFIES {Id, Name, SortIndex}、JOBS {Id, ClassifyId, JobName, SalaryRange, WorkingRange, MinEducation,
 * NeedJobQty, CompanyName, WorkAddress, Description, PublishTime}、RECRUIT_OPTIONS {Id, Type, Name}、
 * ATTESTATIONS（运行中产生）、CREATION 对象 {Agreement, ContactUs}。双创栏目 CreationColumns（栏目行，另带 Image、Description）
 * 和它们的稿件 CreationArticles 启动时并入栏目表、稿件表，稿件列表照常按栏目取（/api/Article/List）。
 * <p>
 * 信封：招聘接口是小写键的 {code, message, data}（RecruitBaseBean），令牌不认识 → code 40001；
 * 职位分类是裸数组（ClassHonghe）；双创栏目是分页的 Code 信封 {Code, Message, Data {RecordsetCount, AllPage, Data}, Token}。
 */
public final class RecruitRoutes {
    static final String JOB_CLASSIFIES = "JobClassifies";
    static final String JOBS = "Jobs";
    static final String RECRUIT_OPTIONS = "RecruitOptions";
    /** 企业认证：{Id, UserIdx, CompanyName, …（同 App 提交的字段，首字母大写）, Status（见 STATUS）, CreateTime} */
    static final String ATTESTATIONS = "CompanyAttestations";
    static final String CREATION = "Creation";
    static final String CREATION_COLUMNS = "CreationColumns";
    static final String CREATION_ARTICLES = "CreationArticles";
    /** 认证状态：0 审核中、1 未通过、2 已通过 */
    static final int AUDITING = 0, REJECTED = 1, PASSED = 2;
    static final String[] STATUS = {"审核中", "未通过", "已通过"};
    /** 提交的字段（App 的 EnterAuthBean，Gson 小写开头）；前几项必填 */
    private static final String[] FIELDS = {"companyName", "companyIndustryName", "companyNatureName", "teamSize",
            "companyAddress", "tel", "introduction", "positivePhotos", "photoNegative", "businessLicensePhotoPositive",
            "companyIndustryID", "companyNatureID", "teamSizeID"};
    private static final int REQUIRED = 10, PHOTOS_FROM = 7;

    private RecruitRoutes() {
    }

    static void register(Router r, Store s) {
        r.add("/api/Hiring/GetJobClassify", RecruitRoutes::jobClassify);
        r.add("/Hiring/JobList", RecruitRoutes::jobListPage);
        r.add("/Hiring/JobDetail/{id}", RecruitRoutes::jobPage);
        r.add("/api/Hiring/GetSimpleData", RecruitRoutes::simpleData);
        r.add("/api/Hiring/SaveCompanyRealNameAttestation", RecruitRoutes::saveAttestation);
        r.add("/api/Hiring/GetCompanyRealNameAttestation", RecruitRoutes::attestation);
        r.add("/api/Creation/GetColumns", RecruitRoutes::creationColumns);
        r.add("/Creation/Agreement", q -> creationPage("双创服务协议", "Agreement", q));
        r.add("/Creation/ContactUs", q -> creationPage("联系我们", "ContactUs", q));
        for (JsonObject c : s.list(CREATION_COLUMNS)) s.insert(Store.COLUMNS, c);
        for (JsonObject a : s.list(CREATION_ARTICLES)) s.insert(Store.ARTICLES, a);
    }

    private static JsonObject ok(Object data) {
        return Json.obj("code", 0, "message", "", "data", data);
    }

    private static JsonObject fail(int code, String message) {
        return Json.obj("code", code, "message", message, "data", null);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>").append(esc(title)).append("</title></head><body>");
    }

    // ================= 招聘 =================

    /** 职位分类 {NewsPaperGroupIdx} → [{Id, Name, Url = 该分类的职位列表网页}]，按 SortIndex */
    static Object jobClassify(Req r) {
        JsonArray out = new JsonArray();
        if (!r.store.isNewspaper(r.first("NewsPaperGroupIdx", "Nid"))) return out;
        List<JsonObject> all = r.store.list(JOB_CLASSIFIES);
        all.sort(Comparator.comparingLong(c -> Json.lng(c, "SortIndex", 0)));
        for (JsonObject c : all) {
            long id = Json.lng(c, "Id", 0);
            out.add(Json.obj("Id", id, "Name", Json.str(c, "Name", ""), "Url", "/Hiring/JobList?ClassifyId=" + id));
        }
        return out;
    }

    /** 一个分类的职位（新发布的在前） */
    static List<JsonObject> jobs(Store s, long classifyId) {
        List<JsonObject> list = s.where(JOBS, j -> Json.lng(j, "ClassifyId", 0) == classifyId);
        list.sort(Comparator.comparing((JsonObject j) -> Json.str(j, "PublishTime", "")).reversed());
        return list;
    }

    /** 职位列表网页 {ClassifyId}：职位名、薪资、公司、地点、要求，点开是职位详情；分类不存在 → 404 */
    static Object jobListPage(Req r) {
        JsonObject c = r.store.find(JOB_CLASSIFIES, r.lng("ClassifyId", 0));
        if (c == null) return Res.json(404, Json.fail(404, "职位分类不存在"));
        StringBuilder html = page(Json.str(c, "Name", "")).append("<ul class=\"jobs\">");
        List<JsonObject> list = jobs(r.store, Json.lng(c, "Id", 0));
        for (JsonObject j : list) {
            html.append("<li><a href=\"").append(r.abs("/Hiring/JobDetail/" + Json.lng(j, "Id", 0))).append("\"><b>")
                    .append(esc(Json.str(j, "JobName", ""))).append("</b> <span class=\"salary\">")
                    .append(esc(Json.str(j, "SalaryRange", ""))).append("</span></a><p>")
                    .append(esc(Json.str(j, "CompanyName", ""))).append(" · ").append(esc(Json.str(j, "WorkAddress", "")))
                    .append("</p><p>").append(esc(Json.str(j, "WorkingRange", ""))).append(" · ")
                    .append(esc(Json.str(j, "MinEducation", ""))).append(" · 招").append(Json.integer(j, "NeedJobQty", 1))
                    .append("人</p></li>");
        }
        html.append("</ul>");
        if (list.isEmpty()) html.append("<p class=\"empty\">暂无职位</p>");
        return Res.html(html.append("</body></html>").toString());
    }

    /** 职位详情网页；不存在 → 404 */
    static Object jobPage(Req r) {
        JsonObject j = r.store.find(JOBS, r.lng("id", 0));
        if (j == null) return Res.json(404, Json.fail(404, "职位不存在：" + r.id()));
        StringBuilder html = page(Json.str(j, "JobName", "")).append("<h1>").append(esc(Json.str(j, "JobName", "")))
                .append("</h1><p class=\"salary\">").append(esc(Json.str(j, "SalaryRange", ""))).append("</p><p>")
                .append(esc(Json.str(j, "CompanyName", ""))).append("</p><p>工作地点：").append(esc(Json.str(j, "WorkAddress", "")))
                .append("</p><p>经验：").append(esc(Json.str(j, "WorkingRange", ""))).append("　学历：")
                .append(esc(Json.str(j, "MinEducation", ""))).append("　招聘人数：").append(Json.integer(j, "NeedJobQty", 1))
                .append("</p><p>发布时间：").append(esc(Json.str(j, "PublishTime", ""))).append("</p><div class=\"content\">");
        for (String para : Json.str(j, "Description", "").split("\\r?\\n")) {
            if (!para.trim().isEmpty()) html.append("<p>").append(esc(para.trim())).append("</p>");
        }
        return Res.html(html.append("</div></body></html>").toString());
    }

    /** 企业认证的选项 {Type: 1000 行业 / 1001 性质 / 1002 规模} → data [{id, name}]；类型不认识 → code 1 */
    static Object simpleData(Req r) {
        int type = r.integer("Type", 0);
        JsonArray data = new JsonArray();
        for (JsonObject o : r.store.where(RECRUIT_OPTIONS, o -> Json.integer(o, "Type", 0) == type)) {
            data.add(Json.obj("id", Json.lng(o, "Id", 0), "name", Json.str(o, "Name", "")));
        }
        return data.size() == 0 ? fail(1, "选项类型不正确") : ok(data);
    }

    /** 用户的企业认证，没有返回 null */
    static JsonObject attestationOf(Store s, String userId) {
        List<JsonObject> list = s.where(ATTESTATIONS, a -> userId.equals(Json.str(a, "UserIdx", "")));
        return list.isEmpty() ? null : list.get(0);
    }

    /** 传到本服务器“七牛”的文件地址 */
    private static boolean uploaded(Req r, String url) {
        String prefix = r.base + InteractionRoutes.QINIU_PREFIX;
        return url.startsWith(prefix) && r.store.qiniuFile(url.substring(prefix.length())) != null;
    }

    /**
     * 提交企业认证 {Token, AuthorizationCode（不用）; JSON: EnterAuthBean} → {code, message}。存为审核中。
     * 令牌不认识 → 40001；缺项 → 1 “请填写完整的企业信息”；照片不是传上来的文件 → 1 “请先上传证件照片”；
     * 已有审核中或已通过的 → 1；未通过的重新提交时替换。
     */
    static Object saveAttestation(Req r) {
        Store s = r.store;
        JsonObject u = s.userByToken(r.str("Token", "").trim());
        if (u == null) return fail(40001, "请先登录");
        for (int i = 0; i < REQUIRED; i++) {
            if (r.str(FIELDS[i], "").trim().isEmpty()) return fail(1, "请填写完整的企业信息");
            if (i >= PHOTOS_FROM && !uploaded(r, r.str(FIELDS[i]))) return fail(1, "请先上传证件照片");
        }
        String uid = Store.idOf(u);
        synchronized (s) {
            JsonObject old = attestationOf(s, uid);
            if (old != null && Json.integer(old, "Status", 0) != REJECTED) {
                return fail(1, Json.integer(old, "Status", 0) == PASSED ? "企业已通过认证" : "认证审核中，请勿重复提交");
            }
            s.delete(ATTESTATIONS, a -> uid.equals(Json.str(a, "UserIdx", "")));
            JsonObject row = Json.obj("UserIdx", uid, "Status", AUDITING, "CreateTime", Store.now());
            for (String f : FIELDS) {
                row.addProperty(Character.toUpperCase(f.charAt(0)) + f.substring(1), r.str(f, ""));
            }
            s.insert(ATTESTATIONS, row);
        }
        return ok(null);
    }

    /** 我的企业认证 {Token} → data = 状态（0 审核中、1 未通过、2 已通过），没有认证 → null；令牌不认识 → 40001 */
    static Object attestation(Req r) {
        JsonObject u = r.store.userByToken(r.str("Token", "").trim());
        if (u == null) return fail(40001, "请先登录");
        JsonObject a = attestationOf(r.store, Store.idOf(u));
        return ok(a == null ? null : Json.integer(a, "Status", 0));
    }

    /** 审核企业认证（测试用，没有路由）：pass 为通过，否则不通过。用户没有认证返回 false */
    public static boolean audit(Store s, String userId, boolean pass) {
        JsonObject a = attestationOf(s, userId);
        return a != null && s.update(ATTESTATIONS, Json.lng(a, "Id", 0), x -> x.addProperty("Status", pass ? PASSED : REJECTED));
    }

    // ================= 双创 =================

    /**
     * 双创栏目 {NewsPaperGroupIdx, Page, PageSize（默认 20）} → CreationColumnBean：Data.Data 每项
     * {Idx, Name, Image, Url, Pidx, IndexValue, IsShow, IsComment, TypeValue, Description, Newspaper_Idx, NewspaperGroup_Idx, IsHot}，
     * 按 SortIndex；报社不对 → 空列表
     */
    static Object creationColumns(Req r) {
        Store s = r.store;
        List<JsonObject> all = s.isNewspaper(r.first("NewsPaperGroupIdx", "Nid")) ? s.list(CREATION_COLUMNS) : List.of();
        all.sort(Comparator.comparingLong(c -> Json.lng(c, "SortIndex", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject c : r.page(all, 20)) {
            items.add(Json.obj("Idx", Json.lng(c, "Id", 0), "Name", Json.str(c, "Name", ""), "Image", Json.str(c, "Image", ""),
                    "Url", Json.str(c, "Url", ""), "Pidx", Json.lng(c, "ParentId", 0), "IndexValue", Json.lng(c, "SortIndex", 0),
                    "IsShow", 1, "IsComment", 0, "TypeValue", Json.integer(c, "Type", 0),
                    "Description", Json.str(c, "Description", ""), "Newspaper_Idx", 8646, "NewspaperGroup_Idx", 8646,
                    "IsHot", 0));
        }
        int size = Math.max(1, r.integer("PageSize", 20));
        JsonObject data = Json.obj("RecordsetCount", all.size(), "AllPage", (all.size() + size - 1) / size, "Data", items);
        return Json.obj("Code", 0, "Message", "", "Data", data, "Token", r.str("Token", ""));
    }

    /** 双创的“协议”“联系我们”网页：CREATION 对象中该项的文字，按换行分段 */
    static Object creationPage(String title, String key, Req r) {
        StringBuilder html = page(title).append("<h1>").append(esc(title)).append("</h1>");
        JsonElement text = r.store.object(CREATION).get(key);
        for (String para : (text == null ? "" : text.getAsString()).split("\\r?\\n")) {
            if (!para.trim().isEmpty()) html.append("<p>").append(esc(para.trim())).append("</p>");
        }
        return Res.html(html.append("</body></html>").toString());
    }
}

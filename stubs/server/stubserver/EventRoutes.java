/*
 * Serves the event, voting and volunteer endpoints that register adds to the Router. Each handler
 * takes a Req, reads and writes tables of the shared Store by the name constants, and returns
 * either a Code envelope built by ok or fail, or an HTML page assembled by page, esc and html. uid
 * finds the caller by mapping the Token parameter to a user id, or to null; every JSON handler
 * except volunteerDetail then answers badToken. generateOrder, postVote, claim and publishNote run
 * their checks and the insert or update that follows while holding the Store's monitor, so no
 * other request holding it can change the rows in between; prePay and the page handlers take no
 * lock. A sign-up counts toward signedCount and the limit only with State 1, which a free event's
 * sign-up gets when inserted and a paid one does not.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动、投票与志愿服务。
 * <ul>
 * <li>报名活动（SignUpDetailWebActivity → WebActivity → SignUpWebActivity）：活动列表 /Activity/SignActivityList，活动页 /Activity/SignActivityDetails/{id}，报名页
 * /Activity/SignActivityUp/{id}（列出该活动要填的项，提交时网页跳 aheading://activitypay?ActivityId&amp;Count&amp;Name&amp;Gender&amp;PhoneNum&amp;LeaveWord），
 * 下单 /api/ActivityPay/GenerateOrders（必填项空着、名额不足、已报过 → Code 1；免费活动直接报名成功，收费的待支付），
 * 预支付 /api/ActivityPay/PrePay（PayWay WX / ZFB）。</li>
 * <li>投票（TouPiaoActivity）：投票页 /Activity/VoteList（各投票的选项与票数；网页点 http://vote/ 后 App 调 SetConfig 给出令牌，
 * 网页再 POST /api/Vote/PostVote），每人每个投票一票。</li>
 * <li>志愿（VolunteerDetailsActivity 等）：详情 GetVolunteerActivityDetail（按令牌给认领/审核状态），认领项
 * GetClaimsAndApplyPerson，认领 ApplyPersonClaim（SignInfoActivity，新认领待审核），志愿日记 ApplyPersonNotePublish
 * （审核通过的志愿者才能写；照片是七牛上的文件，见 InteractionRoutes），日记页 GetApplyPersonNoteDetail，
 * 我的志愿列表 GetMyVolunteerActivityList（Type collect 收藏（TypeValue 23）/ participate 参与 / seekhelp 可认领的需求），
 * 活动网页 /VolunteerActivity/Detail/{id}。</li>
 * </ul>
 * 信封：Code 信封 {Code, Message, Data, Token}，令牌不认识 → Code 40001；网页是 HTML。
 */
final class EventRoutes {
    static final String EVENTS = "Events";
    static final String SIGN_UPS = "EventSignUps";
    static final String VOTES = "Votes";
    static final String VOTE_OPTIONS = "VoteOptions";
    static final String VOTE_RECORDS = "VoteRecords";
    static final String VOLUNTEER = "VolunteerActivities";
    static final String CLAIMS = "VolunteerClaims";
    static final String APPLIES = "VolunteerApplies";
    static final String NOTES = "VolunteerNotes";
    /** 志愿活动收藏用的 TypeValue（VolunteerDetailsActivity） */
    static final String VOLUNTEER_TYPE = "23";

    private EventRoutes() {
    }

    static void register(Router r) {
        r.add("/Activity/SignActivityList", EventRoutes::eventListPage);
        r.add("/Activity/SignActivityDetails/{id}", EventRoutes::eventPage);
        r.add("/Activity/SignActivityUp/{id}", EventRoutes::signUpPage);
        r.add("/api/ActivityPay/GenerateOrders", EventRoutes::generateOrder);
        r.add("/api/ActivityPay/PrePay", EventRoutes::prePay);
        r.add("/Activity/VoteList", EventRoutes::votePage);
        r.add("/api/Vote/PostVote", EventRoutes::postVote);
        r.add("/api/VolunteerActivity/GetVolunteerActivityDetail", EventRoutes::volunteerDetail);
        r.add("/api/VolunteerActivity/GetClaimsAndApplyPerson", EventRoutes::claims);
        r.add("/api/VolunteerActivity/ApplyPersonClaim", EventRoutes::claim);
        r.add("/api/VolunteerActivity/ApplyPersonNotePublish", EventRoutes::publishNote);
        r.add("/api/VolunteerActivity/GetApplyPersonNoteDetail", EventRoutes::notePage);
        r.add("/api/VolunteerActivity/GetMyVolunteerActivityList", EventRoutes::myList);
        r.add("/VolunteerActivity/Detail/{id}", EventRoutes::volunteerPage);
        r.add("/api/MyParActivity", EventRoutes::myEvents);
        r.add("/api/MyColleActivity", EventRoutes::myEvents);
    }

    // ================= 公用 =================

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String uid(Req r) {
        JsonObject u = r.store.userByToken(trim(r.str("Token")));
        return u == null ? null : Store.idOf(u);
    }

    private static JsonObject ok(String message, Object data) {
        return Json.obj("Code", 0, "Message", message, "Data", data, "Token", "");
    }

    private static JsonObject fail(int code, String message) {
        return Json.obj("Code", code, "Message", message, "Data", null, "Token", "");
    }

    private static JsonObject badToken() {
        return fail(UserRoutes.BAD_TOKEN, "请重新登录");
    }

    private static boolean is(JsonObject row, String key, Object value) {
        return String.valueOf(value).equals(String.valueOf(Json.lng(row, key, -1)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StringBuilder page(String title, String script) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title><script>").append(script).append("</script></head><body><h1>").append(esc(title)).append("</h1>");
    }

    private static Res html(StringBuilder b) {
        return Res.html(b.append("</body></html>").toString());
    }

    // ================= 报名活动 =================

    /** 已报名（报名成功）的人数 */
    static long signedCount(Store s, long eventIdx) {
        long n = 0;
        for (JsonObject o : s.where(SIGN_UPS, x -> is(x, "EventIdx", eventIdx) && Json.integer(x, "State", 0) == 1)) {
            n += Json.lng(o, "Count", 1);
        }
        return n;
    }

    /** 活动列表页（SignUpDetailWebActivity）：各活动链到活动页 /Activity/SignActivityDetails/{id} */
    static Object eventListPage(Req r) {
        StringBuilder b = page("活动报名", "");
        for (JsonObject e : r.store.list(EVENTS)) {
            long idx = Json.lng(e, "Idx", 0);
            b.append("<div class=\"event\"><a href=\"").append(esc(r.abs("/Activity/SignActivityDetails/" + idx))).append("\">")
                    .append(esc(Json.str(e, "Title", ""))).append("</a><p>").append(esc(Json.str(e, "StartTime", ""))).append(" · ")
                    .append(esc(Json.str(e, "Address", ""))).append(" · 已报名 ").append(signedCount(r.store, idx)).append(" 人</p></div>");
        }
        return html(b);
    }

    /** 活动页 {id, Token（可无）}：时间、地点、费用、名额与已报名人数、我的报名状态、报名链接 */
    static Object eventPage(Req r) {
        JsonObject e = r.store.find(EVENTS, r.id());
        if (e == null) return Res.json(404, Json.fail(404, "活动不存在：" + r.id()));
        long idx = Json.lng(e, "Idx", 0);
        StringBuilder b = page(Json.str(e, "Title", ""), "");
        b.append("<p class=\"time\">").append(esc(Json.str(e, "StartTime", ""))).append("</p><p class=\"address\">")
                .append(esc(Json.str(e, "Address", ""))).append("</p><p class=\"price\">")
                .append(Json.str(e, "Price", "0").equals("0") ? "免费" : "￥" + Json.str(e, "Price", "0") + "/人")
                .append("</p><p class=\"count\">已报名 ").append(signedCount(r.store, idx)).append(" / ")
                .append(Json.lng(e, "Limit", 0)).append(" 人</p>");
        String u = uid(r);
        if (u != null && !r.store.where(SIGN_UPS, x -> is(x, "EventIdx", idx) && is(x, "UserIdx", u)
                && Json.integer(x, "State", 0) == 1).isEmpty()) {
            b.append("<p class=\"mine\">您已报名</p>");
        }
        b.append("<a class=\"signup\" href=\"").append(esc(r.abs("/Activity/SignActivityUp/" + idx))).append("\">我要报名</a>");
        return html(b);
    }

    /** 报名页：活动要填的项（Fields：Key、Label、Required；性别是选项、人数默认 1），提交时拼成 aheading://activitypay 链接 */
    static Object signUpPage(Req r) {
        JsonObject e = r.store.find(EVENTS, r.id());
        if (e == null) return Res.json(404, Json.fail(404, "活动不存在：" + r.id()));
        StringBuilder b = page(Json.str(e, "Title", "") + " 报名",
                "function submitForm(){var f=document.forms[0],q='ActivityId=" + Json.lng(e, "Idx", 0) + "';"
                        + "for(var i=0;i<f.elements.length;i++){var x=f.elements[i];if(x.name)q+='&'+x.name+'='+encodeURIComponent(x.value);}"
                        + "location.href='aheading://activitypay?'+q;}");
        b.append("<form onsubmit=\"submitForm();return false;\">");
        for (JsonElement x : e.getAsJsonArray("Fields")) {
            JsonObject f = x.getAsJsonObject();
            boolean req = Json.bool(f, "Required", false);
            String key = Json.str(f, "Key", "");
            b.append("<label>").append(esc(Json.str(f, "Label", ""))).append(req ? "*" : "");
            // App 把性别、人数按数字读：性别是选项（默认男），人数默认 1
            if (key.equals("Gender")) {
                b.append("<select name=\"Gender\"><option value=\"1\" selected>男</option><option value=\"0\">女</option></select>");
            } else {
                b.append("<input name=\"").append(key).append("\"").append(req ? " required" : "")
                        .append(key.equals("Count") ? " type=\"number\" min=\"1\" value=\"1\"" : "").append(">");
            }
            b.append("</label>");
        }
        return html(b.append("<button>提交报名</button></form>"));
    }

    /**
     * 下单 {Activity_Idx, Count, UserName, Gender, PhoneNum, LeaveWord; 地址上的 Token} → SignUpIdResult
     * {Data {Order_Idx, Price, PayWays, TimeoutMinutes}}。活动 Fields 里 Required 的项空着 → Code 1 “请填写…”；
     * 人数超过剩余名额 → Code 1；已报名成功过 → Code 1。免费活动直接报名成功（State 1），收费的待支付（State 0）。
     */
    static Object generateOrder(Req r) {
        Store s = r.store;
        synchronized (s) {
            String u = uid(r);
            if (u == null) return badToken();
            JsonObject e = s.find(EVENTS, r.str("Activity_Idx", ""));
            if (e == null) return fail(1, "活动不存在");
            long idx = Json.lng(e, "Idx", 0);
            for (JsonElement x : e.getAsJsonArray("Fields")) {
                JsonObject f = x.getAsJsonObject();
                String key = Json.str(f, "Key", "");
                String param = key.equals("Name") ? "UserName" : key;
                if (Json.bool(f, "Required", false) && trim(r.str(param)).isEmpty()) {
                    return fail(1, "请填写" + Json.str(f, "Label", key));
                }
            }
            int count = Math.max(1, r.integer("Count", 1));
            if (signedCount(s, idx) + count > Json.lng(e, "Limit", 0)) return fail(1, "报名人数已满");
            if (!s.where(SIGN_UPS, x -> is(x, "EventIdx", idx) && is(x, "UserIdx", u) && Json.integer(x, "State", 0) == 1).isEmpty()) {
                return fail(1, "您已报名该活动");
            }
            double price = Double.parseDouble(Json.str(e, "Price", "0")) * count;
            long id = s.nextId(SIGN_UPS);
            String orderId = "HD" + Store.now().substring(0, 10).replace("-", "") + String.format("%04d", id);
            s.insert(SIGN_UPS, Json.obj("Id", id, "OrderId", orderId, "EventIdx", idx, "UserIdx", Long.parseLong(u),
                    "Count", count, "UserName", trim(r.str("UserName")), "Gender", r.integer("Gender", 0),
                    "PhoneNum", trim(r.str("PhoneNum")), "LeaveWord", trim(r.str("LeaveWord")), "Price", price,
                    "State", price == 0 ? 1 : 0, "CreateTime", Store.now()));
            List<String> ways = new ArrayList<>();
            if (price > 0) {
                ways.add("WX");
                ways.add("ZFB");
            }
            return ok(price == 0 ? "报名成功" : "请在30分钟内完成支付",
                    Json.obj("Order_Idx", orderId, "Price", price, "PayWays", ways, "TimeoutMinutes", 30));
        }
    }

    /**
     * 预支付 {OrderID, PayWay（WX / ZFB）, Token} → PayInfoResult / PayZhiFuBaoResult 的 Data
     * {OrderID, PrePayID, Sign, AppId, Mch_Id, Nonce_Str, Time_Stamp, Package}（支付宝的 Package 是订单串）。
     * 不是本人的待支付订单 → Code 1。
     */
    static Object prePay(Req r) {
        Store s = r.store;
        String u = uid(r);
        if (u == null) return badToken();
        String orderId = trim(r.str("OrderID"));
        List<JsonObject> o = s.where(SIGN_UPS, x -> orderId.equals(Json.str(x, "OrderId", "")) && is(x, "UserIdx", u));
        if (o.isEmpty()) return fail(1, "订单不存在");
        if (Json.integer(o.get(0), "State", 0) != 0) return fail(1, "订单已支付");
        String way = trim(r.str("PayWay")).toUpperCase();
        if (!way.equals("WX") && !way.equals("ZFB")) return fail(1, "不支持的支付方式：" + way);
        String amount = String.format("%.2f", Double.parseDouble(Json.str(o.get(0), "Price", "0")));
        String prepay = (way.equals("WX") ? "wx" : "zfb") + Store.md5(orderId).substring(0, 20);
        String pkg = way.equals("WX") ? "Sign=WXPay" : "app_id=2021000000000000&out_trade_no=" + orderId + "&total_amount=" + amount;
        return ok("", Json.obj("OrderID", orderId, "PrePayID", prepay, "Sign", Store.md5(prepay + amount).toUpperCase(),
                "AppId", "YOUR_WECHAT_APP_ID", "Mch_Id", "1900000109", "Nonce_Str", Store.md5(orderId + way).substring(0, 16),
                "Time_Stamp", String.valueOf(System.currentTimeMillis() / 1000), "Package", pkg));
    }

    // ================= 投票 =================

    /**
     * 投票页 {Token（可无）}：进行中的投票、选项与票数，每个选项一个 http://vote/?VoteId&amp;OptionId 链接（点时记下选项）；
     * App 调 SetConfig(用户名, 令牌, 设备号) 后网页 POST /api/Vote/PostVote 再刷新。给了令牌时标出我投的选项。
     */
    static Object votePage(Req r) {
        String u = uid(r);
        StringBuilder b = page("投票活动", "var pending=null;function pick(v,o){pending=[v,o];}"
                + "function SetConfig(n,t,d){if(!pending||!t)return;var x=new XMLHttpRequest();"
                + "x.open('POST','/api/Vote/PostVote');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){alert(JSON.parse(x.responseText).Message);location.reload();};"
                + "x.send('VoteId='+pending[0]+'&OptionId='+pending[1]+'&Token='+encodeURIComponent(t));pending=null;}");
        for (JsonObject v : r.store.list(VOTES)) {
            long vid = Json.lng(v, "Idx", 0);
            String mine = "";
            if (u != null) {
                for (JsonObject x : r.store.where(VOTE_RECORDS, x -> is(x, "VoteIdx", vid) && is(x, "UserIdx", u))) {
                    mine = String.valueOf(Json.lng(x, "OptionIdx", 0));
                }
            }
            b.append("<div class=\"vote\" data-id=\"").append(vid).append("\"><h2>").append(esc(Json.str(v, "Title", "")))
                    .append("</h2><p>截止 ").append(esc(Json.str(v, "EndTime", ""))).append("</p><ul>");
            for (JsonObject o : r.store.where(VOTE_OPTIONS, x -> is(x, "VoteIdx", vid))) {
                long oid = Json.lng(o, "Idx", 0);
                b.append("<li data-option=\"").append(oid).append("\"><span class=\"name\">").append(esc(Json.str(o, "Name", "")))
                        .append("</span> <span class=\"count\">").append(Json.lng(o, "Count", 0)).append("</span> 票 ")
                        .append(mine.equals(String.valueOf(oid)) ? "<b>已投</b>" : "<a href=\"http://vote/?VoteId=" + vid
                                + "&amp;OptionId=" + oid + "\" onclick=\"pick(" + vid + "," + oid + ")\">投票</a>")
                        .append("</li>");
            }
            b.append("</ul></div>");
        }
        return html(b);
    }

    /** 投票 {VoteId, OptionId, Token} → Code 信封 Data {OptionId, Count}；每人每个投票一票（再投 → Code 1），截止后 → Code 1 */
    static Object postVote(Req r) {
        Store s = r.store;
        synchronized (s) {
            String u = uid(r);
            if (u == null) return badToken();
            JsonObject v = s.find(VOTES, r.str("VoteId", ""));
            if (v == null) return fail(1, "投票不存在");
            long vid = Json.lng(v, "Idx", 0);
            JsonObject o = s.find(VOTE_OPTIONS, r.str("OptionId", ""));
            if (o == null || !is(o, "VoteIdx", vid)) return fail(1, "选项不存在");
            if (Store.now().compareTo(Json.str(v, "EndTime", "")) > 0) return fail(1, "投票已截止");
            if (!s.where(VOTE_RECORDS, x -> is(x, "VoteIdx", vid) && is(x, "UserIdx", u)).isEmpty()) return fail(1, "您已经投过票了");
            long oid = Json.lng(o, "Idx", 0);
            s.update(VOTE_OPTIONS, oid, x -> x.addProperty("Count", Json.lng(x, "Count", 0) + 1));
            s.insert(VOTE_RECORDS, Json.obj("VoteIdx", vid, "OptionIdx", oid, "UserIdx", Long.parseLong(u), "Time", Store.now()));
            return ok("投票成功", Json.obj("OptionId", oid, "Count", Json.lng(o, "Count", 0) + 1));
        }
    }

    // ================= 志愿 =================

    private static List<JsonObject> applies(Store s, long activityIdx, String u) {
        return s.where(APPLIES, x -> is(x, "VolunteerActivityIdx", activityIdx) && is(x, "UserIdx", u));
    }

    /** 用户在活动里是否有某状态（0 待审核，1 已通过）的认领 */
    private static boolean hasApply(Store s, long activityIdx, String u, int state) {
        return u != null && applies(s, activityIdx, u).stream().anyMatch(x -> Json.integer(x, "State", 0) == state);
    }

    /**
     * 详情 {VolunteerActivityId, Token} → NewVolunteerDetailBean {Data {Idx, Title, Detail, TopImageSrc, IsLogin,
     * IsCanClaim（活动在招募中）, IsHasAuditing（我有待审核的认领）, IsHasAudited（我有审核通过的认领）, IsCollect}}。
     * 活动不存在 → Data.Idx 0（App 显示“没有内容”）。
     */
    static Object volunteerDetail(Req r) {
        Store s = r.store;
        String u = uid(r);
        JsonObject a = s.find(VOLUNTEER, r.str("VolunteerActivityId", ""));
        if (a == null) return ok("", Json.obj("Idx", 0, "IsLogin", u != null));
        long idx = Json.lng(a, "Idx", 0);
        return ok("", Json.obj("Idx", idx, "Title", Json.str(a, "Title", ""), "Detail", Json.str(a, "Detail", ""),
                "TopImageSrc", r.abs(Json.str(a, "TopImageSrc", "")), "IsLogin", u != null,
                "IsCanClaim", Json.integer(a, "State", 1) == 1, "IsHasAuditing", hasApply(s, idx, u, 0),
                "IsHasAudited", hasApply(s, idx, u, 1),
                "IsCollect", u != null && s.isCollected(u, VOLUNTEER_TYPE + ":" + idx)));
    }

    /**
     * 认领项与报名人 {VolunteerActivityIdx, Token} → ImmediatelyClaimBean {Data {ActivityClaims [{Idx, ClaimItem,
     * Isselected（我已认领）}], ActivityApplyPerson {Name, Phone}（上次认领填的，没有时取账号的昵称、手机）}}
     */
    static Object claims(Req r) {
        Store s = r.store;
        String u = uid(r);
        if (u == null) return badToken();
        long idx = r.lng("VolunteerActivityIdx", 0);
        if (s.find(VOLUNTEER, idx) == null) return fail(1, "志愿活动不存在");
        List<JsonObject> mine = applies(s, idx, u);
        JsonArray items = new JsonArray();
        for (JsonObject c : s.where(CLAIMS, x -> is(x, "VolunteerActivityIdx", idx))) {
            long cid = Json.lng(c, "Idx", 0);
            items.add(Json.obj("Idx", cid, "ClaimItem", Json.str(c, "ClaimItem", ""),
                    "Isselected", mine.stream().anyMatch(x -> is(x, "ClaimIdx", cid))));
        }
        List<JsonObject> all = s.where(APPLIES, x -> is(x, "UserIdx", u));
        JsonObject user = s.find("Users", u);
        JsonObject person = all.isEmpty()
                ? Json.obj("Name", Json.str(user, "User_RealName", ""), "Phone", Json.str(user, "MobilePhone", ""))
                : Json.obj("Name", Json.str(all.get(all.size() - 1), "Name", ""), "Phone", Json.str(all.get(all.size() - 1), "Phone", ""));
        return ok("", Json.obj("ActivityClaims", items, "ActivityApplyPerson", person));
    }

    /**
     * 认领 {VolunteerActivityIdx, ClaimIDs（逗号分隔）, Name, Phone, Token} → Addmodify {Code, Message}。
     * 每项一条待审核的认领；活动已结束、没选项目、项目不属于该活动、已认领过、姓名或电话空、电话不是 11 位 → Code 1。
     */
    static Object claim(Req r) {
        Store s = r.store;
        synchronized (s) {
            String u = uid(r);
            if (u == null) return badToken();
            long idx = r.lng("VolunteerActivityIdx", 0);
            JsonObject a = s.find(VOLUNTEER, idx);
            if (a == null) return fail(1, "志愿活动不存在");
            if (Json.integer(a, "State", 1) != 1) return fail(1, "该志愿活动已结束招募");
            String name = trim(r.str("Name")), phone = trim(r.str("Phone"));
            if (name.isEmpty() || phone.isEmpty()) return fail(1, "请填写姓名和联系电话");
            if (!phone.matches("1\\d{10}")) return fail(1, "请填写正确的手机号");
            List<Long> ids = new ArrayList<>();
            for (String p : trim(r.str("ClaimIDs")).split(",")) {
                if (p.trim().isEmpty()) continue;
                JsonObject c = s.find(CLAIMS, p.trim());
                if (c == null || !is(c, "VolunteerActivityIdx", idx)) return fail(1, "认领项目不存在：" + p.trim());
                long cid = Json.lng(c, "Idx", 0);
                if (applies(s, idx, u).stream().anyMatch(x -> is(x, "ClaimIdx", cid))) return fail(1, "您已认领过：" + Json.str(c, "ClaimItem", ""));
                ids.add(cid);
            }
            if (ids.isEmpty()) return fail(1, "请选择要认领的项目");
            for (long cid : ids) {
                s.insert(APPLIES, Json.obj("VolunteerActivityIdx", idx, "ClaimIdx", cid, "UserIdx", Long.parseLong(u),
                        "Name", name, "Phone", phone, "State", 0, "CreateTime", Store.now()));
            }
            return ok("认领成功，请等待审核", null);
        }
    }

    /**
     * 志愿日记 {NoteType, Title, Detail, ApplyPersonNoteFiles（JSON 数组 [{FileType, ImageUrl（七牛 key）}]）;
     * 地址上的 Token, VolunteerActivityId} → Addmodify。只有审核通过的志愿者能写（否则 Code 1）；Detail 空 → “内容不能为空”；
     * 文件没传到七牛 → Code 1。成功 → “发布成功，请等待审核”，日记待审核（本人在活动页看得到）。
     */
    static Object publishNote(Req r) {
        Store s = r.store;
        synchronized (s) {
            String u = uid(r);
            if (u == null) return badToken();
            long idx = r.lng("VolunteerActivityId", 0);
            if (!hasApply(s, idx, u, 1)) return fail(1, "审核通过的志愿者才能写日记");
            String detail = trim(r.str("Detail"));
            if (detail.isEmpty()) return fail(1, "内容不能为空");
            JsonArray files = new JsonArray();
            String raw = trim(r.str("ApplyPersonNoteFiles"));
            for (JsonElement e : raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray()) {
                String key = Json.str(e.getAsJsonObject(), "ImageUrl", "");
                if (s.qiniuFile(key) == null) return fail(1, "文件未上传：" + key);
                files.add(Json.obj("FileType", Json.integer(e.getAsJsonObject(), "FileType", 1), "Url", InteractionRoutes.QINIU_PREFIX + key));
            }
            s.insert(NOTES, Json.obj("VolunteerActivityIdx", idx, "UserIdx", Long.parseLong(u), "NoteType", r.integer("NoteType", 1),
                    "Title", trim(r.str("Title")), "Detail", detail, "Files", files, "State", 0, "CreateTime", Store.now()));
            return ok("发布成功，请等待审核", null);
        }
    }

    private static void appendNote(StringBuilder b, Req r, JsonObject n) {
        b.append("<div class=\"note\"><p class=\"meta\">").append(esc(Json.str(n, "CreateTime", "")))
                .append(Json.integer(n, "State", 0) == 0 ? " · 审核中" : "").append("</p><p class=\"detail\">")
                .append(esc(Json.str(n, "Detail", ""))).append("</p>");
        for (JsonElement f : n.getAsJsonArray("Files")) {
            String url = esc(r.abs(Json.str(f.getAsJsonObject(), "Url", "")));
            b.append(Json.integer(f.getAsJsonObject(), "FileType", 1) == 2 ? "<video controls src=\"" + url + "\"></video>" : "<img src=\"" + url + "\">");
        }
        b.append("</div>");
    }

    /** 日记页 {NoteId, Token}：审核通过的，或本人的 */
    static Object notePage(Req r) {
        JsonObject n = r.store.find(NOTES, r.str("NoteId", ""));
        String u = uid(r);
        if (n == null || (Json.integer(n, "State", 0) != 1 && !is(n, "UserIdx", u))) {
            return Res.json(404, Json.fail(404, "日记不存在：" + r.str("NoteId", "")));
        }
        StringBuilder b = page("志愿日记", "");
        appendNote(b, r, n);
        return html(b);
    }

    /**
     * 志愿活动网页 {id, Token（可无）}：介绍、认领项目与已认领人数、志愿日记（审核通过的，加上本人的，链到日记页）
     */
    static Object volunteerPage(Req r) {
        JsonObject a = r.store.find(VOLUNTEER, r.id());
        if (a == null) return Res.json(404, Json.fail(404, "志愿活动不存在：" + r.id()));
        long idx = Json.lng(a, "Idx", 0);
        String u = uid(r);
        StringBuilder b = page(Json.str(a, "Title", ""), "");
        b.append("<p class=\"detail\">").append(esc(Json.str(a, "Detail", ""))).append("</p><ul class=\"claims\">");
        for (JsonObject c : r.store.where(CLAIMS, x -> is(x, "VolunteerActivityIdx", idx))) {
            long cid = Json.lng(c, "Idx", 0);
            b.append("<li>").append(esc(Json.str(c, "ClaimItem", ""))).append(" 已认领 ")
                    .append(r.store.where(APPLIES, x -> is(x, "ClaimIdx", cid)).size()).append(" 人</li>");
        }
        b.append("</ul><h2>志愿日记</h2>");
        for (JsonObject n : r.store.where(NOTES, x -> is(x, "VolunteerActivityIdx", idx)
                && (Json.integer(x, "State", 0) == 1 || is(x, "UserIdx", u)))) {
            b.append("<a href=\"").append(esc(r.abs("/api/VolunteerActivity/GetApplyPersonNoteDetail?NoteId=" + Store.idOf(n)))).append("\">");
            appendNote(b, r, n);
            b.append("</a>");
        }
        return html(b);
    }

    /**
     * 我的志愿 {Type: collect 收藏 / participate 参与 / seekhelp 可认领的需求, Token} → {Code, Data [{Idx, Title, Url, StateName}]}。
     * 参与：我认领过的活动（StateName 待审核 / 已通过）；收藏：TypeValue 23 的收藏；求助：招募中、我还没认领过的活动。
     */
    static Object myList(Req r) {
        Store s = r.store;
        String u = uid(r);
        if (u == null) return badToken();
        String type = trim(r.str("Type"));
        JsonArray out = new JsonArray();
        for (JsonObject a : s.list(VOLUNTEER)) {
            long idx = Json.lng(a, "Idx", 0);
            boolean open = Json.integer(a, "State", 1) == 1;
            List<JsonObject> mine = applies(s, idx, u);
            String state;
            if (type.equals("participate") && !mine.isEmpty()) {
                state = hasApply(s, idx, u, 1) ? "已通过" : "待审核";
            } else if (type.equals("collect") && s.isCollected(u, VOLUNTEER_TYPE + ":" + idx)) {
                state = open ? "招募中" : "已结束";
            } else if (type.equals("seekhelp") && open && mine.isEmpty()) {
                state = "招募中";
            } else {
                continue;
            }
            out.add(Json.obj("Idx", idx, "Title", Json.str(a, "Title", ""), "Url", r.abs("/VolunteerActivity/Detail/" + idx), "StateName", state));
        }
        return ok("", out);
    }

    /**
     * 我的活动（旧版“我的活动”两页）{Token, PageIndex, PageSize}：MyParActivity = 报名了的活动，MyColleActivity = 收藏了的活动
     * （TypeValue 12）→ JsonActmResult {Code, RecordsetCount, Data[Url, ActivityID, ActivityType 1, Image, ActivityName,
     * ActivityAddress, Cost]}
     */
    static Object myEvents(Req r) {
        Store s = r.store;
        String u = uid(r);
        if (u == null) return badToken();
        boolean joined = r.path.toLowerCase().contains("mypar");
        List<JsonObject> events = s.where(EVENTS, e -> joined
                ? !s.where(SIGN_UPS, x -> is(x, "EventIdx", Json.lng(e, "Idx", 0)) && is(x, "UserIdx", Long.parseLong(u))).isEmpty()
                : s.isCollected(u, s.target("12", String.valueOf(Json.lng(e, "Idx", 0)))));
        JsonArray data = new JsonArray();
        for (JsonObject e : r.page(events, 20)) {
            long idx = Json.lng(e, "Idx", 0);
            data.add(Json.obj("Url", r.abs("/Activity/SignActivityDetails/" + idx), "ActivityID", idx, "ActivityType", 1,
                    "Image", Json.str(e, "ImageUrl", ""), "ActivityName", Json.str(e, "Title", ""),
                    "ActivityAddress", Json.str(e, "Address", ""), "Cost", Json.str(e, "Price", "0")));
        }
        JsonObject out = ok("", data);
        out.addProperty("RecordsetCount", events.size());
        return out;
    }
}

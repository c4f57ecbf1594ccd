package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版淘城页用的接口（JSONAccessor）：热销推荐（商品分页，已售多的在前，同 ShopRoutes 的商品列表）、商家专题详情。
 * 数据：专题表 ShopSubjects {Idx, Sid, Title, Image, SubImage, Detail, SortIndex, SortyType, CreateTime, Products[商品 Idx]}。
 */
public final class OldTaoChengRoutes {
    static final String SUBJECTS = "ShopSubjects";

    private OldTaoChengRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Merchant/GetHotRecommend", ShopRoutes::queryProducts);
        r.add("/api/Merchant/GetSujectsDatail", OldTaoChengRoutes::subjectDetail);
    }

    /**
     * 专题详情 {SubId, Page, PageSize} → TeSmailResult {Code, Message, Data {Subject（不含商品表）, SubjectProducts（本页的商品）}}；
     * 专题不存在 → Code 1。
     */
    static Object subjectDetail(Req r) {
        Store s = r.store;
        JsonObject sub = s.find(SUBJECTS, r.lng("SubId", 0));
        if (sub == null) return Json.fail(1, "专题不存在：" + r.str("SubId", ""));
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : sub.getAsJsonArray("Products")) {
            JsonObject p = s.find(Store.PRODUCTS, e.getAsLong());
            if (p != null) products.add(p);
        }
        JsonArray items = new JsonArray();
        for (JsonObject p : r.page(products, 20)) items.add(ShopRoutes.productItem(r, p, null));
        JsonObject subject = Json.without(sub, "Products");
        subject.addProperty("NewsPaperGroupId", s.newspaperId());
        return Json.ok(Json.obj("Subject", subject, "SubjectProducts", items));
    }
}

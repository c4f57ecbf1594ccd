package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** 报社设置/版本、设备登记、天气 */
final class SiteRoutes {
    private SiteRoutes() {
    }

    static void register(Router r) {
        r.add("/api/Newspaper/GetNewspaperGroup", SiteRoutes::newspaperGroup);
        r.add("/api/Device/SaveDetailInfo", SiteRoutes::saveDetailInfo);
        r.add("/api/Region/GetWeather", SiteRoutes::weather);
    }

    /** 报社设置（主题色、默认地区码、公告、VerList 版本信息）→ BaseBean<LoginMessjson> */
    static Object newspaperGroup(Req r) {
        String id = r.first("Id", "Nid", "NewsPaperGroupIdx");
        if (!r.store.isNewspaper(id)) return Json.fail(1, "报社不存在：" + id);
        return Json.ok(r.store.object(Store.GROUP));
    }

    /** 登记设备（同一 DeviceToken 只留一条，后来的覆盖）→ BaseBean<String>，Data 是记录 Id */
    static Object saveDetailInfo(Req r) {
        Store s = r.store;
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) rec.addProperty(e.getKey(), e.getValue());
        for (String k : new String[]{"Id", "ID", "Idx"}) rec.remove(k);
        rec.addProperty("SaveTime", Store.now());
        String token = r.str("DeviceToken", "");
        synchronized (s) {
            List<JsonObject> old = token.isEmpty() ? List.of()
                    : s.where(Store.DEVICES, d -> token.equals(Json.str(d, "DeviceToken", null)));
            String id;
            if (old.isEmpty()) {
                id = Store.idOf(s.insert(Store.DEVICES, rec));
            } else {
                id = Store.idOf(old.get(0));
                s.update(Store.DEVICES, id, d -> rec.entrySet().forEach(e -> d.add(e.getKey(), e.getValue())));
            }
            return Json.ok(id);
        }
    }

    /** 城市代码（Id）的天气 → NewCurrentWeatherResult（注意小写 code） */
    static Object weather(Req r) {
        String id = r.first("Id", "cityCode", "CityId");
        JsonObject w = id == null ? null : r.store.find(Store.WEATHER, id);
        if (w == null) return Json.obj("code", 1, "Message", "没有该城市的天气：" + id, "Token", "");
        return Json.obj("code", 0, "Message", "", "Token", "", "Data", Json.without(w, "Id"));
    }
}

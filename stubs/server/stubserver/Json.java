package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * JSON 小工具：构造对象、读字段、统一的返回信封、把相对图片/链接地址补成绝对地址。
 * 键名与 App 的 bean 字段名一致（PascalCase，大小写敏感）。
 */
public final class Json {
    /** 值为 null 的键照样写出（如 "Data": null，见 network.md §3.3） */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** 这些键的值若是以 "/" 开头的相对路径，回答时补上本服务器地址 */
    private static final Set<String> URL_KEYS = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    static {
        URL_KEYS.addAll(Arrays.asList("ImgSrc", "ImgSrcs", "Url", "MediaUrl", "Image", "HeadImg",
                "ImageIco", "QRCodeImage", "ShareUrl", "SiteUrl", "PromotionalGraphics",
                "MerchantImage", "MerchantUrl", "MerchantsImage", "FileUrl", "SourceUrl", "ImageUrl", "BigImg"));
    }

    private Json() {
    }

    /** obj("Code", 0, "Message", "") → {"Code":0,"Message":""} */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        }
        return o;
    }

    /** 任意值 → JsonElement（JsonElement 原样，集合转数组，其它交给 Gson） */
    public static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    public static JsonArray arr(Collection<?> items) {
        return (JsonArray) tree(items);
    }

    // ---- 信封 ----

    /** Code 信封：{"Code":0,"Message":"","Data":data,"Token":""} */
    public static JsonObject ok(Object data) {
        return obj("Code", 0, "Message", "", "Data", data, "Token", "");
    }

    /** 失败的 Code 信封；Code/10000==4 在 App 里表示“请重新登录” */
    public static JsonObject fail(int code, String message) {
        return obj("Code", code, "Message", message, "Token", "");
    }

    // ---- 读字段（缺失或类型不符时给默认值）----

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? def : e.getAsString();
    }

    public static long lng(JsonObject o, String key, long def) {
        try {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || !e.isJsonPrimitive() ? def : (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static int integer(JsonObject o, String key, int def) {
        return (int) lng(o, key, def);
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        String s = p.getAsString();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /** 对象的副本，去掉给定的键 */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    // ---- 相对地址 → 绝对地址 ----

    /** 就地把 URL_KEYS 里以 "/" 开头的值补成 base + 路径（ImgSrcs 按逗号逐个处理） */
    public static JsonElement absolutize(JsonElement e, String base) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) absolutize(x, base);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (URL_KEYS.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    en.setValue(new JsonPrimitive(absUrls(v.getAsString(), base)));
                } else {
                    absolutize(v, base);
                }
            }
        }
        return e;
    }

    private static String absUrls(String value, String base) {
        if (!value.contains("/")) return value;
        String[] parts = value.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.startsWith("/") && !p.startsWith("//")) parts[i] = base + p;
        }
        return String.join(",", parts);
    }
}

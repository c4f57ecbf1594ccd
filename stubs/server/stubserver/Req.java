package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一次请求：方法、路径、路径变量（如 {id}）和合并后的参数。
 * 参数来自 query string、表单、JSON（平铺对象）和 multipart 的文本部分，键名不分大小写；
 * multipart 的文件部分存进 Store，参数值是文件在本服务器上的路径。
 */
public final class Req {
    public final String method;
    public final String path;
    /** 本服务器的地址（按请求的 Host 头），如 http://127.0.0.1:18080 */
    public final String base;
    public final Store store;
    /** 合并后的参数（键不分大小写） */
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** 路由里 {名字} 对应的路径段 */
    public final Map<String, String> pathVars = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** JSON 请求体（对象时），供需要嵌套结构的路由用 */
    public JsonObject json;
    /** 请求头（键不分大小写，取第一个值），如 Cookie */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** multipart 中的文件部分 */
    public final List<Store.Upload> files = new ArrayList<>();

    Req(String method, String path, String query, String contentType, byte[] body, String base, Store store) {
        this.method = method;
        this.path = path;
        this.base = base;
        this.store = store;
        parseForm(query);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body.length > 0) {
            if (ct.startsWith("multipart/")) {
                parseMultipart(contentType, body);
            } else if (ct.contains("json") || (ct.isEmpty() && body[0] == '{')) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    // ================= 取参数 =================

    public boolean has(String name) {
        return params.containsKey(name) || pathVars.containsKey(name);
    }

    /** 参数值；路径变量优先；没有返回 null */
    public String str(String name) {
        String v = pathVars.get(name);
        return v != null ? v : params.get(name);
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null ? def : v;
    }

    /** 几个同义参数名中第一个有值的（如 Nid / NewspaperIdx / NewsPaperGroupIdx） */
    public String first(String... names) {
        for (String n : names) {
            String v = str(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public long lng(String name, long def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int integer(String name, int def) {
        return (int) lng(name, def);
    }

    public boolean bool(String name, boolean def) {
        String v = str(name);
        if (v == null || v.isEmpty()) return def;
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** 路径上的 {id}，没有时用参数 Id */
    public String id() {
        return first("id");
    }

    /** 页码（PageIndex 或 Page，从 1 开始；0 或没给算第 1 页） */
    public int pageIndex() {
        return Math.max(1, (int) lng(has("PageIndex") ? "PageIndex" : "Page", 1));
    }

    /**
     * 分页：页码取 PageIndex / Page（从 1 开始，0 也当第 1 页），每页取 PageSize（默认 defSize）。
     */
    public <T> List<T> page(List<T> all, int defSize) {
        int index = pageIndex();
        int size = integer("PageSize", defSize);
        if (size <= 0) size = defSize;
        int from = (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** 相对路径 → 本服务器的绝对地址 */
    public String abs(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }

    // ================= 解析 =================

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty()) params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseJson(String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException ex) {
            return;
        }
        if (!e.isJsonObject()) return;
        json = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> en : json.entrySet()) {
            JsonElement v = en.getValue();
            if (v.isJsonNull()) continue;
            // 平铺的值直接用；嵌套的数组/对象保留 JSON 文本
            params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CTYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    private void parseMultipart(String contentType, byte[] body) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) at.add(i);
        for (int n = 0; n + 1 < at.size(); n++) {
            int start = at.get(n) + delim.length;
            int end = at.get(n + 1);
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (sep < 0 || sep > end) continue;
            String head = new String(body, start, sep - start, StandardCharsets.UTF_8);
            byte[] data = new byte[end - (sep + 4)];
            System.arraycopy(body, sep + 4, data, 0, data.length);
            Matcher nm = NAME.matcher(head);
            if (!nm.find()) continue;
            String name = nm.group(1);
            Matcher fm = FILENAME.matcher(head);
            if (fm.find()) {
                Matcher cm = CTYPE.matcher(head);
                String type = cm.find() ? cm.group(1).trim() : "application/octet-stream";
                String p = store.putUpload(fm.group(1), type, data);
                files.add(store.upload(p));
                params.put(name, p);
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** 非 JSON 的回答（图片、安装包、网页）或指定了状态码的 JSON；可另带响应头（如七牛的 X-Reqid） */
public final class Res {
    public final int status;
    public final String contentType;
    public final byte[] body;
    /** 另加的响应头（Content-Type 之外） */
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Res(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 加一个响应头，返回自己 */
    public Res header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Res json(int status, Object value) {
        return new Res(status, "application/json; charset=utf-8",
                Json.GSON.toJson(Json.tree(value)).getBytes(StandardCharsets.UTF_8));
    }

    public static Res html(String html) {
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Res bytes(String contentType, byte[] body) {
        return new Res(200, contentType, body);
    }
}

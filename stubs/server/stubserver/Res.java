package stubserver;

import java.nio.charset.StandardCharsets;

/** 非 JSON 的回答（图片、安装包、网页）或指定了状态码的 JSON */
public final class Res {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Res(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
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

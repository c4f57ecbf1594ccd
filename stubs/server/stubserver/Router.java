package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路由表：按路径（不含 host 和 query）匹配，不分大小写，GET/POST 都走同一个处理器。
 * 模式里的 {名字} 匹配一个路径段，值放进 Req.pathVars。多余的 "/"（如 //api、结尾的 /）忽略。
 */
public final class Router {
    /** 处理器：返回 Res（原样发出）或任意值（转成 JSON，相对地址补成绝对地址） */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String[] parts;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.parts = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router add(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
        return this;
    }

    /** 找到的处理器（并填好路径变量），没有返回 null */
    public Handler match(String path, Map<String, String> vars) {
        String[] got = split(path);
        for (Route r : routes) {
            if (r.parts.length != got.length) continue;
            boolean ok = true;
            for (int i = 0; i < got.length && ok; i++) {
                String p = r.parts[i];
                ok = (p.startsWith("{") && p.endsWith("}")) || p.equalsIgnoreCase(got[i]);
            }
            if (!ok) continue;
            for (int i = 0; i < got.length; i++) {
                String p = r.parts[i];
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), got[i]);
            }
            return r.handler;
        }
        return null;
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }
}

package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 替代后台服务器的本地 HTTP 服务（只用于测试和启动命令）。
 * <pre>
 *   StubServer server = StubServer.start(0);   // 0 = 任一空闲端口，绑定 127.0.0.1
 *   server.url();                               // "http://127.0.0.1:<port>"
 *   server.store().addGuideArticle("引导图", "/images/guide1.jpg", 3000);
 *   server.stop();
 * </pre>
 * 数据每次启动从 data.json 读一份新的（系统属性 stubserver.data 可改路径，默认相对工作目录
 * stubs/server/data.json）。路由见 SiteRoutes / NewsRoutes / UserRoutes / ArticleRoutes / ColumnRoutes / MineRoutes /
 * InteractionRoutes（问政、爆料，以及七牛上传：POST / 表单上传，GET /qiniu/&lt;key&gt; 取回）/
 * ServiceRoutes（服务大厅、周边地点、生活服务列表/详情、服务/生活服务/店铺/商品网页）/
 * OldWeatherFeedbackRoutes（旧版天气、设备登记、意见反馈、商家详情）/
 * RecruitRoutes（招聘的职位分类与职位网页、企业认证，双创栏目与网页）/
 * EventRoutes（活动报名与支付、投票、志愿服务：认领、日记、我的志愿）/
 * LegacyRoutes（旧版 XML 接口：栏目更新时间、分块上传、版本；静态 XML 栏目树与新闻；旧版推送消息）/
 * ShopRoutes（商城店铺/商品、抢购、评价、订单与支付，城币商城与兑换）/
 * OldNewsCommentRoutes（旧版新闻页、评论页：图片新闻的图片、评论与回复、回复我的、启动图新闻）/
 * OldCoinCouponRoutes（旧版城币中心：每日签到、今日城币；我收藏的店铺、我的优惠券）/
 * OldServiceDiscoveryRoutes（旧版服务分类、发现页的分类与活动、我的评论与回复我的评论）/
 * OldTaoChengRoutes（旧版淘城：热销推荐、商家专题详情）。
 */
public final class StubServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Router router = new Router();
    private final List<String> requests = new ArrayList<>();
    private volatile boolean log;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        SiteRoutes.register(router);
        NewsRoutes.register(router);
        UserRoutes.register(router);
        ArticleRoutes.register(router);
        ColumnRoutes.register(router);
        MineRoutes.register(router);
        InteractionRoutes.register(router);
        ServiceRoutes.register(router);
        OldWeatherFeedbackRoutes.register(router);
        RecruitRoutes.register(router, store);
        EventRoutes.register(router);
        LegacyRoutes.register(router);
        OldCoinCouponRoutes.register(router); // 在 ShopRoutes 前：Pay/QueryUserOrders 带 Status 的是优惠券
        ShopRoutes.register(router);
        OldNewsCommentRoutes.register(router);
        OldServiceDiscoveryRoutes.register(router);
        OldTaoChengRoutes.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在 port 上启动（0 = 任一空闲端口），数据取自 stubserver.data 或 stubs/server/data.json */
    public static StubServer start(int port) {
        return start(port, Paths.get(System.getProperty("stubserver.data", DEFAULT_DATA)));
    }

    public static StubServer start(int port, Path dataFile) {
        if (!Files.isRegularFile(dataFile)) {
            throw new IllegalStateException("stub server data file not found: " + dataFile.toAbsolutePath()
                    + " (run from the project root or set -Dstubserver.data=...)");
        }
        try {
            return new StubServer(port, Store.load(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** 内存数据；测试可直接改（加引导稿、置顶、加用户…） */
    public Store store() {
        return store;
    }

    /** 收到过的请求，每条形如 "POST /api/Device/SaveDetailInfo {Key=..., ...}" */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** 是否把每个请求打印到标准输出（main 里打开） */
    public StubServer setLog(boolean on) {
        this.log = on;
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port).setLog(true);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on " + s.url());
        Thread.currentThread().join();
    }

    // ================= 请求分发 =================

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? url() : "http://" + host;
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req req = new Req(ex.getRequestMethod().toUpperCase(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, base, store);
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.get(0)));
            synchronized (requests) {
                if (requests.size() >= 2000) requests.remove(0);
                requests.add(req.toString());
            }
            if (log) System.out.println(req);
            send(ex, answer(req));
        } catch (IOException e) {
            // 客户端已断开（如测试结束时），不用回答
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Res.json(500, Json.obj("Code", 500, "Message", "stub server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private Res answer(Req req) throws Exception {
        Router.Handler h = router.match(req.path, req.pathVars);
        if (h != null) {
            Object out = h.handle(req);
            if (out instanceof Res) return (Res) out;
            JsonElement tree = Json.tree(out);
            return Res.json(200, Json.absolutize(tree, req.base));
        }
        // 传到“七牛”的文件、上传的文件、图片、安装包
        Res qiniu = InteractionRoutes.qiniuFile(req);
        if (qiniu != null) return qiniu;
        Store.Upload up = store.upload(req.path);
        if (up != null) return Res.bytes(up.contentType, up.bytes);
        if (Media.isImagePath(req.path)) return Res.bytes("image/png", Media.png(req.path));
        if (req.path.toLowerCase().matches("/download/[^/]+\\.apk")) {
            return Res.bytes("application/vnd.android.package-archive",
                    Media.apk(req.path.substring(req.path.lastIndexOf('/') + 1)));
        }
        return Res.json(404, Json.obj("Code", 404, "Message", "no route: " + req.path));
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(res.body.length));
            ex.sendResponseHeaders(res.status, -1);
            return;
        }
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }
}

package com.raltetix.news.zsluancheng;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.app.AboutActivity;
import com.raltetix.news.zsluancheng.app.LoadingActivity;
import com.raltetix.news.zsluancheng.app.LoadingNewsActivity;
import com.raltetix.news.zsluancheng.app.PushNewsContentActivity;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.FavoriteNews;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.receiver.BootReceiver;
import com.raltetix.news.zsluancheng.task.UploadFileTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import stubserver.LegacyRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧版部分：分块上传、XML 接口的登录失效、旧版推送、旧数据库。
 */
public class LegacyTest extends ServerTestBase {
    /**
     * The Robolectric application doubles as a Context for uploads that need no screen, and its
     * cache directory holds the file being uploaded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every call overwrites the same report.jpg in the cache directory. The result is whatever
     * UploadFileTask returns: the file URL on success, null when the upload is refused. Waiting
     * longer than 10 seconds throws TimeoutException instead of returning.
     */
    private String upload(Context context, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), "report.jpg");
        Files.write(file.toPath(), bytes);
        return new UploadFileTask(context).execute(file.getPath()).get(10, TimeUnit.SECONDS);
    }

    /**
     * Counts only requests to FileUpload that carry OperationType=3. The chunked test below
     * expects one such request per block.
     */
    private int blockRequests() {
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains("/api/FileService/FileUpload") && request.contains("OperationType=3")) n++;
        }
        return n;
    }

    @Test
    public void chunkedUploadSendsEveryBlockAndReturnsFileUrl() throws Exception {
        // The fixed seed 7 makes the content the same on every run. Random bytes mean a block sent
        // twice, lost or out of order changes the downloaded file.
        byte[] bytes = new byte[10000];
        new Random(7).nextBytes(bytes);
        String url = upload(app, bytes);

        // The last block is partial: 4096 + 4096 + 1808 = 10000.
        assertEquals(3, blockRequests()); // 10000 字节 = 3 块 × 4096
        assertTrue(url, url.startsWith(server.url()) && url.endsWith("report.jpg"));
        // The uploaded file is read back through the returned URL and compared byte for byte, so
        // the blocks must have been joined in order.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
        // 旧版页面（此处用“关于”页）里发起上传
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        byte[] bytes = "栾城".getBytes("UTF-8");
        // A first upload must succeed on a live session so the later null can come only from the
        // expired session.
        assertTrue(upload(screen, bytes) != null);

        LegacyRoutes.expireSessions(server.store());
        // Once the server has expired the session, the task returns null rather than a URL.
        assertNull(upload(screen, bytes));
        waitUntil("the toast", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A cleared session may be either null or empty; both count as logged out.
        assertTrue(UserManager.getUser().getSessionId() == null || UserManager.getUser().getSessionId().isEmpty());
        assertEquals(TransactionMainTabAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // 新会话照常
        assertTrue(upload(screen, bytes) != null);
    }

    @Test
    public void pushedNewsOpensItsContent() throws Exception {
        // A push that carries a news URL is expected as notification id 1. The message-only push
        // below uses id 0.
        LegacyRoutes.push(server.store(), "快讯", "重点项目推进会召开", "http://news.example:9008/UserData/8646/News/1.xml");
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        // The notification's PendingIntent keeps the Intent it was built with. Launching that
        // Intent is what tapping the notification would do.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushNewsContentActivity.class.getName(), open.getComponent().getClassName());
        PushNewsContentActivity screen = launch(open);
        // The title checked here differs from the push text. The screen must show the article
        // title loaded from the pushed URL.
        assertShows(screen.getWindow().getDecorView(), "栾城区召开2025年重点项目建设推进会");
    }

    @Test
    public void pushedMessageWithoutNewsOpensTheOldSplash() throws Exception {
        LegacyRoutes.push(server.store(), "通知", "明日停水", null);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(nm).getNotification(0) != null);
        Intent open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        // The old splash is not the end point: launching it must go on to LoadingNewsActivity.
        assertEquals(LoadingNewsActivity.class.getName(), nextStarted(launch(open)).getComponent().getClassName());
    }

    @Test
    public void oldDatabaseCreatesItsTablesAndKeepsFavorites() throws Exception {
        // ORMLite counts getHelper calls. The releaseHelper at the end balances this one.
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        List<String> tables = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"News", "NewsPhoto", "NewsDetail", "NewsColumn", "FavoriteNews", "FavoriteService",
                "FavoriteInfo", "DisposeNews", "Article", "Classify", "ClassifyRelation"}) {
            assertTrue(t + " in " + tables, tables.contains(t));
        }
        // The file name stays fixed. Under any other name SQLite would open a new empty database,
        // and saved favorites would no longer be found.
        assertEquals("AheadNews280.db", helper.getDatabaseName());

        FavoriteNewsDao dao = new FavoriteNewsDao(helper);
        Article article = new Article();
        article.setId(42);
        article.setTitle("栾城区召开2025年重点项目建设推进会");
        // The second argument here is 0, yet the saved row below must have favorite type 4.
        dao.create(article, 0);
        assertTrue(dao.isExists(42));
        // The Id column is queried with a long value, 42L, not an int.
        FavoriteNews saved = dao.queryForEq("Id", 42L).get(0);
        assertEquals("栾城区召开2025年重点项目建设推进会", saved.getTitle());
        assertEquals(4, saved.getFavoriteType());
        dao.delete(42);
        assertFalse(dao.isExists(42));
        OpenHelperManager.releaseHelper();
    }
}

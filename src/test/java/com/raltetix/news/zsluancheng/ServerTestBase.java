package com.raltetix.news.zsluancheng;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 每个测试起一个本地服务器，应用的服务器设置指向它；授予启动页要的权限。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        if (System.getProperty("debuglog") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StubServer.start(0);
        AppConfig.serverUrl = server.url();
        // 设备标识（真机上总有）
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8646-test-device");
        UserManager.init(RuntimeEnvironment.getApplication());
        // 数据库帮助对象是静态缓存的：每个测试用新应用的数据库
        OpenHelperManager.setHelper(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 让主线程与后台请求运行，直到条件成立（最多 10 秒） */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** 让已排队的延时任务（如页面里 postDelayed 的初始选择）先执行完 */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** 等页面打开下一个页面，并返回其 Intent */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 按 Intent 启动页面（如同系统启动它） */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 点页签按钮，按页签的 Intent 打开它的页面（TabHost 在设备上用同一 Intent 启动它） */
    protected static Activity tab(TabActivity orders, int button) throws Exception {
        orders.findViewById(button).performClick();
        return launch(shadowOf(shadowOf(orders.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    /** 扮演相机应用：把照片（text 的二维码；text 为 null 时是没有二维码的白图）写进扫一扫页给的文件，交回 RESULT_OK */
    protected static void photograph(Activity capture, String text) throws Exception {
        Intent camera = nextStarted(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        BitMatrix code = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** 扫一扫：caller 打开的扫码页拍下 text 的二维码，应以结果码 code 带回 text；再把结果交回 caller */
    protected static void scan(Activity caller, String text, int code) throws Exception {
        Intent open = nextStarted(caller);
        assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
        Activity capture = launch(open);
        photograph(capture, text);
        assertEquals(code, shadowOf(capture).getResultCode());
        assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("INTENT_SCAN_CODE_RESULT"));
        shadowOf(caller).receiveResult(open, code, shadowOf(capture).getResultIntent());
    }

    /** 视图树中可见的文字 */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static void assertShows(View view, String text) {
        assertTrue("expected \"" + text + "\" in " + texts(view), texts(view).contains(text));
    }
}

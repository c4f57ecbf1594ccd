/*
 * Drives the community-tab submission screens under Robolectric against the stub server from
 * ServerTestBase, checking both the toasts the screens show and what the server's store recorded.
 * Every test first writes login data into UserManager, then opens a screen either straight from
 * buildActivity or by clicking the community tab and an entry on TransactionMainTabAct. Photos and
 * videos go in by answering the screen's start-for-result picker intent with a file URI. Accepted
 * posts are checked again by fetching the online-inquiry HTML page the app loads, while refused
 * posts are checked by scanning the server's request log.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.interaction.HeadLinesDetailsActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantInteractionActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantReportMainActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantTopNewsActivity;
import com.raltetix.news.zsluancheng.activity.mine.HeadLineHistoryActivity;
import com.raltetix.news.zsluancheng.activity.news.YingtanWlwzActivity;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区页签的互动：爆料（文字加照片，照片经七牛 SDK 传到服务器）、上头条、问政及回复、草稿、必填项。
 */
public class InteractionTest extends ServerTestBase {
    /**
     * User id passed to setLoginInfo and used again to look up submissions in the store, so both
     * uses must stay equal.
     */
    private static final long USER = 1001;
    private static final String PHONE = "13803110001";
    /** 1x1 的 PNG */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    /**
     * Writes login data into the process-wide UserManager user; each test calls this before
     * opening any screen.
     */
    private static void signedIn() {
        UserManager.getUser().setLoginInfo(PHONE, "", USER, "8646-token-1001", PHONE);
    }

    /** 主页切到社区页签，点入口 entryId，返回打开的页面 */
    private static <T extends Activity> T openFromCommunity(int entryId) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist and can
        // take clicks.
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab1).performClick();
        main.findViewById(entryId).performClick();
        // The generic return type lets callers assign straight to the expected screen class, so a
        // wrong entry shows up as a ClassCastException at the call site.
        return launch(nextStarted(main));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toastAfter(Runnable action) {
        // Resetting first keeps a toast left over from an earlier step from ending the wait below
        // too soon.
        ShadowToast.reset();
        action.run();
        // The click may toast only after a server reply, so the text is read only once some toast
        // exists.
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 网络问政页（社区页签打开的网页）的内容 */
    private static String onlineInquiryPage() throws Exception {
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab1).performClick();
        main.findViewById(R.id.community_wlwz).performClick();
        Intent next = nextStarted(main);
        // Confirms the entry really starts the web screen before that screen is built from the
        // same intent.
        assertEquals(YingtanWlwzActivity.class.getName(), next.getComponent().getClassName());
        // Only create() is run; the URL read below is the one the screen loaded during creation.
        YingtanWlwzActivity page = Robolectric.buildActivity(YingtanWlwzActivity.class, next).create().get();
        // DefineWebView wraps the platform WebView; getView returns the inner view, whose shadow
        // records the loaded URL.
        android.webkit.WebView web = (android.webkit.WebView) ((DefineWebView) page.findViewById(R.id.webview)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The screen must load the stub server's Interaction index, with a query string after the
        // question mark.
        assertTrue(url, url.startsWith(AppConfig.serverUrl + "/Interaction/Index?"));
        // The Robolectric WebView renders nothing, so the page is fetched over a plain URL
        // connection and decoded as UTF-8 for text checks.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void reportWithTextAndPhotoIsUploadedAndListedAsMine() throws Exception {
        signedIn();
        final WantReportMainActivity report = openFromCommunity(R.id.community_report);
        type(report, R.id.et_name, "王先生");
        type(report, R.id.et_content, "裕翔街与栾武路口的井盖缺失，夜里行人容易踩空");

        // 加号 → 从相册选择 → 选图页（Matisse）交回一张照片
        File photo = new File(report.getFilesDir(), "manhole.png");
        // The PNG bytes are written to app storage so the picker's reply can point at a real file
        // by URI.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        GridView grid = (GridView) report.findViewById(R.id.gridView);
        // With no photos yet, position 0 of the grid's adapter is the add tile; getView builds a
        // fresh view for it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgadd).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        // The sheet's second item starts the gallery for a result; the check below requires a
        // GET_CONTENT intent.
        ShadowActivity.IntentForResult picker = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answering that same intent with RESULT_OK and the file URI acts as the picker's reply.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Sending must show the success toast and close the screen.
        assertEquals("爆料成功，请等待审核", toastAfter(() -> report.findViewById(R.id.tv_send).performClick()));
        assertTrue(report.isFinishing());
        List<JsonObject> mine = server.store().submissions(USER, Store.TYPE_REPORT);
        assertEquals(1, mine.size());
        // The first attached file's Url starts with a fixed prefix; stripping it gives the key
        // under which the store kept the uploaded bytes, which must equal the PNG byte for byte.
        String url = mine.get(0).getAsJsonArray("Files").get(0).getAsJsonObject().get("Url").getAsString();
        assertArrayEquals(PNG, server.store().qiniuFile(url.substring("/qiniu/".length())).bytes);

        // The same report must then appear on the online-inquiry page under the user's own posts
        // heading.
        String page = onlineInquiryPage();
        assertTrue(page.contains("我的投稿"));
        assertTrue(page.contains("裕翔街与栾武路口的井盖缺失，夜里行人容易踩空"));
    }

    @Test
    public void reportOrHeadlineWithoutTitleOrContentIsRefused() throws Exception {
        signedIn();
        final WantReportMainActivity report = Robolectric.buildActivity(WantReportMainActivity.class).setup().get();
        type(report, R.id.et_name, "王先生");
        // Only the name is filled, so the empty content must be refused with its toast.
        assertEquals("内容不能为空", toastAfter(() -> report.findViewById(R.id.tv_send).performClick()));

        final WantTopNewsActivity headline = Robolectric.buildActivity(WantTopNewsActivity.class).setup().get();
        type(headline, R.id.et_name, "王先生");
        type(headline, R.id.et_content, "周末带孩子去了新开的城市书房");
        // Name and content are filled but the title is empty, so the title check must refuse.
        assertEquals("标题不能为空", toastAfter(() -> headline.findViewById(R.id.tv_send).performClick()));
        // Every request the server saw is scanned to prove neither refused form reached its
        // publish endpoint.
        for (String request : server.requests()) {
            assertTrue(request, !request.contains("/api/Report/ReportPublish") && !request.contains("/api/Article/ApplyArticle"));
        }
    }

    @Test
    public void reportDraftIsKeptAndRestored() {
        signedIn();
        WantReportMainActivity report = Robolectric.buildActivity(WantReportMainActivity.class).setup().get();
        type(report, R.id.et_name, "王先生");
        type(report, R.id.et_content, "小区门口的路灯坏了一周");
        // Going back with typed text raises a dialog; its positive button keeps the draft and
        // closes the screen.
        report.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(report.isFinishing());

        // A fresh instance must refill both fields from the kept draft.
        WantReportMainActivity again = Robolectric.buildActivity(WantReportMainActivity.class).setup().get();
        assertEquals("王先生", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("小区门口的路灯坏了一周", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void questionIsAskedAndItsReplyRead() throws Exception {
        signedIn();
        final WantInteractionActivity ask = openFromCommunity(R.id.community_interaction);
        type(ask, R.id.et_text, "建议政务服务中心周末也开放社保窗口");
        assertEquals("提交成功，请等待审核", toastAfter(() -> ask.findViewById(R.id.tv_send).performClick()));
        assertTrue(ask.isFinishing());

        // 编辑部回复
        long id = server.store().submissions(USER, Store.TYPE_INTERACTION).get(0).get("ID").getAsLong();
        // The reply is written straight into the store under the new submission's ID, in place of
        // the editorial side.
        server.store().addSubmissionReply(Store.TYPE_INTERACTION, id, "栾城区行政审批局", "自7月起周六上午社保窗口照常办理。");
        // The inquiry page must now show both the question and the reply text.
        String page = onlineInquiryPage();
        assertTrue(page.contains("建议政务服务中心周末也开放社保窗口"));
        assertTrue(page.contains("自7月起周六上午社保窗口照常办理。"));
    }

    @Test
    public void headlineVideoOpensInPlayer() throws Exception {
        signedIn();
        final WantTopNewsActivity headline = openFromCommunity(R.id.community_top_news);
        File video = new File(android.os.Environment.getExternalStorageDirectory(), "street.mp4");
        // Creates an empty file; only its URI is handed back, so no content is needed.
        new FileOutputStream(video).close();
        // 加号 → 上传视频 → 相册交回一段视频 → 点播放图标 → 查看
        GridView grid = (GridView) headline.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgadd).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(3).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(headline).getNextStartedActivityForResult();
        // The fourth sheet item started the video picker; it is answered with the video file's
        // URI.
        shadowOf(headline).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // After the result the tile at position 0 holds the video and carries the play icon; a
        // fresh view from the adapter is used rather than the grid's child.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgplay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent play = shadowOf(headline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player gets a content: URI, not the file: URI that was handed in.
        assertEquals("content", play.getData().getScheme());
    }

    @Test
    public void headlineIsListedAndOpens() throws Exception {
        signedIn();
        final WantTopNewsActivity headline = openFromCommunity(R.id.community_top_news);
        type(headline, R.id.et_title, "城市书房开到了家门口");
        type(headline, R.id.et_name, "王先生");
        type(headline, R.id.et_content, "周末带孩子去了新开的城市书房，环境安静，借书方便。");
        assertEquals("发布成功，请等待审核", toastAfter(() -> headline.findViewById(R.id.tv_send).performClick()));

        // The history screen fetches from the server, so the new title is awaited rather than
        // asserted at once.
        final HeadLineHistoryActivity history = Robolectric.buildActivity(HeadLineHistoryActivity.class).setup().get();
        waitUntil("headline listed", () -> texts(history.getWindow().getDecorView()).contains("城市书房开到了家门口"));
        ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Clicking the first row starts the detail screen, which is launched and awaited for the
        // body text.
        final HeadLinesDetailsActivity detail = launch(shadowOf(history).getNextStartedActivity());
        waitUntil("detail shown", () -> texts(detail.getWindow().getDecorView())
                .contains("周末带孩子去了新开的城市书房，环境安静，借书方便。"));
    }
}

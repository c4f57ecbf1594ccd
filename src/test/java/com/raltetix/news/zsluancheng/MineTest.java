/*
 * Exercises the "mine" area of the app under Robolectric with the stub server: saved items,
 * addresses, submission history, settings, cache, update download, avatar, coin pages, older list
 * screens, comment links and scanning. Most tests sign in through UserManager, open a screen
 * directly or by clicking rows on the main tab or the older mine page, and then either wait for
 * text to show or check what the server store recorded. Web-based screens are checked by reading
 * the URL their WebView last loaded and fetching that page's HTML. Screens started for a result
 * are launched from the captured intent, and their result code is fed back to the caller with
 * receiveResult.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.interaction.HeadLinesDetailsActivity;
import com.raltetix.news.zsluancheng.activity.mine.HeadLineHistoryActivity;
import com.raltetix.news.zsluancheng.activity.mine.MineCollectActivity;
import com.raltetix.news.zsluancheng.activity.mine.MySubmitActivity;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.activity.register.SettingZhanghu;
import com.raltetix.news.zsluancheng.activity.usersetting.EditRessActivity;
import com.raltetix.news.zsluancheng.activity.usersetting.ManReviceAddActivity;
import com.raltetix.news.zsluancheng.activity.usersetting.ReceiveInfor;
import com.raltetix.news.zsluancheng.app.AboutActivity;
import com.raltetix.news.zsluancheng.app.MineTaskToActivity;
import com.raltetix.news.zsluancheng.app.PushPhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.SettingActivity;
import com.raltetix.news.zsluancheng.app.TerChenbiActivity;
import com.raltetix.news.zsluancheng.bean.Parameters;
import com.raltetix.news.zsluancheng.page.FiveActivity;
import com.raltetix.news.zsluancheng.page.MyCommentActivity;
import com.raltetix.news.zsluancheng.page.TalkaboutActivity;
import com.raltetix.news.zsluancheng.test.DefineWebView;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.requestnet.download.DownLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的：收藏、上头条投稿、生活服务发布、收货地址、推送开关、清除缓存、检查新版本。
 */
public class MineTest extends ServerTestBase {
    /**
     * Must match the id given to setLoginInfo, since store lookups below use it.
     */
    private static final long USER = 1001;
    private static final String PHONE = "13803110001";

    /**
     * Writes login data into the process-wide UserManager user before any screen is built.
     */
    private static void signedIn() {
        UserManager.getUser().setLoginInfo(PHONE, "", USER, "8646-token-1001", PHONE);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Matches a whole string among the texts collected under the screen's decor view, not a
     * substring.
     */
    private static boolean shows(android.app.Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void collectedArticleShowsAndCanBeRemoved() throws Exception {
        signedIn();
        // Seeds a saved article (key for article 4) in the store before the list screen loads it.
        server.store().collect(USER, Store.articleKey(4), "4", "4");
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_collect).performClick();
        final MineCollectActivity collect = launch(shadowOf(main).getNextStartedActivity());
        final String title = "栾城区新增三条城乡公交线路 6月1日起开通";
        waitUntil("collected article listed", () -> shows(collect, title));

        ListView list = (ListView) collect.findViewById(R.id.collect_list);
        // The long-click listener is called directly for position 0 with the first child as its
        // view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil("collect removed", () -> !shows(collect, title));
        // The removal must reach the server store, not only the on-screen list.
        assertFalse(server.store().isCollected(USER, Store.articleKey(4)));
        // Read without a reset, so the confirmation must be the latest toast shown.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        signedIn();
        // The store starts with one address for this user (addressWithoutPhoneIsRefused counts
        // it), and deleting id 1 removes it, so the first row below is the new address and the
        // store ends empty.
        server.store().deleteAddress(USER, 1);
        final ManReviceAddActivity addresses = Robolectric.buildActivity(ManReviceAddActivity.class).setup().get();
        settle();

        addresses.findViewById(R.id.newp_address).performClick();
        // Adding starts a screen for a result; the captured intent is reused to launch the form
        // and to hand its result back.
        Intent toAdd = shadowOf(addresses).getNextStartedActivityForResult().intent;
        final ReceiveInfor add = launch(toAdd);
        type(add, R.id.shou_pname, "李华");
        type(add, R.id.ap_phone, "13900001111");
        type(add, R.id.ubian_ma, "051430");
        type(add, R.id.detaress, "栾城区宏远路1号");
        add.findViewById(R.id.img_save).performClick();
        waitUntil("address saved", () -> add.isFinishing());
        // The form's result code is passed back by hand, which should make the list screen reload
        // and show the new address.
        shadowOf(addresses).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        waitUntil("new address listed", () -> shows(addresses, "栾城区宏远路1号"));

        ListView list = (ListView) addresses.findViewById(R.id.reshlist);
        // The row's add_aress view opens the editor for that address, again started for a result.
        list.getChildAt(0).findViewById(R.id.add_aress).performClick();
        Intent toEdit = shadowOf(addresses).getNextStartedActivityForResult().intent;
        final EditRessActivity edit = launch(toEdit);
        type(edit, R.id.fdetaress, "栾城区宏远路9号");
        edit.findViewById(R.id.edview_save).performClick();
        waitUntil("address updated", () -> edit.isFinishing());
        shadowOf(addresses).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        waitUntil("edited address listed", () -> shows(addresses, "栾城区宏远路9号"));

        // Deletion is checked twice: the store's list must be empty and the edited address must
        // leave the screen.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitUntil("address deleted", () -> server.store().addresses(USER).isEmpty());
        waitUntil("list emptied", () -> !shows(addresses, "栾城区宏远路9号"));
    }

    @Test
    public void addressWithoutPhoneIsRefused() {
        signedIn();
        ReceiveInfor add = Robolectric.buildActivity(ReceiveInfor.class).setup().get();
        type(add, R.id.shou_pname, "李华");
        type(add, R.id.ubian_ma, "051430");
        type(add, R.id.detaress, "栾城区宏远路1号");
        // Phone is left empty; saving must toast the phone prompt, keep the form open and add
        // nothing, leaving the store's single starting address.
        add.findViewById(R.id.img_save).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.store().addresses(USER).size());
    }

    @Test
    public void myHeadlineSubmissionsAndTheirReplies() throws Exception {
        signedIn();
        final HeadLineHistoryActivity history = Robolectric.buildActivity(HeadLineHistoryActivity.class).setup().get();
        waitUntil("my submission listed", () -> shows(history, "建议增开城南到开发区的公交"));
        // The status label for an adopted submission is shown in the same list.
        assertTrue(shows(history, "已采用"));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) history.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        // Clicking the first row must target the detail screen before it is launched.
        assertEquals(HeadLinesDetailsActivity.class.getName(), next.getComponent().getClassName());
        final HeadLinesDetailsActivity detail = launch(next);
        // The detail shows the editorial reply and the title of the article linked to it.
        waitUntil("reply shown", () -> shows(detail, "感谢您的线索！记者已跟进采访，相关报道已发布。"));
        assertTrue(shows(detail, "栾城区新增三条城乡公交线路 6月1日起开通"));
    }

    @Test
    public void myLifePostsListWhatISubmitted() {
        signedIn();
        // Adds one post through the store; the screen must list it next to a post the store
        // already held.
        server.store().addLifePost(USER, 403, "九成新电动自行车转让", "骑了半年，电池良好", "栾城区裕翔街",
                PHONE, "张先生", 0, 0, new java.util.ArrayList<String>());
        final MySubmitActivity mine = Robolectric.buildActivity(MySubmitActivity.class).setup().get();
        waitUntil("my posts listed", () -> shows(mine, "九成新电动自行车转让"));
        assertTrue(shows(mine, "裕翔街两室一厅出租"));
    }

    @Test
    public void pushSwitchIsKept() {
        signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first click turns push off; both the saved preference and the push SDK's state must
        // read false.
        settings.findViewById(R.id.setting_push).performClick();
        assertFalse(new Parameters(RuntimeEnvironment.getApplication()).isTurnOnPush());
        assertFalse(PushManager.getInstance().isPushTurnedOn(settings));

        // One second of virtual time passes on the main looper before the second click, which must
        // turn push back on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.findViewById(R.id.setting_push).performClick();
        assertTrue(new Parameters(RuntimeEnvironment.getApplication()).isTurnOnPush());
        assertTrue(PushManager.getInstance().isPushTurnedOn(settings));
    }

    @Test
    public void settingRowsShowTheirLabelsAndOpenTheirScreens() {
        signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.nichen_Layout, R.id.sex_layout, R.id.xgpass_word, R.id.clear_mess, R.id.about_layout,
                R.id.yijian_layout, R.id.connfo_layout};
        for (int id : rows) {
            View row = settings.findViewById(id);
            // Each row must carry exactly one text and have a laid-out height above zero; the
            // message prints both on failure.
            assertTrue(texts(row) + " " + row.getHeight(), texts(row).size() == 1 && row.getHeight() > 0);
        }
        assertShows(settings.findViewById(R.id.about_layout), "关于我们");
        settings.findViewById(R.id.about_layout).performClick();
        // Clicking the about row must start AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        signedIn();
        // A 2048-byte file is placed in the cache folder so the clear has something to remove.
        File cached = new File(Settings.CACHE_PATH, "image.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.clear_mess).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the clearing work finish before the file and the size label are checked.
        settle();
        assertFalse(cached.exists());
        // After clearing, the size label reads "0 M".
        assertShows(settings.findViewById(R.id.view_messmag), "0 M");
    }

    @Test
    public void newerServerVersionOffersTheDownload() throws Exception {
        // The server advertises version 9.9.9 with an apk path and a release note; no sign-in is
        // needed for this check.
        server.store().setAppVersion("9.9.9", "/download/luancheng-9.9.9.apk", "新增我的收藏");
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        // The splash screen starts the main screen, which must show the update dialog carrying the
        // note.
        TransactionMainTabAct main = launch(nextStarted(splash));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertShows(update.getWindow().getDecorView(), "新增我的收藏");

        ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent service = shadowOf(main).getNextStartedService();
        // Other services can start first (the trailing comment names location), so started
        // services are taken in turn until the download one turns up.
        while (service != null && !DownLoadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(main).getNextStartedService(); // 定位等其他服务
        }
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // The apk path is joined to the server base URL and passed as the "url" extra.
        assertEquals(server.url() + "/download/luancheng-9.9.9.apk", service.getStringExtra("url"));

        // Robolectric does not run started services by itself, so the service is built from that
        // intent and given a start command; the request log then shows the apk fetch.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        waitUntil("apk downloaded", () -> server.requests().stream().anyMatch(r -> r.contains("/download/luancheng-9.9.9.apk")));
    }

    @Test
    public void avatarChosenFromAlbumIsUploaded() throws Exception {
        signedIn();
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        TransactionMainTabAct main = launch(nextStarted(splash));
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_account).performClick();
        SettingZhanghu account = launch(shadowOf(main).getNextStartedActivity());
        // pic_take opens a sheet whose second item must start an ACTION_PICK for a result.
        account.findViewById(R.id.pic_take).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(account.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap saved as JPEG at quality 90 gives a real, decodable image file to
            // return.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("avatar uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The user's stored Image path must be something other than /images/avatar1001.png.
        assertFalse("/images/avatar1001.png".equals(server.store().find(Store.USERS, USER).get("Image").getAsString()));
    }

    /** 城币中心的网页页面加载的内容 */
    private static String page(MineTaskToActivity screen) throws Exception {
        // Fetches the URL last loaded into the web_service view and decodes the page as UTF-8.
        try (InputStream in = new URL(shadowOf((WebView) screen.findViewById(R.id.web_service)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void myCoinsShowTheUsersPoints() throws Exception {
        signedIn();
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_points_mall).performClick();
        ShangChenbiActivity mall = launch(shadowOf(main).getNextStartedActivity());
        mall.findViewById(R.id.my_coins).performClick();
        MineTaskToActivity coins = launch(shadowOf(mall).getNextStartedActivity());
        // The coin screen's title must read "my coins" before its page is checked.
        assertShows(coins.findViewById(R.id.biaoti), "我的城币");
        // The fetched page must show the user's 120 coins.
        assertTrue(page(coins).contains("120 城币"));
    }

    @Test
    public void coinCentreShowsTheUsersRecordsAndTheRules() throws Exception {
        signedIn();
        FiveActivity mine = Robolectric.buildActivity(FiveActivity.class).setup().get();
        mine.findViewById(R.id.chenb_city).performClick();
        TerChenbiActivity centre = launch(nextStarted(mine));
        centre.findViewById(R.id.coinap).performClick();
        // coinap signs in; the wait ends once the store's SignIns list has a row.
        waitUntil("signed in", () -> !server.store().list("SignIns").isEmpty());
        centre.findViewById(R.id.todayp_cbi).performClick();
        String today = page(launch(nextStarted(centre)));
        // Today's records show only the +5 sign-in with a total of 5 and no exchange row.
        assertTrue(today, today.contains("每日签到 +5 城币") && today.contains("合计 5 城币") && !today.contains("兑换"));
        centre.findViewById(R.id.allto_cbi).performClick();
        String all = page(launch(nextStarted(centre)));
        // All records add the 50-coin exchange, so the total is 5 − 50 = −45; the current balance
        // reads 125.
        assertTrue(all, all.contains("兑换 10元话费充值券 -50 城币") && all.contains("合计 -45 城币") && all.contains("现有 125 城币"));
        centre.findViewById(R.id.cb_actib).performClick();
        // The rules page states the sign-in reward and its once-a-day limit.
        assertTrue(page(launch(nextStarted(centre))).contains("每日签到 +5 城币（每天一次）"));
    }

    /** 后台取数据时主线程不处理消息：这期间列表与适配器的条数始终一致（适配器的数据只在主线程上改）；之后列表显示 text */
    private static void loadsInStep(Activity screen, int listId, String text) throws InterruptedException {
        // Twenty checks 50 ms apart give about one second of sampling; sleeping on this thread
        // keeps the main looper from running meanwhile.
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < 20; i++) {
            assertEquals("adapter changed off the main thread", list.getCount(), list.getAdapter().getCount());
            Thread.sleep(50);
        }
        waitUntil(text, () -> shows(screen, text));
    }

    @Test
    public void oldMineListsChangeTheirDataOnTheMainThread() throws Exception {
        signedIn();
        // Seeds a saved item for target 12/2 so the saved-events tab has a row to load.
        server.store().collect(USER, server.store().target("12", "2"), "12", "2");
        // A sign-up row for event 1 gives the joined-events tab a row to load.
        JsonObject joined = new JsonObject();
        joined.addProperty("EventIdx", 1);
        joined.addProperty("UserIdx", USER);
        server.store().insert("EventSignUps", joined);
        FiveActivity mine = Robolectric.buildActivity(FiveActivity.class).setup().get();
        mine.findViewById(R.id.linear_pn).performClick();
        TalkaboutActivity talk = launch(nextStarted(mine));
        talk.findViewById(R.id.talk_mine).performClick();
        // My own comments, then comments by others, load on the same list id in separate screens.
        loadsInStep(launch(nextStarted(talk)), R.id.myment_list, "点赞栾城速度！");
        talk.findViewById(R.id.talk_other).performClick();
        loadsInStep(launch(nextStarted(talk)), R.id.myment_list, "听说年底前就能开工。");
        mine.findViewById(R.id.mine_activit).performClick();
        TabActivity events = launch(nextStarted(mine));
        assertShows(events.findViewById(R.id.first_item), "收藏的活动");
        assertShows(events.findViewById(R.id.second_item), "参与的活动");
        // Each tab of the events screen is opened in turn and its list checked the same way.
        loadsInStep(tab(events, R.id.first_item), R.id.resh_list, "暑期亲子非遗剪纸体验课");
        loadsInStep(tab(events, R.id.second_item), R.id.part_list, "2025栾城区全民健身健步走");
        mine.findViewById(R.id.linear_ding).performClick();
        TabActivity orders = launch(nextStarted(mine));
        // The orders screen's all-orders and awaiting-comment tabs must both list the same
        // dumpling order.
        loadsInStep(tab(orders, R.id.button_shangquan), R.id.orderall_list, "手工羊肉水饺500克");
        loadsInStep(tab(orders, R.id.button_talkabout), R.id.no_commentlist, "手工羊肉水饺500克");
    }

    @Test
    public void myCommentOpensTheCommentedArticle() throws Exception {
        signedIn();
        FiveActivity mine = Robolectric.buildActivity(FiveActivity.class).setup().get();
        // 手指点下后有一点抖动，仍是点击
        View pn = mine.findViewById(R.id.linear_pn);
        int[] at = new int[2];
        pn.getLocationInWindow(at);
        // The touch goes to the centre of linear_pn in window coordinates, the same space the
        // decor view dispatches in.
        float x = at[0] + pn.getWidth() / 2f, y = at[1] + pn.getHeight() / 2f;
        View window = mine.getWindow().getDecorView();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the events
        // run at 0, 10 and 20 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A one-pixel move stays within the touch slop, so the release still counts as a click.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + 1, 0));
        TalkaboutActivity talk = launch(nextStarted(mine));
        talk.findViewById(R.id.talk_mine).performClick();
        final MyCommentActivity comments = launch(nextStarted(talk));
        waitUntil("my comments listed", () -> shows(comments, "点赞栾城速度！"));
        ListView list = (ListView) comments.findViewById(R.id.myment_list);
        // Position equal to the header count is the first data row, so header rows do not shift
        // the click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DefineWebView article = launch(nextStarted(comments));
        WebView web = (WebView) article.findViewById(R.id.web_news);
        String url = shadowOf(web).getLastLoadedUrl();
        // The article screen must load article 1's detail page from the stub server.
        assertTrue(url, url.startsWith(server.url() + "/Article/Detail/1"));
        // 文中的页内锚点链接：在本页打开
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/Article/Detail/1#comments");
        // A same-page anchor is loaded in this web view, so it becomes the last loaded URL.
        assertEquals(server.url() + "/Article/Detail/1#comments", shadowOf(web).getLastLoadedUrl());
        // 文中链到另一篇稿件：打开那篇的正文
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/Article/Detail/1#"
                + java.net.URLEncoder.encode("{\"Id\":2,\"Type\":1,\"Title\":\"第二篇\",\"Url\":\"" + server.url() + "/Article/Detail/2\"}", "utf8"));
        // A fragment holding URL-encoded JSON with Id, Type, Title and Url opens a new article
        // screen that loads the Url field.
        Activity next = launch(nextStarted(article));
        assertEquals(server.url() + "/Article/Detail/2", shadowOf((WebView) next.findViewById(R.id.web_news)).getLastLoadedUrl());
    }

    @Test
    public void scanOnOldMinePageOpensPictureSetAndSaysWhenPhotoHasNoCode() throws Exception {
        FiveActivity mine = Robolectric.buildActivity(FiveActivity.class).setup().get();
        mine.findViewById(R.id.sao_layout).performClick();
        // Scanning a news XML link must open the photo-news screen for that item.
        scan(mine, "http://news.example:9008/UserData/8646/News/7.xml", 1);
        PushPhotoNewsActivity news = launch(nextStarted(mine));
        assertShows(news.getWindow().getDecorView(), "图集｜栾城古城墙遗址保护修缮完工");
        String body = shadowOf((WebView) news.findViewById(R.id.push_content)).getLastLoadDataWithBaseURL().data;
        // The body is set through loadDataWithBaseURL; each image path is matched with its closing
        // quote, so a7_1 cannot match inside a7_10.
        for (int i = 1; i <= 4; i++) assertTrue(body, body.contains("/images/a7_" + i + ".jpg\""));

        mine.findViewById(R.id.sao_layout).performClick();
        CaptureActivity capture = launch(nextStarted(mine));
        // A photo with no code must toast the not-found message and leave the capture screen open.
        photograph(capture, null);
        assertEquals("照片中没有找到二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }
}

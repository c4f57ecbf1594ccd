package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.CommentMsgDeatilActivity;
import com.raltetix.news.zsluancheng.activity.mine.ImageViewPagerActivity;
import com.raltetix.news.zsluancheng.activity.news.AdtailWebView;
import com.raltetix.news.zsluancheng.activity.other.WebViewContentActivity;
import com.raltetix.news.zsluancheng.activity.web.WebviewNewspaper;
import com.raltetix.news.zsluancheng.activity.news.ZhiboWebActivity;
import com.raltetix.news.zsluancheng.activity.news.ZhuangTiNew;
import com.raltetix.news.zsluancheng.activity.thirdsdk.PushActivity;
import com.raltetix.news.zsluancheng.activity.web.ListCommentActivity;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.service.GTPushMsgIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 稿件：从首页按类型打开稿件，评论（发表、空评论、评论详情与回复），收藏与取消，点赞，分享，推送打开稿件。
 */
public class ArticleTest extends ServerTestBase {
    private static final String TOKEN = "8646-token-1001";

    private void signedIn() {
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, TOKEN, "13803110001");
    }

    private TransactionMainTabAct startToMainTabs() throws Exception {
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        return launch(nextStarted(splash));
    }

    /** 首页切到第 index 个栏目，点列表中标题为 title 的稿件，返回打开的页面的 Intent */
    private static Intent clickArticle(final TransactionMainTabAct main, int index, final String column, final String title) {
        ((ViewPager) main.findViewById(R.id.fViewPager)).setCurrentItem(index);
        waitUntil("article " + title + " listed", () -> position(list(main, column), title) >= 0);
        ListView listView = list(main, column);
        int position = position(listView, title);
        shadowOf(main).clearNextStartedActivities();
        listView.performItemClick(null, position, position);
        return nextStarted(main);
    }

    private static ListView list(TransactionMainTabAct main, String column) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleListFragment && f.getView() != null
                    && column.equals(f.getArguments().getString("titlename"))) {
                return (ListView) f.getView().findViewById(R.id.article_list);
            }
        }
        return null;
    }

    private static int position(ListView listView, String title) {
        if (listView == null) {
            return -1;
        }
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof Article && title.equals(((Article) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private long readCount(long id) {
        JsonObject article = server.store().find(Store.ARTICLES, id);
        return article.has("ReadCount") ? article.get("ReadCount").getAsLong() : 0;
    }

    private static Article articleOf(Intent intent) {
        return (Article) intent.getSerializableExtra("NEWS_DATA_LIST");
    }

    /** 打开稿件页并等稿件详情（收藏、点赞状态）取回 */
    private WebNewsHasCommentActivity openArticlePage(long id) {
        Article article = new Article();
        article.setId(id);
        article.setType(1);
        article.setTypeValue((int) id);
        article.setTitle(server.store().find(Store.ARTICLES, id).get("Title").getAsString());
        article.setUrl("/Article/Detail/" + id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsHasCommentActivity.class);
        intent.putExtra("NEWS_DATA_LIST", (java.io.Serializable) article);
        final WebNewsHasCommentActivity page = Robolectric.buildActivity(WebNewsHasCommentActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** 在最新的评论框里写入内容并发表 */
    private static void submitComment(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("comment box shown", dialog);
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        dialog.findViewById(R.id.comment_submit).performClick();
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeTabOpensEachArticleTypeOnItsScreen() throws Exception {
        TransactionMainTabAct main = startToMainTabs();

        Intent news = clickArticle(main, 0, "推荐", "栾城区新增三条城乡公交线路 6月1日起开通");
        assertEquals(WebNewsHasCommentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(4, articleOf(news).getId());
        assertEquals("推荐", news.getStringExtra("INTENT_COLUMN_NAME"));

        Intent album = clickArticle(main, 0, "推荐", "图集｜初夏时节的冶河湿地公园");
        assertEquals(WebNewsHasCommentActivity.class.getName(), album.getComponent().getClassName());

        Intent video = clickArticle(main, 2, "视频", "视频｜航拍栾城：麦浪翻滚迎丰收");
        assertEquals(WebNewsHasCommentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, articleOf(video).getType());

        Intent subject = clickArticle(main, 3, "专题", "专题｜创建全国文明城区 栾城在行动");
        assertEquals(ZhuangTiNew.class.getName(), subject.getComponent().getClassName());
        assertEquals(27, subject.getIntExtra("SubjectId", 0));
        final ZhuangTiNew topic = launch(subject);
        waitUntil("topic articles", () -> texts(topic.getWindow().getDecorView()).contains("志愿者走上街头开展文明劝导"));

        Intent live = clickArticle(main, 4, "直播", "直播｜栾城区2025年夏季招聘会");
        assertEquals(ZhiboWebActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(30, articleOf(live).getId());
        final long reads = readCount(30);
        launch(live);
        waitUntil("live article read", () -> readCount(30) == reads + 1);
    }

    @Test
    public void articleAskingForLoginOpensLoginFirst() throws Exception {
        JsonObject vote = server.store().addArticle(101, "网络投票：最美栾城人");
        final long id = vote.get("Id").getAsLong();
        server.store().update(Store.ARTICLES, id, a -> {
            a.addProperty("Type", 5);
            a.addProperty("Url", "/Article/Detail/" + id + "#IsLogin");
        });
        TransactionMainTabAct main = startToMainTabs();
        Intent next = clickArticle(main, 0, "推荐", "网络投票：最美栾城人");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        signedIn();
        next = clickArticle(main, 0, "推荐", "网络投票：最美栾城人");
        assertEquals(WebNewsHasCommentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void commentFromArticlePageShowsInCommentList() throws Exception {
        signedIn();
        WebNewsHasCommentActivity page = openArticlePage(2);
        page.findViewById(R.id.shuoliangju).performClick();
        String answer = toastAfter(() -> submitComment("全民健身，从我做起"));
        assertEquals("评论成功", answer);
        assertEquals(1, server.store().comments(2).size());

        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.listview_webcomment).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ListCommentActivity.class.getName(), next.getComponent().getClassName());
        final ListCommentActivity list = launch(next);
        waitUntil("comment listed", () -> texts(list.getWindow().getDecorView()).contains("全民健身，从我做起"));
    }

    @Test
    public void replyInCommentListGoesUnderThatComment() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCommentActivity.class);
        intent.putExtra("Id", 1);
        intent.putExtra("TypeValue_key", "1");
        final ListCommentActivity list = Robolectric.buildActivity(ListCommentActivity.class, intent).setup().get();
        waitUntil("comments listed", () -> texts(list.getWindow().getDecorView()).contains("重点项目要公开进度，方便群众监督。"));
        findText(list.getWindow().getDecorView(), "重点项目要公开进度，方便群众监督。").performClick();
        assertEquals("回复成功", toastAfter(() -> submitComment("赞同")));
        List<JsonObject> replies = server.store().replies(10003);
        assertEquals(1, replies.size());
        assertEquals("赞同", replies.get(0).get("Detail").getAsString());
        waitUntil("reply listed", () -> texts(list.getWindow().getDecorView()).toString().contains("赞同"));
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyCommentIsRefusedWithoutRequest() throws Exception {
        signedIn();
        WebNewsHasCommentActivity page = openArticlePage(2);
        page.findViewById(R.id.shuoliangju).performClick();
        assertEquals("请输入评论内容", toastAfter(() -> submitComment("   ")));
        settle();
        assertEquals(0, server.store().comments(2).size());
    }

    @Test
    public void commentingWithoutLoginOpensLogin() throws Exception {
        WebNewsHasCommentActivity page = openArticlePage(2);
        page.findViewById(R.id.shuoliangju).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectStaysCollectedThenUncollect() throws Exception {
        signedIn();
        WebNewsHasCommentActivity page = openArticlePage(4);
        assertNull(((android.widget.ImageView) page.findViewById(R.id.collect_btn)).getColorFilter());
        assertEquals("收藏成功", toastAfter(() -> page.findViewById(R.id.collect_btn).performClick()));
        assertTrue(server.store().isCollected(1001, Store.articleKey(4)));

        // 再打开仍为已收藏，点击取消收藏
        final WebNewsHasCommentActivity again = openArticlePage(4);
        waitUntil("collected mark", () -> ((android.widget.ImageView) again.findViewById(R.id.collect_btn)).getColorFilter() != null);
        assertEquals("已取消收藏", toastAfter(() -> again.findViewById(R.id.collect_btn).performClick()));
        assertFalse(server.store().isCollected(1001, Store.articleKey(4)));
        assertNull(((android.widget.ImageView) again.findViewById(R.id.collect_btn)).getColorFilter());
    }

    @Test
    public void likeCountsOnceAndIsRefusedAgain() throws Exception {
        signedIn();
        long before = server.store().find(Store.ARTICLES, 5).get("ZambiaCount") == null ? 0
                : server.store().find(Store.ARTICLES, 5).get("ZambiaCount").getAsLong();
        WebNewsHasCommentActivity page = openArticlePage(5);
        assertEquals("点赞成功", toastAfter(() -> page.findViewById(R.id.webviewfor_zan).performClick()));
        assertTrue(server.store().isPraised(1001, Store.articleKey(5)));
        assertEquals(before + 1, server.store().find(Store.ARTICLES, 5).get("ZambiaCount").getAsLong());
        settle();
        assertEquals("您已经点过赞了", toastAfter(() -> page.findViewById(R.id.webviewfor_zan).performClick()));
    }

    @Test
    public void shareAnswersAsWhenNoShareAppIsInstalled() throws Exception {
        int shares = server.store().shares().size();
        WebNewsHasCommentActivity page = openArticlePage(6);
        page.findViewById(R.id.share_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("您还没有安装微信", toastAfter(() -> share.findViewById(R.id.hweixin_click).performClick()));
        assertFalse(share.isShowing());

        page.findViewById(R.id.share_btn).performClick();
        assertEquals("分享失败，请确认已安装QQ",
                toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hqq_haoyou).performClick()));
        page.findViewById(R.id.share_btn).performClick();
        assertEquals("您还没有安装新浪微博",
                toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hsina_weibo).performClick()));
        // 没有交给任何应用，也就没有分享记录
        assertEquals(shares, server.store().shares().size());
    }

    @Test
    public void fontSizeChoiceIsKept() throws Exception {
        WebNewsHasCommentActivity page = openArticlePage(8);
        page.findViewById(R.id.font_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("1.2", UserManager.getAppSettings().getmFont());
    }

    @Test
    public void pushOpensItsArticleWhenAppRuns() throws Exception {
        startToMainTabs();
        Context app = RuntimeEnvironment.getApplication();
        GTPushMsgIntentService service = Robolectric.buildService(GTPushMsgIntentService.class).create().get();
        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload(("{\"NotifyTitle\":\"掌上栾城\",\"NotifyDesc\":\"直播｜第六届栾城梨花节开幕式\",\"Type\":8,"
                + "\"TypeValue\":31,\"Id\":\"31\",\"Title\":\"直播｜第六届栾城梨花节开幕式\",\"Url\":\"/Article/Detail/31\"}")
                .getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        Activity push = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(ZhiboWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, articleOf(next).getId());
        assertTrue(push.isFinishing());
    }

    @Test
    public void pushBeforeStartGoesThroughSplashThenArticle() throws Exception {
        Article article = new Article();
        article.setId(1);
        article.setType(1);
        article.setUrl("/Article/Detail/1");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class);
        tap.putExtra("NEWS_DATA_LIST", (java.io.Serializable) article);
        Activity push = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
        Intent splash = shadowOf(push).getNextStartedActivity();
        assertEquals(LoadingHongheActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("INTENT_ISPUSH", false));

        LoadingHongheActivity loading = launch(splash);
        waitUntil("splash done", loading::isFinishing);
        // 先主界面，再稿件页（后开的先取出）
        Intent opened = shadowOf(loading).getNextStartedActivity();
        assertEquals(TransactionMainTabAct.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebNewsHasCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, articleOf(opened).getId());
    }

    @Test
    public void commentMessageShowsMyCommentAndItsReplies() throws Exception {
        signedIn();
        JsonObject mine = server.store().addComment(3, 0, 1001, "湿地公园的荷花开了");
        server.store().addComment(0, mine.get("Idx").getAsLong(), 1002, "周末去看看");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMsgDeatilActivity.class);
        intent.putExtra("id", mine.get("Idx").getAsInt());
        final CommentMsgDeatilActivity detail = Robolectric.buildActivity(CommentMsgDeatilActivity.class, intent).setup().get();
        waitUntil("comment shown", () -> detail.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("湿地公园的荷花开了"));
        assertTrue(shown.toString(), shown.contains("周末去看看"));
        assertTrue(shown.toString(), shown.contains("原文:图集｜初夏时节的冶河湿地公园"));

        detail.findViewById(R.id.pn).performClick();
        assertEquals("回复成功", toastAfter(() -> submitComment("欢迎欢迎")));
        assertEquals(2, server.store().replies(mine.get("Idx").getAsLong()).size());

        detail.findViewById(R.id.txt_original).performClick();
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebNewsHasCommentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, articleOf(article).getId());
        assertEquals("图集｜初夏时节的冶河湿地公园", articleOf(article).getTitle());
    }

    @Test
    public void commentMessageOfMissingCommentShowsEmpty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMsgDeatilActivity.class);
        intent.putExtra("id", 99999);
        final CommentMsgDeatilActivity detail = Robolectric.buildActivity(CommentMsgDeatilActivity.class, intent).setup().get();
        waitUntil("empty shown", () -> detail.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void pictureToSendCanBeDeleted() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class);
        intent.putExtra("imgPath", picture.getPath());
        intent.putExtra("mPosition", 2);
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        viewer.findViewById(R.id.push_image_right).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(viewer.isFinishing());
        assertEquals(5, shadowOf(viewer).getResultCode());
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("mPosition", -1));
    }

    @Test
    public void newsSdkItemSharesItsShareUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewContentActivity.class);
        intent.putExtra("json", "{\"title\":\"\",\"clickUrl\":\"http://rmrb.example/item/7\",\"itemid\":\"7\",\"shareimg\":\"\",\"shareurl\":\"\"}");
        WebViewContentActivity content = Robolectric.buildActivity(WebViewContentActivity.class, intent).setup().get();
        content.findViewById(R.id.img_share).performClick();
        assertEquals("分享地址不能为空", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hweixin_click).performClick()));
    }

    @Test
    public void newspaperPageSharesThePaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewNewspaper.class);
        intent.putExtra("url", "/paper/index.html?date=2025-06-13");
        WebviewNewspaper paper = Robolectric.buildActivity(WebviewNewspaper.class, intent).setup().get();
        paper.findViewById(R.id.share_newspaper).performClick();
        assertEquals("您还没有安装微信", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hweixin_click).performClick()));
        // 翻到另一版再分享（钉钉）：分享的是这一版
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        shadowOf(paper.getPackageManager()).installPackage(dingTalk);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) paper.findViewById(R.id.webview_newspaper)).getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/paper/node_2.html?date=2025-06-13");
        paper.findViewById(R.id.share_newspaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hdingding).performClick();
        String text = shadowOf(paper).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(" " + server.url() + "/paper/node_2.html"));
    }

    @Test
    public void adPageOpensCommentsFromItsLink() throws Exception {
        signedIn();
        Article article = new Article();
        article.setId(6);
        article.setTitle("栾城区政务服务中心推出“周末不打烊”服务");
        article.setUrl("/Article/Detail/6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdtailWebView.class);
        intent.putExtra("NEWS_DATA_LIST", (java.io.Serializable) article);
        AdtailWebView ad = Robolectric.buildActivity(AdtailWebView.class, intent).setup().get();
        com.raltetix.news.zsluancheng.weiget.webview.DefineWebView web =
                (com.raltetix.news.zsluancheng.weiget.webview.DefineWebView) ad.findViewById(R.id.addbase_web);
        // 网页里的“查看评论”链接
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "aheading://opencomments");
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(ListCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("Id", 0));
    }
}

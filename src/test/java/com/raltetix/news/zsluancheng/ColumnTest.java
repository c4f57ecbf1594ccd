package com.raltetix.news.zsluancheng;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.base.BaseFragmentActivity;
import com.raltetix.news.zsluancheng.activity.city.CountiesAndCitiesActivity;
import com.raltetix.news.zsluancheng.activity.mine.SwitchWeatherCityActivity;
import com.raltetix.news.zsluancheng.activity.news.ModeNewActivity;
import com.raltetix.news.zsluancheng.activity.news.SearchNewsActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanMyFollowActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanZSTActivity;
import com.raltetix.news.zsluancheng.activity.subscribe.MySubscribeActivity;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.app.PushNewsContentActivity;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.activity.news.Repairnew;
import com.raltetix.news.zsluancheng.fragment.explore.ExploreFragment;
import com.raltetix.news.zsluancheng.fragment.home.HongheMainActivity;
import com.raltetix.news.zsluancheng.fragment.home.NewsTopFragment;
import com.raltetix.news.zsluancheng.fragment.mine.LiveFragment;
import com.raltetix.news.zsluancheng.fragment.mine.MineFragment;
import com.raltetix.news.zsluancheng.fragment.news.NewsColumnFragment;
import com.raltetix.news.zsluancheng.fragment.news.NewsListFragment;
import com.raltetix.news.zsluancheng.fragment.news.SubscribeFragment;
import com.raltetix.news.zsluancheng.fragment.news.VideoFragment;
import com.raltetix.news.zsluancheng.fragment.service.ServiceFragment;
import com.raltetix.news.zsluancheng.fragment.home.YanbianMainActivity;
import com.raltetix.news.zsluancheng.weiget.dialog.ChannelEditDialog;
import com.raltetix.news.zsluancheng.weiget.helper.DragItemCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 栏目：搜索稿件，频道管理，订阅与取消订阅，县市区切换，其他报社版本的首页页签。
 */
public class ColumnTest extends ServerTestBase {

    /**
     * Goes through the splash screen instead of building the main page directly, so whatever the
     * splash stores first is in place. It returns only once the home strip shows 推荐, after pending
     * work has settled.
     */
    private TransactionMainTabAct startToMainTabs() throws Exception {
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        final TransactionMainTabAct main = launch(nextStarted(splash));
        waitUntil("home columns", () -> columnTabs(main).contains("推荐"));
        settle();
        return main;
    }

    /** 首页栏目条上的栏目名（从左到右） */
    private static List<String> columnTabs(android.app.Activity activity) {
        // The null check gives an empty list while the strip is absent, so waitUntil can poll
        // safely. Every child of the strip must be a TextView.
        List<String> names = new ArrayList<>();
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** 视图树中文字为 text 的可见视图 */
    private static TextView textView(View view, String text) {
        // A hidden view hides its whole subtree, so text under it is never matched. The result is
        // the first match in depth-first order, or null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // A missing adapter yields an empty list. Every item must be an Article.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((Article) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    private static void search(SearchNewsActivity page, String keyword) {
        EditText edit = (EditText) page.findViewById(R.id.search_news_edit);
        edit.setText(keyword);
        // Starts the search through the editor action, the same path as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SearchNewsActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class);
        intent.putExtra("NEWS_TYPE", "4");
        return Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
    }

    @Test
    public void searchFromHomeFindsArticlesByKeywordAndRefusesEmptyKeyword() throws Exception {
        server.store().addArticle(101, "栾城区开展防汛应急演练");
        TransactionMainTabAct main = startToMainTabs();
        main.findViewById(R.id.search_news).performClick();
        Intent next = nextStarted(main);
        assertEquals(SearchNewsActivity.class.getName(), next.getComponent().getClassName());
        final SearchNewsActivity page = launch(next);

        // A keyword of only spaces counts as empty and must give the prompt toast.
        search(page, "  ");
        assertEquals(page.getString(R.string.input_search_key_word), ShadowToast.getTextOfLatestToast());

        search(page, "防汛");
        final ListView results = (ListView) page.findViewById(R.id.search_news_listview);
        waitUntil("search results", () -> titles(results).contains("栾城区开展防汛应急演练"));
        // Every result must contain the keyword, not only the seeded article.
        for (String title : titles(results)) {
            assertTrue(title, title.contains("防汛"));
        }
        // 搜索过的词记入历史
        String history = page.getSharedPreferences("PrefsFile", 0).getString("SearchHistory", "");
        assertTrue(history, history.contains("防汛"));
    }

    @Test
    public void searchResultOpensArticle() throws Exception {
        server.store().addArticle(101, "栾城区开展防汛应急演练");
        SearchNewsActivity page = openSearch();
        search(page, "应急演练");
        final ListView results = (ListView) page.findViewById(R.id.search_news_listview);
        waitUntil("search results", () -> titles(results).contains("栾城区开展防汛应急演练"));
        int position = titles(results).indexOf("栾城区开展防汛应急演练");
        results.performItemClick(null, position, position);
        Intent opened = nextStarted(page);
        assertEquals(WebNewsHasCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("栾城区开展防汛应急演练", ((Article) opened.getSerializableExtra("NEWS_DATA_LIST")).getTitle());
    }

    @Test
    public void channelEditorHidesAndReordersColumnsOnHomeTab() throws Exception {
        final TransactionMainTabAct main = startToMainTabs();
        List<String> before = columnTabs(main);
        assertTrue(before.containsAll(Arrays.asList("推荐", "栾城", "视频")));

        main.findViewById(R.id.icon_category).performClick();
        settle();
        // Looked up after settle, because the dialog fragment is added asynchronously.
        ChannelEditDialog dialog = (ChannelEditDialog) main.getSupportFragmentManager().findFragmentByTag("CHANNEL");
        assertNotNull(dialog);
        View dialogView = dialog.getView();
        // Channels are removed on click only in edit mode, so edit mode is switched on first.
        dialogView.findViewById(R.id.channel_edit).performClick();
        settle();
        // 编辑状态下点“视频”移出我的频道
        RecyclerView selected = (RecyclerView) dialogView.findViewById(R.id.channel_selected);
        ((View) textView(selected, "视频").getParent()).performClick();
        settle();
        // 拖动：把第二个频道拖到最前
        ((DragItemCallback.OnItemMoveListener) selected.getAdapter()).onItemMove(1, 0);
        dialogView.findViewById(R.id.channel_close).performClick();
        settle();

        // Builds the expected strip the same way the dialog was edited. For example, [A, B, 视频, C]
        // loses 视频 to become [A, B, C], and moving index 1 to the front gives [B, A, C].
        List<String> expected = new ArrayList<>(before);
        expected.remove("视频");
        expected.add(0, expected.remove(1));
        waitUntil("home columns changed", () -> columnTabs(main).equals(expected));

        // 频道的显示与顺序存在本地数据库
        DatabaseHelper helper = OpenHelperManager.getHelper(main, DatabaseHelper.class);
        for (ClassifyInfo column : new ClassifyDao(helper).queryClassifyList(4L, -1L)) {
            // Hidden 视频 is stored as "0" and every other column as "1". The column name is the
            // failure message.
            assertEquals(column.getName(), "视频".equals(column.getName()) ? "0" : "1", column.getColumnIsAdd());
        }
    }

    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        // The user id set here (1001) is the one isFollowing is checked against.
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
        TransactionMainTabAct main = startToMainTabs();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_subscribe).performClick();
        Intent next = nextStarted(main);
        assertEquals(MySubscribeActivity.class.getName(), next.getComponent().getClassName());
        // Keeps the controller instead of using launch so the page can be paused and resumed
        // later.
        ActivityController<MySubscribeActivity> controller = Robolectric.buildActivity(MySubscribeActivity.class, next).setup();
        final MySubscribeActivity mine = controller.get();
        final RecyclerView grid = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // The test starts from no subscriptions, shown by the empty-state image.
        waitUntil("empty subscriptions", () -> mine.findViewById(R.id.iv_no_contact).getVisibility() == View.VISIBLE);

        // 添加订阅：政商通页，政务类中订阅“栾城发布”
        mine.findViewById(R.id.ll_add).performClick();
        Intent add = nextStarted(mine);
        assertEquals(YingtanZSTActivity.class.getName(), add.getComponent().getClassName());
        final YingtanZSTActivity zst = launch(add);
        waitUntil("accounts listed", () -> textView(zst.getWindow().getDecorView(), "栾城发布") != null);
        View cell = (View) textView(zst.getWindow().getDecorView(), "栾城发布").getParent();
        TextView follow = (TextView) cell.findViewById(R.id.service_follow);
        assertEquals(zst.getString(R.string.add_subscribe), follow.getText().toString());
        follow.performClick();
        waitUntil("followed", () -> server.store().isFollowing(1001, 5011));
        waitUntil("button shows subscribed", () -> zst.getString(R.string.has_subscribe).equals(follow.getText().toString()));
        zst.onBackPressed();

        // 回到我的订阅：列出刚订阅的政务号
        controller.pause().resume();
        waitUntil("subscription listed", () -> textView(grid, "栾城发布") != null);

        // 编辑，删除（取消订阅）
        mine.findViewById(R.id.tv_interaction).performClick();
        // Only one subscription exists, so the first child is it.
        View item = grid.getChildAt(0);
        View delete = item.findViewById(R.id.subscribe_delete);
        // The delete button is visible only after the edit toggle.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitUntil("unfollowed", () -> !server.store().isFollowing(1001, 5011));
        waitUntil("subscription removed", () -> grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void governmentTabListsFollowedAccountsAndCancelsOne() throws Exception {
        UserManager.getUser().setLoginInfo("13803110002", "", 1002, "8646-token-1002", "13803110002");
        TransactionMainTabAct main = startToMainTabs();
        main.findViewById(R.id.main_tab3).performClick();
        main.findViewById(R.id.government_zwh).performClick();
        Intent next = nextStarted(main);
        assertEquals(YingtanMyFollowActivity.class.getName(), next.getComponent().getClassName());
        final YingtanMyFollowActivity follows = launch(next);
        assertShows(follows.getWindow().getDecorView(), follows.getString(R.string.zhengwuhao));
        final GridView grid = (GridView) follows.findViewById(R.id.gridview);
        // Waits for both adapter count and laid-out children, because textView below searches
        // child views, which appear after the data.
        waitUntil("followed accounts", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        assertShows(grid, "栾城发布");
        assertShows(grid, "窦妪镇");

        View cell = (View) textView(grid, "栾城发布").getParent();
        cell.findViewById(R.id.follow_classify_cancel).performClick();
        waitUntil("unfollowed", () -> !server.store().isFollowing(1002, 5011));
        waitUntil("list refreshed", () -> grid.getAdapter().getCount() == 1);
        // The toast is checked only after the list refresh, so it belongs to the cancel.
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountOpensItsColumnsAsTabs() throws Exception {
        server.store().addArticle(50111, "栾城发布：夏粮收购工作启动");
        final YingtanZSTActivity zst = Robolectric.buildActivity(YingtanZSTActivity.class).setup().get();
        waitUntil("accounts listed", () -> textView(zst.getWindow().getDecorView(), "栾城发布") != null);
        View cell = (View) textView(zst.getWindow().getDecorView(), "栾城发布").getParent();
        // The cell's parent is taken to be the account grid. Its adapter position comes from
        // getPositionForView.
        GridView accounts = (GridView) cell.getParent();
        int position = accounts.getPositionForView(cell);
        accounts.performItemClick(cell, position, position);
        Intent next = nextStarted(zst);
        assertEquals(ModeNewActivity.class.getName(), next.getComponent().getClassName());
        final ModeNewActivity columns = launch(next);
        assertShows(columns.getWindow().getDecorView(), "栾城发布");
        LinearLayout strip = (LinearLayout) columns.findViewById(R.id.mRadioGroup_contentm);
        // The account's strip holds exactly these two tabs in this order.
        assertEquals(2, strip.getChildCount());
        assertEquals("发布", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) strip.getChildAt(1)).getText().toString());
        waitUntil("first tab articles", () -> texts(columns.getWindow().getDecorView()).contains("栾城发布：夏粮收购工作启动"));
    }

    @Test
    public void pickingCountyChangesHomeColumns() throws Exception {
        TransactionMainTabAct main = startToMainTabs();
        main.findViewById(R.id.rl_region).performClick();
        Intent pick = nextStarted(main);
        assertEquals(CountiesAndCitiesActivity.class.getName(), pick.getComponent().getClassName());
        final CountiesAndCitiesActivity counties = launch(pick);
        final GridView regions = (GridView) counties.findViewById(R.id.gv_choose);
        waitUntil("counties listed", () -> regions.getAdapter().getCount() > 1);
        // If several entries match, the last one is kept. The value stays -1 when none does, which
        // the assertion below rejects.
        int position = -1;
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            if ("正定县".equals(((com.raltetix.news.zsluancheng.bean.city.CityBean.RegionsBean) regions.getAdapter().getItem(i)).getChineseName())) {
                position = i;
            }
        }
        assertTrue("正定县 listed", position >= 0);
        regions.performItemClick(null, position, position);
        // Picking finishes the picker itself with result code 7, which is passed on unchanged.
        assertTrue(counties.isFinishing());
        assertEquals(7, shadowOf(counties).getResultCode());

        // Robolectric does not deliver the picker's result by itself. This hands its code and
        // intent to the main page as a returning activity would.
        shadowOf(main).receiveResult(pick, shadowOf(counties).getResultCode(), shadowOf(counties).getResultIntent());
        // The county's columns replace the home strip entirely, so an exact list is compared.
        waitUntil("county columns", () -> columnTabs(main).equals(Arrays.asList("正定要闻", "古城旅游")));
        assertEquals("130123", UserManager.getAppSettings().getAddCode());
    }

    @Test
    public void pickingWeatherCityUpdatesHomeWeather() throws Exception {
        final TransactionMainTabAct main = startToMainTabs();
        // Waits for the first city's weather so the change after picking can be told apart.
        waitUntil("home weather", () -> texts(main.getWindow().getDecorView()).contains("19℃~31℃"));
        main.findViewById(R.id.ll_weather).performClick();
        Intent pick = nextStarted(main);
        assertEquals(SwitchWeatherCityActivity.class.getName(), pick.getComponent().getClassName());
        SwitchWeatherCityActivity cities = launch(pick);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("正定".equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        // The weather picker answers with result code 5, passed on as is.
        assertEquals(5, shadowOf(cities).getResultCode());
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitUntil("weather of the picked city", () -> texts(main.getWindow().getDecorView()).contains("18℃~26℃"));
        assertEquals("正定", ((TextView) main.findViewById(R.id.tv_weather_city)).getText().toString());
        // 天气页签选中时也是换后的城市
        main.findViewById(R.id.main_tabv).performClick();
        waitUntil("weather tab of the picked city", () -> "18℃~26℃".equals(((TextView) main.findViewById(R.id.weather_temp)).getText().toString()));
        assertEquals("正定", ((TextView) main.findViewById(R.id.weather_city)).getText().toString());
    }

    /** 启动页存好栏目后，在单页面中建某版本的首页页签 */
    private BaseFragmentActivity homeTabOf(android.support.v4.app.Fragment homeTab) throws Exception {
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        // The splash's started activity is consumed but not launched; only its stored columns are
        // needed.
        nextStarted(splash);
        // Must be set before the activity is built, because the page shows the fragment held here
        // at setup. The field is static, so each call overwrites the previous tab.
        AppConfig.targetFragment = homeTab;
        return Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
    }

    @Test
    public void hongheEditionHomeTabListsColumns() throws Exception {
        server.store().addArticle(101, "红河版首页稿件");
        final BaseFragmentActivity page = homeTabOf(new HongheMainActivity());
        waitUntil("columns", () -> columnTabs(page).containsAll(Arrays.asList("推荐", "栾城", "视频")));
        waitUntil("first column articles", () -> texts(page.getWindow().getDecorView()).contains("红河版首页稿件"));
    }

    @Test
    public void yanbianEditionHomeTabListsColumns() throws Exception {
        server.store().addArticle(101, "延边版首页稿件");
        final BaseFragmentActivity page = homeTabOf(new YanbianMainActivity());
        waitUntil("columns", () -> columnTabs(page).containsAll(Arrays.asList("推荐", "栾城", "视频")));
        waitUntil("first column articles", () -> texts(page.getWindow().getDecorView()).contains("延边版首页稿件"));
        assertFalse(columnTabs(page).isEmpty());
    }

    @Test
    public void otherEditionsTabsShowTheirContentWhenCreated() throws Exception {
        server.store().addArticle(103, "视频栏目稿件");
        server.store().addArticle(105, "直播栏目稿件");
        Object[][] tabs = {
                // 头条：所有首页栏目的稿件，新的在前
                {new NewsTopFragment(), "直播栏目稿件"},
                {new NewsListFragment(), "区直部门"},
                {new SubscribeFragment(), "登录后查看您关注的政务号动态，点击登录"},
                {new VideoFragment(), "视频栏目稿件"},
                {new NewsColumnFragment(), "推荐"},
                {new ExploreFragment(), "推荐新闻"},
                {new MineFragment(), "点击登录"},
                {new LiveFragment(), "直播栏目稿件"},
                {new ServiceFragment(), "政企"},
        };
        for (Object[] tab : tabs) {
            // Each row builds a fresh page, running the splash again.
            final BaseFragmentActivity page = homeTabOf((android.support.v4.app.Fragment) tab[0]);
            final String text = (String) tab[1];
            waitUntil(tab[0].getClass().getSimpleName() + " shows " + text,
                    () -> texts(page.getWindow().getDecorView()).contains(text));
        }
        // Also checks the opposite case: the video tab must not show the live column's article, so
        // it lists its own column only.
        assertFalse(texts(homeTabOf(new VideoFragment()).getWindow().getDecorView()).contains("直播栏目稿件"));
    }

    @Test
    public void exploreTabOpensRecommendedNews() throws Exception {
        server.store().addArticle(101, "推荐新闻稿件");
        BaseFragmentActivity page = homeTabOf(new ExploreFragment());
        page.findViewById(R.id.explore_recommended_news).performClick();
        Intent next = nextStarted(page);
        assertEquals(Repairnew.class.getName(), next.getComponent().getClassName());
        final Repairnew news = launch(next);
        assertShows(news.getWindow().getDecorView(), news.getString(R.string.recommended_news));
        waitUntil("recommended news listed", () -> texts(news.getWindow().getDecorView()).contains("推荐新闻稿件"));
    }

    @Test
    public void scanOnHomeTabOpensNewsLinkWebLinkOrText() throws Exception {
        // Camera permission is granted before scanning so the scan can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TransactionMainTabAct main = startToMainTabs();
        main.findViewById(R.id.tv_sao).performClick();
        scan(main, "http://news.example:9008/UserData/8646/News/1.xml", 1);
        // A news link opens the pushed-article page.
        PushNewsContentActivity news = launch(nextStarted(main));
        assertShows(news.getWindow().getDecorView(), "栾城区召开2025年重点项目建设推进会");

        main.findViewById(R.id.tv_sao).performClick();
        scan(main, "https://www.example.com/luancheng", 2);
        // Another web link opens the in-app browser page.
        WebServiceActivity web = launch(nextStarted(main));
        assertEquals("浏览器", ((TextView) web.findViewById(R.id.web_showtextview)).getText().toString());

        main.findViewById(R.id.tv_sao).performClick();
        scan(main, "栾城欢迎您", 3);
        // Plain text is shown as the message of an alert dialog.
        assertEquals("栾城欢迎您", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

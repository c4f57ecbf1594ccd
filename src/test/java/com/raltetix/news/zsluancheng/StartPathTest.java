package com.raltetix.news.zsluancheng;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EdgeEffect;
import android.widget.ListView;

import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.guide.GuideActivity;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.home.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 启动页 → （引导页）→ 主界面，以及主界面的页签、栏目切换与列表翻页。
 */
public class StartPathTest extends ServerTestBase {

    /** 启动应用并跟随到主界面 */
    private TransactionMainTabAct startToMainTabs() throws Exception {
        // With no guide articles in the store, the splash goes straight to the main tabs.
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(TransactionMainTabAct.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    private static ViewPager homePager(TransactionMainTabAct main) {
        return (ViewPager) main.findViewById(R.id.fViewPager);
    }

    @Test
    public void launcherReachesMainTabsAndListsFirstColumn() throws Exception {
        // The article goes into column 101. The wait below expects it on the first column shown.
        server.store().addArticle(101, "栾城区召开全区经济工作会议");
        final TransactionMainTabAct main = startToMainTabs();
        waitUntil("first column articles", () -> texts(main.getWindow().getDecorView()).contains("栾城区召开全区经济工作会议"));
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.containsAll(java.util.Arrays.asList("推荐", "栾城", "视频", "首页", "社区", "政务", "我的", "天气")));
        // Both titles are known to be present, so indexOf never gives -1 here. The order is the
        // order texts() returns.
        assertTrue("推荐 is the first column", shown.indexOf("推荐") < shown.indexOf("视频"));
    }

    @Test
    public void firstLaunchWithoutNetworkStillReachesMainTabs() throws Exception {
        // 没有网络：每个请求都连不上
        server.stop();
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        assertEquals(TransactionMainTabAct.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void guideArticlesOpenGuideThenMainTabs() throws Exception {
        server.store().addGuideArticle("欢迎使用掌上栾城", "/images/guide1.jpg", 3000);
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = launch(next);
        // The skip button must both open the main tabs and finish the guide.
        guide.findViewById(R.id.loadtop).performClick();
        assertEquals(TransactionMainTabAct.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Robolectric 的 EdgeEffect 不拉伸也不发光（拉了即结束）；设备上的边缘效果会留到松手 */
    @Implements(EdgeEffect.class)
    public static class GlowEdgeEffect {
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 0; // EdgeEffect.TYPE_GLOW
        }
    }

    /**
     * The glow shadow applies only to this test. Every other test keeps Robolectric's EdgeEffect.
     */
    @Test
    @Config(shadows = GlowEdgeEffect.class)
    public void swipingPastTheLastGuidePageSkipsToMainTabs() throws Exception {
        server.store().addGuideArticle("欢迎使用掌上栾城", "/images/guide1.jpg", 60000);
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        GuideActivity guide = launch(nextStarted(splash));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        long t = SystemClock.uptimeMillis();
        // The drag starts at x=300 on the only guide page, so moving left pulls past the last
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        // x runs 280, 260, …, 0: fifteen moves, each 20 px further left and 20 ms later (t+20
        // through t+300).
        for (int x = 280; x >= 0; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        // Releases 100 ms after the last move, at x=0.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, 200, 0));
        assertEquals(TransactionMainTabAct.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void tabButtonSwitchesTab() throws Exception {
        final TransactionMainTabAct main = startToMainTabs();
        // This is the main tab pager, not the home column pager fViewPager.
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
        main.findViewById(R.id.main_tab3).performClick();
        // main_tab3 maps to tab index 2, and main_tabv to index 4.
        assertEquals(2, tabs.getCurrentItem());
        main.findViewById(R.id.main_tabv).performClick();
        assertEquals(4, tabs.getCurrentItem());
        waitUntil("the weather tab", () -> texts(main.getWindow().getDecorView()).contains("晴"));
    }

    @Test
    public void broadcastSelectsColumn() throws Exception {
        final TransactionMainTabAct main = startToMainTabs();
        waitUntil("first column shown", () -> texts(main.getWindow().getDecorView()).contains("推荐"));
        settle();
        // Leaves the home tab first, so the last assertion shows the broadcast brought tab 0 back.
        main.findViewById(R.id.main_tabf).performClick();
        Intent select = new Intent("android.intent.action.MAIN");
        select.putExtra("tabIndex", 0);
        // Column id 103 must map to column index 2 (视频) of the home pager.
        select.putExtra("classifyid", 103);
        LocalBroadcastManager.getInstance(main).sendBroadcast(select);
        waitUntil("column 视频 selected", () -> homePager(main).getCurrentItem() == 2);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void pullToRefreshAndLoadMorePageTheList() throws Exception {
        // Twenty articles are enough for the first page (at least 15) plus a second page.
        for (int i = 1; i <= 20; i++) {
            server.store().addArticle(101, "推荐新闻" + i);
        }
        final TransactionMainTabAct main = startToMainTabs();
        waitUntil("first page", () -> firstColumn(main) != null && count(firstColumn(main)) >= 15);
        final ArticleListFragment list = firstColumn(main);
        final int firstPage = count(list);
        final SmartRefreshLayout refresh = (SmartRefreshLayout) list.getView().findViewById(R.id.article_refresh);
        waitUntil("refresh finished", () -> !refresh.isRefreshing());
        refresh.autoLoadMore();
        waitUntil("second page", () -> count(list) > firstPage);
        // 28 counts both pages plus 2 when the list has a header. headlines() always counts a
        // header as two items, whatever it holds.
        assertEquals(28, count(list) + headlines(list));
        waitUntil("load more finished", () -> !refresh.isLoading());
        refresh.autoRefresh();
        // After a refresh the count returns to the first page's size, so the refresh replaces the
        // list rather than appending to it.
        waitUntil("refreshed first page", () -> count(list) == firstPage);
    }

    /**
     * Returns null until the 推荐 list fragment exists and has a view, so callers poll it through
     * waitUntil.
     */
    private static ArticleListFragment firstColumn(TransactionMainTabAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // f.getActivity() is main, so this scans the activity's fragment manager, not
                // HomeFragment's child fragments.
                for (Fragment c : f.getActivity().getSupportFragmentManager().getFragments()) {
                    if (c instanceof ArticleListFragment && c.getView() != null
                            && "推荐".equals(c.getArguments().getString("titlename"))) {
                        return (ArticleListFragment) c;
                    }
                }
            }
        }
        return null;
    }

    private static int count(ArticleListFragment list) {
        ListView view = (ListView) list.getView().findViewById(R.id.article_list);
        // With headers or footers the ListView's adapter count includes them, so they are
        // subtracted to get articles only.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private static int headlines(ArticleListFragment list) {
        return ((ListView) list.getView().findViewById(R.id.article_list)).getHeaderViewsCount() > 0 ? 2 : 0;
    }

    @Test
    public void unreachableServerStillReachesMainTabs() throws Exception {
        // The first start runs against the working server before the address is broken.
        startToMainTabs();
        server.stop();
        // Nothing is expected to listen on local port 9, so every request fails to connect.
        AppConfig.serverUrl = "http://127.0.0.1:9";
        TransactionMainTabAct main = startToMainTabs();
        assertShows(main.getWindow().getDecorView(), "推荐");
        // Port 0 picks any free port for the new server.
        server = stubserver.StubServer.start(0);
    }
}

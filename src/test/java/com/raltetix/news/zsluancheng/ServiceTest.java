/*
 * Robolectric tests for the government tab's service screens, run against the stub server and
 * store from the base class. Most tests open a screen from TransactionMainTabAct or build it
 * directly, then wait for texts that the seeded data produces. They use helpers that find a view
 * by its exact text, click the adapter item that holds it, and skip started intents until one of a
 * given class appears. Several tests also check the store after UI actions: following an account,
 * posting a life item, and the approval that lists it. Others check the nearby-place order by
 * distance, the hand-off to a map app, and a banner that stays empty when the ad SDK returns
 * nothing.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKBannerView;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.interaction.YingtanLifeSubmitActivity;
import com.raltetix.news.zsluancheng.activity.mine.MySubmitActivity;
import com.raltetix.news.zsluancheng.activity.other.LifeServiceListActivity;
import com.raltetix.news.zsluancheng.activity.other.SortListNeActivity;
import com.raltetix.news.zsluancheng.activity.other.SortbyDetailActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanLeaderActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanLifeActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanLifeSearchActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanMyFollowActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanServiceActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanZWHActivity;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 政务页签的政务与生活服务：领导之窗、服务大厅、生活服务、政务号关注、生活服务搜索与发布、周边地点、广告 SDK。
 * 屏幕设得高一些，列表的各行都排得下。
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ServiceTest extends ServerTestBase {
    /**
     * The same number is used for the sign-in and for the contact phone in the posting form.
     */
    private static final String PHONE = "13803110001";
    /** 1x1 的 PNG */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    private static void signedIn() {
        UserManager.getUser().setLoginInfo(PHONE, "", 1001, "8646-token-1001", PHONE);
    }

    /** 主页切到政务页签，点入口 entryId，返回打开的页面 */
    private static <T extends Activity> T openFromGovernment(int entryId) throws Exception {
        // A fresh main activity is built on each call, so each entry is opened from a new main
        // screen, not from the previous page.
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        main.findViewById(entryId).performClick();
        return launch(nextStarted(main));
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * exactly, or null if there is none. Visibility is checked only on the TextView itself, so a
     * visible match inside a hidden parent is still found.
     */
    private static TextView textView(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** 点宫格 / 列表中写着 text 的那一项 */
    private static void clickItem(Activity activity, String text) {
        View cell = textView(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text up to the view that is a direct child of an AdapterView,
        // because getPositionForView and performItemClick work on that row view.
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) cell.getParent();
        int position = list.getPositionForView(cell);
        // Passes the adapter's own item id for the position, so the click looks the same as a real
        // tap on that row.
        list.performItemClick(cell, position, list.getItemIdAtPosition(position));
    }

    /** 页面打开的 type 页面的 Intent（越过此前打开的其他页面，如选图、选位置） */
    private static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent next;
        do {
            // Intents that have no component are compared as null, so they never match and are
            // skipped along with starts for other classes.
            next = nextStarted(activity);
        } while (!type.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        return next;
    }

    /** 列表各行的标题（按显示顺序） */
    private static List<String> rowTitles(ListView list, int titleId) {
        // Only rows the list has laid out as children are read. A row without titleId, such as a
        // header, is skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(titleId);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void governmentScreensListTheirItems() throws Exception {
        // Each of the three screens is reached through its own fresh main activity.
        final YingtanLeaderActivity leader = openFromGovernment(R.id.government_leader);
        waitUntil("leader classifies and articles", () -> shows(leader, "区委领导") && shows(leader, "区政府领导")
                && shows(leader, "人大政协领导") && shows(leader, "王建国到窦妪镇调研乡村振兴工作"));

        final YingtanServiceActivity service = openFromGovernment(R.id.government_service);
        waitUntil("service groups", () -> shows(service, "政务服务") && shows(service, "便民查询")
                && shows(service, "不动产登记") && shows(service, "加油站"));
        assertTrue(shows(service, "区妇幼保健院开展免费“两癌”筛查"));

        final YingtanLifeActivity life = openFromGovernment(R.id.government_life);
        waitUntil("life posts", () -> shows(life, "裕翔街两室一厅出租") && shows(life, "物流园招聘叉车司机"));
        assertTrue(shows(life, "房屋租售"));
        assertTrue(shows(life, "二手闲置"));
    }

    @Test
    public void governmentAccountIsFollowedFromItsPage() throws Exception {
        UserManager.getUser().setLoginInfo("13803110002", "", 1002, "8646-token-1002", "13803110002");
        server.store().addArticle(50111, "栾城发布：夏粮收购工作启动");
        final YingtanMyFollowActivity follows = openFromGovernment(R.id.government_zwh);
        final GridView grid = (GridView) follows.findViewById(R.id.gridview);
        // User 1002 follows two accounts, so the grid is ready when it has two cells.
        waitUntil("followed accounts", () -> grid.getChildCount() == 2);
        clickItem(follows, "栾城发布");
        // The account page is started for a result, so its intent is taken from the for-result
        // queue.
        Intent next = shadowOf(follows).getNextStartedActivityForResult().intent;
        assertEquals(YingtanZWHActivity.class.getName(), next.getComponent().getClassName());

        final YingtanZWHActivity account = launch(next);
        final TextView follow = (TextView) account.findViewById(R.id.zwh_follow);
        waitUntil("account and its articles", () -> shows(account, "栾城发布：夏粮收购工作启动"));
        // The account starts out followed. Each click toggles the follow, and the test waits for
        // the store first and then for the button label, since the label can change only after the
        // server answers.
        assertEquals(account.getString(R.string.has_subscribe), follow.getText().toString());
        follow.performClick();
        waitUntil("unfollowed", () -> !server.store().isFollowing(1002, 5011));
        waitUntil("follow button", () -> account.getString(R.string.add_subscribe).equals(follow.getText().toString()));
        follow.performClick();
        waitUntil("followed again", () -> server.store().isFollowing(1002, 5011));
        waitUntil("followed button", () -> account.getString(R.string.has_subscribe).equals(follow.getText().toString()));
    }

    @Test
    public void serviceGridOpensItsLink() throws Exception {
        final YingtanServiceActivity service = Robolectric.buildActivity(YingtanServiceActivity.class).setup().get();
        // The grid is searched by text until the 办事指南 cell exists, because the hot services load
        // after setup.
        waitUntil("hot services", () -> textView(service.findViewById(R.id.gridview), "办事指南") != null);
        clickItem(service, "办事指南");
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(DefaultWeb.class.getName(), next.getComponent().getClassName());
        // The assert message is the URL itself, so a failure shows what link was actually passed.
        assertTrue(next.getStringExtra("INTENT_LINK_URL"), next.getStringExtra("INTENT_LINK_URL").endsWith("/ServiceLink/Detail/7104"));
    }

    @Test
    public void lifeServicesAreSearchedByKeyword() throws Exception {
        YingtanLifeActivity life = Robolectric.buildActivity(YingtanLifeActivity.class).setup().get();
        life.findViewById(R.id.search).performClick();
        final YingtanLifeSearchActivity search = launch(nextStarted(life));
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("出租");
        // Calling onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search
        // key would. The results must include both rental posts and leave out the sale and job
        // posts.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("found posts", () -> shows(search, "裕翔街两室一厅出租") && shows(search, "裕翔街临街商铺出租"));
        assertFalse(shows(search, "城南新区三室两厅出售"));
        assertFalse(shows(search, "物流园招聘叉车司机"));
    }

    @Test
    public void postedLifeItemIsInMySubmissionsAndInTheList() throws Exception {
        signedIn();
        YingtanLifeActivity life = Robolectric.buildActivity(YingtanLifeActivity.class).setup().get();
        life.findViewById(R.id.submit).performClick();
        final YingtanLifeSubmitActivity submit = launch(nextStarted(life));
        ((EditText) submit.findViewById(R.id.et_title)).setText("九成新电动自行车转让");
        ((EditText) submit.findViewById(R.id.et_name)).setText("张先生");
        ((EditText) submit.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) submit.findViewById(R.id.et_detail)).setText("骑了半年，电池良好，带充电器");

        // 照片：加号 → 从相册选择
        File photo = new File(submit.getFilesDir(), "bike.png");
        // The image is written to the app's files directory, so Uri.fromFile points to a real file
        // that the form can read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        GridView images = (GridView) submit.findViewById(R.id.gridview_addimg);
        // The first cell of the image grid is the add button, and the second item of the sheet
        // dialog it opens starts the picker.
        images.getAdapter().getView(0, null, images).findViewById(R.id.grid_image).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
        // The picker result goes back under the picker's own intent, with the file Uri as its
        // data.
        shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // 服务类型（分类取到后才能选）
        waitUntil("service types", () -> {
            // The classify button is clicked again on every check until the dialog has its list,
            // because the types come from the server after the page opens.
            submit.findViewById(R.id.ll_classify).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null;
        });
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 2 of the types list is 二手闲置, and that label must then show on the form.
        types.performItemClick(null, 2, 2);
        assertEquals("二手闲置", ((TextView) submit.findViewById(R.id.tv_classify)).getText().toString());

        // 地址：位置页填写
        submit.findViewById(R.id.linear_location).performClick();
        ShadowActivity.IntentForResult toLocation = shadowOf(submit).getNextStartedActivityForResult();
        // The location page is launched from the for-result intent, and its result code and intent
        // are passed back to the form unchanged.
        Activity location = launch(toLocation.intent);
        ((EditText) location.findViewById(R.id.location_address)).setText("栾城区裕翔街小区");
        location.findViewById(R.id.location_confirm).performClick();
        shadowOf(submit).receiveResult(toLocation.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());

        // Toasts are cleared first, so the latest toast is known to come from this submit.
        ShadowToast.reset();
        submit.findViewById(R.id.submit).performClick();
        waitUntil("posted", () -> submit.isFinishing());
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The first post stored for user 1001 must be this one, with its title and exactly one
        // image.
        JsonObject posted = server.store().lifePosts(1001).get(0);
        assertEquals("九成新电动自行车转让", posted.get("Title").getAsString());
        assertEquals(1, posted.getAsJsonArray("Images").size());

        final MySubmitActivity mine = Robolectric.buildActivity(MySubmitActivity.class).setup().get();
        waitUntil("in my submissions", () -> shows(mine, "九成新电动自行车转让"));

        // 审核通过后出现在该类的列表里（生活服务页的分类宫格进入）
        server.store().approveLifePost(posted.get("Idx").getAsLong());
        final YingtanLifeActivity again = Robolectric.buildActivity(YingtanLifeActivity.class).setup().get();
        // The view pager can be null or empty until the categories load, so both are checked
        // before searching it for the label.
        waitUntil("classifies", () -> again.findViewById(R.id.viewpager) != null
                && textView(again.findViewById(R.id.viewpager), "二手闲置") != null);
        ((View) textView(again.findViewById(R.id.viewpager), "二手闲置").getParent()).performClick();
        // Opening the category can start other pages first, so started skips them until
        // LifeServiceListActivity is found.
        final LifeServiceListActivity list = launch(started(again, LifeServiceListActivity.class));
        waitUntil("in the list", () -> shows(list, "九成新电动自行车转让") && shows(list, "转让九成新婴儿推车"));
        assertFalse(shows(list, "裕翔街两室一厅出租"));
    }

    @Test
    public void nearbyPlacesAreSortedByDistance() throws Exception {
        // 本机在城南
        UserManager.getLocationInfo().setLongitude("114.6600");
        // The device location is set before the service page is built. The expected list order is
        // nearest first from this point, with 中国石油栾城城南加油站 at the top.
        UserManager.getLocationInfo().setLatitude("37.8850");
        final YingtanServiceActivity service = Robolectric.buildActivity(YingtanServiceActivity.class).setup().get();
        waitUntil("nearby sorts", () -> shows(service, "加油站"));
        clickItem(service, "加油站");
        Intent next = nextStarted(service);
        assertEquals(SortListNeActivity.class.getName(), next.getComponent().getClassName());
        final SortListNeActivity places = launch(next);
        final ListView list = (ListView) places.findViewById(R.id.sortylist_view);
        // All four seeded stations must be laid out before rowTitles reads them, or the order
        // check would see fewer rows.
        waitUntil("places", () -> list.getChildCount() == 4);
        assertTrue(shows(places, "加油站"));
        List<String> expected = new ArrayList<>();
        expected.add("中国石油栾城城南加油站");
        expected.add("中国石化栾城裕翔街加油站");
        expected.add("窦妪加油站");
        expected.add("中国石化冶河加油站");
        assertEquals(expected, rowTitles(list, R.id.listimg_title));

        // 最近的一个：详情，地址点开地图
        clickItem(places, "中国石油栾城城南加油站");
        SortbyDetailActivity detail = launch(nextStarted(places));
        assertTrue(shows(detail, "0311-85011002"));
        detail.findViewById(R.id.dizhi_sotail).performClick();
        Intent toMap = nextStarted(detail);
        assertEquals(MyMapActivity.class.getName(), toMap.getComponent().getClassName());
        // The station's latitude is passed to the map page as a double and compared within 1e-6.
        assertEquals(37.8841, toMap.getDoubleExtra("INTENT_LATITUDE", 0), 1e-6);
        MyMapActivity map = launch(toMap);
        assertTrue(shows(map, "中国石油栾城城南加油站"));
        // 定位到本机位置后点导航，装了高德地图：导航交给它
        java.lang.reflect.Field listener = MyMapActivity.class.getDeclaredField("locationListener");
        // Reflection reaches the map page's private location listener, so a fix can be given to it
        // directly with no real location service.
        listener.setAccessible(true);
        com.amap.api.location.AMapLocation here = new com.amap.api.location.AMapLocation("gps");
        here.setLatitude(37.8902);
        here.setLongitude(114.6551);
        ((com.amap.api.location.AMapLocationListener) listener.get(map)).onLocationChanged(here);
        // Installing a package named AMAP_PACKAGENAME makes the map app count as installed, so the
        // navigation tap must start an intent aimed at that package.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = MyMapActivity.AMAP_PACKAGENAME;
        shadowOf(map.getPackageManager()).installPackage(amap);
        map.findViewById(R.id.daohang).performClick();
        Intent navigate = nextStarted(map);
        assertEquals(MyMapActivity.AMAP_PACKAGENAME, navigate.getPackage());
    }

    @Test
    public void adSdkAnswersNoAdAndTheServiceScreenStillShows() throws Exception {
        // Records every listener callback. An empty list at the end means the SDK opened, shared
        // and finished nothing.
        final List<String> adCalls = new ArrayList<>();
        HzSDKBean bean = new HzSDKBean();
        bean.setEvent(HzSDKEventType.LOGIN.getType());
        bean.setUserName(PHONE);
        bean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {
                adCalls.add("finish");
            }

            @Override
            public void onWebViewShareClick(android.content.Context context, String title, String des, String img_url,
                                            String link_url, String message) {
                adCalls.add("share");
            }

            @Override
            public boolean onWebViewOpen(android.content.Context context, String url) {
                adCalls.add(url);
                return true;
            }
        });
        final YingtanServiceActivity service = Robolectric.buildActivity(YingtanServiceActivity.class).setup().get();
        // The SDK is set up with the service page, then a LOGIN event is triggered for the test
        // phone number.
        HzSDK.getInstance().init(service);
        HzSDK.getInstance().trigger(service, bean);
        waitUntil("service screen", () -> shows(service, "区妇幼保健院开展免费“两癌”筛查") && shows(service, "社保查询"));
        HzSDKBannerView banner = (HzSDKBannerView) service.findViewById(R.id.banner);
        // With no ad returned, the banner must have no children while the service screen's own
        // content still shows.
        assertEquals(0, banner.getChildCount());
        assertTrue(adCalls.isEmpty());
    }
}

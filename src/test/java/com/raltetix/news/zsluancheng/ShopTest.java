package com.raltetix.news.zsluancheng;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.shop.AddNewAdressActivity;
import com.raltetix.news.zsluancheng.activity.shop.AllTravelSuareAct;
import com.raltetix.news.zsluancheng.activity.shop.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.activity.shop.ReOrderActivity;
import com.raltetix.news.zsluancheng.activity.shop.SeachItemActivity;
import com.raltetix.news.zsluancheng.activity.shop.SuareAct;
import com.raltetix.news.zsluancheng.activity.shop.TimeQiangActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.FinalPayActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.activity.web.AllTravelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 淘城：店铺与商品浏览、商品搜索、下单（数量、运费、合计）、微信/支付宝支付（没有钱包应用，订单仍待付款）、限时抢购。
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ShopTest extends ServerTestBase {

    private static void signedIn(long user) {
        // The user number minus 1000 is appended, so 1001 gives 13803110001 and 1002 gives
        // 13803110002. Only 1001–1009 keep eleven digits.
        String phone = "1380311000" + (user - 1000);
        UserManager.getUser().setLoginInfo(phone, "", user, "8646-token-" + user, phone);
    }

    private static WebView inner(View webView) {
        // shadowOf needs the platform WebView, so the third-party wrapper view is unwrapped.
        return (WebView) (webView instanceof com.tencent.smtt.sdk.WebView
                ? ((com.tencent.smtt.sdk.WebView) webView).getView() : webView);
    }

    /** 网页里点了链接 url */
    private static boolean clickLink(View webView, String url) {
        WebView inner = inner(webView);
        // Returns whether the client handled the link itself; false leaves the URL to the WebView.
        return shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /** 网页现在打开的页面里的链接 */
    private static List<String> links(View webView) throws Exception {
        String html;
        // The page is fetched again from its last loaded URL, so the links come from the served
        // HTML and not from the rendered view.
        try (InputStream in = new URL(shadowOf(inner(webView)).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> out = new ArrayList<>();
        // Only double-quoted href values are found. Ampersands are unescaped because HTML writes
        // them as &amp; inside attributes.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) {
            out.add(m.group(1).replace("&amp;", "&"));
        }
        return out;
    }

    /** 列表第 position 行显示的文字 */
    private static List<String> row(AdapterView<?> list, int position) {
        // Passing no convertView builds a fresh row, so rows that are not on screen can be read
        // too.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private List<JsonObject> orders(long user) {
        // Orders are kept in store order, so index 0 is the oldest.
        return server.store().where("ShopOrders", o -> o.get("UserIdx").getAsLong() == user);
    }

    /** 政务页签进淘城 */
    private static AllTravelActivity openShop() throws Exception {
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        main.findViewById(R.id.government_shop).performClick();
        return launch(nextStarted(main));
    }

    private static ReOrderActivity order(int productIdx) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReOrderActivity.class);
        intent.putExtra("promotions_Idx", productIdx);
        ReOrderActivity order = Robolectric.buildActivity(ReOrderActivity.class, intent).setup().get();
        // The title is empty until the goods arrive; clicks before that would act on an empty
        // order.
        waitUntil("goods loaded", () -> ((TextView) order.findViewById(R.id.dianpu_title)).getText().length() > 0);
        return order;
    }

    @Test
    public void browseShopAndItsGoods() throws Exception {
        signedIn(1001);
        AllTravelActivity shop = openShop();
        View web = shop.findViewById(R.id.web_view);
        // 淘城首页的“美食”分类（只看店铺）：分类数据到了才打开
        waitUntil("shop classifies", () -> clickLink(web, "aheading://article/taocity/isonlyshowshop?classifyidx=501&title=美食")
                && shadowOf(shop).peekNextStartedActivity() != null);
        AllTravelSuareAct list = launch(nextStarted(shop));
        assertShows(list.getWindow().getDecorView(), "美食");
        AdapterView<?> shops = (AdapterView<?>) list.findViewById(R.id.prouctlist_view);
        waitUntil("shops", () -> shops.getAdapter().getCount() > 0);
        assertEquals(1, shops.getAdapter().getCount());
        assertTrue(row(shops, 0).contains("裕翔街老字号饺子馆"));

        shops.performItemClick(null, 0, 0);
        DianPuUrlActivity page = launch(nextStarted(list));
        assertShows(page.getWindow().getDecorView(), "裕翔街老字号饺子馆");
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_tv).getVisibility());
        // 店铺页里的商品（套餐与实物）打开商品页，商品页的“立即抢购”打开下单页
        View shopWeb = page.findViewById(R.id.web_service);
        List<String> bought = new ArrayList<>();
        for (String link : links(shopWeb)) {
            // Only set-meal and goods links are followed; other links on the shop page are
            // ignored.
            if (!link.contains("/Merchant/DetailRead/") && !link.contains("/Merchant/GoodsDetail")) {
                continue;
            }
            clickLink(shopWeb, link);
            Intent goods = shadowOf(page).getNextStartedActivity();
            DianPuUrlActivity goodsPage = launch(goods);
            View goodsWeb = goodsPage.findViewById(R.id.web_service);
            assertShows(goodsPage.getWindow().getDecorView(), "3001".equals(goods.getStringExtra("GoodsID")) ? "三鲜水饺双人套餐" : "手工羊肉水饺500克");
            for (String snapUp : links(goodsWeb)) {
                if (snapUp.contains("/Merchant/SnapUp?")) {
                    clickLink(goodsWeb, snapUp);
                }
            }
            Intent buy = shadowOf(goodsPage).getNextStartedActivity();
            assertEquals(ReOrderActivity.class.getName(), buy.getComponent().getClassName());
            // The order screen receives the goods id as an int, and the goods page receives it as
            // a string.
            assertEquals(goods.getStringExtra("GoodsID"), String.valueOf(buy.getIntExtra("promotions_Idx", 0)));
            bought.add(goods.getStringExtra("GoodsID"));
        }
        // Both goods must be visited, in the order their links appear on the shop page.
        assertEquals(java.util.Arrays.asList("3001", "3002"), bought);
    }

    @Test
    public void searchGoodsByKeyword() throws Exception {
        signedIn(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTravelSuareAct.class);
        intent.putExtra("Idx", -1).putExtra("name", "").putExtra("edittext", "").putExtra("Seachname", "")
                .putStringArrayListExtra("names", new java.util.ArrayList<>())
                .putIntegerArrayListExtra("Idxs", new java.util.ArrayList<>())
                .putStringArrayListExtra("Urls", new java.util.ArrayList<>())
                .putStringArrayListExtra("imgs", new java.util.ArrayList<>());
        AllTravelSuareAct square = Robolectric.buildActivity(AllTravelSuareAct.class, intent).setup().get();
        square.findViewById(R.id.search_squerp).performClick();
        SeachItemActivity search = launch(nextStarted(square));
        EditText edit = (EditText) search.findViewById(R.id.cent_edit);
        edit.setText("水饺");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SuareAct result = launch(nextStarted(search));
        AdapterView<?> goods = (AdapterView<?>) result.findViewById(R.id.gridview);
        waitUntil("goods found", () -> goods.getAdapter().getCount() > 0);
        assertEquals(2, goods.getAdapter().getCount());
        assertTrue(row(goods, 0).contains("三鲜水饺双人套餐"));
        assertTrue(row(goods, 1).contains("手工羊肉水饺500克"));

        // 再开搜索页：搜过的词在热搜里，点它再搜一次
        square.findViewById(R.id.search_squerp).performClick();
        SeachItemActivity again = launch(nextStarted(square));
        AdapterView<?> hot = (AdapterView<?>) again.findViewById(R.id.seach_gridView);
        waitUntil("hot searches", () -> texts(hot).contains("水饺"));
        hot.performItemClick(null, 0, 0);
        // The first hot search is expected to be the word just searched.
        assertEquals("水饺", nextStarted(again).getStringExtra("edittext"));
    }

    @Test
    public void orderGoodsShowsComputedTotal() {
        signedIn(1001);
        ReOrderActivity order = order(3002);
        assertEquals("裕翔街老字号饺子馆-手工羊肉水饺500克", ((TextView) order.findViewById(R.id.dianpu_title)).getText().toString());
        waitUntil("address", () -> "张明".equals(((TextView) order.findViewById(R.id.shr_name)).getText().toString()));
        // One unit shows 47.0 and two show 86.0. The second unit adds 39.0, so 8.0 of the first
        // total does not scale with the count.
        assertEquals("￥47.0", ((TextView) order.findViewById(R.id.ordernowview_money)).getText().toString());
        order.findViewById(R.id.image_jia).performClick();
        assertEquals("2", ((TextView) order.findViewById(R.id.order_Textcount)).getText().toString());
        assertEquals("￥86.0", ((TextView) order.findViewById(R.id.ordernowview_money)).getText().toString());

        order.findViewById(R.id.sure_payment).performClick();
        // User 1001 already has one order, so the new one is the second, at index 1.
        waitUntil("order created", () -> orders(1001).size() == 2);
        JsonObject created = orders(1001).get(1);
        assertEquals(86.0, created.get("Price").getAsDouble(), 0.001);
        assertEquals(2, created.get("Count").getAsInt());
        assertEquals("张明", created.getAsJsonObject("UserAddress").get("Name").getAsString());
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_wx).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_zfb).getVisibility());
    }

    @Test
    public void totalOfSeveralAtAPriceWithCentsIsExact() {
        signedIn(1001);
        // 正在抢购的商品：上午三鲜水饺套餐 39.9，下午草莓采摘门票 19.9；都没有运费
        boolean morning = LocalTime.now().isBefore(LocalTime.NOON);
        ReOrderActivity order = order(morning ? 3001 : 3003);
        // Three units: 3 × 39.9 = 119.7 and 3 × 19.9 = 59.7, to be shown with exactly one decimal.
        String three = morning ? "￥119.7" : "￥59.7";
        order.findViewById(R.id.image_jia).performClick();
        order.findViewById(R.id.image_jia).performClick();
        assertEquals(three, ((TextView) order.findViewById(R.id.ordernowview_money)).getText().toString());
        // One increment followed by one decrement must bring back both the count and the total.
        order.findViewById(R.id.image_jia).performClick();
        order.findViewById(R.id.image_jian).performClick();
        assertEquals("3", ((TextView) order.findViewById(R.id.order_Textcount)).getText().toString());
        assertEquals(three, ((TextView) order.findViewById(R.id.ordernowview_money)).getText().toString());
    }

    @Test
    public void payThroughEachSdkLeavesOrderUnpaid() throws Exception {
        signedIn(1001);
        ReOrderActivity order = order(3002);
        waitUntil("address", () -> ((TextView) order.findViewById(R.id.shr_name)).getText().length() > 0);
        order.findViewById(R.id.sure_payment).performClick();
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // This is the order just created; user 1001's earlier order is at index 0.
        String orderId = orders(1001).get(1).get("Idx").getAsString();

        // 微信：没装微信，不进入支付
        pay.findViewById(R.id.pay_wx).performClick();
        // With no WeChat app installed, only a toast is shown and no payment screen opens.
        assertEquals(order.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // 微信支付页：拿到预支付参数后交给微信 SDK（无微信应用，不会回调），订单仍待付款
        Intent wx = new Intent(RuntimeEnvironment.getApplication(), FinalPayActivity.class).putExtra("OrderID", orderId);
        FinalPayActivity wxPay = Robolectric.buildActivity(FinalPayActivity.class, wx).setup().get();
        // The pay screen finishes once it has handed the prepay data over. The order id is kept in
        // AppConfig for the payment result.
        waitUntil("wechat pay handed over", wxPay::isFinishing);
        assertEquals(orderId, AppConfig.payOrderId);
        assertEquals("WX", server.store().find("ShopOrders", Long.parseLong(orderId)).get("PrepayWay").getAsString());

        // 支付宝：对话框进入支付宝支付页，SDK 返回未成功，提示支付失败，不显示支付结果
        pay.findViewById(R.id.pay_zfb).performClick();
        Intent ali = nextStarted(order);
        assertEquals(ZhiFuBaoPayActivity.class.getName(), ali.getComponent().getClassName());
        ZhiFuBaoPayActivity aliPay = launch(ali);
        waitUntil("alipay result", aliPay::isFinishing);
        assertEquals(order.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());
        // A failed Alipay result must not open the result screen.
        assertNull(shadowOf(aliPay).getNextStartedActivity());
        JsonObject unpaid = server.store().find("ShopOrders", Long.parseLong(orderId));
        // Status 0 on both fields means the order stays unpaid after both attempts.
        assertEquals(0, unpaid.get("OrderStatus").getAsInt());
        assertEquals(0, unpaid.get("PayStatus").getAsInt());
    }

    @Test
    public void orderWithoutAddressIsRefusedUntilOneIsAdded() throws Exception {
        signedIn(1002);
        ReOrderActivity order = order(3002);
        // User 1002 has no saved address, so the no-address prompt shows.
        assertEquals(View.VISIBLE, order.findViewById(R.id.liuy).getVisibility());
        order.findViewById(R.id.sure_payment).performClick();
        waitUntil("refusal", () -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders(1002).isEmpty());
        // A refused order opens no pay dialog and creates no order.
        assertNull(ShadowDialog.getLatestDialog());

        // 新增收货地址后再下单
        order.findViewById(R.id.add_nedress).performClick();
        Intent add = nextStarted(order);
        AddNewAdressActivity address = launch(add);
        ((EditText) address.findViewById(R.id.shou_name)).setText("李华");
        ((EditText) address.findViewById(R.id.aphone)).setText("13803110002");
        ((EditText) address.findViewById(R.id.ubianma)).setText("051430");
        ((EditText) address.findViewById(R.id.add_address)).setText("河北省石家庄市栾城区栾武路9号");
        address.findViewById(R.id.save_address).performClick();
        waitUntil("address saved", address::isFinishing);
        // Only the result code is passed back; the order screen reloads the addresses from the
        // server.
        shadowOf(order).receiveResult(add, shadowOf(address).getResultCode(), null);
        waitUntil("address listed", () -> "李华".equals(((TextView) order.findViewById(R.id.shr_name)).getText().toString()));
        order.findViewById(R.id.sure_payment).performClick();
        waitUntil("order created", () -> orders(1002).size() == 1);
        assertEquals("河北省石家庄市栾城区栾武路9号",
                orders(1002).get(0).getAsJsonObject("UserAddress").get("Address").getAsString());
    }

    @Test
    public void flashSaleItemShowsItsTimeWindow() throws Exception {
        AllTravelActivity shop = openShop();
        clickLink(shop.findViewById(R.id.web_view), "aheading://taocity/robcity?title=限时抢购");
        TimeQiangActivity sale = launch(nextStarted(shop));
        assertEquals("限时抢购", ((TextView) sale.findViewById(R.id.qc_title)).getText().toString());
        AdapterView<?> items = (AdapterView<?>) sale.findViewById(R.id.list_view);
        waitUntil("flash sale", () -> items.getAdapter().getCount() > 0);
        // 正在进行的一场：上午场 00:00–12:00 抢三鲜水饺，下午场 12:00–23:59:59 抢草莓采摘门票
        boolean morning = LocalTime.now().isBefore(LocalTime.NOON);
        // LocalDate prints year-month-day, so the expected text is today's date followed by the
        // session's start time.
        String start = LocalDate.now() + " " + (morning ? "00:00:00" : "12:00:00");
        assertEquals(start, ((TextView) sale.findViewById(R.id.second_shi)).getText().toString());
        List<String> item = row(items, 0);
        assertTrue(item.toString(), item.contains(morning ? "三鲜水饺双人套餐" : "草莓采摘门票（成人）"));
        assertTrue(item.toString(), item.contains(morning ? "￥39.9" : "￥19.9"));
        assertFalse(((TextView) sale.findViewById(R.id.text_ftitle)).getText().toString().isEmpty());
    }
}

/*
 * Robolectric tests for shop orders and the points mall, each signing in a seeded user and
 * checking both the pages and the stub server's store. The buy helper places an order on
 * ReOrderActivity and returns its id. The order tests then change the order in the store or
 * through the UI and open the matching detail page by "OrderID". The points tests go through
 * ChenbiOrder and check the user's Integral value and the exchange record pages. One test installs
 * an RxJava error handler to collect uncaught errors while the detail pages load an order the
 * server does not have.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.app.TabActivity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.activity.shop.ChenbiOrder;
import com.raltetix.news.zsluancheng.activity.shop.Exchangesucceed;
import com.raltetix.news.zsluancheng.activity.shop.HasTuiMoneyAct;
import com.raltetix.news.zsluancheng.activity.shop.ItemCommentDetail;
import com.raltetix.news.zsluancheng.activity.shop.MoreWebPinLun;
import com.raltetix.news.zsluancheng.activity.shop.NeedFuKuan;
import com.raltetix.news.zsluancheng.activity.shop.NotUseActivityDetail;
import com.raltetix.news.zsluancheng.activity.shop.OrderClosedDetailActivity;
import com.raltetix.news.zsluancheng.activity.shop.OutCommentActivity;
import com.raltetix.news.zsluancheng.activity.shop.RecodeDetailPage;
import com.raltetix.news.zsluancheng.activity.shop.RecordMocbActivity;
import com.raltetix.news.zsluancheng.activity.shop.ReOrderActivity;
import com.raltetix.news.zsluancheng.activity.shop.RefundActivity;
import com.raltetix.news.zsluancheng.activity.shop.SuccessPinLun;
import com.raltetix.news.zsluancheng.activity.web.WebXuChengBi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.ShopRoutes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单与城币商城：待付款订单再付款或超时关闭、申请退款、评价已消费的订单、城币兑换与兑换记录。
 */
@Config(qualifiers = "w360dp-h2000dp")
public class OrderTest extends ServerTestBase {

    /**
     * Builds the phone number from the user id. For 1003 the suffix is 3, giving "13803110003".
     * Ids from 1000 to 1009 give eleven digits.
     */
    private static void signedIn(long user) {
        String phone = "1380311000" + (user - 1000);
        UserManager.getUser().setLoginInfo(phone, "", user, "8646-token-" + user, phone);
    }

    /**
     * The extras are read as key and value pairs, so the count must be even, and every value goes
     * in as a string extra.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order(long id) {
        return server.store().find("ShopOrders", id);
    }

    /**
     * The user's points balance is the Integral field of the user record in the USERS table.
     */
    private int points(long user) {
        return server.store().find(Store.USERS, user).get("Integral").getAsInt();
    }

    /** 在下单页买一件商品，返回订单号 */
    private long buy(int productIdx) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReOrderActivity.class);
        intent.putExtra("promotions_Idx", productIdx);
        ReOrderActivity page = Robolectric.buildActivity(ReOrderActivity.class, intent).setup().get();
        waitUntil("goods loaded", () -> text(page, R.id.dianpu_title).length() > 0);
        settle();
        // The count is taken before the click, so the wait works however many orders already
        // exist. The newest order is then the last entry in the list.
        int before = server.store().list("ShopOrders").size();
        page.findViewById(R.id.sure_payment).performClick();
        waitUntil("order created", () -> server.store().list("ShopOrders").size() > before);
        List<JsonObject> all = server.store().list("ShopOrders");
        return all.get(all.size() - 1).get("Idx").getAsLong();
    }

    @Test
    public void unpaidOrderIsPaidAgainOrClosed() {
        signedIn(1001);
        // Product 3002 is the dumpling goods. The unpaid page is expected to show it with a paid
        // amount of "47.0".
        long id = buy(3002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedFuKuan.class);
        intent.putExtra("OrderID", String.valueOf(id));
        // Both "wx" and "zfb" are passed as payment ways, so the pay dialog can show the zfb
        // option that the test checks.
        intent.putStringArrayListExtra("PayWay", new ArrayList<>(Arrays.asList("wx", "zfb")));
        NeedFuKuan unpaid = Robolectric.buildActivity(NeedFuKuan.class, intent).setup().get();
        waitUntil("order shown", () -> text(unpaid, R.id.sp_name).length() > 0);
        assertEquals("手工羊肉水饺500克", text(unpaid, R.id.sp_name));
        assertEquals("待付款", text(unpaid, R.id.dan_state));
        assertEquals("47.0", text(unpaid, R.id.pay_zfje));
        // 再次付款：选择支付方式
        unpaid.findViewById(R.id.image_paymoney).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_zfb).getVisibility());

        // 超过付款时限没付款，订单关闭
        server.store().update("ShopOrders", id, o -> o.addProperty("CreateTime", "2020-01-01 00:00:00"));
        // Moving CreateTime far into the past puts the order beyond the payment time limit.
        // Opening the closed-order page must then show 已关闭 and leave OrderStatus -1 in the store.
        OrderClosedDetailActivity closed = open(OrderClosedDetailActivity.class, "OrderID", String.valueOf(id));
        waitUntil("closed order shown", () -> "已关闭".equals(text(closed, R.id.dan_state)));
        assertEquals(-1, order(id).get("OrderStatus").getAsInt());
    }

    @Test
    public void refundPutsOrderInRefundState() throws Exception {
        signedIn(1001);
        // 门票是虚拟商品（提取码）：只有虚拟商品能在未使用订单页申请退款
        long id = buy(3003);
        // Marking the order paid moves it out of the unpaid state, so it shows up in the not-used
        // tab that follows.
        ShopRoutes.markPaid(server.store(), id);
        // 我的 → 我的订单 → 未使用 → 这一单
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_my_order).performClick();
        TabActivity orders = launch(nextStarted(main));
        orders.findViewById(R.id.button_nouse).performClick();
        // The tab's content is taken from the TabHost's current tab spec as an intent and launched
        // by hand, because Robolectric does not run the tab's activity here.
        Activity unused = launch(shadowOf(shadowOf(orders.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        ListView list = (ListView) unused.findViewById(R.id.ordenouse_list);
        waitUntil("paid order listed", () -> texts(list).contains("草莓采摘门票（成人）"));
        // Clicks the first data row, which comes after any header views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        NotUseActivityDetail notUsed = launch(nextStarted(unused));
        waitUntil("order shown", () -> text(notUsed, R.id.sp_name).length() > 0);
        assertEquals("未使用", text(notUsed, R.id.dan_state));
        // On the not-used page the image_paymoney button asks for a refund, and it opens a
        // confirmation dialog first.
        notUsed.findViewById(R.id.image_paymoney).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定申请退款吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
        waitUntil("refunding", () -> "退款中".equals(text(notUsed, R.id.dan_state)));
        // Confirming the refund must show 退款中 and set OrderStatus to -2 in the store.
        assertEquals(-2, order(id).get("OrderStatus").getAsInt());

        // The refund page is opened directly by id and must show the same order, still in the
        // refunding state.
        RefundActivity refund = open(RefundActivity.class, "OrderID", String.valueOf(id));
        waitUntil("refund page", () -> "退款中".equals(text(refund, R.id.dan_state)));
        assertEquals("草莓采摘门票（成人）", text(refund, R.id.sp_name));
    }

    @Test
    public void orderPagesOfAMissingOrderStayOpen() throws Exception {
        signedIn(1001);
        // 请求回调里没接住的异常在设备上让应用崩溃：这里记下来
        List<Throwable> crashes = new ArrayList<>();
        // Errors are collected in the list instead of going to RxJava's default handling. The
        // finally block resets the plugins so that later tests run with the normal handling again.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // 服务端答“订单不存在”（Code 1，没有 Data）：已退款、待付款、未使用、已付款的订单页
            for (Class<? extends Activity> type : Arrays.asList(HasTuiMoneyAct.class, NeedFuKuan.class,
                    NotUseActivityDetail.class, SuccessPinLun.class)) {
                // The request count is taken before each page opens, so the wait only matches
                // requests made after that point, in the subList from asked.
                int asked = server.requests().size();
                Activity page = open(type, "OrderID", "999");
                waitUntil("detail asked", () -> server.requests().subList(asked, server.requests().size()).stream()
                        .anyMatch(r -> r.contains("/api/Pay/GetOrderPayDetail")));
                // After the detail request is seen, the sleep and the settle let its empty
                // response be handled before the crash list and isFinishing are checked.
                Thread.sleep(500);
                settle();
                assertTrue(type + ": " + crashes, crashes.isEmpty());
                // Each of the four pages must stay open after the missing-order answer, and none
                // may add an error to the list.
                assertFalse(page.isFinishing());
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void reviewUsedOrderAndSeeTheReview() {
        signedIn(1001);
        // 已消费待评价的订单 1：手工羊肉水饺
        ItemCommentDetail detail = open(ItemCommentDetail.class, "OrderID", "1");
        waitUntil("order shown", () -> text(detail, R.id.sp_name).length() > 0);
        detail.findViewById(R.id.button_pnitem).performClick();
        // The started intent is used twice: it builds the review page, and it is passed back in
        // receiveResult so the detail page can match the result.
        Intent next = shadowOf(detail).getNextStartedActivity();
        OutCommentActivity review = Robolectric.buildActivity(OutCommentActivity.class, next).setup().get();
        ((RatingBar) review.findViewById(R.id.sp_score)).setRating(4);
        ((EditText) review.findViewById(R.id.edrenun_text)).setText("40");
        ((EditText) review.findViewById(R.id.getcontent)).setText("羊肉馅很香，送货也快。");
        review.findViewById(R.id.button_send).performClick();
        waitUntil("review sent", review::isFinishing);
        // The review page finishes with result code 101. Passing that code and its result intent
        // back to the detail page must turn the button to 已评论 and set OrderStatus to 3.
        assertEquals(101, shadowOf(review).getResultCode());
        shadowOf(detail).receiveResult(next, 101, shadowOf(review).getResultIntent());
        assertEquals("已评论", text(detail, R.id.button_pnitem));
        assertEquals(3, order(1).get("OrderStatus").getAsInt());

        // The comment list is opened for goods Id 3002, the same goods as order 1, so it should
        // list the new review.
        MoreWebPinLun comments = open(MoreWebPinLun.class, "Id", "3002", "Type", "2");
        AdapterView<?> list = (AdapterView<?>) comments.findViewById(R.id.comment_list);
        waitUntil("reviews", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first row is built directly through the adapter's getView, so its text can be
        // checked without the list laying it out.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("羊肉馅很香，送货也快。"));
    }

    @Test
    public void exchangeGoodsForPointsLowersThePoints() throws Exception {
        signedIn(1001);
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_points_mall).performClick();
        ShangChenbiActivity mall = launch(nextStarted(main));
        AdapterView<?> goods = (AdapterView<?>) mall.findViewById(R.id.shanggird);
        waitUntil("points goods", () -> goods.getAdapter().getCount() > 0);
        // Position 1 of the mall grid is the phone-credit voucher, and the same position is
        // clicked next.
        assertTrue(texts(goods.getAdapter().getView(1, null, goods)).contains("10元话费充值券"));
        goods.performItemClick(null, 1, 1);
        WebXuChengBi page = launch(nextStarted(mall));
        // The page's WebView wrapper exposes the platform WebView through getView(), which is what
        // Robolectric's shadowOf needs to reach the WebViewClient.
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_servicef)).getView();
        // Calling shouldOverrideUrlLoading with the SnapUp URL for GoodsID 2 acts like a tap
        // inside the page, and it starts the exchange page.
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, server.url() + "/Integral/SnapUp?GoodsID=2");
        ChenbiOrder exchange = launch(nextStarted(page));
        // The page is ready once total_money reads "50", the voucher's price in points.
        waitUntil("goods detail", () -> "50".equals(text(exchange, R.id.total_money)));
        exchange.findViewById(R.id.button_dui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent done = nextStarted(exchange);
        // The next start after confirming must be the success page. The balance is read right
        // after it, so the points are already taken when the success page starts.
        assertEquals(Exchangesucceed.class.getName(), done.getComponent().getClassName());
        assertEquals(70, points(1001));
        Exchangesucceed succeed = launch(done);
        waitUntil("exchange shown", () -> texts(succeed.getWindow().getDecorView()).contains("10元话费充值券"));
    }

    @Test
    public void exchangeBeyondThePointsIsRefused() {
        signedIn(1003);
        // 话费券 50 城币，用户只有 45 城币
        ChenbiOrder exchange = open(ChenbiOrder.class, "GoodsID", "2");
        waitUntil("goods detail", () -> "50".equals(text(exchange, R.id.total_money)));
        exchange.findViewById(R.id.button_dui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing before any toast appears.
        waitUntil("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("城币不足"));
        // A refused exchange must start no page and must leave the balance at 45.
        assertNull(shadowOf(exchange).getNextStartedActivity());
        assertEquals(45, points(1003));
    }

    @Test
    public void pointRecordsListTheExchange() throws Exception {
        signedIn(1001);
        ChenbiOrder exchange = open(ChenbiOrder.class, "GoodsID", "2");
        waitUntil("goods detail", () -> "50".equals(text(exchange, R.id.total_money)));
        exchange.findViewById(R.id.button_dui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The success intent is taken and dropped, so the exchange is known to be done before the
        // records are opened.
        nextStarted(exchange);

        ShangChenbiActivity mall = open(ShangChenbiActivity.class);
        mall.findViewById(R.id.change_record).performClick();
        RecordMocbActivity records = launch(nextStarted(mall));
        AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.coplist);
        // The record list must hold exactly two entries, with the new voucher exchange in the
        // first row. Clicking that row opens its detail page.
        waitUntil("records", () -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("10元话费充值券"));
        list.performItemClick(null, 0, 0);
        RecodeDetailPage detail = launch(nextStarted(records));
        waitUntil("record detail", () -> texts(detail.getWindow().getDecorView()).contains("10元话费充值券"));
    }
}

/*
 * Robolectric tests for the older My Orders flow, run against the stub server and store that the
 * base class provides. The first test creates an unpaid order on the reorder page and checks the
 * order count on the profile page. It then opens the order list from the main tab and checks that
 * the unpaid and to-review tabs each show only orders in their state. Finally it pays through the
 * zfb option and opens the unpaid order's detail page. The second test signs in with an expired
 * token and checks that the to-review tab asks for login once and, after a cancelled result,
 * starts nothing more.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.NeedFuKuan;
import com.raltetix.news.zsluancheng.activity.shop.ReOrderActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.page.FiveActivity;
import com.raltetix.news.zsluancheng.tcact.MyOrderListActivity;
import com.raltetix.news.zsluancheng.tcact.NoCommentActivity;
import com.raltetix.news.zsluancheng.tcact.WeiFuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧版我的订单：从我的页签打开，各页签列出对应状态的订单，点订单打开它的状态页。
 */
public class MyOrderListTest extends ServerTestBase {

    /**
     * Searches the texts of the whole decor view, so a match can come from any part of the window,
     * not only from the order list.
     */
    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void myOrdersListsOrdersByStateAndOpensTheUnpaidOne() throws Exception {
        // The login info has to be in UserManager before any page is built, because every page
        // below is created after this line.
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
        // 下一单草莓门票，不付款（种子里已有一单消费过待评价的水饺）
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ReOrderActivity.class).putExtra("promotions_Idx", 3003);
        ReOrderActivity order = Robolectric.buildActivity(ReOrderActivity.class, buy).setup().get();
        // The pay button is clicked only after the shop title has text and pending work has
        // settled, so the order is placed from loaded goods data.
        waitUntil("goods loaded", () -> ((TextView) order.findViewById(R.id.dianpu_title)).length() > 0);
        settle();
        order.findViewById(R.id.sure_payment).performClick();
        // The store starts with one seeded order, so a count of 2 means the new order exists.
        waitUntil("order created", () -> server.store().list("ShopOrders").size() == 2);
        List<JsonObject> all = server.store().list("ShopOrders");
        // The newest order is the last entry: the seeded order is at index 0 and the new one is at
        // index 1, so size minus one picks the new one.
        String unpaidId = all.get(all.size() - 1).get("Idx").getAsString();
        // 旧版我的页的订单数与订单列表一致
        FiveActivity mine = Robolectric.buildActivity(FiveActivity.class).setup().get();
        // The profile page's count must read "2", the same as the number of orders in the store.
        waitUntil("order count", () -> "2".equals(((TextView) mine.findViewById(R.id.ding_danp)).getText().toString()));

        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        // The order list is reached as a user would reach it, through the fifth main tab and then
        // the My Orders entry, and the started intent is launched by hand.
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_my_order).performClick();
        TabActivity orders = launch(nextStarted(main));
        assertTrue(orders instanceof MyOrderListActivity);

        // Each tab must be the expected activity and must filter by state: the unpaid tab shows
        // the new ticket order but not the seeded dumpling order, and the to-review tab shows the
        // reverse.
        Activity unpaid = tab(orders, R.id.bu_nopayment);
        assertTrue(unpaid instanceof WeiFuActivity);
        waitUntil("unpaid order listed", () -> shows(unpaid, "草莓采摘门票（成人）"));
        assertFalse(shows(unpaid, "手工羊肉水饺500克"));

        Activity toReview = tab(orders, R.id.button_talkabout);
        assertTrue(toReview instanceof NoCommentActivity);
        waitUntil("used order listed", () -> shows(toReview, "手工羊肉水饺500克"));
        assertFalse(shows(toReview, "草莓采摘门票（成人）"));

        // The first data row sits at index getHeaderViewsCount(), because any header views come
        // before it among the list's children.
        ListView list = (ListView) unpaid.findViewById(R.id.orderwei_list);
        // 付款：选支付宝，支付页拿到订单号交给支付宝 SDK（没有钱包应用），订单仍待付款
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.havapingjia).performClick();
        // The latest dialog is the payment-way choice, and the zfb button in it starts the payment
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.zfb_pay).performClick();
        ZhiFuBaoPayActivity pay = launch(nextStarted(unpaid));
        // With no wallet app, the payment page finishes on its own. The order keeps OrderStatus 0
        // and only records PrepayWay "ZFB".
        waitUntil("alipay result", pay::isFinishing);
        JsonObject stillUnpaid = server.store().find("ShopOrders", Long.parseLong(unpaidId));
        assertEquals("ZFB", stillUnpaid.get("PrepayWay").getAsString());
        assertEquals(0, stillUnpaid.get("OrderStatus").getAsInt());

        // A click at the first data position, with a null view, must start the detail page with
        // the unpaid order's Idx, as a string, in "OrderID".
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = nextStarted(unpaid);
        assertEquals(unpaidId, detail.getStringExtra("OrderID"));
        NeedFuKuan page = launch(detail);
        waitUntil("order state shown", () -> "待付款".equals(((TextView) page.findViewById(R.id.dan_state)).getText().toString()));
    }

    @Test
    public void expiredSessionOnToReviewTabAsksForLoginOnce() throws Exception {
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-expired", "13803110001");
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_my_order).performClick();
        Activity toReview = tab(launch(nextStarted(main)), R.id.button_talkabout);
        // 令牌失效：打开登录；用户不登录就返回，列表不再打开登录
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        waitUntil("login asked", () -> (login[0] = shadowOf(toReview).getNextStartedActivityForResult()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].intent.getComponent().getClassName());
        while (shadowOf(toReview).getNextStartedActivity() != null) ;
        shadowOf(toReview).receiveResult(login[0].intent, Activity.RESULT_CANCELED, null);
        // The fixed sleep and the settle give the page time to react to RESULT_CANCELED before the
        // check that it started no second login.
        Thread.sleep(500);
        settle();
        assertNull(shadowOf(toReview).getNextStartedActivity());
    }
}

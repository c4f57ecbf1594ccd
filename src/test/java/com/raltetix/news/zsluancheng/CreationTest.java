package com.raltetix.news.zsluancheng;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.creation.activity.CreationColumnActivity;
import com.raltetix.news.zsluancheng.creation.activity.DoubleCreationActivity;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 双创：政务页签的“双创”列出双创栏目，每个栏目打开其稿件列表；“联系我们”页签是服务器的网页。
 */
public class CreationTest extends ServerTestBase {

    @Test
    public void eachCreationColumnOpensItsArticles() throws Exception {
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        main.findViewById(R.id.government_creation).performClick();
        final DoubleCreationActivity creation = launch(nextStarted(main));
        final ListView columns = (ListView) creation.findViewById(R.id.creation_list);
        // Waits for exactly three columns, matching the names below.
        waitUntil("creation columns", () -> columns.getCount() == 3);
        String[] names = {"创业政策", "创客风采", "孵化基地"};
        String[] articles = {"栾城区创业担保贷款申请指南", "返乡青年办起食用菌合作社", "区双创孵化基地新入驻企业12家"};
        for (int i = 0; i < 3; i++) {
            columns.performItemClick(null, i, i);
            // Each click starts one activity and the intents are taken in order, so the i-th
            // intent belongs to the i-th column.
            Intent next = shadowOf(creation).getNextStartedActivity();
            assertEquals(CreationColumnActivity.class.getName(), next.getComponent().getClassName());
            final CreationColumnActivity column = launch(next);
            assertShows(column.findViewById(R.id.title_bg), names[i]);
            final String title = articles[i];
            // Only the list container is searched, so the title bar cannot satisfy the wait.
            waitUntil(title, () -> texts(column.findViewById(R.id.container)).contains(title));
        }
    }

    @Test
    public void contactTabShowsTheServicePage() throws Exception {
        DoubleCreationActivity creation = Robolectric.buildActivity(DoubleCreationActivity.class).setup().get();
        creation.findViewById(R.id.ll_contact_us).performClick();
        settle();
        ViewPager pager = (ViewPager) creation.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // Fragment index 2 is assumed to be the pager's page 2.
        DefineWebView web = (DefineWebView) creation.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.web_view);
        // The web view does not render here, so the loaded URL is fetched from the test server and
        // its body checked.
        try (InputStream in = new URL(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("电话：0311-85020088"));
        }
    }
}

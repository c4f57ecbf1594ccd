package com.raltetix.news.zsluancheng;

import android.content.Intent;

import com.raltetix.news.zsluancheng.activity.active.SignUpPaySuccessActivity;
import com.raltetix.news.zsluancheng.activity.active.SignUpWebActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 活动报名：活动页的“我要报名”打开报名页，按报名页要填的项提交；必填项空着时服务器拒绝并提示。
 */
public class SignUpTest extends ServerTestBase {

    /**
     * Reads the whole response body as UTF-8. An unreachable URL throws rather than returning an
     * empty string.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The page's WebView sits inside a DefineWebView. The cast fails if getView returns any other
     * view type.
     */
    private static android.webkit.WebView web(android.app.Activity page, int id) {
        return (android.webkit.WebView) ((DefineWebView) page.findViewById(id)).getView();
    }

    /** 社区页签 → 活动报名 → 活动 1 的页面里点“我要报名”，返回打开的报名页 */
    private SignUpWebActivity signUpPage() throws Exception {
        // Signs in as user 1001. The same token is used in signUpForFreeEvent's final check, so
        // change both together.
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab1).performClick();
        main.findViewById(R.id.community_sign_up).performClick();
        WebActivity event = launch(nextStarted(main));
        android.webkit.WebView web = web(event, R.id.addbase_web);
        // 活动列表里的活动 1，其页面里有“我要报名”
        String detailLink = server.url() + "/Activity/SignActivityDetails/1";
        // Robolectric's WebView renders nothing, so the test fetches the last loaded URL itself to
        // see the page text.
        assertTrue(read(shadowOf(web).getLastLoadedUrl()).contains(detailLink));
        String signUpLink = server.url() + "/Activity/SignActivityUp/1";
        assertTrue(read(detailLink).contains(signUpLink));
        // Calling the app's WebViewClient directly stands in for tapping the link. The client must
        // start an activity for this link rather than load it in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signUpLink);
        Intent next = nextStarted(event);
        // The app reads this extra key, so the two must match exactly.
        assertEquals(signUpLink, next.getStringExtra("INTENT_LINK_URL"));
        SignUpWebActivity page = launch(next);
        // 报名页要填的项
        String form = read(shadowOf(web(page, R.id.web_service)).getLastLoadedUrl());
        // The form HTML is the failure message, so a failing run shows which field lost
        // "required".
        assertTrue(form, form.contains("name=\"Name\" required") && form.contains("name=\"PhoneNum\" required"));
        return page;
    }

    /** 网页提交报名表（aheading://activitypay?…）：填了姓名和手机号，其余各项不动（表里的默认值） */
    private static void submit(SignUpWebActivity page, String name) throws Exception {
        android.webkit.WebView web = web(page, R.id.web_service);
        String form = read(shadowOf(web).getLastLoadedUrl());
        // Builds the link the page would submit. There is one key=value pair per name="…" in
        // document order, so a name that repeats in the form repeats in the link.
        StringBuilder link = new StringBuilder("aheading://activitypay?ActivityId=1");
        Matcher field = Pattern.compile("name=\"(\\w+)\"").matcher(form);
        while (field.find()) {
            String key = field.group(1), value = key.equals("Name") ? name : key.equals("PhoneNum") ? "13803110001" : "";
            // The first branch takes a value attribute after the name within the same tag; a value
            // written before name is not seen. The second branch only matches when ">" follows the
            // name directly, and then takes the first selected option among options written with
            // no gaps between them.
            Matcher preset = Pattern.compile("^[^>]*value=\"([^\"]*)\"|^>(?:<option[^>]*>[^<]*</option>)*?<option value=\"([^\"]*)\" selected")
                    .matcher(form.substring(field.end()));
            // An empty name also falls back to a preset. The refusal test therefore relies on the
            // Name input having no value attribute.
            if (value.isEmpty() && preset.find()) {
                value = preset.group(1) != null ? preset.group(1) : preset.group(2);
            }
            // For example, "张明" becomes %E5%BC%A0%E6%98%8E, and a space becomes "+".
            link.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.toString());
    }

    @Test
    public void signUpForFreeEvent() throws Exception {
        SignUpWebActivity page = signUpPage();
        submit(page, "张明");
        Intent done = nextStarted(page);
        assertEquals(SignUpPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        SignUpPaySuccessActivity success = launch(done);
        assertShows(success.findViewById(android.R.id.content), "报名成功");
        // The detail page, fetched with the user's token, confirms the server stored the sign-up,
        // not just that the success screen opened.
        assertTrue(read(server.url() + "/Activity/SignActivityDetails/1?Token=8646-token-1001").contains("您已报名"));
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        SignUpWebActivity page = signUpPage();
        // Clears any earlier toast so the wait below only sees one caused by this submit.
        ShadowToast.reset();
        submit(page, "");
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        // No screen may open after a refused submit.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}

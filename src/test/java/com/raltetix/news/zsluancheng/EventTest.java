package com.raltetix.news.zsluancheng;

import android.content.Intent;

import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.active.TouPiaoActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区页签的投票活动：网页里点投票（http://vote/），App 交出登录信息（SetConfig），网页提交后票数加一；每人一票。
 */
public class EventTest extends ServerTestBase {
    private static final String VOTE_LINK = "http://vote/?VoteId=1&OptionId=1";

    /** 社区页签 → 投票活动 */
    private static TouPiaoActivity votePage() throws Exception {
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab1).performClick();
        main.findViewById(R.id.community_vote).performClick();
        Intent next = nextStarted(main);
        assertEquals(TouPiaoActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    private static android.webkit.WebView web(TouPiaoActivity page) {
        return (android.webkit.WebView) ((DefineWebView) page.findViewById(R.id.web_service)).getView();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 网页脚本在 SetConfig 后做的提交 */
    private String vote(String token) throws Exception {
        // Posts the form body the page script would send, with the token taken from SetConfig.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/Vote/PostVote").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("VoteId=1&OptionId=1&Token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int count(String page) {
        // Reads option 1's count from the page markup. If the pattern is missing, the page is the
        // failure message.
        Matcher m = Pattern.compile("data-option=\"1\"><span class=\"name\">[^<]*</span> <span class=\"count\">(\\d+)").matcher(page);
        assertTrue(page, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void voteRaisesTheCountOncePerUser() throws Exception {
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
        TouPiaoActivity page = votePage();
        android.webkit.WebView web = web(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.serverUrl + "/Activity/VoteList?"));
        // Starting count in the stub store; a vote must raise it by exactly one.
        assertEquals(128, count(read(url)));

        // 点“投票”：App 把用户名、令牌、设备号交给网页
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, VOTE_LINK);
        // The whole loaded URL must be one SetConfig call with three quoted arguments. The second
        // one, the token, is captured and must not be empty.
        Matcher config = Pattern.compile("^javascript:SetConfig\\(\"[^\"]*\",\"([^\"]+)\",\"[^\"]*\"\\)$")
                .matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl(), config.find());
        assertTrue(vote(config.group(1)).contains("投票成功"));
        assertEquals(129, count(read(url)));

        // The same token voting again is refused and the count stays at 129.
        assertTrue(vote(config.group(1)).contains("您已经投过票了"));
        assertEquals(129, count(read(url)));
    }

    @Test
    public void visitorIsSentToLoginBeforeVoting() throws Exception {
        TouPiaoActivity page = votePage();
        android.webkit.WebView web = web(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, VOTE_LINK);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A visitor is sent to login, and no login data is handed to the page.
        assertTrue(!shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig"));
    }
}

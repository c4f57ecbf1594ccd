/*
 * Drives the volunteer pages end to end with Robolectric against the test server from
 * ServerTestBase. One test claims a recruiting need, ticks one of its two claim items and submits
 * sign-up info, then finds the need pending under participation. The other opens an approved entry
 * and checks which page URLs get the login script, how anchor and full-screen links open, and how
 * a denied camera permission answers the web file chooser. It then posts a diary with a photo and
 * verifies it in the server store and the activity page. Each test calls signedIn first, since
 * later checks expect its user id and token.
 */
package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.mine.MyVolunteerActivity;
import com.raltetix.news.zsluancheng.activity.volunteer.DiaryOfActivity;
import com.raltetix.news.zsluancheng.activity.volunteer.ImmediatelyClaimActivity;
import com.raltetix.news.zsluancheng.activity.volunteer.SignInfoActivity;
import com.raltetix.news.zsluancheng.activity.volunteer.VolunteerDetailsActivity;
import com.raltetix.news.zsluancheng.activity.web.WlwzWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的志愿：认领求助中的志愿需求（选项目、填报名信息）后在“参与”里看到；审核通过的志愿者写带照片的日记。
 */
public class VolunteerTest extends ServerTestBase {
    /**
     * Used both as the login account and as the first argument expected in the SetConfig script.
     */
    private static final String PHONE = "13803110001";
    /** 1x1 的 PNG */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    private static void signedIn() {
        // User id 1001 and this token are what the diary test later filters notes by and passes as
        // the Token query.
        UserManager.getUser().setLoginInfo(PHONE, "", 1001, "8646-token-1001", PHONE);
    }

    private static String toastAfter(Runnable action) {
        // Clearing first stops a toast from an earlier step from satisfying the wait at once and
        // being returned instead.
        ShadowToast.reset();
        action.run();
        // The toast can arrive only after a server reply, so the text is read once one exists.
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 我的页签 → 我的志愿 */
    private static MyVolunteerActivity myVolunteer() throws Exception {
        // setup runs the lifecycle through resume so the tab views exist before they are clicked.
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_volunteer).performClick();
        // Clicking the profile entry starts the volunteer page; its intent is taken from main and
        // launched.
        return launch(nextStarted(main));
    }

    /** 我的志愿的页签 tabId 中的列表，等它载入后返回 */
    private static ListView tab(MyVolunteerActivity page, int tabId, Class<? extends Fragment> type) {
        page.findViewById(tabId).performClick();
        // A one-element array lets the lambda hand the found list out, since captured locals must
        // be effectively final.
        ListView[] list = new ListView[1];
        waitUntil("the list", () -> {
            // Several tab fragments can be attached, so only the requested class with a created
            // view is used.
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == type && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.list_volunteer);
                }
            }
            // Requiring the adapter too means callers can read counts and rows right away.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    private static String row(ListView list, int position) {
        // Asks the adapter for a fresh row with no recycled view, so the title can be read even
        // though no layout pass has run.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    /** 列表第 position 项打开的志愿详情，等它按用户状态显示底部按钮 */
    private static VolunteerDetailsActivity detail(Activity page, ListView list, int position, String button) throws Exception {
        // No row view is needed; the position doubles as the item id.
        list.performItemClick(null, position, position);
        VolunteerDetailsActivity detail = launch(nextStarted(page));
        TextView signUp = (TextView) detail.findViewById(R.id.tv_sign_up);
        // The bottom button label depends on the user's state for that entry, so waiting for the
        // exact label both syncs and asserts; a different label makes the wait fail.
        waitUntil(button, () -> button.equals(signUp.getText().toString()));
        return detail;
    }

    @Test
    public void claimedNeedShowsUnderParticipation() throws Exception {
        signedIn();
        MyVolunteerActivity page = myVolunteer();
        ListView needs = tab(page, R.id.tv_seekhelp_in, com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerSeekhelpFragment.class);
        // Before claiming, only the one recruiting need is listed.
        assertEquals(1, needs.getAdapter().getCount());
        assertEquals("帮独居老人打扫卫生、陪伴聊天（招募中）", row(needs, 0));

        VolunteerDetailsActivity detail = detail(page, needs, 0, "立即认领");
        detail.findViewById(R.id.tv_sign_up).performClick();
        ImmediatelyClaimActivity claim = launch(nextStarted(detail));
        ListView items = (ListView) claim.findViewById(R.id.list_check);
        // The claim page loads its items asynchronously; this need has two.
        waitUntil("claim items", () -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        // 不选项目 → 提示
        assertEquals("请选择要认领的项目", toastAfter(() -> claim.findViewById(R.id.btn_ok).performClick()));
        // Ticking only the second item makes its id, 2, the whole ClaimIDs extra.
        items.getAdapter().getView(1, null, items).findViewById(R.id.cb_claim).performClick();
        claim.findViewById(R.id.btn_ok).performClick();
        Intent next = nextStarted(claim);
        assertEquals("2", next.getStringExtra("ClaimIDs"));

        SignInfoActivity info = launch(next);
        // 上次的报名信息：账号的姓名、手机
        EditText name = (EditText) info.findViewById(R.id.et_name);
        assertEquals("张明", name.getText().toString());
        // An empty name is enough to trigger the missing-info toast.
        name.setText("");
        assertEquals("请填写姓名和联系电话", toastAfter(() -> info.findViewById(R.id.btn_submit).performClick()));
        name.setText("张明");
        assertEquals("认领成功，请等待审核", toastAfter(() -> info.findViewById(R.id.btn_submit).performClick()));
        // A successful submit closes the sign-up page.
        assertTrue(info.isFinishing());

        // A fresh volunteer page is opened so the participation list is read after the claim.
        ListView joined = tab(myVolunteer(), R.id.tv_participate_in,
                com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerParticipateFragment.class);
        // The new claim is listed first as pending, ahead of the already approved entry.
        assertEquals("帮独居老人打扫卫生、陪伴聊天（待审核）", row(joined, 0));
        assertEquals("城南小学放学时段护学岗（已通过）", row(joined, 1));
        // 再看详情：审核中
        detail(myVolunteer(), joined, 0, "审核中");
    }

    @Test
    public void approvedVolunteerWritesDiaryWithPhoto() throws Exception {
        signedIn();
        MyVolunteerActivity page = myVolunteer();
        ListView joined = tab(page, R.id.tv_participate_in,
                com.raltetix.news.zsluancheng.fragment.volunteer.VolunteerParticipateFragment.class);
        // In this test the first participation entry is the approved one, whose button offers
        // writing a diary.
        VolunteerDetailsActivity detail = detail(page, joined, 0, "写日记");
        // 详情网页的登录信息只交给它自己的网站
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.web_news)).getView();
        // A finished load of a foreign URL must not inject the login script.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://elsewhere.example/");
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig"));
        // Only the detail page's own mLinkUrl gets SetConfig with the phone and token.
        shadowOf(web).getWebViewClient().onPageFinished(web, detail.getIntent().getStringExtra("mLinkUrl"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig(\"13803110001\",\"8646-token-1001\","));
        // 页里点的普通链接在新的详情页打开
        String link = "https://news.example/volunteer/rules.html";
        // Marking the hit as an anchor makes the URL count as an ordinary in-page link.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        VolunteerDetailsActivity linked = launch(nextStarted(detail));
        // Lets the new detail page load its URL before it is checked.
        settle();
        android.webkit.WebView linkedWeb = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) linked.findViewById(R.id.web_news)).getView();
        assertEquals(link, shadowOf(linkedWeb).getLastLoadedUrl());
        // 全屏链接打开表单页；表单选择文件 → 拍照 → 不给相机权限：网页的选择得到空结果，可以再选
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/volunteer/form.html?isfullscreen=true");
        WlwzWebActivity form = launch(nextStarted(detail));
        List<Uri> answered = new java.util.ArrayList<>();
        ((com.tencent.smtt.sdk.WebView) form.findViewById(R.id.wlwz_webview)).getWebChromeClient()
                .openFileChooser(answered::add, "image/*", "");
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(0).performClick();
        // The first sheet item asks for the camera; denying it must answer the chooser callback
        // with a single null so the page can choose again.
        form.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(java.util.Collections.singletonList(null), answered);
        detail.findViewById(R.id.tv_sign_up).performClick();
        // The diary is started for result, so its finish code returns to the detail page.
        final DiaryOfActivity diary = launch(shadowOf(detail).getNextStartedActivityForResult().intent);

        assertEquals("内容不能为空", toastAfter(() -> diary.findViewById(R.id.tv_send).performClick()));
        ((EditText) diary.findViewById(R.id.et_text)).setText("今天在城南小学门口护学，孩子们都很有礼貌。");
        // The photo is written under the app's files dir so the picker result can point to it with
        // a file Uri.
        File photo = new File(diary.getFilesDir(), "crossing.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        GridView grid = (GridView) diary.findViewById(R.id.gridView);
        // Cell 0 of the empty grid is the add-image button, which opens the source sheet.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgadd).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        // The second sheet item starts a picker for result; the photo Uri is fed back as its
        // answer.
        ShadowActivity.IntentForResult picker = shadowOf(diary).getNextStartedActivityForResult();
        shadowOf(diary).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals("发布成功，请等待审核", toastAfter(() -> diary.findViewById(R.id.tv_send).performClick()));
        assertTrue(diary.isFinishing());
        // The diary finishes with result code 335 for its caller.
        assertEquals(335, shadowOf(diary).getResultCode());

        // Reads the server store directly to prove exactly one note was saved for user 1001.
        List<JsonObject> notes = server.store().where("VolunteerNotes", n -> n.get("UserIdx").getAsLong() == 1001);
        assertEquals(1, notes.size());
        String url = notes.get(0).getAsJsonArray("Files").get(0).getAsJsonObject().get("Url").getAsString();
        // Stripping the prefix turns "/qiniu/x.png" into the key "x.png", which must exist in the
        // file store.
        assertTrue(url, server.store().qiniuFile(url.substring("/qiniu/".length())) != null);
        // 活动网页里本人看得到待审核的日记和照片
        try (InputStream in = new URL(server.url() + "/VolunteerActivity/Detail/2?Token=8646-token-1001").openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("今天在城南小学门口护学，孩子们都很有礼貌。") && html.contains(url));
        }
    }
}

package com.raltetix.news.zsluancheng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.recruit.activity.RecruitModeNewActivity;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.CertificationResultActivity;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.EnterAuthActivity;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.EnterAuthSecondActivity;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.EnterpriseAuthActivity;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.PersonAuthActivity;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.RecruitRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 招聘：政务页签的“招聘求职”按职位分类列出职位；“我的”里的企业认证（公司信息、证件照片经七牛传到服务器）与其结果。
 */
public class RecruitTest extends ServerTestBase {
    /** 1x1 的 PNG */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    private static void signedIn() {
        UserManager.getUser().setLoginInfo("13803110001", "", 1001, "8646-token-1001", "13803110001");
    }

    /** 招聘页第 index 个页签的网页内容 */
    private static String jobPage(RecruitModeNewActivity recruit, int index) throws Exception {
        ViewPager pager = (ViewPager) recruit.findViewById(R.id.fViewPagerm);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        android.webkit.WebView web = (android.webkit.WebView) ((DefineWebView) page.findViewById(R.id.web_view)).getView();
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void jobsAreListedByColumn() throws Exception {
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        main.findViewById(R.id.government_recruit).performClick();
        final RecruitModeNewActivity recruit = launch(nextStarted(main));
        View tabs = recruit.findViewById(R.id.mRadioGroup_contentm);
        assertEquals(List.of("全职招聘", "兼职实习", "技工普工"), texts(tabs));

        String fullTime = jobPage(recruit, 0);
        assertTrue(fullTime.contains("新媒体编辑") && fullTime.contains("栾城农商银行"));
        assertFalse(fullTime.contains("数控车床操作工"));

        ((LinearLayout) tabs).getChildAt(2).performClick();
        settle();
        String workers = jobPage(recruit, 2);
        assertTrue(workers.contains("数控车床操作工"));
        assertFalse(workers.contains("新媒体编辑"));
    }

    /** 点选项入口，在选项页（从服务器取的列表）选 name，把结果交回 */
    private void choose(EnterAuthActivity form, int entry, String name) throws Exception {
        form.findViewById(entry).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        Activity types = launch(pick.intent);
        final ListView list = (ListView) types.findViewById(R.id.type_list);
        waitUntil("options", () -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        shadowOf(form).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /** 点证件入口 → 从相册选择 → 交回一张照片 */
    private static void pickPhoto(Activity activity, int entry, File photo) {
        activity.findViewById(entry).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void enterpriseCertificationIsSubmittedAndAwaitsReview() throws Exception {
        signedIn();
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_enterprise_auth).performClick();
        EnterpriseAuthActivity intro = launch(nextStarted(main));
        intro.findViewById(R.id.tv_go_auth).performClick();
        PersonAuthActivity gate = launch(nextStarted(intro));
        Intent next = nextStarted(gate);
        assertEquals(EnterAuthActivity.class.getName(), next.getComponent().getClassName());

        EnterAuthActivity form = launch(next);
        ((EditText) form.findViewById(R.id.et_company)).setText("栾城县绿源农业科技有限公司");
        choose(form, R.id.ll_industry_select, "制造业");
        choose(form, R.id.ll_nature_select, "民营企业");
        choose(form, R.id.ll_scale_select, "20-99人");
        ((EditText) form.findViewById(R.id.et_address)).setText("栾城区装备制造产业园8号");
        ((EditText) form.findViewById(R.id.et_phone)).setText("0311-85021234");
        ((EditText) form.findViewById(R.id.et_detail)).setText("从事农业机械研发与生产。");
        form.findViewById(R.id.tv_go_next).performClick();
        EnterAuthSecondActivity photos = launch(shadowOf(form).getNextStartedActivity());

        File photo = new File(photos.getFilesDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        pickPhoto(photos, R.id.ll_id_front, photo);
        pickPhoto(photos, R.id.ll_id_back, photo);
        pickPhoto(photos, R.id.ll_license, photo);
        photos.findViewById(R.id.tv_go_next).performClick();
        CertificationResultActivity result = launch(nextStarted(photos));
        assertTrue(form.isFinishing() && photos.isFinishing());
        assertEquals(R.mipmap.icon_certificationing,
                shadowOf(((ImageView) result.findViewById(R.id.iv_certification)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, result.findViewById(R.id.tv_go_auth).getVisibility());

        JsonObject saved = server.store().list("CompanyAttestations").get(0);
        assertEquals("1001", saved.get("UserIdx").getAsString());
        assertEquals("制造业", saved.get("CompanyIndustryName").getAsString());
        assertEquals("20-99人", saved.get("TeamSize").getAsString());
        String licence = saved.get("BusinessLicensePhotoPositive").getAsString();
        assertArrayEquals(PNG, server.store().qiniuFile(licence.substring(licence.indexOf("/qiniu/") + 7)).bytes);
    }

    /** 认证入口按本人认证状态打开的页面 */
    private static Intent gateOpens() {
        PersonAuthActivity gate = Robolectric.buildActivity(PersonAuthActivity.class).setup().get();
        waitUntil("status checked", gate::isFinishing);
        return shadowOf(gate).getNextStartedActivity();
    }

    @Test
    public void certificationEntryFollowsTheReview() {
        signedIn();
        JsonObject pending = new JsonObject();
        pending.addProperty("UserIdx", "1001");
        pending.addProperty("CompanyName", "栾城县绿源农业科技有限公司");
        pending.addProperty("Status", 0);
        server.store().insert("CompanyAttestations", pending);
        Intent next = gateOpens();
        assertEquals(CertificationResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("result", -1));

        RecruitRoutes.audit(server.store(), "1001", false);
        assertEquals(EnterAuthActivity.class.getName(), gateOpens().getComponent().getClassName());

        RecruitRoutes.audit(server.store(), "1001", true);
        ShadowToast.reset();
        assertEquals(null, gateOpens());
        assertEquals("您的企业已通过认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPhoneNumberIsRefused() {
        EnterAuthActivity form = Robolectric.buildActivity(EnterAuthActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_company)).setText("栾城县绿源农业科技有限公司");
        ((android.widget.TextView) form.findViewById(R.id.tv_industry)).setText("制造业");
        ((android.widget.TextView) form.findViewById(R.id.tv_nature)).setText("民营企业");
        ((android.widget.TextView) form.findViewById(R.id.tv_scale)).setText("20-99人");
        ((EditText) form.findViewById(R.id.et_address)).setText("栾城区装备制造产业园8号");
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) form.findViewById(R.id.et_detail)).setText("从事农业机械研发与生产。");
        form.findViewById(R.id.tv_go_next).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}

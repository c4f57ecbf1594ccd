package com.raltetix.news.zsluancheng;

import android.content.Intent;
import android.widget.EditText;

import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.register.SettingZhanghu;
import com.raltetix.news.zsluancheng.app.ForgetPassActivity;
import com.raltetix.news.zsluancheng.app.ProfileChangePasswordActivity;
import com.raltetix.news.zsluancheng.app.RegistCodeActivity;
import com.raltetix.news.zsluancheng.app.RegisterActivity;
import com.raltetix.news.zsluancheng.app.SettingActivity;
import com.raltetix.news.zsluancheng.page.FiveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录、注册、找回与修改密码、账号资料、退出登录。
 */
public class AccountTest extends ServerTestBase {
    private static final String PHONE = "13803110001";
    private static final String TOKEN = "8646-token-1001";

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity logIn(String account, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        waitUntil("login answer", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** 已登录为种子用户 */
    private void signedIn() {
        UserManager.getUser().setLoginInfo(PHONE, "", 1001, TOKEN, PHONE);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        final RegisterActivity register = launch(shadowOf(login).getNextStartedActivity());
        final String phone = "13803119999";
        type(register, R.id.regist_tele, phone);
        register.findViewById(R.id.img_sendto).performClick();
        waitUntil("verify code issued", () -> server.store().phoneCode(phone) != null);
        type(register, R.id.put_code, server.store().phoneCode(phone));
        type(register, R.id.firstword_pass, "abc123");
        type(register, R.id.firmword_pass, "abc123");
        register.findViewById(R.id.img_next).performClick();
        assertEquals(RegistCodeActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        LoginActivity again = logIn(phone, "abc123");
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.RESULT_LOGIN, shadowOf(again).getResultCode());
        assertEquals(server.store().tokenOf(server.store().userByPhone(phone).get("ID").getAsLong()),
                UserManager.getUser().getSessionId());
        assertFalse(again.getSharedPreferences("PrefsFile", 0).contains("PREF_KEY_PASSWORD"));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        LoginActivity login = logIn(PHONE, "654321");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getUser().getSessionId());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        final ForgetPassActivity forget = launch(shadowOf(login).getNextStartedActivity());
        type(forget, R.id.epass_tele, PHONE);
        forget.findViewById(R.id.ipass_sendto).performClick();
        waitUntil("verify code issued", () -> server.store().phoneCode(PHONE) != null);
        type(forget, R.id.code_yanzh, server.store().phoneCode(PHONE));
        type(forget, R.id.first_ipass, "reset88");
        type(forget, R.id.firmp_pass, "reset88");
        forget.findViewById(R.id.fine_sure).performClick();
        Intent next = nextStarted(forget);
        assertEquals(FiveActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
        assertTrue(logIn(PHONE, "reset88").isFinishing());
    }

    @Test
    public void logOutClearsTheUser() {
        signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.exit_finish).performClick();
        assertEquals("", UserManager.getUser().getSessionId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        signedIn();
        final ProfileChangePasswordActivity change = Robolectric.buildActivity(ProfileChangePasswordActivity.class).setup().get();
        type(change, R.id.changge_oldpassword, "123456");
        type(change, R.id.changge_newpassword, "lc2026");
        type(change, R.id.changge_rightpassword, "lc2026");
        change.findViewById(R.id.my_changepassword_logout).performClick();
        waitUntil("password changed", () -> change.isFinishing());
        UserManager.getUser().clearLoginInfo();

        assertFalse(logIn(PHONE, "123456").isFinishing());
        assertTrue(logIn(PHONE, "lc2026").isFinishing());
    }

    @Test
    public void editNickname() {
        signedIn();
        final SettingZhanghu account = Robolectric.buildActivity(SettingZhanghu.class).setup().get();
        type(account, R.id.nick_name, "栾城小明");
        account.findViewById(R.id.save).performClick();
        waitUntil("saved", () -> account.isFinishing());
        assertEquals("栾城小明", server.store().userByPhone(PHONE).get("User_RealName").getAsString());
    }

    @Test
    public void profileEntrySendsVisitorToLoginAndGoesOnAfterIt() throws Exception {
        ActivityController<TransactionMainTabAct> controller = Robolectric.buildActivity(TransactionMainTabAct.class).setup();
        TransactionMainTabAct main = controller.get();
        main.findViewById(R.id.main_tabf).performClick();
        main.findViewById(R.id.profile_account).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        controller.pause();
        LoginActivity login = logIn(PHONE, "123456");
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        controller.resume();
        assertShows(main.findViewById(R.id.profile_header), PHONE);
        main.findViewById(R.id.profile_account).performClick();
        assertEquals(SettingZhanghu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

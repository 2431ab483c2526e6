/*
 * Robolectric tests that drive the login, registration and password-recovery screens against a
 * BackendServer, checking each outcome by the toast it shows. setUp empties the server and puts
 * the test user on it, then turns isLogin off again so that the screens start logged out. submit
 * types text into views, clicks, and waits for an expected toast. click performs one click and
 * runs the main looper once. next and pref read the next started activity and boolean preferences.
 */
package com.britenor.bluetoothplayer.account;

import static com.britenor.bluetoothplayer.TestSupport.PASSWORD;
import static com.britenor.bluetoothplayer.TestSupport.PHONE;
import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.service.TimerService;
import com.britenor.bluetoothplayer.ui.activity.LoginActivity;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.ui.activity.RegistActivity;
import com.britenor.bluetoothplayer.ui.activity.UserAgreementActivity;
import com.britenor.bluetoothplayer.ui.activity.UserForgetPwdActivity;
import com.britenor.bluetoothplayer.ui.activity.UserResetPwdActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;

/** Log in, register, forgot/reset password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reset by TestSupport.backend before each test, and read directly for codes and stored users.
     */
    private BackendServer server;

    /**
     * loggedIn leaves isLogin true; setUp clears only that flag, keeping the server user and the
     * stored names.
     */
    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.loggedIn(server);
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "isLogin", false);
    }

    /** Types into the views, clicks, and waits for the toast. */
    static void submit(Activity a, int button, String toast, Object... idText) {
        // idText alternates a view id and its text, so it must have an even length. Views that are
        // not named keep their earlier text, which later steps rely on: passing R.id.et_userName,
        // "12345" changes the name and leaves the password as it was.
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
        // Cleared so that the wait below matches only a toast raised by this click, not an equal
        // one left from an earlier step.
        ShadowToast.reset();
        click(a, button);
        // The server's answer arrives off the main thread, so waitFor keeps running the looper
        // until the toast text matches.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A click, then the frame after it (butterknife takes no second click within one frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the queued main-looper work lets butterknife accept the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing key reads as false.
     */
    static boolean pref(String key) {
        return SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), key, false);
    }

    @Test
    public void logIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Failures are checked in order: empty name, bad phone format, blank password, wrong
        // password, then unknown user; each step changes only the fields it names.
        submit(a, R.id.tv_login, "用户名不能为空", R.id.et_userName, "", R.id.et_pwd, PASSWORD);
        submit(a, R.id.tv_login, "请输入正确手机号", R.id.et_userName, "12345");
        submit(a, R.id.tv_login, "密码不能为空", R.id.et_userName, PHONE, R.id.et_pwd, " ");
        submit(a, R.id.tv_login, "用户名或密码错误", R.id.et_pwd, "wrong1");
        submit(a, R.id.tv_login, "用户不存在", R.id.et_userName, "13900000009", R.id.et_pwd, PASSWORD);
        // None of the failed attempts may set isLogin.
        assertFalse(pref("isLogin"));

        // Only the name changes back here; the password set in the unknown-user step is still
        // PASSWORD, so this login succeeds.
        submit(a, R.id.tv_login, "登录成功", R.id.et_userName, PHONE);
        assertTrue(pref("isLogin"));
        assertEquals("小明", SharedPreferencesUtil.getValue(a, "loginNickname", ""));
        // A successful login also stores the phone as the alias in the jpush preferences.
        assertEquals(PHONE, a.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes after starting MainActivity.
        assertTrue(a.isFinishing());
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void register() {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The user-agreement link opens its own screen.
        click(a, R.id.tv_useragreement);
        assertEquals(UserAgreementActivity.class.getName(), next(a));

        String phone = "13900000002";
        // Requesting a code starts TimerService. Robolectric only records started services, so the
        // test builds and runs the service itself.
        submit(a, R.id.btn_getCode, "验证码已发送", R.id.et_userName, phone);
        Intent timer = shadowOf(a).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // The service runs under the paused main looper, so the countdown moves only as the test
        // advances time.
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        TextView button = a.findViewById(R.id.btn_getCode);
        // The countdown shows 60 seconds left at once and disables the button.
        assertEquals("60S后重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        // 61 seconds of looper time end the countdown and restore the button's text and state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        // started again while counting, then stopped: no countdown is left running
        service.startCommand(0, 2).startCommand(0, 3).destroy();
        // Two more seconds confirm that no tick from the restarted countdowns reaches the button
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());

        // The code field is still empty, so the empty-code check fires even though the password is
        // only "123".
        submit(a, R.id.tv_regist, "验证码不能为空", R.id.et_pwd, "123", R.id.et_nickName, "小红");
        submit(a, R.id.tv_regist, "验证码不正确", R.id.et_code, "x");
        // This is the real code from the server's vericodes map; only the unticked agreement box
        // fails now.
        submit(a, R.id.tv_regist, "请确定勾选用户协议", R.id.et_code, server.vericodes.get(phone));
        click(a, R.id.smoothCheckBox);
        // the code belongs to the phone it was sent to
        submit(a, R.id.tv_regist, "验证码不正确", R.id.et_userName, "13900000003");
        // With the right phone back, the three-character password is the next check to fail.
        submit(a, R.id.tv_regist, "请输入长度为6-18位的密码", R.id.et_userName, phone);
        submit(a, R.id.tv_regist, "注册成功", R.id.et_pwd, PASSWORD);
        assertEquals(PASSWORD, server.users.get(phone).getString("password"));
        assertTrue(a.isFinishing());
        // Sending the same form again fails because the phone is now registered.
        submit(a, R.id.tv_regist, "用户已存在");
    }

    @Test
    public void forgetAndResetPassword() {
        UserForgetPwdActivity a = Robolectric.buildActivity(UserForgetPwdActivity.class).setup().get();
        // Sends a code for the existing user; the empty-phone check that follows shows validation
        // runs on every click.
        submit(a, R.id.tv_getCode, "验证码已发送", R.id.et_phone, PHONE);
        submit(a, R.id.tv_getCode, "手机号不能为空", R.id.et_phone, "");
        submit(a, R.id.tv_save, "验证码不正确", R.id.et_code, "x");
        ((TextView) a.findViewById(R.id.et_code)).setText(server.vericodes.get(PHONE));
        click(a, R.id.tv_save);
        Intent reset = shadowOf(a).getNextStartedActivity();

        UserResetPwdActivity r = Robolectric.buildActivity(UserResetPwdActivity.class, reset).setup().get();
        // Mismatch is checked first, then length, then the successful save.
        submit(r, R.id.tv_save, "两次密码不一致", R.id.et_newPwd, "newpass1", R.id.et_renewPwd, "newpass2");
        submit(r, R.id.tv_save, "请输入长度为6-18位的密码", R.id.et_newPwd, "new1", R.id.et_renewPwd, "new1");
        submit(r, R.id.tv_save, "重设密码成功", R.id.et_newPwd, "newpass1", R.id.et_renewPwd, "newpass1");
        assertEquals(LoginActivity.class.getName(), next(r));
        assertEquals("newpass1", server.users.get(PHONE).getString("password"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password now fails, which shows the server copy changed.
        submit(login, R.id.tv_login, "用户名或密码错误", R.id.et_userName, PHONE, R.id.et_pwd, PASSWORD);
    }
}

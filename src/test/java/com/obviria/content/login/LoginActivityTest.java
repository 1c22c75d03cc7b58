/*
 * Exercises LoginActivity against the stub server. With no stored token it stays on the form; with
 * one it starts HomeActivity and finishes. Password login, code login and failures are driven by
 * typing into the form and tapping the login button. The stored token and profile fields, the
 * toasts and the next started screen are then checked. logIn and type are package-visible for
 * RegisterActivityTest.
 */
package com.obviria.content.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.home.HomeActivity;
import com.obviria.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 start and J2 log in, from the launcher screen against the stub server. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void startShowsTheFormOrWithATokenOpensHome() {
        LoginActivity form = start(LoginActivity.class);
        assertFalse(form.isFinishing());
        assertTrue(visibleTexts(form).containsAll(Arrays.asList("密码登录", "登录", "注册", "忘记密码")));
        // With no session, the form starts no other screen.
        assertNull(nextStarted(form));

        // loginAs stores a session before start, so the screen skips the form, starts home and
        // finishes itself.
        loginAs(DEMO_MOBILE);
        LoginActivity skipped = start(LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensHome() {
        JsonObject user = server.addUser("13500030001", "pw0301");
        LoginActivity screen = logIn("13500030001", "pw0301");
        // isFinishing turns true only once the login reply has been handled.
        waitFor("home", screen::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(MyApplication.getMyApp());
        // The stored token must map back to the same user on the server, and mobile, username and
        // userid are copied into the preferences.
        assertEquals(user, server.userOfToken(prefs.getToken()));
        assertEquals("13500030001", prefs.get("mobile", ""));
        assertEquals(user.get("username").getAsString(), prefs.get("username", ""));
        assertEquals(user.get("userid").getAsString(), prefs.get("userid", ""));
    }

    @Test
    public void codeLoginAsksForThePhoneThenLogsInWithTheSentCode() {
        server.addUser("13500030002", "pw0302");
        LoginActivity screen = start(LoginActivity.class);
        // The code-login tab reveals the get-code button.
        click(screen.findViewById(R.id.login_fast_tv));
        View getCode = screen.findViewById(R.id.user_getyanzhengma_tv);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        click(getCode);
        // With no phone typed, the button only toasts.
        waitForToast("请输入手机号");

        type(screen, R.id.login_username_edit, "13500030002");
        click(getCode);
        waitForToast("获取手机验证码成功");
        // The code is fetched from the server for this phone and purpose, then typed into the
        // password field, which the code tab reuses.
        type(screen, R.id.user_pwd_edit, server.sentCode("13500030002", "1"));
        click(screen.findViewById(R.id.login_login_btn));
        waitFor("home", screen::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStaysOnTheForm() {
        server.addUser("13500030003", "pw0303");
        LoginActivity screen = logIn("13500030003", "wrong");
        waitForToast("密码错误");
        assertFalse(screen.isFinishing());
        // A rejected login stores no token and closes the progress dialog.
        assertNull(SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getToken());
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // Only this next login call answers 500; it too stores no token.
        server.failNext("user/login", 500);
        LoginActivity again = logIn("13500030003", "pw0303");
        waitForToast(HTTP_500);
        assertFalse(again.isFinishing());
        assertNull(SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getToken());
    }

    /** Opens the login screen and logs in through the password tab. */
    static LoginActivity logIn(String mobile, String password) {
        // The screen opens on the password tab, so no tab click is needed.
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.login_username_edit, mobile);
        type(screen, R.id.user_pwd_edit, password);
        click(screen.findViewById(R.id.login_login_btn));
        return screen;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}

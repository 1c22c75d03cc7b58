/*
 * RegisterActivity serves both registering and resetting a password, and the changepwd extra from
 * the login screen chooses which. Each test opens it from the matching login link, asks the server
 * for a code, and types that code and both passwords. It then expects the screen to finish with
 * RESULT_OK. Logging in through LoginActivityTest.logIn then proves the new account or password
 * works.
 */
package com.obviria.content.login;

import android.app.Activity;
import android.content.Intent;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.home.HomeActivity;

import org.junit.Test;

import static com.obviria.content.login.LoginActivityTest.logIn;
import static com.obviria.content.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 register (from 注册) and J4 reset password (from 忘记密码), each ending in a log in. */
public class RegisterActivityTest extends AppTestBase {

    @Test
    public void registerChecksThePasswordsAndTheNewAccountLogsIn() {
        RegisterActivity screen = openFromLogin(R.id.login_register, false);
        // The code is read from the server for the same phone and purpose, so the test never needs
        // the code from the screen.
        String code = requestCode(screen, "13500030011", "2");
        type(screen, R.id.register_coded_ed, code);
        type(screen, R.id.register_pwd_ed, "pw0311");
        type(screen, R.id.register_pwd2_ed, "pw0312");
        // Mismatched passwords only toast, and the screen stays open.
        click(screen.findViewById(R.id.register_retister_btn));
        waitForToast("两次输入的密码不一致");
        assertFalse(screen.isFinishing());

        type(screen, R.id.register_pwd2_ed, "pw0311");
        click(screen.findViewById(R.id.register_retister_btn));
        // With matching passwords the account is created and the screen closes.
        waitForToast("注册成功");
        assertBackToLogin(screen);
        assertLogsIn("13500030011", "pw0311");
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        server.addUser("13500030012", "old0312");
        RegisterActivity screen = openFromLogin(R.id.login_forgetpwd, true);
        String code = requestCode(screen, "13500030012", "4");
        type(screen, R.id.register_coded_ed, code);
        type(screen, R.id.register_pwd_ed, "new0312");
        type(screen, R.id.register_pwd2_ed, "new0312");
        click(screen.findViewById(R.id.register_retister_btn));
        waitForToast("修改密码成功");
        assertBackToLogin(screen);

        // The old password is rejected after the reset.
        LoginActivity old = logIn("13500030012", "old0312");
        waitForToast("密码错误");
        assertFalse(old.isFinishing());
        assertLogsIn("13500030012", "new0312");
    }

    /** Clicks 注册 or 忘记密码 on the login screen and opens the screen it starts. */
    private static RegisterActivity openFromLogin(int link, boolean changePwd) {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(link));
        Intent next = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check
        // rather than passing by default.
        assertEquals(changePwd, next.getBooleanExtra("changepwd", !changePwd));
        // Started with the same intent, so the screen sees the extra the login screen set.
        return start(RegisterActivity.class, next);
    }

    /** Types the phone, taps 获取验证码 and returns the code the server sent for the purpose. */
    private static String requestCode(RegisterActivity screen, String mobile, String purpose) {
        type(screen, R.id.register_phone_ed, mobile);
        click(screen.findViewById(R.id.register_code_tv));
        waitForToast("获取手机验证码成功");
        return server.sentCode(mobile, purpose);
    }

    private static void assertBackToLogin(RegisterActivity screen) {
        assertTrue(screen.isFinishing());
        // The screen hands RESULT_OK to its caller when it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static void assertLogsIn(String mobile, String password) {
        LoginActivity login = logIn(mobile, password);
        // Finishing the login screen shows the login went through.
        waitFor("home", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}

/*
 * Runs the home shell against the stub server through AppTestBase: switching the four bottom tabs,
 * logging out from settings, opening each publish screen from the picker, and publishing while
 * logged out. The activity under test never launches the next screen in the test; each test reads
 * the intent it started with nextStarted and builds that screen itself with start, so a chain of
 * screens is walked one hop at a time.
 */
package com.obviria.content.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.home.fragment.JiaoyiFragment;
import com.obviria.content.home.fragment.PersonFragment;
import com.obviria.content.home.fragment.ShangchengFragment;
import com.obviria.content.home.zhuye.ZhuyeFragment;
import com.obviria.content.login.LoginActivity;
import com.obviria.content.setting.SettingActivity;
import com.obviria.content.transaction.SecondFabuActivity;
import com.obviria.content.weixiufabu.WeixiuFabuActivity;
import com.obviria.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home shell: J5 log out, J6 tabs, J7 publish picker, and the way back to the login screen. */
public class HomeActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchFragmentsAndHighlightTheTab() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        assertTab(home, ZhuyeFragment.class, R.id.home_zhuye_tv);
        // Each pair is a tab's clickable layout and its text; the last pair returns to 主页, so the
        // loop also checks that coming back from another tab restores the first one.
        int[][] tabs = {{R.id.home_shangcheng_layout, R.id.home_shangcheng_tv},
                {R.id.home_jiaoyi_layout, R.id.home_jiaoyi_tv}, {R.id.home_person_layout, R.id.home_person_tv},
                {R.id.home_zhuye_layout, R.id.home_zhuye_tv}};
        Class<?>[] fragments = {ShangchengFragment.class, JiaoyiFragment.class, PersonFragment.class, ZhuyeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home.findViewById(tabs[i][0]));
            assertTab(home, fragments[i], tabs[i][1]);
        }
    }

    @Test
    public void logOutFromSettingsClearsTheTokenAndShowsTheLoginScreen() {
        server.addUser("13500030021", "pw0321");
        loginAs("13500030021");
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_person_layout));
        // The person tab loads user info from the server; waiting for the user's name makes sure
        // that reply has arrived before moving on.
        waitForText(home, "用户0021");
        click(home.findViewById(R.id.person_setting));
        Intent next = nextStarted(home);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity setting = start(SettingActivity.class, next);
        click(setting.findViewById(R.id.setting_quit));
        // The quit click must clear the stored token at once, before the login screen is even
        // started.
        assertNull(SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getToken());
        assertTrue(setting.isFinishing());
        LoginActivity login = start(LoginActivity.class, nextStarted(setting));
        assertFalse(login.isFinishing());
        assertTrue(visibleTexts(login).contains("忘记密码"));
    }

    @Test
    public void publishPickerOpensEachPublishScreen() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_fabu_iv));
        Intent picker = nextStarted(home);
        assertEquals(FabuActivity.class.getName(), picker.getComponent().getClassName());

        // The second-hand and leasing choices open the same screen and differ only by the isZulin
        // extra.
        assertPicks(picker, R.id.fabu_weixiubaoyang, WeixiuFabuActivity.class, false);
        assertPicks(picker, R.id.fabu_ershoushangpin, SecondFabuActivity.class, false);
        assertPicks(picker, R.id.fabu_shebeizulin, SecondFabuActivity.class, true);
        FabuActivity fabu = start(FabuActivity.class, picker);
        click(fabu.findViewById(R.id.fabu_close_iv));
        assertTrue(fabu.isFinishing());
        // Closing the picker finishes it without starting any screen.
        assertNull(nextStarted(fabu));
    }

    @Test
    public void loggedOutPublishingLandsOnTheLoginScreenWithTheNotice() {
        // No loginAs, so the session is empty and FabuActivity must send the user to login instead
        // of the publish screen.
        FabuActivity fabu = start(FabuActivity.class);
        click(fabu.findViewById(R.id.fabu_ershoushangpin));
        Intent next = nextStarted(fabu);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, next);
        waitForToast("登录失效，请重新登录");
        assertFalse(login.isFinishing());
    }

    private static void assertPicks(Intent picker, int choice, Class<?> screen, boolean zulin) {
        // A copy of the picker intent, because start sets the class on the intent it is given;
        // each pick gets its own fresh FabuActivity.
        FabuActivity fabu = start(FabuActivity.class, new Intent(picker));
        click(fabu.findViewById(choice));
        Intent next = nextStarted(fabu);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to false, so a screen started without the extra counts as not
        // leasing.
        assertEquals(zulin, next.getBooleanExtra("isZulin", false));
        assertTrue(fabu.isFinishing());
    }

    /** Only the fragment of the tab shows, and only that tab's text is highlighted. */
    private static void assertTab(HomeActivity home, Class<?> shown, int tabText) {
        // getFragments lists hidden fragments too, so only those with isVisible true are kept;
        // exactly one must remain.
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible.add(f.getClass());
            }
        }
        assertEquals(Collections.singletonList(shown), visible);
        for (int tv : new int[]{R.id.home_zhuye_tv, R.id.home_shangcheng_tv, R.id.home_jiaoyi_tv, R.id.home_person_tv}) {
            // The chosen tab's text must carry color_2895df and each other tab's text
            // color_828282.
            int color = home.getResources().getColor(tv == tabText ? R.color.color_2895df : R.color.color_828282);
            assertEquals(color, ((TextView) home.findViewById(tv)).getCurrentTextColor());
        }
    }
}

/*
 * Logs in a fresh user with a set day_money, VIP status and one address, opens the 我 tab, and
 * checks the amounts and VIP badge shown, then clicks each entry in turn and checks which screen
 * it starts. A second test makes the user-info request fail with an HTTP 500 and expects the error
 * toast and the loading dialog closed.
 */
package com.obviria.content.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.home.zhuye.MessageActivity;
import com.obviria.content.my_publish.MyPublishActivity;
import com.obviria.content.my_receiveorder.MyReceiveOrderActivity;
import com.obviria.content.myorder.MyOrderActivity;
import com.obviria.content.open_vip.OpenVipActivity;
import com.obviria.content.setting.SettingActivity;
import com.obviria.content.shangcheng.OrderTest;
import com.obviria.content.shangcheng.SelAddressActivity;
import com.obviria.content.shangcheng.ShoppingCarActivity;
import com.obviria.content.sign.SignActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34: the 我 tab's summary from user info, its VIP badge, and the entries to the 我 screens (地址 lists the user's own). */
public class PersonFragmentTest extends AppTestBase {

    @Test
    public void summaryAndEntries() throws IOException {
        // addUser returns the user's record, so the property set here is what the 我 tab later
        // shows as ¥12.50.
        server.addUser("13800340001", "123456").addProperty("day_money", "12.50");
        server.mine.makeVip("13800340001", 30);
        loginAs("13800340001");
        OrderTest.addresses("13800340001", "胡工");
        Activity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_person_layout));
        waitForText(home, "¥12.50");
        assertTrue(visibleTexts(home).containsAll(List.of("¥0.00", "用户0001")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_uservip_y).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.personal_uservip_n).getVisibility());

        int[] entries = {R.id.person_myorder, R.id.person_my_receive_order, R.id.person_mypublish, R.id.personal_sign,
                R.id.person_setting, R.id.person_shopping_car, R.id.person_address, R.id.person_message, R.id.personal_uservip_y};
        Class<?>[] screens = {MyOrderActivity.class, MyReceiveOrderActivity.class, MyPublishActivity.class, SignActivity.class,
                SettingActivity.class, ShoppingCarActivity.class, SelAddressActivity.class, MessageActivity.class, OpenVipActivity.class};
        // Kept outside the loop: after it ends it holds the intent of the last entry, the VIP
        // badge, whose isVip extra is checked below.
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            next = nextStarted(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the address screen is built, to check that it lists the address added for this
            // user, name and mobile in one row.
            if (screens[i] == SelAddressActivity.class) {
                waitForText(start(SelAddressActivity.class, next), "胡工    13800340001");
            }
        }
        assertEquals("1", next.getStringExtra("isVip"));
    }

    @Test
    public void aReplyWithoutBodyClosesTheDialog() {
        loginAs(DEMO_MOBILE);
        Activity home = start(HomeActivity.class);
        // Only the next call to that path fails, so the person tab's info request gets the 500 and
        // no body.
        server.failNext("user/user_message/message", 500);
        click(home.findViewById(R.id.home_person_layout));
        waitForToast("服务器出错! body返回为null");
        assertNoDialogShowing();
    }
}

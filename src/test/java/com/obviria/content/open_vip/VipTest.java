/*
 * Checks the VIP page, the plan picker and the pay-type screen, which hand data forward through
 * the intents they start. The plans come from getUserInfo's vipmoney list and travel as a
 * Serializable extra; the chosen plan goes on as payPrice. payMonth drives the pay screen until it
 * finishes and returns the intent it started, so a test can open that next screen or check the
 * toast shown. PayTask.setPaidForTest decides whether payment succeeds and is reset in a finally
 * block, so later tests see failure again.
 */
package com.obviria.content.open_vip;

import android.content.Intent;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.commonentity.UserEntity;
import com.obviria.http.BaseHttp;

import org.junit.Test;

import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J39 the VIP page, J40 choosing a plan, J41 paying for it. */
public class VipTest extends AppTestBase {

    @Test
    public void vipPageOfNonVipAndVip() {
        server.addUser("13800390001", "123456");
        loginAs("13800390001");
        // isVip is passed as the string "0" or "1", not as a boolean.
        OpenVipActivity page = start(OpenVipActivity.class, new Intent().putExtra("isVip", "0"));
        waitForText(page, "暂未开通会员");
        assertTrue(visibleTexts(page).containsAll(List.of("用户0001", "开通")));
        click(page.findViewById(R.id.title_back_righttext));
        Intent next = nextStarted(page);
        assertEquals(VipRechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isVip"));
        // The intent to the recharge screen carries both plans the server offers.
        assertEquals(2, ((List<?>) next.getSerializableExtra("vipmoney")).size());

        // makeVip with 30 is what makes the page read 会员剩余30天.
        server.mine.makeVip("13800390001", 30);
        OpenVipActivity vip = start(OpenVipActivity.class, new Intent().putExtra("isVip", "1"));
        waitForText(vip, "会员剩余30天");
        assertTrue(visibleTexts(vip).contains("充值"));
    }

    @Test
    public void choosePlan() throws Exception {
        server.addUser("13800400001", "123456");
        loginAs("13800400001");
        List<UserEntity.VipMoneyEntity> prices = BaseHttp.getmInstance().getUserInfo().execute().body().getData().getVipmoney();
        VipRechargeActivity screen = start(VipRechargeActivity.class,
                new Intent().putExtra("isVip", "0").putExtra("vipmoney", (Serializable) prices));
        // The month plan is selected first, so ¥30 is shown before any choice is made.
        assertTrue(visibleTexts(screen).containsAll(List.of("开通会员", "¥30", "月卡30元", "年卡300元")));
        ((RadioButton) screen.findViewById(R.id.activity_vip_recharge_rb_year)).setChecked(true);
        assertTrue(visibleTexts(screen).contains("¥300"));
        click(screen.findViewById(R.id.activity_vip_recharge_open));
        Intent next = nextStarted(screen);
        assertEquals(SlectPayTypeActivity.class.getName(), next.getComponent().getClassName());
        // The year plan carries viptype "2"; payMonth takes the month plan as entry 0 of the same
        // list.
        assertEquals("2", ((UserEntity.VipMoneyEntity) next.getSerializableExtra("payPrice")).getViptype());
    }

    /** Pays the month card by Alipay on the select-pay screen; answers the screen after it. */
    private static Intent payMonth(String mobile) throws Exception {
        server.addUser(mobile, "123456");
        loginAs(mobile);
        UserEntity.VipMoneyEntity month = BaseHttp.getmInstance().getUserInfo().execute().body().getData().getVipmoney().get(0);
        SlectPayTypeActivity screen = start(SlectPayTypeActivity.class, new Intent().putExtra("payPrice", month));
        assertTrue(visibleTexts(screen).contains("¥30"));
        click(screen.findViewById(R.id.slect_pay_type_pay)); // 微信, the first choice, is not offered yet
        waitForToast("暂时不支持");
        click(screen.findViewById(R.id.slect_pay_type_zhifubaolayout));
        click(screen.findViewById(R.id.slect_pay_type_pay));
        // The screen finishes once the pay result is in, so waiting for isFinishing means the
        // request has completed.
        waitFor("the pay result", screen::isFinishing);
        assertNoDialogShowing();
        return nextStarted(screen);
    }

    @Test
    public void unpaidStaysNonVip() throws Exception {
        Intent next = payMonth("13800410001");
        waitForToast("支付失败");
        // After an unpaid attempt, the screen started next still reports the user as not a member.
        waitForText(start(OpenVipActivity.class, next), "暂未开通会员");
    }

    @Test
    public void paidSaysSo() throws Exception {
        // The flag outlives the test unless it is reset, so the finally block restores failure for
        // the tests that follow.
        PayTask.setPaidForTest(true);
        try {
            payMonth("13800410002");
            waitForToast("支付成功");
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void aUserInfoReplyWithoutBodyClosesTheDialog() {
        loginAs(DEMO_MOBILE);
        // A 500 on user info reaches the app with no body; the page must report that in a toast
        // and close its loading dialog.
        server.failNext("user/user_message/message", 500);
        start(OpenVipActivity.class, new Intent().putExtra("isVip", "0"));
        waitForToast("服务器出错! body返回为null");
        assertNoDialogShowing();
    }
}

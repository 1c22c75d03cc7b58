/*
 * Drives WeixiuDetailActivity against the stub server. It checks how seeded requests look to a
 * logged-in user, and it runs the take-and-pay path from the status button through the pay dialog
 * on requests published over HTTP. Helpers create fresh users from a shared counter. They publish
 * a request with the publisher's token, then read its guid back from the publisher's own list to
 * use as the workno the screen opens with. PayTask's paid flag is static state shared across
 * tests, and the @After hook clears it so a paid result never leaks into a later test.
 */
package com.obviria.content.home.zhuye;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13 the repair detail and J14 taking an order, with the billing stand-in unpaid or paid. */
public class WeixiuDetailActivityTest extends AppTestBase {
    /**
     * Shared by every test in the class; fresh() increments it before formatting, so the first
     * user gets suffix 0001 and four-digit padding keeps mobiles distinct up to 9999 users.
     */
    private static int users;

    @After
    public void unpaid() {
        // Runs after each test, so a test that set paid cannot make a later test's payment
        // succeed.
        PayTask.setPaidForTest(false);
    }

    /** A fresh user of this class. */
    private static JsonObject fresh() {
        // The returned JSON carries the mobile that callers later log in with; every fresh user
        // shares the same password.
        return server.addUser(String.format("1350500%04d", ++users), "pw");
    }

    /** An open request of a fresh publisher, and a fresh user logged in. */
    private static String openRequest() throws IOException {
        // The publisher and the logged-in user are two different fresh users, so the screen treats
        // the request as someone else's and offers to take it.
        String workno = openRequest(fresh());
        loginAs(fresh().get("mobile").getAsString());
        return workno;
    }

    /**
     * Fields are read as name/value pairs after the token, so they must come in an even count; for
     * example "data" and the JSON text make one pair, and an odd count fails on fields[i + 1]. The
     * reply body must be a JSON object for getAsJsonObject.
     */
    private static JsonObject post(String path, String token, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A new client per call, with the token passed explicitly in the form, so this request
        // does not depend on the app's logged-in session.
        Request request = new Request.Builder().url(server.url() + "/" + path).post(form.build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** An open request that the user sent through the server, as the publish form does; its workno. */
    private static String openRequest(JsonObject publisher) throws IOException {
        // Both calls below use the publisher's token, so the list read afterwards is that
        // publisher's own.
        String token = server.login(publisher);
        post("user_publish/repair_publish", token, "data", "{\"devicetype\":\"2\",\"city\":\"6101\",\"area\":\"610113\","
                + "\"address\":\"西安市雁塔区小寨东路工地\",\"devbrand\":\"宝达\",\"devmodel\":\"SC200/200\",\"repairitem\":[\"2101\"],"
                + "\"repairitemname\":[\"控制柜检修\"],\"repairmoney\":300,\"deadline\":\"2027-01-09 18:00:00\","
                + "\"linkman\":\"段工\",\"linktel\":\"13505109999\"}");
        // Row 0 of the publisher's first page is taken as the new request; this holds because each
        // fresh publisher has sent only this one request.
        return post("user/mypublish/publish", token).getAsJsonArray("rows").get(0).getAsJsonObject().get("guid").getAsString();
    }

    private static WeixiuDetailActivity open(String workno) {
        WeixiuDetailActivity screen = start(WeixiuDetailActivity.class, new Intent().putExtra("workno", workno));
        // The 发单时间: text appears only once the detail reply has filled the screen, so taps after
        // this act on loaded data.
        waitFor("the detail", () -> visibleTexts(screen).stream().anyMatch(t -> t.startsWith("发单时间:")));
        return screen;
    }

    /** Taps the status button, then 支付宝 and pay in the pay dialog. */
    private static void payWithAlipay(WeixiuDetailActivity screen) {
        click(screen.findViewById(R.id.weixiu_detail_status));
        // The latest dialog is the pay dialog opened by the status tap; both clicks below act on
        // its views.
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.dialog_pay_way_zhifubaolayout));
        click(pay.findViewById(R.id.dialog_pay_way_pay));
    }

    @Test
    public void showsTheRequestAndItsStateToOthers() {
        loginAs(fresh().get("mobile").getAsString());
        // A seeded request, not one published by this test, so every expected text is fixed in the
        // server data.
        WeixiuDetailActivity screen = open("WX2612080009");
        for (String text : new String[]{"广西建机-QTZ80", "发单时间:2026-12-08 08:20:00", "广州市海珠区新港东路工地", "2026-12-31 18:00:00",
                "广西建机", "QTZ80", "钢丝绳断丝", "￥1200", "钢丝绳更换", "郑先生", "立即接单"}) {
            assertTrue(text, visibleTexts(screen).contains(text));
        }
        Banner banner = screen.findViewById(R.id.bannar_weixiu_detail);
        // The banner's first child is its ViewPager; an adapter count of 2 means both pictures of
        // the request were bound.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // On a request the user has not taken, the bill button only toasts.
        click(screen.findViewById(R.id.weixiu_detail_bill));
        waitForToast("您未接单");

        // A finished request hides the bill button, shows the rating bar, and makes the status
        // button only toast.
        screen = open("WX2611250011");
        assertEquals(View.GONE, screen.findViewById(R.id.weixiu_detail_bill).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixiu_detail_ratingBar).getVisibility());
        click(screen.findViewById(R.id.weixiu_detail_status));
        waitForToast("订单已完结");
    }

    @Test
    public void takingAnOrderUnpaidShowsPaymentFailedAndLeavesItToPay() throws IOException {
        WeixiuDetailActivity screen = open(openRequest());
        payWithAlipay(screen);
        waitForToast("支付失败");
        // Without payment the order still moves to 待支付, and the bill button then asks for payment
        // instead of opening contact.
        waitForText(screen, "待支付");
        click(screen.findViewById(R.id.weixiu_detail_bill));
        waitForToast("您需要支付后，才能接单");
    }

    @Test
    public void aPaidOrderIsReloadedAndLetsTheHolderCallThePublisher() throws IOException {
        String workno = openRequest();
        WeixiuDetailActivity screen = open(workno);
        // Set before paying so the payment call reports success.
        PayTask.setPaidForTest(true);
        payWithAlipay(screen);
        // Nothing tells the server of a payment: the test marks it paid once the order is taken.
        waitFor("the order taken", () -> server.repair.markPaid(workno));
        waitForToast("支付成功");
        // After success the screen reloads the detail, and the status then reads 维修中.
        waitForText(screen, "维修中");
        click(screen.findViewById(R.id.weixiu_detail_status));
        waitForToast("维修中");
        click(screen.findViewById(R.id.weixiu_detail_bill));
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone.isShowing());
        // The dialog title carries the linktel sent in the published data.
        assertEquals("联系发布人电话：13505109999", ((TextView) phone.findViewById(R.id.dialog_phone_title)).getText().toString());
    }

    @Test
    public void thePublisherCannotTakeTheirOwnRequest() throws IOException {
        JsonObject publisher = fresh();
        String workno = openRequest(publisher);
        // Logs in as the publisher itself, unlike openRequest(), which logs in a second user.
        loginAs(publisher.get("mobile").getAsString());
        payWithAlipay(open(workno));
        waitForToast("不能接自己发布的订单");
        // False because the server recorded no take for this workno.
        assertFalse("taken", server.repair.markPaid(workno));
    }

    @Test
    public void failedRepliesAndTapsBeforeTheDetailNeitherCrashNorHang() throws IOException {
        loginAs(fresh().get("mobile").getAsString());
        // Only the next call to this path answers 500, so the detail never loads; the taps that
        // follow must neither crash nor open a dialog.
        server.failNext("index/index_rep/repair_detail", 500);
        WeixiuDetailActivity failed = start(WeixiuDetailActivity.class, new Intent().putExtra("workno", "WX2612080009"));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
        click(failed.findViewById(R.id.weixiu_detail_bill));
        click(failed.findViewById(R.id.weixiu_detail_status));

        WeixiuDetailActivity screen = open(openRequest());
        // This time the failure hits the call the pay flow makes once the detail has loaded, and
        // it surfaces as the same HTTP_500 toast.
        server.failNext("index/index_rep/get_order", 500);
        payWithAlipay(screen);
        waitForToast(HTTP_500);
    }
}

/*
 * Covers MyReceiveOrderActivity and MyPublishActivity using data made through BaseHttp calls
 * executed synchronously, not through screens. publish() creates and logs in a user and sends
 * requests. A second user then takes two of them, with one marked paid on the server, before the
 * taken-orders screen opens. The tests check the open and done tabs, cancelling through the remind
 * dialog, the contact dialog and a failed cancel. On the publish side they check paging with a
 * retried failed page.
 */
package com.obviria.content.my_receiveorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.home.zhuye.WeixiuDetailActivity;
import com.obviria.content.my_publish.MyPublishActivity;
import com.obviria.http.BaseHttp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** J37 the repair orders the user took and J38 what the user published. */
public class TakenAndPublishedTest extends AppTestBase {

    /** Publishes that many repair requests as a fresh user and returns the newest one's workno. */
    private static String publish(String mobile, int n) throws Exception {
        // Logs in as the publisher, so the requests go out under its session; a caller wanting
        // another user must log in again afterwards.
        server.addUser(mobile, "123456");
        loginAs(mobile);
        for (int i = 0; i < n; i++) {
            // Each request's devmodel is TC plus its index, so the published rows differ.
            BaseHttp.getmInstance().getWeixiuFabuByType("{\"devicetype\":\"1\",\"city\":\"4401\",\"area\":\"440106\",\"address\":\"天河路1号\","
                    + "\"devbrand\":\"中联重科\",\"devmodel\":\"TC" + i + "\",\"repairitem\":[\"1101\"],\"repairitemname\":[\"电路检修\"],"
                    + "\"repairmoney\":200,\"deadline\":\"2027-02-01 18:00:00\",\"linkman\":\"钱工\",\"linktel\":\"13611112222\"}").execute();
        }
        // Row 0 of the first page is read as the newest request sent.
        return BaseHttp.getmInstance().getPublishOrder(1, "0", "0").execute().body().getRows().get(0).getGuid();
    }

    private static int rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        // Counts only data rows, leaving out the list's header and footer views.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void takenOrderOpensContactsAndCancels() throws Exception {
        String workno = publish("13800370001", 2);
        // Row 1 is the other of the two requests; it will be taken but left unpaid.
        String unpaid = BaseHttp.getmInstance().getPublishOrder(1, "0", "0").execute().body().getRows().get(1).getGuid();
        server.addUser("13800370002", "123456");
        loginAs("13800370002");
        BaseHttp.getmInstance().getWeixiuReceiveOrderInfo(workno, "1").execute();
        // Marked paid between the two takes, so only the first taken order is paid.
        server.repair.markPaid(workno);
        BaseHttp.getmInstance().getWeixiuReceiveOrderInfo(unpaid, "1").execute(); // taken last, listed first
        MyReceiveOrderActivity screen = start(MyReceiveOrderActivity.class);
        waitForText(screen, "待支付");
        click(screen.findViewById(R.id.my_receive_order_yiwancheng_tv));
        // The done tab lists neither order; the open tab lists both.
        waitFor("the done tab", () -> rows(screen, R.id.my_receive_order_listview) == 0);
        click(screen.findViewById(R.id.my_receive_order_weiwancheng_tv));
        waitFor("the open tab", () -> rows(screen, R.id.my_receive_order_listview) == 2);
        waitForText(screen, "待支付");
        ListView list = screen.findViewById(R.id.my_receive_order_listview);

        // Cancelling the unpaid order moves the 维修中 one into its row, contact button shown.
        click(rowAt(list, 1).findViewById(R.id.receive_order_cancel_order));
        // The cancel is sent only after the remind dialog's confirm button.
        click(getLatestDialog().findViewById(R.id.dialog_remind_confirm));
        waitForText(screen, "维修中");
        assertEquals(1, rows(screen, R.id.my_receive_order_listview));
        // The server's list for this user now holds one order, matching the screen.
        assertEquals(1, BaseHttp.getmInstance().getReceiveOrder(1, "0").execute().body().getRows().size());
        // After the reload the same position holds the paid order; this view is reused for the
        // taps below.
        android.view.View row = rowAt(list, 1);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.receive_order_contacter).getVisibility());

        click(row);
        Intent detail = nextStarted(screen);
        assertEquals(WeixiuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(workno, detail.getStringExtra("workno"));

        click(row.findViewById(R.id.receive_order_contacter));
        Dialog phone = getLatestDialog();
        assertTrue(phone.isShowing());
        // The contact dialog shows the linktel sent when the request was published.
        assertEquals("13611112222", ((android.widget.TextView) phone.findViewById(R.id.dialog_phone_phone)).getText().toString());
        phone.dismiss();

        // The 500 applies to this one cancel only: it toasts and keeps the row, and the next
        // cancel empties both the screen and the server list.
        server.failNext("user/order_taking/cancel_ord", 500);
        click(row.findViewById(R.id.receive_order_cancel_order));
        click(getLatestDialog().findViewById(R.id.dialog_remind_confirm));
        waitForToast("删除订单失败");
        assertEquals(1, rows(screen, R.id.my_receive_order_listview));
        click(row.findViewById(R.id.receive_order_cancel_order));
        click(getLatestDialog().findViewById(R.id.dialog_remind_confirm));
        waitFor("the last row gone", () -> rows(screen, R.id.my_receive_order_listview) == 0);
        assertEquals(0, BaseHttp.getmInstance().getReceiveOrder(1, "0").execute().body().getRows().size());
    }

    @Test
    public void publicationsByTabAndPage() throws Exception {
        // Eleven requests make one full page of ten and a second page of one.
        publish("13800380001", 11);
        MyPublishActivity screen = start(MyPublishActivity.class);
        waitFor("the first page", () -> rows(screen, R.id.my_publish_listview) == 10);
        assertTrue(visibleTexts(screen).contains("¥200"));
        // A status-0 failure on the next page toasts 服务器繁忙; calling onLoadMore again asks for the
        // same page and brings the count to 11.
        server.failNext("user/mypublish/publish", 0);
        screen.onLoadMore();
        waitForToast("服务器繁忙");
        screen.onLoadMore();
        waitFor("the second page", () -> rows(screen, R.id.my_publish_listview) == 11);

        // None of the published requests is done, so the done tab is empty.
        click(screen.findViewById(R.id.my_publish_yiwancheng_tv));
        waitFor("the done tab", () -> rows(screen, R.id.my_publish_listview) == 0);
    }
}

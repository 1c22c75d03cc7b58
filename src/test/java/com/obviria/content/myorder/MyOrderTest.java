/*
 * Drives the mall order list and the order detail screen under Robolectric against the test
 * server, acting for whichever user was logged in last. freshOrders gives a new user one address
 * and two orders through the app's own API, then marks the newest one as shipped on the server, so
 * the list shows one row for each status. tabsPayConfirmAndOpen works on those rows and then opens
 * a detail screen from the started intent. detailWithProductsByStore reads seeded demo orders,
 * which demoOrder finds by the time in their order number.
 */
package com.obviria.content.myorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.RequestInterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** J35 my mall orders and J36 the order detail. */
public class MyOrderTest extends AppTestBase {

    /** A fresh user with an address and two orders (newest first): 2 安全帽 shipped, 1 ABS 安全帽 unpaid. */
    private static List<OrderEntity> freshOrders(String mobile) throws Exception {
        server.addUser(mobile, "123456");
        loginAs(mobile);
        RequestInterface api = BaseHttp.getmInstance();
        api.saveAddress("{\"receivename\":\"王五\",\"telphone\":\"13700000000\",\"provincename\":\"广东省\",\"cityname\":\"广州市\","
                + "\"areaname\":\"天河区\",\"address\":\"体育西路1号\",\"province\":\"44\",\"city\":\"4401\",\"area\":\"440106\"}").execute();
        // The address guid is read back from the list because the reply to saveAddress is not
        // used; a new user has only this one address, so it is row 0.
        String address = api.getAddressList().execute().body().getRows().get(0).getGuid();
        // P109 is ordered first and P108 second, so in the newest-first list orders.get(0) is the
        // P108 order of 2 and orders.get(1) the P109 order at 32.
        api.payNow("P109", "A1091", address, 1, "32", "1").execute();
        api.payNow("P108", "A1081", address, 2, "90", "1").execute();
        List<OrderEntity> orders = api.getOrderList(1, "5").execute().body().getRows();
        // The list was read before this mark, so the returned entities keep their old status;
        // later steps use only their guid and order number.
        server.mall.markShipped(orders.get(0).getGuid());
        return orders;
    }

    /** The shown rows of the order list whose status reads the text. */
    private static List<View> rows(MyOrderActivity screen, String status) {
        // getChildCount counts only rows the list has laid out, so a row scrolled off screen is
        // not found; a row without the status view is skipped rather than failing.
        ListView list = screen.findViewById(R.id.muorder_listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView s = list.getChildAt(i).findViewById(R.id.order_list_orderstatus);
            if (s != null && s.getText().toString().equals(status)) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void tabsPayConfirmAndOpen() throws Exception {
        List<OrderEntity> orders = freshOrders("13800350001");
        MyOrderActivity screen = start(MyOrderActivity.class);
        // Rows load asynchronously, so the test polls until both the shipped row and the unpaid
        // row are present.
        waitFor("both orders", () -> rows(screen, "已发货").size() == 1 && rows(screen, "待支付").size() == 1);

        click(rows(screen, "待支付").get(0).findViewById(R.id.order_item_buy));
        Dialog pay = getLatestDialog();
        // ¥32.00 is the single P109 at the price "32" that freshOrders passed to payNow.
        assertTrue(((TextView) pay.findViewById(R.id.dialog_pay_way_price)).getText().toString().equals("¥32.00"));
        click(pay.findViewById(R.id.dialog_pay_way_zhifubaolayout));
        // Only the next call to this path fails, so the first pay tap shows the HTTP 500 toast and
        // the second reaches payment, which reports failure because the paid flag is not set.
        server.failNext("mall/order/productorderpay", 500);
        click(pay.findViewById(R.id.dialog_pay_way_pay));
        waitForToast(HTTP_500);
        click(pay.findViewById(R.id.dialog_pay_way_pay));
        waitForToast("支付失败");

        // On a shipped row the same button opens a confirm dialog; accepting it moves the row to
        // 交易完成 and leaves no shipped row.
        click(rows(screen, "已发货").get(0).findViewById(R.id.order_item_buy));
        click(getLatestDialog().findViewById(R.id.sure_dialog_sure));
        waitFor("the row done", () -> rows(screen, "交易完成").size() == 1);
        assertTrue(rows(screen, "已发货").isEmpty());

        click(screen.findViewById(R.id.myorder_daizhifu_tv));
        waitFor("the unpaid tab", () -> rows(screen, "交易完成").isEmpty() && rows(screen, "待支付").size() == 1);
        ListView list = screen.findViewById(R.id.muorder_listview);
        // The item at position 1 must open the unpaid order, orders.get(1), as the last assertion
        // checks through the order number extra.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = nextStarted(screen);
        assertEquals(OrderStatusActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orders.get(1).getProductorderno(), detail.getStringExtra("productorderno"));
    }

    /** The demo user's order (seed data, read only) placed at that time. */
    private static String demoOrder(String status, String time) throws Exception {
        // Seeded orders are only read, never changed, so tests that share the demo user do not
        // disturb one another.
        loginAs(DEMO_MOBILE);
        for (OrderEntity o : BaseHttp.getmInstance().getOrderList(1, status).execute().body().getRows()) {
            // Order numbers are "PO" followed by the placing time, so a prefix match picks the one
            // seeded order.
            if (o.getProductorderno().startsWith("PO" + time)) {
                return o.getProductorderno();
            }
        }
        // A missing seed fails the test and names the time it looked for.
        throw new AssertionError("no order of " + time);
    }

    @Test
    public void detailWithProductsByStore() throws Exception {
        String no = demoOrder("4", "20261119112500");
        OrderStatusActivity screen = start(OrderStatusActivity.class, new Intent().putExtra("productorderno", no));
        waitForText(screen, "订单状态：交易完成");
        assertTrue(visibleTexts(screen).containsAll(List.of("张工  13800000000", "广东省  广州市  天河区天河路385号太古汇一期2201",
                "订单号：" + no, "2026-11-19 11:25:00", "宝达 SAJ40-1.2 防坠安全器", "梅思安 V-Gard 安全帽",
                "广州建机配件城", "北京安达劳保用品")));
        // A completed order has no cancel reason line; only the order from the "99" list below
        // shows one.
        assertFalse(visibleTexts(screen).toString().contains("取消原因"));

        OrderStatusActivity failed = start(OrderStatusActivity.class,
                new Intent().putExtra("productorderno", demoOrder("99", "20261102154008")));
        waitForText(failed, "取消原因：超时未支付，订单已关闭");

        // A 500 on the detail endpoint must show the error toast and also close the loading
        // dialog.
        server.failNext("user/myorders/myorder_detail", 500);
        start(OrderStatusActivity.class, new Intent().putExtra("productorderno", no));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
    }
}

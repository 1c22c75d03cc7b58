/*
 * Tests buying one product straight from the order screen, and the address list and editor that
 * the order screen opens. buyNow makes a new user, saves their addresses through addresses and
 * builds the order screen for two P109 at 32 with an ActivityController. pickFrom taps the address
 * row and opens the list screen from the intent it started. Waits read ShangController.list, a
 * static list of addresses, to tell when a fetch has landed. failNext makes only the next call to
 * a path fail, so each retry that follows goes through.
 */
package com.obviria.content.shangcheng;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.http.BaseHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obviria.content.shangcheng.ProductTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J31 order and pay, J32 the address list, J33 add or edit an address. */
public class OrderTest extends AppTestBase {

    @Test
    public void buyNowPicksAnAddressAndStaysUnpaid() throws IOException {
        // The controller is kept so the order screen's lifecycle can be cycled after an address is
        // picked.
        ActivityController<OrderDetailActivity> c = buyNow("13900310031", "王工", "赵工");
        OrderDetailActivity order = c.get();
        waitForText(order, "王工    13900310031");
        // 2 × 32 = 64.
        assertEquals("¥64.0", text(order, R.id.order_detail_price));
        SelAddressActivity sel = pickFrom(order);
        ((ListView) sel.findViewById(R.id.seladdress_listview)).performItemClick(null, 1, 0);
        assertTrue(sel.isFinishing());
        // The order screen passes through pause, stop, start and resume, as on a return from the
        // list, and then shows the picked address.
        c.pause().stop().start().resume();
        assertEquals("赵工    13900310031", text(order, R.id.order_detail_name));

        click(order.findViewById(R.id.order_detail_zhifubaolayout));
        server.failNext("mall/order/buynow", 500);
        click(order.findViewById(R.id.order_detail_pay));
        waitForToast(HTTP_500);
        click(order.findViewById(R.id.order_detail_yinlianlayout)); // not offered yet: nothing is paid
        click(order.findViewById(R.id.order_detail_pay));
        // With the unsupported choice nothing is sent, so the screen must stay open.
        settle();
        assertFalse(order.isFinishing());
        click(order.findViewById(R.id.order_detail_zhifubaolayout));
        click(order.findViewById(R.id.order_detail_pay));
        // Without the paid flag Alipay reports failure, yet the screen closes and leaves the order
        // unpaid: 2 pieces at 64.00, as the "5" list shows.
        waitForToast("支付失败");
        assertTrue(order.isFinishing());
        OrderEntity o = BaseHttp.getmInstance().getOrderList(1, "5").execute().body().getRows().get(0);
        assertEquals(Arrays.asList("待支付", "代尔塔 ABS 安全帽", "2", "64.00"),
                Arrays.asList(o.getStatus(), o.getProductname(), o.getNum(), o.getPrice()));
    }

    @Test
    public void paidByATestThatSetsTheBillingStandIn() throws IOException {
        OrderDetailActivity order = buyNow("13900310032", "钱工").get();
        waitForText(order, "钱工    13900310032");
        click(order.findViewById(R.id.order_detail_zhifubaolayout));
        // The flag is reset in finally so that the tests which follow see failure again.
        PayTask.setPaidForTest(true);
        try {
            click(order.findViewById(R.id.order_detail_pay));
            waitForToast("支付成功");
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void addressListDefaultDeleteEditAndNew() throws IOException {
        OrderDetailActivity order = buyNow("13900320032", "孙工", "周工", "吴工").get();
        waitForText(order, "孙工    13900320032");
        SelAddressActivity sel = pickFrom(order);
        ListView lv = sel.findViewById(R.id.seladdress_listview);
        // Only the first saved address is the default.
        assertEquals(Arrays.asList("默认", "设为默认", "设为默认"), defaults(lv));
        click(lv.getChildAt(1).findViewById(R.id.address_list_default));
        waitFor("周工 default", () -> defaults(lv).equals(Arrays.asList("设为默认", "默认", "设为默认")));
        // Deleting row 0 leaves two rows on the server, with the new default first.
        click(lv.getChildAt(0).findViewById(R.id.address_list_delate));
        waitFor("孙工 gone", () -> !visibleTexts(sel).contains("孙工    13900320032"));
        List<AddressEntity> left = BaseHttp.getmInstance().getAddressList().execute().body().getRows();
        assertEquals(2, left.size());
        assertTrue(left.get(0).getReceivename().equals("周工") && left.get(0).isIsdefault() && !left.get(1).isIsdefault());

        click(lv.getChildAt(1).findViewById(R.id.address_list_edit));
        Intent edit = nextStarted(sel);
        // The defaults passed to the get calls are the opposite of the expected values, so only
        // explicit extras can pass.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals(1, edit.getIntExtra("position", -1));
        click(sel.findViewById(R.id.seladdress_addaddress));
        // The default true means the assertion holds only if the add button puts isEdit false on
        // the intent.
        assertFalse(nextStarted(sel).getBooleanExtra("isEdit", true));
    }

    @Test
    public void deletingTheDefaultThenPickingAnother() throws IOException {
        OrderDetailActivity order = buyNow("13900320033", "郑工", "冯工", "陈工").get();
        waitForText(order, "郑工    13900320033");
        SelAddressActivity sel = pickFrom(order);
        ListView lv = sel.findViewById(R.id.seladdress_listview);
        click(lv.getChildAt(0).findViewById(R.id.address_list_delate));
        waitFor("郑工 gone", () -> lv.getChildCount() == 2);
        // After the default row is deleted, the last row is made default, and the server list
        // agrees.
        click(lv.getChildAt(1).findViewById(R.id.address_list_default));
        waitFor("陈工 default", () -> defaults(lv).equals(Arrays.asList("设为默认", "默认")));
        List<AddressEntity> left = BaseHttp.getmInstance().getAddressList().execute().body().getRows();
        assertTrue(!left.get(0).isIsdefault() && left.get(1).isIsdefault());
    }

    @Test
    public void newAddressAsksForEachFieldThenShowsInTheList() throws IOException {
        buyNow("13900330033");
        // A user with no addresses gets an empty list, which is not null, once the fetch lands.
        waitFor("the addresses", () -> ShangController.list != null && ShangController.list.isEmpty());
        SelAddressActivity sel = start(SelAddressActivity.class, new Intent());
        click(sel.findViewById(R.id.seladdress_addaddress));
        AddressEditActivity edit = start(AddressEditActivity.class, nextStarted(sel));
        // These arrays run in parallel: each save tap reports the first empty field, and a field
        // of 0 marks the city, which has no text box and is set through the picker.
        String[] asks = {"请输入姓名", "请输入手机号码", "请选择城市", "请输入详细地址"};
        int[] fields = {R.id.address_edit_name, R.id.address_edit_phone, 0, R.id.address_edit_address};
        String[] values = {"林工", "13700001111", null, "珠江新城"};
        for (int i = 0; i < asks.length; i++) {
            click(edit.findViewById(R.id.address_edit_saveaddress));
            waitForToast(asks[i]);
            if (fields[i] != 0) {
                ((EditText) edit.findViewById(fields[i])).setText(values[i]);
            } else {
                click(edit.findViewById(R.id.address_edit_city));
                Dialog picker = ShadowDialog.getLatestDialog();
                // The picker's confirm button is found by its text in the dialog's view tree;
                // confirming its first choice gives 北京市 北京市 东城区.
                click(viewWithText(picker.getWindow().getDecorView(), "确定"));
                assertEquals("北京市 北京市 东城区", text(edit, R.id.address_edit_city));
            }
        }
        click(edit.findViewById(R.id.address_edit_saveaddress));
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        SelAddressActivity back = start(SelAddressActivity.class, new Intent());
        waitForText(back, "林工    13700001111");
        // The list row joins province, city, area and street without spaces.
        assertTrue(visibleTexts(back).contains("北京市北京市东城区珠江新城"));
        AddressEntity saved = BaseHttp.getmInstance().getAddressList().execute().body().getRows().get(0);
        assertEquals(Arrays.asList("林工", "北京市", "东城区", "珠江新城"),
                Arrays.asList(saved.getReceivename(), saved.getProvincename(), saved.getAreaname(), saved.getAddress()));
    }

    @Test
    public void editAnAddress() throws IOException {
        OrderDetailActivity order = buyNow("13900330034", "何工", "吕工").get();
        waitForText(order, "何工    13900330034");
        SelAddressActivity sel = pickFrom(order);
        click(((ListView) sel.findViewById(R.id.seladdress_listview)).getChildAt(1).findViewById(R.id.address_list_edit));
        AddressEditActivity edit = start(AddressEditActivity.class, nextStarted(sel));
        assertEquals("吕工", text(edit, R.id.address_edit_name));
        assertEquals("广东省 广州市 天河区", text(edit, R.id.address_edit_city));
        ((EditText) edit.findViewById(R.id.address_edit_address)).setText("天河北路8号");
        click(edit.findViewById(R.id.address_edit_saveaddress));
        waitForToast("保存成功");
        List<AddressEntity> all = BaseHttp.getmInstance().getAddressList().execute().body().getRows();
        // Only the second address changed; the first keeps the street that addresses built from
        // its name.
        assertEquals(Arrays.asList("体育西路何工", "天河北路8号"), Arrays.asList(all.get(0).getAddress(), all.get(1).getAddress()));
    }

    /**
     * One default label is read for each row on screen, top to bottom.
     */
    private static List<String> defaults(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            l.add(((TextView) lv.getChildAt(i).findViewById(R.id.address_list_default)).getText().toString());
        }
        return l;
    }

    /** The view showing the text in the tree (a dialog's button). */
    private static View viewWithText(View v, String text) {
        // Depth first, the first exact text match wins; null means no view in the tree shows that
        // text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fresh user with the addresses (the first the default) on the order screen of two P109 at 32. */
    private static ActivityController<OrderDetailActivity> buyNow(String mobile, String... names) throws IOException {
        // Each call needs a new mobile, since the user is added to the server for this test.
        server.addUser(mobile, "pw");
        loginAs(mobile);
        addresses(mobile, names);
        Intent buy = new Intent(MyApplication.getMyApp(), OrderDetailActivity.class)
                .putExtra("productname", "代尔塔 ABS 安全帽").putExtra("productattr", "黄色").putExtra("productprice", 32f)
                .putExtra("productnum", 2).putExtra("pruductid", "P109").putExtra("productattrid", "A1091");
        // setup runs the screen through create, start and resume, so it is already loading the
        // addresses.
        return Robolectric.buildActivity(OrderDetailActivity.class, buy).setup();
    }

    /** Saves addresses of the logged-in user as the app does (the server makes the first the default). */
    public static void addresses(String mobile, String... names) throws IOException {
        for (String name : names) {
            // Each name becomes an address with the mobile as phone and "体育西路" plus the name as
            // street, which editAnAddress later checks.
            AddressEntity a = new AddressEntity();
            a.setGuid("");
            a.setReceivename(name);
            a.setTelphone(mobile);
            a.setProvincename("广东省");
            a.setCityname("广州市");
            a.setAreaname("天河区");
            a.setAddress("体育西路" + name);
            BaseHttp.getmInstance().saveAddress(new Gson().toJson(a)).execute();
        }
    }

    /** Opens the address list from the order screen's address row. */
    private static SelAddressActivity pickFrom(OrderDetailActivity order) {
        // The row opens the list screen, which fetches again; the old first entry is kept so the
        // wait can tell the new list from the one already shown.
        click(order.findViewById(R.id.order_detail_address_layout));
        AddressEntity shown = ShangController.list.get(0);
        SelAddressActivity sel = start(SelAddressActivity.class, nextStarted(order));
        // The comparison is by reference, so it passes only once the list holds a new object from
        // the fresh reply and the rows are laid out.
        waitFor("the addresses fetched again", () -> ShangController.list.get(0) != shown
                && ((ListView) sel.findViewById(R.id.seladdress_listview)).getChildCount() > 0);
        return sel;
    }

    @Test
    public void addressRepliesWithoutBodyNeitherCrashNorHang() throws IOException {
        // The address fetch fails as the order screen opens; the screen must show the toast and
        // close its dialog.
        server.failNext("mall/getmyaddress", 500);
        buyNow("13900330035", "许工", "施工");
        waitForToast(HTTP_500);
        assertNoDialogShowing();

        SelAddressActivity sel = start(SelAddressActivity.class, new Intent());
        ListView lv = sel.findViewById(R.id.seladdress_listview);
        waitFor("the addresses", () -> lv.getChildCount() == 2);
        // Each pair is a button id and a row: set default on row 1, then delete on row 0, each
        // failing once, so the labels must not change.
        for (int[] tap : new int[][]{{R.id.address_list_default, 1}, {R.id.address_list_delate, 0}}) {
            server.failNext(tap[0] == R.id.address_list_default ? "mall/setdefaultaddress" : "mall/deladdress", 500);
            click(lv.getChildAt(tap[1]).findViewById(tap[0]));
            waitForToast(HTTP_500);
        }
        assertEquals(Arrays.asList("默认", "设为默认"), defaults(lv));

        click(lv.getChildAt(1).findViewById(R.id.address_list_edit));
        AddressEditActivity edit = start(AddressEditActivity.class, nextStarted(sel));
        server.failNext("mall/saveaddress", 500);
        click(edit.findViewById(R.id.address_edit_saveaddress));
        waitForToast(HTTP_500);
        // A failed save must leave the editor open.
        assertFalse(edit.isFinishing());
    }
}

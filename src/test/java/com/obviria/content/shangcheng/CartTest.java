/*
 * Exercises the shopping cart screen, whose expandable list groups items by store, through
 * selection, the count and total, quantity buttons, delete in manage mode and checkout into the
 * order screen. cartOf fills a new user's cart through the API and saves an address with
 * OrderTest.addresses, so that checkout has a receiver. row finds a group or child view by packed
 * position and scrolls it into view first; tap clicks it the way the list itself would. Injected
 * 500s are always followed by a retry that must succeed.
 */
package com.obviria.content.shangcheng;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.http.BaseHttp;
import com.obviria.view.widget.SExpandableListView;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static com.obviria.content.shangcheng.ProductTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the cart's groups, selection, count and total, quantities, delete and checkout. */
public class CartTest extends AppTestBase {

    @Test
    public void selectCountTotalAndQuantities() throws IOException {
        ShoppingCarActivity cart = cartOf("13900300030");
        SExpandableListView lv = cart.findViewById(R.id.shoppingcar_expandablelistview);
        // Tapping group 0's header selects both of its items: 381 = 336 for two of one item plus
        // 45 for the other.
        tap(lv, 0, -1);
        assertEquals("结算（2）", text(cart, R.id.shoppingcar_pay_tv));
        assertEquals("¥381.0", text(cart, R.id.shoppingcar_money));
        // Deselecting child 1 leaves only child 0: 2 × 168 = 336.
        tap(lv, 0, 1);
        assertEquals("结算（1）", text(cart, R.id.shoppingcar_pay_tv));
        assertEquals("¥336.0", text(cart, R.id.shoppingcar_money));
        server.failNext("mall/product/upshopcartproductnum", 500);
        // The failed + must not change the count; after the retry 3 × 168 = 504.
        click(row(lv, 0, 0).findViewById(R.id.shop_child_add));
        waitForToast(HTTP_500);
        click(row(lv, 0, 0).findViewById(R.id.shop_child_add));
        waitFor("3 of them", () -> text(cart, R.id.shoppingcar_money).equals("¥504.0"));
        // Group 1 holds a single piece, so − is refused rather than emptying the line.
        click(row(lv, 1, 0).findViewById(R.id.shop_child_minute));
        waitForToast("不能继续减少购物车");
        // Select all takes all three lines: 504 + 45 + 18800 = 19349.
        click(cart.findViewById(R.id.shoppingcar_sellayout));
        assertEquals("结算（3）", text(cart, R.id.shoppingcar_pay_tv));
        assertEquals("¥19349.0", text(cart, R.id.shoppingcar_money));

        // Loading the cart fails once; opening it again shows the quantity 3 that the second +
        // saved on the server.
        server.failNext("mall/product/getmyshopcart", 500);
        start(ShoppingCarActivity.class);
        waitForToast(HTTP_500);
        ShoppingCarActivity again = start(ShoppingCarActivity.class);
        waitForText(again, "代尔塔 全身式安全带");
        assertEquals("3", ((TextView) row(again.findViewById(R.id.shoppingcar_expandablelistview), 0, 0)
                .findViewById(R.id.shop_child_num)).getText().toString());
    }

    @Test
    public void deleteThenCheckout() throws IOException {
        ShoppingCarActivity cart = cartOf("13900300031");
        SExpandableListView lv = cart.findViewById(R.id.shoppingcar_expandablelistview);
        // The right title text toggles manage mode; after the delete it reads 管理 again.
        click(cart.findViewById(R.id.title_back_righttext));
        tap(lv, 0, 1);
        server.failNext("mall/product/delshopcartproduct", 500);
        click(cart.findViewById(R.id.shopping_delate_tv));
        waitForToast(HTTP_500);
        click(cart.findViewById(R.id.shopping_delate_tv));
        waitFor("deleted", () -> !visibleTexts(cart).contains("梅思安 V-Gard 安全帽"));
        assertTrue(visibleTexts(cart).contains("代尔塔 全身式安全带"));
        assertEquals("管理", text(cart, R.id.title_back_righttext));

        // The delete cleared the selection, so checkout with nothing chosen is refused.
        click(cart.findViewById(R.id.shoppingcar_pay_tv));
        waitForToast("请选择想要购买的产品");
        tap(lv, 1, -1);
        click(cart.findViewById(R.id.shoppingcar_pay_tv));
        // The started intent is launched by hand with start to reach the order screen.
        OrderDetailActivity order = start(OrderDetailActivity.class, nextStarted(cart));
        waitFor("the goods", () -> visibleTexts(order).containsAll(Arrays.asList("中联 QTZ80 回转支承", "外齿式 1600mm", "18800.0")));
        assertEquals("¥18800.0", text(order, R.id.order_detail_price));
        waitForText(order, "程工    13900300031");
        click(order.findViewById(R.id.order_detail_zhifubaolayout));
        server.failNext("mall/order/shopcartpay", 500);
        click(order.findViewById(R.id.order_detail_pay));
        waitForToast(HTTP_500);
        click(order.findViewById(R.id.order_detail_pay));
        waitForToast("支付失败");
        // A failed payment still leaves an order of the P103 line at 18800.00 on the server, and
        // that line is gone from the cart.
        OrderEntity o = BaseHttp.getmInstance().getOrderList(1, "1").execute().body().getRows().get(0);
        assertEquals(Arrays.asList("中联 QTZ80 回转支承", "18800.00"), Arrays.asList(o.getProductname(), o.getPrice()));
        ShoppingCarActivity after = start(ShoppingCarActivity.class);
        waitForText(after, "代尔塔 全身式安全带");
        assertFalse(visibleTexts(after).contains("中联 QTZ80 回转支承"));
    }

    /** A fresh user whose cart holds P103 (store S1), then P108 and two P110 (store S3), on its screen. */
    private static ShoppingCarActivity cartOf(String mobile) throws IOException {
        server.addUser(mobile, "pw");
        loginAs(mobile);
        for (String[] line : new String[][]{{"P103", "A1031", "1"}, {"P108", "A1081", "1"}, {"P110", "A1101", "2"}}) {
            BaseHttp.getmInstance().addShopCar(line[0], line[1], Integer.parseInt(line[2])).execute();
        }
        OrderTest.addresses(mobile, "程工");
        ShoppingCarActivity cart = start(ShoppingCarActivity.class);
        waitForText(cart, "中联重科官方旗舰店");
        assertTrue(visibleTexts(cart).containsAll(Arrays.asList("北京安达劳保用品", "代尔塔 全身式安全带", "梅思安 V-Gard 安全帽")));
        return cart;
    }

    /** The row of the group (child -1) or of its child. */
    private static View row(SExpandableListView lv, int group, int child) {
        // Rows appear only after layout, so the list must have children before positions are
        // mapped.
        waitFor("rows", () -> lv.getChildCount() > 0);
        // A child of -1 means the group header itself; otherwise the packed position names the
        // child inside that group.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        int flat = lv.getFlatListPosition(packed);
        if (flat > lv.getLastVisiblePosition()) {
            // A row below the last visible one is scrolled to, and the main looper is idled so
            // that the list lays it out before rowAt reads it.
            lv.setSelection(flat);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rowAt(lv, flat);
    }

    private static void tap(SExpandableListView lv, int group, int child) {
        View v = row(lv, group, child);
        // The position comes from the view itself, so the list's own group or child click handling
        // runs as it would for a real tap.
        lv.performItemClick(v, lv.getPositionForView(v), 0);
    }
}

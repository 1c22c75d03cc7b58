/*
 * Drives the product list, the shop, the product detail, add to cart and buy now screens,
 * including paging by touch. drag sends a down, four moves and an up to a pull-to-refresh grid:
 * dragging up after setSelection to the end loads the next page, and dragging down from the top
 * reloads page 1. pick chooses a model chip and a quantity on the detail screen and text reads a
 * TextView; both are also used by CartTest and OrderTest. num, byPrice and vol read the adapter's
 * entities to check sort order.
 */
package com.obviria.content.shangcheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.shangcheng.entity.ProductListEntity;
import com.obviria.content.shangcheng.entity.ShopProductEntity;
import com.obviria.view.AutoWrapLineLayout;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 product list, J26 detail, J27 add to cart, J28 buy now, J29 shop. */
public class ProductTest extends AppTestBase {

    @Test
    public void listSortsFiltersByBrandAndPages() {
        loginAs(DEMO_MOBILE);
        Intent in = new Intent().putExtra("title", "标准节").putExtra("producttype", "1101").putExtra("prodictbrand", "801");
        ProductListActivity list = start(ProductListActivity.class, in);
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.product_list_gridview)).getRefreshableView();
        // A page holds 10 products; page 2 adds 2 more, giving 12.
        waitFor("page 1", () -> grid.getCount() == 10);
        assertTrue("most sold first", num(grid, 0, false) > num(grid, 1, false));
        grid.setSelection(9);
        drag(list.findViewById(R.id.product_list_gridview), -400);
        waitFor("page 2", () -> grid.getCount() == 12);
        grid.setSelection(0);
        // A pull down reloads page 1, which replaces the rows rather than adding to them, so the
        // count drops back to 10.
        drag(list.findViewById(R.id.product_list_gridview), 400);
        waitFor("page 1 again", () -> grid.getCount() == 10);

        click(list.findViewById(R.id.product_list_price_layout));
        // Each tap on the price header flips the order: first cheapest first, then dearest first.
        waitFor("cheapest first", () -> byPrice(grid, 1));
        click(list.findViewById(R.id.product_list_price_layout));
        waitFor("dearest first", () -> byPrice(grid, -1));

        click(list.findViewById(R.id.product_list_brand_layout));
        // The brand box exists only after the tap, so the wait checks null before isShown.
        waitFor("brand box", () -> list.mBrandBox != null && list.mBrandBox.isShown());
        click(list.mBrandBox.findViewById(R.id.pop_grid_confirm));
        waitForToast("您需要选择一种品牌");
        GridView brands = (GridView) list.mBrandBox.findViewById(R.id.pop_grid);
        // The brand at position 1 narrows the grid to a single product.
        brands.performItemClick(null, 1, 0);
        click(list.mBrandBox.findViewById(R.id.pop_grid_confirm));
        waitFor("三一 only", () -> grid.getCount() == 1);
        assertEquals("三一重工", ((TextView) list.findViewById(R.id.product_list_brand_tv)).getText().toString());

        grid.performItemClick(null, 0, 0);
        assertEquals("P101", nextStarted(list).getStringExtra("guid"));
    }

    @Test
    public void shopTabsSearchAndPages() {
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("guid", "S1"));
        GridView grid = ((PullToRefreshGridView) shop.findViewById(R.id.shop_gridview)).getRefreshableView();
        waitFor("page 1", () -> grid.getCount() == 10);
        assertTrue(visibleTexts(shop).contains("中联重科官方旗舰店"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_ziying).getVisibility());
        grid.setSelection(9);
        drag(shop.findViewById(R.id.shop_gridview), -400);
        // The shop has 11 products, so page 2 adds only one.
        waitFor("page 2", () -> grid.getCount() == 11);

        click(shop.findViewById(R.id.shop_sell_layout));
        // A new sort starts again from page 1.
        waitFor("most sold first", () -> grid.getCount() == 10 && vol(grid, 0) > vol(grid, 1));

        EditText search = shop.findViewById(R.id.search_edittext);
        search.setText("回转");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search", () -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        assertEquals("P103", nextStarted(shop).getStringExtra("guid"));
    }

    @Test
    public void detailChipsQuantityCollectAndShop() {
        server.addUser("13900260026", "pw");
        loginAs("13900260026");
        ProductDetailActivity d = start(ProductDetailActivity.class, new Intent().putExtra("guid", "P103"));
        waitForText(d, "中联 QTZ80 回转支承");
        assertTrue(visibleTexts(d).containsAll(Arrays.asList("1/3", "初产商： 中联重科", "中联重科官方旗舰店", "   内齿式 1800mm   ")));
        click(d.findViewById(R.id.product_detail_add));
        waitForToast("请先选择需要的商品型号");
        // Chip 1 and + tapped twice: 2 × 21500 = 43000; then − gives 1 and 21500.
        pick(d, 1, 2);
        assertEquals("¥43000.0", text(d, R.id.product_detail_price));
        click(d.findViewById(R.id.product_detail_minute));
        assertEquals("1", text(d, R.id.product_detail_num));
        assertEquals("¥21500.0", text(d, R.id.product_detail_price));

        click(d.findViewById(R.id.product_detail_collection_layout));
        waitFor("collected", () -> text(d, R.id.product_detail_iscollection_tv).equals("已收藏"));
        click(d.findViewById(R.id.product_detail_collection_layout));
        waitFor("uncollected", () -> text(d, R.id.product_detail_iscollection_tv).equals("收藏"));
        click(d.findViewById(R.id.product_detail_shopenter));
        Intent shop = nextStarted(d);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1", shop.getStringExtra("guid"));
    }

    @Test
    public void addToCart() {
        server.addUser("13900270027", "pw");
        loginAs("13900270027");
        // P108 with chip 2 and 2 pieces, which the cart must then show with its model, price and
        // count.
        ProductDetailActivity d = pick(start(ProductDetailActivity.class, new Intent().putExtra("guid", "P108")), 2, 2);
        click(d.findViewById(R.id.product_detail_shopcar));
        waitForToast("添加购物车成功");
        ShoppingCarActivity cart = start(ShoppingCarActivity.class);
        waitForText(cart, "梅思安 V-Gard 安全帽");
        assertTrue(visibleTexts(cart).containsAll(Arrays.asList("商品型号：蓝色", "47.5", "2")));
    }

    @Test
    public void buyNowOpensTheOrderWithQuantityAndTotal() {
        loginAs(DEMO_MOBILE);
        // 3 pieces at 36.8 give 3 × 36.8 = 110.4.
        ProductDetailActivity d = pick(start(ProductDetailActivity.class, new Intent().putExtra("guid", "P112")), 0, 3);
        click(d.findViewById(R.id.product_detail_buy));
        OrderDetailActivity order = start(OrderDetailActivity.class, nextStarted(d));
        assertTrue(visibleTexts(order).containsAll(Arrays.asList("代尔塔 密目式安全网", "1.8m×6m 2000目", "3", "¥36.8")));
        assertEquals("¥110.4", text(order, R.id.order_detail_price));
    }

    /** Waits for the product, taps its chip and then + as often as told. */
    static ProductDetailActivity pick(ProductDetailActivity d, int chip, int plus) {
        AutoWrapLineLayout chips = d.findViewById(R.id.product_detail_autoTv);
        // Chips arrive with the product, so the wait needs more children than the chip index.
        waitFor("chips", () -> chips.getChildCount() > chip);
        click(chips.getChildAt(chip));
        for (int i = 0; i < plus; i++) {
            click(d.findViewById(R.id.product_detail_add));
        }
        // The count shown must equal the number of + taps.
        assertEquals("" + plus, text(d, R.id.product_detail_num));
        return d;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float num(GridView grid, int i, boolean price) {
        ProductListEntity p = (ProductListEntity) grid.getAdapter().getItem(i);
        // Both fields are numeric strings; an unparsable value fails the test.
        return Float.parseFloat(price ? p.getLowprice() : p.getVolume());
    }

    /** Whether the page is in price order (1 rising, -1 falling), not merely its first two. */
    private static boolean byPrice(GridView grid, int direction) {
        // A pair is out of order when the compare result times direction is negative: prices 10
        // then 12 give 1, which passes rising (1 × 1) and fails falling (1 × -1).
        for (int i = 1; i < grid.getCount(); i++) {
            if (Float.compare(num(grid, i, true), num(grid, i - 1, true)) * direction < 0) {
                return false;
            }
        }
        // A page of exactly 10 is required, so an empty or half-loaded grid does not count as
        // sorted.
        return grid.getCount() == 10;
    }

    private static int vol(GridView grid, int i) {
        return Integer.parseInt(((ShopProductEntity) grid.getAdapter().getItem(i)).getVolume());
    }

    /** Drags the finger dy pixels over the view (up when negative), as a pull does. */
    private static void drag(View v, int dy) {
        // Idling first completes pending layout, so the view has its size before the center is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // The moves go in quarter steps 10 ms apart; for dy -400 they reach y-100, y-200,
            // y-300 and y-400, and the up lands at y-400 at 50 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void listPagingGoesOnAfterAFailedPageAnEmptyPageAndAFailedBrandList() {
        loginAs(DEMO_MOBILE);
        Intent in = new Intent().putExtra("title", "标准节").putExtra("producttype", "1101").putExtra("prodictbrand", "801");
        ProductListActivity list = start(ProductListActivity.class, in);
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.product_list_gridview)).getRefreshableView();
        waitFor("page 1", () -> grid.getCount() == 10);
        // The failed page shows a toast, and a second pull still loads page 2.
        server.failNext("mall/product/getbrandproductpage", 500);
        grid.setSelection(9);
        drag(list.findViewById(R.id.product_list_gridview), -400);
        waitForToast(HTTP_500);
        grid.setSelection(9);
        drag(list.findViewById(R.id.product_list_gridview), -400);
        waitFor("page 2", () -> grid.getCount() == 12);
        grid.setSelection(11);
        drag(list.findViewById(R.id.product_list_gridview), -400); // page 3 is empty: the end
        settle();
        grid.setSelection(0);
        // After reaching the empty page 3, a refresh must let paging start again, so page 2 loads
        // once more.
        drag(list.findViewById(R.id.product_list_gridview), 400);
        waitFor("page 1 again", () -> grid.getCount() == 10);
        grid.setSelection(9);
        drag(list.findViewById(R.id.product_list_gridview), -400);
        waitFor("page 2 after the refresh", () -> grid.getCount() == 12);

        // The failed brand fetch shows no box; a second tap fetches again and opens it.
        server.failNext("mall/product/getprobrands", 500);
        click(list.findViewById(R.id.product_list_brand_layout));
        settle();
        click(list.findViewById(R.id.product_list_brand_layout));
        waitFor("brand box", () -> list.mBrandBox != null && list.mBrandBox.isShown());
    }

    @Test
    public void shopPagingGoesOnAfterAFailedPageAndAnEmptySearchEmptiesTheGrid() {
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("guid", "S1"));
        View pull = shop.findViewById(R.id.shop_gridview);
        GridView grid = ((PullToRefreshGridView) pull).getRefreshableView();
        waitFor("page 1", () -> grid.getCount() == 10);
        // A failure with status 0 shows a busy toast, not the HTTP 500 one.
        server.failNext("mall/shopmessage", 0);
        grid.setSelection(9);
        drag(pull, -400);
        waitForToast("服务器繁忙");
        grid.setSelection(9);
        drag(pull, -400);
        waitFor("page 2", () -> grid.getCount() == 11);
        grid.setSelection(10);
        drag(pull, -400); // page 3 is empty: the end
        settle();
        grid.setSelection(0);
        drag(pull, 400);
        waitFor("page 1 again", () -> grid.getCount() == 10);
        grid.setSelection(9);
        drag(pull, -400);
        waitFor("page 2 after the refresh", () -> grid.getCount() == 11);

        EditText search = shop.findViewById(R.id.search_edittext);
        search.setText("没有这种配件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match empties the grid rather than keeping the old rows.
        waitFor("an empty grid", () -> grid.getCount() == 0);
        server.failNext("mall/shopmessage", 500);
        grid.setSelection(0);
        drag(pull, 400);
        waitForToast(HTTP_500);
    }

    @Test
    public void aPullUpAfterAFailedFirstShopLoadWaitsForTheReload() {
        server.failNext("mall/shopmessage", 500);
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("guid", "S1"));
        View pull = shop.findViewById(R.id.shop_gridview);
        GridView grid = ((PullToRefreshGridView) pull).getRefreshableView();
        waitForToast(HTTP_500);
        // A pull up before any page has loaded must do nothing; the pull down then loads page 1
        // and the shop's header.
        drag(pull, -400);
        settle();
        drag(pull, 400);
        waitFor("page 1", () -> grid.getCount() == 10);
        assertTrue(visibleTexts(shop).contains("中联重科官方旗舰店"));
    }

    @Test
    public void aDetailWithoutBodyClosesTheDialogAndItsButtonsWait() {
        loginAs(DEMO_MOBILE);
        server.failNext("mall/product/getproductdetail", 500);
        ProductDetailActivity d = start(ProductDetailActivity.class, new Intent().putExtra("guid", "P103"));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
        // Without a detail, both buttons must do nothing, so no screen is started.
        click(d.findViewById(R.id.product_detail_collection_layout));
        click(d.findViewById(R.id.product_detail_shopenter));
        assertNull(nextStarted(d));
    }
}

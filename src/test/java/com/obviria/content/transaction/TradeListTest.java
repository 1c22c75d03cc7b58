/*
 * Checks the 交易 listings, the rental list, filter, sort and listing detail against the stub
 * server. rows reads each row's guid between the XListView's header and footer. pick checks which
 * picker a tap started, runs it on a copy of that intent, requires it to finish, and hands its
 * result back. personDialog reads the contact dialog's two lines. pull sends a down, move and up
 * touch sequence to the list. Failure cases use failNext so that one request answers 500.
 */
package com.obviria.content.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.common.refresh.XListView;
import com.obviria.content.home.HomeActivity;
import com.obviria.content.transaction.entity.JiaoYiEntity;
import com.obviria.content.weixiufabu.PinPaiActivity;
import com.obviria.view.AutoWrapLineLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 listings (交易 tab), J15 rentals, J21 filter, J22 sort and J23 listing detail, against the stub server. */
public class TradeListTest extends AppTestBase {

    /** The 交易 tab of the home screen, its list loaded. */
    private static HomeActivity jiaoyiTab() {
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_jiaoyi_layout));
        // Returns only once at least one row has loaded, so callers can read rows at once.
        waitFor("the listings", () -> rows(home).size() > 0);
        return home;
    }

    /** The guids of the list's rows, in order. */
    static List<String> rows(Activity screen) {
        XListView list = screen.findViewById(R.id.jiaoyi_xlistview);
        List<String> guids = new ArrayList<>();
        // Starting at the header count and stopping before the footers leaves only data items,
        // each a JiaoYiEntity.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            guids.add(((JiaoYiEntity) list.getItemAtPosition(i)).getGuid());
        }
        return guids;
    }

    /** Opens the picker that the screen started, lets it act, and hands its result back. */
    private static <T extends Activity> void pick(Activity from, Class<T> picker, Consumer<T> act) {
        Intent asked = nextStarted(from);
        // The picker must be the activity the tap started; otherwise the test fails before it
        // starts anything.
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        T screen = start(picker, new Intent(asked));
        act.accept(screen);
        // The picker must have finished itself, and its recorded result is what gets delivered.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static List<String> personDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return List.of(((TextView) d.findViewById(R.id.person_dialot_name)).getText().toString(),
                ((TextView) d.findViewById(R.id.person_dialot_phone)).getText().toString());
    }

    /**
     * Three events at x = 100, 50 ms apart. A call from 100 to 700 drags 600 pixels downward.
     */
    private static void pull(View list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void listingsOfTheCitySortContactAndDetail() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = jiaoyiTab();
        assertTrue(rows(home).containsAll(List.of("ES2612110013", "ES2612090012")));
        // ES2611150001 is not on this first page; in the next test it is the last row of page two.
        assertFalse(rows(home).contains("ES2611150001"));
        assertTrue(visibleTexts(home).contains("¥55万"));

        XListView list = home.findViewById(R.id.jiaoyi_xlistview);
        // List position 0 is the header, so a row's position is its index plus 1; index 0 is
        // position 1.
        int row = 1 + rows(home).indexOf("ES2612110013");
        click(rowAt(list, row).findViewById(R.id.jiaoyi_list_lowprice));
        assertEquals(List.of("姓名：程先生", "电话：13922220012"), personDialog());

        click(home.findViewById(R.id.jiaoyi_paixu_tv));
        // The highest-price sort must put ES2612090012 before ES2612110013.
        pick(home, PaixuActivity.class, p -> click(p.findViewById(R.id.paixu_jiagegao)));
        waitFor("sorted by price", () -> rows(home).indexOf("ES2612090012") < rows(home).indexOf("ES2612110013"));

        list.performItemClick(null, 1 + rows(home).indexOf("ES2612090012"), 0);
        Intent detail = nextStarted(home);
        assertEquals(SecondDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ES2612090012", detail.getStringExtra("guid"));
        // A sale listing's detail intent carries its guid and isZulin false.
        assertFalse(detail.getBooleanExtra("isZulin", false));
    }

    @Test
    public void loadMoreAppendsRefreshAndBrandReloadFromPageOne() {
        loginAs(DEMO_MOBILE);
        MyApplication.getMyApp().setCityCode("4401");
        HomeActivity home = jiaoyiTab();
        // With city 4401 the first page holds exactly 10 rows.
        assertEquals(10, rows(home).size());
        // The load-more fails with 500. A pull-refresh must then reload page 1 with the footer
        // shown again, and the next load-more must bring page 2.
        server.failNext("business/get_second", 500);
        click(home.findViewById(R.id.xlistview_footer_content));
        waitForToast(HTTP_500);
        pull(home.findViewById(R.id.jiaoyi_xlistview), 100, 700);
        waitFor("page 1 after the failure", () -> rows(home).size() == 10
                && home.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.xlistview_footer_content));
        waitFor("page 2", () -> rows(home).size() > 10);
        assertEquals("ES2611150001", rows(home).get(rows(home).size() - 1));

        // Refresh drops page 2 back to 10 rows, and load-more fetches more than 10 again, so
        // paging restarts from page 1.
        pull(home.findViewById(R.id.jiaoyi_xlistview), 100, 700);
        waitFor("page 1 again", () -> rows(home).size() == 10);
        click(home.findViewById(R.id.xlistview_footer_content));
        waitFor("page 2 again", () -> rows(home).size() > 10);

        click(home.findViewById(R.id.jiaoyi_pinpai_tv));
        pick(home, PinPaiActivity.class, p -> {
            ListView brands = p.findViewById(R.id.pinpai_listview);
            waitFor("the brands", () -> brands.getCount() > 0);
            // The brand's index is found by building each adapter view and reading its name.
            int yongmao = 0;
            while (!"永茂".equals(((TextView) brands.getAdapter().getView(yongmao, null, brands)
                    .findViewById(R.id.tv_name)).getText().toString())) {
                yongmao++;
            }
            brands.performItemClick(null, yongmao, 0);
            AutoWrapLineLayout models = p.findViewById(R.id.pinpai_autotv);
            // Model labels are compared after trim, and each one that matches is clicked.
            for (int i = 0; i < models.getChildCount(); i++) {
                if (((TextView) models.getChildAt(i)).getText().toString().trim().equals("STT293")) {
                    click(models.getChildAt(i));
                }
            }
        });
        // After the pick the list holds exactly one listing, so it is reloaded rather than
        // appended to.
        waitFor("the brand's listings", () -> rows(home).equals(List.of("ES2612050010")));
    }

    @Test
    public void rentalsFromTheHomeTile() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.zhuye_shebei_zulin));
        Intent asked = nextStarted(home);
        // The rental screen is started with the intent the home tile launched.
        ZulinActivity zulin = start(ZulinActivity.class, asked);
        waitFor("the rentals", () -> rows(zulin).contains("ZL2612100012"));
        // ZL2612080011 is not listed here; with city 4401 the filter test finds it.
        assertFalse(rows(zulin).contains("ZL2612080011"));
        assertTrue(visibleTexts(zulin).contains("设备租赁"));

        XListView list = zulin.findViewById(R.id.jiaoyi_xlistview);
        list.performItemClick(null, 1 + rows(zulin).indexOf("ZL2612100012"), 0);
        Intent detail = nextStarted(zulin);
        assertEquals("ZL2612100012", detail.getStringExtra("guid"));
        assertTrue(detail.getBooleanExtra("isZulin", false));
    }

    @Test
    public void filterPreselectsOneChoiceAGroupAndReturnsThem() {
        MyApplication.getMyApp().setCityCode("4401");
        ZulinActivity zulin = start(ZulinActivity.class);
        waitFor("the rentals", () -> rows(zulin).size() > 0);
        click(zulin.findViewById(R.id.jiaoyi_shaixuan_tv));
        pick(zulin, ShaixuanActivity.class, s -> {
            // On opening, each group's 全部 choice is selected and the others are not.
            assertTrue(s.quanbuTv.isSel() && s.quanbuYearTv.isSel() && s.quanbuPriceTv.isSel());
            assertFalse(s.chuitouTv.isSel());
            click(s.dongbiTv);
            click(s.chuitouTv);
            click(s.yibaiwanTv);
            assertTrue(s.chuitouTv.isSel() && s.yibaiwanTv.isSel() && s.quanbuYearTv.isSel());
            // Each group keeps one choice: 锤头 replaces 动臂 among types, 一百万 replaces 全部 among
            // prices, and the untouched year group keeps 全部.
            assertFalse(s.dongbiTv.isSel() || s.quanbuTv.isSel() || s.quanbuPriceTv.isSel());
            click(s.sureBtn);
        });
        waitFor("the filtered rentals", () -> rows(zulin).equals(List.of("ZL2612080011")));

        click(zulin.findViewById(R.id.jiaoyi_shaixuan_tv));
        Intent again = nextStarted(zulin);
        // Reopening passes filter_type 1 and restores the last selections in place of the
        // defaults.
        assertEquals("1", again.getStringExtra("filter_type"));
        ShaixuanActivity s = start(ShaixuanActivity.class, again);
        assertTrue(s.chuitouTv.isSel() && s.yibaiwanTv.isSel() && s.quanbuYearTv.isSel());
        assertFalse(s.quanbuTv.isSel());
    }

    @Test
    public void sortHighlightsTheIncomingOneAndReturnsTheTapped() {
        PaixuActivity p = start(PaixuActivity.class, new Intent().putExtra("sort", "3"));
        int highlight = p.getResources().getColor(R.color.color_4041b1ff);
        // Incoming sort 3 highlights the 出厂 row's background, while other rows keep black text.
        assertEquals(highlight, ((ColorDrawable) p.findViewById(R.id.paixu_chuchang).getBackground()).getColor());
        assertEquals(p.getResources().getColor(R.color.color_000000),
                ((TextView) p.findViewById(R.id.paixu_zonghe)).getCurrentTextColor());
        click(p.findViewById(R.id.paixu_gengxin));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Tapping 更新 returns RESULT_OK with sort 4.
        assertEquals("4", shadowOf(p).getResultIntent().getStringExtra("sort"));
    }

    @Test
    public void leaseDetailWithBannerAndSeller() {
        SecondDetailActivity d = start(SecondDetailActivity.class,
                new Intent().putExtra("guid", "ZL2612100012").putExtra("isZulin", true));
        waitForText(d, "徐工XGT6013 锤头式塔机");
        assertTrue(visibleTexts(d).containsAll(List.of("¥4.5万", "2026-12-10 09:20:00", "出厂时间：2019年",
                "设备地址：北京市北京市", "北京五环内可送机")));
        // This lease has two banner images.
        assertEquals(2, d.entity.getImage_url().size());
        click(d.findViewById(R.id.second_seller));
        assertEquals(List.of("姓名：侯经理", "电话：13933330011"), personDialog());
    }

    @Test
    public void detailOfAListingThatIsGoneToastsWhy() {
        // The guid ES404 is not on the server, and the screen toasts 信息不存在.
        SecondDetailActivity d = start(SecondDetailActivity.class, new Intent().putExtra("guid", "ES404"));
        waitForToast("信息不存在");
    }

    @Test
    public void detailsWithoutBodyCloseTheDialog() {
        // A lease detail and a sale detail are each made to fail; the isZulin extra decides which
        // request each screen sends.
        server.failNext("index/lease/lease_detail", 500);
        start(SecondDetailActivity.class, new Intent().putExtra("guid", "ZL2612100012").putExtra("isZulin", true));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
        server.failNext("business/get_second_details", 500);
        start(SecondDetailActivity.class, new Intent().putExtra("guid", "ES2612110013"));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
    }
}

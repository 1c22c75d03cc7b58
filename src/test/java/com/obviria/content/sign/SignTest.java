/*
 * Exercises daily sign-in, the points-exchange shop and its records popup against the stub server.
 * Sign tests start SignActivity for a fresh user, pick points or a red packet in the popup, and
 * check the points line, the calendar grid and month paging. Exchange tests seed a user with a
 * score and two addresses saved through BaseHttp, then run SignConvertGoodsListActivity. popup,
 * latest and text read the last popup the Robolectric application shadow recorded and a TextView
 * inside it. Failure tests use failNext so that one request answers 500, then require that no
 * dialog is left showing.
 */
package com.obviria.content.sign;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.shangcheng.SelAddressActivity;
import com.obviria.content.shangcheng.ShangController;
import com.obviria.content.sign.entity.DayEntity;
import com.obviria.http.BaseHttp;
import com.obviria.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42 daily sign-in, J43 the points exchange, J44 the exchange records. */
public class SignTest extends AppTestBase {

    /** The view of the popup shown last, once it shows. */
    private static View popup() {
        // Both checks are needed: latest() is null until any popup has been created, and one that
        // has been created may not be showing yet.
        waitFor("a popup", () -> latest() != null && latest().isShowing());
        return latest().getContentView();
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void signWithPointsOnceAndBrowseMonths() {
        server.addUser("13800420001", "123456");
        loginAs("13800420001");
        SignActivity screen = start(SignActivity.class);
        // The month is used as 1 to 12, since the header text and the wrap arithmetic below use it
        // directly.
        int year = CalendarUtil.getCurrentYear(), month = CalendarUtil.getCurrentMonth();
        waitForText(screen, "当前积分:0");
        assertTrue(visibleTexts(screen).containsAll(List.of(year + "年" + month + "月", "今日签到")));

        click(screen.findViewById(R.id.sign_to_sign));
        // The points choice adds 10, so the balance line moves from 0 to 10.
        click(popup().findViewById(R.id.box_sign_integral));
        waitForToast("签到成功");
        waitForText(screen, "当前积分:10");
        assertTrue(visibleTexts(screen).contains("已签到"));
        GridView grid = screen.findViewById(R.id.sign_calendar);
        int first = CalendarUtil.getWeekOfMonth(year, month);
        // getWeekOfMonth gives the cells before day 1; the count check further down uses it the
        // same way. A month with 3 leading cells puts day 5 at item 3 + 5 - 1 = 7.
        assertTrue(((DayEntity) grid.getAdapter().getItem(first + CalendarUtil.getCurrentDay() - 1)).isSign());
        // A second tap on the same day only toasts that the user has already signed.
        click(screen.findViewById(R.id.sign_to_sign));
        waitForToast("您已签到");

        click(screen.findViewById(R.id.sign_last_month));
        // January wraps to December of the year before, so the grid size is that month's leading
        // cells plus its days.
        int y = month == 1 ? year - 1 : year, m = month == 1 ? 12 : month - 1;
        assertTrue(visibleTexts(screen).contains(y + "年" + m + "月"));
        assertEquals(CalendarUtil.getWeekOfMonth(y, m) + CalendarUtil.getDaysOfMonth(y, m), grid.getAdapter().getCount());
        click(screen.findViewById(R.id.sign_next_month));
        click(screen.findViewById(R.id.sign_next_month));
        // Two taps forward from the previous month land one month past today. month % 12 + 1 turns
        // 12 into 1, and the year is raised only then: May gives June, December gives January of
        // year + 1.
        assertTrue(visibleTexts(screen).contains((month == 12 ? year + 1 : year) + "年" + (month % 12 + 1) + "月"));
    }

    @Test
    public void signWithRedPacketAddsMoney() {
        JsonObject user = server.addUser("13800420002", "123456");
        loginAs("13800420002");
        SignActivity screen = start(SignActivity.class);
        waitForText(screen, "今日签到");
        click(screen.findViewById(R.id.sign_to_sign));
        // The red-packet choice credits day_money on the server's user record (0.50 here) and
        // leaves the points at 0.
        click(popup().findViewById(R.id.box_sign_money));
        waitForToast("签到成功");
        waitForText(screen, "已签到");
        assertEquals("0.50", user.get("day_money").getAsString());
        assertTrue(visibleTexts(screen).contains("当前积分:0"));
    }

    /** A fresh user with the points and two addresses, 王五's the default. */
    private static void userWithAddresses(String mobile, int score) throws Exception {
        // addUser returns the user's JsonObject, so the score is set straight on the server's
        // record.
        server.addUser(mobile, "123456").addProperty("score", score);
        loginAs(mobile);
        for (String name : new String[]{"王五", "李四"}) {
            // Each address is saved with a blocking execute(), so both exist before any screen
            // loads them.
            BaseHttp.getmInstance().saveAddress("{\"receivename\":\"" + name + "\",\"telphone\":\"13700000000\",\"provincename\":\"广东省\","
                    + "\"cityname\":\"广州市\",\"areaname\":\"天河区\",\"address\":\"" + name + "家\",\"province\":\"44\",\"city\":\"4401\",\"area\":\"440106\"}").execute();
        }
    }

    @Test
    public void exchangeToPickedAddressThenTooFewPoints() throws Exception {
        userWithAddresses("13800430001", 60);
        // currentPosition is static, so it is reset to -1 rather than left at whatever an earlier
        // test set.
        ShangController.currentPosition = -1;
        // The controller is kept so the shop can later be driven through its lifecycle by hand.
        ActivityController<SignConvertGoodsListActivity> shop = Robolectric.buildActivity(SignConvertGoodsListActivity.class).setup();
        SignConvertGoodsListActivity screen = shop.get();
        waitForText(screen, "劳保手套（12双）");
        View convert = ((ListView) screen.findViewById(R.id.list_listview)).getChildAt(1).findViewById(R.id.sign_convert_goods_convert);
        click(convert);
        View box = popup();
        waitFor("the default address", () -> text(box, R.id.convert_box_name).equals("王五    13700000000"));

        click(box.findViewById(R.id.convert_box_address_layout));
        // The address row launches the picker. Tapping its row 1 picks the second saved address.
        SelAddressActivity pick = start(SelAddressActivity.class, nextStarted(screen));
        ListView addresses = pick.findViewById(R.id.seladdress_listview);
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        // The shop is run from pause through restart to resume, as when it returns from the
        // finished picker; only then is the picked name expected in the popup.
        shop.pause().stop().restart().start().resume();
        assertEquals("李四    13700000000", text(box, R.id.convert_box_name));
        click(box.findViewById(R.id.convert_box_sure));
        waitForToast("兑换成功");
        JsonObject sent = server.mine.exchanges.get(server.mine.exchanges.size() - 1);
        assertEquals("李四", sent.get("receivename").getAsString());
        // The score goes from 60 to 10, so the good in row 1 costs 50 points.
        assertEquals(10, server.userByMobile("13800430001").get("score").getAsInt());

        // With only 10 points left, the same good is refused and the server's reply toasts 积分不足.
        click(convert);
        View again = popup();
        waitFor("an address", () -> text(again, R.id.convert_box_name).length() > 0);
        click(again.findViewById(R.id.convert_box_sure));
        waitForToast("积分不足");
    }

    @Test
    public void exchangeRecordsNewestFirstPaged() throws Exception {
        userWithAddresses("13800440001", 600);
        // i runs 0 to 10, so eleven exchanges are made: ten of G01, then one of G02. That is one
        // item more than a full first page of 10.
        for (int i = 0; i <= 10; i++) {
            BaseHttp.getmInstance().signConvertGoods(i < 10 ? "{\"prono\":\"G01\",\"receivename\":\"王五\",\"address\":\"王五家\"}"
                    : "{\"prono\":\"G02\",\"receivename\":\"王五\",\"address\":\"王五家\"}").execute();
        }
        SignConvertGoodsListActivity screen = start(SignConvertGoodsListActivity.class);
        click(screen.findViewById(R.id.title_back_righttext));
        ListView records = popup().findViewById(R.id.sign_convert_box_list);
        // Header and footer views are left out of the count, so the first page must hold exactly
        // 10 records.
        waitFor("the first page", () -> records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount() == 10);
        // Child 1 follows the header and shows the G02 exchange, which was made last.
        assertEquals("反光背心", text(records.getChildAt(1), R.id.convert_detail_name));
        // The first load-more meets the failed reply, and settle lets it finish. The second
        // load-more must still bring the eleventh record, 10 + 1.
        server.failNext("user/score/score_detail", 0);
        screen.mConvertBox.onLoadMore();
        settle();
        screen.mConvertBox.onLoadMore();
        waitFor("the second page", () -> records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount() == 11);
    }

    @Test
    public void failedRepliesCloseTheDialogAndSigningNeedsNoCalendar() {
        server.addUser("13800420003", "123456");
        loginAs("13800420003");
        // A failed calendar request toasts and closes the dialog, yet the sign button still opens
        // its popup. A failed sign reply leaves the points at 0 and closes its dialog too.
        server.failNext("user/sign_time", 500);
        SignActivity screen = start(SignActivity.class);
        waitForToast("sign time服务器返回body为null");
        assertNoDialogShowing();
        click(screen.findViewById(R.id.sign_to_sign));
        server.failNext("user/user_sign", 500);
        click(popup().findViewById(R.id.box_sign_integral));
        waitForToast(HTTP_500);
        waitForText(screen, "当前积分:0");
        assertNoDialogShowing();
    }
}

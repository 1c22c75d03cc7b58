/*
 * Drives WeixiuListActivity over seeded data for a city set on MyApplication before the screen
 * starts. It covers paging with a retried failure, pull-down refresh, the device-type tabs, the
 * area and time drop-downs, opening a row, and switching city through CitySlectActivity. Rows are
 * compared by their titles, read from the activity's list field. Drop-downs are found as the app's
 * latest PopupWindow. box() and pick() are package-visible so ZhuyeFragmentTest can reuse them.
 */
package com.obviria.content.home.zhuye;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.global.CitySlectActivity;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: browsing the repair requests of the chosen city. */
public class WeixiuListActivityTest extends AppTestBase {

    private static List<String> titles(WeixiuListActivity screen) {
        // Reads the activity's backing list rather than the views, so the titles reflect the data
        // after each reload.
        return screen.list.stream().map(WeixiuEntity::getPinpai_xinghao).collect(Collectors.toList());
    }

    /** The rows of the drop-down that is showing. */
    static ListView box() {
        // Asserting isShowing makes a drop-down that failed to open fail here, instead of
        // returning rows of a closed popup.
        PopupWindow box = shadowOf(MyApplication.getMyApp()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        return box.getContentView().findViewById(R.id.weixiu_list_swlect);
    }

    /** Taps row i of the drop-down that is showing. */
    static void pick(int i) {
        // Passes i as both position and id, with a null view.
        box().performItemClick(null, i, i);
    }

    @Test
    public void browsesTabsAreasTimesPagesAndOpensARow() {
        MyApplication.getMyApp().setCityIndex(1); // 广州市 in the hot-city group
        // The screen reads the city when it starts, so both values are set before start.
        MyApplication.getMyApp().setCityCode("4401");
        WeixiuListActivity screen = start(WeixiuListActivity.class);
        // The first page holds 10 rows, and the hoist row is missing until the hoist tab is chosen
        // below.
        waitFor("the first page", () -> screen.list.size() == 10);
        assertFalse(titles(screen).contains("宝达-SC200/200"));

        // A failed next page is asked for again by the next load-more.
        server.failNext("index/index_rep/repair", 0);
        // The load-more footer sits inside the list view and is clicked to ask for the next page.
        screen.findViewById(R.id.list_listview2).findViewById(R.id.xlistview_footer_content).performClick();
        waitForToast("服务器繁忙");
        screen.findViewById(R.id.list_listview2).findViewById(R.id.xlistview_footer_content).performClick();
        waitFor("the next page", () -> screen.list.size() > 10);
        long t = SystemClock.uptimeMillis();
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            // A drag from y=100 to y=900 (down, two moves, up) is a pull-down refresh; it reloads
            // page 1 and drops the later rows, so the size returns to 10.
            screen.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], 100, touch[1], 0));
        }
        waitFor("the first page again", () -> screen.list.size() == 10);

        // The hoist tab shows the hoist rows and leaves out the tower-crane rows.
        click(screen.findViewById(R.id.rl_construction_lift));
        waitFor("the hoists", () -> titles(screen).contains("宝达-SC200/200"));
        assertFalse(titles(screen).contains("方圆-QTZ125"));

        click(screen.findViewById(R.id.rl_area));
        pick(2); // 越秀区: 全部区域 comes first, then 荔湾区
        waitFor("越秀区's hoists", () -> !titles(screen).contains("宝达-SC200/200"));
        // Still filtered to the chosen area when the tab changes.
        click(screen.findViewById(R.id.rl_tower_cran));
        waitFor("越秀区's tower cranes", () -> titles(screen).containsAll(List.of("永茂-ST7027", "三一-SYT80", "方圆-QTZ125")));
        assertFalse(titles(screen).contains("中联重科-TC5610"));
        // In the default order one title comes before the other; choosing row 1 of the time box
        // below reverses them and sets the label.
        assertTrue(titles(screen).indexOf("永茂-ST7027") < titles(screen).indexOf("三一-SYT80"));
        click(screen.findViewById(R.id.rl_time));
        pick(1);
        waitFor("the longest deadline first", () -> titles(screen).indexOf("三一-SYT80") < titles(screen).indexOf("永茂-ST7027"));
        assertEquals("最长时间", screen.tv_time.getText().toString());

        int row = titles(screen).indexOf("三一-SYT80") + 1; // the list's header comes first
        screen.listView.performItemClick(null, row, row);
        // The opened row's workno is passed as the extra.
        assertEquals("WX2612050005", nextStarted(screen).getStringExtra("workno"));

        click(screen.findViewById(R.id.rl_area));
        // The last row of the area box is the city-switch entry, which starts CitySlectActivity.
        pick(box().getCount() - 1);
        Intent cities = nextStarted(screen);
        assertEquals(CitySlectActivity.class.getName(), cities.getComponent().getClassName());
        MyApplication.getMyApp().setProvinceIndex(2); // 上海市 under its province, after the hot group and 北京市
        MyApplication.getMyApp().setCityIndex(0);
        MyApplication.getMyApp().setCityCode("3101");
        // The pick is simulated: new indexes and a new code are set on MyApplication, then an OK
        // result with no data is delivered, so the screen must read the city from MyApplication.
        shadowOf(screen).receiveResult(cities, Activity.RESULT_OK, null);
        waitFor("Shanghai's tower cranes", () -> titles(screen).contains("三一-SYT125") && !titles(screen).contains("永茂-ST7027"));
        // After a city switch the area label resets to all areas.
        assertEquals("全部区域", screen.tv_area.getText().toString());
        click(screen.findViewById(R.id.rl_area));
        // The area box now lists the new city's districts; position 5 is checked by name.
        assertEquals("浦东新区", ((AddressEntity.SubBeanX.SubBean) box().getItemAtPosition(5)).getName());
    }
}

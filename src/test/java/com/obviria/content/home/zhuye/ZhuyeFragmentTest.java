/*
 * Checks the 主页 dashboard inside HomeActivity for the demo user: the city name, the banner count
 * and server image, the city's notices, and that each row or link starts the expected screen with
 * the right extra. It then switches city through the repair list's area box and a real
 * CitySlectActivity, passing that screen's result back to the list. Tapping another home tab and
 * then 主页 again makes the dashboard show again, and it must then reflect the new city.
 * WeixiuListActivityTest's box() and pick() drive the drop-down.
 */
package com.obviria.content.home.zhuye;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.global.CitySlectActivity;
import com.obviria.content.global.CitySlectActivityTest;
import com.obviria.content.home.HomeActivity;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.content.home.zhuye.entity.ZixunEntity;
import com.obviria.content.transaction.ZulinActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the 主页 dashboard of the city at MyApplication's indexes, where its parts lead, and a city switched elsewhere. */
public class ZhuyeFragmentTest extends AppTestBase {

    @Test
    public void dashboardShowsTheCityAndOpensItsParts() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        // A news title appearing shows the dashboard's data has arrived.
        waitForText(home, "塔式起重机安全技术规程修订要点解读");
        assertEquals("北京市", ((TextView) home.findViewById(R.id.zhuye_position)).getText().toString());
        // Two banners for every city and one for 北京 (1101); its notice among the common ones.
        assertTrue(visibleTexts(home).contains("1/3"));
        // The banner's first child holds the pages, and its first child is taken as the ImageView
        // of the first page.
        ImageView page = (ImageView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.zhuye_banner)).getChildAt(0)).getChildAt(0);
        // The server's 64x48 picture, not the 32x32 placeholder.
        waitFor("the banner image from the server", () -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64);
        assertTrue(notices(home).contains("北京市施工升降机备案系统升级公告"));
        // A notice of another city must be absent, so notices are filtered by city.
        assertFalse(notices(home).contains("广州市建筑起重机械年检窗口12月延长服务时间"));

        ListView repairs = home.findViewById(R.id.zhuye_weixiulistview);
        // The item is read before the click so the extra can be compared with its workno.
        WeixiuEntity repair = (WeixiuEntity) repairs.getAdapter().getItem(0);
        repairs.performItemClick(repairs.getChildAt(0), 0, 0);
        Intent next = nextStarted(home);
        assertEquals(WeixiuDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(repair.getWorkno(), next.getStringExtra("workno"));

        ListView news = home.findViewById(R.id.zhuye_zixunlistview);
        // Row 1 rather than 0, so the check shows the clicked position maps to the matching item's
        // URL.
        news.performItemClick(news.getChildAt(1), 1, 1);
        next = nextStarted(home);
        assertEquals(ZixunDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((ZixunEntity) news.getAdapter().getItem(1)).getUrl(), next.getStringExtra("zixun_url"));

        // The right-hand text of each titled section header opens that section's full list.
        assertOpens(home, home.findViewById(R.id.zhuye_weixiuxinxi_tc).findViewById(R.id.text_withcolor_righttext), WeixiuListActivity.class);
        assertOpens(home, home.findViewById(R.id.zhuye_hangyezixun_tc).findViewById(R.id.text_withcolor_righttext), ZixunListActivity.class);
        assertOpens(home, home.findViewById(R.id.zhuye_weixiu), WeixiuListActivity.class);
        assertOpens(home, home.findViewById(R.id.zhuye_shebei_zulin), ZulinActivity.class);
        assertOpens(home, home.findViewById(R.id.zhuye_message), MessageActivity.class);

        // 切换城市 from the repair list's area box; 主页, shown again, is of that city.
        WeixiuListActivity repairList = start(WeixiuListActivity.class);
        click(repairList.findViewById(R.id.rl_area));
        WeixiuListActivityTest.pick(WeixiuListActivityTest.box().getCount() - 1);
        Intent pick = nextStarted(repairList);
        // Started with the exact intent the list sent, so its result can be handed back to the
        // list through receiveResult.
        CitySlectActivity city = start(CitySlectActivity.class, pick);
        CitySlectActivityTest.tap(city, R.id.recycle_city, 3); // 西安市 of the hot cities
        shadowOf(repairList).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        click(home.findViewById(R.id.home_jiaoyi_layout));
        // Leaving 主页 and coming back makes it show again; 1/2 then means only the common banners,
        // as the new city has none of its own.
        click(home.findViewById(R.id.home_zhuye_layout));
        waitForText(home, "1/2");
        // The position label follows the city chosen in the picker.
        assertEquals("西安市", ((TextView) home.findViewById(R.id.zhuye_position)).getText().toString());
    }

    private static void assertOpens(HomeActivity home, View view, Class<?> screen) {
        click(view);
        // Checks only the class of the next started screen, not its extras.
        assertEquals(screen.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Every notice of the flipper (it shows one at a time). */
    private static List<String> notices(HomeActivity home) {
        ViewGroup flipper = home.findViewById(R.id.viewFlipper);
        List<String> texts = new ArrayList<>();
        // Reads every child directly, since only the current child would be visible.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            texts.add(((TextView) flipper.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}

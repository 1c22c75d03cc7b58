package com.obviria.content.global;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.content.home.HomeActivity;

import org.junit.Test;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: from the 主页 location label to the city screen and back; every way of picking leads to the
 * city picked, on the label, in the dashboard reloaded for its code, and at the stored indexes.
 */
public class CitySlectActivityTest extends AppTestBase {

    @Test
    public void tapTheLocatedCity() {
        // The user lets the app locate the phone (the location stand-in: 广州市).
        shadowOf(MyApplication.getMyApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = pick(city -> {
            TextView located = city.findViewById(R.id.tv_current_position);
            waitFor("the located city", () -> located.getText().length() > 0);
            click(located);
        });
        assertPicked(home, "广州市", "4401", "广州地铁新线工地塔吊集中验收");
    }

    @Test
    public void tapAProvinceThenACity() {
        HomeActivity home = pick(city -> {
            tap(city, R.id.recycle_province, 3);
            assertEquals("深圳市", ((AddressEntity.SubBeanX) ((AdapterView<?>) city.findViewById(R.id.recycle_city))
                    .getItemAtPosition(1)).getName());
            tap(city, R.id.recycle_city, 1);
        });
        assertPicked(home, "深圳市", "4403", "1/2");
    }

    @Test
    public void tapACityOfTheFirstGrid() {
        // The grid opens on entry 0, the hot cities; 西安市 is found in 陕西省 by its name.
        HomeActivity home = pick(city -> tap(city, R.id.recycle_city, 3));
        assertPicked(home, "西安市", "6101", "1/2");
    }

    public static void tap(Activity screen, int list, int position) {
        AdapterView<?> v = screen.findViewById(list);
        v.performItemClick(v.getChildAt(position), position, position);
    }

    private static HomeActivity pick(Consumer<CitySlectActivity> how) {
        HomeActivity home = start(HomeActivity.class);
        waitForText(home, "北京市");
        click(home.findViewById(R.id.toobar_location));
        Intent intent = nextStarted(home);
        CitySlectActivity city = start(CitySlectActivity.class, intent);
        how.accept(city);
        assertTrue(city.isFinishing());
        shadowOf(home).receiveResult(intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        return home;
    }

    /** The label, the stored code, a text of the dashboard reloaded for it, and the indexes. */
    private static void assertPicked(HomeActivity home, String name, String code, String shown) {
        assertEquals(name, ((TextView) home.findViewById(R.id.zhuye_position)).getText().toString());
        assertEquals(code, MyApplication.getMyApp().getCityCode());
        waitForText(home, shown);
        // A new 主页 starts from the stored indexes.
        assertEquals(name, ((TextView) start(HomeActivity.class).findViewById(R.id.zhuye_position)).getText().toString());
    }
}

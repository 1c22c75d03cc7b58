/*
 * Opens the work map from the form's location icon and checks that the picked address comes back
 * into the form. The location property is switched to Guangzhou between the form's first fix and
 * the map's start, so the map shows a different place than the form did.
 */
package com.obviria.content.weixiufabu;

import android.app.Activity;
import android.content.Intent;

import com.obviria.AppTestBase;
import com.obviria.R;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 the work map, opened from the location icon of the publish form. */
public class WorkMapActivityTest extends AppTestBase {

    @After
    public void defaultFix() {
        // Clears the fix so later tests see the stub's default.
        System.clearProperty("obviria.location");
    }

    @Test
    public void returnsTheAddressOfTheFixToTheForm() {
        WeixiuFabuActivity form = WeixiuFabuActivityTest.openForm("13505300001");
        click(form.locationIv);
        Intent open = nextStarted(form);
        // Set after the form got its Xi'an fix and before the map starts, so only the map reads
        // this one.
        System.setProperty("obviria.location", "23.1200,113.3200,广东省广州市天河区花城大道18号,广州市,440106");
        WorkMapActivity map = start(WorkMapActivity.class, open);
        waitForText(map, "广东省广州市天河区花城大道18号");
        // The map shows the fix to two decimals: 23.1200 appears as 23.12.
        assertTrue(visibleTexts(map).stream().anyMatch(t -> t.startsWith("地图中心: 23.12,113.32") && t.contains("标记: 23.12,113.32")));
        click(map.findViewById(R.id.workmap_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The map's result is handed to the form by hand, as the framework would after the map
        // finishes.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("广东省广州市天河区花城大道18号", form.addressTv.getText().toString());
    }
}

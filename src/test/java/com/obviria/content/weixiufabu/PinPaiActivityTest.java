/*
 * Drives the brand and model picker in the mode the repair form opens it with. The first test
 * reads each brand row's letter header and name, picks 徐工, then a model, and checks what is handed
 * back. The second makes each of the two list requests fail and checks that the loading dialog is
 * closed.
 */
package com.obviria.content.weixiufabu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 the brand and model picker, as WeixiuFabuActivity opens it. */
public class PinPaiActivityTest extends AppTestBase {

    @Test
    public void picksABrandThenAModel() {
        // Status "1" is the extra the repair form sends when it opens this picker.
        PinPaiActivity screen = start(PinPaiActivity.class, new Intent().putExtra("status", "1"));
        ListView brands = screen.listView;
        // The brands arrive from the server after start, so the count is polled instead of read at
        // once.
        waitFor("the brands", () -> brands.getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < brands.getCount(); i++) {
            View row = brands.getAdapter().getView(i, null, brands);
            TextView letter = row.findViewById(R.id.tv_word);
            // A row's letter is taken only when its header is visible, so the last row, 中昇建机, is
            // read without a letter.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        assertEquals(List.of("C 川建", "D 大汉", "F 方圆", "G 广西建机", "S 三一", "X 徐工", "Y 永茂", "Z 中联重科", "中昇建机"), rows);
        // Model chips are shown before any brand is clicked.
        assertTrue(WeixiuFabuActivityTest.withText(screen.autoWrapLineLayout, "STL420") != null);

        // Position 5 is the sixth row of the list above, "X 徐工".
        brands.performItemClick(null, 5, 5);
        assertEquals(3, screen.autoWrapLineLayout.getChildCount());
        click(WeixiuFabuActivityTest.withText(screen.autoWrapLineLayout, "XGT7022"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The "type" extra joins brand and model with a hyphen; "brand" and "dev" carry the two
        // parts separately.
        assertEquals("徐工-XGT7022", result.getStringExtra("type"));
        assertEquals("徐工", result.getStringExtra("brand"));
        assertEquals("XGT7022", result.getStringExtra("dev"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBrandListWithoutBodyClosesTheDialog() {
        // The next call to this path answers 500 with no body.
        server.failNext("user_publish/get_brand", 500);
        start(PinPaiActivity.class, new Intent().putExtra("status", "1"));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
        server.failNext("mall/getsubdevtype", 500);
        // Status "103" with istype set loads its list from mall/getsubdevtype instead of
        // user_publish/get_brand.
        start(PinPaiActivity.class, new Intent().putExtra("status", "103").putExtra("istype", true));
        waitForToast(HTTP_500);
        assertNoDialogShowing();
    }
}

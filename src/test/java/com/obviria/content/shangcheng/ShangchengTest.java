/*
 * Drives the 商城 tab of the home screen against the stub server, covering the type list, the grid
 * it fills, the search box, the cart icon and a tapped cell. Each test logs in, starts
 * HomeActivity and taps the tab. The first test checks which cells and types show as types are
 * tapped and searches run. The second makes the type request fail. The third holds the server's
 * lock so a search runs before any types have arrived.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.home.HomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: the 商城 tab: types, the grid of the picked type, search, the cart icon and a cell. */
public class ShangchengTest extends AppTestBase {

    @Test
    public void typesGridSearchCartAndCell() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_shangcheng_layout));
        waitForText(home, "中联重科标准节");
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("塔机配件", "升降机配件", "安全防护", "法尔胜钢丝绳")));
        ListView types = home.findViewById(R.id.shangcheng_listview);
        // Position 2 picks the third type. The first type's cell must then vanish, so the grid
        // holds only the picked type's cells.
        types.performItemClick(null, 2, 0);
        waitForText(home, "梅思安安全帽");
        assertFalse(visibleTexts(home).contains("中联重科标准节"));

        EditText search = home.findViewById(R.id.search_edittext);
        // Setting text fires no search action, so the list is not filtered yet, and tapping type 1
        // fills the grid with that type's cells.
        search.setText("导轨"); // typed, not searched: a tapped type shows its cells
        types.performItemClick(null, 1, 0);
        waitForText(home, "徐工导轨架");
        assertFalse(visibleTexts(home).contains("梅思安安全帽"));
        // Clearing the box brings back the first type's grid, and the assertion below requires the
        // name in the type list's first row to be drawn white.
        search.setText("");
        waitForText(home, "中联重科标准节");
        assertEquals(Color.WHITE, ((TextView) types.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());
        search.setText("安全器");
        // The search action filters the type list itself: the first type goes, a type whose two
        // cells match the text stays with those cells, and the other types and cells drop out.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search", () -> !visibleTexts(home).contains("塔机配件"));
        List<String> found = visibleTexts(home);
        assertTrue(found.containsAll(Arrays.asList("升降机配件", "宝达防坠安全器", "中联重科防坠安全器")));
        assertFalse(found.contains("安全防护") || found.contains("徐工导轨架"));
        search.setText("");
        // Emptying the box after a search restores the full type list and the first type's grid.
        waitForText(home, "中联重科标准节");
        assertTrue(visibleTexts(home).contains("安全防护"));

        click(home.findViewById(R.id.image_right));
        // The cart icon starts ShoppingCarActivity. nextStarted is read here, before the grid tap,
        // so the next read gets the grid's intent.
        assertEquals(ShoppingCarActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        ((GridView) home.findViewById(R.id.shangcheng_gridview)).performItemClick(null, 1, 0);
        // Grid position 1 opens ProductListActivity with the cell's title, type code and brand
        // code as extras; the brand key is spelled prodictbrand.
        Intent list = nextStarted(home);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("标准节", list.getStringExtra("title"));
        assertEquals("1101", list.getStringExtra("producttype"));
        assertEquals("802", list.getStringExtra("prodictbrand"));
    }

    @Test
    public void aTypeListWithoutBodyClosesTheDialogAndTypingStaysSafe() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        // The next brand request answers 500. The tab must toast, close its dialog, and let the
        // typing and search that follow run with no types loaded.
        server.failNext("mall/product/getbrand", 500);
        click(home.findViewById(R.id.home_shangcheng_layout));
        waitForToast("服务器出错! body返回为null");
        assertNoDialogShowing();
        EditText search = home.findViewById(R.id.search_edittext);
        search.setText("导轨");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("");
    }

    @Test
    public void textSearchedBeforeTheTypesArriveLeavesTheFullList() {
        loginAs(DEMO_MOBILE);
        HomeActivity home = start(HomeActivity.class);
        EditText search;
        synchronized (server) { // the server answers nothing while its lock is held
            click(home.findViewById(R.id.home_shangcheng_layout));
            search = home.findViewById(R.id.search_edittext);
            search.setText("安全器");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Once the lock is released the types load. The search sent earlier left the full list in
        // place, so only a second search action filters it.
        waitForText(home, "塔机配件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search", () -> !visibleTexts(home).contains("塔机配件"));
        assertTrue(visibleTexts(home).contains("升降机配件"));
    }
}

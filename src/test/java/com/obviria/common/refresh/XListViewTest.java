/*
 * Drives XListView in a bare BaseActivity subclass whose listener records each refresh and
 * load-more call by name. The tests check that the header shifts data rows to start at position 1,
 * and that a footer tap reaches onLoadMore after a ten-row page but not after a nine-row one.
 */
package com.obviria.common.refresh;

import android.widget.ArrayAdapter;

import com.obviria.R;
import com.obviria.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** XListView as the list screens use it: header at position 0, load-more switched by enable(). */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    public static class ListScreen extends BaseActivity implements XListView.IXListViewListener {
        XListView list;
        List<String> calls = new ArrayList<>();

        @Override
        protected void initView() {
            // Built here because initEvent uses list and would fail on null had this not run
            // first.
            list = new XListView(this);
            setContentView(list);
        }

        @Override
        protected void initEvent() {
            list.setXListViewListener(this);
        }

        /**
         * Each call sets a new adapter of identical rows, then enable decides from the row count
         * whether load-more is on.
         */
        void showPage(int rows) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    Collections.nCopies(rows, "row")));
            enable(list, rows);
        }

        @Override
        public void onRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onLoadMore() {
            calls.add("more");
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity and an empty
     * calls list.
     */
    private final ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();

    @Test
    public void headerTakesPositionZero() {
        screen.showPage(3);
        List<Integer> clicked = new ArrayList<>();
        screen.list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));

        screen.list.performItemClick(null, 1, 0);

        assertEquals(1, screen.list.getHeaderViewsCount());
        assertEquals("row", screen.list.getItemAtPosition(1));
        assertEquals(Collections.singletonList(1), clicked);
    }

    @Test
    public void loadMoreIsOnAtTenRowsAndOffAtNine() {
        screen.showPage(10);
        screen.list.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals(Collections.singletonList("more"), screen.calls);

        // With nine rows the same tap must add nothing, so calls still holds only the first entry.
        screen.showPage(9);
        screen.list.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals(Collections.singletonList("more"), screen.calls);
    }
}

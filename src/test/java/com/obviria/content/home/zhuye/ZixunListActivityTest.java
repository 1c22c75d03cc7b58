/*
 * Checks ZixunListActivity's paging: ten rows at first, more after tapping the load-more footer,
 * and ten again after a pull-down refresh. It then passes a row's URL to ZixunDetailActivity and
 * checks that the URL is loaded in its WebView. rows() leaves header and footer views out of the
 * ListView count.
 */
package com.obviria.content.home.zhuye;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.content.home.zhuye.entity.ZixunEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** J11: the news list pages through index/more_news; a row opens its page in the detail WebView. */
public class ZixunListActivityTest extends AppTestBase {

    @Test
    public void pagesRefreshesAndOpensANews() {
        ZixunListActivity screen = start(ZixunListActivity.class);
        ListView list = screen.findViewById(R.id.list_listview);
        // Rows sit between the pull header and the load-more footer.
        waitFor("page 1", () -> rows(list) == 10);
        click(list.findViewById(R.id.xlistview_footer_content));
        waitFor("page 2", () -> rows(list) > 10);
        // Position 0 is the header, so 1 is the first row of page 1 and 11 the first row of page
        // 2; they differ only if page 2 brought new items.
        assertNotEquals(list.getItemAtPosition(1), list.getItemAtPosition(11));

        // Pull down from the top: page 1 again, the later rows dropped.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Ten moves of 40 pixels each drag the list 400 pixels down, from y=100 to y=500, before
        // release.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor("page 1 again", () -> rows(list) == 10);

        // The same position is used for the item and the click, so the extra can be compared with
        // that item.
        ZixunEntity news = (ZixunEntity) list.getItemAtPosition(2);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = nextStarted(screen);
        assertEquals(news.getUrl(), next.getStringExtra("zixun_url"));
        ZixunDetailActivity detail = start(ZixunDetailActivity.class, next);
        // The WebView's last URL equals the row's URL, showing the detail loads the extra it was
        // given.
        assertEquals(news.getUrl(), shadowOf((WebView) detail.findViewById(R.id.zixun_detail_web)).getLastLoadedUrl());
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

package com.obviria.content.home.zhuye;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J10: the user's messages; a tap marks one read, swipe 删除 and edit mode's 全选 删除 delete. */
public class MessageActivityTest extends AppTestBase {

    @Test
    public void readSwipeDeleteAndDeleteAll() {
        server.addUser("13710100410", "123456");
        JsonObject me = loginAs("13710100410");
        for (String t : new String[]{"消息一", "消息二", "消息三", "消息四"}) {
            server.home.message(me.get("userid").getAsString(), t, t + "的内容");
        }
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyler_msg);
        waitForText(screen, "消息四");
        assertEquals(View.VISIBLE, row(list, "消息一").findViewById(R.id.iv_blue_point).getVisibility());

        click(row(list, "消息一"));
        waitFor("消息一 read", () -> row(list, "消息一").findViewById(R.id.iv_blue_point).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, row(list, "消息二").findViewById(R.id.iv_blue_point).getVisibility());

        // A real swipe opens the row's right menu (the library's own touch handling); then its 删除.
        swipeLeft(list, "消息二");
        // The row leaves at once; the list is then reloaded, which a pick made before would not survive.
        waitFor("消息二 deleted and the list reloaded", () -> row(list, "消息二") == null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Edit mode: a tap picks a row (nothing is sent), 删除 deletes the picked one, then 全选 删除 the rest.
        click(screen.findViewById(R.id.title_back_right_image));
        click(row(list, "消息三"));
        click(screen.findViewById(R.id.message_delete));
        waitFor("消息三 deleted", () -> row(list, "消息三") == null);
        assertEquals(View.VISIBLE, row(list, "消息四").findViewById(R.id.iv_blue_point).getVisibility());
        click(screen.findViewById(R.id.message_all_ll));
        click(screen.findViewById(R.id.message_delete));
        waitFor("all deleted", () -> list.getChildCount() == 0);
    }

    @Test
    public void failedRepliesCloseTheDialogAndEditModeKeepsItsPicks() {
        server.addUser("13710100420", "123456");
        JsonObject me = loginAs("13710100420");
        server.failNext("index/message", 500);
        start(MessageActivity.class);
        waitForToast("服务器返回消息body为null");
        assertNoDialogShowing();

        for (String t : new String[]{"消息甲", "消息乙", "消息丙"}) {
            server.home.message(me.get("userid").getAsString(), t, t + "的内容");
        }
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyler_msg);
        waitForText(screen, "消息丙");
        server.failNext("index/ed_message", 500);
        click(row(list, "消息甲"));
        waitForToast("服务器返回的body为null");
        assertNoDialogShowing();

        // 全选 twice picks nothing; then one tap picks 消息甲 alone.
        click(screen.findViewById(R.id.title_back_right_image));
        click(screen.findViewById(R.id.message_all_ll));
        click(screen.findViewById(R.id.message_all_ll));
        click(row(list, "消息甲"));
        click(screen.findViewById(R.id.message_delete));
        waitFor("消息甲 deleted", () -> row(list, "消息甲") == null);
        assertEquals(View.VISIBLE, row(list, "消息乙").findViewById(R.id.message_click_rl).getVisibility());
    }

    private static void swipeLeft(RecyclerView list, String title) {
        View row = (View) row(list, title).getParent().getParent();
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        waitFor("the menu open", () -> ((SwipeMenuLayout) row).isRightCompleteOpen());
        click(((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0));
    }

    /** The row (the item view inside the swipe layout) that shows the title. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i).findViewById(R.id.message_title);
            if (title.equals(((TextView) r).getText().toString())) {
                while (!r.hasOnClickListeners()) {
                    r = (View) r.getParent();
                }
                return r;
            }
        }
        return null;
    }
}

package com.obviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obviria.base.MyApplication;
import com.obviria.http.BaseHttp;
import com.obviria.utils.DoubleClickUtil;
import com.obviria.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one stub server for the test run, the app pointed at it, and waits on the main
 * looper for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_MOBILE = "13800000000";
    /** The toast of a reply that StubServer.failNext gave an HTTP 500 with no body. */
    public static final String HTTP_500 = "HTTP 500 Internal Server Error";
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // As on a phone: Retrofit then calls back on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("obviria.server", server.url());
    }

    /** The click guard's last click outlives a test, while each test's clock starts again. */
    @Before
    public void resetClickGuard() throws Exception {
        Field last = DoubleClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /**
     * Lets the requests that a test leaves running end within it. One that ran on into the next
     * test would read that test's emptied preferences and go out without the token.
     */
    @After
    public void finishRequests() throws Exception {
        Object handler = Proxy.getInvocationHandler(BaseHttp.getmInstance());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        waitFor("the requests still running", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
    }

    /** Stores a session of the user as a log in does, and returns the user. */
    public static JsonObject loginAs(String mobile) {
        JsonObject user = server.userByMobile(mobile);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(MyApplication.getMyApp());
        prefs.saveToken(server.login(user));
        prefs.putValue("mobile", mobile);
        prefs.putValue("username", user.get("username").getAsString());
        prefs.putValue("userid", user.get("userid").getAsString());
        return user;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(MyApplication.getMyApp(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks as a user does: after a pause, so DoubleClickUtil lets the click pass. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("click on a view that takes none", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock moving on a little each round, so posted delays pass) until
     * the condition holds; fails after five seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for half a second: a reply that shows nothing has then been handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > end);
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        waitFor(text, () -> visibleTexts(screen).contains(text));
    }

    /**
     * Waits until the latest toast says the text, then clears it: a later wait for the same text
     * waits for a new toast.
     */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Fails unless the last dialog shown (the loading dialog, say) has closed. */
    public static void assertNoDialogShowing() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog is still showing", d == null || !d.isShowing());
    }

    /** The screen that the activity started last (and forgets it). */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown view of the list's row at that adapter position (a header counts). */
    public static View rowAt(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of the shown TextViews (and their subclasses) of the screen, in tree order. */
    public static List<String> visibleTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Checks that the reply converter turns a non-200 status into an exception carrying the server's
 * msg and status. One test converts a reply body by hand; the other makes a real call with a token
 * the server rejects. It then checks that the token is cleared and the login screen is started
 * with "from" set to "error".
 */
package com.obviria.http;

import android.content.Intent;

import com.google.gson.Gson;
import com.obviria.AppTestBase;
import com.obviria.base.MyApplication;
import com.obviria.content.login.LoginActivity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.SharedPreferencesUtil;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The reply converter: an error status throws its msg; a logged-out status also sends to the login screen. */
public class GsonBodyConverterTest extends AppTestBase {

    @Test
    public void statusOtherThan200ThrowsTheServersMessage() throws Exception {
        try {
            // Built by hand with a 500 reply, so no server is involved.
            new GsonBodyConverter<SuccessEntity>(new Gson(), SuccessEntity.class).convert(ResponseBody.create(
                    MediaType.parse("application/json"), "{\"status\":500,\"msg\":\"服务器忙\"}"));
            fail("no ErrorResultException");
        } catch (ErrorResultException e) {
            assertEquals("服务器忙", e.getMessage());
            // The exception keeps the reply's status as its code.
            assertEquals(500, e.getCode());
        }
    }

    @Test
    public void unknownTokenClearsItAndOpensTheLoginScreen() throws Exception {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(MyApplication.getMyApp());
        // The test server has no user for this token.
        prefs.saveToken("expired0331");
        try {
            BaseHttp.getmInstance().getUserInfo().execute();
            fail("a logged-out reply was handed on as a result");
        } catch (ErrorResultException e) {
            // 403 is the logged-out status this call must throw with.
            assertEquals(403, e.getCode());
        }
        // The rejected token is removed from preferences.
        assertNull(prefs.getToken());
        Intent next = shadowOf(MyApplication.getMyApp()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity is told why it was opened through the "from" extra.
        assertEquals("error", next.getStringExtra("from"));
    }
}

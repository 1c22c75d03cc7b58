/*
 * Checks the common-parameters interceptor on two body kinds by running each request through a
 * real OkHttp client whose last interceptor captures it without any network. Form bodies must come
 * out with the stored token, a fixed timestamp and a sign computed over all other fields. A token
 * already in the body wins over the stored one. A multipart body keeps its parts, with the
 * timestamp added as a first part.
 */
package com.obviria.http;

import com.obviria.base.MyApplication;
import com.obviria.utils.QfpayUtil;
import com.obviria.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The interceptor BaseHttp installs: token, timestamp and sign on forms; multipart kept. */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsInterceptorTest {
    /**
     * The request as the capturing interceptor saw it, after the interceptor under test changed
     * it.
     */
    private Request sent;

    /**
     * The interceptor under test is added first, so it runs before the capture and its changes are
     * what gets recorded.
     */
    private Request send(RequestBody body) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor() {
                    @Override
                    public Map<String, String> getHeaderMap() {
                        return new HashMap<>();
                    }

                    @Override
                    public Map<String, String> getQueryParamMap() {
                        return new HashMap<>();
                    }

                    @Override
                    public Map<String, String> getFormBodyParamMap() {
                        Map<String, String> m = new HashMap<>();
                        // A fixed timestamp keeps the signed fields the same on every run.
                        m.put("timestamp", "1700000000");
                        return m;
                    }
                })
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").post(body).build()).execute();
        return sent;
    }

    private static Map<String, String> fields(Request r) {
        // Works only if the sent body is still a form; names that repeat keep the last value.
        FormBody f = (FormBody) r.body();
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < f.size(); i++) {
            m.put(f.name(i), f.value(i));
        }
        return m;
    }

    @Test
    public void formGetsStoredTokenTimestampAndSignOverAllFields() throws IOException {
        // The token stored in preferences is the one expected on forms that lack their own.
        SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).saveToken("tok1");
        Map<String, String> f = fields(send(new FormBody.Builder().add("page", "2").build()));

        assertEquals("tok1", f.get("token"));
        assertEquals("1700000000", f.get("timestamp"));
        // The sign covers every other field, token and timestamp included, so it is recomputed
        // without "sign" and compared.
        Map<String, String> signed = new HashMap<>(f);
        signed.remove("sign");
        assertEquals(QfpayUtil.sign(signed), f.get("sign"));
    }

    @Test
    public void formWithItsOwnTokenFieldKeepsItSigned() throws IOException {
        SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).saveToken("tok1");
        // The body's own "t0" must survive the stored "tok1", and it is part of what gets signed.
        Map<String, String> f = fields(send(new FormBody.Builder().add("city", "4401").add("token", "t0").build()));

        assertEquals("t0", f.get("token"));
        assertEquals("4401", f.get("city"));
        Map<String, String> signed = new HashMap<>(f);
        signed.remove("sign");
        assertEquals(QfpayUtil.sign(signed), f.get("sign"));
    }

    @Test
    public void loggedOutFormIsSignedWithoutToken() throws IOException {
        // No token is saved here, so the form gets no token field.
        Map<String, String> f = fields(send(new FormBody.Builder().add("page", "1").build()));

        assertNull(f.get("token"));
        // Three fields: page, timestamp and sign.
        assertEquals(3, f.size());
    }

    @Test
    public void multipartKeepsItsPartsAfterTheTimestamp() throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", "{}")
                .addFormDataPart("imgs", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2}))
                .build();
        MultipartBody out = (MultipartBody) send(body).body();

        assertEquals(3, out.size());
        // The timestamp comes first as a plain form-data part; the original parts follow in order
        // at 1 and 2.
        assertEquals("form-data; name=\"timestamp\"", out.part(0).headers().get("Content-Disposition"));
        assertEquals(body.part(0), out.part(1));
        assertEquals(body.part(1), out.part(2));
    }
}

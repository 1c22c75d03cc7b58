/*
 * Checks the preference helper: typed reads that fall back to a default, a user object stored and
 * read back, and the token's life from absent to saved to cleared. In the typed reads the
 * default's type decides what comes back, and a null value is not stored at all.
 */
package com.obviria.utils;

import com.obviria.base.MyApplication;
import com.obviria.commonentity.UserEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(MyApplication.getMyApp());

    @Test
    public void typedGetReturnsStoredValueOrDefault() {
        prefs.put("n", 7);
        prefs.put("s", "abc");
        // A null value leaves the key out entirely, as the contains check below shows.
        prefs.put("skipped", null);

        assertEquals(7, prefs.get("n", (Object) 0));
        assertEquals("abc", prefs.get("s", (Object) ""));
        assertEquals(5L, prefs.get("missing", (Object) 5L));
        // A stored int asked for as a String falls back to the default.
        assertEquals("def", prefs.get("n", (Object) "def"));
        assertEquals(false, prefs.contains("skipped"));
    }

    @Test
    public void savedUserComesBackAndMissingOneIsNull() throws Exception {
        UserEntity user = new Gson().fromJson(
                "{\"userid\":\"7\",\"username\":\"张工\",\"vipmoney\":[{\"money\":\"30\",\"viptype\":\"1\"}]}",
                UserEntity.class);
        prefs.saveUser("user", user);

        // Read back through getInstance, showing the stored user is found again.
        UserEntity back = SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getUser("user");
        assertEquals("7", back.getUserid());
        assertEquals("30", back.getVipmoney().get(0).getMoney());
        // An unknown key gives null, not an empty user.
        assertNull(prefs.getUser("nobody"));
    }

    @Test
    public void tokenIsNullUntilSavedAndClearedWithEverything() {
        assertNull(prefs.getToken());
        prefs.saveToken("t1");
        // AppKit reads the same saved token.
        assertEquals("t1", AppKit.getToaken());
        // Clearing removes the token along with every other key.
        prefs.clear();
        assertNull(prefs.getToken());
    }
}

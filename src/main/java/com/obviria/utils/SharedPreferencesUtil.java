/*
 * Wraps one private SharedPreferences file with typed put and get helpers, a token slot, and
 * Base64-encoded Java serialization of a UserEntity. It also holds two static reflection routines
 * that swap framework objects in the running process. Each getInstance call builds a new wrapper,
 * but every wrapper opens the same named file, so a write through one is visible through the
 * others. The generic put and get pick a typed overload from the runtime type of the value or
 * default, and any other type is stored as its toString text.
 */
package com.obviria.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obviria.base.MyApplication;
import com.obviria.commonentity.UserEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Preference管理辅助类
 */
public class SharedPreferencesUtil {

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Nothing is cached: each call allocates a new wrapper, and the Context is used only to open
     * the preferences file.
     */
    public static SharedPreferencesUtil getInstance(Context context){
        return new SharedPreferencesUtil(context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putValue(String key, int value) {
        SharedPreferences.Editor sp = preferences.edit();
        sp.putInt(key, value);
        // commit writes synchronously before returning, so a caller on the main thread waits for
        // the disk write; the other setters below work the same way.
        sp.commit();
    }

    public void putValue(String key, String value) {
        SharedPreferences.Editor sp = preferences.edit();
        sp.putString(key, value);
        sp.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putValue(String key, boolean value) {
        SharedPreferences.Editor sp = preferences.edit();
        sp.putBoolean(key, value);
        sp.commit();
    }

    public void putValue(String key, float value) {
        SharedPreferences.Editor sp = preferences.edit();
        sp.putFloat(key, value);
        sp.commit();
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor sp = preferences.edit();
        sp.putLong(key, value);
        sp.commit();
    }

    public void put(String key, Object data) {

        // A null value is ignored rather than removing the key, so any earlier value under that
        // key stays.
        if (data == null) {
            return;
        }

        // Boxed values unbox into the primitive overloads; for example, put("n", 5) autoboxes to
        // Integer and reaches putValue(String, int).
        if (data instanceof Long) {
            putValue(key, (Long) data);
        } else if (data instanceof Float) {
            putValue(key, (Float) data);
        } else if (data instanceof String) {
            putValue(key, (String) data);
        } else if (data instanceof Integer) {
            putValue(key, (Integer) data);
        } else if (data instanceof Boolean) {
            putValue(key, (Boolean) data);
        } else {
            // Any other type is stored as text; for example, a Double 1.5 becomes the string "1.5"
            // and can then be read back only through the String getter.
            putValue(key, data.toString());
        }
    }

    public Object get(String key, Object defValue) {
        try {
            Object value = null;
            // The type of defValue chooses the getter, so it must match the stored type; a
            // mismatch throws ClassCastException from the preferences getter, which the catch
            // below turns into returning defValue.
            if (defValue instanceof Long) {
                value = get(key, (Long) defValue);
            } else if (defValue instanceof Float) {
                value = get(key, (Float) defValue);
            } else if (defValue instanceof String) {
                value = get(key, (String) defValue);
            } else if (defValue instanceof Integer) {
                value = get(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                value = get(key, (Boolean) defValue);
            } else {
                // A null default or any other type reads the key as a String, so an absent key
                // yields null here rather than defValue.
                value = preferences.getString(key, null);
            }
            return value;
        } catch (Exception e) {

        }
        return defValue;
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }


    public long get(String key, Long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (Exception e) {

        }
        return defValue;
    }

    public float get(String key, Float defValue) {
        // Unlike the long overload, this getter and the two below have no catch, so a type
        // mismatch reaches the caller as ClassCastException.
        return preferences.getFloat(key, defValue);
    }

    public int get(String key, Integer defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, Boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        // The literal key "token" shares the namespace with put and get, and clear() removes it
        // along with everything else.
        editor.putString("token", token);
        editor.commit();
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    /**
     * UserEntity must be Serializable; otherwise writeObject throws NotSerializableException,
     * which is an IOException, so it is caught below and nothing is written.
     */
    public void saveUser(String key, UserEntity user) throws Exception {
        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            // The DEFAULT flag must match the one used to decode in getUser.
            String userBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, userBase64);
            editor.commit();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    public UserEntity getUser(String key) {

        String userBase64 = preferences.getString(key, "");
        UserEntity user = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                userBase64.getBytes(), Base64.DEFAULT));
        // Stream and class-lookup failures are swallowed and leave user as null, so callers must
        // null-check the result.
        try {
            ObjectInputStream is = new ObjectInputStream(bais);
            user = (UserEntity) is.readObject();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
        return user;
    }

    /**
     * Replaces the Instrumentation held by the current ActivityThread with a
     * SecurityInstrumentation built around the original one and the application from
     * MyApplication.getMyApp(). Any reflection failure is printed, and the original instance then
     * stays in place.
     */
    public static void attachContext() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(activityThread);
            // 用包装后的Instrumentation替换系统的Instrumentation
            SecurityInstrumentation securityInstrumentation = new SecurityInstrumentation(mInstrumentation, MyApplication.getMyApp());
            // The wrapper receives the original before the swap, so that original remains
            // reachable after the field points at the wrapper.
            mInstrumentationField.set(activityThread, securityInstrumentation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the IActivityManager cached in the gDefault Singleton of ActivityManagerNative and
     * puts in its place a dynamic proxy whose calls go to a HookHandler built around that cached
     * object. Unlike attachContext, a missing class or field, or any other reflection failure,
     * propagates to the caller.
     */
    public static void hookAMS() throws Exception {

        Class clazz = Class.forName("android.app.ActivityManagerNative");
        Field gDefaultField = clazz.getDeclaredField("gDefault");
        gDefaultField.setAccessible(true);
        // gDefault is static, so it is read with a null receiver.
        Object gDefaultObject = gDefaultField.get(null);
        clazz = Class.forName("android.util.Singleton");
        Field mInstanceField = clazz.getDeclaredField("mInstance");
        mInstanceField.setAccessible(true);
        Object iActivityManagerObject = mInstanceField.get(gDefaultObject);

        // 对该对象做代理
        clazz = Class.forName("android.app.IActivityManager");
        // The proxy implements only IActivityManager, so the replaced field must be used through
        // that interface.
        Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                new Class[]{clazz}, new HookHandler(iActivityManagerObject));
        // 系统对象替换为代理对象
        mInstanceField.set(gDefaultObject, proxy);
    }


    private SharedPreferences preferences = null;
    /**
     * Every instance reads and writes this one file.
     */
    private final static String FILE_NAME = "gongdiyun_preference";
}

package com.obviria.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The handler behind SharedPreferencesUtil.hookAMS()'s proxy: every call goes to the wrapped object
 * unchanged, and its exceptions reach the caller as thrown.
 */
public class HookHandler implements InvocationHandler {
    private final Object target;

    public HookHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

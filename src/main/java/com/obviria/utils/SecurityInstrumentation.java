package com.obviria.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The process-wide Instrumentation that SharedPreferencesUtil.attachContext() installs in place of
 * the original (base). It changes no behaviour. Activity starts and lifecycle calls take the
 * platform's own path; the methods below need the state that only the original was given when the
 * process started (its thread, contexts and component), so they go to it. The login check for
 * screens that need a user is JumpActivityUtils.
 */
public class SecurityInstrumentation extends Instrumentation {
    private final Instrumentation base;
    private final Context app;

    public SecurityInstrumentation(Instrumentation base, Context app) {
        this.base = base;
        this.app = app;
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        base.sendStatus(resultCode, results);
    }

    @Override
    public void addResults(Bundle results) {
        base.addResults(results);
    }

    @Override
    public Context getContext() {
        return base.getContext();
    }

    @Override
    public Context getTargetContext() {
        return base.getTargetContext();
    }

    @Override
    public ComponentName getComponentName() {
        return base.getComponentName();
    }

    @Override
    public String getProcessName() {
        return base.getProcessName();
    }

    @Override
    public boolean isProfiling() {
        return base.isProfiling();
    }

    @Override
    public void startProfiling() {
        base.startProfiling();
    }

    @Override
    public void stopProfiling() {
        base.stopProfiling();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        base.runOnMainSync(runner);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        base.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        base.waitForIdleSync();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return base.startActivitySync(intent);
    }

    @Override
    public Activity startActivitySync(Intent intent, Bundle options) {
        return base.startActivitySync(intent, options);
    }

    @Override
    public UiAutomation getUiAutomation(int flags) {
        return base.getUiAutomation(flags);
    }
}

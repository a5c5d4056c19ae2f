/*
 * Gates Android logging behind one static flag: each method returns early unless
 * setDebugEnabled(true) was called, then writes at info or warning level under one fixed tag.
 */
package com.jalleno.sdk.utils;

import android.util.Log;

public class DebugLogger {

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String message) {
        if(!DebugLogger.debugEnabled) return;
        Log.i("JallenoSdk_1109", message);
    }

    public static void logMessage(String message) {
        if(!DebugLogger.debugEnabled) return;
        Log.i("JallenoSdk_1109", message);
    }


    public static void logWarning(String message, Throwable th) {
        if(!DebugLogger.debugEnabled) return;
        // The throwable is passed on so its stack trace appears with the warning.
        Log.w("JallenoSdk_1109", message, th);
    }
}

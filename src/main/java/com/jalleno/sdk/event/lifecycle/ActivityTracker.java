package com.jalleno.sdk.event.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started minus stopped activities to tell foreground from background. The counter is
 * static and has no synchronization, so callbacks are expected on the main thread.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    private static boolean started = false;
    private static int activityCount = 0;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public boolean isForeground() {
        return activityCount > 0;
    }

    public void ensureStarted() {
        if (!started) {
            // Makes up the start of an activity that began before this callback was registered,
            // only while the process is in the foreground. It has to run only once, and never with
            // no activity shown; otherwise the count would be too high and the app would never
            // appear to go to background.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(process);
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                onActivityStarted(null);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        started = true;
        if (activityCount == 0) {
            SessionTracker.getInstance().onForeground();
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activityCount > 0) {
            activityCount--;
        }
        // Runs even when the count was already 0, so an extra stop can send a second background
        // event. SessionTracker ignores it because no session is open.
        if (activityCount == 0) {
            SessionTracker.getInstance().onBackground();
        }
        if (activityCount < 0) {
            activityCount = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

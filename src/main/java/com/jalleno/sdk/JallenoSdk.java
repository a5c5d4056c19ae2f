package com.jalleno.sdk;

import android.app.Application;
import android.content.Context;

import com.jalleno.sdk.config.SdkConfig;
import com.jalleno.sdk.event.lifecycle.ActivityTracker;
import com.jalleno.sdk.event.lifecycle.SessionTracker;
import com.jalleno.sdk.event.upload.EventUploader;
import com.jalleno.sdk.install.InstallTracker;
import com.jalleno.sdk.network.ConnectivityMonitor;

/**
 * The SDK's start: keeps the application context and the config, and starts every part.
 */
public class JallenoSdk {
    /**
     * Holds the application context, never the one passed in, so this static field keeps no
     * Activity alive.
     */
    private static Context context;
    private static SdkConfig sdkConfig;

    /**
     * Call once from Application.onCreate. Sessions follow the Application's activity lifecycle,
     * and events left on disk by earlier runs are sent again.
     */
    public static void init(Context appContext, SdkConfig config) {
        // Context and config are set before the parts start, since EventApi reads the config for
        // every endpoint. The cast below needs the application context to be an Application.
        context = appContext.getApplicationContext();
        sdkConfig = config;
        ((Application) context).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // These getInstance calls are made for their side effect: each part is built now, at init,
        // instead of on first use.
        ConnectivityMonitor.getInstance().register(context);
        SessionTracker.getInstance();
        InstallTracker.getInstance();
        EventUploader.getInstance();
    }

    public static Context getContext() {
        return context;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }
}

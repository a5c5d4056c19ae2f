package com.jalleno.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * Any failure, such as a missing permission or service, reads as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The active network's ConnectivityManager type (1 is Wi-Fi); -1 when there is none, -2 when
     * it cannot be read.
     */
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo info = activeNetwork(context);
            return info == null ? -1 : info.getType();
        } catch (Throwable e) {
            return -2;
        }
    }

    /**
     * May give null when the setting is absent; unlike the methods above, failures are not caught
     * here.
     */
    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null from getSystemService throws below, and the callers' catch turns that into their
        // fallback value.
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}

package com.jalleno.sdk.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id from Google Play services; its exceptions reach the caller.
 */
public class AdvertisingIdHelper {

    /**
     * Blocks while it asks Play services, and throws when called on the main thread, so callers
     * must run it in the background.
     */
    public static AdvertisingInfo getAdvertisingInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }

    public static class AdvertisingInfo {
        private final String id;
        private final boolean limited;

        AdvertisingInfo(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        public String getId() {
            return id;
        }

        /**
         * True when the user has limited ad tracking.
         */
        public boolean isLimited() {
            return limited;
        }
    }
}

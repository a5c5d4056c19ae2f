package com.jalleno.sdk.api;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.model.BaseEvent;
import com.jalleno.sdk.network.callback.ResponseCallback;
import com.jalleno.sdk.storage.ThreadUtil;
import com.jalleno.sdk.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts events to the event server named in the SdkConfig, off the caller's thread.
 */
public class EventApi {

    /**
     * The event's type when the server takes it as a single event, else null.
     */
    public static String getCategory(BaseEvent event) {
        // Types not listed here, the base type among them, give null and are not sent one at a
        // time.
        String type = event.getMediaSource();
        if (StringCache.EVENT_TYPE_SESSION.equals(type)
                || StringCache.EVENT_TYPE_AD_TRACKING.equals(type)
                || StringCache.EVENT_TYPE_DEEP_LINK.equals(type)
                || StringCache.installEventName.equals(type)) {
            return type;
        }
        return null;
    }

    /**
     * The URL that takes a category's events, or null for a category the server does not take.
     */
    public static String getEndpoint(String category) {
        String path;
        if (StringCache.EVENT_TYPE_SESSION.equals(category)) {
            path = "/session";
        } else if (StringCache.installEventName.equals(category)) {
            path = "/install";
        } else if (StringCache.EVENT_TYPE_AD_TRACKING.equals(category)) {
            path = "/ad";
        } else if (StringCache.EVENT_TYPE_DEEP_LINK.equals(category)) {
            path = "/deeplink";
        } else if (StringCache.EVENT_TYPE_BASE.equals(category)) {
            path = "/events";
        } else {
            return null;
        }
        return JallenoSdk.getSdkConfig().getServerAddress() + path;
    }

    /**
     * A category without an endpoint passes a null URL; building the URL then fails and the
     * failure reaches callback.onFailure on the background thread.
     */
    public static void send(String category, String params, long timestamp, String id,
                            int attempts, ResponseCallback<String> callback) {
        post(getEndpoint(category), params, timestamp, id, attempts, callback);
    }

    /**
     * Posts a batch: the common parameters, with the events' JSON array as "data".
     */
    public static void upload(String endpoint, String commonParams, String data, long timestamp,
                              int attempts, String id, ResponseCallback<String> callback) {
        // An encoding failure, such as a null data, is reported here on the caller's thread,
        // before any background work starts.
        try {
            post(endpoint, commonParams + "&data=" + URLEncoder.encode(data, "UTF-8"),
                    timestamp, id, attempts, callback);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    private static void post(final String endpoint, final String body, final long timestamp,
                             final String id, final int attempts,
                             final ResponseCallback<String> callback) {
        // Both callbacks run on the background thread. onSuccess is called outside the try, so an
        // exception it throws is never reported as onFailure.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = request(endpoint, body, timestamp, id, attempts);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    private static String request(String endpoint, String body, long timestamp, String id,
                                  int attempts) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            // 15 s each to connect and to read, so a stalled server ends the attempt instead of
            // holding the thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A null id is sent as the text "null".
            connection.setRequestProperty("X-Timestamp", String.valueOf(timestamp));
            connection.setRequestProperty("X-Request-Id", String.valueOf(id));
            connection.setRequestProperty("X-Attempts", String.valueOf(attempts));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status outside 200 to 299 becomes an IOException and so reaches onFailure.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + endpoint);
            }
            try (InputStream in = connection.getInputStream()) {
                return FileUtils.readStreamToString(in);
            }
        } finally {
            // Runs on the failure paths too, after a bad status or a failed write.
            connection.disconnect();
        }
    }
}

package com.jalleno.sdk.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    /**
     * 36 characters of UUID text; tests check that length for session ids.
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * "k=v&k=v" in the map's order, each key and value URL-encoded as UTF-8; a null value is
     * sent empty.
     */
    public static String buildQueryString(SortedMap<String, String> params) {
        // Sorted keys give the same string for the same map. Example: {a="x y", b=null} gives
        // "a=x+y&b=".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            query.append(encode(entry.getKey())).append('=').append(encode(value));
        }
        return query.toString();
    }

    /**
     * Catching Throwable makes a class that fails to load or initialize read as absent.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The query of a URL, or a bare "a=b&c=d" referrer, decoded into JSON object text.
     */
    public static String queryToJson(String url) {
        String query = url == null ? "" : url;
        int start = query.indexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        JSONObject object = new JSONObject();
        try {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // A repeated key keeps its last value.
                object.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // A bad % escape stops decoding here; pairs read before it stay in the result.
            DebugLogger.logWarning("queryToJson failed", e);
        }
        return object.toString();
    }

    /**
     * JSON text, then URL-encoded so it can be a form value.
     */
    public static String toEncodedJson(HashMap<String, String> data) {
        return encode(new JSONObject(data).toString());
    }

    public static String toEncodedJsonArray(ArrayList<String> data) {
        return encode(new JSONArray(data).toString());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // Java always supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Holds one install event, made of a referrer, install time, sent flag, send count and generated
 * id. It converts to and from a JSONObject with the same StringCache keys in both directions, so
 * toJson followed by the JSON constructor restores those five fields.
 */
package com.jalleno.sdk.install;

import org.json.JSONObject;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.model.BaseEvent;

public class InstallEvent extends BaseEvent {

    private String referrer;

    public InstallEvent () {

    }

    /**
     * Missing keys take org.json's opt defaults instead of throwing, so a partial record still
     * yields an event.
     */
    public InstallEvent(JSONObject json) {
        this.referrer = json.optString(StringCache.keyReferrer);
        this.timestamp = json.optLong(StringCache.keyInstallTime);
        this.sent = json.optBoolean(StringCache.keySent);
        this.sendCount = json.optInt(StringCache.keyAttempts);
        this.randomId = json.optString(StringCache.keyGeneratedId);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(StringCache.keyReferrer, getReferrer());
            json.put(StringCache.keyInstallTime, getTimestamp());
            json.put(StringCache.keySent, isSent());
            json.put(StringCache.keyAttempts, getSendCount());
            json.put(StringCache.keyGeneratedId, getRandomId());
            return json;
        } catch (Throwable e) {
            // rethrow lets a checked JSONException leave toJson without a throws clause.
            throw rethrow(e);
        }
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public String getMediaSource() {
        return StringCache.installEventName;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}

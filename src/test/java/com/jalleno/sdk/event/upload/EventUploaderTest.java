package com.jalleno.sdk.event.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalleno.sdk.JallenoEventParameter;
import com.jalleno.sdk.JallenoEventType;
import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.event.Attribution;
import com.jalleno.sdk.stub.EventServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest extends SdkTestSupport {

    @Test
    public void trackedEventsAreUploadedInBatches() throws Exception {
        startSdk();
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put(JallenoEventParameter.REVENUE, "4.99");
        purchase.put(JallenoEventParameter.CURRENCY, "USD");
        EventUploader.trackMap(JallenoEventType.PURCHASE, purchase);
        HashMap<String, String> level = new HashMap<>();
        level.put(JallenoEventParameter.LEVEL, "3");
        EventUploader.trackMap(JallenoEventType.LEVEL_ACHIEVED, level);
        EventUploader.trackList(JallenoEventType.SEARCH, new ArrayList<>(Arrays.asList("shoes", "red")));

        Map<String, Map<String, String>> events = new HashMap<>();
        // The three events may arrive in separate batches, so this polls up to 100 rounds and
        // stops once all three event types have been seen.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            for (EventServerStub.Request batch : await(onPath("/events"), 1)) {
                assertEquals(APP_KEY, batch.params.get(StringCache.PARAM_APP_KEY));
                assertEquals(StringCache.EVENT_TYPE_BASE, batch.params.get(StringCache.PARAM_EVENT_TYPE));
                for (Map<String, String> event : batch.data) {
                    // Events are keyed by adset, which carries the event type. An event read again
                    // on a later round only overwrites its own entry.
                    events.put(event.get(StringCache.PARAM_ADSET), event);
                }
            }
            run(100);
        }
        // A tracked map travels as a URL-encoded JSON object in adgroup. Decoding it back into a
        // map lets it be compared with what was tracked.
        assertEquals(purchase.toString(), toMap(decoded(events.get(JallenoEventType.PURCHASE))).toString());
        assertEquals(level.toString(), toMap(decoded(events.get(JallenoEventType.LEVEL_ACHIEVED))).toString());
        // A tracked list travels as a JSON array in the same field, in the order given.
        assertEquals("[\"shoes\",\"red\"]", decoded(events.get(JallenoEventType.SEARCH)));
        for (Map<String, String> event : events.values()) {
            assertTrue(Long.parseLong(event.get(StringCache.PARAM_TIMESTAMP)) > 0);
            // 36 characters is the length of a hyphenated UUID string: 32 hex digits plus 4
            // hyphens.
            assertEquals(36, event.get(StringCache.PARAM_RANDOM_ID).length());
            // Only that the status parses as an int is checked: parseInt throws otherwise. Its
            // value is not checked.
            Integer.parseInt(event.get(StringCache.PARAM_STATUS));
        }
    }

    @Test
    public void anEmptyMapSendsAnEmptyCategory() throws Exception {
        startSdk();
        EventUploader.trackMap(JallenoEventType.TUTORIAL_COMPLETION, new HashMap<String, String>());

        Map<String, String> event = await(onPath("/events"), 1).get(0).data.get(0);
        assertEquals(JallenoEventType.TUTORIAL_COMPLETION, event.get(StringCache.PARAM_ADSET));
        // An empty map gives an empty adgroup, not "{}".
        assertEquals("", event.get(StringCache.PARAM_ADGROUP));
    }

    @Test
    public void savedEventsAreSentThroughTheirOwnChannels() throws Exception {
        Attribution custom = new Attribution();
        custom.setMediaSource(StringCache.EVENT_TYPE_BASE);
        custom.setAdset(JallenoEventType.SHARE);
        custom.setAdgroup("");
        Attribution ad = new Attribution();
        ad.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
        ad.setAd("saved-ad");
        // Events saved before start are read back as a JSON array. Each goes out by its media
        // source: the base type to /events, ad tracking to /ad.
        prefs(StringCache.PREFS_NAME).edit().putString(StringCache.KEY_SAVED_EVENTS,
                new JSONArray().put(custom.toJsonObject()).put(ad.toJsonObject()).toString()).commit();
        startSdk();

        assertEquals(JallenoEventType.SHARE,
                await(onPath("/events"), 1).get(0).data.get(0).get(StringCache.PARAM_ADSET));
        assertEquals("saved-ad", await(onPath("/ad"), 1).get(0).params.get(StringCache.PARAM_AD));
    }

    @Test
    public void aRefusedUploadIsRetriedThenGivenUpAndLaterAcknowledged() throws Exception {
        // With a key that matches no parameter, the server answers every upload with 401.
        startSdk("wrong-key");
        EventUploader.track(JallenoEventType.SHARE, "");
        File dir = new File(app.getFilesDir(), StringCache.customEventDir);

        // Five tries of the batch, then one try a reload; the event stays on disk meanwhile.
        List<EventServerStub.Request> tries = await(onPath("/events"), 10);
        // x-attempts counts from 0, so the ten tries carry 0 to 9.
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i), tries.get(i).headers.get("x-attempts"));
            assertEquals(401, tries.get(i).ret);
        }
        // The refused event stays on disk as a single file.
        assertEquals(1, dir.listFiles().length);

        // Past 10 attempts the event is acknowledged without a request and leaves the disk.
        await(onPath("/events"), 11);
        run(2000);
        // Exactly 11, so nothing more is sent in the two seconds after the eleventh request.
        assertEquals(11, received(onPath("/events")).size());
        assertFalse(dir.listFiles().length > 0);
    }

    /**
     * adgroup holds URL-encoded UTF-8 text.
     */
    private static String decoded(Map<String, String> event) throws Exception {
        return URLDecoder.decode(event.get(StringCache.PARAM_ADGROUP), "UTF-8");
    }

    /**
     * Flattens one JSON object into a map of strings, for comparing with the map that was tracked.
     */
    private static Map<String, String> toMap(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}

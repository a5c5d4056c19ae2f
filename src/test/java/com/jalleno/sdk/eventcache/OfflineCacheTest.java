package com.jalleno.sdk.eventcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.event.Attribution;
import com.jalleno.sdk.event.EventReporter;
import com.jalleno.sdk.network.ConnectivityMonitor;
import com.jalleno.sdk.stub.EventServerStub;
import com.jalleno.sdk.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest extends SdkTestSupport {

    @Test
    public void anEventCachedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        // Removing a listener before any was added changes nothing.
        ConnectivityMonitor.getInstance().removeListener(null);
        // With no active network, the launch stays cached. Nothing reaches the server in 1.5 s,
        // and exactly one cache file exists.
        setNetwork(false);
        startSdk();
        run(1500);
        assertTrue(received(LAUNCH).isEmpty());
        assertEquals(1, itemsPerFile().size());

        setNetwork(true);
        // After the network is set back, this broadcast reaches the connectivity monitor. The
        // cached launch is then sent and accepted.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(200, await(LAUNCH, 1).get(0).ret);
    }

    @Test
    public void refusedEventsAreEachGivenUpAfterTheirRetriesAndSentAtTheNextStart() throws Exception {
        startSdk("wrong-key");
        Attribution ad = new Attribution();
        ad.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
        // Both the launch and this ad event are refused because of the wrong key. Each is tried 5
        // times, with x-attempts 0 to 4.
        EventReporter.getInstance().addEvent(ad);
        List<EventServerStub.Request> tries = await(LAUNCH, 5);
        List<EventServerStub.Request> adTries = await(onPath("/ad"), 5);
        // After this pause the counts are still 5, so no sixth try follows.
        Thread.sleep(500);
        for (int i = 0; i < 5; i++) {
            assertEquals(401, tries.get(i).ret);
            assertEquals(String.valueOf(i), tries.get(i).headers.get("x-attempts"));
            assertEquals(String.valueOf(i), adTries.get(i).headers.get("x-attempts"));
        }
        assertEquals(5, received(LAUNCH).size());
        assertEquals(5, received(onPath("/ad")).size());
        // Both given-up events end up together in a single cache file.
        assertEquals(1, itemsPerFile().size());

        restartSdk(APP_KEY);
        // With the right key, the restart resends the cached launch. It keeps the timestamp of its
        // first try, not the resend time.
        EventServerStub.Request resent = await(LAUNCH, 6).get(5);
        assertEquals(200, resent.ret);
        assertEquals(tries.get(0).params.get(StringCache.PARAM_TIMESTAMP), resent.params.get(StringCache.PARAM_TIMESTAMP));
    }

    @Test
    public void aFileLeftByAnEarlierRunIsSentAndDeleted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), StringCache.EVENT_CACHE_DIR);
        dir.mkdirs();
        File left = new File(dir, "1_1_1.evt");
        // The middle item is not an event. It is skipped, the two real events go out in order, and
        // the file is deleted afterwards.
        JSONArray items = new JSONArray().put(adEvent("left-1")).put("not an event").put(adEvent("left-2"));
        FileUtils.writeStringToFile(items.toString(), left);
        startSdk();

        List<EventServerStub.Request> sent = await(onPath("/ad"), 2);
        assertEquals("left-1", sent.get(0).params.get(StringCache.PARAM_AD));
        assertEquals("left-2", sent.get(1).params.get(StringCache.PARAM_AD));
        run(500);
        // Exactly two requests, so the bad item produces none.
        assertEquals(2, received(onPath("/ad")).size());
        assertFalse(left.exists());
    }

    @Test
    public void aFullFileIsClosedAndTheNextOneOpened() throws Exception {
        setNetwork(false);
        startSdk();
        // 25 ad events plus the launch cached at start make 26 items: one file closes at 20 and
        // the next holds 6.
        for (int i = 0; i < 25; i++) {
            Attribution ad = new Attribution();
            ad.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
            EventReporter.getInstance().addEvent(ad);
        }
        run(1500);

        List<Integer> counts = itemsPerFile();
        assertEquals(2, counts.size());
        assertTrue(counts.contains(20));
        assertTrue(counts.contains(6));
    }

    private static String adEvent(String ad) {
        Attribution event = new Attribution();
        event.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
        event.setAd(ad);
        return event.toJsonObject().toString();
    }

    /** How many events each cache file of the attribution queue holds. */
    private List<Integer> itemsPerFile() throws Exception {
        List<Integer> counts = new ArrayList<>();
        File[] files = new File(app.getFilesDir(), StringCache.EVENT_CACHE_DIR).listFiles();
        // listFiles gives null when the directory does not exist, which counts as no files.
        for (File file : files == null ? new File[0] : files) {
            counts.add(new JSONArray(FileUtils.readFileToString(file)).length());
        }
        return counts;
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }
}

package com.jalleno.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.stub.EventServerStub;
import com.jalleno.sdk.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest extends SdkTestSupport {

    @Test
    public void adTrackingAndDeepLinkEventsReachTheirEndpoints() throws Exception {
        startSdk();
        // Each field set here should arrive as one request parameter, checked below.
        Attribution ad = new Attribution();
        ad.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
        ad.setTimestamp(1111);
        ad.setAd("ad-1");
        ad.setChannel("video");
        ad.setClickUrl("https://ads.example/click?c=1");
        ad.setImpressionUrl("https://ads.example/view?v=1");
        EventReporter.getInstance().addEvent(ad);
        Attribution deepLink = new Attribution();
        deepLink.setMediaSource(StringCache.EVENT_TYPE_DEEP_LINK);
        deepLink.setTimestamp(2222);
        deepLink.setAd("ad-2");
        deepLink.setChannel("mail");
        deepLink.setDeepLink("app://open/item/9");
        deepLink.setReferrerUrl("https://mail.example/");
        deepLink.setUserAgent("agent/1.0");
        deepLink.setRegion("EU");
        EventReporter.getInstance().addEvent(deepLink);

        // Compared as whole maps: any parameter beyond these and the device's fields fails the
        // test.
        Map<String, String> expected = common(StringCache.EVENT_TYPE_AD_TRACKING);
        expected.put(StringCache.PARAM_TIMESTAMP, "1111");
        expected.put(StringCache.PARAM_AD, "ad-1");
        expected.put(StringCache.PARAM_CHANNEL, "video");
        expected.put(StringCache.PARAM_CLICK_URL, "https://ads.example/click?c=1");
        expected.put(StringCache.PARAM_IMPRESSION_URL, "https://ads.example/view?v=1");
        // await is needed because events go out on a background thread.
        assertEquals(expected, eventParams(await(onPath("/ad"), 1).get(0)));

        expected = common(StringCache.EVENT_TYPE_DEEP_LINK);
        expected.put(StringCache.PARAM_TIMESTAMP, "2222");
        expected.put(StringCache.PARAM_AD, "ad-2");
        expected.put(StringCache.PARAM_CHANNEL, "mail");
        expected.put(StringCache.PARAM_DEEP_LINK, "app://open/item/9");
        expected.put(StringCache.PARAM_REFERRER_URL, "https://mail.example/");
        expected.put(StringCache.PARAM_USER_AGENT, "agent/1.0");
        expected.put(StringCache.PARAM_REGION, "EU");
        assertEquals(expected, eventParams(await(onPath("/deeplink"), 1).get(0)));
        // Both events carry the session that the launch event opened.
        String session = received(onPath("/session")).get(0).params.get(StringCache.PARAM_CAMPAIGN);
        // The SDK writes the session into the event objects themselves, so the test reads it back
        // from them.
        assertEquals(session, ad.getCampaign());
        assertEquals(session, deepLink.getCampaign());
    }

    @Test
    public void anEventOfAnUnknownTypeIsNotSentAndIsGivenUp() throws Exception {
        startSdk();
        // Waits for the launch request so the SDK is up before these events are added.
        await(onPath("/session"), 1);
        Attribution unknown = new Attribution();
        unknown.setMediaSource("unknown-type");
        EventReporter.getInstance().addEvent(unknown);
        // An ad event added after it shows that sending still goes on past the unknown one.
        Attribution ad = new Attribution();
        ad.setMediaSource(StringCache.EVENT_TYPE_AD_TRACKING);
        EventReporter.getInstance().addEvent(ad);

        await(onPath("/ad"), 1);
        // Three more seconds for retries of the unknown event to run.
        run(3000);
        assertTrue(received(withParam(StringCache.PARAM_EVENT_TYPE, "unknown-type")).isEmpty());
        // More than 10 attempts were made in that time, yet none reached the server.
        assertTrue(unknown.getSendCount() > 10);
        // Once given up, the event leaves no file in the event cache.
        File[] cached = new File(app.getFilesDir(), StringCache.EVENT_CACHE_DIR).listFiles();
        assertEquals(0, cached == null ? 0 : cached.length);
    }

    /**
     * Parameters every event request carries besides the device's fields; "1109" is
     * SdkConfig.getSdkVersion().
     */
    private static Map<String, String> common(String type) {
        Map<String, String> params = new HashMap<>();
        params.put(StringCache.PARAM_EVENT_TYPE, type);
        params.put(StringCache.PARAM_APP_KEY, APP_KEY);
        params.put(StringCache.PARAM_SDK_VERSION, "1109");
        return params;
    }

    /** The request's parameters less the device's fields that every request carries. */
    private Map<String, String> eventParams(EventServerStub.Request request) {
        Map<String, String> params = new HashMap<>(request.params);
        // Device keys are removed by name, whatever values the request held for them.
        params.keySet().removeAll(DeviceInfo.getInstance().getDeviceInfoMap(app).keySet());
        return params;
    }
}

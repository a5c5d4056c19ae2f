package com.jalleno.sdk.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.onelink.JallenoOneLinkCallback;
import com.jalleno.sdk.onelink.OneLinkManager;
import com.jalleno.sdk.stub.EventServerStub;
import com.jalleno.sdk.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest extends SdkTestSupport {
    private static final String ONELINK_URI = "https://app.example/promo?id=7";
    // OneLinkManager holds its listener weakly: the test keeps it reachable until it is answered.
    private JallenoOneLinkCallback listener;

    @Test
    public void installEventCarriesTheReferrerAndItsOneLink() throws Exception {
        // The OneLink URI is URL-encoded so that its own "?", "=" and "&" do not split the
        // referrer's fields.
        String referrer = StringCache.PARAM_PACKAGE + "=" + StringCache.ONELINK_PACKAGE + "&"
                + StringCache.PARAM_ONELINK + "=" + URLEncoder.encode(ONELINK_URI, "UTF-8");
        playStoreGives(referrer);
        startSdk();

        EventServerStub.Request install = await(onPath("/install"), 1).get(0);
        // The referrer is sent exactly as the Play Store gave it, and the Play Store flag is "1".
        assertEquals(referrer, install.params.get(StringCache.paramReferrer));
        assertEquals("1", install.params.get(StringCache.paramPlayStoreInstalled));
        // The first caller receives the OneLink URI taken from the referrer.
        assertEquals(ONELINK_URI, getOneLink());
        // Delivered once: the next caller is told null.
        assertNull(getOneLink());
        // A caller whose listener throws leaves the next caller answered.
        listener = oneLinkUri -> {
            throw new IllegalStateException("listener fails");
        };
        // The listener goes through the field so that it stays reachable while held weakly.
        OneLinkManager.getInstance().getOneLink(app, listener);
        run(200);
        assertNull(getOneLink());
        run(500);
        // Only one install request is sent, even after a listener failed.
        assertEquals(1, received(onPath("/install")).size());
    }

    @Test
    public void withoutAReferrerTheOneLinkWaitEndsInNullAfter2s() throws Exception {
        startSdk();
        // When no referrer is available, the parameter is the text "null", not an absent value.
        assertEquals("null", await(onPath("/install"), 1).get(0).params.get(StringCache.paramReferrer));

        long asked = System.currentTimeMillis();
        assertNull(getOneLink());
        // Without a referrer, the answer is null only after at least 2000 ms of waiting.
        assertTrue(System.currentTimeMillis() - asked >= 2000);
    }

    @Test
    public void aReferrerWithoutTheOneLinkKeysStoresNoUriButEndsTheWait() throws Exception {
        playStoreGives(StringCache.PARAM_PACKAGE + "=other.package&utm_source=ads");
        startSdk();
        await(onPath("/install"), 1);

        long asked = System.currentTimeMillis();
        assertNull(getOneLink());
        // A referrer without OneLink keys gives null well within 2 s. This shows the wait ended on
        // the referrer, not on the timeout.
        assertTrue(System.currentTimeMillis() - asked < 1500);
    }

    @Test
    public void installIsSentOncePerVersionCode() throws Exception {
        startSdk();
        EventServerStub.Request first = await(onPath("/install"), 1).get(0);
        // Gives the first install time to finish before the restart.
        run(500);

        restartSdk(APP_KEY);
        run(1500);
        // With the same version code, a restart sends no second install.
        assertEquals(1, received(onPath("/install")).size());

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Raising the version code to 2 makes the next start send a fresh install, with a new
        // install time and a new request id.
        info.versionCode = 2;
        restartSdk(APP_KEY);
        EventServerStub.Request second = await(onPath("/install"), 2).get(1);
        assertEquals("2", second.params.get(StringCache.KEY_VERSION_CODE));
        assertNotEquals(first.params.get(StringCache.paramInstallTime), second.params.get(StringCache.paramInstallTime));
        assertNotEquals(first.headers.get("x-request-id"), second.headers.get("x-request-id"));
    }

    @Test
    public void anInstallEventLeftOnDiskIsSentAgain() throws Exception {
        File left = leftoverFile("left.evt", "left-referrer");
        startSdk();

        EventServerStub.Request install = await(onPath("/install"), 1).get(0);
        assertEquals("left-referrer", install.params.get(StringCache.paramReferrer));
        // The leftover event's referrer and timestamp (123) are sent as stored, not regenerated.
        assertEquals("123", install.params.get(StringCache.paramInstallTime));
        run(500);
        assertFalse(left.exists());
    }

    @Test
    public void severalLeftoverFilesAreAllDeleted() throws Exception {
        File one = leftoverFile("one.evt", "left-1");
        File two = leftoverFile("two.evt", "left-2");
        startSdk();

        List<EventServerStub.Request> sent = await(onPath("/install"), 1);
        run(500);
        // Two leftover files give one install request, whose referrer is "null" rather than either
        // stored one. Both files are still removed.
        assertEquals(1, received(onPath("/install")).size());
        assertEquals("null", sent.get(0).params.get(StringCache.paramReferrer));
        assertFalse(one.exists());
        assertFalse(two.exists());
    }

    private static File leftoverFile(String name, String referrer) throws Exception {
        InstallEvent event = new InstallEvent();
        event.setReferrer(referrer);
        event.setTimestamp(123);
        event.setRandomId("left-id");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), StringCache.eventDirName);
        dir.mkdirs();
        File file = new File(dir, name);
        // Each file holds a JSON array whose item is the event's JSON as a quoted string, not as
        // an object.
        FileUtils.writeStringToFile("[" + org.json.JSONObject.quote(event.toJson().toString()) + "]", file);
        return file;
    }

    /** Stands up the Play Store's install-referrer service, answering with the given referrer. */
    private static void playStoreGives(final String referrer) {
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.versionCode = 80837300;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vending);
        // The referrer service is registered under this component and bind action. The c override
        // answers with a Bundle whose "install_referrer" is the given string.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
        // As on a device, ending the connection does not report the service as disconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    private String getOneLink() throws Exception {
        final AtomicReference<String> uri = new AtomicReference<>();
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        final boolean[] called = new boolean[1];
        listener = oneLinkUri -> {
            uri.set(oneLinkUri);
            called[0] = true;
        };
        OneLinkManager.getInstance().getOneLink(app, listener);
        // Polls up to 100 × 50 ms = 5 s, which covers the 2 s wait. The assertion fails if no
        // answer ever comes.
        for (int i = 0; i < 100 && !called[0]; i++) {
            run(50);
        }
        assertTrue("getOneLink called back", called[0]);
        return uri.get();
    }
}

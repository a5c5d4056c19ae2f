package com.jalleno.sdk;

import static org.junit.Assert.assertEquals;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.stub.EventServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JallenoSdkTest extends SdkTestSupport {

    @Test
    public void initSendsTheLaunchEvent() throws Exception {
        startSdk();

        // The launch is the session request carrying the launch adset.
        EventServerStub.Request launch = await(LAUNCH, 1).get(0);
        assertEquals(200, launch.ret);
        assertEquals(APP_KEY, launch.params.get(StringCache.PARAM_APP_KEY));
        assertEquals(StringCache.EVENT_TYPE_SESSION, launch.params.get(StringCache.PARAM_EVENT_TYPE));
        // On fresh preferences the launch count starts at 1.
        assertEquals("1", launch.params.get(StringCache.PARAM_ADSET_STATUS));
        assertEquals(app.getPackageName(), launch.params.get(StringCache.KEY_PACKAGE_NAME));
        // The session id is a random UUID, 36 characters.
        assertEquals(36, launch.params.get(StringCache.PARAM_CAMPAIGN).length());
    }
}

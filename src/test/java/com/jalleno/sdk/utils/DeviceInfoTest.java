package com.jalleno.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.stub.EventServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends SdkTestSupport {

    @Test
    public void requestsCarryTheAppsAndTheDevicesIds() throws Exception {
        // The Facebook app's attribution provider is there but refuses this app.
        Robolectric.setupContentProvider(RefusingProvider.class, "com.facebook.katana.provider.AttributionIdProvider");
        startSdk();
        // The id is set after start. The restart's launch still carries it, so it is kept across
        // starts.
        DeviceInfo.getInstance().setCachedId(app, "cached-1");
        String generatedId = await(LAUNCH, 1).get(0).params.get(StringCache.KEY_GENERATED_ID);
        await(onPath("/install"), 1);
        // Lets the install finish before the restart.
        run(500);

        restartSdk(APP_KEY);
        DeviceInfo.getInstance().setCustomId("custom-1");
        Map<String, String> params = await(LAUNCH, 2).get(1).params;
        assertEquals("custom-1", params.get(StringCache.KEY_CUSTOM_ID));
        assertEquals("cached-1", params.get(StringCache.KEY_CACHED_ID));
        assertEquals(36, generatedId.length());
        // 36 characters, the hyphenated UUID length. It is the same after the restart, so the
        // generated id is kept.
        assertEquals(generatedId, params.get(StringCache.KEY_GENERATED_ID));
        assertEquals(app.getPackageName(), params.get(StringCache.KEY_PACKAGE_NAME));
        // The message shows the actual uid if it does not match digits-dash-digits.
        assertTrue(params.get(StringCache.KEY_APPSFLYER_UID), params.get(StringCache.KEY_APPSFLYER_UID).matches("\\d+-\\d+"));
        // No Play services under Robolectric: the advertising id lookup fails and stays empty.
        assertEquals("", params.get(StringCache.KEY_ADVERTISING_ID));
        assertEquals("", params.get(StringCache.KEY_FACEBOOK_AID));
    }

    @Test
    public void packageHashIsRecomputedOverAStoredInvalidHash() throws Exception {
        startSdk();
        prefs(StringCache.PREFS_NAME).edit().putString(StringCache.PREF_PACKAGE_HASH, StringCache.INVALID_HASH).commit();

        // MD5 of the package name as 32 lowercase hex digits. %032x restores leading zeros that
        // BigInteger drops, e.g. a digest starting 0x0a keeps its "0a".
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(app.getPackageName().getBytes("UTF-8"))));
        // A stored invalid hash is not returned: it is recomputed and written back.
        assertEquals(md5, DeviceInfo.getInstance().getPackageHash(app));
        assertEquals(md5, prefs(StringCache.PREFS_NAME).getString(StringCache.PREF_PACKAGE_HASH, null));
    }

    @Test
    public void currencyCodesAreCheckedAgainstTheSet() {
        // Lowercase "usd" is accepted, while an unknown code or a leading space is rejected, so
        // input is not trimmed.
        assertTrue(CurrencyCode.isCurrencyValid("usd"));
        assertTrue(!CurrencyCode.isCurrencyValid("XYZ"));
        assertTrue(!CurrencyCode.isCurrencyValid(" USD"));
    }

    /** A content provider that refuses every query, as one that this app may not read. */
    public static class RefusingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

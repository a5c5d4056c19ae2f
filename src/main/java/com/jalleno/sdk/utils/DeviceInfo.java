/*
 * Gathers device, app, locale, display, storage, battery and identifier facts and flattens them
 * into one sorted string map through getDeviceInfoMap, which calls most of the public getters in
 * turn. The identifier getters share one pattern: the in-memory field is tried first, then the
 * SharedPrefs store, then the real source. A fresh non-empty value is written back to the store,
 * so later processes skip the lookup. Nearly every getter catches Throwable and falls back to an
 * empty string, zero or a sentinel, so one failing source leaves a default entry instead of
 * aborting the map. Callers reach the shared state through the lazily built singleton from
 * getInstance.
 */
package com.jalleno.sdk.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.crypto.Hasher;
import com.jalleno.sdk.storage.SharedPrefs;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

public class DeviceInfo {
    /**
     * Content provider queried by getFacebookAid; it answers only when the app owning that
     * authority is installed and exposes it.
     */
    private static final Uri FACEBOOK_ATTRIBUTION_URI =
        Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DeviceInfo instance;

    /**
     * Holds an id given through setCachedId; getCachedId only reloads it from the store and never
     * produces one itself.
     */
    private String cachedId = "";

    /**
     * Kept in memory only, so it starts empty in every new process until setCustomId is called
     * again.
     */
    private String customId = "";

    /**
     * Random id made once by getGeneratedId and persisted, so it stays the same across launches
     * until the store is cleared.
     */
    private String generatedId = "";

    /**
     * Empty means not yet known; getAdvertisingId keeps retrying its lookups while it stays empty.
     */
    private String advertisingId = "";

    /**
     * Besides a real uid this may hold "0" or "-1" from fetchAppsFlyerUid; both are non-empty, so
     * they end further lookups for the rest of the process.
     */
    private String appsFlyerUid = "";

    /**
     * Checked against StringCache.INVALID_HASH as well as for emptiness before it is reused.
     */
    private String packageHash = "";

    private String packageName = "";

    private String userAgent = "";

    /**
     * Every persisted identifier goes through this one store, each under its own StringCache key.
     */
    private SharedPrefs store = new SharedPrefs(StringCache.PREFS_NAME);

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * A TreeMap orders entries by key string, so iteration follows the StringCache key values and
     * not the order of these puts. Values built with "" + value become text, which turns a null
     * result such as a missing versionName into "null", while direct puts like getModel keep the
     * raw value. The package name is stored twice, under the package-name key and the bundle-id
     * key.
     */
    public SortedMap<String, String> getDeviceInfoMap(Context context){
        SortedMap<String, String> params = new TreeMap<>();

        params.put(StringCache.KEY_CACHED_ID, getCachedId(context));

        params.put(StringCache.KEY_APPSFLYER_UID,
                   getAppsFlyerUid(context));

        params.put(StringCache.KEY_CUSTOM_ID, getCustomId());

        params.put(StringCache.KEY_GENERATED_ID,
                   getGeneratedId(context));

        params.put(StringCache.KEY_OS_VERSION,
                   getOsVersion());

        params.put(StringCache.KEY_SDK_INT, "" + getSdkInt());

        params.put(StringCache.KEY_MANUFACTURER, getManufacturer());

        params.put(StringCache.KEY_DEVICE_CODE, "" + DeviceUtils.getDeviceCode(context));

        params.put(StringCache.KEY_MODEL, getModel());

        params.put(StringCache.KEY_VERSION_CODE, "" + getVersionCode(context));

        params.put(StringCache.KEY_VERSION_NAME, "" + getVersionName(context));

        params.put(StringCache.KEY_SCREEN_WIDTH, "" + getScreenWidth(context));

        params.put(StringCache.KEY_SCREEN_HEIGHT, "" + getScreenHeight(context));

        params.put(StringCache.KEY_ADVERTISING_ID, getAdvertisingId(context));


        params.put(StringCache.KEY_PACKAGE_NAME,
                   "" + getPackageName(context));

        params.put(StringCache.KEY_CONTEXT_LOCALE,
                   getContextLocale(context));

        params.put(StringCache.KEY_BUNDLE_ID,
                   "" + getPackageName(context));

        params.put(StringCache.KEY_FACEBOOK_AID,
                   "" + getFacebookAid(context));

        params.put(StringCache.KEY_DEFAULT_LOCALE,
                   "" + getDefaultLocale());

        params.put(StringCache.KEY_TIME_ZONE_NAME,
                   "" + getTimeZoneName());

        params.put(StringCache.KEY_TIME_ZONE_ID,
                   "" + getTimeZoneId());

        params.put(StringCache.KEY_CARRIER,
                   "" + getCarrierName(context));

        params.put(StringCache.KEY_DENSITY,
                   "" + getDensity(context));

        params.put(StringCache.KEY_PROCESSOR_COUNT,
                   "" + getProcessorCount());

        params.put(StringCache.KEY_TOTAL_STORAGE,
                   "" + getTotalStorage());

        params.put(StringCache.KEY_AVAILABLE_STORAGE,
                   "" + getAvailableStorage());

        params.put(StringCache.KEY_BUILD_ID,
                   "" + getBuildId());

        params.put(StringCache.KEY_RESERVED, "");
        params.put(StringCache.KEY_SDK_VERSION, "1109");

        params.put(StringCache.KEY_BATTERY_LEVEL,
                   "" + getBatteryLevel(context));
        return params;
    }

    /**
     * Lookup order is field, then store, then fetchAppsFlyerUid. A sentinel from the fetch stays
     * in the field but is not saved, so a new process asks the library again. Any exception
     * returns whatever the field already held.
     */
    public String getAppsFlyerUid(Context context) {
        try {
            if (TextUtils.isEmpty(appsFlyerUid)) {
                appsFlyerUid =
                    store.getString(context, StringCache.PREF_APPSFLYER_UID);
            }
            if (TextUtils.isEmpty(appsFlyerUid)) {
                appsFlyerUid = fetchAppsFlyerUid(context);
            }
        } catch (Throwable unused) {
        }
        return appsFlyerUid;
    }

    private String fetchAppsFlyerUid(Context context) {
        // The direct AppsFlyerLib call below runs only when StringUtils.isClassAvailable reports
        // that class present.
        if (StringUtils.isClassAvailable("com.appsflyer.AppsFlyerLib")) {
            String appsflyerKey = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            if (TextUtils.isEmpty(appsflyerKey)){
                // AppsFlyer is present but has no uid yet
                return "0";
            }else {
                // Only a real uid is persisted; the "0" case is retried by a later process.
                store.putString(context, StringCache.PREF_APPSFLYER_UID,
                                appsflyerKey);
                return appsflyerKey;
            }
        } else {
            // AppsFlyer SDK is not on the classpath
            return "-1";
        }
    }

    /**
     * The field is assigned before the store write, so if persisting throws, the value still holds
     * for this process.
     */
    public void setCachedId(Context context, String value) {
        try {
            cachedId = value;
            store.putString(context, StringCache.PREF_CACHED_ID, value);
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns "" when nothing was ever set, since this getter has no source to fall back to.
     */
    public String getCachedId(Context context) {
        try {
            if (TextUtils.isEmpty(cachedId)) {
                cachedId =
                    store.getString(context, StringCache.PREF_CACHED_ID);
            }
        } catch (Throwable unused) {
        }
        return cachedId;
    }

    public void setCustomId(String value) {
        try {
            customId = value;
        } catch (Throwable unused) {
        }
    }

    /**
     * Maps a null passed to setCustomId back to "", so the map entry is never null.
     */
    public String getCustomId() {
        return customId == null ? "" : customId;
    }

    /**
     * The value reaches the store only when it is non-empty. A null id from AdvertisingIdHelper
     * leaves the field null, which TextUtils.isEmpty treats as empty, so the next call tries
     * again. If the helper throws, whatever the field held is returned, possibly "".
     */
    public String getAdvertisingId(Context context) {
        try {
            if (TextUtils.isEmpty(advertisingId)) {
                advertisingId = store.getString(context, StringCache.PREF_ADVERTISING_ID);
            }
            if (TextUtils.isEmpty(advertisingId)) {
                advertisingId = AdvertisingIdHelper.getAdvertisingInfo(context).getId();
                if (!TextUtils.isEmpty(advertisingId)) {
                    store.putString(context, StringCache.PREF_ADVERTISING_ID, advertisingId);
                }
            }
        } catch (Throwable unused) {
        }
        return advertisingId;
    }

    public String getGeneratedId(Context context) {
        try {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId =
                    store.getString(context, StringCache.PREF_GENERATED_ID);
            }
            // Reached only when neither memory nor the store had an id, so a new random id is made
            // at most once per stored lifetime.
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = StringUtils.generateRandomId();
                store.putString(context, StringCache.PREF_GENERATED_ID, generatedId);
            }
        } catch (Throwable unused) {
        }
        return generatedId;
    }

    /**
     * Returns 1 when the advertising info reports limited tracking, 0 when it does not, and -1 if
     * the helper or its result throws.
     */
    public int getNetworkConnected(Context context) {
        try {
            return AdvertisingIdHelper.getAdvertisingInfo(context).isLimited() ? 1 : 0;
        } catch (Throwable unused) {
        }
        return -1;
    }

    /**
     * Nothing is fetched for a null context. An empty fetch result is not remembered, because the
     * empty check runs again on the next call.
     */
    public String getUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent) && context != null) {
            userAgent = fetchUserAgent(context);
        }
        return userAgent;
    }

    /**
     * On any exception the field is cleared to "", so the next call starts over from the store.
     */
    public String getPackageName(Context context) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = store.getString(context, StringCache.PREF_PACKAGE_NAME);
            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    store.putString(context, StringCache.PREF_PACKAGE_NAME, packageName);
                }
            }
        } catch (Throwable unused) {
            packageName = "";
        }
        return packageName;
    }

    /**
     * The hash comes from getPackageName through Hasher and is cached like the ids.
     * StringCache.INVALID_HASH is treated the same as empty, so that value is neither reused nor
     * stored.
     */
    public String getPackageHash(Context context) {
        try {
            if (TextUtils.isEmpty(packageHash)) {
                packageHash = store.getString(context, StringCache.PREF_PACKAGE_HASH);
            }
            if (TextUtils.isEmpty(packageHash) ||
                packageHash.equals(StringCache.INVALID_HASH)) {
                packageHash = Hasher.hash(getPackageName(context));
                if (!TextUtils.isEmpty(packageHash) &&
                    !packageHash.equals(StringCache.INVALID_HASH)) {
                    store.putString(context, StringCache.PREF_PACKAGE_HASH, packageHash);
                }
            }
        } catch (Throwable unused) {
            // If the first attempt threw part way, the same check, hash and store sequence runs
            // once more; a second failure is swallowed and the field is returned as it stands.
            try {
                if (TextUtils.isEmpty(packageHash) ||
                    packageHash.equals(StringCache.INVALID_HASH)) {
                    packageHash = Hasher.hash(getPackageName(context));
                    if (!TextUtils.isEmpty(packageHash) &&
                        !packageHash.equals(StringCache.INVALID_HASH)) {
                        store.putString(context, StringCache.PREF_PACKAGE_HASH,
                                        packageHash);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return packageHash;
    }

    public String getManufacturer() {
        String manufacturer = "";
        try {
            // Spaces become underscores, e.g. "Some Maker" becomes "Some_Maker"; "" is returned if
            // this throws.
            manufacturer = Build.MANUFACTURER.replace(" ", "_");
        } catch (Throwable unused) {
        }
        return manufacturer;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBuildId() {
        // Prefixes the build id, e.g. an ID of "XYZ1" gives "Build/XYZ1".
        return "Build/" + Build.ID;
    }

    public int getSdkInt() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Throwable unused) {
        }
        return sdkVersion;
    }

    public String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Throwable unused) {
        }
        return osVersion;
    }

    public String getContextLocale(Context context) {
        try {
            // Reads the locale of this context's resource configuration, which can differ from the
            // process default used by getDefaultLocale; toString joins language and country, e.g.
            // "en_US".
            Locale locale = context.getResources().getConfiguration().locale;
            return locale.toString();
        } catch (Throwable unused) {
        }
        return "";
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager()
                       .getPackageInfo(context.getPackageName(), 0)
                       .versionCode;
        } catch (Throwable unused) {
        }
        return 0;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                          .getPackageInfo(context.getPackageName(),
                                          PackageManager.GET_META_DATA)
                          .versionName;
        } catch (Throwable unused) {
        }
        return "";
    }

    /**
     * The float density is widened to double. An empty DisplayMetrics also has density 0, so a
     * failed lookup inside getDisplayMetrics gives 0.0 here too.
     */
    public double getDensity(Context context) {
        try {
            DisplayMetrics displayMetrics = getDisplayMetrics(context);
            return displayMetrics.density;
        } catch (Throwable unused) {
        }
        return 0.0d;
    }

    public long getScreenWidth(Context context) {
        try {
            DisplayMetrics displayMetrics = getDisplayMetrics(context);
            return displayMetrics.widthPixels;
        } catch (Throwable unused) {
        }
        return 0L;
    }

    public long getScreenHeight(Context context) {
        try {
            DisplayMetrics displayMetrics = getDisplayMetrics(context);
            return displayMetrics.heightPixels;
        } catch (Throwable unused) {
        }
        return 0L;
    }

    /**
     * On failure the freshly created, never-filled DisplayMetrics is returned, so width, height
     * and density read as 0 instead of the call throwing.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);

        } catch (Throwable unused) {
        }
        return displayMetrics;
    }

    public boolean isPlayStoreInstalled(Context context) {
        return isPackageInstalled("com.android.vending", context);
    }

    /**
     * Returns 1 when Play services report SUCCESS, 0 for any other status code, and -1 when the
     * check throws.
     */
    public int getGooglePlayServicesStatus(Context context) {
        int loadResult = -1;
        try {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context);
            loadResult = (status == ConnectionResult.SUCCESS) ? 1 : 0;
        } catch (Throwable unused) {
        }
        return loadResult;
    }

    public boolean isFacebookInstalled(Context context) {
        return isPackageInstalled("com.facebook.katana", context);
    }

    /**
     * Reads the "aid" column of the first row. The cursor is closed on both the found and
     * not-found paths. No row, a null cursor or a failed query gives "".
     */
    public String getFacebookAid(Context context) {
        try {
            String[] projection = {"aid"};
            Cursor cursor = context.getContentResolver().query(
                FACEBOOK_ATTRIBUTION_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String attributionId = cursor.getString(
                    cursor.getColumnIndex("aid"));
                cursor.close();
                return attributionId;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable unused) {
        }
        return "";
    }

    /**
     * getPackageInfo throws when the package is unknown, which the catch turns into false. The
     * GET_ACTIVITIES flag only changes what is loaded, and the returned info is discarded.
     */
    public boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName,
                                                       PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable unused) {
        }
        return false;
    }

    public String getDefaultLocale() {
        try {
            return Locale.getDefault().toString();
        } catch (Throwable unused) {
        }
        return "";
    }

    public String getTimeZoneName() {
        try {
            TimeZone tz = TimeZone.getDefault();
            // The daylight flag picks the summer short name while daylight saving is in effect
            // now, and the standard short name otherwise.
            return tz.getDisplayName(tz.inDaylightTime(new Date()),
                                     TimeZone.SHORT);
        } catch (Throwable unused) {
        }
        return "";
    }

    public String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (Throwable unused) {
        }
        return "";
    }

    public String getCarrierName(Context context) {
        String carrierName = "";
        try {
            TelephonyManager manager =
                (TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();

        } catch (Throwable unused) {
        }
        // Both an empty operator name and a failure give "NoCarrier", so this never returns "".
        return TextUtils.isEmpty(carrierName) ? "NoCarrier" : carrierName;
    }

    public int getProcessorCount() {
        int processors = 0;
        try {
            // Clamped to at least 1; 0 appears only if the runtime call throws.
            processors = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        } catch (Throwable unused) {
        }
        return processors;
    }

    /**
     * A null context gives 0 before any system service is touched.
     */
    public int getBatteryLevel(Context context) {
        if (context == null){
            return 0;
        }
        // From API 21 the capacity property is already a percentage from 0 to 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            // Older devices: read the sticky battery broadcast
            Intent intent = new ContextWrapper(context.getApplicationContext()).
                                registerReceiver(null,
                                                 new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Integer division scales level to a percent, e.g. level 45 of scale 100 gives 4500 /
            // 100 = 45, and level 3 of scale 4 gives 300 / 4 = 75.
            return (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) /
                   intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
    }

    /**
     * Measures primary external storage only; when it is not mounted, the result is 0. The product
     * is long because blockSize is a long, and it is then rounded to whole gigabytes.
     */
    public long getAvailableStorage() {
        long availableStorage = 0;
        try {
            if (isExternalStorageMounted()) {
                File file = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(file.getPath());
                long blockSize = stat.getBlockSize();
                availableStorage =
                    stat.getAvailableBlocks() * blockSize;
            }
            availableStorage = bytesToGb(availableStorage);
        } catch (Throwable unused) {
        }
        return availableStorage;
    }

    /**
     * Same steps as getAvailableStorage, but counts all blocks instead of free ones.
     */
    public long getTotalStorage() {
        long storage = 0;
        try {
            if (isExternalStorageMounted()) {
                File file = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(file.getPath());
                long blockSize = stat.getBlockSize();
                storage = stat.getBlockCount() * blockSize;
            }
            storage = bytesToGb(storage);
        } catch (Throwable unused) {
        }
        return storage;
    }

    private boolean isExternalStorageMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 1024 << 20 is 1,073,741,824 bytes per gigabyte, and Math.round gives the nearest whole
     * number. For example, 1,610,612,736 bytes (1.5) rounds to 2, and 524,288,000 bytes (about
     * 0.49) rounds to 0.
     */
    private long bytesToGb(double bytes){
        return Math.round(bytes / (1024 << 20));
    }

    private String fetchUserAgent(Context context) {
        String userAgent = "";
        // API 17 and later have a public static call that needs no WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable unused) {
            }
        } else {
            // Pre-17 devices: build the hidden classic settings via reflection
            try {
                Class<?> webSettingsClassicClass =
                    Class.forName("android.webkit.WebSettingsClassic");
                Class<?> webViewClassicClass =
                    Class.forName("android.webkit.WebViewClassic");
                Constructor<?> constructor =
                    webSettingsClassicClass.getDeclaredConstructor(
                        Context.class, webViewClassicClass);
                // Lets the call succeed even if the declared constructor is not public.
                constructor.setAccessible(true);
                // The web view argument is passed as null; only the settings object is needed to
                // read the string.
                Object webSettingInstance =
                    constructor.newInstance(context, null);
                Method userAgentString =
                    webSettingsClassicClass.getMethod("getUserAgentString");
                userAgent =
                    (String)userAgentString.invoke(webSettingInstance);
            } catch (Throwable unused) {
                try {
                    // Last resort when reflection fails; if building the WebView also throws, ""
                    // is returned.
                    WebView webView = new WebView(context);
                    userAgent = webView.getSettings().getUserAgentString();
                } catch (Throwable ignored) {
                }
            }
        }
        return userAgent;
    }
}

package com.jalleno.sdk.cache;

/**
 * The public face of the string tables: one constant for each name the SDK reads. A numbered
 * value is table entry NNN (table 'A' + NNN / 10, getString(NNN % 10)); every other name holds
 * its own name, which keeps each key, preference file and cache folder distinct.
 */
public final class StringCache {

    private StringCache() {
    }

    public static final String cachedValue038 = StringTableD.getString8();
    public static final String cachedValue039 = StringTableD.getString9();
    public static final String cachedValue040 = StringTableE.getString0();
    public static final String cachedValue041 = StringTableE.getString1();
    public static final String cachedValue042 = StringTableE.getString2();
    public static final String cachedValue043 = StringTableE.getString3();
    public static final String cachedValue044 = StringTableE.getString4();
    public static final String cachedValue045 = StringTableE.getString5();
    public static final String cachedValue046 = StringTableE.getString6();
    public static final String cachedValue050 = StringTableF.getString0();
    public static final String cachedValue078 = StringTableH.getString8();
    public static final String cachedValue079 = StringTableH.getString9();
    public static final String cachedValue082 = StringTableI.getString2();
    public static final String cachedValue083 = StringTableI.getString3();
    public static final String cachedValue084 = StringTableI.getString4();
    public static final String cachedValue085 = StringTableI.getString5();

    public static final String EVENT_TYPE_BASE = cachedValue078;
    public static final String EVENT_TYPE_INSTALL = cachedValue079;
    public static final String ADSET_WITH_EXPIRY = cachedValue082;
    public static final String ADSET_WITH_EXPIRY_ALT = cachedValue083;

    public static final String EVENT_CACHE_DIR = "EVENT_CACHE_DIR";
    public static final String EVENT_TYPE_AD_TRACKING = "EVENT_TYPE_AD_TRACKING";
    public static final String EVENT_TYPE_DEEP_LINK = "EVENT_TYPE_DEEP_LINK";
    public static final String INVALID_HASH = "INVALID_HASH";
    public static final String KEY_AD = "KEY_AD";
    public static final String KEY_ADGROUP = "KEY_ADGROUP";
    public static final String KEY_ADSET = "KEY_ADSET";
    public static final String KEY_ADVERTISING_ID = "KEY_ADVERTISING_ID";
    public static final String KEY_APPSFLYER_UID = "KEY_APPSFLYER_UID";
    public static final String KEY_AVAILABLE_STORAGE = "KEY_AVAILABLE_STORAGE";
    public static final String KEY_BATTERY_LEVEL = "KEY_BATTERY_LEVEL";
    public static final String KEY_BUILD_ID = "KEY_BUILD_ID";
    public static final String KEY_BUNDLE_ID = "KEY_BUNDLE_ID";
    public static final String KEY_CACHED_ID = "KEY_CACHED_ID";
    public static final String KEY_CAMPAIGN = "KEY_CAMPAIGN";
    public static final String KEY_CARRIER = "KEY_CARRIER";
    public static final String KEY_CHANNEL = "KEY_CHANNEL";
    public static final String KEY_CLICK_TIME = "KEY_CLICK_TIME";
    public static final String KEY_CLICK_URL = "KEY_CLICK_URL";
    public static final String KEY_CONTEXT_LOCALE = "KEY_CONTEXT_LOCALE";
    public static final String KEY_CUSTOM_ID = "KEY_CUSTOM_ID";
    public static final String KEY_DEEP_LINK = "KEY_DEEP_LINK";
    public static final String KEY_DEFAULT_LOCALE = "KEY_DEFAULT_LOCALE";
    public static final String KEY_DENSITY = "KEY_DENSITY";
    public static final String KEY_DEVICE_CODE = "KEY_DEVICE_CODE";
    public static final String KEY_ENABLED = "KEY_ENABLED";
    public static final String KEY_EXPIRE_TIME = "KEY_EXPIRE_TIME";
    public static final String KEY_FACEBOOK_AID = "KEY_FACEBOOK_AID";
    public static final String KEY_GENERATED_ID = "KEY_GENERATED_ID";
    public static final String KEY_IMPRESSION_URL = "KEY_IMPRESSION_URL";
    public static final String KEY_INSTALL_TIME = "KEY_INSTALL_TIME";
    public static final String KEY_LAST_EVENT_TIME = "KEY_LAST_EVENT_TIME";
    public static final String KEY_MANUFACTURER = "KEY_MANUFACTURER";
    public static final String KEY_MEDIA_SOURCE = "KEY_MEDIA_SOURCE";
    public static final String KEY_MODEL = "KEY_MODEL";
    public static final String KEY_ONELINK_STATUS = "KEY_ONELINK_STATUS";
    public static final String KEY_ONELINK_URI = "KEY_ONELINK_URI";
    public static final String KEY_OS_VERSION = "KEY_OS_VERSION";
    public static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
    public static final String KEY_PAYLOAD = "KEY_PAYLOAD";
    public static final String KEY_PROCESSOR_COUNT = "KEY_PROCESSOR_COUNT";
    public static final String KEY_REFERRER_URL = "KEY_REFERRER_URL";
    public static final String KEY_REGION = "KEY_REGION";
    public static final String KEY_RESERVED = "KEY_RESERVED";
    public static final String KEY_RETRY_COUNT = "KEY_RETRY_COUNT";
    public static final String KEY_SAVED_EVENTS = "KEY_SAVED_EVENTS";
    public static final String KEY_SCREEN_HEIGHT = "KEY_SCREEN_HEIGHT";
    public static final String KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH";
    public static final String KEY_SDK_INT = "KEY_SDK_INT";
    public static final String KEY_SDK_VERSION = "KEY_SDK_VERSION";
    public static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    public static final String KEY_STATUS = "KEY_STATUS";
    public static final String KEY_TIMESTAMP = "KEY_TIMESTAMP";
    public static final String KEY_TIME_ZONE_ID = "KEY_TIME_ZONE_ID";
    public static final String KEY_TIME_ZONE_NAME = "KEY_TIME_ZONE_NAME";
    public static final String KEY_TOTAL_STORAGE = "KEY_TOTAL_STORAGE";
    public static final String KEY_USER_AGENT = "KEY_USER_AGENT";
    public static final String KEY_VERSION = "KEY_VERSION";
    public static final String KEY_VERSION_CODE = "KEY_VERSION_CODE";
    public static final String KEY_VERSION_NAME = "KEY_VERSION_NAME";
    public static final String ONELINK_PACKAGE = "ONELINK_PACKAGE";
    public static final String ONELINK_PREFS_NAME = "ONELINK_PREFS_NAME";
    public static final String PARAM_AD = "PARAM_AD";
    public static final String PARAM_ADGROUP = "PARAM_ADGROUP";
    public static final String PARAM_ADSET = "PARAM_ADSET";
    public static final String PARAM_ADSET_STATUS = "PARAM_ADSET_STATUS";
    public static final String PARAM_APP_KEY = "PARAM_APP_KEY";
    public static final String PARAM_CAMPAIGN = "PARAM_CAMPAIGN";
    public static final String PARAM_CHANNEL = "PARAM_CHANNEL";
    public static final String PARAM_CLICK_TIME = "PARAM_CLICK_TIME";
    public static final String PARAM_CLICK_URL = "PARAM_CLICK_URL";
    public static final String PARAM_DEEP_LINK = "PARAM_DEEP_LINK";
    public static final String PARAM_EVENT_TYPE = "PARAM_EVENT_TYPE";
    public static final String PARAM_EXPIRE_TIME = "PARAM_EXPIRE_TIME";
    public static final String PARAM_IMPRESSION_URL = "PARAM_IMPRESSION_URL";
    public static final String PARAM_INSTALL_TIME = "PARAM_INSTALL_TIME";
    public static final String PARAM_ONELINK = "PARAM_ONELINK";
    public static final String PARAM_PACKAGE = "PARAM_PACKAGE";
    public static final String PARAM_RANDOM_ID = "PARAM_RANDOM_ID";
    public static final String PARAM_REFERRER_URL = "PARAM_REFERRER_URL";
    public static final String PARAM_REGION = "PARAM_REGION";
    public static final String PARAM_SDK_VERSION = "PARAM_SDK_VERSION";
    public static final String PARAM_STATUS = "PARAM_STATUS";
    public static final String PARAM_TIMESTAMP = "PARAM_TIMESTAMP";
    public static final String PARAM_USER_AGENT = "PARAM_USER_AGENT";
    public static final String PREFS_NAME = "PREFS_NAME";
    public static final String PREF_ADVERTISING_ID = "PREF_ADVERTISING_ID";
    public static final String PREF_APPSFLYER_UID = "PREF_APPSFLYER_UID";
    public static final String PREF_CACHED_ID = "PREF_CACHED_ID";
    public static final String PREF_GENERATED_ID = "PREF_GENERATED_ID";
    public static final String PREF_PACKAGE_HASH = "PREF_PACKAGE_HASH";
    public static final String PREF_PACKAGE_NAME = "PREF_PACKAGE_NAME";
    public static final String customEventDir = "customEventDir";
    public static final String eventDirName = "eventDirName";
    public static final String installEventName = "installEventName";
    public static final String installPrefsName = "installPrefsName";
    public static final String keyAttempts = "keyAttempts";
    public static final String keyGeneratedId = "keyGeneratedId";
    public static final String keyInstallSent = "keyInstallSent";
    public static final String keyInstallTime = "keyInstallTime";
    public static final String keyReferrer = "keyReferrer";
    public static final String keySent = "keySent";
    public static final String keyVersionCode = "keyVersionCode";
    public static final String paramAppId = "paramAppId";
    public static final String paramAppKey = "paramAppKey";
    public static final String paramConnectionType = "paramConnectionType";
    public static final String paramFacebookInstalled = "paramFacebookInstalled";
    public static final String paramInstallTime = "paramInstallTime";
    public static final String paramPlayServicesStatus = "paramPlayServicesStatus";
    public static final String paramPlayStoreInstalled = "paramPlayStoreInstalled";
    public static final String paramReferrer = "paramReferrer";
}

/*
 * Holds one attribution record as a flat set of campaign, ad, link, device and timing fields on
 * top of fields inherited from BaseEvent, and converts it to and from a JSONObject. The JSON
 * constructor reads the same StringCache keys that toJsonObject writes, so the two mirror each
 * other. toString is built on toJsonObject but catches every failure. The private rethrow helper
 * lets toJsonObject pass on checked JSON errors without declaring them.
 */
package com.jalleno.sdk.event;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.model.BaseEvent;

import org.json.JSONObject;

/**
 * Represents an attribution.
 */
public class Attribution extends BaseEvent {

    private String packageName;
    private String campaign;
    private String adset;
    private String adgroup;
    private String ad;
    private String channel;
    private String clickUrl;
    private String impressionUrl;
    private String deepLink;
    private String referrerUrl;
    private String userAgent;
    private String region;
    private String mediaSource;
    private int     status;
    private int     retryCount;
    /**
     * Times are plain longs copied as they are. No unit or range is applied to them here, and a
     * missing key reads as 0.
     */
    private long installTime;
    private long clickTime;
    private long expireTime;

    /**
     * Leaves every field at its Java default: strings are null and numbers are 0. In org.json,
     * putting a null value removes the key, so toJsonObject on such an object leaves those string
     * keys out instead of writing nulls.
     */
    public Attribution(){}

    /**
     * Reads each key with the opt getters, so a missing key never throws: strings default to an
     * empty string, ints and longs to 0 and the boolean to false. For example,
     * {"campaign":"c1","clickTime":5} gives campaign "c1", clickTime 5, an empty packageName and
     * installTime 0. A null object throws NullPointerException.
     */
    public Attribution(JSONObject object){
        packageName = object.optString(StringCache.KEY_PACKAGE_NAME);
        campaign = object.optString(StringCache.KEY_CAMPAIGN);
        // timestamp, and below it version, enabled and payload, are inherited fields filled in the
        // same pass.
        timestamp = object.optLong(StringCache.KEY_TIMESTAMP);

        mediaSource = object.optString(StringCache.KEY_MEDIA_SOURCE);
        adset = object.optString(StringCache.KEY_ADSET);
        adgroup = object.optString(StringCache.KEY_ADGROUP);
        ad = object.optString(StringCache.KEY_AD);
        channel = object.optString(StringCache.KEY_CHANNEL);
        clickUrl = object.optString(StringCache.KEY_CLICK_URL);
        impressionUrl = object.optString(StringCache.KEY_IMPRESSION_URL);
        deepLink = object.optString(StringCache.KEY_DEEP_LINK);
        referrerUrl = object.optString(StringCache.KEY_REFERRER_URL);
        userAgent = object.optString(StringCache.KEY_USER_AGENT);
        region = object.optString(StringCache.KEY_REGION);
        version = object.optInt(StringCache.KEY_VERSION);
        enabled = object.optBoolean(StringCache.KEY_ENABLED);
        payload = object.optString(StringCache.KEY_PAYLOAD);
        installTime = object.optLong(StringCache.KEY_INSTALL_TIME);
        clickTime = object.optLong(StringCache.KEY_CLICK_TIME);
        retryCount = object.optInt(StringCache.KEY_RETRY_COUNT);
        expireTime = object.optLong(StringCache.KEY_EXPIRE_TIME);
        status = object.optInt(StringCache.KEY_STATUS);
    }

    /**
     * Writes each field under the key the JSON constructor reads, so the output can be passed back
     * into that constructor. Key order carries no meaning in a JSONObject.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringCache.KEY_PACKAGE_NAME, getPackageName());
            object.put(StringCache.KEY_CAMPAIGN, getCampaign());
            object.put(StringCache.KEY_TIMESTAMP, getTimestamp());

            object.put(StringCache.KEY_MEDIA_SOURCE, getMediaSource());
            object.put(StringCache.KEY_ADSET, getAdset());
            object.put(StringCache.KEY_ADGROUP, getAdgroup());
            object.put(StringCache.KEY_AD, getAd());
            object.put(StringCache.KEY_CHANNEL, getChannel());
            object.put(StringCache.KEY_CLICK_URL, getClickUrl());
            object.put(StringCache.KEY_IMPRESSION_URL, getImpressionUrl());
            object.put(StringCache.KEY_DEEP_LINK, getDeepLink());
            object.put(StringCache.KEY_REFERRER_URL, getReferrerUrl());
            object.put(StringCache.KEY_USER_AGENT, getUserAgent());
            object.put(StringCache.KEY_REGION, getRegion());
            object.put(StringCache.KEY_VERSION, getVersion());
            object.put(StringCache.KEY_ENABLED, isEnabled());
            object.put(StringCache.KEY_PAYLOAD, getPayload());
            object.put(StringCache.KEY_CLICK_TIME, getClickTime());
            object.put(StringCache.KEY_INSTALL_TIME, getInstallTime());
            object.put(StringCache.KEY_RETRY_COUNT, getRetryCount());
            object.put(StringCache.KEY_EXPIRE_TIME, getExpireTime());
            object.put(StringCache.KEY_STATUS, getStatus());
            return object;
        } catch (Throwable t) {
            // rethrow throws t itself, unwrapped, so a JSONException from put reaches the caller
            // unchanged. The throw keyword here only satisfies the compiler, because rethrow never
            // returns.
            throw rethrow(t);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getAdset() {
        return adset;
    }

    public void setAdset(String adset) {
        this.adset = adset;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Overrides the BaseEvent accessor, so a caller holding a BaseEvent gets this record's own
     * mediaSource field.
     */
    @Override
    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    /**
     * Any failure while building the JSON yields an empty string, so calling toString never
     * throws.
     */
    @Override
    public String toString() {
        try {
            return toJsonObject().toString();
        } catch (Throwable t) {
            return "";
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it raises no ClassCastException and the original
        // throwable is thrown whether it is checked or not.
        throw (T) thrown;
    }
}

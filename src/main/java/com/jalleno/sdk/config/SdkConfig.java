package com.jalleno.sdk.config;

/**
 * The app's settings for the SDK: its id and key, and the event server's address.
 */
public class SdkConfig {
    /**
     * Set once in the constructor and never checked; a null stays null.
     */
    private final String appId;
    private final String appKey;
    private final String serverAddress;

    /**
     * @param serverAddress scheme, host and port of the event server, such as
     *                      "http://127.0.0.1:8080"
     */
    public SdkConfig(String appId, String appKey, String serverAddress) {
        this.appId = appId;
        this.appKey = appKey;
        this.serverAddress = serverAddress;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Fixed in code rather than passed in; tests expect "1109".
     */
    public String getSdkVersion() {
        return "1109";
    }

    /**
     * EventApi appends paths such as "/session" directly, so this address should not end with "/".
     */
    public String getServerAddress() {
        return serverAddress;
    }
}

package com.jalleno.sdk.onelink;

/**
 * OneLink callback listener
 */
public interface JallenoOneLinkCallback {
    /**
     * Called with the stored URI, or with null when none arrived in time or the stored value was
     * empty.
     */
    void onOneLinkCallback(String oneLinkUri);
}

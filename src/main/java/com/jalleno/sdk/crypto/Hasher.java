package com.jalleno.sdk.crypto;

import com.jalleno.sdk.cache.StringCache;

import java.security.MessageDigest;

/**
 * Always gives 32 hex characters, or the invalid marker.
 */
public class Hasher {

    /**
     * Lower-case hex MD5 of the UTF-8 text, or StringCache.INVALID_HASH when it cannot hash.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned, so -1 prints "ff" and not a negative
                // number.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Throwable e) {
            // Catching Throwable covers a null text as well as a missing algorithm.
            return StringCache.INVALID_HASH;
        }
    }
}

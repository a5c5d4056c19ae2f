/*
 * Signals a sender that EventBuffer has written new events.
 */
package com.jalleno.sdk.eventcache;

public interface FlushTrigger {
    void flush();
}

package com.jalleno.sdk.network.callback;

/**
 * The result of an asynchronous call: a value, or the exception that stopped it.
 */
public interface ResponseCallback<T> {
    /**
     * EventApi calls one of the two per request, on its background thread.
     */
    void onSuccess(T result);

    void onFailure(Exception e);
}

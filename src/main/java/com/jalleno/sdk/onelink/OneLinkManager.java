/*
 * Keeps a OneLink URI taken from a referrer URL in shared preferences and hands it to one
 * listener, using a stored status flag to coordinate the two sides. parseOneLink stores the URI
 * when the query names the expected package, and always sets status 1 afterwards. getOneLink
 * registers the listener weakly and posts fetchTask. If status is already 2, fetchTask answers
 * null at once. Otherwise it polls every 100 ms for up to 2 seconds through waitForReferrer and
 * checkReferrer. A poll that sees status 1 delivers the stored URI, while the timeout delivers
 * null; both set status 2, so later calls get null until parseOneLink sets 1 again.
 */
package com.jalleno.sdk.onelink;

import android.content.Context;
import android.text.TextUtils;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.storage.SharedPrefs;
import com.jalleno.sdk.storage.ThreadUtil;
import com.jalleno.sdk.task.DelayedTask;
import com.jalleno.sdk.utils.DebugLogger;
import com.jalleno.sdk.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Stores the OneLink URI parsed from the referrer and delivers it to a callback.
 * Status values kept in storage: 1 = URI parsed and stored, 2 = already delivered or timed out.
 */
public class OneLinkManager {
    private static OneLinkManager instance = null;
    /**
     * Application context, set by the first init call that passes a non-null context and not
     * replaced after that.
     */
    private Context context;

    private SharedPrefs storage;
    /**
     * Held weakly, so the manager does not keep the listener alive. If the listener is collected
     * before a result arrives, notifyCallback finds it gone and ends the fetch.
     */
    private WeakReference<JallenoOneLinkCallback> callbackRef;
    /**
     * True from the moment getOneLink posts fetchTask until a result, a timeout or a missing
     * listener ends the fetch.
     */
    private AtomicBoolean fetching;
    private DelayedTask fetchTask = new DelayedTask(new Runnable() {
        @Override
        public void run() {
            int referrerStatus = storage.getInt(context, StringCache.KEY_ONELINK_STATUS);
            // Status 2 means the URI was already delivered or an earlier wait timed out, so this
            // call answers null right away. Any other status, including one never written, starts
            // the 2 second wait.
            if (referrerStatus == 2) {
                fetching.set(false);
                notifyCallback(null);
                clearCallback();
            } else {
                waitForReferrer(2 * 1000);
            }
        }
    });

    /**
     * Creates the instance on first use, under a lock on the class with a second null check
     * inside.
     */
    public static OneLinkManager getInstance() {
        if (instance == null) {
            synchronized (OneLinkManager.class) {
                if (instance == null) {
                    instance = new OneLinkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each member is created only while it is still null, so repeated calls keep the first
     * context, storage and flag. fetchTask relies on these members being set before it runs.
     */
    private void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        if (this.storage == null) {
            this.storage = new SharedPrefs(StringCache.ONELINK_PREFS_NAME);
        }
        if (this.fetching == null) {
            this.fetching = new AtomicBoolean(false);
        }

    }

    public void parseOneLink(Context context,String url){
        try {
            init(context);
            // The URI is stored only when both parameters exist and the package equals
            // ONELINK_PACKAGE. Otherwise only a warning is logged, and any earlier stored URI
            // stays.
            String query  = StringUtils.queryToJson(url);
            JSONObject obj = new JSONObject(query);
            if (obj.has(StringCache.PARAM_ONELINK) && obj.has(StringCache.PARAM_PACKAGE)) {
                String pkg = obj.optString(StringCache.PARAM_PACKAGE);
                if (StringCache.ONELINK_PACKAGE.equals(pkg)){
                    String oneLinkUrl = obj.optString(StringCache.PARAM_ONELINK);
                    DebugLogger.logMessage("oneLinkUri is " + oneLinkUrl);
                    storage.putString(this.context, StringCache.KEY_ONELINK_URI,oneLinkUrl);
                }else {
                    DebugLogger.logWarning("parseOneLink() not found onelink key.", null);
                }
            }else{
                DebugLogger.logWarning("parseOneLink() not found onelink key.", null);
            }
        }catch (Throwable throwable){
            DebugLogger.logWarning("parseOneLink() failed.", throwable);
        }
        // Status becomes 1 even when no URI was stored or parsing failed, so a waiting listener is
        // answered with whatever URI is in storage, or with null when that is empty.
        storage.putInt(this.context, StringCache.KEY_ONELINK_STATUS, 1);
    }

    public void getOneLink(Context context, JallenoOneLinkCallback listener){
        if (context == null){
            DebugLogger.logWarning("getOneLink context is null", null);
            return;
        }

        if (listener== null){
            DebugLogger.logWarning("getOneLink callback is null", null);
            return;
        }
        init(context);
        // The listener is replaced before the fetching check. A call made during a running fetch
        // therefore starts no second poll, and the pending result goes to the new listener.
        setCallback(listener);

        if(fetching.get()){
            DebugLogger.logWarning("now is feching oneLink from remote server.", null);
            return;
        }

        fetching.set(true);
        // Removing any queued fetchTask first keeps only one copy in the queue.
        ThreadUtil.removeCallbacks(fetchTask);
        ThreadUtil.post(fetchTask);
    }

    private void waitForReferrer(long timeout) {
        final long startTime = System.currentTimeMillis();

        DebugLogger.logInfo("waitReferrerReturn, timeout:" + timeout);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkReferrer();
                long elapsed = System.currentTimeMillis() - startTime;
                // An elapsed time of 0 or less means the clock did not advance or moved back, and
                // is treated as a timeout. If checkReferrer has just delivered, the listener is
                // already cleared, so notifyCallback(null) here only logs.
                if (elapsed <= 0 || elapsed >= timeout) {
                    DebugLogger.logWarning("timeout, no referrer status after 2 sencod", null);
                    notifyCallback(null);
                    fetching.set(false);
                    clearCallback();
                    if (storage != null) {
                        storage.putInt(context, StringCache.KEY_ONELINK_STATUS, 2);
                    }
                } else {
                    if (fetching.get()) {
                        DebugLogger.logInfo("will check referrer status after 0.1 sencod");
                        // On the first run, elapsed is about 100, so min(elapsed, 100) gives 100.
                        // It stays 100 as elapsed grows, which gives about 20 checks within 2000
                        // ms.
                        ThreadUtil.postDelayed(this, Math.min(elapsed, 100));
                    } else {
                        DebugLogger.logInfo("finish to get onelink");
                    }
                }
            }
        }, 100);
    }

    /**
     * Acts only on status 1: it delivers the stored URI, sets status 2 so the URI is not handed
     * out again, and ends the fetch. For other statuses, the timeout logic in waitForReferrer
     * decides.
     */
    private void checkReferrer(){
        if (storage == null) {
            fetching.set(false);
            clearCallback();
            return;
        }

        int preStatus = storage.getInt(context,StringCache.KEY_ONELINK_STATUS);
        if (preStatus == 1) {
            String oneLinkUrl = storage.getString(context,StringCache.KEY_ONELINK_URI);
            notifyCallback(oneLinkUrl);
            storage.putInt(context, StringCache.KEY_ONELINK_STATUS, 2);
            fetching.set(false);
            clearCallback();
        }
    }

    private void notifyCallback(String oneLinkUri){
        // A cleared or collected listener ends the fetch here. This also stops polling, because
        // the loop checks fetching before it reposts.
        if (callbackRef == null || callbackRef.get() == null) {
            DebugLogger.logWarning("notifyCallback() callback is null", null);
            fetching.set(false);
            clearCallback();
        } else {
            try {
                DebugLogger.logMessage("notifyCallback() oneLinkUri:" + oneLinkUri);

                // An empty or null stored URI is reported as null.
                if (TextUtils.isEmpty(oneLinkUri)) {
                    callbackRef.get().onOneLinkCallback(null);
                }else{
                    callbackRef.get().onOneLinkCallback(oneLinkUri);
                }

            } catch (Throwable t) {
                // Exceptions from the listener are caught so that the caller's next steps, writing
                // status 2 and resetting the flag, still run.
                t.printStackTrace();
            }
        }
    }

    private void setCallback(JallenoOneLinkCallback callback) {
        // Only the newest listener can be notified, because the old reference is cleared before it
        // is replaced.
        if (callbackRef != null) {
            callbackRef.clear();
        }
        callbackRef = new WeakReference<>(callback);
    }

    private void clearCallback() {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }

}

/*
 * Reports the app install event until the server accepts it, and reports it again when the stored
 * version code differs from the current one; SharedPrefs keeps the progress between runs.
 * getInstance builds the singleton and runs init, which reads the sent flag and the version code.
 * From them it either wires an EventBuffer to an EventUploader and flushes a leftover .evt file,
 * or fetches the Play install referrer and enqueues a fresh InstallEvent. The uploader calls
 * sendStrategy, which builds query parameters and sends them through EventApi. A response whose
 * ret is 200 leads to markReady, which stores the sent flag and tears down the singleton, queue
 * and uploader.
 */
package com.jalleno.sdk.install;

import android.content.Context;
import android.text.TextUtils;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.network.callback.ResponseCallback;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.eventcache.CacheConfig;
import com.jalleno.sdk.eventcache.EventBuffer;
import com.jalleno.sdk.eventcache.EventSerializer;
import com.jalleno.sdk.eventcache.EventUploader;
import com.jalleno.sdk.eventcache.ItemUploader;
import com.jalleno.sdk.eventcache.SendCallback;
import com.jalleno.sdk.onelink.OneLinkManager;
import com.jalleno.sdk.storage.SharedPrefs;
import com.jalleno.sdk.api.EventApi;
import com.jalleno.sdk.utils.DebugLogger;
import com.jalleno.sdk.utils.DeviceInfo;
import com.jalleno.sdk.utils.StringUtils;
import com.jalleno.sdk.config.SdkConfig;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.File;
import java.io.FileFilter;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class InstallTracker {
    /**
     * Created lazily; reset sets it back to null, so the next getInstance builds and initializes a
     * fresh tracker.
     */
    private static InstallTracker instance;
    private SharedPrefs prefs;
    private Context context;
    /**
     * queue and uploader exist only while an install report is pending. initUploader creates them
     * in the two reporting branches of init, and reset clears them.
     */
    private EventBuffer<InstallEvent> queue;
    private EventUploader<InstallEvent> uploader;
    /**
     * Install time in milliseconds, read from prefs or set to the current time when a new report
     * starts.
     */
    private long installTime;

    /**
     * init runs inside the lock, so concurrent first callers wait until it has returned before
     * they get the instance.
     */
    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized(InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                    instance.init(JallenoSdk.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Three outcomes. If the sent flag is false, it wires up uploading and then either resends the
     * leftover file or collects a referrer. If the flag is true but the stored version code
     * differs, it clears the flag, renews the install time and generated id, deletes old .evt
     * files and does the same. Otherwise it creates no queue or uploader.
     */
    private void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        if (this.prefs == null) {
            this.prefs = new SharedPrefs(StringCache.installPrefsName);
        }
        // Compared with the stored version code to detect an app update; a never-stored value
        // reads as 0 through getLong.
        long currentVersionCode = DeviceInfo.getInstance().getVersionCode(context);
        if (!prefs.getBoolean(context, StringCache.keyInstallSent)) {
            // install 事件尚未发送成功
            initUploader();
            // A single cached .evt file is taken as the unsent install event and flushed. If there
            // is none, or several were just deleted, a new event is built from the referrer.
            if (!hasPendingEvents()) {
                collectInstallReferrer();
            } else {
                uploader.flush();
            }
            // 更新versionCode到sp
            prefs.putLong(this.context, StringCache.keyVersionCode, currentVersionCode);
        } else if (prefs.getLong(context, StringCache.keyVersionCode) != currentVersionCode) {
            // versionCode 已变更，重新发送 install 事件
            initUploader();
            // Clearing the flag is needed because sendStrategy reports success without sending
            // anything while the flag is set.
            prefs.putBoolean(context, StringCache.keyInstallSent, false);
            // 刷新安装时间和 genId
            String genId = StringUtils.generateRandomId();
            this.installTime = System.currentTimeMillis();
            prefs.putLong(context, StringCache.keyInstallTime, this.installTime);
            // 更新versionCode到sp
            prefs.putLong(context, StringCache.keyVersionCode, currentVersionCode);
            prefs.putString(context, StringCache.keyGeneratedId, genId);
            // Old event files go first, so hasPendingEvents normally finds none, and the new event
            // carries the refreshed time and id.
            deleteEvtFiles();
            if (!hasPendingEvents()) {
                collectInstallReferrer();
            } else {
                uploader.flush();
            }
        }
    }

    /**
     * Builds the buffer before the uploader and wires them both ways: the uploader stores through
     * the queue, and the queue triggers flushes on the uploader. Each part is built only when
     * null, so repeated calls keep the existing objects.
     */
    private void initUploader() {
        if (queue == null) {
            File directory = new File(context.getFilesDir(), StringCache.eventDirName);
            CacheConfig cacheConfig = CacheConfig.create();
            cacheConfig.maxItemsPerFile = 20;
            cacheConfig.directory = directory.getAbsolutePath();
            cacheConfig.maxPending = 4;
            cacheConfig.flushIntervalMs = 50;
            queue = new EventBuffer<>(cacheConfig);
            queue.setSerializer(jsonCodec);
        }
        if (uploader == null) {
            uploader = new EventUploader<>("install");
            uploader.setStore(queue);
            queue.setFlushTrigger(uploader);
            uploader.setSender(sendStrategy);
        }
    }

    /**
     * Deletes every regular file ending in .evt in the event directory and leaves subdirectories
     * and other files alone. The result of delete is not checked.
     */
    private void deleteEvtFiles() {
        File directory = new File(context.getFilesDir(), StringCache.eventDirName);
        if (!directory.exists()) {
            return;
        }
        File[] events = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.isFile()) {
                    return false;
                }
                if (!pathname.getName().endsWith(".evt")) {
                    return false;
                }
                return true;
            }
        });
        if (events == null || events.length == 0) {
            return;
        }
        for (File file: events){
            file.delete();
        }
    }

    /**
     * Returns true only when exactly one .evt file exists. With two or more it deletes them all
     * and returns false, so this check also changes the disk and makes the caller start over with
     * a new event.
     */
    private boolean hasPendingEvents() {
        File directory = new File(context.getFilesDir(), StringCache.eventDirName);
        if (!directory.exists()) {
            return false;
        }
        File[] events = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.isFile()) {
                    return false;
                }
                if (!pathname.getName().endsWith(".evt")) {
                    return false;
                }
                return true;
            }
        });
        if (events == null || events.length == 0) {
            return false;
        }
        if (events.length == 1) {
            // install 事件已写入本地，等待重新发送
            return true;
        }
        // 有多个事件文件时全部删除
        for (File file: events){
            file.delete();
        }
        return false;
    }

    private void collectInstallReferrer() {
        // Probes for the Play Install Referrer library by class name. Without the library, the
        // event is enqueued with whatever referrer prefs already hold.
        if (StringUtils.isClassAvailable("com.android.installreferrer.api.InstallReferrerClient")) {
            fetchGoogleReferrer();
        } else {
            enqueueInstallEvent();
        }
    }

    /**
     * The connection is asynchronous: the listener enqueues the event once setup finishes,
     * whatever the response code, so a failed lookup still reports the install without a new
     * referrer. If the SDK context is null, nothing is enqueued.
     */
    private void fetchGoogleReferrer() {
        try {
            final Context ctx = JallenoSdk.getContext();
            if (ctx != null) {
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(ctx).build();
                final AtomicBoolean setupFinished = new AtomicBoolean(false);
                DebugLogger.logMessage("GoogleInstallReferrer startConnection ... ...");
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        setupFinished.set(true);
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    ReferrerDetails response = client.getInstallReferrer();
                                    String referrer = response.getInstallReferrer();
                                    // Stored before enqueueInstallEvent runs, because that method
                                    // reads the referrer back from prefs rather than taking it as
                                    // an argument.
                                    prefs.putString(ctx, StringCache.keyReferrer, referrer);
                                    DebugLogger.logMessage("install referrer is " + referrer + " and int_ts is "+response.getInstallBeginTimestampSeconds()+" and ref_ts is "+response.getReferrerClickTimestampSeconds());
                                    if (!TextUtils.isEmpty(referrer)) {
                                        // Errors in this block are caught, so the connection still
                                        // closes and the event is still enqueued after it.
                                        OneLinkManager.getInstance().parseOneLink(ctx, referrer);
                                    }
                                } catch (Throwable t) {

                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                DebugLogger.logWarning("GoogleInstallReferrer not supported", null);
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                DebugLogger.logWarning("GoogleInstallReferrer unable to connect to the service", null);
                                break;
                            default:
                                DebugLogger.logWarning("GoogleInstallReferrer responseCode not found", null);
                                break;
                        }
                        client.endConnection();
                        enqueueInstallEvent();
                    }
                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        DebugLogger.logMessage("GoogleInstallReferrer onInstallReferrerServiceDisconnected");
                        // Only a disconnect before setup has finished enqueues; after it the
                        // install event is already queued.
                        if (!setupFinished.get()) {
                            enqueueInstallEvent();
                        }
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure while building or connecting the client still enqueues the event.
            enqueueInstallEvent();
        }
    }

    /**
     * Builds the event from prefs. It reuses the stored install time and generated id, so they
     * stay stable across restarts until a version change renews them, and creates and saves each
     * value only when it is missing. Example: on a first run the install time reads 0, so the
     * current time is used and stored. The referrer is null when none was ever stored.
     */
    private void enqueueInstallEvent() {
        InstallEvent event = new InstallEvent();
        this.installTime = prefs.getLong(context, StringCache.keyInstallTime);
        if (this.installTime == 0) {
            this.installTime = System.currentTimeMillis();
            prefs.putLong(context, StringCache.keyInstallTime, this.installTime);
        }
        event.setReferrer(prefs.getString(context, StringCache.keyReferrer));
        String genId = prefs.getString(context, StringCache.keyGeneratedId);
        if (TextUtils.isEmpty(genId)) {
            genId = StringUtils.generateRandomId();
            prefs.putString(context, StringCache.keyGeneratedId, genId);
        }
        event.setRandomId(genId);
        event.setTimestamp(this.installTime);
        queue.add(event);
    }

    /**
     * Runs after the server accepts the event. It persists the sent flag, then drops the singleton
     * and stops its queue and uploader. Later getInstance calls then find the flag set and, unless
     * the version changed, create no uploader.
     */
    public void markReady() {
        prefs.putBoolean(context, StringCache.keyInstallSent, true);
        reset();
    }

    /**
     * 构建 install 事件的上报参数
     */
    public String buildParams(Context context, InstallEvent event) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        SdkConfig config = JallenoSdk.getSdkConfig();
        SortedMap<String, String> data = deviceInfo.getDeviceInfoMap(context);
        data.put(StringCache.paramAppId,config.getAppId());
        data.put(StringCache.paramAppKey, config.getAppKey());
        data.put(StringCache.paramReferrer, event.getReferrer() + "");
        data.put(StringCache.paramInstallTime, event.getTimestamp() + "");
        data.put(StringCache.paramConnectionType, deviceInfo.getNetworkConnected(context) + "");
        data.put(StringCache.paramFacebookInstalled, (deviceInfo.isFacebookInstalled(context)) ? "1" : "0");
        data.put(StringCache.paramPlayStoreInstalled, (deviceInfo.isPlayStoreInstalled(context)) ? "1" : "0");
        data.put(StringCache.paramPlayServicesStatus, deviceInfo.getGooglePlayServicesStatus(context) + "");
        return StringUtils.buildQueryString(data);
    }

    /**
     * Clears the static instance and every per-tracker object except context; queue.release and
     * uploader.stop run before the references are dropped.
     */
    private void reset() {
        this.prefs = null;
        instance = null;
        if (queue != null) {
            queue.release();
        }
        this.queue = null;
        if (uploader != null) {
            uploader.stop();
        }
        this.uploader = null;
    }

    /**
     * A serialization error yields an empty string, and an empty or unparsable line yields null;
     * how the buffer treats such entries is left to EventBuffer.
     */
    private EventSerializer<InstallEvent> jsonCodec = new EventSerializer<InstallEvent>(){
        @Override
        public String serialize(InstallEvent entry) {
            try {
                return entry.toJson().toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public InstallEvent deserialize(String line) {
            if (!TextUtils.isEmpty(line)) {
                try {
                    JSONObject json = new JSONObject(line);
                    return new InstallEvent(json);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    };
    
    /**
     * Checks run in this order. A stored sent flag gives success without a request, a null event
     * gives a non-retriable failure, and an event already marked sent gives success. Otherwise the
     * send count is raised and a request goes out.
     */
    private ItemUploader<InstallEvent> sendStrategy = new ItemUploader<InstallEvent>(){
        @Override
        public void sendItem(final InstallEvent event, int number, final SendCallback<InstallEvent> callback) {
            try {
                if (prefs != null && context != null) {
                    if (prefs.getBoolean(context, StringCache.keyInstallSent)) {
                        if (callback != null) {
                            callback.onSendSuccess(event);
                        }
                        return;
                    }
                }
                if (event == null) {
                    if (callback != null) {
                        callback.onSendFailure(event, false, "sendDataToClient, event object is null.");
                    }
                    return;
                }
                int oldAttempts = event.getSendCount();
                if (event.isSent()) {
                    if (callback != null) {
                        callback.onSendSuccess(event);
                    }
                    return;
                }
                // Example: an event read back with sendCount 2 is sent with attempts 2 and is left
                // holding 3.
                event.setSendCount(oldAttempts+1);
                final String params = buildParams(JallenoSdk.getContext(), event);
                String category = EventApi.getCategory(event);
                // A missing category is reported as retriable, so it goes through EventUploader's
                // retry counting like a network error.
                if (category == null) {
                    if (callback != null) {
                        callback.onSendFailure(event, true, "sendDataToClient, data category error");
                    }
                    return;
                }
                ResponseCallback<String> listener = new ResponseCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int ret = json.optInt("ret");
                            // Only a JSON body whose ret field is 200 counts as accepted. Any
                            // other value, or a body that fails to parse, becomes a retriable
                            // failure through onFailure.
                            if (ret == 200) {
                                // sp标记完成安装事件
                                markReady();
                                if (callback != null) {
                                    event.setSent(true);// 标记成功
                                    callback.onSendSuccess(event);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSendFailure(event, true, "sendDataToServer, ret is not 200");
                                }
                            }
                        } catch (Throwable e) {
                            onFailure(new Exception(e.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        if (callback != null) {
                            callback.onSendFailure(event, true, "Exception:" + error);
                        }
                    }

                };
                // The timestamp and random id travel beside the params, along with oldAttempts,
                // the count before this send's increment.
                EventApi.send(category, params, event.getTimestamp(), event.getRandomId(), oldAttempts, listener);
            } catch (Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onSendFailure(event, true, "Throwable:" + e);
                }
            }
        }

        @Override
        public boolean isRetryable(int number) {
            // Allows a retry while the count is below 10. Traced with EventUploader: counts 1 to 9
            // lead to another try of the head item, and the tenth failure, count 10, drops it from
            // the batch.
            return number<10;
        }
    };
}

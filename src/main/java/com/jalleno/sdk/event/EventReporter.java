/*
 * Collects Attribution events, stamps each with a session id, a random id and the network type,
 * and queues them for upload. Events go into a file-backed EventBuffer that triggers flushes on an
 * EventUploader, which hands each item to the sender below; the sender builds query parameters per
 * event type and calls EventApi.send. init must run before addEvent, enqueueEvent or
 * isSessionExpired, since they read the SharedPrefs and the context it sets. The session id and
 * the last event time live in SharedPrefs, so a session survives process restarts until 30 idle
 * minutes pass.
 */
package com.jalleno.sdk.event;

import android.content.Context;
import android.text.TextUtils;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.api.EventApi;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.config.SdkConfig;
import com.jalleno.sdk.network.callback.ResponseCallback;
import com.jalleno.sdk.eventcache.CacheConfig;
import com.jalleno.sdk.eventcache.EventBuffer;
import com.jalleno.sdk.eventcache.EventSerializer;
import com.jalleno.sdk.eventcache.EventUploader;
import com.jalleno.sdk.eventcache.ItemUploader;
import com.jalleno.sdk.eventcache.SendCallback;
import com.jalleno.sdk.storage.SharedPrefs;
import com.jalleno.sdk.storage.ThreadUtil;
import com.jalleno.sdk.task.DelayedTask;
import com.jalleno.sdk.utils.DebugLogger;
import com.jalleno.sdk.utils.DeviceInfo;
import com.jalleno.sdk.utils.DeviceUtils;
import com.jalleno.sdk.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.SortedMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报类
 */
public class EventReporter {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static EventReporter instance;

    private Context appContext;
    private SharedPrefs storage;
    /**
     * File-backed event buffer built once in init; it uses serializer to write and read items, and
     * eventQueue is its flush trigger.
     */
    private EventBuffer<Attribution> eventStore;
    /**
     * Drains eventStore and passes each item to sender; built in init only after eventStore
     * exists.
     */
    private EventUploader<Attribution> eventQueue;
    //设置事件序列化方法
    private EventSerializer<Attribution> serializer = new EventSerializer<Attribution>() {
        @Override
        public String serialize(Attribution data) {
            // A failure while turning the event into JSON is stored as an empty string instead of
            // being thrown.
            try {
                return data.toJsonObject().toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public Attribution deserialize(String data) {
            // Null, empty or unparseable input gives null rather than an exception.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    return new Attribution(jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    };
    public SharedPrefs getStorage() {
        return storage;
    }

    /**
     * Double-checked lock, so two threads racing on the first call still share one instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public EventReporter() {
    }

    /**
     * Each component is created only when it is still null, so calling init again rebuilds
     * nothing, but restoreSavedEvents runs again on every call.
     */
    public void init(Context context) {
        // init context
        if (appContext == null) {
            // Keeps the application context, not the passed one, because it is held for the life
            // of the singleton.
            appContext = context.getApplicationContext();
        }
        if (storage == null) {
            storage = new SharedPrefs(StringCache.PREFS_NAME);
        }
        if (eventStore == null) {
            // Buffer files live in a subdirectory of the app's private files dir, with 20 items
            // per file, 4 pending and a 50 ms flush interval.
            File eventDir = new File(appContext.getFilesDir(), StringCache.EVENT_CACHE_DIR);
            CacheConfig cacheConfig = CacheConfig.create();
            cacheConfig.maxItemsPerFile = 20;
            cacheConfig.directory = eventDir.getAbsolutePath();
            cacheConfig.maxPending = 4;
            cacheConfig.flushIntervalMs = 50;
            eventStore = new EventBuffer<>(cacheConfig);
            eventStore.setSerializer(serializer);
        }
        if (eventQueue == null) {
            eventQueue = new EventUploader<>("session_revenue");
            // Store and uploader are wired both ways: the uploader reads from the store, and the
            // store calls the uploader when it needs a flush.
            eventQueue.setStore(eventStore);//设置数据流存储
            eventStore.setFlushTrigger(eventQueue);//flush触发
            eventQueue.setSender(sender);//设置事件发送方式
            // A first flush is requested only after store, trigger and sender are all set, so the
            // uploader has a sender when it runs.
            eventQueue.flush();
        }

        // try resend
        restoreSavedEvents();
    }

    public EventSerializer<Attribution> getSerializer() {
        return serializer;
    }

    // 异步读取本地事件列表，添加到缓存中重新发送
    private void restoreSavedEvents() {
        // Reading prefs and parsing JSON happen on ThreadUtil's thread rather than on the caller
        // of init.
        ThreadUtil.post(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                // 发送待发事件
                JSONArray eventArray = readEventArray(appContext,
                        StringCache.KEY_SAVED_EVENTS);
                if (eventArray != null) {
                    // The saved list is cleared before the items are re-queued, and items that
                    // fail in the loop are not written back, so they are dropped.
                    storage.putString(appContext, StringCache.KEY_SAVED_EVENTS, "");
                    for (int i = 0; i < eventArray.length(); i++) {
                        try {
                            // A non-object element throws ClassCastException, which the catch
                            // below logs before moving to the next item.
                            JSONObject eventObject = (JSONObject) eventArray.get(i);
                            Attribution eventData = new Attribution(eventObject);
                            // Events tagged with the base type go to the custom-event uploader,
                            // and all others go back into the file buffer. getMediaSource() must
                            // be non-null here, or the exception is caught and the item is skipped.
                            if (eventData.getMediaSource().equals(StringCache.EVENT_TYPE_BASE)) {
                                com.jalleno.sdk.event.upload.EventUploader.getInstance().enqueue(eventData);
                            } else {
                                eventStore.add(eventData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }));
    }

    // 读取本地存储的事件列表
    private JSONArray readEventArray(Context context, String key) {
        // Null means "nothing saved": a missing or empty value or a parse failure all end here,
        // and the caller then does nothing.
        try {
            // read json
            String jsonString = storage.getString(context, key);
            if (!TextUtils.isEmpty(jsonString)) {
                return new JSONArray(jsonString);
            }
        } catch (Throwable e) {
            DebugLogger.logWarning("readEventDataArray failed, " + e.getMessage(), e);
        }
        return null;//返回空
    }

    /**
     * Example: last event at 1,000,000 ms and now 2,900,001 ms gives 1,900,001 > 1,800,000 (30 ×
     * 60 × 1000), so the session is expired.
     */
    public boolean isSessionExpired() {//超过半个小时
        long lastEventTimestamp = storage.getLong(appContext,
                StringCache.KEY_LAST_EVENT_TIME);
        long interval = System.currentTimeMillis() - lastEventTimestamp;
        return interval > 30 * 60 * 1000;
    }

    // 外部使用入口，设置randomId和mediaSource并直接入队
    public void addEvent(Attribution data) {
        enqueueEvent(data, eventStore);
    }

    //赋初值事件信息
    public void enqueueEvent(Attribution data, EventBuffer<Attribution> queue) {
        // Each call overwrites packageName with a fresh random UUID.
        data.setPackageName(UUID.randomUUID().toString());//唯一码
        prepareEvent(data);
        // Network type is set only once a context is known.
        if (appContext != null) {
            data.setStatus(DeviceUtils.getNetworkType(appContext));
        }
        // With a null queue the event is still prepared and the session time still updated, but it
        // is stored nowhere.
        if (queue != null) {
            queue.add(data);
        }
    }

    // 设置当前事件信息
    private void prepareEvent(Attribution data) {
        String sessionId;
        // An expired session gets a new id that is saved at once, so later events within 30
        // minutes read back the same id.
        if (isSessionExpired()) {// 时间超过半个小时
            sessionId = StringUtils.generateRandomId();
            storage.putString(appContext, StringCache.KEY_SESSION_ID, sessionId);
        } else {
            sessionId = storage.getString(appContext, StringCache.KEY_SESSION_ID);
        }
        // The session id goes into campaign; getMediaSource() keeps the event type that
        // buildRequestParams branches on.
        data.setCampaign(sessionId);
        // An existing random id is kept; only an empty one is replaced.
        if (TextUtils.isEmpty(data.getRandomId())) {
            data.setRandomId(StringUtils.generateRandomId());
        }
        // Written after every event, so the 30-minute window always counts from the latest event,
        // not from the session's start.
        storage.putLong(appContext, StringCache.KEY_LAST_EVENT_TIME, System.currentTimeMillis());
    }

    // 构建公共请求参数，返回值：“键值对&符号连接”字串
    public String buildCommonParams(Context context) {
        // Starts from the device map and overwrites three keys, with the event type fixed to the
        // base type.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        SdkConfig sdkConfig = JallenoSdk.getSdkConfig();
        SortedMap<String, String> params = deviceInfo
                .getDeviceInfoMap(context);
        params.put(StringCache.PARAM_EVENT_TYPE, StringCache.EVENT_TYPE_BASE);
        params.put(StringCache.PARAM_APP_KEY, sdkConfig.getAppKey());
        params.put(StringCache.PARAM_SDK_VERSION, sdkConfig.getSdkVersion());
        return StringUtils.buildQueryString(params);
    }

    // 构建事件队列请求json参数
    public String serializeEvents(Context context, List<Attribution> events) {
        // Each event becomes an object with five fields; status is written as a string.
        try {
            JSONArray eventArray = new JSONArray();
            for (Attribution event : events) {
                JSONObject eventJson = new JSONObject();
                eventJson.put(StringCache.PARAM_ADSET, event.getAdset());
                eventJson.put(StringCache.PARAM_ADGROUP, event.getAdgroup());
                eventJson.put(StringCache.PARAM_TIMESTAMP, event.getTimestamp());
                eventJson.put(StringCache.PARAM_RANDOM_ID, event.getRandomId());
                eventJson.put(StringCache.PARAM_STATUS, event.getStatus() + "");
                eventArray.put(eventJson);
            }
            return eventArray.toString();
        } catch (Throwable e) {
            // Any JSON error is rethrown as is; the throw keyword only satisfies the compiler,
            // since sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    //返回参数串拼接
    public String buildRequestParams(Context context, Attribution data) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        SdkConfig sdkConfig = JallenoSdk.getSdkConfig();
        SortedMap<String, String> params = deviceInfo
                .getDeviceInfoMap(context);
        // getMediaSource() holds the event type; a null value makes the equals call below throw,
        // which the sender's catch turns into a failure.
        params.put(StringCache.PARAM_EVENT_TYPE, data.getMediaSource());
        params.put(StringCache.PARAM_APP_KEY, sdkConfig.getAppKey());
        params.put(StringCache.PARAM_SDK_VERSION, sdkConfig.getSdkVersion());
        String mediaSource = data.getMediaSource();
        // Ad tracking, deep link and session types add their own fields, the base type sends only
        // the common ones, and any other type gets "".
        if (mediaSource.equals(StringCache.EVENT_TYPE_AD_TRACKING)) {
            params.put(StringCache.PARAM_TIMESTAMP, data.getTimestamp() + "");
            params.put(StringCache.PARAM_AD, data.getAd());
            params.put(StringCache.PARAM_CHANNEL, data.getChannel());
            params.put(StringCache.PARAM_CLICK_URL, data.getClickUrl());
            params.put(StringCache.PARAM_IMPRESSION_URL, data.getImpressionUrl());
        } else if (mediaSource.equals(StringCache.EVENT_TYPE_DEEP_LINK)) {
            params.put(StringCache.PARAM_TIMESTAMP, data.getTimestamp() + "");
            params.put(StringCache.PARAM_AD, data.getAd());
            params.put(StringCache.PARAM_CHANNEL, data.getChannel());
            params.put(StringCache.PARAM_DEEP_LINK, data.getDeepLink());
            params.put(StringCache.PARAM_REFERRER_URL, data.getReferrerUrl());
            params.put(StringCache.PARAM_USER_AGENT, data.getUserAgent());
            params.put(StringCache.PARAM_REGION, data.getRegion());
        } else if (mediaSource.equals(StringCache.EVENT_TYPE_SESSION)) {
            params.put(StringCache.PARAM_TIMESTAMP, data.getTimestamp() + "");
            params.put(StringCache.PARAM_CAMPAIGN, data.getCampaign());
            params.put(StringCache.PARAM_ADSET, data.getAdset());
            // Launch and session-start events carry retry count and expire time; other session
            // events carry install and click time. A null adset throws here.
            if (data.getAdset().equals(StringCache.ADSET_LAUNCH)
                    || data.getAdset().equals(
                    StringCache.ADSET_SESSION_START)) {
                params.put(StringCache.PARAM_ADSET_STATUS, data.getRetryCount() + "");
                params.put(StringCache.PARAM_EXPIRE_TIME, data.getExpireTime() + "");
            } else {
                params.put(StringCache.PARAM_INSTALL_TIME, data.getInstallTime() + "");
                params.put(StringCache.PARAM_CLICK_TIME, data.getClickTime() + "");
            }
            params.put(StringCache.PARAM_ADSET, data.getAdset());
        } else if (!mediaSource.equals(StringCache.EVENT_TYPE_BASE)) {
            return "";
        }
        return StringUtils.buildQueryString(params);
    }

    /**
     * Item sender used by eventQueue; each outcome is reported through the SendCallback given for
     * that item.
     */
    private ItemUploader<Attribution> sender = new ItemUploader<Attribution>() {
        @Override
        public void sendItem(final Attribution event, final int sendCount,
                             final SendCallback<Attribution> callback) {
            try {
                // A null event fails with the flag false, while every other failure in this sender
                // passes true.
                if (event == null) {
                    if (callback != null) {
                        callback.onSendFailure(event, false,
                                "sendDataToClient, event object is null.");
                    }
                    return;
                }
                int oldSendCount = event.getSendCount();
                // Events already sent, or tried more than 10 times (sendCount 11 or higher), are
                // reported as success without any request.
                if (event.isSent() || oldSendCount > 10) { // 对于如果发送成功或者发送次数已达上限的已发送事件
                    if (callback != null) {
                        callback.onSendSuccess(event);
                    }
                    return;
                }
                if (TextUtils.isEmpty(event.getRandomId())) {
                    event.setRandomId(StringUtils.generateRandomId());
                }
                // The count is bumped before sending, but the old value oldSendCount is what goes
                // to EventApi.send. The first attempt therefore sends 0 while the event now holds 1.
                event.setSendCount(oldSendCount + 1);

                // An unknown event type yields empty params here, but the category check below
                // decides whether a request is made.
                String params = buildRequestParams(JallenoSdk.getContext(),
                        event);
                String category = EventApi.getCategory(event);
                // A null category ends the attempt as a failure before any request.
                if (category == null) {
                    if (callback != null) {
                        callback.onSendFailure(event, true,
                                "sendDataToClient, data category error");
                    }
                    return;
                }
                ResponseCallback<String> httpCallback = new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String apiResponse) {
                        // 等待响应后，通知更新本地缓存状态
                        try {
                            JSONObject responseObject = new JSONObject(
                                    apiResponse);
                            // optInt gives 0 when "ret" is missing or not numeric, so such a
                            // response counts as a failure.
                            int resCode = responseObject.optInt("ret");
                            if (resCode == 200) {
                                if (callback != null) {
                                    // The event is marked sent only when there is a callback to
                                    // report it to.
                                    event.setSent(true);
                                    callback.onSendSuccess(event);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSendFailure(event, true,
                                            "sendDataToServer, ret is not 200");
                                }
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onSendFailure(event, true,
                                        "sendDataToServer, get response data error:"
                                                + e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onSendFailure(event, true,
                                    "Exception:" + e);
                        }
                    }
                };
                // Timestamp, random id and the pre-increment count go with the request alongside
                // the params.
                EventApi.send(category, params, event.getTimestamp(), event.getRandomId(), oldSendCount, httpCallback);
            } catch (Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onSendFailure(event, true, "Throwable:" + e);
                }
            }
        }

        @Override
        public boolean isRetryable(int sendFailedCount) {
            // Failure counts 0 to 4 allow a retry; 5 or more do not.
            return sendFailedCount < 5;
        }
    };

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so a checked
        // exception leaves unchanged without being declared.
        throw (T) thrown;
    }
}

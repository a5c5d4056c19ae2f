/*
 * Stores custom events on disk and uploads them in batches. track, trackMap, trackList and enqueue
 * all end in persist, which hands the event to EventReporter.enqueueEvent with this class's
 * EventBuffer; DefaultEventSender, linked both ways with that buffer, passes batches to
 * batchSender and weighs items with sizer. batchSender drops events already sent or sent more than
 * ten times, counts an attempt on the rest, serializes them with the shared common parameters,
 * posts them through EventApi and reports the outcome to the batch callback. The singleton is
 * fully initialized before it is published.
 */
package com.jalleno.sdk.event.upload;

import android.content.Context;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.api.EventApi;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.event.Attribution;
import com.jalleno.sdk.event.EventReporter;
import com.jalleno.sdk.eventcache.BatchCallback;
import com.jalleno.sdk.eventcache.BatchUploader;
import com.jalleno.sdk.eventcache.CacheConfig;
import com.jalleno.sdk.eventcache.DefaultEventSender;
import com.jalleno.sdk.eventcache.EventBatch;
import com.jalleno.sdk.eventcache.EventBuffer;
import com.jalleno.sdk.eventcache.ItemSizer;
import com.jalleno.sdk.network.callback.ResponseCallback;
import com.jalleno.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Attribution 事件上传器
 * 使用 DefaultEventSender 刷新并发送本地缓存的事件
 */
public class EventUploader {

    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile EventUploader instance;

    private EventReporter reporter;
    private EventBuffer<Attribution> store;
    private DefaultEventSender<Attribution> channel;

    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    // Assigned to instance only after init returns, so no other thread can get an
                    // uploader whose store or channel is still null.
                    EventUploader uploader = new EventUploader();
                    uploader.init(JallenoSdk.getContext());
                    instance = uploader;
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        // 初始化 EventReporter（复用事件系统）
        if (reporter == null) {
            // Shares the EventReporter singleton, whose serializer, common params and event
            // serialization this class uses.
            reporter = EventReporter.getInstance();
            reporter.init(context);
        }

        // 初始化本地存储
        if (store == null) {
            File dir = new File(context.getFilesDir(), StringCache.customEventDir);
            CacheConfig config = CacheConfig.create();
            // Up to 40 items per file, at most 8 pending and a flush interval of 100 ms, kept
            // under the app's private files directory.
            config.maxItemsPerFile = 40;
            config.directory = dir.getAbsolutePath();
            config.maxPending = 8;
            config.flushIntervalMs = 100;

            store = new EventBuffer<Attribution>(config);
            store.setSerializer(reporter.getSerializer());
        }

        // 初始化事件发送通道
        if (channel == null) {
            channel = new DefaultEventSender<>("custom");
            channel.setStore(store);
            // Buffer and sender reference each other: the sender reads from the buffer, and the
            // buffer is given the sender as its flush trigger.
            store.setFlushTrigger(channel);
            // batchSender and sizer are field initializers, which run before the constructor
            // returns, so both are already set when init runs.
            channel.setUploader(batchSender);
            channel.setSizer(sizer);
            // One flush right after wiring, before this instance enqueues any new event.
            channel.flush();
        }
    }

    /**
     * 写入持久化存储
     */
    private void persist(Attribution entity) {
        reporter.enqueueEvent(entity, store);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 静态便捷方法
    ///////////////////////////////////////////////////////////////////////////

    public static void track(String eventId, String data) {
        // Event id goes into adset and data into adgroup; getInstance may build the buffer and
        // sender on this first call before the event is persisted.
        Attribution entity = new Attribution();
        entity.setMediaSource(StringCache.EVENT_TYPE_BASE);
        entity.setAdset(eventId);
        entity.setAdgroup(data);
        entity.setTimestamp(System.currentTimeMillis());
        EventUploader.getInstance().persist(entity);
    }

    public static void trackMap(String eventId, HashMap<String, String> data) {
        // Null or empty data becomes an empty data string, never null, so the sizer does not
        // return 0 for it.
        String dataStr = "";
        if (data != null && !data.isEmpty()) {
            dataStr = StringUtils.toEncodedJson(data);
        }
        track(eventId, dataStr);
    }

    public static void trackList(String eventId, ArrayList<String> data) {
        // Same rule as trackMap: a null or empty list becomes an empty string.
        String dataStr = "";
        if (data != null && !data.isEmpty()) {
            dataStr = StringUtils.toEncodedJsonArray(data);
        }
        track(eventId, dataStr);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 核心方法：入队事件（写入持久化存储）
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 将事件入队到本地持久化存储
     */
    public void enqueue(Attribution event) {
        // 写入持久化存储
        persist(event);
    }

    // 自定义sizer，按字段长度估算条目大小
    private final ItemSizer<Attribution> sizer = new ItemSizer<Attribution>() {
        @Override
        public int sizeOf(Attribution entity) {
            // A null event or null data counts as size 0, so it adds nothing to the batch size.
            if (entity == null || entity.getAdgroup() == null) {
                return 0;
            }

            // Estimated size is the lengths of event id, data, unique code and timestamp plus a
            // fixed 46. For example, id "k1", data "abc", code "app" and timestamp 7 give
            // 2 + 46 + 3 + 3 + 1 = 55. A null event id counts as the four characters "null".
            return ("" + entity.getAdset()).length()
                    + 46
                    + entity.getAdgroup().length()
                    + entity.getPackageName().length()
                    + ("" + entity.getTimestamp()).length();
        }
    };

    /**
     * Each return path reports to the callback when one is given, always with the original events
     * list and batch.
     */
    private final BatchUploader<Attribution> batchSender = new BatchUploader<Attribution>() {
        @Override
        public void uploadBatch(final List<Attribution> events,
                                final EventBatch<Attribution> batch,
                                final int failCount,
                                final BatchCallback<Attribution> callback) {
            try {
                // An empty batch is the only failure reported with false as the second argument;
                // every other failure passes true.
                if (events == null || events.size() == 0) {
                    if (callback != null) {
                        callback.onUploadFailure(events, false, batch, "sendDataToClient, events list is null or empty.");
                    }
                    return;
                }

                // 过滤掉已发送或超过重试次数的事件
                final ArrayList<Attribution> eventsToSend = new ArrayList<>(events.size());
                for (Attribution event : events) {
                    int sendCount = event.getSendCount();
                    // An event with send count 10 is still sent and becomes 11, then is skipped,
                    // so each event is tried at most 11 times.
                    if (!event.isSent() && sendCount <= 10) {
                        eventsToSend.add(event);
                    }
                }

                // When everything was filtered out, success is reported with the full list and no
                // request is made.
                if (eventsToSend.size() == 0) {
                    if (callback != null) {
                        callback.onUploadSuccess(events, batch);
                    }
                    return;
                }

                // 增加重试计数
                for (Attribution event : eventsToSend) {
                    // The count rises before the request, so failed attempts also count toward the
                    // limit.
                    event.setSendCount(event.getSendCount() + 1);
                }

                // Only the filtered events are serialized, though the callback still receives the
                // original list.
                String commParamsString = reporter.buildCommonParams(JallenoSdk.getContext());
                String dataString = reporter.serializeEvents(JallenoSdk.getContext(), eventsToSend);

                String endpoint = EventApi.getEndpoint(StringCache.EVENT_TYPE_BASE);
                if (endpoint == null) {
                    if (callback != null) {
                        callback.onUploadFailure(events, true, batch, "sendDataToClient, data category error");
                    }
                    return;
                }

                ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when "ret" is missing, so such a response fails like
                            // any value other than 200.
                            int ret = jsonObject.optInt("ret");
                            if (ret == 200) {
                                if (callback != null) {
                                    for (Attribution event : eventsToSend) {
                                        // Marked sent only on ret 200, so a later pass over the
                                        // same events drops them in the filter.
                                        event.setSent(true);
                                    }
                                    callback.onUploadSuccess(events, batch);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onUploadFailure(events, true, batch, "sendDataToServer, ret is not 200");
                                }
                            }
                        } catch (Throwable e) {
                            // An unparseable response body is reported as failure with the
                            // exception text.
                            if (callback != null) {
                                callback.onUploadFailure(events, true, batch, "sendDataToServer, get response data error:" + e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onUploadFailure(events, true, batch, "Exception:" + e);
                        }
                    }
                };

                // The timestamp and unique code of the first event are used for the whole batch.
                EventApi.upload(endpoint, commParamsString, dataString,
                        eventsToSend.get(0).getTimestamp(),
                        failCount,
                        eventsToSend.get(0).getPackageName(),
                        responseCallback);

            } catch (OutOfMemoryError ex) {
                throw ex;
            } catch (Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onUploadFailure(events, true, batch, "Throwable:" + e);
                }
            }
        }

        @Override
        public boolean shouldRetry(int attempts) {
            // Attempts 0 to 4 allow a retry; 5 or more do not.
            return attempts < 5;
        }
    };
}

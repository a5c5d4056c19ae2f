/*
 * Collects events in memory and writes them to event files on its own HandlerThread, then signals
 * a FlushTrigger so a sender can load them. add appends to buffer and posts a delayed
 * flushRunnable. The runnable writes once either flushIntervalMs has passed since the last add or
 * maxPending items are buffered, handing the drained list to EventFileManager.appendItems. The
 * EventStore methods post their file work to the same thread, so writes, loads and deletions run
 * one at a time in posting order. buffer doubles as the lock for itself and for pendingFlushes.
 */
package com.jalleno.sdk.eventcache;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalleno.sdk.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBuffer 是一个泛型事件缓冲区，用于管理事件的临时存储、异步刷新和持久化。
 * 它实现了 EventStore 接口，提供事件的加载、持久化和删除功能，并在后台线程中处理刷新逻辑。
 *
 * @param <T> 事件数据类型，表示存储在缓冲区中的事件类型。
 */
public class EventBuffer<T> implements EventStore<T> {

    /**
     * 文件管理器，负责事件文件的持久化和读取操作，
     * 用于管理事件文件的写入、读取等文件存储相关的任务。
     */
    private EventFileManager<T> fileManager;

    /**
     * 事件缓冲区列表，用于临时存储待处理的事件
     */
    private List<T> buffer = new ArrayList<T>(16);

    /**
     * Handler实例，用于处理线程间通信和消息调度。
     */
    private Handler handler;

    /**
     * 最后一次添加元素的时间戳，用于记录上次向缓冲区中添加数据的时间。
     */
    private long lastAddTime;

    /**
     * 刷新缓冲区的时间间隔（毫秒），用于控制缓存数据的定期刷新频率。
     */
    private int flushIntervalMs = 50; // 可以基于此次添加时间，添加一个间隔大于“flushIntervalMs”的延迟任务刷新缓冲区
    /**
     * Count of flushRunnable posts made by add and not yet run; add stops posting once it exceeds
     * 4, and each run lowers it, clamped at 0.
     */
    private int pendingFlushes;

    /**
     * 缓存最大容量，超过此容量将触发刷新操作
     */
    private int maxPending = 4; // buffer容量超过该值后，该保存文件

    /**
     * 刷新任务的运行对象，用于将缓冲区中的数据持久化到文件中。
     * 该任务会根据时间间隔或是否满足最大待处理项数来决定是否执行刷新操作。
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (buffer) {
                    pendingFlushes--;
                    // The clamp is needed because the runnable's own re-posts are not counted, so
                    // runs can outnumber counted posts.
                    pendingFlushes = Math.max(pendingFlushes, 0);
                }
                // 检查是否需要延迟刷新缓冲区
                long diff = System.currentTimeMillis() - lastAddTime;
                // E.g. flushIntervalMs 100, last add 30 ms ago and 2 of 8 items buffered: the
                // write is put off by 100 - 30 + 10 = 80 ms; a buffer at maxPending is written at
                // once.
                if (diff < flushIntervalMs) {
                    synchronized (buffer) {
                        if (buffer.size() < maxPending) {
                            // 缓冲区中缓存数小于maxPending，则需要等待其他线程适当的堆积缓存再进行持久化存储
                            if (buffer.size() > 0) {
                                // 当缓冲区中有缓存项时，安排下一次适当的延迟刷新
                                handler.postDelayed(flushRunnable, flushIntervalMs - diff + 10);
                            }
                            return;
                        }
                    }
                }
                List<T> list;
                // 从缓冲区中获取所有待处理的事件
                synchronized (buffer) {
                    // Several queued runs usually follow one drain, so the later ones find the
                    // buffer empty.
                    if (buffer.size() == 0) {
                        // 缓冲区为空，无需持久化
                        return;
                    }
                    // 获取缓冲区数据的副本，并清空原缓冲区
                    list = new ArrayList<T>(buffer);
                    // Copying and clearing under the lock lets add continue while the slower file
                    // write runs outside it.
                    buffer.clear();
                }
                // 将数据追加到事件文件中
                fileManager.appendItems(list);
                list.clear();
                // 触发外部flush操作
                if (flushTrigger != null) {
                    // The trigger fires only after appendItems returns, so a load it starts sees
                    // the appended items.
                    flushTrigger.flush();
                }
            } catch (Throwable t) {
                // Any error, including one from a serializer, is printed and swallowed so the
                // handler thread keeps serving tasks.
                t.printStackTrace();
            }
        }
    };

    /**
     * 构造函数
     *
     * @param config 缓存配置对象，包含最大待处理项数、刷新间隔时间以及存储目录和每个文件的最大条目数等参数。
     */
    public EventBuffer(CacheConfig config) {
        // The handler must exist before add or any EventStore method posts to it.
        initHandler();
        this.maxPending = config.maxPending;
        this.flushIntervalMs = config.flushIntervalMs;
        // 初始化文件管理器
        if (fileManager == null) {
            fileManager = new EventFileManager<T>(config.directory, config.maxItemsPerFile);
        }
    }

    /**
     * 释放缓冲区资源
     * <p>
     * 该方法用于清除事件处理器中的所有回调任务，并清空内部缓冲区，
     * 通常在对象销毁或需要重置状态时调用，以避免内存泄漏和资源占用。
     */
    public void release() {
        // Drops queued flushes and store tasks; buffered events not yet written are lost.
        handler.removeCallbacksAndMessages(null);
        buffer.clear();
    }

    /**
     * 设置事件序列化器
     *
     * @param serializer 实现了 EventSerializer 接口的序列化器对象
     */
    public void setSerializer(EventSerializer<T> serializer) {
        // Without a serializer, saves print an exception and write nothing, and loads skip every
        // entry.
        fileManager.setSerializer(serializer);
    }

    /**
     * 将指定事件添加到缓冲区中
     *
     * @param item 要添加的事件对象
     */
    public void add(T item) {
        synchronized (buffer) {
            // 将事件对象加入缓冲区
            buffer.add(item);
            // Beyond five outstanding posts the item is only buffered and lastAddTime is not
            // refreshed; an already queued run still drains it.
            if (pendingFlushes > 4) {
                return;
            }
            pendingFlushes++;
        }

        // 记录当前时间并安排延迟刷新任务
        lastAddTime = System.currentTimeMillis();
        // Each add posts its own run; the delay check in flushRunnable merges them into one write.
        handler.postDelayed(flushRunnable, flushIntervalMs);
    }

    /**
     * 初始化用于处理事件文件缓存的Handler实例。
     * <p>
     * 该方法会创建并启动一个新的HandlerThread，命名为"jalleno_sdk_eventfile_cache"，
     * 并基于该Thread的Looper创建一个Handler实例，用于在后台线程中处理与事件文件缓存相关
     * 的任务。如果handler已经存在，则不会重复创建。
     */
    private void initHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("jalleno_sdk_eventfile_cache");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    @Override
    public void loadBatch(final ResponseCallback<EventBatch<T>> callback) {
        // With a null callback nothing is loaded at all.
        if (callback == null) {
            return;
        }
        // 创建一个用于加载事件批次的Runnable任务
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the buffer thread after any queued flush; onSuccess receives null when
                // no file has items, and onFailure is never called because errors are only
                // printed.
                try {
                    // 从文件管理器中加载下一批事件数据
                    EventBatch<T> batch = fileManager.loadNextBatch();

                    if (callback != null) {
                        // 如果回调存在，则调用成功方法传递加载到的数据
                        callback.onSuccess(batch);
                    }
                } catch (Throwable t) {
                    // 捕获并打印异常堆栈信息
                    t.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    @Override
    public void removeItem(final T item, final EventFile<T> file) {
        // Nothing is queued for a null item or file.
        if (item == null || file == null) {
            return;
        }
        // The file is rewritten only when the item was present, and deleted once it holds nothing.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (file != null) {
                        // 尝试从文件中移除项目
                        if (file.removeItem(item)) {
                            // 如果文件为空，则删除该文件，否则保存更新后的文件
                            if (file.isEmpty())
                                file.delete();
                            else
                                file.save();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    @Override
    public void removeItems(final List<T> items, final EventFile<T> file) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (file == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 遍历要删除的项目列表，并从文件中依次移除每个项目
                    for (T item : items) {
                        // Items absent from the file are ignored; the file is still saved or
                        // deleted even if none matched.
                        file.removeItem(item);
                    }
                    if (file.isEmpty())
                        // 如果文件为空，则删除该文件
                        file.delete();
                    else
                        // 否则保存更新后的文件内容
                        file.save();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    @Override
    public void saveFile(final EventFile<T> file) {
        if (file == null) {
            return;
        }
        // save writes the items the file holds when the task runs, or deletes the file if it holds
        // none.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 保存文件内容到持久化存储中
                    file.save();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    /**
     * Null by default, in which case flushes write files but notify no sender.
     */
    private FlushTrigger flushTrigger;
    public void setFlushTrigger(FlushTrigger flushTrigger) {
        this.flushTrigger = flushTrigger;
    }
}

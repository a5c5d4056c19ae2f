/*
 * Drives one batch at a time from an EventStore to the subclass's send on a private HandlerThread.
 * flush or reset schedules loadTask, whose store load delivers a batch to loadCallback; a
 * non-empty batch becomes currentBatch, and onLoaded hands it to trySend, which posts sendTask to
 * check the network and call send. Subclasses report results by calling reset when the batch is
 * done or trySend to continue. A connectivity listener resumes sending after waitingForNetwork was
 * set. currentBatch and the scheduled flag keep a new load from being scheduled while one is
 * pending or a batch is held.
 */
package com.jalleno.sdk.eventcache;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.network.callback.ResponseCallback;
import com.jalleno.sdk.network.ConnectivityListener;
import com.jalleno.sdk.network.ConnectivityMonitor;
import com.jalleno.sdk.task.DelayedTask;
import com.jalleno.sdk.utils.DeviceUtils;

/**
 * 事件发送模板
 *
 * @param <T> 数据类型参数，表示事件数据的类型
 */
public abstract class EventSender<T> implements FlushTrigger {

    /**
     * 等待网络状态
     * 当网络不可用时，发送任务将设置此标志，网络恢复后由网络监听器重新触发发送
     */
    protected boolean waitingForNetwork;
    protected String name;
    protected EventStore<T> store;
    private Handler handler;
    /**
     * Set when a load or retry is scheduled and cleared when its callback runs or the task finds
     * nothing to do; while it is true, scheduleLoad and scheduleRetry do nothing.
     */
    private boolean scheduled;
    /**
     * Set only by load callbacks when it was null; cleared by reset, by onLoaded for an unusable
     * batch, and by sendTask when the batch is empty.
     */
    protected EventBatch<T> currentBatch;

    /**
     * 加载当前数据批次的延迟任务，用于从存储中加载事件数据。
     */
    private DelayedTask loadTask = new DelayedTask(new Runnable() {
        @Override
        public void run() {
            // If a batch arrived in the meantime, the load is skipped and scheduled is released.
            if (currentBatch == null && store != null) {
                store.loadBatch(loadCallback);
            } else {
                scheduled = false;
            }
        }
    });
    /**
     * Works like loadTask, except that a null batch ends the chain instead of scheduling another
     * retry.
     */
    private DelayedTask retryTask = new DelayedTask(new Runnable() {
        @Override
        public void run() {
            if (currentBatch == null && store != null) {
                store.loadBatch(new ResponseCallback<EventBatch<T>>() {
                    @Override
                    public void onSuccess(EventBatch<T> batch) {
                        handleLoaded(batch);
                    }

                    public void handleLoaded(EventBatch<T> batch) {
                        scheduled = false;
                        if (currentBatch == null && batch != null) {
                            currentBatch = batch;
                            onLoaded();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        scheduled = false;
                    }
                });
            } else {
                scheduled = false;
            }
        }
    });

    /**
     * 加载事件批次的回调接口，用于处理从事件存储中加载数据后的逻辑。
     * 该回调在EventBatch加载成功或失败时被触发，以便进行后续操作。
     */
    private ResponseCallback<EventBatch<T>> loadCallback = new ResponseCallback<EventBatch<T>>() {
        @Override
        public void onSuccess(EventBatch<T> batch) {
            // Runs on the store's thread; a batch that arrives while another is current is
            // ignored.
            if (currentBatch == null) {
                currentBatch = batch;

                scheduled = false;
                // E.g. with no files loadNextBatch gives null, so retryTask runs 150 ms later; if
                // that also finds nothing, loading stops until the next flush or reset.
                if (currentBatch == null) {
                    scheduleRetry(150);
                } else {
                    onLoaded();
                }
            } else {
                scheduled = false;
            }
        }

        @Override
        public void onFailure(Exception e) {
            // A failed load leaves currentBatch null and schedules nothing further.
            scheduled = false;
        }
    };

    /**
     * 发送任务的延迟任务对象，用于管理网络请求的发送逻辑。
     * 该任务会在网络可用时尝试发送当前批次的数据，如果网络不可用，则标记为等待网络状态。
     */
    private DelayedTask sendTask = new DelayedTask(new Runnable() {
        @Override
        public void run() {
            // Connectivity is checked on every run instead of relying on the listener alone.
            boolean network = DeviceUtils.isNetworkAvailable(JallenoSdk.getContext());
            if (network) {
                // An exhausted batch is dropped and the next one is loaded after 100 ms.
                if (currentBatch == null || currentBatch.items == null || currentBatch.items.size() <= 0) {
                    // 当前批次数据为空，则尝试加载下一批
                    currentBatch = null;
                    // 安排加载新的批次任务，延迟一段时间执行
                    scheduleLoad(100);
                } else {
                    waitingForNetwork = false;
                    send(currentBatch);
                }
            } else {
                // The batch is kept; the connectivity listener calls trySend when the network
                // returns.
                waitingForNetwork = true;
            }
        }
    });

    public EventSender(String name) {
        if (handler == null) {
            // 使用传入的名字创建后台线程名称
            this.name = name;
            HandlerThread thread = new HandlerThread("jalleno_sdk_eventfile_sender_" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
            // The listener stays registered until stop is called.
            ConnectivityMonitor.getInstance().addListener(networkListener);
        }
    }

    public void stop() {
        // Drops pending loads, retries and sends; the thread itself keeps running.
        handler.removeCallbacksAndMessages(null);
        ConnectivityMonitor.getInstance().removeListener(networkListener);
    }

    public void setStore(EventStore<T> eventStore) {
        this.store = eventStore;
    }

    public final void flush() {
        // Called by EventBuffer after each write; ignored while a load is running.
        if (loadTask.isRunning()) {
            return;
        }
        scheduleLoad(100);
    }

    private void scheduleLoad(int delay) {
        // Nothing is scheduled while a batch is held, so new files wait until the current batch
        // ends with reset.
        if (loadTask.isRunning() || currentBatch != null || scheduled) {
            return;
        }
        if (loadTask.isScheduled()) {
            // A queued but unstarted load is replaced, which restarts its delay.
            handler.removeCallbacks(loadTask);
        }
        scheduled = true;
        handler.postDelayed(loadTask, delay);
        loadTask.markScheduled();
    }

    private void scheduleRetry(int delay) {
        if (retryTask.isRunning() || currentBatch != null || scheduled) {
            return;
        }
        // Unlike scheduleLoad, a retry that is already queued is left in place.
        if (retryTask.isIdle() || retryTask.isStopped()) {
            scheduled = true;
            handler.postDelayed(retryTask, delay);
            retryTask.markScheduled();
        }
    }

    /**
     * Called by subclasses once a batch is finished; the next load follows after 100 ms.
     */
    protected final void reset() {
        currentBatch = null;
        scheduleLoad(100);
    }

    private void onLoaded() {
        if (currentBatch != null) {
            // A batch with no items or no file is discarded, and another load is tried after 200
            // ms.
            if (currentBatch.items == null || currentBatch.items.size() == 0 || currentBatch.file == null) {
                currentBatch = null;
            }
        }

        if (currentBatch != null) {
            trySend();
        } else {
            scheduleLoad(200);
        }
    }

    /*
     * 将发送批量事件安排到后续的消息循环中，避免阻塞当前消息循环。
     * 当前Handler正在执行发送任务时会安排另一个发送任务，并在当前发送任务执行后执行它。
     */
    private void scheduleSend() {
        // When sendTask is busy, a runnable polls every 100 ms and calls trySend once it has
        // finished.
        if (!sendTask.isRunning()) {
            handler.removeCallbacks(sendTask);
            handler.post(sendTask);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sendTask.isRunning()) {
                        handler.postDelayed(this, 100);
                    } else {
                        trySend();
                    }
                }
            }, 100);
        }
    }

    /**
     * 尝试发送数据批次的受保护方法。
     * 该方法会检查是否已就绪，然后安排发送任务执行。
     */
    protected void trySend() {
        // For DefaultEventSender this holds back every send until an uploader is set.
        if (!isReady()) {
            return;
        }
        if (!sendTask.isRunning()) {
            // Removing first leaves a single queued sendTask, so repeated calls collapse into one
            // send.
            handler.removeCallbacks(sendTask);
            handler.post(sendTask);
        } else {
            scheduleSend();
        }
    }

    /**
     * 发送批量数据的方法
     *
     * @param batch 包含待发送数据的批次对象
     */
    protected abstract void send(EventBatch<T> batch);

    /**
     * 检查是否已准备好执行操作
     *
     * @return 如果已准备好返回true，否则返回false
     */
    protected abstract boolean isReady();

    private ConnectivityListener networkListener = new ConnectivityListener() {
        @Override
        public void onConnectivityChanged(boolean network, boolean isWifi) {
            if (network) {
                // Only a sender left waiting by a failed network check resumes; without a batch
                // nothing is loaded here.
                if (currentBatch != null && waitingForNetwork) {
                    trySend();
                }
            }
        }
    };
}
